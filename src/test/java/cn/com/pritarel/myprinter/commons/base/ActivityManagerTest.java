/*
 * Checks that ActivityManager reports the most recently set activity as current, and gives its
 * simple class name as the top name. Removing an activity clears the current one only when the
 * removed activity is that one. The manager is a process-wide singleton, so this test sets and
 * removes both activities itself rather than relying on a fresh state.
 */
package cn.com.pritarel.myprinter.commons.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityManagerTest {

    static class FirstActivity extends Activity {
    }

    static class SecondActivity extends Activity {
    }

    @Test
    public void theLastReportedPageIsOnTopUntilItIsDestroyed() {
        ActivityManager manager = ActivityManager.getInstance();
        Activity first = Robolectric.buildActivity(FirstActivity.class).get();
        Activity second = Robolectric.buildActivity(SecondActivity.class).get();

        manager.setCurrentActivity(first);
        manager.setCurrentActivity(second);
        assertSame(second, manager.getCurrentActivity());
        assertEquals("SecondActivity", manager.getTopActivityName());

        // first is not the current activity, so removing it must leave second in place.
        manager.removeActivity(first);
        assertSame(second, manager.getCurrentActivity());
        manager.removeActivity(second);
        assertNull(manager.getCurrentActivity());
        // With no current activity the name is an empty string rather than null.
        assertEquals("", manager.getTopActivityName());
    }
}
