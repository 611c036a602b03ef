package cn.com.pritarel.myprinter.bean;

/**
 * Firmware version query result: the newest version code, its download url and its description.
 */
public class QueryPrinterVersionBean {
    private int versionCode;
    private String url;
    private String describe;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
