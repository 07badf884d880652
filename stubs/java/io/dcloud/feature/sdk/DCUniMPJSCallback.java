// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud.feature.sdk, not served by any registry): the reply to a mini-program event; keeps what was answered.
package io.dcloud.feature.sdk;

import java.util.ArrayList;
import java.util.List;

public class DCUniMPJSCallback {
    public final List<Object> answers = new ArrayList<>();

    public void invoke(Object data) { answers.add(data); }
}
