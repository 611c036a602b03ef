/*
 * Describes one element placed on a print layout: its type, width, content text, font, size,
 * rotation, line spacing, creation time, owning template id and a uuid. The full constructor
 * copies every value as given. The three shorter ones strip each '#' from content and set scale
 * from DensityUtils.getDensity on the application context.
 */
package cn.com.pritarel.myprinter.bean;

import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.DensityUtils;

public class PrintElement {
    private String uuid;

    private int type;

    private int width;

    private long createTime;

    private String content;

    private String fontName;

    private int fontSize;

    /**
     * The shorter constructors set this from DensityUtils.getDensity, while the full constructor
     * and setScale take any value.
     */
    private float scale;

    private int rotation;

    /**
     * Boxed, so it is null when no template is set, and the shorter constructors leave it null.
     */
    private Long templateId;

    private int lineSpacing;

    /**
     * Argument order differs from the fields: lineSpacing and rotation come before uuid, with
     * scale and fontSize last. Content is stored unchanged, '#' included.
     */
    public PrintElement(Long templateId, int type, int width, long createTime, String content, String fontName, int lineSpacing, int rotation,
            String uuid, float scale, int fontSize) {
        this.templateId = templateId;
        this.type = type;
        this.width = width;
        this.createTime = createTime;
        this.content = content;
        this.fontName = fontName;
        this.lineSpacing = lineSpacing;
        this.rotation = rotation;
        this.uuid = uuid;
        this.scale = scale;
        this.fontSize = fontSize;
    }

    public PrintElement() {
    }

    /**
     * Generates a fresh uuid. content must be non-null, since contains is called on it, and every
     * '#' is removed, so "A#1#" becomes "A1". rotation, lineSpacing and templateId stay 0, 0 and
     * null.
     */
    public PrintElement(int type, int width, long createTime, String content, String fontName, int fontSize) {
        this.uuid = CommonUtils.generateUuid();
        this.type = type;
        this.width = width;
        this.createTime = createTime;
        this.content = content.contains("#") ? content.replace("#","") : content;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.scale = DensityUtils.getDensity(AppContext.getInstance());
    }

    /**
     * Same as the constructor above except that the caller-supplied uuid is kept instead of a
     * generated one.
     */
    public PrintElement(String uuid, int type, int width, long createTime, String content, String fontName, int fontSize) {
        this.uuid = uuid;
        this.type = type;
        this.width = width;
        this.createTime = createTime;
        this.fontSize = fontSize;
        this.content = content.contains("#") ? content.replace("#","") : content;
        this.fontName = fontName;
        this.scale = DensityUtils.getDensity(AppContext.getInstance());
    }

    /**
     * Differs from the six-argument constructor only by rotation, which sits before fontSize;
     * swapping the two ints still compiles and mixes their values.
     */
    public PrintElement(int type, int width, long createTime, String content, String fontName,int rotation, int fontSize) {
        this.uuid = CommonUtils.generateUuid();
        this.type = type;
        this.width = width;
        this.createTime = createTime;
        this.fontSize = fontSize;
        this.content = content.contains("#") ? content.replace("#","") : content;
        this.fontName = fontName;
        this.rotation = rotation;
        this.scale = DensityUtils.getDensity(AppContext.getInstance());
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getWidth() {
        return this.width;
    }

    public String getContent() {
        return this.content;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getRotation() {
        return this.rotation;
    }

    public String getFontName() {
        return this.fontName;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public float getScale() {
        return this.scale;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getType() {
        return this.type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Stores content as given, and unlike the shorter constructors does not strip '#'.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
