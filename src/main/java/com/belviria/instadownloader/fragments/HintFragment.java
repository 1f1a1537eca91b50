/*
 * Shows one page of a hint: the integer "position" from the fragment's arguments picks one of
 * three text and picture pairs, which are set on the bound label and image once the view is
 * created.
 */
package com.belviria.instadownloader.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviria.instadownloader.R;

public class HintFragment extends Fragment  {

    Context context;

    @BindView(R.id.lblHint)
    TextView lblHint;
    @BindView(R.id.imgHint)
    ImageView imgHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hint, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before lblHint and imgHint are used below.
        ButterKnife.bind(this, view);

        context = getContext();

        // Callers must supply an arguments bundle. Bundle.getInt returns 0 for a missing key, so a
        // bundle without "position" shows the first hint, while a value other than 0, 1 or 2
        // leaves the layout's own text and image.
        Bundle bun = getArguments();
        if (bun.getInt("position") == 0) {
            lblHint.setText(context.getString(R.string.hint_0));
            imgHint.setImageResource(R.drawable.hint_0);
        } else if (bun.getInt("position") == 1) {
            lblHint.setText(context.getString(R.string.hint_1));
            imgHint.setImageResource(R.drawable.hint_1);
        } else if (bun.getInt("position") == 2) {
            lblHint.setText(context.getString(R.string.hint_2));
            imgHint.setImageResource(R.drawable.hint_2);
        }
    }
}
