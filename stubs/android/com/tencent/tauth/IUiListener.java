/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (the SDK jar is served by no
 * registry): the listener a QQ share answers through.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
