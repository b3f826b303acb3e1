/* Stand-in for the publisher's SDK (see EyouSDK): how requestPermission answers. */
package com.eyougame.gp.listener;

public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
