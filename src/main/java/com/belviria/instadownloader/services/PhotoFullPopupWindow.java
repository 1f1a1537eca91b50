package com.belviria.instadownloader.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.belviria.instadownloader.R;

/**
 * Shows one image over the whole screen as soon as it is made: the bitmap when given, else the
 * image at imageUrl. The close button or back closes it.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets back and outside touches close the popup on every version.
        setBackgroundDrawable(new ColorDrawable(0xFF000000));

        ImageView imgData = getContentView().findViewById(R.id.imgData);
        if (bitmap != null) imgData.setImageBitmap(bitmap);
        else Glide.with(context).load(imageUrl).into(imgData);

        getContentView().findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
