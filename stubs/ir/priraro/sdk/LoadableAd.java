// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// The loading that the interstitial and reward ads share: a load is answered later on the main
// thread, received when the SDK was initialised and the ad unit id is not empty.
package ir.priraro.sdk;

import android.os.Handler;
import android.os.Looper;

abstract class LoadableAd {

    private MagnetAdLoadListener listener;
    String receivedAdUnitId;

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        this.listener = listener;
    }

    public void load(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MagnetSDK.initialized) {
                    listener.onFail(1, "SDK not initialized");
                } else if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onFail(2, "No ad unit id");
                } else {
                    receivedAdUnitId = adUnitId;
                    listener.onReceive();
                }
            }
        });
    }
}
