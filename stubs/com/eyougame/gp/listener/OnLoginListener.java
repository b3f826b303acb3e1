/* Stand-in for the publisher's SDK (see EyouSDK): how a login answers. */
package com.eyougame.gp.listener;

public interface OnLoginListener {
    void onLoginSuccessful(String uid);

    void onLoginFailed(String state);
}
