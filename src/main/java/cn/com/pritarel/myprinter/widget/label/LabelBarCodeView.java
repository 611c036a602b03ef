/*
 * Label element that draws its content as a barcode image stretched to fill the content view. The
 * setters only store values and refreshCode draws the code. It runs by itself only when the layout
 * changes, so after changing content, format, style or text size a caller has to call refreshCode.
 * When encoding throws, the image is hidden and a hint view in the same place is shown instead.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;

import com.google.zxing.BarcodeFormat;

import app.binding.LayoutLabelEditBarCodeIrregularBinding;

/**
 * Barcode element. Content the format cannot carry shows the "irregular barcode" hint instead.
 */
public class LabelBarCodeView extends LabelEditViewGroup {

    private final View irregularView;

    private String content = "";

    private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    private BarQRCodeEncoderUtils.BarCodeStyle barCodeStyle = BarQRCodeEncoderUtils.BarCodeStyle.bottom;

    private int textSize = 12;

    public LabelBarCodeView(Context context) {
        super(context, new ImageView(context));
        ((ImageView) contentView).setScaleType(ImageView.ScaleType.FIT_XY);
        irregularView = LayoutLabelEditBarCodeIrregularBinding.inflate(LayoutInflater.from(context), this, false).getRoot();
        irregularView.setVisibility(GONE);
        // The hint gets the same margins as the content view, so it covers the area the barcode
        // takes.
        addView(irregularView, 1, new LayoutParams((LayoutParams) getContentViewMarginParams()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            refreshCode();
        }
    }

    public void refreshCode() {
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        // Before the first layout the content view has no size, so nothing is drawn yet. onLayout
        // calls this again once it has one.
        if (width <= 0 || height <= 0) {
            return;
        }
        // textSize is taken in points and turned into millimetres (one point is about 0.3528 mm)
        // before mmToPx. At the default 12 that is about 4.23 mm.
        try {
            ((ImageView) contentView).setImageBitmap(BarQRCodeEncoderUtils.createBarCode(content, barcodeFormat,
                    width, height, (int) mmToPx(textSize * 0.3528f), 1, barCodeStyle));
            contentView.setVisibility(VISIBLE);
            irregularView.setVisibility(GONE);
        } catch (Exception e) {
            contentView.setVisibility(INVISIBLE);
            irregularView.setVisibility(VISIBLE);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarCodeStyle(BarQRCodeEncoderUtils.BarCodeStyle barCodeStyle) {
        this.barCodeStyle = barCodeStyle;
    }

    public BarQRCodeEncoderUtils.BarCodeStyle getBarCodeStyle() {
        return barCodeStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
