/*
 * Lets the user pick pictures or videos, grouped by folder, and returns the picks to the calling
 * screen. initParams reads the launch options, builds the grid and folder adapters over the shared
 * static lists, and requests storage permission. Once the permission callback runs, scanImages
 * picks one of three sources: a video ScanLoader, a picture ScanLoader, or a background read of
 * stored paths. Each source fills folderList, copies one folder into currentImages, then updates
 * the title and adapters on the UI thread. Item clicks open preview screens, and the lists are
 * posted to EventBus shortly after. Most exit paths return selectedImages under "selectImgList"
 * with result code 1.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityAlbumBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.AlbumFolderInfo;
import cn.com.pritarel.myprinter.bean.ImageInfo;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.FolderRecyclerAdapter;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.ScanPicAdapter;
import cn.com.pritarel.myprinter.ui.scanpic.loader.ScanLoader;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.AutoLoadRecyclerView;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks pictures or videos from device folders. Folder list, current folder, selection and limit
 * live in static fields, so they outlast one instance of this activity and are read by the lambdas
 * posted to EventBus. Lists are refilled in place (clear and addAll) so the objects handed to the
 * adapters in initParams stay the ones being filled.
 */
public class AlbumActivity extends BaseActivity<ActivityAlbumBinding> implements ScanPicAdapter.OnSelectChangeListener, ScanPicAdapter.OnItemClickListener {
    /**
     * Backs the picture grid. ScanPicAdapter keeps this object, so loaders and switchFolder refill
     * it in place. It is only replaced when it is null: in initParams on a first create, in
     * onRestart, or in the 102 branch of onActivityResult.
     */
    private static ArrayList<ImageInfo> currentImages;
    /**
     * Position in folderList of the folder shown in the grid and title. showFolder updates it only
     * after the grid is redrawn, so while switchFolder runs it still names the old folder.
     */
    private static int currentFolderIndex = 0;
    /**
     * Selection limit given to ScanPicAdapter and to the preview screens. initParams forces it to
     * 1 in PNG-only mode, then to 20 in music mode, in that order, so music mode wins when both
     * flags are set.
     */
    private static int maxSelectCount = 0;
    /**
     * Selection shared with ScanPicAdapter. The same list is sent back under "selectImgList" and
     * posted to EventBus, so items added here are visible to every holder.
     */
    private static ArrayList<ImageInfo> selectedImages;
    /**
     * Has the same value as the literal 1000 tested against resultCode in onActivityResult.
     */
    public static final int RESULT_SELECT_DONE = 1000;
    private boolean selectPngOnly = false;
    private boolean makeMusic = false;
    private boolean showCamera = false;
    /**
     * Adapter position of the last clicked grid cell, stored before the camera-cell offset is
     * removed. The 1000 branch of onActivityResult uses it as an index into the current folder's
     * image list.
     */
    private int clickPosition = 0;
    CheckBox cbBottomCb;
    private FolderRecyclerAdapter folderAdapter;
    /**
     * Forwarded to AlbumPreviewMakeMusicActivity under the "mucisUrl" key.
     */
    private String musicUrl;
    RecyclerView mRecyclerViewFolder;
    AutoLoadRecyclerView mRecyclerView;
    TextView rightDoneTv;
    RelativeLayout rlBottomMakeMusic;
    /**
     * Chooses the scan in scanImages. KEY_DO_SELECT_TYPE_VIDEO and KEY_DO_SELECT_TYPE_GUIJI each
     * have their own branch. Any other value, null included, runs the picture scan.
     */
    private String selectType;
    ImageView titleRight;
    RelativeLayout titleRl;
    TextView titleTv;
    private ScanPicAdapter imageAdapter;
    TextView tvBottomNum;
    TextView tvBottomPre;
    TextView tvBottomPreDone;
    /**
     * initParams and onItemClick use string literals equal to these constants' values, so a
     * renamed value must be changed in both places.
     */
    public static final String KEY_SELECT_PNG_ONLY = "SELECT_PNG_ONLY";
    public static final String KEY_DO_MAKE_MUSIC = "DO_MAKE_MUSIC";
    public static final String KEY_DO_SHOW_CAMERA = "DO_SHOW_CAMERA";
    public static final String KEY_DO_SELECT_PIC_NUM = "DO_SELECT_PIC_NUM";
    public static final String KEY_DO_SELECT_TYPE = "DO_SELECT_TYPE";
    public static final String KEY_DO_SELECT_TYPE_PIC = "DO_SELECT_TYPE_PIC";
    public static final String KEY_DO_SELECT_TYPE_VIDEO = "DO_SELECT_TYPE_VIDEO";
    public static final String KEY_DO_SELECT_TYPE_GUIJI = "DO_SELECT_TYPE_GUIJI";
    /**
     * Its value equals the string posted to EventBus after folders are appended in either
     * ScanLoader branch.
     */
    public static final String KEY_DO_SCAN_FINISH_FINAL = "DO_SCAN_FINISH_FINAL";
    /**
     * Folders sorted by image count, largest first. FolderRecyclerAdapter holds this object, so it
     * is refilled in place. Positions shift after each append-and-resort.
     */
    private static ArrayList<AlbumFolderInfo> folderList;
    ImageView backImg;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Runs 500 ms after rotation_out starts on titleRight and stops the animation. The null check
     * covers a delay that fires when titleRight is null. The two methods below have the same body
     * and are scheduled from other paths.
     */
    private void clearTitleRightAnimation() {
        ImageView iv = this.titleRight;
        if (iv != null) {
            iv.clearAnimation();
        }
    }

