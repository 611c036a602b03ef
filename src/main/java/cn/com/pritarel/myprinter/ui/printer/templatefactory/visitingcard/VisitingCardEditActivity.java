/*
 * Collects visiting card details, a QR code image and a logo image from the user, then draws them
 * into one of three card templates and opens the print preview. Tapping either image records which
 * slot is being filled in pickTarget and opens the image picker. A picked image goes through a
 * square UCrop step whose output file name depends on that slot, and the cropped file is decoded
 * into qrCodeBitmap or logoBitmap. On recreation only the style, the slot and whether each image
 * exists are restored, and the images are decoded again from the crop files. Print preview renders
 * the chosen template to a PNG and passes its path to PreviewPageActivity.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.visitingcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.PathUtils;

import com.yalantis.ucrop.UCrop;

import app.binding.VisitingCardEditBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Objects;

public class VisitingCardEditActivity extends BaseActivity<VisitingCardEditBinding> {
    private static final String TAG = "VisitingCardEditActivity";
    /**
     * Index into templateLayouts taken from the "visiting_card_style" extra, so it must be 0, 1 or
     * 2; style 0 also hides the title bar.
     */
    private int templateStyle;
    /**
     * Both images stay null until a crop finishes or they are restored, and are copied into the
     * template as they are, null included.
     */
    private Bitmap qrCodeBitmap;
    private Bitmap logoBitmap;

    /**
     * Order matters: position n is the layout used for templateStyle n.
     */
    private int[] templateLayouts = {
            R.layout.layout_visiting_card_template_style_01,
            R.layout.layout_visiting_card_template_style_02,
            R.layout.layout_visiting_card_template_style_03,
    };

    /**
     * 0:二维码
     * 1:logo
     */
    private int pickTarget = 0;
    /**
     * Every value other than QR_CODE_TARGET is handled as the logo slot, both when naming the crop
     * file and when storing the result.
     */
    private static final int QR_CODE_TARGET = 0;
    private static final int LOGO_TARGET = 1;

    /**
     * The outcome arrives in onActivityResult, which handles request codes 6001 and 6002 as picker
     * results.
     */
    private void showImageChooser() {
        new ImagePicker(activity).pick();
    }

    /**
     * Inflates a fresh, unattached copy of the template on each call and fills it from the current
     * images and trimmed form fields, so the picture matches the form at the moment of the call.
     */
    private Bitmap createPrintBitmap(@LayoutRes int layout) {
        View contentView = LayoutInflater.from(this).inflate(layout, null, false);
        ImageView mIvQrCoe = (ImageView) contentView.findViewById(R.id.iv_qr_code);
        CircleImageView mCivLogo = (CircleImageView) contentView.findViewById(R.id.civ_logo);
        TextView mTvName = (TextView) contentView.findViewById(R.id.tv_name);
        TextView mTvPositon = (TextView) contentView.findViewById(R.id.tv_positon);
        TextView mTvCompany = (TextView) contentView.findViewById(R.id.tv_company);
        TextView mTvPhone = (TextView) contentView.findViewById(R.id.tv_phone);
        TextView mTvUrl = (TextView) contentView.findViewById(R.id.tv_url);
        TextView mTvEmail = (TextView) contentView.findViewById(R.id.tv_email);
        TextView mTvAddress = (TextView) contentView.findViewById(R.id.tv_address);

        mIvQrCoe.setImageBitmap(qrCodeBitmap);
        mCivLogo.setImageBitmap(logoBitmap);
        mTvName.setText(getTrimmedText(binding.etName));
        mTvPositon.setText(getTrimmedText(binding.etPosition));
        mTvCompany.setText(getTrimmedText(binding.etCompany));
        mTvPhone.setText(getTrimmedText(binding.etPhone));
        mTvUrl.setText(getTrimmedText(binding.etUrl));
        mTvEmail.setText(getTrimmedText(binding.etEmail));
        mTvAddress.setText(getTrimmedText(binding.etAddress));
        return BitmapUtils.viewToBitmap(contentView);
    }


    private void onBackClick(View view) {
        finish();
    }

    private void onPrintPreviewClick(View view) {
        // Fixed name in the app's pictures folder, so each preview overwrites the previous one.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "visiting_card_print_preview.png");
        String previewPicPath = file.getAbsolutePath();
        Bitmap printPreviewBitmap = createPrintBitmap(templateLayouts[templateStyle]);
        boolean saveResult = BitmapUtils.saveBitmap(printPreviewBitmap, previewPicPath);
        // The preview screen opens only when the PNG was written.
        if (saveResult) {
            Intent intent = new Intent(this, PreviewPageActivity.class);
            intent.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
            intent.putExtra("print_preview_pic_path", previewPicPath);
            startActivity(intent);
        }
    }

    private void onQrCodeClick(View view) {
        pickTarget = QR_CODE_TARGET;
        showImageChooser();
    }

    private void onLogoClick(View view) {
        pickTarget = LOGO_TARGET;
        showImageChooser();
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public VisitingCardEditBinding inflateBinding() {
        return VisitingCardEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnPrintPreview.setOnClickListener(this::onPrintPreviewClick);
        binding.ivQrCode.setOnClickListener(this::onQrCodeClick);// 二维码
        binding.ivLogo.setOnClickListener(this::onLogoClick);// logo
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // A fresh start reads the style from the launching intent; a recreation reads the keys
        // written by onSaveInstanceState, which must use the same names.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                templateStyle = intent.getExtras().getInt("visiting_card_style");
            }
        } else {
            templateStyle = savedInstanceState.getInt("mVistingCardStyle");
            pickTarget = savedInstanceState.getInt("pickTarget", QR_CODE_TARGET);
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The decoded image is also placed on the form's image view, so the form shows what
            // the print will use.
            if (savedInstanceState.getBoolean("hasQrCode")) {
                qrCodeBitmap = BitmapFactory.decodeFile(new File(picturesDir, "visiting_card_qrcode.jpg").getAbsolutePath());
                binding.ivQrCode.setImageBitmap(qrCodeBitmap);
            }
            if (savedInstanceState.getBoolean("hasLogo")) {
                logoBitmap = BitmapFactory.decodeFile(new File(picturesDir, "visiting_card_logo.jpg").getAbsolutePath());
                binding.ivLogo.setImageBitmap(logoBitmap);
            }
        }

        if (0 == templateStyle) {
            getPrintHelper().goneView(binding.titleBar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera or gallery result with data and a Uri moves on to cropping; a cancelled result
        // or a null Uri leaves the images unchanged.
        if (requestCode == 6001 || requestCode == 6002) {
            // 拍照或相册选图返回
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = ImagePicker.getResultUri(requestCode, data);
                if (uri != null) {
                    startCrop(uri);
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            String path = PathUtils.getPath(resultUri);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (pickTarget == QR_CODE_TARGET) {
                qrCodeBitmap = bitmap;
                binding.ivQrCode.setImageBitmap(bitmap);
            } else {
                logoBitmap = bitmap;
                binding.ivLogo.setImageBitmap(bitmap);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            showToast(Objects.toString(UCrop.getError(data)));
        }
    }

    private void startCrop(Uri uri) {
        int whiteColor = ContextCompat.getColor(this, R.color.white);
        int blackColor = ContextCompat.getColor(this,R.color.black);
        int transparentColor = ContextCompat.getColor(this, R.color.transparent);
        // These names are the same ones initParams reads back after recreation, so restoring
        // depends on them staying in step.
        String cropName = pickTarget == QR_CODE_TARGET ? "visiting_card_qrcode.jpg" : "visiting_card_logo.jpg";
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), cropName);

        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        // Square output suits both the QR code and the round logo view.
        uCrop.withAspectRatio(1, 1);
        options.setAllowedGestures(3, 0, 3);
        options.setToolbarTitle(getString(R.string.ucrop_pic));
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(5);
        options.setMaxScaleMultiplier(3f);
        options.setHideBottomControls(true);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);
        options.setToolbarWidgetColor(whiteColor);
        // The area outside the crop frame is not dimmed.
        options.setDimmedLayerColor(transparentColor);
        options.setToolbarColor(blackColor);
        options.setCropGridColor(whiteColor);
        options.setCropFrameColor(whiteColor);
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Read back in initParams when the activity is recreated.
        outState.putInt("mVistingCardStyle", templateStyle);
        outState.putInt("pickTarget", pickTarget);
        // Bitmaps are not put in the bundle; these flags tell initParams whether to decode the
        // crop files again.
        outState.putBoolean("hasQrCode", qrCodeBitmap != null);
        outState.putBoolean("hasLogo", logoBitmap != null);
        super.onSaveInstanceState(outState);
    }
}
