/*
 * Describes one element placed on a label: identity, text content, position, box size, rotation,
 * font name, a creation timestamp and a visibility flag. Fields are public and are also exposed
 * through getters and setters, so code may read or write them either way with the same effect.
 */
package cn.com.pritarel.myprinter.bean;

public class LabelElement {
    public Long id;
    public String name;
    public String content;
    public int x;
    public int y;
    public int width;
    public int height;
    public int rotation;
    public String fontName;
    /**
     * Stored as given; no constructor fills it with the current time.
     */
    public long createTime;
    /**
     * visible defaults to false; isVisible/setVisible and isVisibleState/setVisibleState both read
     * and write this same field.
     */
    public boolean visible;

    public String getContent() {
        return this.content;
    }

    public int getY() {
        return this.y;
    }

    public Long getId() {
        return this.id;
    }

    public String getFontName() {
        return this.fontName;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getName() {
        return this.name;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getRotation() {
        return this.rotation;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getX() {
        return this.x;
    }

    public boolean isVisibleState() {
        return this.visible;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setX(int x) {
        this.x = x;
    }

    /**
     * The primitive id is boxed into the Long field; height and rotation stay 0 and visible stays
     * false, so an element built this way reports not visible until setVisible(true) is called.
     */
    public LabelElement(long id, String name, String content, int x, int y,
            int width, String fontName, long createTime) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.x = x;
        this.y = y;
        this.width = width;
        this.fontName = fontName;
        this.createTime = createTime;
    }

    /**
     * Sets every field; unlike the shorter constructor, id may be passed as null.
     */
    public LabelElement(Long id, String name, String content, int x, int y,
            int width, int height, int rotation, String fontName, long createTime,
            boolean visible) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.fontName = fontName;
        this.createTime = createTime;
        this.visible = visible;
    }

    /**
     * Leaves id, name, content and fontName null, all numbers 0 and visible false.
     */
    public LabelElement() {
    }
}
