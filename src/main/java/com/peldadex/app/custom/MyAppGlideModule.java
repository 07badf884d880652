/*
 * Registers an app-wide Glide module with default configuration for Glide's annotation processor.
 */
package com.peldadex.app.custom;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
