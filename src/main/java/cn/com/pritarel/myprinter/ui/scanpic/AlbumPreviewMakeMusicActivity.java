/*
 * Pages through a list of images received over EventBus and lets the user pick up to maxSelectNum
 * of them, numbering each pick in order. The first non-null list event becomes the selection list
 * and the second becomes the pager's pages, so the sender must post the selection before the full
 * list, and nothing is shown until both have come. The select badge, the original-size check box
 * and the done button all act on the page in clickPosition, which onPageSelected keeps current,
 * and all apply the same check against maxSelectNum. The done button acts only when doMakeMusic is
 * set: it collects the selected file paths and then finishes.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.binding.AlbumPreviewMusicBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.ImageInfo;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.PhotoPagerAdapter;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.widget.ViewPagerFixed;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own page-change listener, attached once the images arrive, and as the check-change
 * listener of the original-size box, attached in initParams.
 */
public class AlbumPreviewMakeMusicActivity extends BaseActivity<AlbumPreviewMusicBinding> implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    ViewPagerFixed mViewPager;
    TextView mSelectedPicImg;
    CheckBox mOrigionaldPicCb;
    TextView mDoneTv;
    TextView doneNumTv;
    /**
     * All pages shown by the pager; null until the second list event arrives, and every handler
     * that reads it assumes that event has already come.
     */
    private ArrayList<ImageInfo> images;
    /**
     * Picks in selection order, where the item at index i carries the number i+1 as text, which
     * unselectImage relies on when renumbering. It is the very list object posted in the first
     * event, so changes here are seen by any other holder of that list.
     */
    ArrayList<ImageInfo> selectedImages;
    /**
     * Index of the page on screen: the launch extra or saved value at first, then each page
     * reported by onPageSelected; it is -1 when neither source supplies one.
     */
    private int clickPosition = 0;
    /**
     * Starting state of the original-size box, taken from the intent or from saved state.
     */
    private boolean showOriginal;
    PhotoPagerAdapter adapter;
    /**
     * Replaced in initParams. When the DO_SELECT_PIC_NUM extra is absent it becomes 0, and every
     * selection is then refused.
     */
    private int maxSelectNum = 1;
    /**
     * Gate for the done button: when false, pressing done does nothing.
     */
    private boolean doMakeMusic;
    private String musicUrl;

    @Override
    public AlbumPreviewMusicBinding inflateBinding() {
        return AlbumPreviewMusicBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        mViewPager = binding.viewPager;
        mSelectedPicImg = binding.tvSelectedImg;
        mOrigionaldPicCb = binding.cbOrigin;
        mDoneTv = binding.tvDone;
        doneNumTv = binding.tvDoneNum;
        binding.ivAlbumBack.setOnClickListener(this::onViewClick);
        mDoneTv.setOnClickListener(this::onViewClick);
        mSelectedPicImg.setOnClickListener(this::onViewClick);
    }

    public int getTitleResId() {
        return 0;
    }

    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On first creation the launch extras are read, otherwise the bundle written by
        // onSaveInstanceState; missing values fall back to -1 for the position, false for the
        // flags and 0 for the limit.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                clickPosition = intent.getIntExtra("clickPosition", -1);
                showOriginal = intent.getBooleanExtra("showorg", false);
                musicUrl = intent.getStringExtra("mucisUrl");
                doMakeMusic = intent.getBooleanExtra("doMakeMusic",false);
                // The intent key for the limit differs from the saved-state key doSelectPicNum, so
                // each source must be written under its own name.
                maxSelectNum= intent.getIntExtra("DO_SELECT_PIC_NUM",0);
            }
        } else {
            clickPosition = savedInstanceState.getInt("currentPosition", -1);
            showOriginal = savedInstanceState.getBoolean("showOrg", false);
            musicUrl = savedInstanceState.getString("mucisUrl");
            doMakeMusic = savedInstanceState.getBoolean("doMakeMusic",false);
            maxSelectNum = savedInstanceState.getInt("doSelectPicNum",0);
        }

        // The state is applied before the listener is attached: the images arrive later by event,
        // and onPageSelected then shows the size of the page when the box is checked.
        mOrigionaldPicCb.setChecked(showOriginal);
        mOrigionaldPicCb.setOnCheckedChangeListener(this);
    }

    protected void onViewClick(View view) {
        // Only back, done and the select badge are handled; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.album_pre_back: {
                onBackPressed();
                break;
            }
            case R.id.album_pre_pre_done_tv: {
                // Done acts only in make-music mode, and with no picks it returns silently.
                if (doMakeMusic) {
                    if (selectedImages.isEmpty()) {
                        return;
                    }
                    // The limit is checked again here because the selection arrives whole in the
                    // first event and can already exceed it, e.g. five preselected images against
                    // a limit of three; in that case the original box is also cleared.
                    if (selectedImages.size() > maxSelectNum) {
                        ConfirmDialog.show((Activity) activityContext, String.format(activityContext.getString(R.string.albumPreview_at_most_nine_hint), maxSelectNum));
                        mOrigionaldPicCb.setChecked(false);
                        return;
                    }
                    Bundle bundle = new Bundle();

                    // Collects the absolute path of each pick, in selection order.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        list.add(selectedImages.get(i).getFile().getAbsolutePath());
                    }


                    finish();
                }
                break;
            }
            case R.id.album_pre_selecte_img: {
                // Toggles the current page: an unpicked image goes through the limit check in
                // selectImage, and a picked one is removed while the remaining picks are
                // renumbered.
                ImageInfo imageInfo = images.get(clickPosition);
                if (!imageInfo.isSelected()) {
                    // 立即选择图片
                    selectImage(imageInfo);
                } else {
                    // 立即取消选择图片
                    unselectImage(imageInfo);
                }
                // Rebinds the pager pages after the change.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 界面状态保护
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match the ones read back in initParams.
        outState.putInt("currentPosition", clickPosition);
        outState.putBoolean("showOrg", showOriginal);
        outState.putString("mucisUrl",musicUrl);
        outState.putBoolean("doMakeMusic",doMakeMusic);
        outState.putInt("doSelectPicNum",maxSelectNum);
        super.onSaveInstanceState(outState);
    }

    /**
     * 图片选择
     */
    private void selectImage(ImageInfo imageInfo) {

        // Refuses when one more pick would pass the limit: with maxSelectNum 3 and three picks,
        // 3+1 > 3 shows the limit dialog and clears the original box instead.
        if (selectedImages.size()+1 > maxSelectNum) {
            ConfirmDialog.show((Activity) activityContext, String.format(activityContext.getString(R.string.albumPreview_at_most_nine_hint), maxSelectNum));
            mOrigionaldPicCb.setChecked(false);
            return;
        }

        // The new pick gets the number size+1, so with two picks already it becomes "3", which
        // matches its index after the add below.
        imageInfo.setNumber((selectedImages.size() + 1)+ ""); //增加序号
        imageInfo.setSelected(true);
        mSelectedPicImg.setBackgroundResource(R.drawable.sharpe_album_select_green_bg);
        mSelectedPicImg.setText(imageInfo.getNumber());
        // The contains check keeps an image from being listed twice if it was already in the list
        // while its selected flag was false.
        if (!selectedImages.contains(imageInfo)) {
            selectedImages.add(imageInfo);
        }
        updateDoneButton(mDoneTv, selectedImages.size());
    }

    /**
     * 取消图片选中
     */
    private void unselectImage(ImageInfo imageInfo) {
        mSelectedPicImg.setBackgroundResource(R.mipmap.img_unselected);
        mSelectedPicImg.setText("");
        selectedImages.remove(imageInfo); //移除对象,选中的集合变少
        imageInfo.setSelected(false);

        //修改序号
        int index = Integer.parseInt(imageInfo.getNumber()) - 1;
        // The number is cleared only after its old value was parsed above, since parsing a null
        // number would throw.
        imageInfo.setNumber(null);
        // Only items at or after the removed position shift down, so renumbering starts there:
        // removing number 2 from picks 1, 2, 3 gives index 1, and the item that slid into index 1
        // becomes "2".
        for (int i = index; i < selectedImages.size(); i++) {
            selectedImages.get(i).setNumber((i + 1)+"");
        }
        updateDoneButton(mDoneTv, selectedImages.size());
    }

    /**
     * 更新确定按钮的状态
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateDoneButton(TextView textView, int num) {
        // A positive count enables the button and shows the count beside it; zero disables it and
        // hides the count with INVISIBLE, which keeps its layout space.
        if (num > 0) {
            textView.setTextColor(getResources().getColor(R.color.green));
            doneNumTv.setVisibility(View.VISIBLE);
            doneNumTv.setText(String.valueOf(num));
            textView.setEnabled(true);
        } else {
            textView.setTextColor(getResources().getColor(R.color.green_light));
            doneNumTv.setVisibility(View.INVISIBLE);
            textView.setEnabled(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page so that the badge and the original box act on it, then redraws the badge
        // from the image's own selected flag and number.
        clickPosition = position;
        ImageInfo image = images.get(position);
        if (image.isSelected()) {
            mSelectedPicImg.setBackgroundResource(R.drawable.sharpe_album_select_green_bg);
            mSelectedPicImg.setText(String.valueOf(image.getNumber()));
        } else {
            mSelectedPicImg.setBackgroundResource(R.mipmap.img_unselected);
            mSelectedPicImg.setText("");
        }
        // The size is computed once per image and cached on it. An empty result or the text "0BT"
        // leaves nothing to show, so the box is unchecked, which fires onCheckedChanged with false
        // and resets the label.
        if(mOrigionaldPicCb.isChecked()) {
            String size = image.getSize();
            if(TextUtils.isEmpty(size)){
                image.setSize(FileUtil.getFileSize(image.getFile()));
                size = image.getSize();
            }
            if(TextUtils.isEmpty(size)||"0BT".equals(size)){
                mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
                mOrigionaldPicCb.setChecked(false);
            }else {
                mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original) + "( " + size + " )");
                // The box is already checked at this point, so setChecked(true) changes nothing
                // and fires no listener, and the label set just above stays.
                mOrigionaldPicCb.setChecked(true);
            }
        }else {
            mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
        }
        // Rebinds the pages after each page change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box also picks the current image if it is not picked yet, under the same
        // limit as selectImage; in either case the label then shows the file size.
        if (buttonView.getId() == R.id.album_pre_pre_origion_cb) {
            if (isChecked) {
                ImageInfo image = images.get(clickPosition);

                if (!selectedImages.contains(image)) {
                    //已存在就不添加

                    if (selectedImages.size() + 1 > maxSelectNum) {
                        // Over the limit the box is turned back off, which re-enters this method
                        // with false and resets the label.
                        ConfirmDialog.show((Activity) activityContext, String.format(activityContext.getString(R.string.albumPreview_at_most_nine_hint), maxSelectNum));
                        mOrigionaldPicCb.setChecked(false);
                        return;
                    }

                    image.setNumber((selectedImages.size() + 1)+""); //增加序号
                    image.setSelected(true);
                    mSelectedPicImg.setBackgroundResource(R.drawable.sharpe_album_select_green_bg);
                    // Same number that was set on the image two lines up, computed before the add.
                    mSelectedPicImg.setText(selectedImages.size() + 1 + "");
                    selectedImages.add(image);
                    updateDoneButton(mDoneTv, selectedImages.size());
                }

                // Here the size is read fresh from the file instead of from the value cached by
                // onPageSelected.
                String orignalSize = FileUtil.getFileSize(image.getFile());
                mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original) + "( " + orignalSize + " )");
            } else {
                mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only if a full image list arrived, hence the null check.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<ImageInfo> images) {

        // A null list only shows a no-data dialog and changes no state.
        if (images == null) {
            ConfirmDialog.show(activity, getString(R.string.no_have_data));
        } else {
            // The selection code's contains and remove calls compare its items against items of
            // the full list, so both lists must share the same image objects or equal ones.
            if (selectedImages == null) {
                selectedImages = images;
                return;
            }


            this.images = images;
            adapter = new PhotoPagerAdapter(this, images);
            mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mViewPager.addOnPageChangeListener(this);
            // setCurrentItem does not report a page that is already current, so position 0 is
            // handled by a direct onPageSelected call.
            mViewPager.setCurrentItem(clickPosition);

            if (clickPosition == 0)
                onPageSelected(0);

            // Draws the done button for the incoming selection; for example, two preselected
            // images give an enabled button showing 2.
            updateDoneButton(mDoneTv, selectedImages.size());

            // A tap on any page shows or hides the top and bottom bars.
            adapter.setTapListener((view, position) -> toggleBottomBar(view,position));

        }
    }

    private void toggleBottomBar(View view, int position) {
        // The bottom bar's visibility decides for both bars: if it is visible both are hidden,
        // otherwise both are shown. GONE frees their layout space.
        if (findViewById(R.id.rv_bottom_albumr_pre_share).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rv_bottom_albumr_pre_share).setVisibility(View.GONE);
            findViewById(R.id.fl_top_album_pre_share).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv_bottom_albumr_pre_share).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_top_album_pre_share).setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        //扫描完成
        if ("DO_SCAN_FINISH_FINAL".equals(msg)) {
            // Redraws the pages on the scan-finished message; any other string is ignored.
            adapter.notifyDataSetChanged();
        }
    }
}
