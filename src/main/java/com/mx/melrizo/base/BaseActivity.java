/*
 * Base for screens that tracks every live instance in a static list so finishAll can close them
 * together, and fixes the create order: layout, then initView, then initData. It also sizes a
 * placeholder view to the system status bar height, and swaps fragments in a container by hiding
 * the current one and then showing or adding the target, remembering it in mCurrFragment.
 */
package com.mx.melrizo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen; keeps the open activities for finishAll.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Shared by all subclasses; each onCreate adds its activity and each onDestroy removes it, so
     * it holds only activities not yet destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    protected Context mContext;
    //当前显示的fragment
    protected Fragment mCurrFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        mContext = this;
        // The layout must be set before initView so subclasses can look up views; initData runs
        // last so it can rely on those views.
        setContentView(initLayout());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 把占位的view设成状态栏的高度和颜色
     */
    protected void setStatusBarColor(int viewId, int color) {
        fitStatusBar(findViewById(viewId), color);
    }

    static void fitStatusBar(View view, int color) {
        // Asks the framework for its own status_bar_height dimension; getIdentifier returns 0 when
        // it is absent, and then the height is left as laid out and only the colour is applied.
        int resId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            // Changes the LayoutParams in place without requestLayout, so the new height takes
            // effect on the next layout pass.
            view.getLayoutParams().height = view.getResources().getDimensionPixelSize(resId);
        }
        view.setBackgroundColor(color);
    }

    public void finishAll() {
        // Loops over a copy so that onDestroy removing entries from the shared list cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 隐藏当前fragment，显示目标fragment（第一次显示时添加）
     */
    public void switchContent(Fragment to, int containerId) {
        // Returning early for the same fragment avoids hiding the one that is about to be shown.
        if (mCurrFragment == to) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mCurrFragment);
        // A fragment already added is only made visible again, keeping its view and state; one
        // never added is added to containerId, which happens on its first display.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity has saved its
        // state, at the cost that such a switch may not be restored.
        transaction.commitAllowingStateLoss();
        // Updated right after the commit so the next call hides this fragment.
        mCurrFragment = to;
    }
}
