/*
 * Holds one print record: a time value, a name, a text content string, raw bytes, and optional
 * preview and thumbnail path strings, plus a Long id.
 */
package cn.com.pritarel.myprinter.bean;

public class PrintRecord {
    private Long id;
    private long time;
    private String name;
    private String content;
    /**
     * The byte array is kept by reference; later edits to the caller's array show through
     * getData().
     */
    private byte[] data;
    private String previewPath;
    private String thumbnailPath;

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getPreviewPath() {
        return this.previewPath;
    }

    public String getContent() {
        return this.content;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getData() {
        return this.data;
    }

    public long getTime() {
        return this.time;
    }

    public Long getId() {
        return this.id;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves id, previewPath and thumbnailPath null, so records built this way have no preview or
     * thumbnail path until the setters are called.
     */
    public PrintRecord(long time, String name, String content, byte[] data) {
        this.time = time;
        this.name = name;
        this.content = content;
        this.data = data;
    }

    /**
     * Sets all seven fields; any of the reference arguments may be null.
     */
    public PrintRecord(Long id, long time, String name, String content, byte[] data, String previewPath, String thumbnailPath) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.content = content;
        this.data = data;
        this.previewPath = previewPath;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Every field is null or 0 until set.
     */
    public PrintRecord() {
    }
}
