// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
package ir.priraro.sdk;

public interface MagnetRewardListener {

    void onRewardSuccessful(String token, String adId);

    void onRewardFail();
}
