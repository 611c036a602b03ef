/*
 * Binds the txt variant of the document detail screen: a FrameLayout root holding a CheckBox, two
 * LinearLayout panels, a VsonPdfView, two RadioGroups and two TextViews. inflate always routes
 * through bind, which looks up the eight children by ID in a fixed order and returns a binding
 * only when every one is found. Screen code reads the public final fields directly. They are set
 * once in the private constructor and cannot be reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

/**
 * Binding for activity_scan_file_txt_detail: a document shown page by page, with the page choice
 * and print menu.
 */
public final class ScanFileTxtDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound to cb_scan_file_detail_txt_detail. A view of another class under that ID fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final CheckBox cbCurrentPage;

    /**
     * Bound to ll_scan_file_detail_font_txt_detail, the panel looked up right after the checkbox.
     */
    @NonNull
    public final LinearLayout layoutFont;

    /**
     * Bound to ll_scan_file_detail_setting_txt_detail.
     */
    @NonNull
    public final LinearLayout layoutSetting;

    /**
     * Typed as the project's VsonPdfView, so the view under pdfView_txt_detail must be of that
     * class.
     */
    @NonNull
    public final VsonPdfView pdfView;

    /**
     * Comes from the radio-group ID that contains setting. rgMenu below comes from the one without
     * it.
     */
    @NonNull
    public final RadioGroup rgSetting;

    /**
     * Bound to rgs_scan_file_detail_txt_detail. The ID has no menu in it, so tell the two groups
     * apart by the setting part.
     */
    @NonNull
    public final RadioGroup rgMenu;

    @NonNull
    public final TextView tvTotal;

    /**
     * Bound to tv_scan_file_detail_setting3_txt_detail. The ID says nothing about a range, so
     * match this field by ID when changing the layout.
     */
    @NonNull
    public final TextView tvRange;

    private ScanFileTxtDetailBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox cbCurrentPage,
            @NonNull LinearLayout layoutFont,
            @NonNull LinearLayout layoutSetting,
            @NonNull VsonPdfView pdfView,
            @NonNull RadioGroup rgSetting,
            @NonNull RadioGroup rgMenu,
            @NonNull TextView tvTotal,
            @NonNull TextView tvRange) {
        this.rootView = rootView;
        this.cbCurrentPage = cbCurrentPage;
        this.layoutFont = layoutFont;
        this.layoutSetting = layoutSetting;
        this.pdfView = pdfView;
        this.rgSetting = rgSetting;
        this.rgMenu = rgMenu;
        this.tvTotal = tvTotal;
        this.tvRange = tvRange;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanFileTxtDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanFileTxtDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout root. With attachToParent true, parent must be
        // non-null because it is used for addView.
        View root = inflater.inflate(R.layout.activity_scan_file_txt_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ScanFileTxtDetailBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in field order. The first null leaves the block with id still holding
        // that view's ID, so one missing view is reported even when several are absent. For
        // example, a layout lacking both rgs IDs would report the setting one.
        missingId: {
            id = R.id.cb_scan_file_detail_txt_detail;
            CheckBox cbCurrentPage = ViewBindings.findChildViewById(rootView, id);
            if (cbCurrentPage == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_font_txt_detail;
            LinearLayout layoutFont = ViewBindings.findChildViewById(rootView, id);
            if (layoutFont == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_setting_txt_detail;
            LinearLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutSetting == null) {
                break missingId;
            }

            id = R.id.pdfView_txt_detail;
            VsonPdfView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_setting_txt_detail;
            RadioGroup rgSetting = ViewBindings.findChildViewById(rootView, id);
            if (rgSetting == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_txt_detail;
            RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
            if (rgMenu == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_print_total_txt_detail;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_setting3_txt_detail;
            TextView tvRange = ViewBindings.findChildViewById(rootView, id);
            if (tvRange == null) {
                break missingId;
            }

            // The cast to FrameLayout runs only once all lookups pass, so a wrong root class shows
            // up as ClassCastException.
            return new ScanFileTxtDetailBinding((FrameLayout) rootView, cbCurrentPage, layoutFont, layoutSetting, pdfView, rgSetting, rgMenu, tvTotal, tvRange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
