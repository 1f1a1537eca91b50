/*
 * Shows the saved videos returned by GetServices.GetSavedVideos in a grid of square cells. The
 * grid is reloaded when the view is created, on pull-to-refresh, and on resume when the static
 * IsNewDownload flag is set. LoadData replaces the static AllTodayPost list and builds a new
 * adapter over it, so the positions used by item clicks, ConfirmBox and DeleteFile all index that
 * one list. Tapping a cell passes the list and position to ShowPost through its static fields and
 * opens that screen after a short delay. The delete button asks for confirmation, deletes the file
 * and reloads near its old position.
 */
package com.belviria.instadownloader.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.activities.ShowPost;
import com.belviria.instadownloader.controller.SquareImageView;
import com.belviria.instadownloader.services.GetServices;

import java.io.File;
import java.util.ArrayList;

public class FragmentVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    //region Inml Variables
    public boolean IsVisible = false;
    /**
     * Set from getContext() in onViewCreated. LoadData, the adapter, the dialog and the toasts all
     * read it, so none of them may run before the view exists.
     */
    Context context;
    ListViewAdapter adapter;
    public static boolean FistLoad = true;
    /**
     * Because this flag is static, any code can set it to request a reload; onResume clears it and
     * refreshes once.
     */
    public static boolean IsNewDownload = true;
    /**
     * Replaced on every LoadData call and shared with ShowPost, so its order defines what each
     * grid position and delete index refers to.
     */
    public static ArrayList<File> AllTodayPost;
    //endregion

    //region Binding Variables

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.BindData)
    GridView BindData;
    @BindView(R.id.lblEmpty)
    TextView lblEmpty;

    //endregion

    AlertDialog.Builder builder;

    //region Override Method
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before FirstLoad and onRefresh, because both use swipeRefresh and
        // BindData, which stay null until bound.
        ButterKnife.bind(this, view);

        context = getContext();

        FistLoad = true;
        // onRefresh below already loads the list, so the flag is cleared to keep the onResume that
        // follows from loading it a second time.
        IsNewDownload = false;

        FirstLoad();
        onRefresh();
    }
    //endregion

    public FragmentVideos() {
    }

    //region First Load
    public void FirstLoad() {
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        swipeRefresh.setOnRefreshListener(this);

        // getView() is non-null here only because FirstLoad runs from onViewCreated, after
        // onCreateView has returned the layout.
        BindData.setEmptyView(getView().findViewById(R.id.lblEmpty));
        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                view.startAnimation(GetServices.ButtonPress(context));

                // The list and position are handed over at tap time, before the delay, so ShowPost
                // opens on what the user actually tapped.
                ShowPost.AllPost = AllTodayPost;
                ShowPost.SelectedPosition = position;
                // The 800 ms delay lets the press animation start before the next screen is
                // launched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left within the delay has no activity any more.
                        if (getActivity() == null) return;
                        GetServices.NewIntent(context, ShowPost.class);
                        getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);

                        //Show Ads
                        GetServices.ShowInterstitialAd(context);
                    }
                }, 800);
            }
        });
    }
    //endregion

    //region Get All Post
    public void LoadData(int Position) {
        // A fresh list is read on every call, so deleted or newly saved files show up; an earlier
        // adapter keeps whichever list it was given.
        AllTodayPost = GetServices.GetSavedVideos(context);

        // A new adapter also restarts its lastPosition at -1, so after a reload the first cells
        // animate upward.
        adapter = new ListViewAdapter(AllTodayPost, context);
        BindData.setAdapter(adapter);

        // The scroll target is only applied when there are items; DeleteFile passes the index just
        // before the removed one.
        if (AllTodayPost.size() != 0) {
            BindData.setSelection(Position);
        }

        // Stops the spinner whether the refresh came from a pull gesture or from code.
        swipeRefresh.setRefreshing(false);
    }
    //endregion

    //region Local Class : Listview Adapter
    public class ListViewAdapter extends BaseAdapter {
        Context AdapterContext;
        ArrayList<File> AdapterList;


        //region ctor
        public ListViewAdapter(ArrayList<File> GetList, Context GetContext) {
            AdapterContext = GetContext;
            AdapterList = GetList;
        }
        //endregion

        //region Method
        @Override
        public int getCount() {
            return AdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return AdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the last position this adapter bound, so the animation can follow scroll
         * direction. After binding 5, binding 6 slides up from the bottom, while binding 4 slides
         * down from the top.
         */
        int lastPosition = -1;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflate the cell layout
            if (convertView == null) {
                // Only inflated when there is no recycled cell; reused cells keep their old state
                // until it is overwritten below.
                LayoutInflater inflater = (LayoutInflater) AdapterContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_cell, null);
            }

            // Views are looked up on every bind, because no holder is kept on the cell.
            final SquareImageView imgPosterShow = convertView.findViewById(R.id.imgData);
            final SquareImageView imgVideoPlay = convertView.findViewById(R.id.imgVideoData);
            final ImageView imgDelete = convertView.findViewById(R.id.imgDelete);
            final ImageView imgShare = convertView.findViewById(R.id.imgShare);

            // The play overlay is both shown and hidden explicitly, because a recycled cell may
            // still show the state of the file it held before.
            if (AdapterList.get(position).getAbsoluteFile().toString().endsWith("mp4")) {
                imgVideoPlay.setVisibility(View.VISIBLE);
            } else {
                imgVideoPlay.setVisibility(View.GONE);
            }

            //region load saved file as thumbnail
            Glide.with(AdapterContext)
                    .load(AdapterList.get(position))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .placeholder(R.drawable.loading)
                            .error(R.mipmap.ic_launcher_round)
                    )
                    .into(imgPosterShow);
            //endregion

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled cell always confirms
                    // the position it currently shows.
                    ConfirmBox(position);
                }
            });

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes both a file Uri and the File, plus whether the path ends in ".mp4",
                    // so the share target can be told the media kind.
                    GetServices.shareOthers(AdapterContext, Uri.fromFile(AdapterList.get(position)), AdapterList.get(position), AdapterList.get(position).getAbsolutePath().endsWith(".mp4"));
                }
            });

            //Animation Part
            Animation animation = AnimationUtils.loadAnimation(AdapterContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            // Recorded after the animation is chosen, so the next bind is compared with this one.
            lastPosition = position;

            return convertView;
        }

        //endregion
    }
    //endregion

    //region Refresh
    @Override
    public void onRefresh() {
        // Every refresh scrolls back to the first item.
        LoadData(0);
    }
    //endregion

    //region To Check Screen Is Visible Or Not
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        IsVisible = isVisibleToUser;
        // When a pager page becomes visible while already resumed, onResume is called again so
        // that a pending IsNewDownload reload happens now; this also repeats super.onResume().
        if (IsVisible && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before refreshing makes each request reload only once, even though two
        // fragments are resumed.
        if (IsNewDownload) {
            IsNewDownload = false;
            onRefresh();
        }
    }
    //endregion

    public void ConfirmBox(final int Position) {
        builder = new AlertDialog.Builder(context);
        // With cancel disabled, only Yes or No can close the dialog.
        builder.setCancelable(false);
        TextView tvTitle = new TextView(context);
        tvTitle.setText("Delete Videos");
        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Padding is in pixels (40 above and below), not dp.
        tvTitle.setPadding(0, 40, 0, 40);
        tvTitle.setTextSize(20);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));

        builder.setCustomTitle(tvTitle);
        builder.setMessage("Are you sure you want to delete this video!");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteFile(Position);
            }
        });
        // No only dismisses the dialog and leaves the file in place.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public void DeleteFile(int Position) {
        // File.delete() returns false on failure; in that case the list is not reloaded and only
        // the error toast is shown.
        if (AllTodayPost.get(Position).delete()) {
            GetServices.ShowToast(context, "Video deleted successfully");
            // Keeps the view near the removed item: deleting index 3 reloads and selects 2, while
            // deleting index 0 selects 0 again.
            if (Position != 0) {
                LoadData(Position - 1);
            } else {
                LoadData(0);
            }
        } else {
            GetServices.ShowToast(context, "Oops!! Please try again!");
        }
    }
}
