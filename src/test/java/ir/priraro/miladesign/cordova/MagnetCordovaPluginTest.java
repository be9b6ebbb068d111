/*
 * Runs the Cordova plug-in registered as MagnetCordovaPlugin inside a Robolectric activity, with
 * the stub ad SDK behind it. setUp reads plugin entries and preferences from plugin.xml and builds
 * a web view whose results are recorded by callback id. It then puts the web view in a FrameLayout
 * parent so that banner frames can be checked beside it. Each test drives actions through exec,
 * which drains the main looper so that the SDK's posted callbacks have already arrived when the
 * assertions run.
 */
package ir.priraro.miladesign.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Xml;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/** Hosts the plug-in as a Cordova app does: plugin.xml's entry, a Cordova web view in a frame. */
@RunWith(RobolectricTestRunner.class)
public class MagnetCordovaPluginTest {

    /**
     * Keyed by callback id; a later result for the same id replaces the earlier one, so event()
     * reads the last event sent.
     */
    private final Map<String, PluginResult> results = new HashMap<>();
    private CordovaWebViewImpl webView;
    private FrameLayout parent;
    /**
     * Numbers the exec calls so each gets its own callback id; the first call gets
     * "MagnetCordovaPlugin1".
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        // The path is relative to the test process's working directory.
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, config.getPreferences())) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                results.put(callbackId, result);
            }
        };
        parent = new FrameLayout(activity);
        // The web view is added first, so it is child 0 and a banner frame can only be child 1, as
        // bannerGravity expects.
        parent.addView(webView.getView());
        // The plugin entries from plugin.xml let the plugin manager find MagnetCordovaPlugin by
        // that name.
        webView.init(new CordovaInterfaceImpl(activity), config.getPluginEntries(), config.getPreferences());
    }

    /** Calls the action as cordova.exec does and returns the call's callback id. */
    private String exec(String action, String args) {
        String callbackId = "MagnetCordovaPlugin" + ++calls;
        webView.getPluginManager().exec("MagnetCordovaPlugin", action, callbackId, args);
        // Runs everything posted to the main looper, including the stub SDK's delayed load, show
        // and banner work, before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    private PluginResult.Status status(String callbackId) {
        // getStatus gives the enum's ordinal, which values() maps back to the Status; with no
        // result for the id this throws NullPointerException.
        return PluginResult.Status.values()[results.get(callbackId).getStatus()];
    }

    /** The later result that the call's callback id received, kept for more events. */
    private String event(String callbackId) {
        // Events are sent with keepCallback set, unlike the single answer to a call.
        assertTrue(results.get(callbackId).getKeepCallback());
        return results.get(callbackId).getStrMessage();
    }

    private int bannerGravity() {
        // Exactly the web view plus one banner frame, so a repeated ShowBanner must not leave a
        // second frame.
        assertEquals(2, parent.getChildCount());
        FrameLayout banner = (FrameLayout) parent.getChildAt(1);
        // The frame holds the single placeholder view that the banner load adds.
        assertEquals(1, banner.getChildCount());
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    @Test
    public void initializeAnswersOk() {
        assertEquals(PluginResult.Status.OK, status(exec("initialize", "[]")));
    }

    @Test
    public void setTestModeNeedsTestMode() {
        assertEquals(PluginResult.Status.OK, status(exec("setTestMode", "[{\"TEST_MODE\":false}]")));
        // Without the TEST_MODE key the call fails with JSON_EXCEPTION.
        assertEquals(PluginResult.Status.JSON_EXCEPTION, status(exec("setTestMode", "[{}]")));
    }

    @Test
    public void showBannerPlacesOneFrameBesideTheWebView() {
        exec("initialize", "[]");
        // BANNER_POSITION 100 puts the frame at the top centre; without the key it goes to the
        // bottom centre.
        String top = exec("ShowBanner", "[{\"AD_UNIT_ID\":\"b\",\"BANNER_POSITION\":100}]");
        assertEquals(PluginResult.Status.OK, status(top));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, bannerGravity());
        exec("ShowBanner", "[{\"AD_UNIT_ID\":\"b\"}]");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerGravity());
        // Without AD_UNIT_ID the call fails with JSON_EXCEPTION.
        assertEquals(PluginResult.Status.JSON_EXCEPTION, status(exec("ShowBanner", "[{}]")));
    }

    @Test
    public void removeBannerAndAppCloseRemoveTheFrame() {
        exec("initialize", "[]");
        exec("ShowBanner", "[{\"AD_UNIT_ID\":\"b\"}]");
        assertEquals(PluginResult.Status.OK, status(exec("removeBanner", "[]")));
        assertEquals(1, parent.getChildCount());

        exec("ShowBanner", "[{\"AD_UNIT_ID\":\"b\"}]");
        // Destroying the plugin manager stands for the app closing, which must also remove the
        // frame.
        webView.getPluginManager().onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void interstitialLoadsAndShows() {
        exec("initialize", "[]");
        // An empty ad unit id makes the SDK fail the load, which the plug-in reports as an event.
        assertEquals("onMagnetInterstitialAdFailed", event(exec("loadInterstitial", "[{\"AD_UNIT_ID\":\"\"}]")));
        assertEquals("onMagnetInterstitialAdReceived", event(exec("loadInterstitial", "[{\"AD_UNIT_ID\":\"i\"}]")));
        // showInterstitial sends no result for its callback id; the single log line shows that the
        // received ad was shown.
        assertFalse(results.containsKey(exec("showInterstitial", "[]")));
        assertEquals(1, ShadowLog.getLogsForTag("MagnetInterstitialAd").size());
    }

    @Test
    public void rewardAdLoadsAndRewards() {
        exec("initialize", "[]");
        assertEquals("onMagnetRewardAdFailed", event(exec("loadRewardAd", "[{\"AD_UNIT_ID\":\"\"}]")));
        // Showing before any successful load fails the reward, because no ad was received.
        assertEquals("onRewardFail", event(exec("showRewardAd", "[]")));
        assertEquals("onMagnetRewardAdReceived", event(exec("loadRewardAd", "[{\"AD_UNIT_ID\":\"r\"}]")));
        assertEquals("onRewardSuccessful", event(exec("showRewardAd", "[]")));
    }

    @Test
    public void unknownActionIsInvalid() {
        // An action the plug-in does not handle is answered with INVALID_ACTION.
        assertEquals(PluginResult.Status.INVALID_ACTION, status(exec("showNativeAd", "[]")));
    }
}
