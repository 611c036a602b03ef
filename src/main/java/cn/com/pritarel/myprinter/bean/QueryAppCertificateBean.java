/*
 * Holds a text, a url, a valid time and a last update time as plain strings, with the JSON
 * toString from BaseVo.
 */
package cn.com.pritarel.myprinter.bean;

public class QueryAppCertificateBean extends BaseVo {

    /**
     * A fixed serialVersionUID lets Java deserialization of stored instances keep working after
     * compatible field changes.
     */
    private static final long serialVersionUID = -1733532346310840883L;
    private String text;
    private String url;
    /**
     * Kept as a String, so any date parsing is left to the caller.
     */
    private String validTime;
    private String lastUpdateTime;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
