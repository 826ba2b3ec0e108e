/*
 * Names the two parameter keys selectedFragment and previousFragment.
 */
package com.evnovo.musicplayer.utility;

public enum MusicRepoActivityParameterEnum {
    selectedFragment,
    previousFragment
}
