/*
 * Describes one stored label template: display name, description, category, author, a
 * modified-time number, an inline thumbnail image as bytes, and two path strings for the template
 * file and a preview. It is a plain mutable holder; the thumbnail bytes and the path strings are
 * independent, so a template can carry both or either.
 */
package cn.com.pritarel.myprinter.bean;

public class LabelTemplate {
    private Long id;
    private String name;
    private String description;
    private String category;
    private String author;
    /**
     * modifiedTime is a long stored as given; nothing here updates it when other fields change.
     */
    private long modifiedTime;
    /**
     * Kept by reference; the array passed to the constructor or setter is the one getThumbnail
     * returns.
     */
    private byte[] thumbnail;
    private String filePath;
    private String previewPath;

    public Long getId() {
        return this.id;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getDescription() {
        return this.description;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getCategory() {
        return this.category;
    }

    public String getPreviewPath() {
        return this.previewPath;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * id and previewPath stay null after this constructor; set them with setId and setPreviewPath
     * when they are known.
     */
    public LabelTemplate(String name, String description, String category, String author, long modifiedTime, byte[] thumbnail,
            String filePath) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.author = author;
        this.modifiedTime = modifiedTime;
        this.thumbnail = thumbnail;
        this.filePath = filePath;
    }

    /**
     * Sets all nine fields, including id and previewPath, which the shorter constructor leaves
     * null.
     */
    public LabelTemplate(Long id, String name, String description, String category,
            String author, long modifiedTime, byte[] thumbnail, String filePath, String previewPath) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.author = author;
        this.modifiedTime = modifiedTime;
        this.thumbnail = thumbnail;
        this.filePath = filePath;
        this.previewPath = previewPath;
    }

    /**
     * Leaves every reference field null and modifiedTime 0.
     */
    public LabelTemplate() {
    }
}
