/*
 * Fills a grid with the entries of the screen class names resource. Each cell shows the manifest
 * label of the activity named by package name plus entry, and a tap starts that activity. The
 * entries array, read once in onCreate, backs both binding and clicks.
 */
package com.mivorio.dev623844.app697329;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose recycler lists the app's screens, one entry per name in getActivityClassNames(),
 * each labelled with that screen's title and opening it on a tap.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    private static final class EntryHolder extends RecyclerView.ViewHolder {
        EntryHolder(TextView view, final ItemClickListener listener) {
            super(view);
            // The position is read at click time, so it follows any move of the holder since
            // binding.
            view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
        }
    }

    private String[] entries;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity inflates the layout, so it must run before findViewById can find the
        // recycler.
        setupActivity();
        entries = getActivityClassNames();
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        // Each item gets half of 4dp on every side, so neighbours end 4dp apart; at density 2 that
        // is 4px per side.
        recycler.addItemDecoration(new SpacingDecoration(this, 4.0f));
        recycler.setAdapter(new RecyclerView.Adapter<EntryHolder>() {
            @Override
            public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setPadding(32, 48, 32, 48);
                view.setTextSize(18);
                return new EntryHolder(view, MivorioRecyclerActivity.this);
            }

            @Override
            public void onBindViewHolder(EntryHolder holder, int position) {
                ((TextView) holder.itemView).setText(getEntryTitle(entries[position]));
            }

            @Override
            public int getItemCount() {
                return entries.length;
            }
        });
    }

    private CharSequence getEntryTitle(String entry) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getActivityInfo(new ComponentName(this, getPackageName() + "." + entry), 0)
                    .loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // With no such activity, the raw entry name becomes the label.
            return entry;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A holder no longer in the adapter reports position -1 (NO_POSITION), which must not
        // index the array.
        if (position >= 0) {
            ActivityLauncher.launch(this, new Intent().setClassName(this, getPackageName() + "." + entries[position]));
        }
    }
}
