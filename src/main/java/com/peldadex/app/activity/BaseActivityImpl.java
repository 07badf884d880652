/*
 * Minimal concrete BaseActivity whose UI setup and network-change hooks do nothing.
 */
package com.peldadex.app.activity;

class BaseActivityImpl extends BaseActivity {
    @Override
    protected void initUI() {

    }

    @Override
    public void onNetChange(int state) {

    }
}
