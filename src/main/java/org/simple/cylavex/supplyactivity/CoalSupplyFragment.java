/*
 * Shows a paged, pull-to-refresh list of coal supply posts inside CoalNeedAndSupplyListActivity,
 * and lets the owner of a post delete it with a long press. Requests go out through
 * CoalSupplyNewsPresenter, and replies come back as Messages to the fragment's handler, which
 * adjusts pageno, stops the XListView indicators and merges the received page into
 * CoalSupplyNewsListUI, the list MyGoodsAdapter draws from. newInstance must run first, because
 * the static activity it stores is the Context for inflation, dialogs, network checks and intents.
 * lazyLoad must run before any other load, since it creates the presenter.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalSupplyNewsListBean;
import org.simple.cylavex.fragment.BaseFragment;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**

 * 煤炭供应信息页

 */

public class CoalSupplyFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Static, so every instance shares it. A value of 1 makes the next getCoalSupplyList show the
     * progress dialog, and that call then sets it to 2. onCreateView resets it to 1, while the
     * reloads after returning from another screen set it to 2, so those run without the dialog.
     */
    private static int firstLoad = 1;//判断是否是第一次加载刷新对话框的值
    private View view;
    /**
     * Set on both the success (176) and failure (177) replies; lazyLoad checks it so the first
     * visible load runs once.
     */
    boolean mHasLoadedOnce = false;
    private XListView xListView;
    /**
     * Holds the page most recently received in message 176; it is emptied right after its rows are
     * copied into CoalSupplyNewsListUI.
     */
    List<CoalSupplyNewsListBean> CoalSupplyNewsList;
    private ProgressDialog Pdialog;
    MyGoodsAdapter adapter;
    public static Handler handlerActivity; // 静态的handler，供详情页返回后通知刷新
    private ChinaAppliction china;
    private CoalSupplyNewsPresenter coalSupplyNewsPresenter;

    ImageView fb_supply;
    private String userid = "";
    /**
     * 1-based page sent with the next request. Refresh and reloads reset it, onLoadMore raises it,
     * a failed reply lowers it again, and message 7777 overwrites it.
     */
    private int pageno = 1;
    /**
     * Message 176 compares the page length with the literal 20, which matches this value; changing
     * one without the other changes when load-more is switched off.
     */
    private int pagesize = 20;
    private boolean intentStatus = false;


    /**
     * Adapter position of the last long-pressed row, read later by the delete button; it is one
     * higher than the index into CoalSupplyNewsListUI.
     */
    int pressedPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.coalsupply_fragment, container, false);
        china = (ChinaAppliction) coalNeedAndSupplyListActivity.getApplication();
        // Exposes this instance's handler through the static field so onActivityResult can post
        // reload messages to it; a newer instance overwrites it.
        handlerActivity = handler;
        firstLoad = 1;
        fb_supply = (ImageView) view.findViewById(R.id.fb_supply);

        fb_supply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The publish screen opens only for a logged-in user; request code 1111 makes
                // onActivityResult reload page one when it closes.
                if (IsUserLogin.isUserLogin(coalNeedAndSupplyListActivity)) {
                    Intent intent = new Intent();
                    intent.setClass(coalNeedAndSupplyListActivity, SendCoalSupplyActivity.class);

                    startActivityForResult(intent, 1111);
                }
            }
        });
        initView(view);


        return view;
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.coalSupplyListview);
        //设置上拉加载数据
        xListView.setPullLoadEnable(true);
        //设置下拉刷新数据
        xListView.setPullRefreshEnable(true);
        // The view position is shifted by one before indexing CoalSupplyNewsListUI, so a tap at
        // position 1 opens the first entry, whose smallid goes to the detail screen as newsid.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("181", "item点击事件");
                Intent intent = new Intent(coalNeedAndSupplyListActivity, CoalSupplyinfoActivity.class);
                intent.putExtra("newsid", CoalSupplyNewsListUI.get(position - 1).getSmallid());
                startActivityForResult(intent, 1111);
            }
        });
        xListView.setXListViewListener(this);
        xListView.setOnItemLongClickListener(this);
    }

    /**
     * 页面可见时加载数据
     */
    @Override
    protected void lazyLoad() {
        // The presenter is created here, not in onCreateView. Every later getCoalSupplyList call,
        // including refresh, load-more and handler messages, needs lazyLoad to have run once while
        // visible. It loads only once; coming back to the tab keeps the pages already loaded.
        if (!intentStatus && isVisible && !mHasLoadedOnce) {
            coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
            getCoalSupplyList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(coalNeedAndSupplyListActivity, CoalSupplyinfoActivity.class);
        int positon = position - 1;
        intent.putExtra("newsid", CoalSupplyNewsListUI.get(positon).getSmallid());
        startActivityForResult(intent, 1111);
    }

    List<CoalSupplyNewsListBean> CoalSupplyNewsListUI = new ArrayList<CoalSupplyNewsListBean>();
    private String city = "";
    private String ctype = "";

    /**
     * Merges a received page into the list the adapter shows. On page 1 the old rows are dropped
     * first, so a refresh replaces them; later pages are appended, so page 2 with 20 entries after
     * a full page 1 gives 40 rows. The adapter wraps CoalSupplyNewsListUI itself, so after its
     * first creation only notifyDataSetChanged is needed. A null list adds nothing, but page 1
     * still clears.
     */
    private void setGoodsListUI(List<CoalSupplyNewsListBean> list) {
        // 因为是第一页才重新绘制所以之前的都删除
        if (pageno == 1 && CoalSupplyNewsListUI != null
                && CoalSupplyNewsListUI.size() > 0) {
            CoalSupplyNewsListUI.clear();
        }

        if (null != list) {
            for (CoalSupplyNewsListBean entity : list) {
                CoalSupplyNewsListUI.add(entity);
            }
        }
        if (adapter != null && !adapter.equals("")) {
            // 这样有效率
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyGoodsAdapter(CoalSupplyNewsListUI);
            xListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // Kept for the delete button's click handler, which runs after this method has returned.
        pressedPosition = position;

        // The dialog opens only when a user is logged in and the row's userid equals theirs; on
        // other rows the long press is still consumed and nothing happens.
        if (china.getUserInfo() != null && CoalSupplyNewsListUI.get(position - 1).getUserid().equals(china.getUserInfo().getUserId())) {
            final Dialog dialog = new Dialog(coalNeedAndSupplyListActivity);


            View Deleteview = LayoutInflater.from(coalNeedAndSupplyListActivity).inflate(R.layout.comment_detele, null);

            TextView delete = (TextView) Deleteview.findViewById(R.id.delete);

            if (china.getUserInfo() != null) {
                if (china.getUserInfo().getUserId().equals(CoalSupplyNewsListUI.get(position - 1).getUserid())) {
                    delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // smallid must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException; the dialog closes without waiting for the
                            // reply.
                            coalSupplyNewsPresenter.deleteCoalSupplyAndDemand(Integer.valueOf(CoalSupplyNewsListUI.get(pressedPosition - 1).getSmallid()), "1");

                            dialog.dismiss();
                        }
                    });
                } else {
                    delete.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.gray));
                }
            }

            TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(Deleteview);
            dialog.show();
        }

        // Returning true marks the long press as handled, so no item click follows it.
        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The publish and detail screens are both started with 1111, so returning from either
        // reloads page one without the progress dialog, whatever the result code.
        if (requestCode == 1111) {
            firstLoad = 2;
            pageno = 1;
            getCoalSupplyList();
        }

        // The detail screen sets this result in its message-369 case before finishing; posting
        // message 1111 then runs another page-one load through the handler.
        if (resultCode == 1111) {
            Message msg=new Message();
            msg.what=1111;
            handlerActivity.sendMessage(msg);
        }
    }

    // 接收消息的 Handler
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stores paging and filter values without loading; the next getCoalSupplyList
                // sends them, and city and ctype stay in effect until onRefresh clears them.
                case 7777:
                    Bundle bundle1 = msg.getData();
                    pageno = bundle1.getInt("pageno");
                    city = bundle1.getString("city");
                    ctype = bundle1.getString("ctype");
                    break;

                // List reply. The bundle's success value is compared as a string: "true" takes the
                // page, "false" shows the server's error and switches load-more off, and anything
                // else shows a no-response notice.
                case 176:
                    mHasLoadedOnce = true;
                    onLoad();

                    if (null != Pdialog) {
                        Pdialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    if ("true".equals(bundle.get("success"))) {
                        CoalSupplyNewsList = (List<CoalSupplyNewsListBean>) bundle
                                .get("coalNewsList");
                        // A page shorter than 20 entries is taken as the last one: 13 rows switch
                        // load-more off, while exactly 20 leave it on.
                        if (CoalSupplyNewsList.size() < 20) {
                            xListView.setNOData(true);
                        } else {
                            xListView.setNOData(false);
                        }

                    } else if ("false".equals(bundle.get("success"))) {
                        ToastUtil.showToastLong(
                                bundle.get("error").toString(), coalNeedAndSupplyListActivity);
                        xListView.setNOData(true);
                    } else {
                        ToastUtil.showToastLong(
                                "服务器未作出任何回应", coalNeedAndSupplyListActivity);
                    }

                    // On the "false" and no-response paths the field still holds the previous,
                    // already emptied page or null, so nothing is appended; on page one the shown
                    // rows are still cleared.
                    setGoodsListUI(CoalSupplyNewsList);
                    if (CoalSupplyNewsList != null) {
                        // setGoodsListUI has already copied the entries into CoalSupplyNewsListUI,
                        // so emptying the received list leaves the shown rows in place.
                        CoalSupplyNewsList.clear();// 清掉了
                    }

                    break;
                // Failure path: it stops the refresh and load-more indicators, steps a load-more
                // page back and keeps the shown rows.
                case 177:
                    mHasLoadedOnce = true;
                    onLoad();
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (null != Pdialog) {
                        Pdialog.dismiss();
                    }

                    break;
                case 369:

                    // Reloads page 1 with the current filters.
                    pageno = 1;
                    getCoalSupplyList();

                    break;
                // Posted by onActivityResult for result code 1111; reloads page one without the
                // progress dialog and keeps the current city and ctype.
                case 1111:
                    firstLoad = 2;
                    pageno = 1;
                    getCoalSupplyList();

                    break;
                default:
                    break;
            }
        }
    };


