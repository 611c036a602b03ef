/*
 * Holds one font file as a mutable bean: its file name, a version number, an MD5 string and the
 * raw file bytes, plus an optional Long id. Nothing here computes the MD5 or checks it against the
 * content; each field is only stored and returned.
 */
package cn.com.pritarel.myprinter.bean;

public class FontData {
    private Long id;
    private String fileName; // 字体文件名
    private int version;      // 版本号
    private String md5;       // MD5
    /**
     * The byte array is kept by reference, so changes a caller makes to the array after passing it
     * in show through getContent().
     */
    private byte[] content;

    public String getFileName() {
        return this.fileName;
    }

    public int getVersion() {
        return this.version;
    }

    public byte[] getContent() {
        return this.content;
    }

    public String getMd5() {
        return this.md5;
    }

    public Long getId() {
        return this.id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Version is left at 0 and id at null after this constructor.
     */
    public FontData(String fileName, String md5, byte[] content) {
        this.fileName = fileName;
        this.md5 = md5;
        this.content = content;
    }

    public FontData(String fileName, int version, String md5, byte[] content) {
        this.fileName = fileName;
        this.version = version;
        this.md5 = md5;
        this.content = content;
    }

    public FontData(Long id, String fileName, int version, String md5, byte[] content) {
        this.id = id;
        this.fileName = fileName;
        this.version = version;
        this.md5 = md5;
        this.content = content;
    }

    public FontData() {
    }
}
