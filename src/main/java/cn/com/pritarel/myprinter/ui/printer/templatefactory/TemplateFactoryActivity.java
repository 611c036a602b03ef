/*
 * Hosts four template tabs: a MagicIndicator title strip above a ViewPager of fragments.
 * initParams drives setup. It takes the launch extras on first creation, or the bundle saved by
 * onSaveInstanceState after re-creation, and passes them to each of the four tab fragments. It
 * then builds the title navigator and the pager adapter and binds the two with ViewPagerHelper.
 * Titles come from a string array resource and pages from the fragments array; the inner adapters
 * read both fields whenever they are asked. The back icon's click stream calls onBackPressed.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.binding.ActivityTemplateFactoryBinding;

import fragment.FirstTabFragment;
import fragment.FourthTabFragment;
import fragment.SecondTabFragment;
import fragment.ThirdTabFragment;

public class TemplateFactoryActivity extends BaseActivity<ActivityTemplateFactoryBinding> {

    private String[] titles;
    private BaseFragment[] fragments;
    private Bundle arguments;

    private void initIndicator() {
        // Must be assigned before the navigator adapter is set, because getCount and getTitleView
        // read this field; a null array yields zero titles.
        titles = getResources().getStringArray(R.array.template);

        CommonNavigator navigator = new CommonNavigator(this);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            // 标题数量
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            // 不显示指示器
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            // 创建标题视图
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(activityContext);
                commonPagerTitleView.setContentView(R.layout.layout_indicator_title);
                // These padding values are raw pixels, not dp.
                commonPagerTitleView.setPadding(30, 0, 30, 0);
                TextView titleText = commonPagerTitleView.findViewById(R.id.tv_indicator_title);
                titleText.setText(titles[index]);
                // Selection styling comes only from onSelected and onDeselected; onLeave and
                // onEnter are left empty, so titles switch at once rather than changing gradually
                // during a swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Paired with onDeselected(): this one marks the title selected and
                        // bold, and onDeselected() reverts both.
                        titleText.setSelected(true);
                        //选中加粗
                        titleText.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setSelected(false);
                        //未选中不加粗
                        titleText.getPaint().setFakeBoldText(false);
                    }
                });

                commonPagerTitleView.setOnClickListener(view -> onTitleClick(index, view));

                return commonPagerTitleView;
            }

            private void onTitleClick(int index, View view) {
                // Moves the indicator straight to the tapped title with a zero scroll offset
                // before switching the page. The page change that follows is also forwarded to the
                // indicator through ViewPagerHelper.bind.
                binding.magicIndicator.onPageSelected(index);
                binding.magicIndicator.onPageScrolled(index, 0, 0);
                binding.viewPager.setCurrentItem(index);
            }
        };

        navigator.setAdapter(commonNavigatorAdapter);

        binding.magicIndicator.setNavigator(navigator);
    }

    private void initViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Flag 1 is FragmentPagerAdapter's behavior of resuming only the current page's fragment;
        // the other fragments are held at STARTED.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager, 1) {

            // 页面数量
            @Override
            public int getCount() {
                // fragments is built in initParams before this adapter exists. It must be non-null
                // here.
                return fragments.length;
            }

            // 对应位置的页面
            @NonNull
            @Override
            public Fragment getItem(int i) {
                // Returns the same prebuilt fragment each time, so each page keeps one instance
                // for this activity instance.
                return fragments[i];
            }

            // Because super is not called, the fragment of a page that leaves the offscreen range
            // is not detached from the FragmentManager.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // 故意留空
            }
        };
        binding.viewPager.setAdapter(adapter);
        // Forwards the pager's scroll and selection events to the indicator so the title strip
        // follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void onBackClick(Object o) throws Exception {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme only affects views inflated after it, so it comes before super.onCreate, which
        // may inflate the layout.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public ActivityTemplateFactoryBinding inflateBinding() {
        return ActivityTemplateFactoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // The Disposable returned by subscribe is not kept, hence the CheckResult suppression.
        clicksOfId(R.id.iv_back_pt_template_factory).subscribe(this::onBackClick);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // firstCreate comes from the base class. When it is false, the arguments are read back
        // from the "bundle" key written in onSaveInstanceState.
        if(firstCreate){
            arguments = getIntent().getExtras();
        }else {
            arguments = savedInstanceState.getBundle("bundle");
        }

        // Every tab fragment receives the same arguments bundle, and the array order sets the
        // pager positions 0 to 3.
        fragments = new BaseFragment[]{
                FirstTabFragment.newInstance(arguments),
                SecondTabFragment.newInstance(arguments),
                ThirdTabFragment.newInstance(arguments),
                FourthTabFragment.newInstance(arguments)
        };

        // The order matters: both init methods read titles or fragments, and fragments exists only
        // from this point on.
        initIndicator();
        initViewPager();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        //保存参数，重建时恢复
        outState.putBundle("bundle",arguments);
        super.onSaveInstanceState(outState);
    }
}
