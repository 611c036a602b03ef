/*
 * Checks the plus and minus counter built from attributes. Each click moves the shown number by
 * one within the minimum and maximum. The listener hears only about values that actually changed.
 * The view's three children are read as minus button, number and plus button, in that order.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddAndSubViewTest {

    @Test
    public void countStaysWithinItsBoundsAndReportsOnlyChanges() {
        // The count starts at 6, between the minimum 5 and the maximum 7, so one step each way
        // reaches a bound.
        AddAndSubView view = new AddAndSubView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.asvNum, "6").addAttribute(R.attr.asvMin, "5").addAttribute(R.attr.asvMax, "7").build());
        List<Integer> reported = new ArrayList<>();
        view.setOnNumChangeListener((v, num) -> reported.add(num));
        TextView minus = (TextView) view.getChildAt(0);
        TextView number = (TextView) view.getChildAt(1);
        TextView plus = (TextView) view.getChildAt(2);

        plus.performClick();
        // The second plus click is at the maximum, so the number stays 7 and nothing is reported.
        plus.performClick();
        assertEquals("7", number.getText().toString());
        minus.performClick();
        minus.performClick();
        // Minus goes 7 to 6 to 5, and the third click at the minimum changes nothing. Five clicks
        // therefore produce only the three reports 7, 6 and 5.
        minus.performClick();

        assertEquals(List.of(7, 6, 5), reported);
        assertEquals("5", number.getText().toString());
    }
}
