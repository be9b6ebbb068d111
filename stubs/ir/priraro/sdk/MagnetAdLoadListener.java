// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
package ir.priraro.sdk;

public interface MagnetAdLoadListener {

    void onPreload(int pr, String adId);

    void onReceive();

    void onFail(int errorCode, String errorMessage);
}
