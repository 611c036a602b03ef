/*
 * Holds one print job's settings: a title, creation and update times, a width and height, a dpi
 * value and a scale factor, plus an optional Long id.
 */
package cn.com.pritarel.myprinter.bean;

/**
 * 打印任务对象
 *
 */
public class PrintJob {
    private Long id;
    private String title;
    private long createTime;
    /**
     * updateTime is never refreshed automatically; setters of other fields leave it unchanged, so
     * callers must call setUpdateTime themselves.
     */
    private long updateTime;
    private int width;
    private int height;
    /**
     * width, height, dpi and scale are stored independently; no conversion between them happens
     * here, so changing dpi from 200 to 300 leaves width and height as they were.
     */
    private int dpi;
    private float scale;

    public Long getId() {
        return this.id;
    }

    public float getScale() {
        return this.scale;
    }

    public int getDpi() {
        return this.dpi;
    }

    public int getHeight() {
        return this.height;
    }

    public String getTitle() {
        return this.title;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getWidth() {
        return this.width;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Same as the full constructor except that id stays null.
     */
    public PrintJob(String title, long createTime, long updateTime, int width, int height, int dpi, float scale) {
        this.title = title;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.scale = scale;
    }

    public PrintJob(Long id, String title, long createTime, long updateTime, int width, int height, int dpi, float scale) {
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.scale = scale;
    }

    /**
     * Leaves title and id null and all numbers 0, including scale.
     */
    public PrintJob() {
    }
}
