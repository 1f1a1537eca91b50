package com.belviria.instadownloader.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home screen's strip: a horizontally scrolling AdapterView that takes a BaseAdapter and
 * reports taps to its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
