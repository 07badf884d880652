package com.peldadex.app.utils;

/**
 * Type of the unused mShareBoard fields; sharing goes through SimpleShareHelper.
 */
public class ShareBoard {
}
