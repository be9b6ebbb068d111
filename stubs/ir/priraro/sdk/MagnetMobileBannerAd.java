// Stand-in for the ad SDK (package ir.priraro.sdk), which an app supplies and which can't be had here.
// load() puts one plain placeholder, a solid blue 320x50 dp view, into the container.
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class MagnetMobileBannerAd {

    private final Context context;

    private MagnetMobileBannerAd(Context context) {
        this.context = context;
    }

    public static MagnetMobileBannerAd create(Context context) {
        return new MagnetMobileBannerAd(context);
    }

    public void load(String adUnitId, final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                float density = context.getResources().getDisplayMetrics().density;
                View placeholder = new View(context);
                placeholder.setBackgroundColor(Color.rgb(33, 150, 243));
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        (int) (320 * density), (int) (50 * density)));
            }
        });
    }
}
