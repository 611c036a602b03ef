/*
 * Lists the picture assets under the "material" assets folder, grouped by subfolder, and shows
 * them in two lists: category names in a horizontal strip and the chosen category's pictures in a
 * five-column staggered grid. initView creates the picture list and grid first. After a 200 ms
 * delay it scans the assets on a background thread through ThreadUtils, then posts back to the
 * main thread to show the first category and build the category strip. Tapping a category empties
 * the grid and refills it 100 ms later. Tapping a picture opens MaterialPicsDetailActivity with
 * the current list and the tapped position.
 */
package cn.com.pritarel.myprinter.ui.main.material;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.main.material.adapter.SucaiHeadTipsAdapter;
import cn.com.pritarel.myprinter.ui.main.material.adapter.SucaiPicAdapter;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.binding.MaterialFragmentBinding;

public class MaterialFragment extends BaseFragment<MaterialFragmentBinding> {

    private SucaiHeadTipsAdapter typeAdapter;
    private SucaiPicAdapter picAdapter;

    /**
     * Copied from typePicMap's keys in insertion order, so position i in the category strip is the
     * key that loadTypePics(i) looks up.
     */
    private String[] typeNames;
    /**
     * Handed to SucaiPicAdapter once and never reassigned afterwards; it is only cleared and
     * refilled in place, each time followed by notifyDataSetChanged.
     */
    private List<String> picPaths;
    /**
     * Insertion order puts the combined entry first, followed by each non-empty folder in the
     * order the assets listing returned them.
     */
    private Map<String, List<String>> typePicMap = new LinkedHashMap<>();

    private void loadAssetMaterials() {
        try {
            final String[] typeFolders = activity.getAssets().list("material");
            if (typeFolders == null || typeFolders.length == 0) {
                // With no folders, nothing is added and typePicMap stays empty.
                return;
            }
            // 第一个分类包含全部素材
            List<String> allPicPaths = new ArrayList<>();
            String[] materialTypes = getResources().getStringArray(R.array.material_type);
            // The combined category is registered before the loop and filled as each folder is
            // read, so it ends up holding every picture across all folders.
            typePicMap.put(materialTypes[0], allPicPaths);
            // Folder i takes the name materialTypes[i + 1], so the string array needs at least
            // typeFolders.length + 1 entries. A skipped empty folder still uses its index, so
            // later names do not shift.
            for (int i = 0; i < typeFolders.length; i++) {
                final String[] pics = activity.getAssets().list("material/".concat(typeFolders[i]));
                if (pics == null || pics.length == 0) {
                    continue;
                }
                String[] picPaths = new String[pics.length];
                for (int j = 0; j < pics.length; j++) {
                    picPaths[j] = "file:///android_asset/material/".concat(typeFolders[i]).concat("/").concat(pics[j]);
                    allPicPaths.add(picPaths[j]);
                }
                typePicMap.put(materialTypes[i + 1], Arrays.asList(picPaths));
            }
        } catch (IOException e) {
            // After an IOException, the entries added before the failure stay in typePicMap.
            e.printStackTrace();
        }
    }

    private void onTypeClick(View view, int position) {
        picPaths.clear();
        // Notifying right away shows an empty grid before the delayed reload posted on the handler
        // replaces the contents.
        picAdapter.notifyDataSetChanged();
        getMessageHandler().postDelayed(() -> loadTypePics(position), 100);
    }

    private void initPicRecycler() {
        picAdapter = new SucaiPicAdapter(activity, picPaths);
        binding.picRecycler.setLayoutManager(
                new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        binding.picRecycler.setAdapter(picAdapter);
        picAdapter.setListener((data, position) -> openPicDetail(data, position));
    }

    private void loadTypePics(int position) {
        picPaths.clear();
        picPaths.addAll(typePicMap.get(typeNames[position]));
        picAdapter.notifyDataSetChanged();
    }

    private void openPicDetail(List data, int position) {
        Intent intent = new Intent(activity, MaterialPicsDetailActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(data);
        intent.putStringArrayListExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_PIC_STRS_KEY, paths);
        intent.putExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_POSITION_KEY, position);
        intent.putExtra(MaterialPicsDetailActivity.EXTRA_SHOW_BOTTOM_LAYOUT_KEY, true);
        activity.startActivity(intent);
    }

    private void initTypeRecycler() {
        binding.typeRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Built only after the background load, because typeNames is assigned in loadInBackground.
        typeAdapter = new SucaiHeadTipsAdapter(typeNames);
        binding.typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setListener((view, position) -> onTypeClick(view, position));
    }

    @Override
    public void initView() {
        picPaths = new ArrayList<>();

        initPicRecycler();

        getMessageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.execute(() -> loadInBackground());
            }

            private void loadInBackground() {
                loadAssetMaterials();
                typeNames = new String[typePicMap.size()];
                typePicMap.keySet().toArray(typeNames);
                // Index 0 is the combined category, so the grid first shows every picture.
                final List<String> firstPics = typePicMap.get(typeNames[0]);

                // Views and the adapter list are touched only back on the main thread through the handler.
                getMessageHandler().post(() -> {
                    picPaths.addAll(firstPics);
                    updateUi();
                });
            }

            private void updateUi() {
                initTypeRecycler();
                picAdapter.notifyDataSetChanged();
            }
        }, 200);

    }

    @Override
    public MaterialFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return MaterialFragmentBinding.inflate(inflater, container, false);
    }
}
