/*
 * Robolectric tests of the home dashboard, each on a newly set-up activity. They check its title,
 * absent Up button, single grid entry and content ad. They also check that tapping the entry
 * starts the photo grid, that the share and about items act, that an unknown item falls through,
 * and that an AudioItem survives a parcel round trip.
 */
package com.mivorio.dev623844.app697329;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own activity driven
     * through create, start and resume.
     */
    private final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

    private RecyclerView grid() {
        // Idling the main looper runs pending layout, so the recycler has children before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.findViewById(R.id.recycler);
    }

    @Test
    public void startShowsTheHomeDashboard() {
        assertEquals("Wallpaper Gallery", dashboard.getTitle().toString());
        // The home screen keeps the Up flag cleared in the action bar's display options.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = grid();
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Wallpaper Photos", ((TextView) grid.getChildAt(0)).getText().toString());
        LinearLayout ads = dashboard.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingAnEntryOpensItsScreen() {
        // The shadow records the started intent instead of launching it, so the test can read it
        // back.
        grid().getChildAt(0).performClick();
        assertEquals(Gallery211322.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** The item of the dashboard's options menu, as the screen builds it. */
    private MenuItem menuItem(int id) {
        Menu menu = new RoboMenu(dashboard);
        // onCreateOptionsMenu must return true for the menu to be shown at all.
        assertTrue(dashboard.onCreateOptionsMenu(menu));
        return menu.findItem(id);
    }

    @Test
    public void shareStartsAChooserNamingTheAppAndItsStorePage() {
        assertTrue(dashboard.onOptionsItemSelected(menuItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Wallpaper Gallery"));
        assertTrue(text, text.contains("details?id=com.mivorio.dev623844.app697329"));
    }

    @Test
    public void aboutShowsTheAppNameAndId() {
        assertTrue(dashboard.onOptionsItemSelected(menuItem(R.id.about)));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message is formatted with the app name and the app_id integer.
        assertTrue(message, message.contains("Wallpaper Gallery") && message.contains("697329"));
    }

    @Test
    public void anUnknownMenuItemFallsThrough() {
        // android.R.id.edit is not a dashboard item, so the handler returns false and neither a
        // dialog nor an activity follows.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.edit)));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void audioItemParcelsAndUnparcels() {
        Parcel parcel = Parcel.obtain();
        // An item read from an empty parcel is written back, and the parcel is rewound to the
        // start and read again.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