    private void clearTitleRightAnimationAfterSwitch() {
        ImageView iv = this.titleRight;
        if (iv != null) {
            iv.clearAnimation();
        }
    }

    private void clearTitleRightAnimationOnCancel() {
        ImageView iv = this.titleRight;
        if (iv != null) {
            iv.clearAnimation();
        }
    }

    /**
     * Builds a single "Camera" folder from the path list stored as a JSON string array under
     * FEED_INFO. It runs off the UI thread, so the list update and title refresh are posted back to it. An empty or
     * missing preference adds no folder. If the feed has paths but none pass the check, an empty
     * folder is still added.
     */
    private void loadCameraFolder() {
        List<String> feed = new ArrayList<>();
        // The stored value must be a JSON array of path strings for JSON.parseArray with
        // String.class to fill the list.
        String feedInfo = SpUtils.getInstance(AppContext.getInstance().getApplicationContext()).getString("FEED_INFO");
        if (!TextUtils.isEmpty(feedInfo)) {
            List<String> parseArray = JSON.parseArray(feedInfo, String.class);
            if (parseArray != null && !parseArray.isEmpty()) {
                feed.addAll(parseArray);
            }
        }
        // A folder is built only if the preference gave at least one path.
        if (!isListEmpty(feed)) {
            AlbumFolderInfo folder = new AlbumFolderInfo("Camera", new ArrayList<ImageInfo>());
            for (int i = 0; i < feed.size(); i++) {
                // A path is kept if FileUtil accepts it or BitmapFactory can decode it.
                // decodeFile returns null when the file is not a readable image.
                if (FileUtil.isSupportedFile(feed.get(i)) || BitmapFactory.decodeFile(feed.get(i)) != null) {
                    // Set from the first accepted path, so the directory is that file itself, not
                    // its parent. If the first path is rejected and the second accepted, the
                    // second file becomes the directory.
                    if (folder.getDirectory() == null) {
                        folder.setDirectory(new File(feed.get(i)));
                    }
                    folder.getImageList().add(new ImageInfo(new File(feed.get(i)), false));
                }
            }
            // From a background thread the two runOnUiThread posts run in the order they were
            // posted. So the folder list is filled before refreshTitle reads it.
            runOnUiThread(() -> {
                folderList.clear();
                folderList.add(folder);
                // Index 0 is the folder just added, because folderList was cleared just before.
                currentImages.clear();
                currentImages.addAll(folderList.get(0).getImageList());
            });
        }
        // Posted whether or not a folder was built, so the scan always ends with refreshTitle.
        // With no folder it shows the empty hint.
        runOnUiThread(() -> refreshTitle());
    }

