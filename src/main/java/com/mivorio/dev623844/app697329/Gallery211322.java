/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo,
 * share it or set it as wallpaper. onCreate sizes square columns from the display and builds
 * PhotoAdapter, whose holders pass taps back through ItemClickListener to onItemClick, which opens
 * the content screen at that position. A long press builds a context menu whose item id is the
 * photo position and whose group id is the action, and onContextItemSelected dispatches on both,
 * asking for storage permission before setAsWallpaper. setAsWallpaper copies the asset to public
 * storage with exportPhoto, resolves a MediaStore URI and offers a chooser, or else streams the
 * asset to WallpaperManager. The wallpaperSetPending flag links that direct path to the receiver
 * that shows the success toast.
 */
package com.mivorio.dev623844.app697329;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own ItemClickListener, so every thumbnail tap ends up in onItemClick.
 */
public class Gallery211322 extends MivorioActivity implements
    ItemClickListener {

  /**
   * Maps each entry of the thumbnail index string array to one square grid cell, so the item count
   * is that array's length.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Uses getAdapterPosition at event time rather than a position stored at creation, so recycled
     * holders report the item they currently show.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      private ItemClickListener listener = null;
      ImageView thumbnail = null;

      @Override
      public final void onClick(View v) {
        if (listener != null) {
          int pos = getAdapterPosition();
          listener.onItemClick(pos);
        }
      }

      /**
       * The listener may be null, in which case onClick ignores taps.
       */
      public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        // The context menu listener is registered only when at least one of its two actions is
        // enabled, so a long press never opens an empty menu.
        if (Gallery211322.wallpaperEnabled || Gallery211322.shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // size is the column width computed in onCreate, which makes every thumbnail a
          // size-by-size square.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
        // item; that value becomes the menu item id, which onContextItemSelected rejects.
        int pos = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Group 1 means wallpaper and group 3 means share, and the item id carries the photo
          // position; onContextItemSelected reads both back.
          menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, pos, 0, R.string.photo_context_menu_share);
        }
      }
    }

    private final LayoutInflater inflater;
    private ImageCache thumbnailCache = null;
    Resources resources;
    String[] photoNames;
    /**
     * Thumbnails come from this index array while getPhotoPath reads the full-size array at the
     * same position, so the two arrays must line up entry by entry.
     */
    int indexArrayResId = R.array.Gallery211322_photo_index_files;
    private int thumbSize;
    private ItemClickListener listener;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
      super();
      inflater = LayoutInflater.from(context);
      thumbnailCache = ImageCache.getInstance(context);
      resources = context.getResources();
      // The names are read once here, so a changed array is only seen by a new adapter.
      photoNames = resources.getStringArray(indexArrayResId);
      this.thumbSize = thumbSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoNames.length;
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
      if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
        // For example, a name "a.jpg" gives the asset path
        // "Gallery211322/gallery_697329_623844_211322/a.jpg".
        String photo_assetPath = "Gallery211322/gallery_697329_623844_211322/"+ photoNames[position];
        ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, photo_assetPath);
        photoViewHolder.thumbnail.setTag(photo_assetPath);
        // When the cache already holds the drawable it is shown at once and the tag is cleared;
        // otherwise the view keeps the path tag and its current drawable, and the task is handed
        // to loadDrawable.
        BitmapDrawable bd = thumbnailCache.loadDrawable(photo_assetPath, task);
        if (bd != null) {
          photoViewHolder.thumbnail.setImageDrawable(bd);
          photoViewHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      // attachToRoot is false because RecyclerView attaches item views itself.
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(v, thumbSize, listener);
    }
  }

  /**
   * These static flags are read both by the activity and by the holder classes; wallpaper actions
   * are off when DeviceChecks.isRestrictedDevice() returns true.
   */
  private static boolean shareEnabled = true;
  private static boolean wallpaperEnabled = ! DeviceChecks.isRestrictedDevice();
  private static MivorioActivity.OptionsHelper optionsHelper = new MivorioActivity.OptionsHelper();

  PhotoAdapter adapter;
  int appId = -1;
  private int lastIndex = -1;

  /**
   * Set just before a direct WallpaperManager.setStream call and cleared on failure or once the
   * receiver reacts, so a wallpaper change made elsewhere produces no toast.
   */
  private boolean wallpaperSetPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * Copy an asset file to a File
   *
   * @param assetDescriptor  AssetFileDescriptor to load from
   * @param destinationFile  file to write to
   * @throws IOException if reading, writing or closing fails
   */
  private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destinationFile)
      throws IOException
  {
    // read returns -1 at end of stream, and only bytesRead bytes are written on each pass, so a
    // short final read copies no stale buffer data.
    byte[] buffer = new byte[8192];
    int bytesRead;
    InputStream source = null;
    OutputStream destination = null;
    try {
      source = new BufferedInputStream(assetDescriptor.createInputStream());
      destination = new BufferedOutputStream(new FileOutputStream(destinationFile));
      while( (bytesRead = source.read(buffer)) != -1 ) {
        destination.write(buffer, 0, bytesRead);
      }
    } catch(IOException e) {
      // The error is logged and rethrown so exportPhoto can delete the partial output file.
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if(source != null) source.close();
        // Closing the destination flushes the BufferedOutputStream, so the copy is complete only
        // once this close returns.
        if(destination != null) destination.close();
      } catch(IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Make a new name for the photo if needed, append a number to the
   * name
   *
   * @param path folder to save to
   * @param targetFile base name of the file we are saving
   * @param filetype File suffix we are adding
   * @return new unique file name
   */
  private static String uniqueFileUri(String path, String targetFile, String filetype) {
    // Taken names get a counter before the suffix: with "wallpaper" and ".jpg", an existing
    // wallpaper.jpg leads to wallpaper1.jpg, then wallpaper2.jpg.
    String fileName = targetFile + filetype;
    File photoDataFile = new File(path, fileName);

    int iteration = 0;
    while (photoDataFile.exists()) {
      iteration++;
      fileName = targetFile + iteration + filetype;
      photoDataFile = new File(path, fileName);
    }
    return "file://" + path + File.separator + fileName;
  }

  /**
   * Copies the photo at index from the assets to a subfolder of the public Pictures directory,
   * asks the media scanner to index it and returns its file URI.
   */
  private Uri exportPhoto(int index, boolean setWallpaper) {
    String path = getPhotoPath(index);
    Uri fileUri = null;
    File outputFile = null;
    if (! "".equals(path)) {
      String ext;
      String name;

      Uri imgUri = Uri.parse(path);
      if (imgUri != null) {
        String lastpath = imgUri.getLastPathSegment();
        // The extension runs from the last dot inclusive, so "sunset.jpg" gives ".jpg"; a name
        // with no dot makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        final String type = lastpath.substring(lastpath.lastIndexOf("."));

        // Wallpaper exports are always named "wallpaper" plus the extension, so repeated exports
        // pile up as numbered copies; shares keep the asset's own name.
        if (setWallpaper) {
          if (lastpath != null && ! "".equals(lastpath)) {
            name = "wallpaper";
            ext = lastpath.substring(lastpath.lastIndexOf("."));
          } else {
            name = "wallpaper";
            ext = ".jpg";
          }
        } else {
          if (lastpath != null && ! "".equals(lastpath)) {
            name = lastpath;
            ext = type;
          } else {
            name = "image";
            ext = ".jpg";
          }
        }
        File folder;
        // API 8 and later use getExternalStoragePublicDirectory(DIRECTORY_PICTURES); older
        // releases build the same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          folder = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator +"Chevron Wallpaper");
        } else {
          folder = new File(Environment.getExternalStorageDirectory()
              +File.separator+ "Pictures" + File.separator + "Chevron Wallpaper");
        }
        if (! folder.exists()) {
          folder.mkdirs();
        }
        String parentPath = folder.getAbsolutePath();
        String dataPhotoPath = null;
        if (null != parentPath) {
          dataPhotoPath = uniqueFileUri(parentPath, name, ext);
        }
        if (dataPhotoPath != null) {
          fileUri = Uri.parse(dataPhotoPath);
          if (fileUri != null) {
            outputFile = new File(fileUri.getPath());
          }
        }
        if (outputFile != null) {
          try {
            // openFd works only for assets stored uncompressed in the APK; a compressed one throws
            // FileNotFoundException, an IOException, and lands in the catch below.
            AssetFileDescriptor inputFile = getResources().getAssets().openFd(path);
            copyAssetToFile(inputFile, outputFile);

            // The scan broadcast lets MediaStore index the new file, which setAsWallpaper then
            // looks up by path.
            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(mediaScan);
          } catch (IOException e) {
            e.printStackTrace();
            outputFile.delete();
          }
        }
      }
    }

    // The URI is set before the copy, so it is returned even when the copy throws; the partial
    // file is then deleted. A non-null result does not prove the file exists. Empty path gives null.
    return fileUri;
  }

  /**
   * Returns the full-size asset path for index, or "" for an empty array entry, which callers
   * treat as no photo; an index outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoPath(int index) {
    final String[] photoNames = getResources()
        .getStringArray(R.array.Gallery211322_photo_files);
    if (! "".equals(photoNames[index])) {
      return "Gallery211322/gallery_697329_623844_211322/" + photoNames[index];
    } else {
      return "";
    }
  }

  @Override
  public final void onItemClick(int position) {
    try {
      // The content activity is found by name at run time; if the class is missing, the tap does
      // nothing.
      Class activityClass
          = Class.forName("com.mivorio.dev623844.app697329.Gallery211322_Content");
      Intent intent = new Intent(this, activityClass);
      // CLEAR_TOP reuses an existing content activity in the task instead of stacking another, and
      // the tapped position goes in the "index_position" extra.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  protected final boolean shouldShowBanner() {return false;}

  @Override
  public final String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getScreenName() {
    return "Photo Index";
  }

  @Override
  protected final String getScreenTitle() {
    return getString(R.string.Gallery211322_activity_title);
  }

  @Override
  protected final boolean isInterstitialEnabled() {
    // Interstitials follow the option stored under the key "none" in the shared OptionsHelper.
    return optionsHelper.isEnabled(this, "none");
  }

  @Override
  protected final void setupLayout() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Sets the photo at index as wallpaper, by a system chooser when the platform allows it and by
   * writing the asset to WallpaperManager otherwise.
   */
  private void setAsWallpaper(final int index) {
    if (! wallpaperEnabled) {
      // Early exit if wallpaper setting is not enabled
      return;
    }

    // Gingerbread and later, or any device where WallpaperHelper reports chooser support, take the
    // chooser path; the rest set the wallpaper directly.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {
      if (wallpaperEnabled) {
        /* Build and send an intent to invoke the system app to set
         * the wallpaper for us
         */
        final String path = getPhotoPath(index);
        if (! path.equals("")) {
          // wallpaperEnabled is true here because of the early return, so the exported copy gets
          // the "wallpaper" name.
          final Uri imgfileUri = exportPhoto(index, wallpaperEnabled);
          Uri uri = null;
          String fpath = "";
          // exportPhoto returns null for an empty path, which the check above rules out.
          final File imgFile = new File(imgfileUri.getPath());
          fpath = imgFile.getAbsolutePath();
          final String sel_fields[] = new String[] { MediaStore.Images.Media._ID };
          final String sel_criteria = "_data=? ";
          final String criteria_args[] = new String[] { fpath };
          final Uri imgUriReq
              = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
          // Looks up the MediaStore row whose _data column equals the exported file's absolute
          // path; the selection argument keeps the path out of the SQL text.
          final Cursor cur = getContentResolver().query(imgUriReq, sel_fields,
              sel_criteria, criteria_args, null);
          if ((cur != null) && cur.moveToFirst()) {
            // The row id is appended to the images URI, so id 42 gives EXTERNAL_CONTENT_URI
            // followed by "/42".
            final long idr = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
            final String idpath = String.valueOf(idr);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idpath);
          } else {
            // If the scan has not indexed the file yet, a row is inserted with its path so a
            // content URI still exists.
            if (imgFile.exists()) {
              final ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, fpath);
              uri = getContentResolver()
                  .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
          }
          if (cur != null) {
            cur.close();
          }
          if (uri != null) {
            Intent setWall = new Intent(Intent.ACTION_ATTACH_DATA);
            setWall.setDataAndType(uri, "image/*");
            setWall.putExtra("mimeType", "image/*");
            setWall.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
            Intent chooser = Intent.createChooser(setWall,
                getString(R.string.set_as_chooser_title));
            // NEW_TASK starts the chooser in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              startActivity(chooser);
            }
            catch(ActivityNotFoundException e) {
              // No app can handle the chooser: fall back to setting it directly
              if (WallpaperHelper.hasAlternative()) {
                // WallpaperHelper's alternative is tried first; otherwise the original asset, not
                // the exported copy, is streamed to WallpaperManager.
                WallpaperHelper.useAlternative(this);
              } else {
                try {
                  if (! path.equals("")) {
                    try {
                      // The flag is set before setStream so the WALLPAPER_CHANGED broadcast that
                      // follows finds it true and shows the success toast.
                      wallpaperSetPending = true;
                      AssetManager assetOps = getResources().getAssets();
                      InputStream assetStream = assetOps.open(path);
                      try {
                        WallpaperManager.getInstance(this).setStream(assetStream);
                      } finally {
                        // The finally block closes the asset stream even if setStream throws; an
                        // IOException from either resets the flag and shows the failure toast.
                        assetStream.close();
                      }
                    } catch(IOException e1) {
                      wallpaperSetPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                    }
                  }
                } catch(NullPointerException npe) {
                  // Ignored
                }
              }
            }
          }
        }
      }
    } else {
      // Devices without chooser support skip the export and MediaStore lookup and set the
      // wallpaper straight from the asset.
      final String path = getPhotoPath(index);
      if (! path.equals("")) {
        try {
          wallpaperSetPending = true;
          AssetManager assetOps = getResources().getAssets();
          InputStream assetStream = assetOps.open(path);
          try {
            WallpaperManager.getInstance(this).setStream(assetStream);
          } finally {
            assetStream.close();
          }
        } catch(IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  @Override
  public final void loadAds() {
    super.loadAds();

    // Fills the contentAdLayout container after the base class has loaded its own ads.
    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdHelper.loadAd(this, contentAdLayout);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position set in onCreateContextMenu; -1 means the holder had no
    // position.
    int position = item.getItemId();
    if (position != -1) {
      switch(item.getGroupId()) {
        case 1: // Set wallpaper
          if (wallpaperEnabled) {
            // The request code and photo position are stored because the permission answer arrives
            // later in onRequestPermissionsResult, which resumes with this same photo.
            permissionRequestCode = 2;
            pendingMenuPosition = position;
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
              setAsWallpaper(pendingMenuPosition);
            } else {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanatory UI
                String permissionRationale
                    = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener
                    = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which)
                  {
                    switch (which) {
                      // Only the OK button requests the permission, with the stored code 2; Cancel
                      // leaves the wallpaper unset.
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery211322.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                      default:
                        break;
                    }
                  }
                };

                AlertDialog.Builder rationaleDialogBuilder = new AlertDialog.Builder(this);
                rationaleDialogBuilder.setMessage(permissionRationale)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener);
                rationaleDialogBuilder.create().show();
              } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
              }
              // The item counts as handled even though the wallpaper is only set once the
              // permission is granted.
              return true;
            }
            return true;
          }
          break;
        // onCreateContextMenu adds no item in group 2, so such an item is consumed without action.
        case 2:
          break;
        case 3: // share
          if (shareEnabled) {
            Intent share = null;
            if (shareEnabled) {
              // The stream is a content URI under the app's FileAssetProvider authority followed
              // by the asset path, and the MIME type is always image/jpeg whatever the file's
              // extension.
              share = new Intent(Intent.ACTION_SEND);
              share.setType("image/jpeg");
              String path = getPhotoPath(position);
              if (path != "") {
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                    "content://com.mivorio.dev623844.app697329.provider.FileAssetProvider/" + path));
                share = Intent.createChooser(share,
                    getString(R.string.share_using));
              } else {
                share = null;
              }
            }
            if (share != null) {
              startActivity(share);
            }
            return true;
          }
          break;
        default:
          // Groups this class does not use go to the base class.
          return super.onContextItemSelected(item);
      }
      return true;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered in onCreate and unregistered in onDestroy, so the receiver listens for the
    // activity's whole life.
    registerReceiver(wallpaperReceiver, filter);

    // appId starts at -1 and is fetched only once per instance.
    if (appId == -1) {
      appId = AppIdProvider.getAppId(this);
    }

    setupActivity();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // For example, a 1080x1920 display gives min(360, 640) = 360, so 3 columns of 360 pixels; a
      // 1920x1080 display gives 360, then 1920/360 = 5 rounded up to 6 columns of 320 pixels.
      columnWidth = Math.min(display.getWidth()/3,
          display.getHeight()/3);

      columnCount = display.getWidth() / columnWidth;
      // The count is rounded up when the width does not divide evenly, and the width is then
      // recomputed so the columns span the display, less any remainder left by integer division.
      if (columnCount < ((double) display.getWidth() / columnWidth)) {
        columnCount += 1;
      }
      columnWidth = display.getWidth() / columnCount;

      // Item views here are fixed-size thumbnails, so the RecyclerView need not remeasure itself
      // when items change.
      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case LINEAR_LAYOUT:
          layoutManager= new LinearLayoutManager(this);
          break;
        case GRID_LAYOUT:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager= new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, columnWidth, this);
      // layoutMode is private and never reassigned after its initial GRID_LAYOUT, so the grid
      // branch and its 4.0f spacing decoration are always used.
      if (layoutMode == GRID_LAYOUT) {
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);

    }

    // Request an ad for this activity
    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdHelper.loadAd(this, contentAdLayout);
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int columnWidth = 0;
  private int columnCount = 0;
  private static final int LINEAR_LAYOUT = 0;
  private static final int GRID_LAYOUT = 1;
  /**
   * Chooses between the linear and grid layout managers in onCreate.
   */
  private int layoutMode = GRID_LAYOUT;
  int permissionRequestCode;
  private int pendingMenuPosition;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was never
    // registered throws IllegalArgumentException.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults)
  {
    // Code 2 matches the request made in onContextItemSelected, and pendingMenuPosition still
    // holds the photo chosen then.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingMenuPosition);
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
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

  /**
   * An inner class, so it reads and clears the activity's wallpaperSetPending flag; any
   * WALLPAPER_CHANGED broadcast while the flag is set shows the success toast.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
}
