package com.mivorio.dev623844.app697329;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: inflates the layout, sets the title, shows the Up button and loads
 * the screen's ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Reads an option of the app, a boolean resource named by the option. */
    public static class OptionsHelper {
        public boolean isEnabled(Context context, String option) {
            int id = context.getResources().getIdentifier(option, "bool", context.getPackageName());
            return id != 0 && context.getResources().getBoolean(id);
        }
    }

    protected boolean shouldShowBanner() {
        return false;
    }

    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected String getScreenTitle() {
        return getString(R.string.app_name);
    }

    protected boolean isInterstitialEnabled() {
        return false;
    }

    protected abstract void setupLayout();

    public void loadAds() {
    }

    protected void setupActivity() {
        setupLayout();
        setTitle(getScreenTitle());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
