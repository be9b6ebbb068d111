package ir.priraro.miladesign.cordova;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Xml;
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
import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/** Hosts the plug-in as a Cordova app does: plugin.xml's entry, a Cordova web view in a frame. */
@RunWith(RobolectricTestRunner.class)
public class MagnetCordovaPluginTest {

    private final Map<String, PluginResult> results = new HashMap<>();
    private CordovaWebViewImpl webView;
    private int calls;

    @Before
    public void setUp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, config.getPreferences())) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                results.put(callbackId, result);
            }
        };
        new FrameLayout(activity).addView(webView.getView());
        webView.init(new CordovaInterfaceImpl(activity), config.getPluginEntries(), config.getPreferences());
    }

    /** Calls the action as cordova.exec does and returns the call's callback id. */
    private String exec(String action, String args) {
        String callbackId = "MagnetCordovaPlugin" + ++calls;
        webView.getPluginManager().exec("MagnetCordovaPlugin", action, callbackId, args);
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    private PluginResult.Status status(String callbackId) {
        return PluginResult.Status.values()[results.get(callbackId).getStatus()];
    }

    @Test
    public void initializeAnswersOk() {
        assertEquals(PluginResult.Status.OK, status(exec("initialize", "[]")));
    }
}
