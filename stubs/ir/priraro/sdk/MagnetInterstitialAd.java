// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// A load is answered later on the main thread; show() only logs that the received ad is shown.
package ir.priraro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MagnetInterstitialAd {

    private MagnetAdLoadListener listener;
    private String receivedAdUnitId;

    public static MagnetInterstitialAd create(Context context) {
        return new MagnetInterstitialAd();
    }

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

    public void show() {
        if (receivedAdUnitId != null)
            Log.i("MagnetInterstitialAd", "Showing interstitial " + receivedAdUnitId);
    }
}
