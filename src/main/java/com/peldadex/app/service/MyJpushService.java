/*
 * An empty subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.peldadex.app.service;

import cn.jpush.android.service.JCommonService;

public class MyJpushService extends JCommonService {
}
