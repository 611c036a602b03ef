/*
 * Pairs a hash string with a sync time and a Long id; id and hash are public fields that can also
 * be reached through the accessors.
 */
package cn.com.pritarel.myprinter.bean;

public class SyncRecord {
    public Long id;
    public String hash;
    private long syncTime;// 同步时间

    public String getHash() {
        return this.hash;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Because it takes a primitive long, this overload is chosen for new SyncRecord(5L, t, h); a
     * null id can only go to the Long overload below.
     */
    public SyncRecord(long id, long syncTime, String hash) {
        this.id = id;
        this.syncTime = syncTime;
        this.hash = hash;
    }

    public SyncRecord(Long id, long syncTime, String hash) {
        this.id = id;
        this.syncTime = syncTime;
        this.hash = hash;
    }

    public SyncRecord() {
    }
}
