/*
 * Hosts login and registration as two tabs in a ViewPager, with a PagerSlidingTabStrip that
 * follows the pager. It passes each activity result on to any YRegisterFragment that has been
 * added, so the SMS receiver sees the data. A static field exposes the running instance to other
 * code.
 */
package org.simple.cylavex.login;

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

import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.zjlo.R;

public class ZLoginActivity extends SimpleActivity {

    private PagerSlidingTabStrip tabStrip;
    private MyPagerAdapter adapter;
    private ViewPager viewpager;
    public static ZLoginActivity zLoginActivity;
    /**
     * Both fragments are created once when the activity is constructed, and the adapter hands out
     * these same instances.
     */
    private Fragment[] fragments = new Fragment[]{
            YLoginFragment.newInstance(), YRegisterFragment.newIntance()};
    ZLoginPresenter zLoginPresenter;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.z_login_layout);
        // This static field holds the most recently created instance until it is destroyed and is
        // overwritten by each onCreate.
        zLoginActivity = this;
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.viewpagers);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabStrip.setViewPager(viewpager);
        Log.e("1756", "ZLogin登录");
        zLoginPresenter = new ZLoginPresenter(handler);
         tabStrip.setTextSize(16);
    }

    /**
     * Messages posted to this handler by the presenter are read and then ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentManager may return null here when no fragments have been added, so
        // the loop is guarded.
        List<Fragment> added = getSupportFragmentManager().getFragments();
        if (added != null) {
            for (Fragment fragment : added) {
                if (fragment instanceof YRegisterFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so a newer instance's
        // reference stays in place.
        if (zLoginActivity == this) {
            zLoginActivity = null;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The tab count comes from this array, and each title index must match the same index in
         * the fragments array.
         */
        private final String[] Titles = new String[]{"用户登录", "注册账号"};


        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return Titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];

        }
    }
}
