/*
 * Holds one image as a mutable bean: a name, a MIME type string, the raw bytes and a separate size
 * value, plus an optional Long id.
 */
package cn.com.pritarel.myprinter.bean;

public class ImageData {
    private Long id;
    private String name;
    private String mimeType;
    private byte[] data;
    /**
     * size is never derived from data; a constructor or setSize must supply it, so it can differ
     * from data.length.
     */
    private int size;

    public Long getId() {
        return this.id;
    }

    public int getSize() {
        return this.size;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Only the name is set; data and mimeType stay null and size stays 0.
     */
    public ImageData(String name) {
        this.name = name;
    }

    /**
     * size stays 0 here even when data is non-empty, e.g. a 2048-byte array still gives getSize()
     * == 0.
     */
    public ImageData(String name, String mimeType, byte[] data) {
        this.name = name;
        this.mimeType = mimeType;
        this.data = data;
    }

    public ImageData(String name, String mimeType, byte[] data, int size) {
        this.name = name;
        this.mimeType = mimeType;
        this.data = data;
        this.size = size;
    }

    public ImageData(Long id, String name, String mimeType, byte[] data, int size) {
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
        this.data = data;
        this.size = size;
    }

    public ImageData() {
    }
}
