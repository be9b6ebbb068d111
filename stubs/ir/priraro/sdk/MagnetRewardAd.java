// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// Load and show are answered later on the main thread; a received ad always grants its reward.
package ir.priraro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MagnetRewardAd {

    private MagnetAdLoadListener listener;
    private String receivedAdUnitId;

    public static MagnetRewardAd create(Context context) {
        return new MagnetRewardAd();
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

    public void show(final MagnetRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receivedAdUnitId != null) {
                    rewardListener.onRewardSuccessful(UUID.randomUUID().toString(), receivedAdUnitId);
                } else {
                    rewardListener.onRewardFail();
                }
            }
        });
    }
}
