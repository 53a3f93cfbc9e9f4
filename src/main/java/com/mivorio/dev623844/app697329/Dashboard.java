package com.mivorio.dev623844.app697329;

/** The launcher: the home dashboard, which shows the content ad. */
public class Dashboard extends DashboardActivity {
    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
