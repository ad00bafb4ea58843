/*
 * Shows a paged, pull-to-refresh list of car sources of cargo type "2". Data is loaded through a
 * presenter, which reports back by posting messages to this fragment's handler. Refresh resets to
 * page 1 and load-more advances the page; each result message either replaces or extends the shown
 * rows, and a connection failure rolls the page number back. A filter message on the same handler
 * stores new route and vehicle criteria and reloads from page 1.
 */
package org.simple.cylavex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.adapter.ZerCarAdapter;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.presenter.CarSourcePresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class ZeroCarListFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Static reference to the live instance's handler, so code holding it can post messages here;
     * set in onCreateView and cleared in onDestroy.
     */
    public static Handler Zhander;

    /**
     * Static, so shared by all instances: 1 means the next load shows the progress dialog,
     * getCarDataList sets it to 2 after showing it, and the filter message resets it to 1.
     */
    private static int firstLoad = 1;
    private CarSourcePresenter carSourcePresenter;
    private XListView zero_list;
    /**
     * Latest page from the presenter; its entries are copied into carSourceBeanListUI and the list
     * is then cleared.
     */
    List<CarSourceBean> carSourceBeanList;
    /**
     * Rows accumulated across pages; the adapter holds this same list, so it is changed in place
     * and never replaced.
     */
    List<CarSourceBean> carSourceBeanListUI;
    private ZerCarAdapter zerCarAdapter;
    /**
     * 1-based page number sent to the server; incremented by load-more and decremented again when
     * that load cannot run or fails.
     */
    private int pageno = 1;
    private int pagesize = 20;
    private String cargo_type = "2";
    private ProgressDialog Pdialog;
    private RelativeLayout nodataID;
    private Button nodatat;
    String startAreaCode = "";// 省
    String startCityCode = "";// 市
    String startCountyCode = "";// 县
    String endAreaCode = "";// 省
    String endCityCode = "";// 市
    String endCountyCode = "";// 县
    String car_type = "";// 车型
    String car_weight = "";// 载重
    String car_length = "";// 车长


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zerocarlistfragment_view, container, false);
        carSourceBeanListUI = new ArrayList<CarSourceBean>();
        carSourcePresenter = new CarSourcePresenter(handler);
        // Runs before zero_list is looked up, which is why getCarDataList checks zero_list for
        // null before stopping the list indicators.
        getCarDataList();
        Zhander = handler;
        zero_list = (XListView) view.findViewById(R.id.zero_list);
        nodataID = (RelativeLayout) view.findViewById(R.id.nodataID);
        nodatat = (Button) view.findViewById(R.id.nodatat);
        // Retry clears the city and vehicle filters and reloads, keeping the current page number
        // and the area and county codes.
        nodatat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCityCode = "";
                endCityCode = "";
                car_type = "";
                car_weight = "";
                car_length = "";
                getCarDataList();
            }
        });

        // 启用下拉刷新和加载更多
        zero_list.setPullRefreshEnable(true);
        zero_list.setPullLoadEnable(true);
        // 设置监听器
        zero_list.setXListViewListener(this);
        zero_list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes setCarListUI clear the shown rows before adding the result.
        pageno = 1;
        getCarDataList();

    }

    @Override
    public void onLoadMore() {
        // Example: with pages 1 and 2 shown, pageno becomes 3; if there is no network or the
        // request fails it drops back to 2, so the next pull asks for page 3 again.
        pageno++;
        getCarDataList();
    }





    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("fragmet通信", "Fragment1 onAttach");
        Bundle bundleFromActivity = getArguments();
        if (bundleFromActivity != null) {
            String string_from_activity = bundleFromActivity.getString("hello");
            Log.e("fragmet通信", "Fragment1 Get data from activity " + string_from_activity);
        }
        super.onAttach(activity);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Page result: stop the pull indicators and close the dialog first, then read the
                // bundle's "success" value, compared as the strings "true" and "false".
                case 126:
                    onLoad();
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    Object success = bundle.get("success");
                    if ("true".equals(success)) {
                        carSourceBeanList = (List<CarSourceBean>) bundle.get("carSourceBeanList");

                        // With pagesize 20, a page of 13 entries marks the list as having no more
                        // data, while a full page of 20 leaves load-more active.
                        if (carSourceBeanList.size() < pagesize) {
                            zero_list.setNOData(true);
                        } else {
                            zero_list.setNOData(false);
                        }

                    } else if ("false".equals(success)) {
                        zero_list.setNOData(true);
                        ToastUtil.showToastLong(bundle.get("error").toString(), getActivity());

                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", getActivity());
                    }
                    // Runs for every result value; when the request did not succeed,
                    // carSourceBeanList still holds the earlier, already-cleared list or null, so
                    // nothing is appended.
                    setCarListUI(carSourceBeanList);
                    if (carSourceBeanList != null) {
                        // The entries were already copied into carSourceBeanListUI, so clearing
                        // this list leaves the displayed rows intact.
                        carSourceBeanList.clear();
                    }
                    break;

                // Connection failure: undo the page advance so the same page is requested next
                // time; page 1 is never lowered.
                case 127:
                    onLoad();
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    ToastUtil.showToastLong("连接服务器失败", getActivity());

                    break;

                // Filter message: reads each code from the bundle, then maps the "不限" choice of
                // car type, weight or length to an empty string, otherwise keeping the chosen
                // value.
                case 100:
                    Bundle b = msg.getData();
                    startAreaCode = b.get("startAreaCode").toString();
                    startCityCode = b.get("startCityCode").toString();
                    startCountyCode = b.get("startCountyCode").toString();
                    endAreaCode = b.get("endAreaCode").toString();
                    endCityCode = b.get("endCityCode").toString();
                    endCountyCode = b.get("endCountyCode").toString();
                    car_type = b.get("car_type").toString();

                    if ("不限".equals(b.get("car_type").toString())) {
                        car_type = "";
                    } else {
                        // For car type the value sent is the bundle's "dicidCar" entry, not the
                        // "car_type" text assigned above.
                        car_type = b.get("dicidCar").toString();
                    }
                    if ("不限".equals(b.get("car_weight").toString())) {
                        car_weight = "";
                    } else {
                        car_weight = b.get("car_weight").toString();
                    }
                    if ("不限".equals(b.get("car_length").toString())) {
                        car_length = "";
                    } else {
                        car_length = b.get("car_length").toString();
                    }
                    // Back to page 1 with the dialog re-armed, so the filtered result replaces the
                    // old rows.
                    pageno = 1;
                    firstLoad = 1;
                    getCarDataList();
                    break;

            }
        }
    };

    private void getCarDataList() {
        // Without network no request is made; the page is rolled back and the pull indicators are
        // stopped.
        if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
            if (firstLoad == 1) {
                Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }

            // Page number and size are sent as strings; the result arrives later as a message to
            // handler.
            carSourcePresenter.getCarListData(pageno + "", pagesize + "", cargo_type, startCityCode, endCityCode, car_type, car_weight, car_length);
        } else {
            if (pageno > 1) {
                pageno--;
            }
            if (zero_list != null) {
                onLoad();
            }
        }

    }

    private void setCarListUI(List<CarSourceBean> list) {
        if (pageno == 1) {
            clear();
        }
        if (list != null) {

            for (CarSourceBean entity : list) {
                carSourceBeanListUI.add(entity);
            }
        }

        // Example: if page 1 returns no entries, the rows list is empty, so the no-data layout and
        // its retry button show and the list is hidden.
        if (carSourceBeanListUI != null && carSourceBeanListUI.size() > 0) {
            nodataID.setVisibility(View.GONE);
            nodatat.setVisibility(View.GONE);
            zero_list.setVisibility(View.VISIBLE);
            // The adapter is created once around carSourceBeanListUI and only notified after that.
            if (zerCarAdapter != null && !zerCarAdapter.equals("")) {
                zerCarAdapter.notifyDataSetChanged();
            } else {
                zerCarAdapter = new ZerCarAdapter(carSourceBeanListUI, getActivity());
                zero_list.setAdapter(zerCarAdapter);
            }
        } else {
            nodataID.setVisibility(View.VISIBLE);
            nodatat.setVisibility(View.VISIBLE);
            zero_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CarDetailActivity.class);
        // The click position is one ahead of the row index, so the row is read at position - 1.
        intent.putExtra("car_line_id", carSourceBeanListUI.get(position - 1).getLineid());
        intent.putExtra("goodsType", "2");
        startActivity(intent);
    }

    private void clear() {
        if (pageno == 1) {
            if (carSourceBeanListUI != null && carSourceBeanListUI.size() > 0) {
                carSourceBeanListUI.clear();
            }
        }
    }

    private void onLoad() {
        zero_list.stopRefresh();
        zero_list.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if it still belongs to this instance, so a newer
        // instance's handler is kept.
        if (Zhander == handler) {
            Zhander = null;
        }
    }

}
