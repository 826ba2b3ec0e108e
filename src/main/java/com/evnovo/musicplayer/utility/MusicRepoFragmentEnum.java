/*
 * Lists three fragment choices: localPopular, worldPopular and search.
 */
package com.evnovo.musicplayer.utility;

public enum MusicRepoFragmentEnum {
    localPopular,
    worldPopular,
    search
}
