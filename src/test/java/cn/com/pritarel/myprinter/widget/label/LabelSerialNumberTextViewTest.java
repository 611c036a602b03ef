/*
 * The serial number the view shows is prefix, then the starting value plus the copy index times
 * the increment, then suffix. The second test checks that a sum past the int range is still
 * written out in full.
 */
package cn.com.pritarel.myprinter.widget.label;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LabelSerialNumberTextViewTest {

    @Test
    public void eachCopyAddsTheIncrementToTheStartingValue() {
        LabelSerialNumberTextView view = new LabelSerialNumberTextView(RuntimeEnvironment.getApplication());
        view.setPrefix("No.");
        view.setSuffix("-A");
        view.setStartingValue(98);
        view.setIncrementValue(5);

        view.showSerialNumber(0);
        assertEquals("No.98-A", view.getText());
        // Copy 3 gives 98 + 3 × 5 = 113, placed between the same prefix and suffix as copy 0.
        view.showSerialNumber(3);
        assertEquals("No.113-A", view.getText());
    }

    @Test
    public void largeNumbersDoNotOverflow() {
        LabelSerialNumberTextView view = new LabelSerialNumberTextView(RuntimeEnvironment.getApplication());
        view.setStartingValue(99999999);
        view.setIncrementValue(1000);

        // The product alone, 3,000,000 × 1000 = 3,000,000,000, is above the int maximum of
        // 2,147,483,647. The expected 3,099,999,999 therefore holds only if the view sums in a
        // wider type. No prefix or suffix is set here, and the text is just the digits.
        view.showSerialNumber(3000000);
        assertEquals("3099999999", view.getText());
    }
}
