/*
 * Robolectric tests of the photo gallery. They cover the thumbnail grid and the photo screen it
 * opens, AspectRatioImageView measuring, the cache and load task, and setting a wallpaper with its
 * storage permission flow. They also cover the restricted-device menu, sharing and the content
 * provider that serves assets. Which photo a view shows is judged by comparing its bitmap's center
 * pixel with that of the decoded asset.
 */
package com.mivorio.dev623844.app697329;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset folder of the photos and thumbnails; asset reads and load tasks append a file name to
     * it, and provider URIs append it to PROVIDER.
     */
    private static final String DIR = "Gallery211322/gallery_697329_623844_211322/";
    /**
     * Base of the content URIs the file asset provider answers; the asset path follows it.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623844.app697329.provider.FileAssetProvider/";

    /**
     * Stands in for the device's media store as it serves an app that targets SDK 28: such an app
     * may insert a row by its _data path, which Robolectric's own media store refuses.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Inserted _data paths in order; a path's row id is its index plus one, so ids start at 1.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Example: after inserting paths A then B, a query for B returns one row with _ID 2,
            // and an unknown path gives an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id is the list size after adding, which matches the index plus one that
            // query reports.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Gallery211322 gallery = Robolectric.buildActivity(Gallery211322.class).setup().get();

    private RecyclerView grid() {
        // Idling the main looper lets pending layout and posted work finish before the recycler's
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.recycler);
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = gallery.getAssets().open(DIR + name)) {
            return in.readAllBytes();
        }
    }

    private int assetColor(String name) throws IOException {
        // Decoding the asset itself gives the center pixel expected in the view that should show
        // it.
        byte[] bytes = asset(name);
        return center(new BitmapDrawable(gallery.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    private static int center(Drawable drawable) {
        // The drawable must be a BitmapDrawable; for a 200 by 100 bitmap the sampled pixel is
        // (100, 50).
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Long-presses a thumbnail and returns the titles of the context menu that opens. */
    private List<String> longPress(int position) {
        // performLongClick returns true only when a listener consumed the press, so a cell without
        // a context menu fails here.
        assertTrue(grid().getChildAt(position).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            titles.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        return titles;
    }

    private void pick(int position, String title) {
        int item = longPress(position).indexOf(title);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantStorage() {
        // Registering LegacyMediaStore under the media authority lets the export insert its row;
        // with the permission granted, a pick exports directly instead of asking.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    private static File exported(String name) {
        // Exports are expected in the app's folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Chevron Wallpaper/" + name);
    }

    private void assertWallpaperChooserStarted() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/"));
    }

    @Test
    public void gridShowsEachThumbnailOnce() throws Exception {
        assertEquals("Wallpaper Photos", gallery.getTitle().toString());
        RecyclerView grid = grid();
        // There is one child per thumbnail name, so the whole grid must be laid out without
        // scrolling.
        String[] thumbs = gallery.getResources().getStringArray(R.array.Gallery211322_photo_index_files);
        assertEquals(thumbs.length, grid.getChildCount());
        // Thumbnails load on a background pool and arrive through the main looper, so the test
        // idles every 20 ms for up to 10 seconds until each has a drawable.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (int i = 0; i < thumbs.length; i++) {
                all &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (all) {
                break;
            }
        }
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Each thumbnail cell must be square and show its own asset, judged by the center
            // pixel.
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            assertEquals(assetColor(thumbs[i]), center(thumbnail.getDrawable()));
        }
        assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tappingAThumbnailOpensItsPhoto() throws Exception {
        // Position 1 is the second cell; positions count from 0 while file names count from 01, so
        // it opens photo_02.jpg.
        grid().getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("index_position", -1));
        Gallery211322_Content content = Robolectric.buildActivity(Gallery211322_Content.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = content.findViewById(R.id.photo);
        View frame = (View) photo.getParent();
        assertEquals(assetColor("photo_02.jpg"), center(photo.getDrawable()));
        // Fitted to the screen means the photo spans its frame's full width or full height.
        assertTrue(photo.getWidth() == frame.getWidth() || photo.getHeight() == frame.getHeight());
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        assertTrue(content.isFinishing());
    }

    /**
     * Builds a view that fits width and height with equal ratios, anchored to a 400 by 400 parent
     * with id photo. The view has padding and a 200 by 100 image and is measured with AT_MOST
     * specs of the given size.
     */
    private AspectRatioImageView measured(float ratio, int padding, int spec) {
        AspectRatioImageView view = new AspectRatioImageView(gallery, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.ratioAnchor, "@id/photo")
                .addAttribute(R.attr.widthRatio, String.valueOf(ratio))
                .addAttribute(R.attr.heightRatio, String.valueOf(ratio)).build());
        FrameLayout anchor = new FrameLayout(gallery);
        anchor.setId(R.id.photo);
        anchor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        anchor.addView(view);
        view.setPadding(padding, padding, padding, padding);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(spec, View.MeasureSpec.AT_MOST);
        view.measure(measureSpec, measureSpec);
        return view;
    }

    @Test
    public void aspectRatioImageViewFitsItsBoxAndAnchor() {
        // The anchor allows 400 x 1.0, so the 300 limit binds, and the 2:1 image gives 300 by 150.
        AspectRatioImageView free = measured(1.0f, 0, 300);
        assertEquals(300, free.getMeasuredWidth());
        assertEquals(150, free.getMeasuredHeight());
        // Anchor 400 x 0.5 less 20 of padding caps the box at 180: 180x90 plus the padding.
        AspectRatioImageView anchored = measured(0.5f, 10, 1000);
        assertEquals(200, anchored.getMeasuredWidth());
        assertEquals(110, anchored.getMeasuredHeight());
    }

    @Test
    public void aRecycledViewDoesNotShowTheOldPhoto() throws Exception {
        // The tag names another asset, as a recycled view's would after being rebound.
        ImageView view = new ImageView(gallery);
        view.setTag("another photo");
        ImageLoadTask task = new ImageLoadTask(view, DIR + "photo_03.jpg");
        assertNull(ImageCache.getInstance(gallery).loadDrawable(DIR + "photo_03.jpg", task));
        // AsyncTask turns FINISHED only after onPostExecute has run, so the loop waits for the
        // cache put and tag check.
        for (long end = System.currentTimeMillis() + 10000;
             task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tag differs from the loaded path, so the view stays empty.
        assertNull(view.getDrawable());
        // This call is now a cache hit, so the finished task isn't executed again; an AsyncTask
        // runs only once, so a miss here would throw.
        assertNotNull(ImageCache.getInstance(gallery).loadDrawable(DIR + "photo_03.jpg", task));
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndStartsTheChooser() throws Exception {
        grantStorage();
        // Position 2 is photo_03.jpg, and the first export is named wallpaper.jpg.
        pick(2, "Set as wallpaper");
        assertArrayEquals(asset("photo_03.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertWallpaperChooserStarted();
        // With wallpaper.jpg already present, the second export of the same photo goes to
        // wallpaper1.jpg.
        pick(2, "Set as wallpaper");
        assertArrayEquals(asset("photo_03.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertWallpaperChooserStarted();
    }

    @Test
    public void withoutAChooserTheSystemPickerIsUsed() {
        grantStorage();
        // With activity checks on, a start needs a resolvable activity; only ACTION_SET_WALLPAPER
        // gets one, so the test expects the fallback picker.
        shadowOf(gallery.getApplication()).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "picker";
        info.activityInfo.name = "Picker";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(picker, info);
        pick(1, "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogRequestsOnlyFromItsPositiveButton() {
        // With a rationale due, the pick first shows the explanation dialog instead of requesting.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pick(0, "Set as wallpaper");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must close it with no permission request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        pick(0, "Set as wallpaper");
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the positive button requests, with request code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aPermissionResultCarriesOnOnlyWhenGranted() throws Exception {
        // Without storage granted, picking position 3 requests the permission with code 2.
        pick(3, "Set as wallpaper");
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Draining any started intent means the next check sees only what the denied result
        // starts.
        shadowOf(gallery).getNextStartedActivity();
        String[] permissions = {WRITE_EXTERNAL_STORAGE};
        // A denied result must start nothing and write no file.
        gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());
        // The store is installed only now, so the granted result can export photo_04.jpg and start
        // the chooser.
        grantStorage();
        gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("photo_04.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertWallpaperChooserStarted();
    }

    @Test
    public void aRestrictedDeviceOffersOnlyShare() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        // Setting the manufacturer alone changes nothing once the class is loaded, so the static
        // wallpaperEnabled field is written by reflection.
        Field enabled = Gallery211322.class.getDeclaredField("wallpaperEnabled");
        enabled.setAccessible(true);
        // As the class's own initialiser decides it on such a device.
        enabled.setBoolean(null, !DeviceChecks.isRestrictedDevice());
        try {
            assertEquals(java.util.Collections.singletonList("Share"), longPress(0));
        } finally {
            // Restored so the static field does not keep the restricted value.
            enabled.setBoolean(null, true);
        }
    }

    @Test
    public void sharedPhotoIsServedByTheProvider() throws Exception {
        pick(0, "Share");
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider base followed by the asset path.
        assertEquals(PROVIDER + DIR + "photo_01.jpg", uri.toString());
        try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset("photo_01.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void providerQueryGivesTheSizeOnlyForAnAsset() throws Exception {
        // A query on an asset returns a row with its file name, byte size and JPEG type.
        try (Cursor found = gallery.getContentResolver().query(Uri.parse(PROVIDER + DIR + "photo_02.jpg"), null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("photo_02.jpg", found.getString(found.getColumnIndexOrThrow("_display_name")));
            assertEquals(asset("photo_02.jpg").length, found.getLong(found.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", found.getString(found.getColumnIndexOrThrow("mime_type")));
        }
        // A URI naming no asset gives a cursor with no _size column.
        try (Cursor missing = gallery.getContentResolver().query(Uri.parse(PROVIDER + "none.jpg"), null, null, null, null)) {
            assertEquals(-1, missing.getColumnIndex("_size"));
        }
    }

    @Test
    public void aMissingAssetNamesTheUri() {
        Uri uri = Uri.parse(PROVIDER + DIR + "none.jpg");
        try {
            // Opening a missing asset must throw FileNotFoundException whose message names the
            // URI.
            gallery.getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
