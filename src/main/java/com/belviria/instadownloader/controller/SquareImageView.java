/*
 * An ImageView that always reports a square size: after the normal measure pass it replaces the
 * measured height with the measured width, so the height is driven entirely by the width the
 * parent allows.
 */
package com.belviria.instadownloader.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height from super.onMeasure is discarded; for example, a cell measured at 300 by 120
        // ends up 300 by 300.
        int width = getMeasuredWidth();
        //Snap to width
        setMeasuredDimension(width, width);
    }
}
