/*
 * Bridges the OTA pre-check to the upload. An accepted status sends the firmware pages over
 * MainActivity's connection, a refused one posts DO_PT_OTA_REFUSE, and a stop posts progress 100.
 */
package cn.com.pritarel.myprinter.ui.main;

import cn.com.pritarel.myprinter.ui.bt.BtPrintManager;

import org.greenrobot.eventbus.EventBus;

class OtaPrintCallback implements BtPrintManager.PrintCallback {
    final byte[][] pages;

    OtaPrintCallback(MainActivity activity, byte[][] pages) {
        this.pages = pages;
    }

    @Override
    public void onPrintStop() {
        EventBus.getDefault().post(new String[]{"PRINT_OTA_PROGRESS_UPDATE", String.valueOf(100)});
    }

    @Override
    public void onPrintStatus(boolean ok) {
        if (ok) {
            MainActivity.getPrinterConnection().startPrinting(this.pages);
        } else {
            EventBus.getDefault().post(new String[]{"DO_PT_OTA_REFUSE"});
        }
    }
}
