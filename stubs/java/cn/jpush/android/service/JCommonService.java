// Stand-in for JPush (cn.jpush.android, a push service, not served by any registry): the service the app's push service extends; it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
