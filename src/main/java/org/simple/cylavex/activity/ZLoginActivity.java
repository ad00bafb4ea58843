/*
 * Shows a two-tab screen for user login and registration by paging two fragments in a ViewPager,
 * with PagerSlidingTabStrip drawing the tab headers. onCreate inflates the layout and gives the
 * pager its adapter. It then binds the tab strip to the pager. It also stores the instance in a
 * static field and creates a ZLoginPresenter that reports through this activity's handler.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.login.YLoginFragment;
import org.simple.cylavex.login.YRegisterFragment;
import org.simple.cylavex.presenter.ZLoginPresenter;
import org.simple.cylavex.zjlo.R;

/**
 * 用户登录或注册
 */
public class ZLoginActivity extends SimpleActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewpager;
    private MyPagerAdapter adapter;
    /**
     * Created once per activity instance, when its fields are set. The adapter hands out these
     * same objects by position, so index 0 is the login tab and index 1 is the register tab,
     * matching Titles.
     */
    private Fragment[] fragments = new Fragment[]{
        YLoginFragment.newInstance(), YRegisterFragment.newIntance()
    };
    ZLoginPresenter zLoginPresenter;

    /**
     * Reassigned in each onCreate, so it points to the most recently created login screen and can
     * be reached statically.
     */
    public static ZLoginActivity zLoginActivity;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_login_layout);
        zLoginActivity = this;
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.pagertab);
        viewpager = (ViewPager) this.findViewById(R.id.viewpagers);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter, so the pager it receives
        // already has both pages.
        tabStrip.setViewPager(viewpager);
        Log.e("1756", "ZLogin登录");
        zLoginPresenter = new ZLoginPresenter(handler);
        tabStrip.setTextSize(16);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to whatever YRegisterFragment.newIntance() returns, whatever
        // the request code.
        YRegisterFragment.newIntance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created while the activity is constructed on the main thread, so messages posted by
     * ZLoginPresenter are handled there.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * getCount comes from Titles while getItem reads fragments, so both arrays must keep the same
     * length and order. A third title without a third fragment would make getItem(2) throw
     * ArrayIndexOutOfBoundsException.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] Titles = {"用户登录", "注册账号"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override public int getCount() {
            return Titles.length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
    }
}
