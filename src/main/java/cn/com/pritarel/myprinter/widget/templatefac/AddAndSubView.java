/*
 * Shows a count between a minus and a plus button that step it down or up by one. The bounds and
 * the starting count come from the layout attributes when the view is built. Both buttons go
 * through changeNum, which refuses any step that would leave the range. An accepted step updates
 * the shown number first and then tells the listener, if one is set.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;

/**
 * A number with a minus and a plus button. The number stays within the layout's asvMin..asvMax;
 * each step that changes it is reported to the listener.
 */
public class AddAndSubView extends LinearLayout {

    private final TextView numText;
    private final int minNum;
    private final int maxNum;
    private int num;
    private OnNumChangeListener listener;

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AddAndSubView);
        // The starting count is taken as given; only later steps are checked against the bounds.
        num = array.getInt(R.styleable.AddAndSubView_asvNum, 1);
        minNum = array.getInt(R.styleable.AddAndSubView_asvMin, 1);
        maxNum = array.getInt(R.styleable.AddAndSubView_asvMax, Integer.MAX_VALUE);
        array.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        addView(createButton("-", -1));
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        numText.setMinEms(2);
        numText.setText(String.valueOf(num));
        addView(numText);
        addView(createButton("+", 1));
    }

    private TextView createButton(String text, int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(20);
        button.setPadding(24, 0, 24, 0);
        // The minus button passes -1 and the plus button passes +1, so a single method handles
        // both and applies the same bounds check.
        button.setOnClickListener(v -> changeNum(step));
        return button;
    }

    private void changeNum(int step) {
        int newNum = num + step;
        // A refused step changes nothing and does not call the listener; for example, with min 1
        // and count 1, minus gives 0, which is below 1, so the method returns early.
        if (newNum < minNum || newNum > maxNum) {
            return;
        }
        num = newNum;
        numText.setText(String.valueOf(num));
        if (listener != null) {
            // The listener receives the new count after the text is updated, so it can read the
            // view's shown number.
            listener.onNumChange(this, num);
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
