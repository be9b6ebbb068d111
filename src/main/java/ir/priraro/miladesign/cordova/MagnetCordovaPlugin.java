/*
 * Connects JavaScript calls from a Cordova app to an Android ad SDK. execute routes each action
 * name to a handler, which reads options from the first argument object, creates, loads or shows a
 * banner, interstitial or reward ad, and replies through the callback. Load and reward results
 * come back later through the inner listener classes. They push string events to the callback held
 * in the shared static callbackContextKeepCallback and keep it open so more events can follow. The
 * initialize action should run first, because it stores the activity that banner code uses to post
 * UI work.
 */
package ir.priraro.miladesign.cordova;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ir.priraro.sdk.MagnetAdLoadListener;
import ir.priraro.sdk.MagnetInterstitialAd;
import ir.priraro.sdk.MagnetMobileBannerAd;
import ir.priraro.sdk.MagnetRewardAd;
import ir.priraro.sdk.MagnetRewardListener;
import ir.priraro.sdk.MagnetSDK;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagnetCordovaPlugin extends CordovaPlugin {

    protected MagnetMobileBannerAd bannerAd;
    /**
     * Static, so one instance is shared by every instance of this plugin class; onDestroy clears
     * it.
     */
    protected static MagnetInterstitialAd interstitialAd;
    protected MagnetRewardAd rewardAd;

    private FrameLayout bannerFrame;

    /**
     * Values accepted for BANNER_POSITION; any other number leaves the banner's gravity unset in
     * getBannerView.
     */
    private final static int POSITION_TOP = 100;
    private final static int POSITION_BOTTOM = 101;

    /**
     * Target for every listener event. initialize, loadInterstitial, loadRewardAd and showRewardAd
     * each overwrite it, so events go to whichever of those calls ran last.
     */
    static CallbackContext callbackContextKeepCallback;
    static Activity mActivity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void onDestroy() {
        // Passes a null callback so no reply is sent; nothing is removed unless a banner, its
        // frame and the activity are all set.
        removeBanner(null, null, null);
        bannerAd = null;
        interstitialAd = null;
        rewardAd = null;
        mActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // Action names are case-sensitive, so the banner action must be spelled "ShowBanner".
        // Returning false for an unknown action lets Cordova report it as invalid.
        if ("initialize".equals(action)) {
            magnetInitialize(action, args, callbackContext);
            return true;
        } else if ("setTestMode".equals(action)) {
            setTestMode(action, args, callbackContext);
            return true;
        } else if ("ShowBanner".equals(action)) {
            showBanner(action, args, callbackContext);
            return true;
        } else if ("loadInterstitial".equals(action)) {
            loadInterstitial(action, args, callbackContext);
            return true;
        } else if ("showInterstitial".equals(action)) {
            showInterstitial(action, args, callbackContext);
            return true;
        } else if ("loadRewardAd".equals(action)) {
            loadRewardAd(action, args, callbackContext);
            return true;
        } else if ("showRewardAd".equals(action)) {
            showRewardAd(action, args, callbackContext);
            return true;
        } else if ("removeBanner".equals(action)) {
            removeBanner(action, args, callbackContext);
            return true;
        }
        return false;
    }

    public void magnetInitialize(String action, JSONArray args, CallbackContext callbackContext) {
        mActivity = cordova.getActivity();
        MagnetSDK.initialize(mActivity);
        // Kept as the event target until a later load or show call replaces it.
        callbackContextKeepCallback = callbackContext;
        callbackContext.success();
    }

    public void setTestMode(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JSONObject options = null;
        // Test mode defaults to on only when args is null. If args is given, getJSONObject(0) and
        // getBoolean throw when the object or key is missing. For example, [{"TEST_MODE": false}]
        // turns test mode off.
        boolean test = true;
        if (args != null)
            options = args.getJSONObject(0);
        if (options != null) {
            test = options.getBoolean("TEST_MODE");
        }

        MagnetSDK.getSettings().setTestMode(test);
        callbackContext.success();
    }

    public void showBanner(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JSONObject options = null;
        String bannerId = null;
        // The banner defaults to the bottom. BANNER_POSITION is optional because the empty catch
        // below swallows a missing key, while a missing AD_UNIT_ID makes getString throw.
        int position = POSITION_BOTTOM;
        if (args != null)
            options = args.getJSONObject(0);
        if (options != null) {
            bannerId = options.getString("AD_UNIT_ID");
            try {
                position = options.getInt("BANNER_POSITION");
            } catch (JSONException e) {
            }
        }
        // Drops any earlier banner first, so at most one frame is inserted at index 1 of the web
        // view's parent.
        removeBanner(null, null, null);
        bannerAd = MagnetMobileBannerAd.create(cordova.getActivity());
        // getBannerView returns the frame at once, but attaching it is posted to the UI thread, so
        // load may receive a container that is not yet on screen.
        bannerAd.load(bannerId, getBannerView(position));
        callbackContext.success();
    }

    private void removeBanner(String action, JSONArray args, CallbackContext callbackContext) {
        if (bannerAd != null && bannerFrame != null) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parentGroup = getParentGroup();
                        if (parentGroup != null) {
                            // Removes whatever child sits at index 1, the slot where getBannerView
                            // inserts the frame. It checks only that some child exists there, not
                            // that it is the frame.
                            if (((ViewGroup) parentGroup.getParent()).getChildAt(1) != null) {
                                ((ViewGroup) parentGroup.getParent()).removeViewAt(1);
                            }
                        }
                    }
                });
                // Cleared immediately, before the posted removal has run on the UI thread.
                bannerFrame = null;
                if (callbackContext != null)
                    callbackContext.success();
            }
        }
    }

    /**
     * Builds a wrap-content FrameLayout and sets its gravity from position: 100 gives
     * TOP|CENTER_HORIZONTAL and 101 gives BOTTOM|CENTER_HORIZONTAL. It then posts an insert at
     * index 1 of the parent of the web view's view, which layers the frame above that view in the
     * same container.
     */
    private ViewGroup getBannerView(int position) {
        bannerFrame = new FrameLayout(cordova.getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        switch (position) {
            case POSITION_TOP:
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case POSITION_BOTTOM:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }

        bannerFrame.setLayoutParams(layoutParams);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) getParentGroup().getParent();
                viewGroup.addView(bannerFrame, 1);
            }
        });
        return bannerFrame;
    }

    /**
     * Looks up the web view's view by reflection, trying getView and then getParent. If both calls
     * throw, it prints the stack trace and returns null.
     */
    private ViewGroup getParentGroup() {
        ViewGroup viewGroup = null;
        try {
            viewGroup = (ViewGroup) webView.getClass().getMethod("getView").invoke(webView);
        } catch (Exception e) {
            try {
                viewGroup = (ViewGroup) webView.getClass().getMethod("getParent").invoke(webView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return viewGroup;
    }

    public void loadInterstitial(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JSONObject options = null;
        String interstitialAdUnitId = null;
        if (args != null)
            options = args.getJSONObject(0);
        if (options != null) {
            interstitialAdUnitId = options.getString("AD_UNIT_ID");
        }
        // Each call creates a new ad object that replaces the previous one. Its load outcome is
        // reported through InterstitialListener.
        interstitialAd = MagnetInterstitialAd.create(cordova.getActivity());
        interstitialAd.setAdLoadListener(new InterstitialListener());
        interstitialAd.load(interstitialAdUnitId);
        callbackContextKeepCallback = callbackContext;
    }

    public void showInterstitial(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // Uses the object from the last loadInterstitial call; no result is sent to this callback.
        interstitialAd.show();
    }

    public void loadRewardAd(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JSONObject options = null;
        String rewardAdUnitId = null;
        if (args != null)
            options = args.getJSONObject(0);
        if (options != null) {
            rewardAdUnitId = options.getString("AD_UNIT_ID");
        }
        rewardAd = MagnetRewardAd.create(cordova.getActivity());
        rewardAd.setAdLoadListener(new RewardAdListener());
        rewardAd.load(rewardAdUnitId);
        callbackContextKeepCallback = callbackContext;
    }

    public void showRewardAd(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // Reward outcomes are sent by RewardListener to this callback, which replaces the one
        // stored by loadRewardAd.
        rewardAd.show(new RewardListener());
        callbackContextKeepCallback = callbackContext;
    }

    /**
     * Turns interstitial load outcomes into string events. Success and failure are both sent with
     * Status OK, so JavaScript must tell them apart by the message. setKeepCallback(true) keeps
     * the callback open for later events, and onPreload sends nothing.
     */
    class InterstitialListener implements MagnetAdLoadListener {

        @Override
        public void onPreload(int pr, String adId) {

        }

        @Override
        public void onReceive() {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onMagnetInterstitialAdReceived");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onMagnetInterstitialAdFailed");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }
    }

    /**
     * Does the same for reward ad loading, with reward event names. The error code and message
     * from onFail are not forwarded.
     */
    class RewardAdListener implements MagnetAdLoadListener {

        @Override
        public void onPreload(int pr, String adId) {

        }

        @Override
        public void onReceive() {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onMagnetRewardAdReceived");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onMagnetRewardAdFailed");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }
    }

    /**
     * Reports whether the shown reward ad granted the reward. The token and ad id passed to
     * onRewardSuccessful are not forwarded to JavaScript.
     */
    class RewardListener implements MagnetRewardListener {

        @Override
        public void onRewardSuccessful(String token, String adId) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onRewardSuccessful");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }

        @Override
        public void onRewardFail() {
            PluginResult result = new PluginResult(PluginResult.Status.OK, "onRewardFail");
            result.setKeepCallback(true);
            callbackContextKeepCallback.sendPluginResult(result);
        }
    }
}
