/*
 * Shows one photo full-screen. The base setup inflates the photo layout and sets the title. The
 * screen then reads the index_position extra, looks up that file name in the photo list resource
 * and decodes it from the asset folder into the photo view.
 */
package com.mivorio.dev623844.app697329;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The photo screen: the full photo at the extra index_position, fitted to the screen. */
public class Gallery211322_Content extends MivorioActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.Gallery211322_activity_title);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        int index = getIntent().getIntExtra("index_position", 0);
        // The index must lie within the array; a missing extra gives 0, the first photo.
        String name = getResources().getStringArray(R.array.Gallery211322_photo_files)[index];
        try (InputStream in = getAssets().open("Gallery211322/gallery_697329_623844_211322/" + name)) {
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(in, name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
