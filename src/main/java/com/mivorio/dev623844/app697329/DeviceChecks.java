package com.mivorio.dev623844.app697329;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceChecks {
    private DeviceChecks() {
    }

    /** Amazon's devices keep apps from setting the wallpaper. */
    public static boolean isRestrictedDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A chooser that shares the app's name and its store page. */
    public static Intent createShareIntent(Context context) {
        String page = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                        context.getString(R.string.app_name), page));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
