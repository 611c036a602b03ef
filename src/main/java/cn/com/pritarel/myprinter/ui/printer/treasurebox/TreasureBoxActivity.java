/*
 * Hosts four editing pages as fragments switched by a tab strip and turns the current page's
 * content into a picture. initView builds the pages and the navigator and adds the starting page;
 * a tab click moves the indicator and calls showPage, which hides the old fragment and shows or
 * first adds the new one. Preview renders the page's content view on the UI thread, writes a PNG
 * on a worker thread, stores the bitmap in PrinterSettings.previewBitmap and sets
 * PrinterSettings.pending before opening PreviewPageActivity; closing or going back clears
 * pending. Save writes a new image file and posts its path on EventBus. Every page must implement
 * ContentViewProvider, since both actions cast the current page to it.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentTransaction;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment.PlainTextFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment.StyledTextFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment.TreasureBoxInputFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment.TreasureBoxTextFragment;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import app.binding.TextEditHomePageBinding;

import java.io.File;

import log.Logger;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class TreasureBoxActivity extends BaseActivity<TextEditHomePageBinding> {
    /**
     * Tab titles come from R.array.text_edit, and a tab's index is used directly as an index into
     * pages, so the array must not be longer than pages.
     */
    private String[] tabTitles;
    /**
     * Index of the visible page, 0 at start, and changed only in showPage.
     */
    private int currentPage;
    private BaseFragment[] pages;
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // Order must match the tab titles, because tab n shows pages[n].
        pages = new BaseFragment[]{
                TreasureBoxTextFragment.newInstance(),
                TreasureBoxInputFragment.newInstance(),
                PlainTextFragment.newInstance(),
                StyledTextFragment.newInstance()
        };
        initNavigator();
        // Marks the starting tab as selected with no scroll offset and adds only the starting
        // page; other pages are added the first time they are shown.
        if (binding.magicIndicator != null) {
            binding.magicIndicator.onPageSelected(currentPage);
            binding.magicIndicator.onPageScrolled(currentPage, 0.0f, 0);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_text_edit, pages[currentPage]).show(pages[currentPage]).commit();
        }
    }

    @Override
    public TextEditHomePageBinding inflateBinding() {
        setForceFullScreen(true);
        return TextEditHomePageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        ScreenUtils.initWindow(activity.getWindow());
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.tvSave.setOnClickListener(this::onSaveClick);
        binding.tvPreview.setOnClickListener(this::onPreviewClick);
    }

    private void onPreviewClick(View view) {
        // 预览
        ContentViewProvider contentViewProvider = (ContentViewProvider) pages[currentPage];
        final View contentView = contentViewProvider.getContentView();
        // With no content view nothing happens, and no loading dialog is shown.
        if(contentView == null) return;
        // Focus and the caret are removed so the cursor does not appear in the picture; both come
        // back in the UI callback after the write.
        contentView.clearFocus();
        if(contentView instanceof AppCompatEditText) {
            ((AppCompatEditText)contentView).setCursorVisible(false);
        }

        getPrintHelper().showLoadingDialog();

        // Rendering happens on the UI thread and the file write runs off it. Every view and
        // navigation change is posted back with runOnUiThread.
        final Bitmap bitmap = BitmapUtils.viewToBitmap(contentView);
        ThreadUtils.execute(() -> {
            // Fixed name in the app's external files root, so each preview replaces the last one.
            final File file = new File(getExternalFilesDir(null), "editable_treasure_box_print_preview.png");
            final String previewPicPath = file.getAbsolutePath();
            boolean result = BitmapUtils.saveBitmap(bitmap, previewPicPath);
            // The bitmap is stored for other screens whether or not the file write succeeded.
            PrinterSettings.previewBitmap = bitmap;
            runOnUiThread(() -> {
                getPrintHelper().dismissLoading();
                contentView.requestFocus();
                if(contentView instanceof AppCompatEditText) {
                    ((AppCompatEditText)contentView).setCursorVisible(true);
                }
                if(result) {
                    Intent intent = new Intent(activityContext, PreviewPageActivity.class);
                    // Marks a print as pending before the preview opens; onCloseClick and
                    // onBackPressed clear it.
                    PrinterSettings.pending = true;
                    intent.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
                    intent.putExtra("print_preview_pic_path", previewPicPath);
                    intent.putExtra("print_preview_pic_show", true);
                    intent.putExtra("print_do_print_error", true);
                    startActivity(intent);
                } else {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                }
            });

        });
    }

    private void onCloseClick(View view) {
        PrinterSettings.pending = false;
        finish();
    }

    /**
     * Unlike preview, the whole save runs on the UI thread with no loading dialog.
     */
    private void onSaveClick(View view) {
        //first to find current visiable fragment.
        ContentViewProvider contentViewProvider = (ContentViewProvider) pages[currentPage];
        final View contentView = contentViewProvider.getContentView();
        if(contentView == null) return;
        Context context = activityContext;
        // The cursor is hidden while the picture is taken, as for the preview.
        contentView.clearFocus();
        if(contentView instanceof AppCompatEditText) {
            ((AppCompatEditText)contentView).setCursorVisible(false);
        }
        // 保存位图，并发送一个事件
        String path = BitmapUtils.saveBitmap(
                context,
                BitmapUtils.newImagePath(),
                BitmapUtils.viewToBitmap(contentView));
        // The caret is shown again, but focus is not requested back as it is after a preview.
        if(contentView instanceof AppCompatEditText) {
            ((AppCompatEditText)contentView).setCursorVisible(true);
        }
        // Event payload is a two-element array: a tag string first, then the saved file path.
        String[] data = new String[] {"PIC_main.add",path};
        EventBus.getDefault().post(data);
        showMessage(activity, getString(R.string.pt_ft_edit_save_hint));
    }

    private void initNavigator() {
        tabTitles = getResources().getStringArray(R.array.text_edit);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A missing title array gives zero tabs instead of a null dereference.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; selection shows only through the title view's
                // selected state.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(activityContext);
                titleView.setContentView(R.layout.layout_text_edit_indicator_title);
                // View padding is in pixels, so the spacing changes with screen density.
                titleView.setPadding(20, 0, 20, 0);
                final TextView title = titleView.findViewById(R.id.tv_indicator_title);
                title.setText(tabTitles[index]);
                // Only selection changes the title; the enter and leave callbacks do nothing, so
                // there is no transition while scrolling.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setSelected(true);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // The indicator is updated before the fragment switch, and the tab index doubles
                // as the page index.
                titleView.setOnClickListener(v -> {
                    binding.magicIndicator.onPageSelected(index);
                    binding.magicIndicator.onPageScrolled(index, 0f, 0);
                    showPage(index);
                });
                return titleView;
            }
        });
        binding.magicIndicator.setNavigator(commonNavigator);
    }

    private void showPage(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index != currentPage) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(pages[currentPage]);
            // Fragments are added once and afterwards only hidden or shown, so each page keeps its
            // state while another page is visible.
            if (!pages[index].isAdded()) {
                fragmentTransaction.add(R.id.fl_text_edit, pages[index]);
            }

            // commit throws IllegalStateException if called after the activity's state was saved;
            // here the exception is only logged.
            try {
                currentPage = index;
                fragmentTransaction.show(pages[currentPage]).commit();
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after the activity has already started finishing, the same as on close.
        PrinterSettings.pending = false;
    }
}
