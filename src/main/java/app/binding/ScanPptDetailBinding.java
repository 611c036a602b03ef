/*
 * Binds the ppt variant of the document detail screen: a FrameLayout root with a CheckBox, two
 * LinearLayout panels, a VsonPdfView, two RadioGroups and two TextViews. inflate always ends in
 * bind, which resolves the eight children by ID and builds the binding only when all are present.
 * Otherwise it throws NullPointerException naming the first absent ID. Here the menu group is
 * looked up before the setting group, the reverse of the txt and word variants.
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
 * Binding for activity_scan_file_ppt_detail: a document shown page by page, with the page choice
 * and print menu.
 */
public final class ScanPptDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound to cb_scan_file_detail_ppt_detail. A view of another class under it fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final CheckBox cbPrintCurrent;

    /**
     * rb2Panel is bound to the font ID, ll_scan_file_detail_font_ppt_detail.
     */
    @NonNull
    public final LinearLayout rb2Panel;

    /**
     * rb1Panel is bound to the setting ID, ll_scan_file_detail_setting_ppt_detail, and is looked
     * up after rb2Panel.
     */
    @NonNull
    public final LinearLayout rb1Panel;

    /**
     * Must be the project's VsonPdfView, bound to pdfView_ppt_detail.
     */
    @NonNull
    public final VsonPdfView pdfView;

    /**
     * Bound to rgs_scan_file_detail_ppt_detail, the radio-group ID without setting.
     */
    @NonNull
    public final RadioGroup rgPrintMenu;

    /**
     * Bound to rgs_scan_file_detail_setting_ppt_detail.
     */
    @NonNull
    public final RadioGroup rgPrintSetting;

    @NonNull
    public final TextView tvPrintTotal;

    /**
     * Bound to tv_scan_file_detail_setting3_ppt_detail. The ID has no range in it, so match by ID.
     */
    @NonNull
    public final TextView tvPageRange;

    private ScanPptDetailBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox cbPrintCurrent,
            @NonNull LinearLayout rb2Panel,
            @NonNull LinearLayout rb1Panel,
            @NonNull VsonPdfView pdfView,
            @NonNull RadioGroup rgPrintMenu,
            @NonNull RadioGroup rgPrintSetting,
            @NonNull TextView tvPrintTotal,
            @NonNull TextView tvPageRange) {
        this.rootView = rootView;
        this.cbPrintCurrent = cbPrintCurrent;
        this.rb2Panel = rb2Panel;
        this.rb1Panel = rb1Panel;
        this.pdfView = pdfView;
        this.rgPrintMenu = rgPrintMenu;
        this.rgPrintSetting = rgPrintSetting;
        this.tvPrintTotal = tvPrintTotal;
        this.tvPageRange = tvPageRange;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanPptDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanPptDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root rather than parent. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_scan_file_ppt_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ScanPptDetailBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run checkbox, font panel, setting panel, pdf view, then menu group before
        // setting group. If both radio groups were missing, the exception would name
        // rgs_scan_file_detail_ppt_detail. The same gap in the txt variant names the setting
        // group.
        missingId: {
            id = R.id.cb_scan_file_detail_ppt_detail;
            CheckBox cbPrintCurrent = ViewBindings.findChildViewById(rootView, id);
            if (cbPrintCurrent == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_font_ppt_detail;
            LinearLayout rb2Panel = ViewBindings.findChildViewById(rootView, id);
            if (rb2Panel == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_setting_ppt_detail;
            LinearLayout rb1Panel = ViewBindings.findChildViewById(rootView, id);
            if (rb1Panel == null) {
                break missingId;
            }

            id = R.id.pdfView_ppt_detail;
            VsonPdfView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_ppt_detail;
            RadioGroup rgPrintMenu = ViewBindings.findChildViewById(rootView, id);
            if (rgPrintMenu == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_setting_ppt_detail;
            RadioGroup rgPrintSetting = ViewBindings.findChildViewById(rootView, id);
            if (rgPrintSetting == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_print_total_ppt_detail;
            TextView tvPrintTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintTotal == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_setting3_ppt_detail;
            TextView tvPageRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPageRange == null) {
                break missingId;
            }

            // The FrameLayout cast runs last, after every lookup, so a wrong root class surfaces
            // as ClassCastException.
            return new ScanPptDetailBinding((FrameLayout) rootView, cbPrintCurrent, rb2Panel, rb1Panel, pdfView, rgPrintMenu, rgPrintSetting, tvPrintTotal, tvPageRange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
