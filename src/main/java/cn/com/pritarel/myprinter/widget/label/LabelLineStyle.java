/*
 * Stroke styles shared by shape and line elements; dotted becomes a dash effect.
 */
package cn.com.pritarel.myprinter.widget.label;

public enum LabelLineStyle {
    solid, dotted
}
