// Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here, so this is an empty
// view that never shows an ad. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With no ad loaded the banner takes no height, so the content above it keeps its room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    /** No ad server answers, so nothing is loaded and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
