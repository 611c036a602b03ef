/*
 * Shows a four-column grid of saved image paths, read as a JSON string array from the "FEED_INFO"
 * preference once storage permission is granted. The grid is filled at once, and then a background
 * task checks each path on disk. On the UI thread it drops the missing paths, writes the shorter
 * list back to the same preference and refreshes the grid and the empty-state label. Event-bus
 * string-array messages add a path at the front or remove one. Tapping an item opens a detail
 * screen with a copy of the whole list and the tapped position. The imagePaths list object also
 * serves as the lock for changes shared with the background task.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.main.HomePicDetailActivity;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.PictureAdapter;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.PermissionUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ActivityMyWriterWorksBinding;

public class MyDrawWorksActivity extends BaseActivity<ActivityMyWriterWorksBinding> implements ItemActionListener {

    private PictureAdapter picAdapter;
    /**
     * Backs the adapter; paths added by event go to index 0, so the newest appear first.
     */
    private ArrayList<String> imagePaths;


    @Override
    public void initView() {
        binding.recyclerViewMyWriterWorks.setLayoutManager(new CustomGridLayoutManager(activityContext, 4));
        picAdapter = new PictureAdapter(activity);
        imagePaths = new ArrayList<>();

        // The list is filled only inside onGranted, so until then the grid is empty.
        requestStoragePermission(false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // A missing or empty preference value skips parsing and leaves the list empty.
                String json = SpUtils.getInstance(AppContext.getInstance().getApplicationContext()).getString("FEED_INFO");

                if (!TextUtils.isEmpty(json)) {
                    // A null or empty parse result adds nothing, which leads to the empty-state
                    // branch below.
                    List<String> strings = JSON.parseArray(json, String.class);
                    if (strings != null && !strings.isEmpty()) {
                        imagePaths.addAll(strings);
                    }
                }

                if (imagePaths == null || imagePaths.size() == 0) {
                    binding.tvMyWriterWorksNothing.setVisibility(View.VISIBLE);
                } else {
                    //Check in a background thread whether the image files still exist
                    binding.tvMyWriterWorksNothing.setVisibility(View.GONE);
                    // Paths are shown before they are checked, so missing files can appear briefly
                    // until the background pass removes them.
                    picAdapter.updatePaths(imagePaths);
                    // File existence checks touch the disk, so they run off the UI thread.
                    ThreadUtils.execute(()->{
                        removeInvalidPaths();
                    });
                }
            }

            // Clean up the image paths that no longer exist on disk.
            private void removeInvalidPaths() {
                boolean refresh = false;
                List<String> deletePaths = new ArrayList<>();
                List<String> paths;
                synchronized (imagePaths) {
                    // Takes a snapshot under the lock so the disk checks walk a copy while events
                    // may still change the live list on the UI thread.
                    paths = new ArrayList<>(imagePaths);
                }
                // For example, with a stored list of a.jpg and b.jpg where only b.jpg is gone,
                // deletePaths becomes [b.jpg] and refresh becomes true.
                for (int i = 0; i < paths.size(); i++) {
                    boolean fileExists = FileUtil.fileExists(paths.get(i));
                    if (!fileExists) {
                        deletePaths.add(paths.get(i));
                        refresh = true;
                    }
                }
                // If every file exists, nothing is written back and the view is not refreshed.
                if (refresh) {
                    // List and view changes must be made on the UI thread.
                    runOnUiThread(()->{
                        synchronized (imagePaths) {
                            // Only the paths found missing are removed, so paths added by events
                            // after the snapshot are kept.
                            imagePaths.removeAll(deletePaths);
                        }
                        // Saves the pruned list so the stored preference matches what is shown.
                        SpUtils.getInstance(AppContext.getInstance()).put("FEED_INFO", JSON.toJSONString(imagePaths));
                        updateView();
                    });
                }
            }

            private void updateView() {
                if (imagePaths.size() == 0) {
                    binding.tvMyWriterWorksNothing.setVisibility(View.VISIBLE);
                } else {
                    binding.tvMyWriterWorksNothing.setVisibility(View.GONE);
                }
                picAdapter.updatePaths(imagePaths);
                picAdapter.notifyDataSetChanged();
            }
        });

        picAdapter.setListener(this);
        binding.recyclerViewMyWriterWorks.setAdapter(picAdapter);
    }

    @Override
    public ActivityMyWriterWorksBinding inflateBinding() {
        return ActivityMyWriterWorksBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activityContext, HomePicDetailActivity.class);
        ArrayList<String> imgStrs = new ArrayList<>();
        // Copies the paths into the ArrayList the intent extra needs; clickPosition indexes into
        // this copy.
        imgStrs.addAll(imagePaths);

        intent.putStringArrayListExtra("imgStrs", imgStrs);
        intent.putExtra("clickPosition", position);
        intent.putExtra("showTitleLayout", true);
        activityContext.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] value) {
        // value[0] is the action and value[1] the path; "PIC_main.refresh" and unknown actions
        // change nothing but still reach the view update below.
        synchronized (imagePaths) {
            if ("PIC_main.add".equals(value[0])) {
                imagePaths.add(0, value[1]);
            } else if ("PIC_main.delete".equals(value[0])) {
                // remove(Object) drops only the first matching occurrence of the path.
                imagePaths.remove(value[1]);
            } else if ("PIC_main.refresh".equals(value[0])) {

            }
        }

        if (imagePaths.size() == 0) {
            binding.tvMyWriterWorksNothing.setVisibility(View.VISIBLE);
        } else {
            binding.tvMyWriterWorksNothing.setVisibility(View.GONE);
        }

        picAdapter.updatePaths(imagePaths);
        picAdapter.notifyDataSetChanged();
    }

}
