/*
 * Two callbacks, one for a home press and one for a long menu press.
 */
package com.evnovo.musicplayer.service.listener;

public interface OnHomePressedListener {
    void onHomePressed();
    void onMenuLongPressed();
}
