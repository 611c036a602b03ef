package cn.com.pritarel.myprinter.bean;

/**
 * A saved label draft as the drafts list shows it; the draft row is the LabelElement entity
 * (x/y = size in mm, width = paper type value, fontName = preview image).
 */
public class LabelBean {
    private final LabelElement draft;

    public LabelBean(LabelElement draft) {
        this.draft = draft;
    }

    public LabelElement getDraft() {
        return draft;
    }

    public String getPreview() {
        return draft.getFontName();
    }

    // 9512 and 9516 are shown as KP001
    public String getCategory() {
        String type = draft.getContent();
        return "9512".equals(type) || "9516".equals(type) ? "KP001" : type;
    }

    public String getName() {
        return draft.getName();
    }

    public int getWidth() {
        return draft.getX();
    }

    public int getHeight() {
        return draft.getY();
    }

    public int getPaperType() {
        return draft.getWidth();
    }

    public long getTime() {
        return draft.getCreateTime();
    }
}
