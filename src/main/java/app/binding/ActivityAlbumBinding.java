/*
 * Turns the activity_album layout into typed references to thirteen of its views. Callers either
 * inflate the layout through one of the two inflate methods, which hand the new tree to bind, or
 * pass an already inflated tree straight to bind. bind looks up each required id in a fixed order
 * and builds the binding only if all are found; otherwise it throws, so every field of an instance
 * is a non-null view inside the same tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.AutoLoadRecyclerView;

/**
 * Binding for activity_album: the picture grid and the folder list under a title bar, and the
 * bottom bar.
 */
public final class ActivityAlbumBinding implements ViewBinding {

    /**
     * The top view of the bound tree; every public field below is a view found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbOrigin;

    @NonNull
    public final TextView tvDoneNum;

    @NonNull
    public final TextView tvDone;

    @NonNull
    public final TextView tvPreview;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivTitleSelect;

    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final AutoLoadRecyclerView rcvPictures;

    @NonNull
    public final RecyclerView rcvFolders;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private ActivityAlbumBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbOrigin,
            @NonNull TextView tvDoneNum,
            @NonNull TextView tvDone,
            @NonNull TextView tvPreview,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivTitleSelect,
            @NonNull RelativeLayout rlBottom,
            @NonNull RelativeLayout rlTitle,
            @NonNull AutoLoadRecyclerView rcvPictures,
            @NonNull RecyclerView rcvFolders,
            @NonNull TextView tvCancel,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cbOrigin = cbOrigin;
        this.tvDoneNum = tvDoneNum;
        this.tvDone = tvDone;
        this.tvPreview = tvPreview;
        this.ivBack = ivBack;
        this.ivTitleSelect = ivTitleSelect;
        this.rlBottom = rlBottom;
        this.rlTitle = rlTitle;
        this.rcvPictures = rcvPictures;
        this.rcvFolders = rcvFolders;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when a parent is given: the parent only supplies layout params
        // here, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_album, parent, false);
        // When attachToParent is true, parent must be non-null; the root is then added as the
        // parent's last child before the views are looked up.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityAlbumBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when a lookup fails and the block is left, id still
        // holds the one missing resource id.
        int id;
        // Every break jumps past the constructor to the error path, and reaching the return means
        // all thirteen lookups succeeded. Views are checked top to bottom, so if several are
        // missing only the first in this order is reported.
        missingId: {
            id = R.id.album_pre_origion_cb;
            // findChildViewById searches below the root only, not the root itself, and yields null
            // when nothing there has the id.
            CheckBox cbOrigin = ViewBindings.findChildViewById(rootView, id);
            if (cbOrigin == null) {
                break missingId;
            }

            id = R.id.album_pre_done_num_tv;
            TextView tvDoneNum = ViewBindings.findChildViewById(rootView, id);
            if (tvDoneNum == null) {
                break missingId;
            }

            id = R.id.album_pre_done_tv;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }

            id = R.id.album_pre_tv;
            TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvPreview == null) {
                break missingId;
            }

            id = R.id.iv_album_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_album_title_select;
            ImageView ivTitleSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleSelect == null) {
                break missingId;
            }

            id = R.id.rl_album_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            id = R.id.rl_album_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.rcv_show_all_pics;
            // The variable's type fixes the cast, so a view with this id but of another class
            // fails with ClassCastException here rather than with the missing-view error.
            AutoLoadRecyclerView rcvPictures = ViewBindings.findChildViewById(rootView, id);
            if (rcvPictures == null) {
                break missingId;
            }

            id = R.id.rcv_show_all_pics_folder;
            RecyclerView rcvFolders = ViewBindings.findChildViewById(rootView, id);
            if (rcvFolders == null) {
                break missingId;
            }

            id = R.id.tv_album_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_album_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a root of another class throws ClassCastException
            // even when all child ids are present.
            return new ActivityAlbumBinding((LinearLayout) rootView, cbOrigin, tvDoneNum, tvDone, tvPreview, ivBack, ivTitleSelect, rlBottom, rlTitle, rcvPictures, rcvFolders, tvCancel, tvTitle);
        }
        // getResourceName turns the numeric id into its package:id/name form, for example a name
        // ending in id/tv_album_title when only the title view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
