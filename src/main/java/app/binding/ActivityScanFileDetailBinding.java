/*
 * Binds sixteen child views of the activity_scan_file_detail layout, rooted at a FrameLayout, to
 * typed public fields. Either inflate overload builds the tree and passes its root to bind. bind
 * resolves every view by ID in one fixed order, then either returns a binding with every field set
 * or throws, naming the first ID it could not find. The views include a check box, a FrameLayout
 * container, a VsonPdfView, two ImageViews, a LinearLayout, two RadioGroups with five
 * RadioButtons, a TitleBar and two TextViews. Nothing is shared between instances; each bind call
 * creates its own binding over the tree it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

import com.hjq.bar.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 布局：{@link FrameLayout}
 */
public final class ActivityScanFileDetailBinding implements ViewBinding {
    /**
     * Private root, reached through getRoot; every public field below is final and non-null once
     * bind has returned.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckBox cbScanFileDetailPdfDetail;

    @NonNull
    public final FrameLayout containerPdfDetail;

    @NonNull
    public final ImageView ivScanFileDetailLeftPdfDetail;

    @NonNull
    public final ImageView ivScanFileDetailRightPdfDetail;

    @NonNull
    public final LinearLayout llScanFileDetailSettingPdfDetail;

    @NonNull
    public final VsonPdfView pdfViewPdfDetail;

    /**
     * Each of the five radio buttons is kept as its own field alongside both RadioGroup fields, so
     * a caller can reach a button directly without searching a group for it.
     */
    @NonNull
    public final RadioButton rb1ScanFileDetailPdfDetail;

    @NonNull
    public final RadioButton rb2ScanFileDetailPdfDetail;

    @NonNull
    public final RadioButton rbScanFileDetailSetting1PdfDetail;

    @NonNull
    public final RadioButton rbScanFileDetailSetting2PdfDetail;

    @NonNull
    public final RadioButton rbScanFileDetailSetting3PdfDetail;

    @NonNull
    public final RadioGroup rgsScanFileDetailPdfDetail;

    @NonNull
    public final RadioGroup rgsScanFileDetailSettingPdfDetail;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvScanFileDetailPrintTotalPdfDetail;

    @NonNull
    public final TextView tvScanFileDetailSetting3PdfDetail;

