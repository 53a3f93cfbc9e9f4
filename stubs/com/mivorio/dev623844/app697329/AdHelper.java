/*
 * A plain stand-in for the ad service, which is not part of this project: it shows a visible
 * "Ad" placeholder where an ad would go and fetches nothing.
 */
package com.mivorio.dev623844.app697329;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdHelper {
    private static final String PLACEHOLDER = "ad placeholder";

    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        if (layout == null || layout.findViewWithTag(PLACEHOLDER) != null) {
            return;
        }
        TextView ad = new TextView(activity);
        ad.setTag(PLACEHOLDER);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setPadding(0, 24, 0, 24);
        layout.addView(ad);
    }

    public static void addContentAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout);
    }

    public static void onScreenShown() {
    }
}
