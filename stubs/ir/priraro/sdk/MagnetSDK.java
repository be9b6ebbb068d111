// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// It keeps only what the plug-in calls: initialisation and the test-mode setting.
package ir.priraro.sdk;

import android.content.Context;

public class MagnetSDK {

    static boolean initialized;
    private static final Settings settings = new Settings();

    public static void initialize(Context context) {
        initialized = true;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static class Settings {
        boolean testMode;

        public void setTestMode(boolean testMode) {
            this.testMode = testMode;
        }
    }
}
