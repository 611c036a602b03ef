/*
 * Shows the sticky note background images in a two-column staggered grid and starts the editor
 * activity when one is tapped. initView fills the adapter from STYLES, and the click handler sends
 * only the tapped position. STYLES' order therefore fixes which index each tile sends.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

import app.binding.StickyNoteTemplateBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter.TemplateBitmapAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.stickynote.StickyNoteActivity;

/**
 * Sticky note templates; a tap opens the sticky note editor on that background, in the order of
 * the editor's styles.
 */
public class FirstTabFragment extends BaseFragment<StickyNoteTemplateBinding> {

    /**
     * Boxed Integer rather than int, so that Arrays.asList yields a list of the ten drawable ids
     * instead of a one-element list holding the array.
     */
    private static final Integer[] STYLES = {
            R.mipmap.pic_sticky_note_style_01,
            R.mipmap.pic_sticky_note_style_02,
            R.mipmap.pic_sticky_note_style_03,
            R.mipmap.pic_sticky_note_style_04,
            R.mipmap.pic_sticky_note_style_05,
            R.mipmap.pic_sticky_note_style_06,
            R.mipmap.pic_sticky_note_style_07,
            R.mipmap.pic_sticky_note_style_08,
            R.mipmap.pic_sticky_note_style_09,
            R.mipmap.pic_sticky_note_style_10,
    };

    public static BaseFragment newInstance(Bundle args) {
        FirstTabFragment fragment = new FirstTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public StickyNoteTemplateBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return StickyNoteTemplateBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        TemplateBitmapAdapter adapter = new TemplateBitmapAdapter();
        adapter.setOnItemClickListener(this::onTemplateClick);
        adapter.setData(Arrays.asList(STYLES));
        // Two spans with vertical scrolling; the staggered manager lets images of different
        // heights pack without row gaps.
        binding.stickyNoteList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.stickyNoteList.setAdapter(adapter);
    }

    private void onTemplateClick(View view, int position) {
        Bundle extras = new Bundle();
        // The adapter position is sent unchanged; for example, the third tile (style_03) sends 2.
        extras.putInt("sticky_note_style", position);
        startTargetActivity(StickyNoteActivity.class, extras);
    }
}
