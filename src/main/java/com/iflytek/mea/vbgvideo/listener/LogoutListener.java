/*
 * One callback for reacting after the user logs out.
 */
package com.iflytek.mea.vbgvideo.listener;

public interface LogoutListener {
    void onLogout();
}
