/*
 * Minimal concrete BaseFragment whose initUI does nothing.
 */
package com.peldadex.app.fragment;

import android.annotation.SuppressLint;

@SuppressLint("ValidFragment")
class BaseFragmentImpl extends BaseFragment {

    @Override
    protected void initUI() {

    }
}
