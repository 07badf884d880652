package com.peldadex.app.utils;

/**
 * Parameter type of ShareBoardlistener, which nothing implements.
 */
public class SnsPlatform {
}
