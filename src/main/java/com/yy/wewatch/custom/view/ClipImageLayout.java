/*
 * Hosts a ClipZoomImageView that fills the layout and passes the photo to it. clip renders the
 * whole layout into a bitmap and then cuts the centred square out of it.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Crop area of the head-shot screen: shows the photo, zoomed by a double tap, and clips the square
 * in its middle.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ClipZoomImageView imageView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ClipZoomImageView(context);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** The middle square of the view as it is drawn. */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height);
        // Draws the view as it is shown, zoom included, so the result matches the screen. The view
        // must be laid out first, because createBitmap rejects a zero size.
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // For a 1080x1500 view, side is 1080 and the square starts at (0, 210).
        Bitmap square = Bitmap.createBitmap(whole, (width - side) / 2, (height - side) / 2, side, side);
        // createBitmap can return the source itself when the square is the whole bitmap. Only when
        // it made a separate copy can the full bitmap be recycled.
        if (square != whole) {
            whole.recycle();
        }
        return square;
    }
}
