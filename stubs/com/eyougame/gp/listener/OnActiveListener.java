/* Stand-in for the publisher's SDK (see EyouSDK): how initEyouServiceInfo answers. */
package com.eyougame.gp.listener;

public interface OnActiveListener {
    void onSuccess(boolean isfbShow, boolean isPayShow, boolean isfbEffectShow, boolean isEvalShow);
}
