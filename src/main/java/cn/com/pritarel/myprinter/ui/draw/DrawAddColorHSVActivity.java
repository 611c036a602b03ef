package cn.com.pritarel.myprinter.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.DrawAddColorHSVBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;
import cn.com.pritarel.myprinter.widget.colorpicker.ColorPicker;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for choosing a color from the picker bars or a six-column palette. On leaving, it posts
 * int[]{EVENT_COLOR_RESULT, color} on EventBus.
 */
public class DrawAddColorHSVActivity extends BaseActivity<DrawAddColorHSVBinding> implements ColorPicker.ColorChangedListener,
        ColorPicker.ColorSelectedListener, RadioGroup.OnCheckedChangeListener,
        ItemActionListener{

    public static final int EVENT_COLOR_RESULT = 2001;
    public static final String MODE_RGB = "cn.com.pritarel.myprinter.activity.DrawAddColorHSVActivity.MODE.RGB";
    public static final String MODE_HSB = "cn.com.pritarel.myprinter.activity.DrawAddColorHSVActivity.MODE.HSB";
    public static final String MODE_NORMAL = "cn.com.pritarel.myprinter.activity.DrawAddColorHSVActivity.MODE.NORMAL";


    public final String simpleClassName = getClass().getSimpleName();

    private ColorPaletteAdapter colorAdapter;
    private int currentColor = Color.BLACK;
    private int oldColor = Color.BLACK;

    // 当前的色彩模式;
    private String currentMode = MODE_RGB;

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public DrawAddColorHSVBinding inflateBinding() {
        return DrawAddColorHSVBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // 配置色彩控制控件间的联系
        binding.colorPicker.addBlueBar(binding.blueBar);
        binding.colorPicker.addGreenBar(binding.greenBar);
        binding.colorPicker.addRedBar(binding.redBar);

        binding.colorPicker.addValueBar(binding.valueBar);

        binding.colorPicker.addSaturationBar(binding.saturationBar);
        binding.colorPicker.addHueBar(binding.hueBar);

        binding.colorPicker.setOnColorChangedListener(this);
        binding.colorPicker.setOnColorSelectedListener(this);

        binding.modeRadioGroup.setOnCheckedChangeListener(this);

        colorAdapter = new ColorPaletteAdapter();
        binding.colorRecyclerView.setLayoutManager(new CustomGridLayoutManager(activityContext,6,GridLayoutManager.VERTICAL,false));
        binding.colorRecyclerView.setAdapter(colorAdapter);
        // 为Adapter 设置对应的监听器
        colorAdapter.setOnItemActionListener(this);

        // Starts in palette mode whatever currentMode was set to above. The panels shown must
        // match the mode, as in onCheckedChanged.
        currentMode = MODE_NORMAL;
        binding.rgbPanel.setVisibility(View.GONE);
        binding.hsbPanel.setVisibility(View.GONE);
        binding.normalPanel.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("CheckResult")
    public void bindClickEvents() {
         clicksOfId(R.id.draw_add_color_hsv_all)
                 .subscribe(this::onAllClick);
         clicksOfId(R.id.draw_add_color_hsv_ok)
                 .subscribe(this::onOkClick);
    }

    /**
     * Both buttons leave through onBackPressed, so the color is posted either way.
     */
    private void onAllClick(Object o) throws Exception {
        onBackPressed();
    }

    private void onOkClick(Object o) throws Exception {
        onBackPressed();
    }

    /**
     * 选中颜色时, 更新对应颜色数值控件的值
     */
    private void refreshColorValues() {
        binding.redText.setText(String.valueOf(binding.colorPicker.getmRValue()));
        binding.greenText.setText(String.valueOf(binding.colorPicker.getmGValue()));
        binding.blueText.setText(String.valueOf(binding.colorPicker.getmBValue()));

        binding.hueText.setText(String.valueOf((int) binding.colorPicker.getmHValue()));
        // Saturation and brightness are fractions turned into whole percents by truncating, so
        // 0.456 shows as 45. Hue is truncated to whole degrees.
        binding.saturationText.setText(String.valueOf((int)(binding.colorPicker.getmSValue() * 100)));
        binding.brightnessText.setText(String.valueOf((int)(binding.colorPicker.getmVValue() * 100)));
        logError("--R->"+binding.colorPicker.getmRValue()+"--G->"+binding.colorPicker.getmGValue()+"--B->"+binding.colorPicker.getmBValue()
        +"--H->"+binding.colorPicker.getmHValue()+"--S->"+binding.colorPicker.getmSValue()+"--V->"+binding.colorPicker.getmVValue());
    }


    @Override
    public void onColorChanged(int color) {
        // Dragging updates only the preview. The number fields refresh on selection.
        currentColor = color;
        binding.newColorView.setBackgroundColor(currentColor);
    }

    @Override
    public void onColorSelected(int color) {
        currentColor = color;
        binding.newColorView.setBackgroundColor(currentColor);

        refreshColorValues();
    }

    @Override
    public void onItemClick(View view, int position) {
        currentColor = colorAdapter.getColor(position);
        // Passes the palette color to the picker so its bars follow it. The number fields are not
        // refreshed here.
        binding.colorPicker.setmShowNewColor(currentColor);
        binding.newColorView.setBackgroundColor(currentColor);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (firstCreate){
            Intent intent = getIntent();
            // An extra of 0 counts as absent, so fully transparent black cannot be passed in, and
            // oldColor stays black.
            if (intent != null && intent.getIntExtra("currentDrawColor",0) != 0){
                oldColor = intent.getIntExtra("currentDrawColor", 0);
            }
        }else{
            // The key must match the one written in onSaveInstanceState. Only oldColor is kept, so
            // after recreation the new color starts again from oldColor.
            oldColor = savedInstanceState.getInt("oldColors",0);
        }
        binding.oldColorView.setBackgroundColor(oldColor);
        binding.newColorView.setBackgroundColor(oldColor);

        // The new color starts equal to the old one, so leaving without picking posts the old
        // color.
        currentColor = oldColor;
        binding.colorPicker.setmShowNewColor(currentColor);
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed finishes the screen. The receiver reads the event id
        // at index 0 and the color at index 1.
        EventBus.getDefault().post(new int[]{EVENT_COLOR_RESULT, currentColor});
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int idRes) {

        // Exactly one of the three panels is visible after each branch.
        switch (idRes){
            case R.id.color_add_showHSB:
                currentMode = MODE_HSB;
                binding.rgbPanel.setVisibility(View.GONE);
                binding.hsbPanel.setVisibility(View.VISIBLE);
                binding.normalPanel.setVisibility(View.GONE);

                break;
            case R.id.color_add_showNormal:
                currentMode = MODE_NORMAL;
                binding.rgbPanel.setVisibility(View.GONE);
                binding.hsbPanel.setVisibility(View.GONE);
                binding.normalPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.color_add_showRGB:
                currentMode = MODE_RGB;
                binding.rgbPanel.setVisibility(View.VISIBLE);
                binding.hsbPanel.setVisibility(View.GONE);
                binding.normalPanel.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("oldColors", oldColor);
        super.onSaveInstanceState(outState);
    }
}
