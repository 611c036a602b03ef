/*
 * Colour picker screen: a colour wheel with hue, saturation, value, red, green and blue bars
 * attached, a 6-column swatch grid, and a radio group that shows one of three panels. The starting
 * colour comes from the "currentDrawColor" extra on first creation, or from saved state after
 * recreation, and is shown in both the old and the new preview. Wheel changes, wheel selection and
 * swatch taps update currentColor and the new preview. Every exit path, whether back, "all" or
 * "ok", returns currentColor under "current_color" with RESULT_OK.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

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
import cn.com.pritarel.myprinter.ui.draw.ColorPaletteAdapter;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;
import cn.com.pritarel.myprinter.widget.colorpicker.ColorPicker;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

public class LpEditColorHSVActivity extends BaseActivity<DrawAddColorHSVBinding> implements ColorPicker.ColorChangedListener,
        ColorPicker.ColorSelectedListener, RadioGroup.OnCheckedChangeListener, ItemActionListener {
    public final String className = getClass().getSimpleName();
    /**
     * The colour handed back to the caller; overwritten by every wheel event and every swatch tap.
     */
    private int currentColor = Color.BLACK;
    /**
     * The colour the screen opened with; it is the only colour saved across recreation.
     */
    private int initialColor = Color.BLACK;
    /**
     * Values for currentMode, assigned as the radio group switches panels.
     */
    public final static String MODE_HSB = "cn.com.pritarel.myprinter.activity.btDraw.LpEditColorHSVActivity.MODE.HSB";
    public final static String MODE_RGB = "cn.com.pritarel.myprinter.activity.btDraw.LpEditColorHSVActivity.MODE.RGB";
    public final static String MODE_NORMAL = "cn.com.pritarel.myprinter.activity.btDraw.LpEditColorHSVActivity.MODE.NORMAL";

    private ColorPaletteAdapter swatchAdapter;
    /**
     * Starts as RGB, but initView always switches it to the normal mode.
     */
    private String currentMode = MODE_RGB;


    @Override
    public void initView() {
        // Each bar is registered with the picker; refreshValueViews later reads the resulting
        // channel values back from the picker's getters.
        binding.colorPicker.addHueBar(binding.hueBar);
        binding.colorPicker.addSaturationBar(binding.saturationBar);
        binding.colorPicker.addValueBar(binding.valueBar);
        binding.colorPicker.addRedBar(binding.redBar);
        binding.colorPicker.addGreenBar(binding.greenBar);
        binding.colorPicker.addBlueBar(binding.blueBar);

        binding.colorPicker.setOnColorChangedListener(this);
        binding.colorPicker.setOnColorSelectedListener(this);
        binding.modeRadioGroup.setOnCheckedChangeListener(this);
        swatchAdapter = new ColorPaletteAdapter();
        binding.colorRecyclerView.setLayoutManager(new CustomGridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        binding.colorRecyclerView.setAdapter(swatchAdapter);
        swatchAdapter.setOnItemActionListener(this);

        // The screen opens showing only the normal panel, overriding the field's initial RGB mode.
        currentMode = MODE_NORMAL;
        binding.rgbPanel.setVisibility(View.GONE);
        binding.hsbPanel.setVisibility(View.GONE);
        binding.normalPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A swatch tap updates the picker's new-colour display and the preview, but not the
        // numeric texts; only onColorSelected refreshes those.
        currentColor = swatchAdapter.getColor(position);
        binding.colorPicker.setmShowNewColor(currentColor);
        binding.newColorView.setBackgroundColor(currentColor);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.draw_add_color_hsv_all).subscribe(this::onAllClicked);
        clicksOfId(R.id.draw_add_color_hsv_ok).subscribe(this::onOkClicked);
    }

    @Override
    public DrawAddColorHSVBinding inflateBinding() {
        return DrawAddColorHSVBinding.inflate(getLayoutInflater());
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public void initParams(Bundle savedState) {
        // firstCreate comes from BaseActivity. On recreation, savedState holds "oldColors" as
        // written by onSaveInstanceState.
        if (firstCreate) {
            Intent drawIntent = getIntent();
            Bundle extras = drawIntent.getExtras();
            if (extras != null) {
                // Black is used when the extra is absent. When there are no extras at all, the
                // field keeps its black default.
                initialColor = extras.getInt("currentDrawColor", Color.BLACK);
            }
        } else {
            initialColor = savedState.getInt("oldColors", Color.BLACK);
        }

        binding.oldColorView.setBackgroundColor(initialColor);
        binding.newColorView.setBackgroundColor(initialColor);
        binding.colorPicker.setmShowNewColor(initialColor);
        // Both colours start equal, so backing out without changes returns the starting colour.
        currentColor = initialColor;
    }

    /**
     * "All" and "ok" both go through onBackPressed, so each of them returns currentColor with
     * RESULT_OK.
     */
    private void onAllClicked(Object o) throws Exception {
        onBackPressed();
    }

    private void onOkClicked(Object o) throws Exception {
        onBackPressed();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the starting colour is saved, so the "old" swatch survives recreation. currentColor
        // is rebuilt from it in initParams.
        outState.putInt("oldColors", initialColor);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("current_color", currentColor);
        // The result intent is passed to finishWithResult before the default back handling runs.
        finishWithResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onColorSelected(int color) {
        currentColor = color;
        binding.newColorView.setBackgroundColor(currentColor);
        refreshValueViews();
    }

    @Override
    public void onColorChanged(int color) {
        currentColor = color;
        binding.newColorView.setBackgroundColor(currentColor);
    }


    private void refreshValueViews() {
        binding.redText.setText(String.valueOf(binding.colorPicker.getmRValue()));
        binding.greenText.setText(String.valueOf(binding.colorPicker.getmGValue()));
        binding.blueText.setText(String.valueOf(binding.colorPicker.getmBValue()));
        // Hue is truncated to an int, so for example 210.7 shows as 210.
        binding.hueText.setText(String.valueOf((int) binding.colorPicker.getmHValue()));
        // Saturation and value are scaled by 100 and truncated, so 0.456 shows as 45.
        binding.saturationText.setText(String.valueOf((int) (binding.colorPicker.getmSValue() * 100)));
        binding.brightnessText.setText(String.valueOf((int) (binding.colorPicker.getmVValue() * 100)));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Each known id leaves exactly one panel visible; any other id changes nothing.
        switch (checkId) {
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
}
