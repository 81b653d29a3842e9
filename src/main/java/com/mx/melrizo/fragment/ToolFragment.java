/*
 * Hosts the text and link QR code pages in a ViewPager and keeps a two-state switch in step with
 * it. Turning the switch moves to page 1 when checked and page 0 otherwise. MyPagerChangeListener
 * sets the switch back from the selected page, so swiping and switching agree. initFragment has to
 * run before initView because the adapter is built from mFragments.
 */
package com.mx.melrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mx.melrizo.R;
import com.mx.melrizo.adapter.TabFragmentPagerAdapter;
import com.mx.melrizo.base.BaseFragment;
import com.mx.melrizo.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class ToolFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager myViewPager;
    private List<Fragment> mFragments;
    private TabFragmentPagerAdapter fragmentPagerAdapter;
    private TextCodeFragment textCodeFragment;
    private UrlCodeFragment urlCodeFragment;
    private SwitchView switchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        setStatusBarColor(view,R.id.tv_status_bar,0);
        initFragment();
        initView(view);
        return view;
    }

    private void initFragment() {
        mFragments=new ArrayList<>();
        textCodeFragment =new TextCodeFragment();
        urlCodeFragment = new UrlCodeFragment();
        mFragments.add(textCodeFragment);
        mFragments.add(urlCodeFragment);
    }

    private void initView(View view) {
        myViewPager = view.findViewById(R.id.view_pager);
        myViewPager.setOnPageChangeListener(new MyPagerChangeListener());

        // The child fragment manager is used because the pages are nested inside this fragment.
        // The list order makes page 0 the text page and page 1 the link page.
        fragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),mFragments);
        myViewPager.setAdapter(fragmentPagerAdapter);
        myViewPager.setCurrentItem(0);

        switchView = view.findViewById(R.id.sv_switch);
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick(boolean isChecked) {
                if (isChecked){
                    myViewPager.setCurrentItem(1);
                }else {
                    myViewPager.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 当页面被选择的时候，同步切换开关的状态
         * @param index :当前页面
         */
        @Override
        public void onPageSelected(int index) {
            // Only indices 0 and 1 exist, matching the two fragments in mFragments, so no other
            // case is needed.
            switch (index) {
                case 0:
                    switchView.setChecked(false);
                    break;
                case 1:
                    switchView.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 当页面滚动状态改变的时候调用
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
