/*
 * Shows seven timetable template pictures in a staggered three-column grid, where pictures of
 * different heights stack without lining up in rows. A tap is routed by position alone. The first
 * picture opens the editable timetable with no extras. Any other picture passes its position on as
 * the style number.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

import app.binding.FragmentTemplateListBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter.TemplateSizedAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.EditableScheduleTableActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.ScheduleTableActivity;

/**
 * Timetable templates: the first opens the editable timetable, the others the timetable of the
 * style with their position's number (1 to 6).
 */
public class ThirdTabFragment extends BaseFragment<FragmentTemplateListBinding> {

    /**
     * Index 0 is the editable timetable. Indexes 1 to 6 are the style numbers the timetable page
     * receives, so the order here fixes which style each picture opens.
     */
    private static final Integer[] STYLES = {
            R.mipmap.pic_schedule_table_template_00,
            R.mipmap.pic_schedule_table_template_01,
            R.mipmap.pic_schedule_table_template_02,
            R.mipmap.pic_schedule_table_template_03,
            R.mipmap.pic_schedule_table_template_04,
            R.mipmap.pic_schedule_table_template_05,
            R.mipmap.pic_schedule_table_template_06,
    };

    public static BaseFragment newInstance(Bundle args) {
        ThirdTabFragment fragment = new ThirdTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentTemplateListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTemplateListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        TemplateSizedAdapter adapter = new TemplateSizedAdapter();
        adapter.setOnItemClickListener(this::onTemplateClick);
        adapter.setData(Arrays.asList(STYLES));
        binding.templateList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        binding.templateList.setAdapter(adapter);
    }

    /**
     * Tapping the third picture, position 2, opens the timetable page with schedule_table_style
     * set to 2. Position 0 returns before any extras are built.
     */
    private void onTemplateClick(View view, int position, Integer drawable) {
        if (position == 0) {
            startTargetActivity(EditableScheduleTableActivity.class);
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("schedule_table_style", position);
        startTargetActivity(ScheduleTableActivity.class, extras);
    }
}
