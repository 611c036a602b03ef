package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Table corner cell crossed by a line from its top left to its bottom right.
 */
public class SlashLineTextView extends AppCompatTextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlashLineTextView(Context context) {
        super(context);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), getHeight(), linePaint);
    }
}
