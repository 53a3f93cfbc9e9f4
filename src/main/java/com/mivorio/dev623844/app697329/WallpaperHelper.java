package com.mivorio.dev623844.app697329;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Ways to set the wallpaper besides the ACTION_ATTACH_DATA chooser. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether an app takes ACTION_SET_WALLPAPER, the system's wallpaper picker. */
    public static boolean hasAlternative() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void useAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
