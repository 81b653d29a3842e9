/*
 * Gives page fragments the Context they are attached to, set in onAttach, and lets them size a
 * status bar placeholder inside their own inflated view with the same logic as BaseActivity.
 */
package com.mx.melrizo.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of every page; mContext is the hosting activity.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until the fragment is attached, so code that runs earlier cannot use
        // it.
        mContext = context;
    }

    protected void setStatusBarColor(View root, int viewId, int color) {
        // The placeholder is looked up under root rather than the activity, which works in
        // onCreateView before the view is attached.
        BaseActivity.fitStatusBar(root.findViewById(viewId), color);
    }
}
