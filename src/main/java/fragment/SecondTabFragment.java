/*
 * Lists the five to-do list styles in a three-column grid of icons and opens the to-do editor for
 * the one tapped. The tapped position is the only thing handed on, so an icon's place in STYLES
 * decides the style the editor opens in.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Arrays;

import app.binding.FragmentTemplateListBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter.TemplateIconAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.activity.TodoListActivity;

/**
 * To-do list templates, shown by each style's item icon; a tap opens the to-do editor in that
 * style.
 */
public class SecondTabFragment extends BaseFragment<FragmentTemplateListBinding> {

    /**
     * These are boxed ids so Arrays.asList yields a list of Integer. Indexes 0 to 4 are the style
     * numbers sent on, so the order here must match the editor's styles.
     */
    private static final Integer[] STYLES = {
            R.mipmap.ic_todo_list_icon_style_01,
            R.mipmap.ic_todo_list_icon_style_02,
            R.mipmap.ic_todo_list_icon_style_03,
            R.mipmap.ic_todo_list_icon_style_04,
            R.mipmap.ic_todo_list_icon_style_05,
    };

    public static BaseFragment newInstance(Bundle args) {
        SecondTabFragment fragment = new SecondTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentTemplateListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTemplateListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        TemplateIconAdapter adapter = new TemplateIconAdapter();
        adapter.setOnItemClickListener(this::onTemplateClick);
        adapter.setData(Arrays.asList(STYLES));
        // With three columns, the five icons fill one full row and two places of a second.
        binding.templateList.setLayoutManager(new GridLayoutManager(activity, 3));
        binding.templateList.setAdapter(adapter);
    }

    /**
     * Position 3, the fourth icon, starts the editor with list_todo_style set to 3.
     */
    private void onTemplateClick(View view, int position) {
        Bundle extras = new Bundle();
        extras.putInt("list_todo_style", position);
        startTargetActivity(TodoListActivity.class, extras);
    }
}
