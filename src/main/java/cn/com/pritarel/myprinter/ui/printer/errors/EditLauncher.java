/*
 * Turns the two choices of the image source dialog into a launch of the edit screen. Each launch
 * passes the list screen's current subject name, read at the moment of the choice. The doPickPic
 * extra picks the path there: false for capture, true for pick.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.content.Intent;

import cn.com.pritarel.myprinter.util.ImagePicker;

class EditLauncher implements ImagePicker.ImagePickCallback{
    /**
     * The owning list screen. Its context starts the activity, and its subject name is read on
     * each callback.
     */
    final PrinterFtErrorActivity activity;

    EditLauncher(PrinterFtErrorActivity activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onCaptureSelected() {
        Intent intent = new Intent(activity.activityContext, PrinterFtErrorEditActivity.class);
        intent.putExtra("errorName", PrinterFtErrorActivity.getErrorName(activity));
        intent.putExtra("doPickPic", false);
        activity.activityContext.startActivity(intent);
    }

    @Override
    public void onPickSelected() {
        Intent intent = new Intent(activity.activityContext, PrinterFtErrorEditActivity.class);
        intent.putExtra("errorName", PrinterFtErrorActivity.getErrorName(activity));
        intent.putExtra("doPickPic", true);
        activity.activityContext.startActivity(intent);
    }
}
