/*
 * Base activity for dashboard screens, where subclasses decide whether they are the home screen
 * and whether to show a content ad. onCreate hides the up arrow on the home screen; otherwise it
 * records the activity's index among getActivityClassNames. It then adds the optional ad and tells
 * AdHelper a screen was shown. The options menu adds a share action that is always shown.
 * Selections are tried against share first, then AppIdProvider, then the superclass.
 */
package com.mivorio.dev623844.app697329;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView bannerView;
    int classIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean found = false;
        super.onCreate(savedInstanceState);
        if (isHomeScreen()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.classIndex == -1) {
            // Find this activity's position in the list of activity class names
            String[] entries = getActivityClassNames();
            String className = getClass().getName();
            String pkg = getPackageName() + ".";
            int i = 0;
            while (i < entries.length) {
                // Entries are relative to the app package, so an entry "Foo" matches the class
                // getPackageName() + ".Foo".
                if (className.equals(pkg + entries[i])) {
                    found = true;
                    break;
                }
                i++;
            }
            if (!found) {
                i = -1;
            }
            this.classIndex = i;
        }
        if (showsContentAd()) {
            // The ad is placed into the view with id contentAdLayout in the current layout.
            AdHelper.addContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdHelper.onScreenShown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code on top of the inflated menu, with its own icon, and
        // always sits in the action bar.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.bannerView != null) {
            this.bannerView.setImageDrawable(null);
            this.bannerView.setBackgroundDrawable(null);
            this.bannerView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked first, so AppIdProvider never receives the share item.
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceChecks.createShareIntent(this));
            return true;
        } else if (AppIdProvider.handleOptionsItem(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected abstract boolean isHomeScreen();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean showsContentAd();
}
