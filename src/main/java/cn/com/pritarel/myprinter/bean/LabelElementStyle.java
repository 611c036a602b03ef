/*
 * Collects the style settings for one label element in a single mutable object: shape and line
 * style, barcode format and bar-code style, code text, font size and typeface,
 * bold/italic/underline flags, label and paper dimensions, layer index, copies, scale, rotation,
 * mirroring, border width and line offsets. It only stores values; nothing here validates ranges
 * or links fields together, so changing paperWidth does not touch labelWidth. Instances are built
 * with the implicit no-argument constructor and filled through the setters before use.
 */
package cn.com.pritarel.myprinter.bean;

import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;
import cn.com.pritarel.myprinter.widget.label.LabelEditViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelLineStyle;
import cn.com.pritarel.myprinter.widget.label.LabelShapeView;

import com.google.zxing.BarcodeFormat;

import java.util.Date;

public class LabelElementStyle {
    private LabelShapeView.ShapeStyle shapeStyle; // 绘图风格
    /**
     * Stored independently of barcodeValue; setting one leaves the other unchanged.
     */
    private String codeContent; // 一维码/二维码内容
    private String serialNo; // 流水号
    private String title; // 纸张标题
    private String codeLabel; // 标签
    private int fontSize; // 字号

 public int getFontSize() {
  return this.fontSize;
 }

 public void setFontSize(int fontSize) {
  this.fontSize = fontSize;
 }
    /**
     * labelWidth/labelHeight and paperWidth/paperHeight are separate pairs; no code here keeps the
     * label inside the paper size.
     */
    private int labelWidth; // 标签宽度
    private int labelHeight; // 标签高度
    /**
     * layerIndex is stored as given; nothing here keeps it unique among elements.
     */
    private int layerIndex; // 图层序号
    private int paperWidth; // 纸张宽度
    private int paperHeight; // 纸张高度
    /**
     * copies starts at 0 and is stored without any bounds check.
     */
    private int copies; // 打印份数
    /**
     * scale, like every numeric field without an initializer, starts at 0 until setScale is
     * called, so a style that was never configured reports a scale of 0 rather than 1.
     */
    private float scale; // 缩放
    /**
     * rotationAngle is an int with no range check; any value, including negatives or values over
     * 360, is stored as given.
     */
    private int rotationAngle; // 自定义旋转角度
    private String dateText; // 日期文本
    /**
     * The Date is kept by reference; getCreateDate returns that same instance, so mutating it
     * alters this style too.
     */
    private Date createDate; // 创建日期
    /**
     * lineStyle and the enum-typed fields stay null until set, so callers reading them from a
     * fresh instance get null.
     */
    private LabelLineStyle lineStyle; // 线条风格
    private int borderWidth; // 边框大小
    private boolean mirrored; // 是否镜像
    /**
     * Uses ZXing's BarcodeFormat enum; null until setBarcodeFormat is called.
     */
    private BarcodeFormat barcodeFormat; // 条码格式
    private BarQRCodeEncoderUtils.BarCodeStyle barcodeStyle; // 条码风格
    private int barWidth; // 条码宽度
    private String barcodeValue; // 条码/二维码内容
    /**
     * Null until setAdjustOrientation is called.
     */
    private LabelEditViewGroup.AdjustOrientation adjustOrientation; // 调整方向
    /**
     * Both offsets are explicitly initialized to 0, the same value a float field would get by
     * default.
     */
    private float offsetX = 0; // 线条横向偏移
    private float offsetY = 0; // 线条纵向偏移
    /**
     * Null until setTypeface is called; getTypeface returns the same reference that was set.
     */
    private TypefaceLibBean typeface;
    private String text;
    /**
     * The three text decoration flags start false, so a new style reports plain text unless a
     * setter turns them on.
     */
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;
    /**
     * No initializer, so line spacing is 0 until set.
     */
    private float lineSpacing;

    /**
     * 获取图形风格
     */
    public LabelShapeView.ShapeStyle getShapeStyle() {
        return shapeStyle;
    }

    /**
     * 设置图形风格
     */
    public void setShapeStyle(LabelShapeView.ShapeStyle s) {
        shapeStyle = s;
    }

    /**
     * @return int 纸张宽度
     */
    public int getPaperWidth() {
        return paperWidth;
    }

    /**
     * @return int 纸张高度
     */
    public int getPaperHeight() {
        return paperHeight;
    }

    /**是否是斜体*/
    public boolean isItalic() {
        return italic;
    }

    /**是否是镜像*/
    public boolean isMirrored() {
        return mirrored;
    }

    /**是否是粗体*/
    public boolean isBold() {
        return bold;
    }

    /**是否 有下划线*/
    public boolean isUnderline() {
        return underline;
    }

    public void setAdjustOrientation(LabelEditViewGroup.AdjustOrientation adjustOrientation) {
        this.adjustOrientation = adjustOrientation;
    }

    public void setBarcodeStyle(BarQRCodeEncoderUtils.BarCodeStyle barcodeStyle) {
        this.barcodeStyle = barcodeStyle;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }

    /**
     * Stores the caller's Date object itself, not a copy.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setLineStyle(LabelLineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    public LabelEditViewGroup.AdjustOrientation getAdjustOrientation() {
        return this.adjustOrientation;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public BarQRCodeEncoderUtils.BarCodeStyle getBarcodeStyle() {
        return this.barcodeStyle;
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.barcodeFormat;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public String getText() {
        return this.text;
    }

    public void setCodeLabel(String codeLabel) {
        this.codeLabel = codeLabel;
    }

    public int getBarWidth() {
        return this.barWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getBarcodeValue() {
        return this.barcodeValue;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public String getDateText() {
        return this.dateText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given TypefaceLibBean reference directly into the typeface field.
     */
    public void setTypeface(TypefaceLibBean typefaceLibBean) {
        this.typeface = typefaceLibBean;
    }

    public int getLabelWidth() {
        return this.labelWidth;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public int getLayerIndex() {
        return this.layerIndex;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public int getLabelHeight() {
        return this.labelHeight;
    }

    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public LabelLineStyle getLineStyle() {
        return this.lineStyle;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public String getCodeContent() {
        return this.codeContent;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public int getRotationAngle() {
        return this.rotationAngle;
    }

    public String getCodeLabel() {
        return this.codeLabel;
    }

    public float getScale() {
        return this.scale;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public int getCopies() {
        return this.copies;
    }

    public String getTitle() {
        return this.title;
    }

    public TypefaceLibBean getTypeface() {
        return this.typeface;
    }
}
