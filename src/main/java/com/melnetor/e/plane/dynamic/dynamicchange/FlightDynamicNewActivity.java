/*
 * Hosts two search tabs, one by flight number and one by departure and arrival city. Both
 * fragments live in one container and are switched by show and hide rather than replaced, so
 * anything the user typed survives a switch. On recreation the fragments are taken back from the
 * fragment manager, and the city tab is selected again if it was visible. Back goes to the city
 * fragment first.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetor.e.R;
import com.melnetor.e.plane.dynamic.dynamicchange.fragments.CityListFragment;
import com.melnetor.e.plane.dynamic.dynamicchange.fragments.FlightListFragment;

/**
 * 航班动态：按航班号 / 按起降地两个标签（两个标签是support Fragment）
 */
public class FlightDynamicNewActivity extends FragmentActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.rlback)
    RelativeLayout rlback;
    @BindView(R.id.fragme)
    FrameLayout fragme;
    private FlightListFragment flightListFragment;
    private CityListFragment cityListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_dynamic_new);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            flightListFragment = new FlightListFragment();
            cityListFragment = new CityListFragment();
            // 两个标签页都先加上，切换时只显示/隐藏，输入的内容不丢
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragme, flightListFragment)
                    .add(R.id.fragme, cityListFragment)
                    .hide(cityListFragment)
                    .commit();
        } else {
            // 重建时系统已恢复这两个标签页
            flightListFragment = (FlightListFragment) getSupportFragmentManager().getFragments().get(0);
            // Index 1 is the city fragment, and index 0 the flight fragment, because that is the
            // order they were added above.
            cityListFragment = (CityListFragment) getSupportFragmentManager().getFragments().get(1);
        }
        // The tabs are added before the listener is attached, so adding them does not fire
        // onTabSelected. The first tab starts out selected, which matches the fragment visible at
        // start.
        tablayout.addTab(tablayout.newTab().setText("按航班号"));
        tablayout.addTab(tablayout.newTab().setText("按起降地"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment show = tab.getPosition() == 0 ? flightListFragment : cityListFragment;
                Fragment hide = tab.getPosition() == 0 ? cityListFragment : flightListFragment;
                // Showing one fragment and hiding the other keeps both alive. Position 0 is the
                // flight-number tab and position 1 is the city tab.
                getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting tab 1 fires the listener, which applies the show and hide again for the city
        // tab.
        if (savedInstanceState != null && !cityListFragment.isHidden()) {
            tablayout.getTabAt(1).select();
        }
    }

    @OnClick(R.id.rlback)
    public void onViewClicked(View view) {
        onBackPressed();
    }

    /**
     * 城市选择页开着时先关它
     */
    @Override
    public void onBackPressed() {
        // The activity handles Back itself only when onBack returns false.
        if (!cityListFragment.onBack()) {
            super.onBackPressed();
        }
    }
}
