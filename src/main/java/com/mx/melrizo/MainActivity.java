/*
 * Hosts four tab fragments in one content container and switches between them from four tab
 * buttons. initFragment, reached through initView, builds the fragment list in a fixed order,
 * wires each button to onClick and shows the connect fragment first. onClick maps a button id to a
 * list index, passes that fragment to switchContent with the same container and unchecks the other
 * buttons. A permission result makes the connect fragment reload its Wi-Fi list.
 */
package com.mx.melrizo;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mx.melrizo.base.BaseActivity;
import com.mx.melrizo.fragment.AboutFragment;
import com.mx.melrizo.fragment.ConnectFragment;
import com.mx.melrizo.fragment.TestFragment;
import com.mx.melrizo.fragment.ToolFragment;
import com.mx.melrizo.widget.TabRadioButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Position matters, because onClick picks fragments by index: 0 connect, 1 test, 2 tool, 3
     * about.
     */
    private List<Fragment> fragments;

    private TabRadioButton rbConnect;
    private TabRadioButton rbTool;
    private TabRadioButton rbTest;
    private TabRadioButton rbMine;


    private ConnectFragment connectFragment;
    private TestFragment    testFragment;
    private ToolFragment    toolFragment;
    private AboutFragment   aboutFragment;


    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        initFragment();
    }



    @Override
    protected void initData() {

    }

    private void initFragment() {
        fragments = new ArrayList<>();
        connectFragment = new ConnectFragment();
        testFragment    = new TestFragment();
        toolFragment    = new ToolFragment();
        aboutFragment   = new AboutFragment();


        fragments.add(connectFragment);
        fragments.add(testFragment);
        fragments.add(toolFragment);
        fragments.add(aboutFragment);

        rbConnect = findViewById(R.id.rb_connect);
        rbTool = findViewById(R.id.rb_tool);
        rbTest = findViewById(R.id.rb_test);
        rbMine = findViewById(R.id.rb_mine);


        rbConnect.setOnClickListener(this);
        rbTool.setOnClickListener(this);
        rbTest.setOnClickListener(this);
        rbMine.setOnClickListener(this);

        // mCurrFragment is a base-class field, set to the connect fragment before the first
        // replace so it matches what is shown; commitAllowingStateLoss commits even if the
        // activity state was already saved.
        mCurrFragment = fragments.get(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, mCurrFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Each case unchecks the three other tabs so only the tapped one stays checked; rb_mine
        // maps to index 3, the about fragment.
        switch (v.getId()) {
            case R.id.rb_connect:
                switchContent(fragments.get(0), R.id.content);
                rbMine.setChecked(false);
                rbTest.setChecked(false);
                rbTool.setChecked(false);
                break;
            case R.id.rb_mine:
                switchContent(fragments.get(3), R.id.content);
                rbConnect.setChecked(false);
                rbTest.setChecked(false);
                rbTool.setChecked(false);
                break;
            case R.id.rb_test:
                switchContent(fragments.get(1), R.id.content);
                rbConnect.setChecked(false);
                rbTool.setChecked(false);
                rbMine.setChecked(false);
                break;
            case R.id.rb_tool:
                switchContent(fragments.get(2), R.id.content);
                rbMine.setChecked(false);
                rbConnect.setChecked(false);
                rbTest.setChecked(false);
                break;
        }
    }



    /**
     * getWifiList runs on every permission result, whatever the request code or grant outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        connectFragment.getWifiList();
    }
}
