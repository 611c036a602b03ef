/*
 * Shows two two-column grids of card template pictures and turns a tap into the start of the
 * matching editor: one grid for business cards, one for return and exchange cards. Each grid's
 * adapter gets its resource ids as a list. The tapped position is handed to the editor under that
 * grid's own key, so a style's place in its array is the style number the editor receives.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Arrays;

import app.binding.FragmentCardTemplateBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter.TemplateImageAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter.TemplateThumbnailAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.replacecard.ReplaceCardEditActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.visitingcard.VisitingCardEditActivity;

/**
 * Card templates: business cards, then return and exchange cards; a tap opens that card's editor
 * in the tapped style.
 */
public class FourthTabFragment extends BaseFragment<FragmentCardTemplateBinding> {

    /**
     * Resource ids of the business card styles, in the order the grid shows them. Each entry's
     * index is the number sent to the editor, so inserting or reordering entries changes which
     * style a tap opens. Integer rather than int lets Arrays.asList give a list of ids.
     */
    private static final Integer[] VISITING_CARD_STYLES = {
            R.mipmap.pic_visiting_card_template_01,
            R.mipmap.pic_visiting_card_template_02,
            R.mipmap.pic_visiting_card_template_03,
    };

    /**
     * The return and exchange card styles follow the same rule, and their indexes go out under a
     * key of their own.
     */
    private static final Integer[] REPLACE_CARD_STYLES = {
            R.mipmap.pic_replace_card_template_01,
            R.mipmap.pic_replace_card_template_02,
            R.mipmap.pic_replace_card_template_03,
    };

    /**
     * Arguments set on the new instance are kept by the framework and come back if the fragment is
     * re-created.
     */
    public static BaseFragment newInstance(Bundle args) {
        FourthTabFragment fragment = new FourthTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentCardTemplateBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCardTemplateBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        TemplateImageAdapter visitingCardAdapter = new TemplateImageAdapter();
        visitingCardAdapter.setOnItemClickListener(this::onVisitingCardClick);
        visitingCardAdapter.setData(Arrays.asList(VISITING_CARD_STYLES));
        binding.visitingCardList.setLayoutManager(new GridLayoutManager(activity, 2));
        binding.visitingCardList.setAdapter(visitingCardAdapter);

        TemplateThumbnailAdapter replaceCardAdapter = new TemplateThumbnailAdapter();
        replaceCardAdapter.setOnItemClickListener(this::onReplaceCardClick);
        replaceCardAdapter.setData(Arrays.asList(REPLACE_CARD_STYLES));
        binding.replaceCardList.setLayoutManager(new GridLayoutManager(activity, 2));
        binding.replaceCardList.setAdapter(replaceCardAdapter);
    }

    /**
     * A tap on the second business card, position 1, starts the business card editor with
     * visiting_card_style set to 1.
     */
    private void onVisitingCardClick(View view, int position) {
        Bundle extras = new Bundle();
        extras.putInt("visiting_card_style", position);
        startTargetActivity(VisitingCardEditActivity.class, extras);
    }

    /**
     * Positions here count within the return and exchange card grid only, so its first card sends
     * 0 even though the business card grid also starts at 0.
     */
    private void onReplaceCardClick(View view, int position) {
        Bundle extras = new Bundle();
        extras.putInt("replace_card_style", position);
        startTargetActivity(ReplaceCardEditActivity.class, extras);
    }
}
