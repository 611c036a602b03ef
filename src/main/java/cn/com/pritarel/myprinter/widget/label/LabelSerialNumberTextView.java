/*
 * Serial element whose text is set only by showSerialNumber; the setters store the parts without
 * updating the text.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;

/**
 * Serial number element: copy n (from 0) shows prefix + (starting value + n × increment) + suffix.
 */
public class LabelSerialNumberTextView extends LabelTextView {

    private String prefix = "", suffix = "";

    private int startingValue = 1, incrementValue = 1;

    public LabelSerialNumberTextView(Context context) {
        super(context);
    }

    public void showSerialNumber(int index) {
        // The long cast keeps index × increment from overflowing int. Start 1, increment 5 and
        // index 3 give 1 + 15 = 16, so prefix "A" and suffix "B" show "A16B". The sum is long too,
        // so values past int range print exactly.
        setText(prefix + (startingValue + (long) index * incrementValue) + suffix);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setStartingValue(int startingValue) {
        this.startingValue = startingValue;
    }

    public int getStartingValue() {
        return startingValue;
    }

    public void setIncrementValue(int incrementValue) {
        this.incrementValue = incrementValue;
    }

    public int getIncrementValue() {
        return incrementValue;
    }
}
