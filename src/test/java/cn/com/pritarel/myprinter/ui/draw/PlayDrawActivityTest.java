/*
 * Tests the replay screen as other screens start it. The canvas size and pen mode come as intent
 * extras, then the last frame and the stroke list follow as EventBus events. The test measures how
 * far the progress bar moves in fixed 160 ms steps at each speed, then pauses playback. It then
 * walks the print path, from the check request to the printer's reply, the preview bitmap and the
 * print settings screen.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

public class PlayDrawActivityTest extends DrawScreens {

    @Test
    public void replaysAtTheChosenSpeedAndPrintsTheLastFrame() {
        // as the drawing screens and the picture detail start it: sizes as extras, then the
        // last frame and the strokes as events
        Intent intent = new Intent(app, PlayDrawActivity.class).putExtra(PlayDrawActivity.EXTRA_DRAW_WIDTH, 200)
                .putExtra(PlayDrawActivity.EXTRA_DRAW_PEN_MODE, 1024).putExtra(PlayDrawActivity.EXTRA_DRAW_HEIGHT, 150);
        PlayDrawActivity player = start(PlayDrawActivity.class, intent);
        Bitmap frame = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        List<DrawPerPen> pens = new ArrayList<>();
        pens.add(new DrawPerPen(1, 10, 2000, Color.BLACK, "20,20,512,0;180,20,512,2000;", 1024));
        pens.add(new DrawPerPen(1, 10, 2000, Color.RED, "20,90,512,0;180,90,512,2000;", 1024));
        EventBus.getDefault().post(frame);
        EventBus.getDefault().post(pens);
        // Lets the posted events be handled, which starts playback and hides the control panel.
        idle(0);
        assertTrue(player.binding.drawView.getmUndoRedoStack().isPlaying());
        assertEquals(View.GONE, player.binding.controlPanel.getVisibility());
        idle(160);
        // At the starting speed, 160 ms of replay moves the progress by 160.
        assertEquals(160, player.binding.playProgress.getProgress());
        player.findViewById(R.id.play_draw_play_quick).performClick();
        idle(160);
        // At the quick speed the same 160 ms adds 320, for a total of 480.
        assertEquals(160 + 320, player.binding.playProgress.getProgress());
        player.findViewById(R.id.play_draw_play_slow).performClick();
        idle(160);
        // The slow button returns to the starting rate: 160 more, for a total of 640.
        assertEquals(160 + 320 + 160, player.binding.playProgress.getProgress());
        // Tapping play while playing stops the replay and brings the control panel back.
        player.findViewById(R.id.play_draw_play_play).performClick();
        assertFalse(player.binding.drawView.getmUndoRedoStack().isPlaying());
        assertEquals(View.VISIBLE, player.binding.controlPanel.getVisibility());

        player.findViewById(R.id.play_draw_title_print_img).performClick();
        assertEquals("VSON_BLE_DO_PRINT_CHECK", events.last(String.class));
        // the printer service's answer: the printer is ready
        EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
        // The preview is the very Bitmap posted earlier, not a copy, as assertSame shows.
        assertSame(frame, PrinterSettings.previewBitmap);
        assertEquals(PrinterPrintSetActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
