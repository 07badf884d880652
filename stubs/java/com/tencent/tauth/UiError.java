// Stand-in for the QQ open SDK (com.tencent.tauth, a login/share service, not served by any registry): a failed QQ action.
package com.tencent.tauth;

public class UiError {
}
