/*
 * Holds one page of music entries, each a name and a music url in the nested MusicListBean, plus
 * the total page count.
 */
package cn.com.pritarel.myprinter.bean;

import java.io.Serializable;
import java.util.List;

public class MusicBean implements Serializable {
    private List<MusicListBean> musicList;
    /**
     * Kept as a String, so callers must parse it before any page arithmetic, and a non-numeric
     * value fails there rather than here.
     */
    private String totalPage;

    public List<MusicListBean> getMusicList() {
        return musicList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setMusicList(List<MusicListBean> musicList) {
        this.musicList = musicList;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static and nested, so entries exist without an outer MusicBean.
     */
    public static class MusicListBean implements Serializable{

        private String musicUrl;
        private String name;

        public String getMusicUrl() {
            return musicUrl;
        }

        public String getName() {
            return name;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
