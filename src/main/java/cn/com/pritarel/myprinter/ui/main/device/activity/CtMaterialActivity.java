/*
 * Builds a picture picker from the bundled asset folder "material": each subfolder becomes one
 * group of Android asset URLs, and a combined group holding every picture is placed first. The
 * group labels fill a horizontal row of tabs, and the current group's pictures fill a 5-column
 * grid. Tapping a tab swaps the grid's contents in place. Tapping a picture posts a String array
 * of the event tag and the picture URL on the default EventBus, then closes the screen.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.binding.PrintCtMaterialBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.main.material.adapter.SucaiHeadTipsAdapter;
import cn.com.pritarel.myprinter.ui.main.material.adapter.SucaiPicAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CtMaterialActivity extends BaseActivity<PrintCtMaterialBinding> {

    /**
     * Keys of materialsByType in insertion order, so tab position i maps to the i-th group.
     */
    private String[] materialTypes;

    /**
     * Sent as element 0 of the posted array so subscribers can tell this payload apart from other
     * String arrays.
     */
    public static final String MATERIAL_PIC_EVENT = "READY_SEND_CT_MATERIAL_PIC";

    /**
     * LinkedHashMap keeps insertion order, so the combined group stays first and the later groups
     * follow the asset folder order.
     */
    private Map<String, List<String>> materialsByType = new LinkedHashMap<>();
    private SucaiPicAdapter picAdapter;
    private SucaiHeadTipsAdapter typeAdapter;
    /**
     * The same list instance is handed to picAdapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private List<String> currentPics;


    @Override
    public PrintCtMaterialBinding inflateBinding() {
        return PrintCtMaterialBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        loadMaterialList();
        // loadMaterialList must run first so that the map's size and keys are known here.
        materialTypes = new String[materialsByType.size()];
        currentPics = new ArrayList<>();
        materialsByType.keySet().toArray(materialTypes);
        // The grid opens on the first group, which is the combined all-pictures group.
        currentPics.addAll(materialsByType.get(materialTypes[0]));
        initTypeList();
        initPicList();
    }

    //初始化图片素材
    private void loadMaterialList() {
        try {
            String[] types = activity.getAssets().list("material");
            if (types == null || types.length == 0) {
                return;
            }
            List<String> allMaterials = new ArrayList<>();
            // Label 0 names the combined group and label i+1 names the i-th asset folder. For
            // example, folders a and b use labels 0, 1 and 2, so the array needs one more entry
            // than there are folders.
            String[] typeList = getResources().getStringArray(R.array.material_type);
            // The empty list is stored before the loop; the map holds this same reference while
            // the loop fills it.
            materialsByType.put(typeList[0], allMaterials);
            for (int i = 0; i < types.length; i++) {
                String[] materials = activity.getAssets().list("material/" + types[i]);
                // An empty subfolder stops the scan. Folders read before it, and their pictures in
                // the combined group, are kept.
                if (materials == null || materials.length == 0) {
                    return;
                }

                String[] pics = new String[materials.length];
                for (int j = 0; j < materials.length; j++) {
                    pics[j] = "file:///android_asset/material/" + types[i] + "/" + materials[j];
                    allMaterials.add(pics[j]);
                }
                // Arrays.asList gives a fixed-size view of pics; it is only read, because
                // showTypeMaterials copies it into currentPics.
                materialsByType.put(typeList[i + 1], Arrays.asList(pics));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initPicList() {
        picAdapter = new SucaiPicAdapter(this.activity, currentPics);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        binding.rcvMaterialPics.setLayoutManager(layoutManager);
        binding.rcvMaterialPics.setAdapter(picAdapter);

        picAdapter.setListener((list, position) -> onPicSelected(list, position));
    }

    private void onPicSelected(List list, int position) {
        String picUrl = (String) list.get(position);
        // Payload layout is [MATERIAL_PIC_EVENT, picture URL].
        EventBus.getDefault().post(new String[]{MATERIAL_PIC_EVENT, picUrl});
        finish();
    }

    private void initTypeList() {
        binding.rcvMaterialType.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new SucaiHeadTipsAdapter(materialTypes);
        binding.rcvMaterialType.setAdapter(typeAdapter);

        typeAdapter.setListener((holder, position) -> showTypeMaterials(holder, position));
    }

    private void showTypeMaterials(View holder, int position) {
        // currentPics is the adapter's own list, so it is emptied and refilled in place, with a
        // notify after each step, to redraw the grid.
        currentPics.clear();
        picAdapter.notifyDataSetChanged();
        currentPics.addAll(materialsByType.get(materialTypes[position]));
        picAdapter.notifyDataSetChanged();
    }
}
