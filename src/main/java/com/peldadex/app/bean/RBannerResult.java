/*
 * Declares no members, so instances hold no data.
 */
package com.peldadex.app.bean;

public class RBannerResult {
}
