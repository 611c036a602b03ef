/*
 * Turns slider progress into a size value for one listener, by making the bar its own change
 * listener and adding a fixed offset to each progress.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Font-size slider of the creative drawing: progress 0 stands for MIN_SIZE sp, and the listener is
 * handed the size, progress + MIN_SIZE.
 */
public class FontSizeSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    public static final int MIN_SIZE = 20;

    private OnNumChangeListener numChangeListener;

    public FontSizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No size is reported until this runs, and a later setOnSeekBarChangeListener call from
     * elsewhere would replace it.
     */
    public void setNumChangeListener(OnNumChangeListener listener) {
        this.numChangeListener = listener;
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls are reported too; progress 12 yields 32.
        if (numChangeListener != null) {
            numChangeListener.onNumChange(progress + MIN_SIZE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnNumChangeListener {
        void onNumChange(int num);
    }
}