class Holder {
    TextView zuishaodingdan;
    TextView danjia;
    TextView chanDi;
    ImageView coalIMG;

    TextView coalType;
    TextView timeBefore;

    TextView coalWeigth;

    TextView heatValue;
    TextView browsing;


}

/**
 * Holds CoalSupplyNewsListUI by reference, so rows that setGoodsListUI adds or clears appear after
 * notifyDataSetChanged; getItem and getItemId both return the position itself.
 */
public class MyGoodsAdapter extends BaseAdapter {

    Context context;
    List<CoalSupplyNewsListBean> list;

    public MyGoodsAdapter(List<CoalSupplyNewsListBean> list) {

        context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh Holder is built on every call but is kept only when a row is inflated; a
        // recycled convertView brings its Holder from the tag.
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = LayoutInflater.from(coalNeedAndSupplyListActivity).inflate(R.layout.y_coallistadapter,
                    null);
            holder.chanDi = (TextView) convertView.findViewById(R.id.chanDi);
            holder.coalType = (TextView) convertView.findViewById(R.id.coalType);

            holder.heatValue = (TextView) convertView.findViewById(R.id.heatValue);
            holder.coalWeigth = (TextView) convertView.findViewById(R.id.coalWeigth);
            holder.timeBefore = (TextView) convertView.findViewById(R.id.timeBefore);
            holder.zuishaodingdan = (TextView) convertView.findViewById(R.id.zuishaodingdan);
            holder.danjia = (TextView) convertView.findViewById(R.id.danjia);

            holder.coalIMG = (ImageView) convertView.findViewById(R.id.coalIMG);
            holder.browsing = (TextView) convertView.findViewById(R.id.browsing);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.zuishaodingdan.setText(list.get(position).getMin() + " ");
        holder.danjia.setText(list.get(position).getPrice() + "");
        holder.chanDi.setText(list.get(position).getCity());
        holder.coalType.setText(list.get(position).getCtype());
        holder.heatValue.setText(list.get(position).getFrl() + " ");

        holder.coalWeigth.setText(list.get(position).getTotal() + " ");
        holder.timeBefore.setText(DateUtil.getDateBefore(list.get(position).getCreatetime()));
        holder.browsing.setText("(" + list.get(position).getPv() + ")");
        LoadImageUtil.LoadIMG(holder.coalIMG, list.get(position).getPic());

        return convertView;
    }

}

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh also drops the city and ctype set by message 7777, so page one is
        // fetched without those filters.
        pageno = 1;
        city = "";
        ctype = "";
        getCoalSupplyList();
    }

    /**
     * 上拉加载下一页
     */
    @Override
    public void onLoadMore() {
        // The page advances only when a request can be sent; a failed reply steps it back.
        if (NetWorkEnabledUtil.isNetworkAvailable(coalNeedAndSupplyListActivity)) {
            pageno++;
        }
        getCoalSupplyList();
    }

    /**
     * 停止刷新和加载更多
     */
    private void onLoad() {

        xListView.stopRefresh();

        xListView.stopLoadMore();

    }


    
    /*
     * 查询发布消息
     */

    private void getCoalSupplyList() {

        // Without a network no request is sent and only the indicators stop; a load-more without a
        // network did not advance pageno either.
        if (NetWorkEnabledUtil.isNetworkAvailable(coalNeedAndSupplyListActivity)) {
            // The dialog is cancelable, and the 176 and 177 cases dismiss it.
            if (firstLoad == 1) {
                Pdialog = ProgressDialog.show(coalNeedAndSupplyListActivity, null,
                        "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }

            // Needs the presenter created in lazyLoad; paging values go as strings, so page 2 of
            // 20 is sent as "2" and "20".
            coalSupplyNewsPresenter.getCoalSupplyNewsList(pageno + "", pagesize + "", city, ctype);

        } else {
            onLoad();
        }
    }

    /**
     * Stores the activity in a static field shared by every instance, then creates the fragment
     * that uses it as its Context.
     */
    public static CoalSupplyFragment newInstance(CoalNeedAndSupplyListActivity context) {
        coalNeedAndSupplyListActivity = context;
        CoalSupplyFragment mf = new CoalSupplyFragment();
        return mf;
    }
    public static CoalNeedAndSupplyListActivity coalNeedAndSupplyListActivity;


}
