/*
 * Robolectric tests cover the my-drawings list, which reads picture paths from the "FEED_INFO"
 * preference as a JSON array and follows "PIC_main.add" and "PIC_main.delete" events on the
 * default EventBus. One test checks that paths without a file are dropped both from the list and
 * from the stored preference, and that a tapped item opens the detail screen. The other test
 * checks the empty label against the item count as events arrive.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.main.HomePicDetailActivity;
import cn.com.pritarel.myprinter.util.SpUtils;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDrawWorksActivityTest {

    private static SpUtils prefs() {
        // The store the test seeds before starting the screen and reads back afterwards.
        return SpUtils.getInstance(AppContext.getInstance());
    }

    @Test
    public void myDrawingsShowTheSavedPicturesDropMissingOnesAndOpenTheTappedOne() throws Exception {
        String first = picture("first.png").getPath();
        String second = picture("second.png").getPath();
        // Three paths are stored, and the middle one has no file behind it.
        prefs().put("FEED_INFO", JSON.toJSONString(List.of(first, "/gone/missing.png", second)));

        MyDrawWorksActivity works = Host.start(MyDrawWorksActivity.class, new Intent());
        // Loading runs asynchronously. A count of 2 shows the missing path was dropped, and the
        // preference is then rewritten with the two remaining paths in the same order.
        until(() -> works.binding.recyclerViewMyWriterWorks.getAdapter().getItemCount() == 2);
        assertEquals(JSON.toJSONString(List.of(first, second)), prefs().getString("FEED_INFO"));

        // Tapping position 1 opens the detail screen with the full two-path list, position 1 and
        // the title layout shown.
        works.binding.recyclerViewMyWriterWorks.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(works).getNextStartedActivity();
        assertEquals(HomePicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(List.of(first, second), detail.getStringArrayListExtra("imgStrs"));
        assertEquals(1, detail.getIntExtra("clickPosition", 0));
        assertTrue(detail.getBooleanExtra("showTitleLayout", false));
    }

    @Test
    public void addedAndDeletedPicturesFollowInTheList() {
        MyDrawWorksActivity works = Host.start(MyDrawWorksActivity.class, new Intent());
        assertEquals(View.VISIBLE, works.binding.tvMyWriterWorksNothing.getVisibility());

        // These events name paths without real files; after idle() the list holds two items and
        // the empty label is gone.
        EventBus.getDefault().post(new String[]{"PIC_main.add", "/a.png"});
        EventBus.getDefault().post(new String[]{"PIC_main.add", "/b.png"});
        idle();
        assertEquals(View.GONE, works.binding.tvMyWriterWorksNothing.getVisibility());
        assertEquals(2, works.binding.recyclerViewMyWriterWorks.getAdapter().getItemCount());

        // Deleting both paths, in reverse order, empties the list and shows the empty label again.
        EventBus.getDefault().post(new String[]{"PIC_main.delete", "/b.png"});
        EventBus.getDefault().post(new String[]{"PIC_main.delete", "/a.png"});
        idle();
        assertEquals(View.VISIBLE, works.binding.tvMyWriterWorksNothing.getVisibility());
        assertEquals(0, works.binding.recyclerViewMyWriterWorks.getAdapter().getItemCount());
    }
}
