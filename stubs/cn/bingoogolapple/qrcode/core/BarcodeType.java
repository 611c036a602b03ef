package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGAQRCode's BarcodeType (cn.bingoogolapple:bga-qrcode-zxing, not served): which
 * codes a scan looks for.
 */
public enum BarcodeType {
    ALL, ONLY_QR_CODE
}
