/*
 * Decodes a whole NV21 frame with a new ZXing MultiFormatReader, adding the QR-only format hint to
 * the given hints, and gives null when nothing is read.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for BGAQRCode's ZXingView (not served): decodes the camera frames with ZXing.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
        if (hints != null) decodeHints.putAll(hints);
        if (barcodeType == BarcodeType.ONLY_QR_CODE) {
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), decodeHints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
