/*
 * Declares an empty final class with no members or constants.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

public final class DeviceActivityConstants {
}
