package cn.com.pritarel.myprinter.widget.drawpadview;

/**
 * One recorded stroke of the drawing pad, stored as JSON in draw records and caches: stroke type,
 * width, duration in ms, colour, the points as "x,y,pressure,ms;..." and the pressure maximum the
 * pressures are measured against.
 */
public class DrawPerPen {
    private int t;
    private int w;
    private long s;
    private int c;
    private String i;
    private int pm;

    public DrawPerPen() {
    }

    public DrawPerPen(int t, int w, long s, int c, String i, int pm) {
        this.t = t;
        this.w = w;
        this.s = s;
        this.c = c;
        this.i = i;
        this.pm = pm;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }
}
