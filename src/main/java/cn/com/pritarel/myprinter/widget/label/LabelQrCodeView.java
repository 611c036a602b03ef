/*
 * 2D code element that rebuilds its bitmap from content and barcodeFormat whenever layout changes
 * the element's bounds. The code is encoded as a square whose side is the smaller content
 * dimension. The setters do not redraw, so callers call refreshCode after them.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;

import com.google.zxing.BarcodeFormat;

/**
 * 2D code element (QR, PDF417, Data Matrix, Aztec); it keeps its aspect ratio when resized.
 */
public class LabelQrCodeView extends LabelEditViewGroup {

    private String content = "";

    private BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

    public LabelQrCodeView(Context context) {
        super(context, new ImageView(context));
    }

    @Override
    public AdjustOrientation getResizeMode() {
        return AdjustOrientation.ratio;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Encoding only when the bounds changed avoids re-encoding on every layout pass.
        if (changed) {
            refreshCode();
        }
    }

    public void refreshCode() {
        int size = Math.min(contentView.getWidth(), contentView.getHeight());
        // Before the first layout the content view has zero size, so there is nothing to encode
        // yet.
        if (size <= 0) {
            return;
        }
        // Any exception from the encoder clears the image instead of leaving the previous code on
        // screen.
        try {
            ((ImageView) contentView).setImageBitmap(BarQRCodeEncoderUtils.createQrCode(content, barcodeFormat, size));
        } catch (Exception e) {
            ((ImageView) contentView).setImageBitmap(null);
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
}
