/*
 * Carries seven string fields (big, medium, small, original, examine, type and imgCategory) with
 * plain getters and setters and no logic of its own. Implementing Serializable lets it travel
 * whole in a Bundle or an Intent extra.
 */
package cn.com.pritarel.myprinter.bean;

import java.io.Serializable;

public class ImgsBean implements Serializable {

    private String big;
    private String examine;
    private String medium;
    private String original;
    private String small;
    private String type;
    /**
     * Held as a String here while ImageInfo keeps its category as an int, so code moving between
     * the two must parse or format it.
     */
    private String imgCategory;

    public String getBig() {
        return big;
    }

    public String getExamine() {
        return examine;
    }

    public String getImgCategory() {
        return imgCategory;
    }

    public String getMedium() {
        return medium;
    }

    public String getOriginal() {
        return original;
    }

    public String getSmall() {
        return small;
    }

    public String getType() {
        return type;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public void setImgCategory(String imgCategory) {
        this.imgCategory = imgCategory;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setType(String type) {
        this.type = type;
    }
}
