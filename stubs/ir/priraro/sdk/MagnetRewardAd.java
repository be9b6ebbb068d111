// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// show() is answered later on the main thread; a received ad always grants its reward.
package ir.priraro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MagnetRewardAd extends LoadableAd {

    public static MagnetRewardAd create(Context context) {
        return new MagnetRewardAd();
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
