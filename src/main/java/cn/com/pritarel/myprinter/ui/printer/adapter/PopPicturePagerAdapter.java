/*
 * Pages through eighteen pictures, six per page over three pages, and tracks one selected picture
 * by swapping its image between a normal and a highlighted resource. instantiateItem inflates each
 * page on demand, fills its slots from normalResIds by absolute index, and can preselect the first
 * picture whose resource name contains the keyword. onClick restores the previously selected
 * picture, highlights the clicked one and records its absolute index, which getSelectedIndex
 * returns. Clicks are mapped to pages through pageIndex, so setPageIndex has to track the visible
 * page.
 */
package cn.com.pritarel.myprinter.ui.printer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.pritarel.myprinter.R;

import java.util.List;

public class PopPicturePagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * The page onClick uses to turn a slot into an absolute index; it starts at 0 and changes only
     * through setPageIndex.
     */
    private int pageIndex;
    /**
     * The first picture whose resource name contains this text starts out highlighted and
     * selected. It is nulled after that match or after a click, so at most one picture is preselected.
     */
    private String resourceKeyword;
    /**
     * Both lists are read with the same absolute index, so entry i of highlightResIds pairs with
     * entry i of normalResIds, and each list needs at least 18 entries.
     */
    private List<Integer> normalResIds;
    private List<Integer> highlightResIds;
    private Context context;
    /**
     * The picture currently shown highlighted, or null until a keyword match or a click; onClick
     * resets it to its normal image before highlighting another.
     */
    ImageView selectedView;
    /**
     * Absolute index into both lists of the selected picture; it stays 0 if nothing has been
     * matched or clicked.
     */
    private int selectedIndex;
    public PopPicturePagerAdapter(Context context, List<Integer> normalResIds, List<Integer> highlightResIds
        , String keyword){
        this.context = context;
        this.normalResIds = normalResIds;
        this.highlightResIds = highlightResIds;
        this.resourceKeyword = keyword;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Three pages of six slots cover indices 0 through 17.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the addView call at the end attaches it to the container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject_picture_pop, null);
        // Each page shows six pictures
        int index = (position + 1) * 6;
        // index is one past the page's last slot, so slot n reads index - 7 + n; for page 1, index
        // is 12 and the slots read 6 through 11.
        ImageView imageView = view.findViewById(R.id.item_subject_pic_pop_img1);
        if (resourceKeyword != null) {
            // getResourceName returns the full package:type/entry name, so the keyword can match
            // any part of it, including the package.
            String name = context.getResources().getResourceName(normalResIds.get(index - 6));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 6));
                selectedIndex = index - 6;
                selectedView = imageView;
                // Clearing the keyword stops later slots and pages from matching, so only the
                // first match in build order is preselected.
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 6));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 6));
        }
        imageView.setOnClickListener(this);
        imageView = view.findViewById(R.id.item_subject_pic_pop_img2);
        if (resourceKeyword != null) {
            String name = context.getResources().getResourceName(normalResIds.get(index - 5));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 5));
                selectedIndex = index - 5;
                selectedView = imageView;
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 5));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 5));
        }
        imageView.setOnClickListener(this);
        imageView = view.findViewById(R.id.item_subject_pic_pop_img3);
        if (resourceKeyword != null) {
            String name = context.getResources().getResourceName(normalResIds.get(index - 4));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 4));
                selectedIndex = index - 4;
                selectedView = imageView;
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 4));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 4));
        }
        imageView.setOnClickListener(this);
        imageView = view.findViewById(R.id.item_subject_pic_pop_img4);
        if (resourceKeyword != null) {
            String name = context.getResources().getResourceName(normalResIds.get(index - 3));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 3));
                selectedIndex = index - 3;
                selectedView = imageView;
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 3));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 3));
        }
        imageView.setOnClickListener(this);
        imageView = view.findViewById(R.id.item_subject_pic_pop_img5);
        if (resourceKeyword != null) {
            String name = context.getResources().getResourceName(normalResIds.get(index - 2));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 2));
                selectedIndex = index - 2;
                selectedView = imageView;
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 2));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 2));
        }
        imageView.setOnClickListener(this);
        imageView = view.findViewById(R.id.item_subject_pic_pop_img6);
        imageView.setImageResource(normalResIds.get(index - 1));
        if (resourceKeyword != null) {
            String name = context.getResources().getResourceName(normalResIds.get(index - 1));
            if (name.contains(resourceKeyword)) {
                imageView.setImageResource(highlightResIds.get(index - 1));
                selectedIndex = index - 1;
                selectedView = imageView;
                resourceKeyword = null;
            }else {
                imageView.setImageResource(normalResIds.get(index - 1));
            }
        }else {
            imageView.setImageResource(normalResIds.get(index - 1));
        }
        imageView.setOnClickListener(this);
        // MATCH_PARENT in both directions makes the page fill the pager.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void onClick(View v) {
        // For example, pageIndex 2 gives index 18, so a click on img4 selects 15; the slot is
        // mapped through pageIndex, not through the page that holds v.
        int index = (pageIndex + 1) * 6;
        if (selectedView != null) {
            // Restores the previous selection, which may sit on another page, to its normal image
            // using the index stored with it.
            selectedView.setImageResource(normalResIds.get(selectedIndex));
        }
        // The slot is identified by view id because every page reuses the same six ids.
        switch (v.getId()){
            case R.id.item_subject_pic_pop_img1:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 6));
                selectedIndex = index - 6;
                break;
            }
            case R.id.item_subject_pic_pop_img2:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 5));
                selectedIndex = index - 5;
                break;
            }
            case R.id.item_subject_pic_pop_img3:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 4));
                selectedIndex = index - 4;
                break;
            }
            case R.id.item_subject_pic_pop_img4:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 3));
                selectedIndex = index - 3;
                break;
            }
            case R.id.item_subject_pic_pop_img5:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 2));
                selectedIndex = index - 2;
                break;
            }
            case R.id.item_subject_pic_pop_img6:{
                ((ImageView) v).setImageResource(highlightResIds.get(index - 1));
                selectedIndex = index - 1;
                break;
            }
        }
        selectedView = (ImageView) v;
        // A pick by the user replaces any preselection still pending on a page not yet built.
        resourceKeyword = null;
    }

    /**
     * Absolute index into normalResIds and highlightResIds, for example 15 for the fourth slot of
     * the third page.
     */
    public int getSelectedIndex(){
        return selectedIndex;
    }
    /**
     * onClick reads this value on every click to work out which absolute index the clicked slot
     * stands for.
     */
    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
}
