// Stand-in for the QQ open SDK (com.tencent.tauth, a login/share service, not served by any registry): the outcome of a QQ action.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
