/*
 * A GridLayoutManager that may raise the requested column count to suit the RecyclerView's width.
 * requestedSpanCount holds the last value passed to setSpanCount. On attach, the manager keeps a
 * weak reference to the view and recomputes the count. If the view has no width yet, the
 * computation waits for a one-shot global layout listener. Detaching clears the reference, so
 * computeSpanCount then just returns the requested count.
 */
package com.mivorio.dev623844.app697329;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * A weak reference on its own does not keep the RecyclerView reachable.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int requestedSpanCount;

    protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView view;

        public LayoutListener(RecyclerView view) {
            this.view = view;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first so it runs once. Releases before Jelly Bean
                // only offer the older method name.
                this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.view.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.requestedSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedSpanCount;
        }
        // A width of 0 means the view is not laid out yet. The requested count is used for now and
        // recomputed after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(recyclerView));
            return requestedSpanCount;
        }
        int spanCount;
        Context context = recyclerView.getContext();
        if (DisplayUtils.supportsAdaptiveColumns(context)) {
            // Pick the column count whose column width is closest to the target width
            int recyclerWidth = recyclerView.getWidth();
            int targetWidth = DisplayUtils.getScreenWidth(context) / requestedSpanCount;
            int diff = Integer.MAX_VALUE;
            int prev = Integer.MAX_VALUE;
            spanCount = requestedSpanCount;
            // Tries up to 9 counts starting at the requested one (which must be positive) and
            // stops once the gap starts to grow. Example: screen 1080 with 2 requested gives a
            // target of 540. On a 1600-wide view, 2 columns give a gap of 260, 3 give 7 and 4 give
            // 140, which is above 7, so the loop breaks and 3 is returned.
            for (int i = 0; i < 9; i++) {
                int cols = requestedSpanCount + i;
                int abs = Math.abs((recyclerWidth / cols) - targetWidth);
                if (abs < diff) {
                    spanCount = cols;
                    diff = abs;
                } else if (abs > prev) {
                    break;
                }
                prev = abs;
            }
        } else {
            spanCount = requestedSpanCount;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        // Through the override, the computed count becomes requestedSpanCount, so later
        // recomputations start from it.
        setSpanCount(computeSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }
}
