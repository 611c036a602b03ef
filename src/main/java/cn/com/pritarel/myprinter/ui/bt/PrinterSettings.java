/*
 * Holds process-wide printer state in static fields that connection, label and print code read and
 * write directly. Derived values such as heat time, paper offset and dot bytes are computed on
 * each call from the current model, print width and label fields, so they change as soon as those
 * fields do. resetConnection and resetLabel each clear a separate group of fields, and both put
 * lineSpacing back to 2.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.widget.dialog.PrintState;

public class PrinterSettings {

    public static int baseWidth = 48;
    public static int printWidth = 384;

    public static final String DEFAULT_MODEL = "9512";

    public static boolean wideHead = false;
    public static int labelWidth = 48;
    public static int lineSpacing = 2;
    public static int marginDots = 25;
    public static Constant.LabelPaperType labelPaperType = Constant.LabelPaperType.continuous;
    public static float labelSize = 8.5f;
    public static boolean blackMark = false;
    public static int mediaType;
    public static int density;
    public static int printSpeed;
    public static int copies;
    public static int darkness;
    public static int offset;
    public static boolean skipCheck = false;
    public static Bitmap previewBitmap;
    public static String model;

    public static boolean autoConnect = true;
    public static boolean hasLabel;
    public static boolean dirty;
    public static boolean enabled;
    public static boolean ready;
    public static boolean pending;
    public static String lastDevice 				= null;
    public static String modelAlt;

    /**
     * Returns 12 only when printWidth is exactly 576; any other width gives 8, including 0 after
     * resetConnection.
     */
    public static int getDotBytes() {
        return printWidth == 576 ? 12 : 8;
    }

    /**
     * Example: model "9509" with the default labelSize of 8.5 gives -4. Model "9510" gives 10 on
     * continuous paper and 0 on gap paper, and an empty or null model gives 0.
     */
    public static int getPaperOffset() {
        if (TextUtils.isEmpty(model)) {
            return 0;
        }

        switch (model) {
            case "9509":
                return labelSize == 8.5f ? -4 : 0;
            case "9510":
                return labelPaperType == Constant.LabelPaperType.gap ? 0 : 10;
            default:
                return 0;
        }

    }

    /**
     * An unset model is checked first and returns 180. Gap paper then returns 0 for every model.
     * For "9509" the value follows the width: 8 * 5 = 40 at most widths, 12 * 5 = 60 at 576.
     */
    public static int getHeatTime() {
        if (TextUtils.isEmpty(model))
            return 180;
        if (labelPaperType == Constant.LabelPaperType.gap)
            return 0;
        switch (model) {
            case "9501":
                return 120;
            case "9508":
                return 80;
            case "9503":
                return 80;
            case "9509":
                return getDotBytes() * 5;
            case "9510":
                return 100;
            case "9516":
                return 140;
            case "9520":
                return 200;
            case "9512":
                return 140;
            default:
                return 180;
        }
    }

    /**
     * True only when either model or modelAlt is "9520" and the width is 576.
     */
    public static boolean isFullWidth() {
        return isModel9520() && 576 == printWidth;
    }

    public static boolean isModel9520() {
        return "9520".equals(modelAlt) || "9520".equals(model);
    }

    /**
     * Turned (blackMark) labels run along one edge of the head, so their image is placed on the
     * left instead of centred.
     */
    public static boolean isAlignLeft() {
        return blackMark;
    }

    /**
     * Clears state tied to the connected device. Afterwards autoConnect is false, and getDotBytes
     * returns 8 until printWidth is set again.
     */
    public static void resetConnection() {
        printWidth = 0;
        model = null;
        lastDevice = null;
        autoConnect = false;
        density = 0;
        mediaType = 0;
        PrintState.lastTime = 0;
        lineSpacing = 2;
    }

    /**
     * Puts the label fields back to their initial values and clears modelAlt, which also changes
     * what isModel9520 reports.
     */
    public static void resetLabel() {
        hasLabel = false;
        labelWidth = 48;
        marginDots = 25;
        labelPaperType = Constant.LabelPaperType.continuous;
        labelSize = 8.5f;
        blackMark = false;
        ready = false;
        dirty = false;
        enabled = false;
        modelAlt = null;
        lineSpacing = 2;
    }

}
