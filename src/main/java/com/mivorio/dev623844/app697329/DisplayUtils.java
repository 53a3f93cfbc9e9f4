package com.mivorio.dev623844.app697329;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Columns adapt to the grid's width on large screens (600dp and wider). */
    public static boolean supportsAdaptiveColumns(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
