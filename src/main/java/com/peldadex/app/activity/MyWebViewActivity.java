package com.peldadex.app.activity;

/**
 * The app's generic web page (extras web_url and web_title): the same screen as
 * TalentWebViewActivity, whose page, title bar and offline notice it uses unchanged.
 */
public class MyWebViewActivity extends TalentWebViewActivity {
}