    /**
     * Private, so the only way to get an instance is bind, which passes views it has already
     * checked against null. Parameters follow the field order. Several share a type: two
     * ImageViews, five RadioButtons, two RadioGroups and two TextViews. Swapping two of them would
     * still compile but would bind the wrong view.
     */
    private ActivityScanFileDetailBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox cbScanFileDetailPdfDetail,
            @NonNull FrameLayout containerPdfDetail,
            @NonNull ImageView ivScanFileDetailLeftPdfDetail,
            @NonNull ImageView ivScanFileDetailRightPdfDetail,
            @NonNull LinearLayout llScanFileDetailSettingPdfDetail,
            @NonNull VsonPdfView pdfViewPdfDetail,
            @NonNull RadioButton rb1ScanFileDetailPdfDetail,
            @NonNull RadioButton rb2ScanFileDetailPdfDetail,
            @NonNull RadioButton rbScanFileDetailSetting1PdfDetail,
            @NonNull RadioButton rbScanFileDetailSetting2PdfDetail,
            @NonNull RadioButton rbScanFileDetailSetting3PdfDetail,
            @NonNull RadioGroup rgsScanFileDetailPdfDetail,
            @NonNull RadioGroup rgsScanFileDetailSettingPdfDetail,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvScanFileDetailPrintTotalPdfDetail,
            @NonNull TextView tvScanFileDetailSetting3PdfDetail) {
        this.rootView = rootView;
        this.cbScanFileDetailPdfDetail = cbScanFileDetailPdfDetail;
        this.containerPdfDetail = containerPdfDetail;
        this.ivScanFileDetailLeftPdfDetail = ivScanFileDetailLeftPdfDetail;
        this.ivScanFileDetailRightPdfDetail = ivScanFileDetailRightPdfDetail;
        this.llScanFileDetailSettingPdfDetail = llScanFileDetailSettingPdfDetail;
        this.pdfViewPdfDetail = pdfViewPdfDetail;
        this.rb1ScanFileDetailPdfDetail = rb1ScanFileDetailPdfDetail;
        this.rb2ScanFileDetailPdfDetail = rb2ScanFileDetailPdfDetail;
        this.rbScanFileDetailSetting1PdfDetail = rbScanFileDetailSetting1PdfDetail;
        this.rbScanFileDetailSetting2PdfDetail = rbScanFileDetailSetting2PdfDetail;
        this.rbScanFileDetailSetting3PdfDetail = rbScanFileDetailSetting3PdfDetail;
        this.rgsScanFileDetailPdfDetail = rgsScanFileDetailPdfDetail;
        this.rgsScanFileDetailSettingPdfDetail = rgsScanFileDetailSettingPdfDetail;
        this.titleBar = titleBar;
        this.tvScanFileDetailPrintTotalPdfDetail = tvScanFileDetailPrintTotalPdfDetail;
        this.tvScanFileDetailSetting3PdfDetail = tvScanFileDetailSetting3PdfDetail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanFileDetailBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so a break on null leaves it holding the first ID
        // whose view is absent. For example, if only the PDF view is missing, the break happens
        // after six lookups and the exception names pdfView_pdf_detail. Later views are then never
        // searched for.
        missingId: {
            id = R.id.cb_scan_file_detail_pdf_detail;
            // Each cast like this one throws ClassCastException instead of breaking when a view
            // exists under the ID but has a different class.
            CheckBox cbScanFileDetailPdfDetail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbScanFileDetailPdfDetail == null) {
                break missingId;
            }

            id = R.id.container_pdf_detail;
            FrameLayout containerPdfDetail = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerPdfDetail == null) {
                break missingId;
            }

            id = R.id.iv_scan_file_detail_left_pdf_detail;
            ImageView ivScanFileDetailLeftPdfDetail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivScanFileDetailLeftPdfDetail == null) {
                break missingId;
            }

            id = R.id.iv_scan_file_detail_right_pdf_detail;
            ImageView ivScanFileDetailRightPdfDetail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivScanFileDetailRightPdfDetail == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_setting_pdf_detail;
            LinearLayout llScanFileDetailSettingPdfDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llScanFileDetailSettingPdfDetail == null) {
                break missingId;
            }

            id = R.id.pdfView_pdf_detail;
            // The view found under this ID must be a VsonPdfView or a subclass of it, or the cast
            // fails.
            VsonPdfView pdfViewPdfDetail = (VsonPdfView) ViewBindings.findChildViewById(rootView, id);
            if (pdfViewPdfDetail == null) {
                break missingId;
            }

            id = R.id.rb1_scan_file_detail_pdf_detail;
            // The five RadioButton lookups run in the same order as the fields. Each has its own
            // ID, so a missing button is reported by name rather than as a missing group.
            RadioButton rb1ScanFileDetailPdfDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rb1ScanFileDetailPdfDetail == null) {
                break missingId;
            }

            id = R.id.rb2_scan_file_detail_pdf_detail;
            RadioButton rb2ScanFileDetailPdfDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rb2ScanFileDetailPdfDetail == null) {
                break missingId;
            }

            id = R.id.rb_scan_file_detail_setting1_pdf_detail;
            RadioButton rbScanFileDetailSetting1PdfDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbScanFileDetailSetting1PdfDetail == null) {
                break missingId;
            }

            id = R.id.rb_scan_file_detail_setting2_pdf_detail;
            RadioButton rbScanFileDetailSetting2PdfDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbScanFileDetailSetting2PdfDetail == null) {
                break missingId;
            }

            id = R.id.rb_scan_file_detail_setting3_pdf_detail;
            RadioButton rbScanFileDetailSetting3PdfDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (rbScanFileDetailSetting3PdfDetail == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_pdf_detail;
            RadioGroup rgsScanFileDetailPdfDetail = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgsScanFileDetailPdfDetail == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_setting_pdf_detail;
            RadioGroup rgsScanFileDetailSettingPdfDetail = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (rgsScanFileDetailSettingPdfDetail == null) {
                break missingId;
            }

            // R.id.titleBar is also read by ActivityMyWriterWorksBinding, so this ID name is
            // shared across layouts.
            id = R.id.titleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_print_total_pdf_detail;
            TextView tvScanFileDetailPrintTotalPdfDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScanFileDetailPrintTotalPdfDetail == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_setting3_pdf_detail;
            TextView tvScanFileDetailSetting3PdfDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScanFileDetailSetting3PdfDetail == null) {
                break missingId;
            }

            // Arguments must stay in the constructor's parameter order; most neighbours share a
            // type, so the compiler cannot catch a swap.
            return new ActivityScanFileDetailBinding((FrameLayout) rootView, cbScanFileDetailPdfDetail, containerPdfDetail, ivScanFileDetailLeftPdfDetail, ivScanFileDetailRightPdfDetail, llScanFileDetailSettingPdfDetail, pdfViewPdfDetail, rb1ScanFileDetailPdfDetail, rb2ScanFileDetailPdfDetail, rbScanFileDetailSetting1PdfDetail, rbScanFileDetailSetting2PdfDetail, rbScanFileDetailSetting3PdfDetail, rgsScanFileDetailPdfDetail, rgsScanFileDetailSettingPdfDetail, titleBar, tvScanFileDetailPrintTotalPdfDetail, tvScanFileDetailSetting3PdfDetail);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // package:type/entry form, for example a name ending in id/titleBar, so the message shows
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityScanFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes have no parent to resolve
        // against and are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanFileDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here so the inflater only borrows parent for layout parameters.
        // The root is added afterwards, which throws NullPointerException if parent is null while
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_scan_file_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
