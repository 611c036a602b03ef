/*
 * Lists background picture sets from the bundled asset folder "ctbg", where each subfolder is one
 * category. The 3-column grid shows a "000" placeholder first, then the first picture of each
 * category as its cover. Tapping grid position p rebuilds a category code from p and posts the
 * tag, the code and every picture URL of that category on the default EventBus, then closes the
 * screen. This only works when the folder names follow that code pattern in grid order.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.binding.PrintCtbgBinding;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.main.device.adapter.CtbgPicAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CtbgActivity extends BaseActivity<PrintCtbgBinding> {
    /**
     * Keyed by asset folder name, plus the "000" placeholder key.
     */
    private Map<String, List<String>> picsByCategory = new LinkedHashMap<>();
    /**
     * Grid items: index 0 is the literal "000", and index i is the cover URL of the i-th folder.
     */
    private List<String> picPaths;
    private CtbgPicAdapter picAdapter;
    public static final String CTBG_PIC_EVENT = "READY_SEND_CTBG_PIC";

    @Override
    public PrintCtbgBinding inflateBinding() {
        return PrintCtbgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // Created before loadCtbgList because that method appends to it.
        picPaths = new ArrayList<>();
        loadCtbgList();
        initPicList();
    }

    private void initPicList() {
        picAdapter = new CtbgPicAdapter(this.activity, picPaths);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(picAdapter);

        picAdapter.setOnItemClickListener((list, position) -> sendSelectedCtbg(list, position));
    }

    private void loadCtbgList() {
        try {
            String[] ctbgList = activity.getAssets().list("ctbg");
            if (ctbgList == null || ctbgList.length == 0) {
                return;
            }
            // first entry is a placeholder category without pictures
            picPaths.add("000");
            // The placeholder maps to an empty list, so tapping position 0 posts only the tag and
            // "000".
            picsByCategory.put(picPaths.get(0), new ArrayList<>());
            for (int i = 0; i < ctbgList.length; i++) {
                String[] pics = activity.getAssets().list("ctbg/" + ctbgList[i]);
                // An empty category folder stops the scan; categories read before it are kept.
                if (pics == null || pics.length == 0) {
                    return;
                }
                String[] p = new String[pics.length];
                for (int j = 0; j < pics.length; j++) {
                    p[j] = "file:///android_asset/ctbg/" + ctbgList[i] + "/" + pics[j];
                    // Only the first picture of each category becomes its grid cover; the map
                    // keeps all of them.
                    if (j == 0) {
                        picPaths.add(p[j]);
                    }
                }
                picsByCategory.put(ctbgList[i], Arrays.asList(p));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendSelectedCtbg(List list, int position) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // The position is padded to two digits and prefixed with "0". For example, 7 becomes "007"
        // and 12 becomes "012", which must match a folder name for the lookup to find a list.
        String catCode = "0" + decimalFormat.format(position);
        List<String> selectPics = picsByCategory.get(catCode);
        // Array layout is [tag, category code, url1 … urlN], hence two extra slots.
        String[] vals = new String[selectPics.size() + 2];
        vals[0] = CTBG_PIC_EVENT;
        vals[1] = catCode;


        for (int i = 0; i < selectPics.size(); i++) {
            vals[i + 2] = selectPics.get(i);
        }

        EventBus.getDefault().post(vals);
        finish();
    }
}
