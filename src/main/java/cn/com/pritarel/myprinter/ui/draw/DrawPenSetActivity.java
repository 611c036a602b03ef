/*
 * Edits pen size and, for a marker pen, opacity, starting from values in the Intent or the saved
 * state and drawing the result in penPreview. Seek bar moves write straight into the preview's
 * color, size and alpha fields and redraw it. A String[] event can also set the size from outside.
 * On leaving, the preview's alpha (only while the alpha bar is visible) and its size are posted as
 * int arrays on EventBus. onStop triggers the same posting when the screen is stopped without
 * finishing.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import app.binding.DrawPenSetBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawPenSetActivity extends BaseActivity<DrawPenSetBinding> implements SeekBar.OnSeekBarChangeListener {
    /**
     * Used as the first element of the int arrays posted in onBackPressed.
     */
    public static final int EVENT_PEN_ALPHA = 2002;
    public static final int EVENT_PEN_SIZE = 2003;
    /**
     * Expected in str[0] of a String[] event, with the new size as decimal text in str[1].
     */
    public static final String ACTION_PEN_SIZE_CHANGED = "cn.com.pritarel.myprinter.DRAW_PEN_SIZE_CHANGED";

    /**
     * PenView 的一些属性
     */
    private int penColor; // 画笔颜色
    private int penSize; // 画笔大小
    private int penAlpha; // 画笔不透明度
    private boolean markerPen; // 是否是马克笔

    public int getTitleResId() {
        return 0;
    }

    @Override
    public DrawPenSetBinding inflateBinding() {
        return DrawPenSetBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.sizeSeekBar.setOnSeekBarChangeListener(this);
        binding.alphaSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // 初始化对应的一些变量数值,通过Intent或保存的状态把这些变量传过来
        if (firstCreate){
            Intent intent = getIntent();
            if (intent != null){
                // The defaults are size 10, color 0 and alpha 77 when an extra is missing; if the
                // Intent is null, the fields keep Java's 0 and false.
                penSize = intent.getIntExtra("penSize",10);
                penColor = intent.getIntExtra("penColor",0);
                penAlpha = intent.getIntExtra("penAlpha",77);
                markerPen = intent.getBooleanExtra("penType",false);
            }
        }else{
            penSize = savedInstanceState.getInt("penSize",10);
            penColor = savedInstanceState.getInt("penColor",0);
            penAlpha = savedInstanceState.getInt("penAlpha",77);
            // This key must match the one written in onSaveInstanceState.
            markerPen = savedInstanceState.getBoolean("penTypeMarke",false);
        }
        if (!markerPen) {
            // An INVISIBLE alpha bar also makes onBackPressed skip the alpha event.
            binding.alphaSeekBar.setVisibility(View.INVISIBLE);
            // 如果不是马克笔, 设置 alpha 值为 255
            penAlpha = 255;
        }

        binding.penPreview.color = penColor;
        binding.penPreview.size = penSize;
        binding.penPreview.alpha = penAlpha;

        binding.sizeSeekBar.setProgress(penSize);
        binding.alphaSeekBar.setProgress(penAlpha);
        // This runs after both setProgress calls, so the label ends on the size text.
        binding.settingText.setText(getString(R.string.draw_pen_set_size_tv) + penSize);
    }

    @Override
    public void onBackPressed() {
        // 通过 EventBus 回传画笔的不透明度和大小
        if (binding.alphaSeekBar.getVisibility() == View.VISIBLE) {
            // The preview's alpha holds the last alpha seek bar position.
            EventBus.getDefault().post(new int[]{EVENT_PEN_ALPHA, binding.penPreview.alpha});
        }
        EventBus.getDefault().post(new int[]{EVENT_PEN_SIZE, (int) binding.penPreview.size});
        super.onBackPressed();
    }


    /**
     * 接受接收到的事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] str) {
        // If the action matches, str needs a second element, and parseInt throws on text that is
        // not a number.
        if (ACTION_PEN_SIZE_CHANGED.equals(str[0])) {
            int size = Integer.parseInt(str[1]);
            penSize = size;
            binding.penPreview.size = size;
            binding.sizeSeekBar.setProgress(size);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // Starts empty, so a seek bar with any other id clears the label.
        CharSequence str = "";
        switch (seekBar.getId()) {
            case R.id.draw_pen_set_seekBar_size:
                // 调整画笔大小
                binding.penPreview.size = progress;
                str = getString(R.string.draw_pen_set_size_tv) + progress;
                break;
            case R.id.draw_pen_set_seekBar_alpha:
                // 调整画笔不透明度
                binding.penPreview.alpha = progress;
                // 将透明度和颜色融合成新的颜色
                binding.penPreview.color = Color.argb(progress, Color.red(penColor), Color.green(penColor), Color.blue(penColor));
                // Converts 0–255 to a whole percent with integer division, so a progress of 77
                // gives 7700 / 255 = 30%.
                str = getString(R.string.draw_pen_set_alpha_tv) + (progress * 100 / 255) + "%";
                break;
        }
        binding.settingText.setText(str);
        // Forces the preview to redraw with the new field values.
        binding.penPreview.invalidate();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("penSize", penSize);
        outState.putInt("penColor", penColor);
        outState.putInt("penAlpha", penAlpha);
        outState.putBoolean("penTypeMarke", markerPen);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop by any other way than leaving posts the results once and finishes the screen.
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
