/*
 * Home screen fragment: when its view is created it wires eight shortcut tiles and a "more trucks"
 * link to activities, shows the pull-to-refresh spinner, and starts two asynchronous loads. One
 * load is an HTTP request for carousel images that fills the slider. The other is a price list
 * fetched through a presenter that answers by posting messages to this fragment's Handler. A swipe
 * refresh clears the slides and repeats both loads. Only the Handler turns the spinner off, and
 * the slider's auto-cycle follows pause and resume.
 */
package org.simple.cylavex.fragment;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.activity.BaiBaoBoxActivity;
import org.simple.cylavex.activity.Illegal_queryactivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.activity.NewsHomeWebViewActivity;
import org.simple.cylavex.activity.SendCoalAcitivty;
import org.simple.cylavex.activity.SendGoodsActivity;
import org.simple.cylavex.activity.ZTruckInfoList;
import org.simple.cylavex.adapter.CoalNewsHomeAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.bean.HomeIMFToFor;
import org.simple.cylavex.bean.TruckNewsMoreListBean;
import org.simple.cylavex.certification.UserAuthActivtiy;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.TruckNewsPresenter;
import org.simple.cylavex.supplyactivity.CoalNeedAndSupplyListActivity;
import org.simple.cylavex.supplyactivity.CoalPricesInfoActvity;
import org.simple.cylavex.supplyactivity.FreightAndRoadConditionsActivity;
import org.simple.cylavex.usedcars.YTwoCarActivity;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.ListViewForScrollView;
import org.simple.cylavex.zjlo.R;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Application object cast in onCreateView; kept for the fragment's lifetime.
     */
    ChinaAppliction china;
    private String userid;
    private LinearLayout middle_tab;
    private ListViewForScrollView truckListView;
    private TextView moretruck;
    private SliderLayout slider;
    /**
     * Carousel entries from the latest successful carousel response; each entry becomes one slide.
     */
    List<HomeIMFToFor> listIMG;
    List<TruckNewsMoreListBean> truckNewsMoreList;
    /**
     * Price rows from the latest message 186. The list adapter is built from this same list, so a
     * row position is also an index here, which the item click relies on.
     */
    List<CoalPriceListBean> coalPriceList;
    private CoalNewsHomeAdapter adapter;
    private List<TruckNewsMoreListBean> dataUI = new ArrayList<>();
    private LinearLayout coalSupplyHomeBTN;
    private LinearLayout send_goods_home_button;
    private LinearLayout sendcoal_home_button;
    TruckNewsPresenter truckNewsPresenter;
    private LinearLayout freight_Prices;
    private LinearLayout sendcommongoods;
    private LinearLayout send_coal_home;
    private LinearLayout myorder;
    private LinearLayout coal_gongxu_home;
    private LinearLayout home_second_car;
    private LinearLayout coal_Prices;
    private View view;
    private SwipeRefreshLayout swipe;
    private ScrollView scrollview;
    /**
     * Scroll offsets captured in onResume and onHiddenChanged and passed straight back to
     * smoothScrollTo.
     */
    private int x;
    private int y;
    private LinearLayout huozhubaibao;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //获取全局变量
        china = (ChinaAppliction) getActivity().getApplication();
        view = inflater.inflate(R.layout.z_activity_home_fragment, container, false);

        //获取控件
        middle_tab = (LinearLayout) view.findViewById(R.id.middle_tab);
        // The tiles are looked up inside middle_tab rather than the root view, and every tile uses
        // this fragment as its listener, so onClick tells them apart by view id.
        freight_Prices = (LinearLayout) middle_tab.findViewById(R.id.freight_Prices);//货运
        sendcommongoods = (LinearLayout) middle_tab.findViewById(R.id.sendcommongoods);//货源
        send_coal_home = (LinearLayout) middle_tab.findViewById(R.id.send_coal_home);//煤炭
        myorder = (LinearLayout) middle_tab.findViewById(R.id.myorder);//我的订单
        coal_gongxu_home = (LinearLayout) middle_tab.findViewById(R.id.coal_gongxu_home);//公需的信息
        coal_Prices = (LinearLayout) middle_tab.findViewById(R.id.coal_Prices);//违章查询
        home_second_car = (LinearLayout) middle_tab.findViewById(R.id.home_second_car);//二手车市场;
        huozhubaibao = (LinearLayout) middle_tab.findViewById(R.id.huozhubaibao);//货主百宝箱
        //添加点击事件
        freight_Prices.setOnClickListener(this);
        sendcommongoods.setOnClickListener(this);
        send_coal_home.setOnClickListener(this);
        myorder.setOnClickListener(this);
        coal_gongxu_home.setOnClickListener(this);
        coal_Prices.setOnClickListener(this);
        home_second_car.setOnClickListener(this);
        huozhubaibao.setOnClickListener(this);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // The refresh indicator cycles through these four colours while spinning.
        swipe.setColorSchemeColors(Color.RED, Color.parseColor("#6B8E23"), Color.parseColor("#6B8E23"), Color.CYAN);

        swipe.setOnRefreshListener(this);
        // Posted so it runs once the view is attached. setRefreshing(true) does not call
        // onRefresh, so the first load is started explicitly further down, and the spinner stays
        // until the Handler receives code 186, 1000 or 1001.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });


        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        moretruck = (TextView) view.findViewById(R.id.moretruck);
        moretruck.setOnClickListener(this);

        slider = (SliderLayout) view.findViewById(R.id.slider);
        slider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float slideOffset, int slideOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //只有轮播图静止时才允许下拉刷新（0 为空闲状态）
                enableDisableSwipeRefresh(state == 0);
            }
        });
        truckListView = (ListViewForScrollView) view.findViewById(R.id.truckListView);
        // The row position po indexes coalPriceList directly, because the adapter set in the
        // Handler is built from that list; the smallid of that row becomes the "id" extra.
        truckListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int po, long arg3) {
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), CoalPricesInfoActvity.class);
                intent2.putExtra("id", coalPriceList.get(po).getSmallid());
                startActivity(intent2);

            }
        });
        // Keeping the list unfocusable stops it from taking focus inside the ScrollView, so the
        // page can stay at its top.
        truckListView.setFocusable(false);
        // Only starts the request; slides are added later in onSuccess, while the transformer,
        // indicator and interval below apply to the layout at once.
        initImageSlider();
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Interval in milliseconds between automatic slide changes while auto-cycle runs.
        slider.setDuration(3000);
        //更新煤价列表
        getListViewData();
        //控制页面的焦点
        scrollview.smoothScrollTo(0, 0);
        return view;

    }

    public void initobj() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Auto-cycle is stopped while paused and restarted in onResume, so the pair must stay
        // matched.
        slider.stopAutoCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        slider.startAutoCycle();
        // Reads the current offsets and scrolls to them, so the page keeps the position it already
        // has.
        x = scrollview.getScrollX();   //在切换是获得滚动条X的位置
        y = scrollview.getScrollY();   //在切换时获得y的位置
        //根据获得的位置设置焦点
        scrollview.smoothScrollTo(x, y);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        x = scrollview.getScrollX();   //在切换是获得滚动条X的位置
        y = scrollview.getScrollY();   //在切换时获得y的位置
        //根据获得的位置设置焦点
        if (hidden) {
            scrollview.smoothScrollTo(x, y);
        }

    }

    CoalSupplyNewsPresenter coalSupplyNewsPresenter;

    /**
     * Each call creates a new presenter bound to the shared handler; its reply arrives as message
     * 186 carrying the keys "success", "error" and "coalPriceList". The three string arguments are
     * passed as they stand.
     */
    private void getListViewData() {
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        coalSupplyNewsPresenter.getCoalPriceList("0502", "1", "6");

    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs on that thread and may touch views. All three codes clear the spinner,
     * but only 186 carries data.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 186:
                    swipe.setRefreshing(false);
                    Bundle bundle = msg.getData();
                    String isopen = bundle.getString("success");
                    String isError = bundle.getString("error");
                    // The previous list is emptied before the reply is examined, whatever the
                    // outcome.
                    if (coalPriceList != null) {
                        coalPriceList.clear();
                    }

                    // On "true" the field is replaced by the list from the bundle, and a fresh
                    // adapter is built on every reply instead of updating the old one.
                    if (isopen.equals("true")) {
                        coalPriceList = (List<CoalPriceListBean>) bundle.get("coalPriceList");
                        if (coalPriceList == null || coalPriceList.equals("")) {

                        } else {
                            adapter = new CoalNewsHomeAdapter(getActivity(), coalPriceList);
                            truckListView.setAdapter(adapter);
                        }

                    } else {
                        // A "false" reply shows the server's error text. Any other value shows a
                        // generic no-response toast.
                        if( "false".equals(bundle.get("success"))){
                            ToastUtil.showToastLong(bundle.get("error").toString(),getActivity());
                        }else{
                            ToastUtil.showToastLong("服务器未作出任何回应",getActivity());
                        }
                    }
                    break;
                case 1000:
                    swipe.setRefreshing(false);
                    break;
                case 1001:
                    swipe.setRefreshing(false);
                    break;
            }
        }

        ;
    };


    private void initImageSlider() {
        // Relative path given to AsynHttpTools. The reply is read as success, then qyresult, then
        // qiyundata, the last being a JSON array mapped to HomeIMFToFor.
        String url = "/gooduserinter/goods_carousel.do";
        AsynHttpTools.httpGetMethod(url, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                Log.e("181轮播图", responseString);
                try {
                    String success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        String resul = GsonUtil.getJsonValueByName(responseString, "qyresult");
                        String qyDataJSON = GsonUtil.getJsonValueByName(resul, "qiyundata");
                        listIMG = GsonUtil.fromJsonArray(qyDataJSON, HomeIMFToFor.class);
                        for (HomeIMFToFor bean : listIMG) {
                            // One DefaultSliderView per entry, with the image URL formed by
                            // prefixing UrlConstants.IP to the thumbnail path.
                            DefaultSliderView sView = new DefaultSliderView(getActivity());
                            // The description slot carries the carousel id, which onSliderClick
                            // reads back as "detailID".
                            sView
                                    .image(UrlConstants.IP + bean.getGoods_carousel_thumbnail())
                                    .description(bean.getGoods_carousel_id())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(HomeFragment.this);
                            // Replaces the Fit scale type set in the chain just above, so every
                            // slide is shown CenterCrop.
                            sView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
                            slider.addSlider(sView);
                        }
                    } else {
                        // Success values other than "true" or "false" add no slides and show
                        // nothing; a JSONException is only printed.
                        if (success.equals("false")) {
                            String isError = GsonUtil.getJsonValueByName(responseString, "error");
                            ToastUtil.showToastLong("轮播图下载失败：" + isError, getActivity());
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                // loopj calls onFinish after both success and failure, so the page returns to the
                // top either way.
                super.onFinish();
                scrollview.smoothScrollTo(0, 0);
            }


        });

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Opens the web view with the slide's carousel id as "detailID" and the fixed type "1".
        Intent intent = new Intent(getActivity(), NewsHomeWebViewActivity.class);
        intent.putExtra("detailID", slider.getDescription());
        intent.putExtra("type", "1");
        Log.e("181", slider.getDescription());
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Switch on the clicked view's id; each case starts one activity with no extras.
        switch (v.getId()) {
            case R.id.freight_Prices://货运
                Intent intent6 = new Intent();
                intent6.setClass(getActivity(), FreightAndRoadConditionsActivity.class);
                startActivity(intent6);
                break;
            case R.id.sendcommongoods://发布货物
                // Only sending goods, sending coal and my orders check IsUserLogin; when it
                // returns false, nothing is started here.
                if (IsUserLogin.isUserLogin(getActivity())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), SendGoodsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.send_coal_home://煤炭
                if (IsUserLogin.isUserLogin(getActivity())) {
                    Intent intent3 = new Intent();
                    intent3.setClass(getActivity(), SendCoalAcitivty.class);
                    startActivity(intent3);
                }
                break;
            case R.id.myorder://我的订单
                if (IsUserLogin.isUserLogin(getActivity())) {
                    Intent intent4 = new Intent();
                    intent4.setClass(getActivity(), MyOrderCarGoodsActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.coal_gongxu_home://公需信息
                // Supply-and-demand list, the violation lookup, used cars, the toolbox and the
                // truck list open without a login check.
                Intent intent5 = new Intent();
                intent5.setClass(getActivity(), CoalNeedAndSupplyListActivity.class);
                startActivity(intent5);
                break;
            case R.id.coal_Prices://违章查询
                Intent intent7 = new Intent();
                intent7.setClass(getActivity(), Illegal_queryactivity.class);
                startActivity(intent7);
                break;
            case R.id.home_second_car://二手车
                Intent intent8 = new Intent(getActivity(), YTwoCarActivity.class);
                startActivity(intent8);
                break;
            case R.id.huozhubaibao://货主百宝箱

                Intent intents = new Intent();
                intents.setClass(getActivity(), BaiBaoBoxActivity.class);
                startActivity(intents);
                break;
            case R.id.moretruck://查看卡车信息
                Intent intent = new Intent();
                intent.setClass(getActivity(), ZTruckInfoList.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onRefresh() {

        // onSuccess appends slides, so they are cleared first; without this each refresh would
        // duplicate the carousel.
        slider.removeAllSliders();
        initImageSlider();
        getListViewData();
        // Auto-cycle restarts immediately; slides from the new request join it when they arrive.
        slider.startAutoCycle();

    }

    /**
     * Called from the slider's page listener. swipe is null-checked before being enabled or
     * disabled.
     */
    private void enableDisableSwipeRefresh(boolean enable) {
        if (swipe != null) {
            swipe.setEnabled(enable);
        }
    }

    /**
     * Shows a two-button dialog with the given message: the confirm button opens UserAuthActivtiy
     * and then dismisses, and the other button only dismisses.
     */
    public void MDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.sendcarcheck, null);
        TextView checktext = (TextView) v.findViewById(R.id.checktext);
        checktext.setText(message);
        Button login = (Button) v.findViewById(R.id.queding);
        Button exit = (Button) v.findViewById(R.id.exit);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserAuthActivtiy.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Screen size in pixels, used to size the dialog relative to the display.
        DisplayMetrics dm = getResources().getDisplayMetrics(); //获取屏幕分辨率
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer casts truncate: on a 1080x1920 screen, 1080/1.1 = 981.8 gives 981 and 1920/3.8 =
        // 505.3 gives 505.
        lp.width = (int) (dm.widthPixels / 1.1);
        lp.height = (int) (dm.heightPixels / 3.8);

        // The content view is set after show() with the sized layout params, so the width and
        // height computed above apply to the dialog's content.
        dialog.setContentView(v, lp);

    }

}
