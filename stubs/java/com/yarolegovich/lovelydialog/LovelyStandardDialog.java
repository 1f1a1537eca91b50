// Stand-in for LovelyDialog's LovelyStandardDialog (not served by any registry reachable here):
// a dialog with a coloured top holding icon and title, a message and up to three buttons, handed
// on to the support library's AlertDialog. Every setter returns the dialog so calls can chain.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

public class LovelyStandardDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;
    private AlertDialog dialog;
    private int buttonsColor;

    public LovelyStandardDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        top = new TextView(context);
        top.setPadding(40, 40, 40, 40);
        top.setTextSize(20);
        top.setCompoundDrawablePadding(24);
        builder.setCustomTitle(top);
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        top.setTextColor(0xFFFFFFFF);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public LovelyStandardDialog setTitle(String title) {
        top.setText(title);
        return this;
    }

    public LovelyStandardDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, handOn(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, handOn(listener));
        return this;
    }

    public LovelyStandardDialog setNeutralButton(String text, View.OnClickListener listener) {
        builder.setNeutralButton(text, handOn(listener));
        return this;
    }

    public LovelyStandardDialog show() {
        dialog = builder.show();
        // A colour that resolves to 0, such as a transparent resource, is skipped here and leaves
        // the AlertDialog's default button colours, whereas LovelyDialog applies whatever colour
        // it is given.
        if (buttonsColor != 0) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                dialog.getButton(which).setTextColor(buttonsColor);
            }
        }
        return this;
    }

    /** The button's own view is handed to the caller's listener; the dialog then closes. */
    private DialogInterface.OnClickListener handOn(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.onClick(dialog.getButton(which));
            }
        };
    }
}
