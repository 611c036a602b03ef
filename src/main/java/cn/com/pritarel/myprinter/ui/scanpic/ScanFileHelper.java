/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

public final class ScanFileHelper {
}
