package cn.com.pritarel.myprinter.bean;

/**
 * One entry of the label typeface list: type 0 is the system font, any other type a font file
 * named name under assets/font.
 */
public class TypefaceLibBean {
    private final String name;
    private final int type;

    public TypefaceLibBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
