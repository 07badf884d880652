/*
 * Single-method callback that takes an SnsPlatform and a string.
 */
package com.peldadex.app.utils;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String s);
}