    private void scanImages() {
        // Video scan. The anonymous ScanLoader is kept only for its callbacks. It is built without
        // the PNG-only flag, so selectPngOnly has no effect here.
        if (KEY_DO_SELECT_TYPE_VIDEO.equals(this.selectType)) {
            showProgress(activity, getString(R.string.scan_video_scaning_hint), false);
            new ScanLoader(getApplicationContext(), getLoaderManager()) {

                @Override
                public void onFoldersLoaded(ArrayList<AlbumFolderInfo> foldersList) {
                    // A null titleRight here is taken to mean the views are not bound, and the
                    // whole result is then dropped.
                    if (AlbumActivity.currentImages != null && AlbumActivity.folderList != null && AlbumActivity.this.titleRight != null) {
                        AlbumActivity.folderList.clear();
                        // Reset because the list was just replaced. After sorting, index 0 is the
                        // folder with the most items.
                        AlbumActivity.currentFolderIndex = 0;
                        if (foldersList != null && !foldersList.isEmpty()) {
                            // Sorts from most to fewest items by comparing the second folder
                            // against the first. For example, folders with 3, 10 and 7 items end
                            // up as 10, 7, 3.
                            Collections.sort(foldersList, (info1, info2) -> Integer.compare(info2.getImageList().size(), info1.getImageList().size()));
                            AlbumActivity.folderList.addAll(foldersList);
                        }
                        if (!AlbumActivity.folderList.isEmpty()) {
                            ArrayList<ImageInfo> currentImgs = AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex).getImageList();
                            // If the first folder is empty, currentImages keeps its previous
                            // content.
                            if (currentImgs != null && !currentImgs.isEmpty()) {
                                AlbumActivity.currentImages.clear();
                                AlbumActivity.currentImages.addAll(currentImgs);
                            }
                        }
                        // Title and adapter are view calls, so they are posted to the UI thread.
                        AlbumActivity.this.runOnUiThread(() -> onScanFinished());
                    }
                }

                private void onScanFinished() {
                    AlbumActivity.this.clearPopups();
                    if (AlbumActivity.folderList.isEmpty()) {
                        AlbumActivity.this.showToast(AlbumActivity.this.getString(R.string.scan_pic_empty_hint));
                    } else {
                        AlbumActivity.this.titleTv.setText(((AlbumFolderInfo) AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex)).getName());
                    }
                    AlbumActivity.this.imageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFoldersAppended(ArrayList<AlbumFolderInfo> newFolders) {
                    if (AlbumActivity.currentImages != null && AlbumActivity.folderList != null && AlbumActivity.this.titleRight != null) {
                        AlbumActivity.currentFolderIndex = 0;
                        if (newFolders != null && !newFolders.isEmpty()) {
                            for (int i = 0; i < newFolders.size(); i++) {
                                if (!AlbumActivity.folderList.contains(newFolders.get(i))) {
                                    AlbumActivity.folderList.add(newFolders.get(i));
                                }
                            }
                        }
                        Collections.sort(AlbumActivity.folderList, (info1, info2) -> Integer.compare(info2.getImageList().size(), info1.getImageList().size()));
                        if (!AlbumActivity.folderList.isEmpty()) {
                            ArrayList<ImageInfo> currentImgs = AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex).getImageList();
                            if (currentImgs != null && !currentImgs.isEmpty() && AlbumActivity.currentImages != null) {
                                AlbumActivity.currentImages.clear();
                                AlbumActivity.currentImages.addAll(currentImgs);
                            }
                        }
                        // Posted from the callback's own thread before the UI update is queued, so
                        // EventBus subscribers can see the string before the title changes.
                        EventBus.getDefault().post("DO_SCAN_FINISH_FINAL");
                        AlbumActivity.this.runOnUiThread(() -> onScanFinishedFinal());
                    }
                }

                private void onScanFinishedFinal() {
                    AlbumActivity.this.clearPopups();
                    // Unlike onScanFinished, this returns early when titleTv is null, which also
                    // skips the adapter refresh.
                    if (AlbumActivity.this.titleTv == null) {
                        return;
                    }
                    if (AlbumActivity.folderList.isEmpty()) {
                        // The video path uses the video empty hint here, but onScanFinished above
                        // uses the picture hint.
                        AlbumActivity.this.showToast(AlbumActivity.this.getString(R.string.scan_video_empty_hint));
                    } else {
                        AlbumActivity.this.titleTv.setText(((AlbumFolderInfo) AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex)).getName());
                    }
                    AlbumActivity.this.imageAdapter.notifyDataSetChanged();
                }
            };
        } else if (KEY_DO_SELECT_TYPE_GUIJI.equals(this.selectType)) {
            showProgress(activity, getString(R.string.scan_pic_scaning_hint), false);
            // loadCameraFolder runs through ThreadUtils and posts its UI work back itself.
            ThreadUtils.execute(() -> loadCameraFolder());
        } else {
            showProgress(activity, getString(R.string.scan_pic_scaning_hint), false);
            // Picture scan, with selectPngOnly passed to the loader. Its onFoldersLoaded keeps
            // currentFolderIndex as it is instead of resetting it, and has no null guard.
            new ScanLoader(getApplicationContext(), this.selectPngOnly, getLoaderManager()) {

                @Override
                public void onFoldersLoaded(ArrayList<AlbumFolderInfo> foldersList) {
                    AlbumActivity.folderList.clear();
                    if (foldersList != null && !foldersList.isEmpty()) {
                        Collections.sort(foldersList, (info1, info2) -> Integer.compare(info2.getImageList().size(), info1.getImageList().size()));
                        AlbumActivity.folderList.addAll(foldersList);
                    }
                    if (!AlbumActivity.folderList.isEmpty()) {
                        // Indexes with the current value of currentFolderIndex, which initParams
                        // sets to 0 on a fresh start. The index must stay within the new list's
                        // size.
                        ArrayList<ImageInfo> currentImgs = AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex).getImageList();
                        if (currentImgs != null && !currentImgs.isEmpty()) {
                            AlbumActivity.currentImages.clear();
                            AlbumActivity.currentImages.addAll(currentImgs);
                        }
                    }
                    AlbumActivity.this.runOnUiThread(() -> onScanFinished());
                }

                private void onScanFinished() {
                    AlbumActivity.this.clearPopups();
                    if (AlbumActivity.folderList.isEmpty()) {
                        AlbumActivity.this.showToast(AlbumActivity.this.getString(R.string.scan_pic_empty_hint));
                    } else {
                        AlbumActivity.this.titleTv.setText(((AlbumFolderInfo) AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex)).getName());
                    }
                    AlbumActivity.this.imageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFoldersAppended(ArrayList<AlbumFolderInfo> newFolders) {
                    // This branch checks only the lists, not the views, before changing them.
                    if (AlbumActivity.currentImages == null || AlbumActivity.folderList == null) {
                        return;
                    }

                    if (newFolders != null && !newFolders.isEmpty()) {
                        for (int i = 0; i < newFolders.size(); i++) {
                            if (!AlbumActivity.folderList.contains(newFolders.get(i))) {
                                AlbumActivity.folderList.add(newFolders.get(i));
                            }
                        }
                    }
                    Collections.sort(AlbumActivity.folderList, (info1, info2) -> Integer.compare(info2.getImageList().size(), info1.getImageList().size()));
                    if (!AlbumActivity.folderList.isEmpty()) {
                        ArrayList<ImageInfo> currentImgs = AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex).getImageList();
                        if (currentImgs != null && !currentImgs.isEmpty() && AlbumActivity.currentImages != null) {
                            AlbumActivity.currentImages.clear();
                            AlbumActivity.currentImages.addAll(currentImgs);
                        }
                    }
                    EventBus.getDefault().post("DO_SCAN_FINISH_FINAL");
                    AlbumActivity.this.runOnUiThread(() -> onScanFinishedFinal());
                }

                private void onScanFinishedFinal() {
                    AlbumActivity.this.clearPopups();
                    if (AlbumActivity.this.titleTv == null) {
                        return;
                    }
                    if (AlbumActivity.folderList.isEmpty()) {
                        AlbumActivity.this.showToast(AlbumActivity.this.getString(R.string.scan_pic_empty_hint));
                    } else {
                        AlbumActivity.this.titleTv.setText(((AlbumFolderInfo) AlbumActivity.folderList.get(AlbumActivity.currentFolderIndex)).getName());
                    }
                    AlbumActivity.this.imageAdapter.notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Refills currentImages only when a different folder is chosen. Picking the current folder
     * still runs showFolder, which closes the folder list. Called from a click on the UI thread,
     * runOnUiThread runs showFolder at once.
     */
    private void switchFolder(View view, final int pos) {
        if (pos != currentFolderIndex) {
            currentImages.clear();
            if (!isListEmpty(folderList)) {
                currentImages.addAll(folderList.get(pos).getImageList());
            }
        }
        runOnUiThread(() -> showFolder(pos));
    }

    /**
     * resultCode is ignored, so every callback from requestStoragePermission starts a scan.
     */
    private void onStorageGranted(int resultCode) {
        scanImages();
    }

    /**
     * When unchecked, shows the plain label in grey. When checked, sums the byte lengths of all
     * selected files. For example, files of 1,048,576 and 524,288 bytes give 1,572,864, which
     * FileUtil.formatFileSize turns into the text shown in brackets.
     */
    private void onOriginalCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
            this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
            return;
        }
        long size = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            size += selectedImages.get(i).getFile().length();
        }
        String sizeStr = FileUtil.formatFileSize(size);
        this.cbBottomCb.setText(getString(R.string.albumPreview_at_original) + "(" + sizeStr + " )");
        this.cbBottomCb.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Closes the folder list and shows the back icon. The title becomes the chosen folder's name,
     * or is blank when there are no folders. The grid is redrawn, titleRight rotates out and stops
     * after 500 ms, and the index is stored last.
     */
    private void showFolder(int pos) {
        clearPopups();
        this.backImg.setVisibility(View.VISIBLE);
        this.mRecyclerViewFolder.setVisibility(View.GONE);
        if (!isListEmpty(folderList)) {
            this.titleTv.setText(folderList.get(pos).getName());
        } else {
            this.titleTv.setText("");
        }
        this.imageAdapter.notifyDataSetChanged();
        this.titleRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation_out));
        this.titleRight.postDelayed(() -> clearTitleRightAnimationAfterSwitch(), 500L);
        currentFolderIndex = pos;
    }

    /**
     * Final UI step of loadCameraFolder. clearPopups is called first, so it runs even when the
     * method returns early.
     */
    private void refreshTitle() {
        clearPopups();
        if (this.titleTv == null) {
            return;
        }
        if (folderList.isEmpty()) {
            showToast(getString(R.string.scan_pic_empty_hint));
            return;
        }
        this.titleTv.setText(folderList.get(currentFolderIndex).getName());
        this.imageAdapter.notifyDataSetChanged();
    }

    @Override
    public ActivityAlbumBinding inflateBinding() {
        return ActivityAlbumBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        cbBottomCb = binding.cbOrigin;
        mRecyclerViewFolder = binding.rcvFolders;
        mRecyclerView = binding.rcvPictures;
        rightDoneTv = binding.tvCancel;
        rlBottomMakeMusic = binding.rlBottom;
        titleRight = binding.ivTitleSelect;
        titleRl = binding.rlTitle;
        titleTv = binding.tvTitle;
        tvBottomNum = binding.tvDoneNum;
        tvBottomPre = binding.tvPreview;
        tvBottomPreDone = binding.tvDone;
        backImg = binding.ivBack;
        // Six views share onViewClicked, which tells them apart by view id.
        for (View view : new View[]{tvBottomPreDone, tvBottomPre, titleRight, titleTv, rightDoneTv, backImg}) {
            view.setOnClickListener(this::onViewClicked);
        }
    }

    @Override
    public void initListeners() {
        this.cbBottomCb.setOnCheckedChangeListener((compoundButton, z) -> onOriginalCheckedChanged(compoundButton, z));
    }

    @Override
    public void onSelectionChanged() {
        this.tvBottomNum.setText(selectedImages.size() + "");
        if (selectedImages.size() > 0) {
            this.cbBottomCb.setEnabled(true);
            this.tvBottomPre.setEnabled(true);
            this.tvBottomPre.setTextColor(getResources().getColor(R.color.black));
            this.tvBottomPreDone.setEnabled(true);
            this.tvBottomNum.setVisibility(View.VISIBLE);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green));
        } else {
            this.cbBottomCb.setEnabled(false);
            this.tvBottomPre.setEnabled(false);
            this.cbBottomCb.setChecked(false);
            this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
            this.tvBottomNum.setVisibility(View.GONE);
            this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
            this.tvBottomPre.setTextColor(getResources().getColor(R.color.gray_normal));
            this.tvBottomPreDone.setEnabled(false);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green_light));
        }
        // Reached with the box still checked only when something is selected. The total size is
        // then recomputed so the label follows the new selection.
        if (this.cbBottomCb.isChecked()) {
            long size = 0;
            for (int i = 0; i < selectedImages.size(); i++) {
                size += selectedImages.get(i).getFile().length();
            }
            String sizeStr = FileUtil.formatFileSize(size);
            this.cbBottomCb.setText(getString(R.string.albumPreview_at_original) + "(" + sizeStr + " )");
            this.cbBottomCb.setTextColor(getResources().getColor(R.color.black));
            return;
        }
        this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
        this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
    }

    @Override
    public void onSelectionRefreshed() {
        this.tvBottomNum.setText(selectedImages.size() + "");
        if (selectedImages.size() > 0) {
            this.cbBottomCb.setEnabled(true);
            this.tvBottomPre.setEnabled(true);
            this.tvBottomPre.setTextColor(getResources().getColor(R.color.black));
            this.tvBottomPreDone.setEnabled(true);
            this.tvBottomNum.setVisibility(View.VISIBLE);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green));
        } else {
            this.cbBottomCb.setEnabled(false);
            this.tvBottomPre.setEnabled(false);
            this.cbBottomCb.setChecked(false);
            this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
            this.tvBottomNum.setVisibility(View.GONE);
            this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
            this.tvBottomPre.setTextColor(getResources().getColor(R.color.gray_normal));
            this.tvBottomPreDone.setEnabled(false);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green_light));
        }
        if (this.cbBottomCb.isChecked()) {
            long size = 0;
            for (int i = 0; i < selectedImages.size(); i++) {
                size += selectedImages.get(i).getFile().length();
            }
            String sizeStr = FileUtil.formatFileSize(size);
            this.cbBottomCb.setText(getString(R.string.albumPreview_at_original) + "(" + sizeStr + " )");
            this.cbBottomCb.setTextColor(getResources().getColor(R.color.black));
            return;
        }
        this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
        this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
    }

    /**
     * Reads the launch options from the intent on first launch, or from the keys written by
     * onSaveInstanceState otherwise, keeping the current options when no bundle is given. Keys in
     * both places must match.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        if (this.firstCreate) {
            Intent albumIntent = getIntent();
            if (albumIntent != null) {
                // Null when the caller passed no "selectedImglist" extra. It is replaced by an
                // empty list further down, but only on first create or when currentImages is null.
                selectedImages = albumIntent.getParcelableArrayListExtra("selectedImglist");
                this.selectPngOnly = albumIntent.getBooleanExtra("SELECT_PNG_ONLY", false);
                maxSelectCount = albumIntent.getIntExtra("DO_SELECT_PIC_NUM", 0);
                this.makeMusic = albumIntent.getBooleanExtra("DO_MAKE_MUSIC", false);
                this.showCamera = albumIntent.getBooleanExtra("DO_SHOW_CAMERA", false);
                this.selectType = albumIntent.getStringExtra("DO_SELECT_TYPE");
            }
        } else if (savedInstanceState != null) {
            selectedImages = savedInstanceState.getParcelableArrayList("mSelectImgList");
            this.selectPngOnly = savedInstanceState.getBoolean("selectOnePng", false);
            maxSelectCount = savedInstanceState.getInt("doSelectPicNum", 0);
            this.makeMusic = savedInstanceState.getBoolean("doMakeMusic", false);
            this.showCamera = savedInstanceState.getBoolean("doShowCamera", false);
            this.selectType = savedInstanceState.getString("stringExtra");
        }
        // Applied before the music check, so music mode's limit of 20 overrides this.
        if (this.selectPngOnly) {
            maxSelectCount = 1;
        }
        ArrayList<ImageInfo> arrayList = selectedImages;
        // The bottom bar is hidden when there is no preselection list or the limit is 1 or less,
        // unless music mode is on. For example, PNG-only mode sets the limit to 1, which hides the
        // bar when makeMusic is false.
        if ((arrayList == null || maxSelectCount <= 1) && !this.makeMusic) {
            this.rlBottomMakeMusic.setVisibility(View.GONE);
        } else {
            this.rlBottomMakeMusic.setVisibility(View.VISIBLE);
        }
        if (this.makeMusic) {
            maxSelectCount = 20;
            setMusicSelectLimit(String.valueOf(1));
            this.tvBottomPreDone.setText(R.string.scan_album_done_select_music_txt);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green_light));
        }
        // A recreated activity otherwise reuses the static lists and index from the previous
        // instance, keeping the folders already scanned.
        if (this.firstCreate || currentImages == null) {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            currentFolderIndex = 0;
            folderList = new ArrayList<>();
            currentImages = new ArrayList<>();
        }
        // The lists must exist before this line, because the adapters keep these exact objects and
        // all later updates fill them in place.
        this.imageAdapter = new ScanPicAdapter(this, maxSelectCount, this.makeMusic, currentImages, selectedImages);
        this.mRecyclerView.setItemAnimator(null);
        this.mRecyclerView.setLayoutManager(new CustomGridLayoutManager(this, 4, 1, false));
        this.imageAdapter.setShowCamera(this.showCamera);
        this.mRecyclerView.setAdapter(this.imageAdapter);
        this.imageAdapter.setOnItemClickListener(this);
        this.imageAdapter.setOnSelectListener(this);
        // Gets the index as it is now. Later changes to currentFolderIndex are not passed to this
        // adapter in the shown code.
        this.folderAdapter = new FolderRecyclerAdapter(this, folderList, currentFolderIndex);
        // Orientation 1 is RecyclerView.VERTICAL.
        this.mRecyclerViewFolder.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.mRecyclerViewFolder.setAdapter(this.folderAdapter);
        this.folderAdapter.setClickListener((view, i) -> switchFolder(view, i));
        // Requested last, so by the time the callback starts a scan, both adapters are attached.
        requestStoragePermission(true, i -> onStorageGranted(i));
    }

    private void setMusicSelectLimit(String musicTime) {

    }

    @Override
    public void onItemClick(final int position) {
        if (position != 0 || !this.showCamera) {
            this.clickPosition = position;
            if (this.selectPngOnly) {
                Intent data = new Intent();
                // PNG-only mode returns at once with the picked file's absolute path under
                // "SELECT_PNG_ONLY" and RESULT_OK, unlike the code-1 list results elsewhere.
                data.putExtra("SELECT_PNG_ONLY", currentImages.get(this.showCamera ? position - 1 : position).getFile().getAbsolutePath());
                finishWithResult(RESULT_OK, data);
                return;
            } else if (this.makeMusic) {
                Intent intent = new Intent(this, AlbumPreviewMakeMusicActivity.class);
                intent.putExtra("clickPosition", this.showCamera ? position - 1 : position);
                intent.putExtra("mucisUrl", this.musicUrl);
                intent.putExtra("showorg", this.cbBottomCb.isChecked());
                intent.putExtra("DO_SELECT_PIC_NUM", maxSelectCount);
                intent.putExtra("doMakeMusic", this.makeMusic);
                startActivity(intent);
            } else {
                Intent intent2 = new Intent(this, AlbumPreviewActivity.class);
                if (!this.showCamera) {
                    intent2.putExtra("clickPosition", position);
                } else {
                    intent2.putExtra("clickPosition", position - 1);
                }
                intent2.putExtra("showorg", this.cbBottomCb.isChecked());
                intent2.putExtra("DO_SELECT_PIC_NUM", maxSelectCount);
                startActivityForResult(intent2, 101);
            }
            // The selected list is posted at 100 ms and the current folder's list at 120 ms, after
            // the preview screen has been started. They are skipped in PNG-only mode, which
            // returns earlier.
            getMessageHandler().postDelayed(() -> EventBus.getDefault().post(AlbumActivity.selectedImages), 100L);
            getMessageHandler().postDelayed(() -> EventBus.getDefault().post(AlbumActivity.currentImages), 120L);
            return;
        }

        // Request code 6001 is the one onActivityResult handles on RESULT_OK.
        ImagePicker cameraHelper = new ImagePicker(this);
        cameraHelper.pickImage(6001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (resultCode != 1000) {
                if (resultCode != 101) {
                    if (resultCode != 102 || data == null) {
                        return;
                    }
                    if (currentImages == null) {
                        if (selectedImages == null) {
                            selectedImages = new ArrayList<>();
                        }
                        currentFolderIndex = 0;
                        folderList = new ArrayList<>();
                        currentImages = new ArrayList<>();
                    }
                    // With a null bundle and not on first create, initParams keeps the current
                    // options. It rebuilds both adapters and requests permission again, which
                    // leads through onStorageGranted to a new scan.
                    initParams(null);
                    return;
                } else if (data != null) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectImgList", selectedImages);
                    setResult(1, intent);
                    finish();
                    return;
                } else {
                    return;
                }
            } else if (data != null) {
                Intent intent2 = new Intent();
                // clickPosition still includes the camera-cell offset when showCamera is set.
                selectedImages.add(folderList.get(currentFolderIndex).getImageList().get(this.clickPosition));
                intent2.putParcelableArrayListExtra("selectImgList", selectedImages);
                setResult(1, intent2);
                finish();
                return;
            } else {
                return;
            }
        }
        // Only the camera request (6001, passed to pickImage above) is handled on RESULT_OK. The
        // photo path comes from Constant.cachedOutputPath on API 24 and up, and from cachedUri on
        // older releases.
        if (requestCode == 6001) {
            // SDK_INT 24 is Android 7.0.
            String path = (Build.VERSION.SDK_INT >= 24 ? PathUtils.getFilePath(Constant.cachedOutputPath) : PathUtils.getFilePath(PathUtils.getFilePath(Constant.cachedUri.toString())));
            Intent intent3 = new Intent();
            selectedImages.add(new ImageInfo(new File(path), false));
            intent3.putParcelableArrayListExtra("selectImgList", selectedImages);
            setResult(1, intent3);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.tvBottomNum == null) {
            return;
        }
        if (currentImages == null) {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            currentFolderIndex = 0;
            folderList = new ArrayList<>();
            currentImages = new ArrayList<>();
        }
        this.mRecyclerViewFolder.setAdapter(this.folderAdapter);
        this.mRecyclerView.setAdapter(this.imageAdapter);
        this.tvBottomNum.setText(selectedImages.size() + "");
        if (selectedImages.size() > 0) {
            this.cbBottomCb.setEnabled(true);
            this.tvBottomPre.setEnabled(true);
            this.tvBottomPre.setTextColor(getResources().getColor(R.color.black));
            this.tvBottomPreDone.setEnabled(true);
            this.tvBottomNum.setVisibility(View.VISIBLE);
            this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green));
            return;
        }
        this.cbBottomCb.setEnabled(false);
        this.tvBottomPre.setEnabled(false);
        this.cbBottomCb.setChecked(false);
        this.cbBottomCb.setText(getString(R.string.albumPreview_at_original));
        this.tvBottomNum.setVisibility(View.GONE);
        this.cbBottomCb.setTextColor(getResources().getColor(R.color.gray_normal));
        this.tvBottomPre.setTextColor(getResources().getColor(R.color.gray_normal));
        this.tvBottomPreDone.setEnabled(false);
        this.tvBottomPreDone.setTextColor(getResources().getColor(R.color.green_light));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // folderList, currentImages and currentFolderIndex are not saved. They exist only in the
        // static fields.
        outState.putParcelableArrayList("mSelectImgList", selectedImages);
        outState.putBoolean("selectOnePng", this.selectPngOnly);
        outState.putInt("doSelectPicNum", maxSelectCount);
        outState.putBoolean("doMakeMusic", this.makeMusic);
        outState.putBoolean("doShowCamera", this.showCamera);
        outState.putString("stringExtra", this.selectType);
        super.onSaveInstanceState(outState);
    }

    protected void onViewClicked(View view) {
        int i;
        switch (view.getId()) {
            // Done does nothing with an empty selection. In music mode it collects the selected
            // paths and finishes without setting a result. Otherwise it returns the selection with
            // code 1.
            case R.id.album_pre_done_tv:
                if (selectedImages.isEmpty()) {
                    return;
                }
                if (this.makeMusic) {
                    Bundle musicBundle = new Bundle();
                    ArrayList<String> selectImgPathsList = new ArrayList<>();
                    for (int i2 = 0; i2 < selectedImages.size(); i2++) {
                        selectImgPathsList.add(selectedImages.get(i2).getFile().getAbsolutePath());
                    }
                    finish();
                    return;
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectImgList", selectedImages);
                setResult(1, data);
                finish();
                return;
            // Preview needs at least one selected item, which onSelectionChanged ensures by
            // disabling this view when the list is empty.
            case R.id.album_pre_tv:
                if (!this.makeMusic) {
                    Intent intent = new Intent(this, AlbumPreviewActivity.class);
                    String lastPath = selectedImages.get(selectedImages.size() - 1).getFile().getAbsolutePath();
                    // Finds the first entry whose path equals the last entry's path. For
                    // selections a, b, c this gives 2. If an earlier entry shares the last one's
                    // path, that earlier index is used.
                    i = 0;
                    for (int i3 = 0; i3 < selectedImages.size(); i3++) {
                        if (lastPath.equals(selectedImages.get(i3).getFile().getAbsolutePath())) {
                            i = i3;
                            break;
                        }
                    }
                    intent.putExtra("DO_SELECT_PIC_NUM", maxSelectCount);
                    intent.putExtra("showorg", this.cbBottomCb.isChecked());
                    intent.putExtra("clickPosition", i);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent2 = new Intent(this, AlbumPreviewMakeMusicActivity.class);
                    intent2.putExtra("clickPosition", 0);
                    intent2.putExtra("mucisUrl", this.musicUrl);
                    intent2.putExtra("showorg", this.cbBottomCb.isChecked());
                    intent2.putExtra("DO_SELECT_PIC_NUM", maxSelectCount);
                    intent2.putExtra("doMakeMusic", this.makeMusic);
                    startActivity(intent2);
                }
                // The selected list is posted twice, at 200 ms and 220 ms.
                getMessageHandler().postDelayed(() -> EventBus.getDefault().post(AlbumActivity.selectedImages), 200L);
                getMessageHandler().postDelayed(() -> EventBus.getDefault().post(AlbumActivity.selectedImages), 220L);
                return;
            case R.id.iv_album_back:
                // Visibility 0 is View.VISIBLE. Opening the folder list hides the back icon and
                // rotates titleRight in.
                this.mRecyclerViewFolder.setVisibility(0);
                this.backImg.setVisibility(View.GONE);
                this.folderAdapter.notifyDataSetChanged();
                this.titleRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation_in));
                return;
            case R.id.iv_album_title_select:
            case R.id.tv_album_title:
                // Folder title and arrow toggle the folder list. With no folders they only show
                // the empty hint.
                if (folderList.isEmpty()) {
                    showToast(getString(R.string.scan_pic_empty_hint));
                    return;
                } else if (this.mRecyclerViewFolder.getVisibility() == 0) {
                    this.mRecyclerViewFolder.setVisibility(View.GONE);
                    this.backImg.setVisibility(View.VISIBLE);
                    this.titleRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation_out));
                    this.titleRight.postDelayed(() -> clearTitleRightAnimation(), 500L);
                    return;
                } else {
                    this.mRecyclerViewFolder.setVisibility(0);
                    this.backImg.setVisibility(View.GONE);
                    this.folderAdapter.notifyDataSetChanged();
                    this.titleRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation_in));
                    return;
                }
            case R.id.tv_album_cancel:
                // Visibility 8 is View.GONE. A hidden back icon means the folder list is open, so
                // cancel first closes it. Only when the list is closed does cancel leave the
                // screen through onBackPressed.
                if (this.backImg.getVisibility() == 8) {
                    this.backImg.setVisibility(View.VISIBLE);
                    this.mRecyclerViewFolder.setVisibility(View.GONE);
                    this.titleRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation_out));
                    this.titleRight.postDelayed(() -> clearTitleRightAnimationOnCancel(), 500L);
                    return;
                }
                onBackPressed();
                return;
            default:
                return;
        }

    }
}
