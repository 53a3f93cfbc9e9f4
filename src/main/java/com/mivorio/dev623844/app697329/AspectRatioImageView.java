/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio, with the available space
 * optionally capped to a fraction of a chosen ancestor's size. The constructor reads the fit mask,
 * anchor id and ratios once from XML attributes. onMeasure takes the space left after padding and
 * shrinks it against the anchor if one is found. It then turns the drawable's intrinsic size into
 * EXACTLY specs and hands them to ImageView's own measuring. With no fit bit, no drawable or no
 * positive intrinsic size, the incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app697329;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean fitWidth;
    private final boolean fitHeight;
    private final int anchorId;
    private final double heightRatio;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fit is a bit mask: bit 1 derives height from width, bit 2 derives width from height, and
        // 3 scales the drawable to fit inside both bounds. The default 0 leaves measuring to
        // ImageView.
        this.fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1;
        this.fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2;
        // -1 means no anchor and skips the ancestor search in onMeasure.
        this.anchorId = a.getResourceId(R.styleable.AspectRatioImageView_ratioAnchor, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // These sizes exclude padding, which is added back whenever an exact spec is built below.
        double maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double maxHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // Limit the available size to a fraction of the anchor ancestor's size
        if (anchorId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();
            // Climbs ancestors until one has anchorId. The first non-View parent ends the search
            // and leaves the limits unchanged.
            while (true) {
                if (!(parent instanceof View)) {
                    break;
                }
                View view = (View) parent;
                if (view.getId() == anchorId) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is used as is. MATCH_PARENT and WRAP_CONTENT are
                        // negative, so the anchor's last measured width is used instead. Example:
                        // width 600, widthRatio 0.5, padding 20 gives 600 * 0.5 - 20 = 280.
                        double anchorWidth = (layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth())
                                * widthRatio - horizontalPadding;
                        double anchorHeight;
                        if (layoutParams.height > 0) {
                            anchorHeight = layoutParams.height * heightRatio - verticalPadding;
                        } else {
                            anchorHeight = view.getMeasuredHeight() * heightRatio - verticalPadding;
                        }
                        // A limit only ever shrinks the space, and a non-positive one, such as
                        // from an unmeasured anchor, is ignored.
                        if (anchorWidth > 0.0 && maxWidth > anchorWidth) {
                            maxWidth = anchorWidth;
                        }
                        if (anchorHeight > 0.0 && maxHeight > anchorHeight) {
                            maxHeight = anchorHeight;
                        }
                    }
                    break;
                }
                parent = view.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0.0 && intrinsicHeight > 0.0) {
                    // The smaller scale keeps the drawable within both bounds. Example: intrinsic
                    // 200x100 in 300x300 gives scales 1.5 and 3, so 1.5 is used and the size is
                    // 300x150 plus padding.
                    double scale = Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    super.onMeasure(
                            View.MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * scale + 0.5) + horizontalPadding,
                                    View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * scale + 0.5) + verticalPadding,
                                    View.MeasureSpec.EXACTLY));
                    return;
                }
                // Drawables without an intrinsic size report -1, so they fall back to normal
                // measuring.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (fitWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0.0) {
                    // The width spec stays as given and the height follows the possibly
                    // anchor-capped maxWidth. Example: maxWidth 300 with an intrinsic size of
                    // 200x100 gives 150 plus vertical padding.
                    super.onMeasure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec(
                                    (int) (0.5 + maxWidth * drawable.getIntrinsicHeight() / intrinsicWidth)
                                            + verticalPadding,
                                    View.MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (fitHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0.0) {
                    // Mirrors the width case: maxHeight 150 with an intrinsic size of 200x100
                    // gives a width of 300 plus horizontal padding.
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec(
                            (int) (0.5 + maxHeight * drawable.getIntrinsicWidth() / intrinsicHeight)
                                    + horizontalPadding,
                            View.MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
