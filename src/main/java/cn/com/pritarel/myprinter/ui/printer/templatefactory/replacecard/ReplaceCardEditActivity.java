/*
 * Builds a replace-card image from the user's form input and opens it in the print preview. The
 * style index comes from the launch intent, or from saved state on recreation, and picks one of
 * three card layouts. On preview, the entered text and checkbox states are copied into a detached
 * copy of that layout. The layout is rendered to a bitmap and saved as a PNG in the app's external
 * pictures directory. Only after a successful save is PreviewPageActivity started with that file
 * path.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.replacecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import java.io.File;

import app.binding.ActivityReplaceCardEditBinding;

public class ReplaceCardEditActivity extends BaseActivity<ActivityReplaceCardEditBinding> {

    private int styleIndex;

    /**
     * styleIndex selects an entry here, so it has to be 0, 1 or 2.
     */
    private int[] styleLayouts = {
            R.layout.layout_replace_card_template_style_01,
            R.layout.layout_replace_card_template_style_02,
            R.layout.layout_replace_card_template_style_03
    };

    @Override
    public ActivityReplaceCardEditBinding inflateBinding() {
        return ActivityReplaceCardEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnPreview.setOnClickListener(this::onPreviewClick);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra gives 0, the first style.
                styleIndex = intent.getIntExtra("replace_card_style", 0);
            }
        } else {
            // Restored under the same key that onSaveInstanceState writes.
            styleIndex = savedInstanceState.getInt("mReplaceCardStyle");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("mReplaceCardStyle", styleIndex);
        super.onSaveInstanceState(outState);
    }

    private Bitmap createCardBitmap(int layoutRes) {
        // The view is inflated without a parent, so it is never shown on screen and exists only to
        // be drawn into the bitmap.
        View viewToBitmap = LayoutInflater.from(this).inflate(layoutRes, null, false);
        TextView tvTaoBaoId = viewToBitmap.findViewById(R.id.tv_taobao_id);
        TextView tvOrderNumber = viewToBitmap.findViewById(R.id.tv_order_number);
        TextView tvName = viewToBitmap.findViewById(R.id.tv_name);
        TextView tvContact = viewToBitmap.findViewById(R.id.tv_contact);
        ImageView ivReturn = viewToBitmap.findViewById(R.id.iv_return);
        ImageView ivReplace = viewToBitmap.findViewById(R.id.iv_replace);
        TextView tvReason = viewToBitmap.findViewById(R.id.tv_replace_reason);
        TextView tvAddress = viewToBitmap.findViewById(R.id.tv_address);

        tvTaoBaoId.setText(getTrimmedText(binding.etTaobaoId));
        tvOrderNumber.setText(getTrimmedText(binding.etOrderNumber));
        tvName.setText(getTrimmedText(binding.etName));
        tvContact.setText(getTrimmedText(binding.etContact));
        // Each checkbox is drawn as a selected or normal box icon, because the card is an image
        // and has no real controls.
        ivReturn.setImageResource(binding.cbReturn.isChecked() ? R.mipmap.ic_box_selected : R.mipmap.ic_box_normal);
        ivReplace.setImageResource(binding.cbReplace.isChecked() ? R.mipmap.ic_box_selected : R.mipmap.ic_box_normal);
        tvReason.setText(getTrimmedText(binding.etReplaceReason));
        tvAddress.setText(getTrimmedText(binding.etAddress));
        return BitmapUtils.viewToBitmap(viewToBitmap);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPreviewClick(View view) {
        // The file name is fixed, so each preview overwrites the previous image.
        String filePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "replace_card_print_preview.png").getAbsolutePath();
        // When saving fails, nothing happens and the preview is not opened.
        if (BitmapUtils.saveBitmap(createCardBitmap(styleLayouts[styleIndex]), filePath)) {
            Intent intent = new Intent(this, PreviewPageActivity.class);
            intent.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
            // No picShow flag is sent, so the preview screen decodes this file rather than reading
            // the shared bitmap.
            intent.putExtra("print_preview_pic_path", filePath);
            startActivity(intent);
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
