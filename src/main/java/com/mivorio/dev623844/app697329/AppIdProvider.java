/*
 * Reads the app's id from an integer resource and, for the about menu item, shows a dialog whose
 * message formats the app name and that id.
 */
package com.mivorio.dev623844.app697329;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

public final class AppIdProvider {
    private AppIdProvider() {
    }

    public static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }

    /** Answers the items of R.menu.dashboard_options_menu; false for any other item. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.about)
                .setMessage(activity.getString(R.string.about_message,
                        activity.getString(R.string.app_name), getAppId(activity)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Returning true tells the activity the item is consumed, so no other handler runs for it.
        return true;
    }
}
