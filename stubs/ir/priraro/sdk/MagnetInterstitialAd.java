// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// show() only logs that the received ad is shown.
package ir.priraro.sdk;

import android.content.Context;
import android.util.Log;

public class MagnetInterstitialAd extends LoadableAd {

    public static MagnetInterstitialAd create(Context context) {
        return new MagnetInterstitialAd();
    }

    public void show() {
        if (receivedAdUnitId != null)
            Log.i("MagnetInterstitialAd", "Showing interstitial " + receivedAdUnitId);
    }
}
