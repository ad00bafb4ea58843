/*
 * Shows a paged list of coal price entries, requested with type "0502", in a pull-to-refresh
 * XListView. A refresh or load-more gesture calls getTruckData, and the presenter answers through
 * handler with message 186. The handler updates the no-more-data state, merges the page into
 * coalPriceListUI through setCarListUI, and rolls the page counter back when a load fails. Tapping
 * a row opens CoalPricesInfoActvity with that entry's smallid.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.adapter.CoalNewsHomeAdapter;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.bean.TruckNewsMoreListBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.TruckNewsPresenter;
import org.simple.cylavex.supplyactivity.CoalPricesInfoActvity;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class ZTruckInfoList extends SimpleActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    List<CoalPriceListBean> coalPriceList;
    CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    private XListView truck_listview;
    private CoalNewsHomeAdapter truckAdapter;
    /**
     * Page number of the most recent request. 1 means the next result replaces the list, and
     * higher values append to it.
     */
    private int current = 1;
    private int pageSize = 15;
    List<TruckNewsMoreListBean> truckNewsMoreList;
    private List<TruckNewsMoreListBean> truckNewsMoreListUI = new ArrayList<TruckNewsMoreListBean>();
    private int pageno = 1;
    List<CoalPriceListBean> coalPriceListUI = new ArrayList<CoalPriceListBean>();
    TruckNewsPresenter truckNewsPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ztruckinfolist__ayout);
        truck_listview = (XListView) findViewById(R.id.truck_listview);
        truck_listview.setPullLoadEnable(true);
        truck_listview.setPullRefreshEnable(true);
        truck_listview.setOnItemClickListener(this);
        // truckAdapter is still null here. setCarListUI creates the real adapter and attaches it
        // once the first response arrives.
        truck_listview.setAdapter(truckAdapter);
        truck_listview.setXListViewListener(this);
        truck_listview.setPullState();
    }

    private void getTruckData(int pageNo, int pageSize) {
        // A new presenter is created per request, bound to handler. The page number and row count
        // are sent as strings.
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        coalSupplyNewsPresenter.getCoalPriceList("0502", pageNo + "", pageSize + "");

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, CoalPricesInfoActvity.class);
        // Positions are offset by one against coalPriceListUI, so tapping position 1 opens the
        // entry at index 0.
        intent.putExtra("id", coalPriceListUI.get(position - 1).getSmallid());
        startActivity(intent);
    }

    /**
     * Resetting current to 1 makes setCarListUI clear the old rows before adding the fresh first
     * page.
     */
    @Override public void onRefresh() {
        getTruckData(1, pageSize);
        current = 1;
    }

    @Override public void onLoadMore() {
        // The counter moves forward before the request, so the handler can step it back if this
        // page fails.
        current++;
        getTruckData(current, pageSize);
    }

    public void end(View v) {
        finish();
    }

    /**
     * On page 1 the shown list is emptied before the new rows are appended. On later pages the new
     * rows are added after the existing ones. The adapter shares coalPriceListUI, so
     * notifyDataSetChanged is enough to show the new rows. The adapter is created only on the
     * first call.
     */
    private void setCarListUI(List<CoalPriceListBean> list) {
        if (current == 1) {
            if (coalPriceListUI != null) {
                if (coalPriceListUI.size() > 0) {
                    coalPriceListUI.clear();
                }
            }
        }
        if (null != list) {
            for (CoalPriceListBean entity : list) {
                coalPriceListUI.add(entity);
            }
        }
        if (null != truckAdapter && !truckAdapter.equals("")) {
            truckAdapter.notifyDataSetChanged();
        } else {
            truckAdapter = new CoalNewsHomeAdapter(this, coalPriceListUI);
            truck_listview.setAdapter(truckAdapter);
        }
    }

    /**
     * Both indicators are stopped, because the same response path serves refresh and load-more.
     */
    private void onLoad() {
        truck_listview.stopRefresh();
        truck_listview.stopLoadMore();
    }

    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 煤价列表结果
                case 186:
                    onLoad();
                    Bundle bundle = msg.getData();
                    if ("true".equals(bundle.getString("success"))) {
                        coalPriceList = (List<CoalPriceListBean>) bundle.get("coalPriceList");
                        if (coalPriceList != null) {
                            // A page shorter than pageSize (15) is taken as the last page. 7 rows
                            // ends paging, while 15 or more keeps load-more open.
                            if (coalPriceList.size() < pageSize) {
                                // A page shorter than pageSize marks the end of the data. For
                                // example, 7 rows ends paging, while 15 rows leaves load-more
                                // open.
                                truck_listview.setNOData(true);
                            } else {
                                truck_listview.setNOData(false);
                            }
                        } else {
                            // A successful response with no list turns off pull-to-load entirely.
                            truck_listview.setPullLoadEnable(false);
                        }
                    } else if ("false".equals(bundle.get("success"))) {
                        truck_listview.setNOData(true);
                        ToastUtil.showToastLong(bundle.get("error").toString(), ZTruckInfoList.this);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", ZTruckInfoList.this);
                    }
                    // Runs for every outcome. When the response failed, coalPriceList still holds
                    // the previous, already cleared list or null, so no rows are appended.
                    setCarListUI(coalPriceList);
                    // A failed load-more undoes the increment from onLoadMore. For example,
                    // current 3 drops back to 2, so the next load-more asks for page 3 again.
                    if (!"true".equals(bundle.getString("success")) && current > 1) {
                        current--;
                    }
                    if (coalPriceList != null) {
                        // Safe to empty after setCarListUI, because that method copied each entry
                        // into coalPriceListUI.
                        coalPriceList.clear();
                    }
                    break;
                // Message 1001 only stops the refresh and load-more indicators.
                case 1001:
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    };
}
