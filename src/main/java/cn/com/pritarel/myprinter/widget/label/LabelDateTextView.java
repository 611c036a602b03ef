/*
 * Formats the held Date twice, once with the date pattern and once with the time pattern, and
 * joins the parts that are set with one space. Each setter stores its value and rebuilds the text
 * through showDate, so the text always matches the last date and patterns. Both patterns start as
 * the "none" string, so a new element shows empty text.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;

import cn.com.pritarel.myprinter.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time element: shows the date and the time each in its format; a format equal to the "none"
 * text leaves that part out.
 */
public class LabelDateTextView extends LabelTextView {

    /**
     * Starts at the moment of construction, so a pattern set before setDate formats that moment.
     */
    private Date date = new Date();

    private String dateFormat, timeFormat;

    public LabelDateTextView(Context context) {
        super(context);
        dateFormat = timeFormat = context.getString(R.string.component_bar_time_none);
        showDate();
    }

    public void setDate(Date date) {
        this.date = date;
        showDate();
    }

    public Date getDate() {
        return date;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        showDate();
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        showDate();
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    private void showDate() {
        String none = getContext().getString(R.string.component_bar_time_none);
        StringBuilder text = new StringBuilder();
        for (String format : new String[]{dateFormat, timeFormat}) {
            // A null or "none" pattern skips that part. The space is added only when text already
            // holds something, so a time-only element has no leading space. A pattern
            // SimpleDateFormat rejects makes it throw, and the exception leaves the setter that
            // called showDate.
            if (format != null && !none.equals(format)) {
                text.append(text.length() > 0 ? " " : "").append(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            }
        }
        setText(text);
    }
}
