/*
 * Shows a paged, pull-to-refresh list of transport listings in a RecyclerView, fetched through
 * CoalSupplyNewsPresenter and filtered by start and end city codes. The presenter and the address
 * popup report back by posting messages to the fragment's handler. The message codes drive list
 * updates, the empty-data view, ending the refresh, reloads after a deletion and the chosen
 * addresses. Paging state is pageno, with list1 holding only the latest page and list holding
 * every row the adapter shows. newInstance must run before onCreateView, because view setup reads
 * the static activity reference it sets.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.TrafficBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.supplyactivity.comment.CommentActivity;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.AddressTopWindow;
import org.simple.cylavex.zjlo.R;

/**
 * 运输
 */
public class TrafficFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * Static and set by newInstance; it is the context for nearly every call here, so it must be
     * set before the view is created, and all instances share it.
     */
    public static FreightAndRoadConditionsActivity freightAndRoadConditionsActivity;//上下文
    private View view;
    /**
     * Static alias of handler, assigned in onCreateView so outside code can post to it; each newly
     * created view overwrites it with that instance's handler.
     */
    public static Handler handler1;
    private CoalSupplyNewsPresenter presenter;
    /**
     * Holds only the most recently received page; its size compared with pagesize decides whether
     * another page may exist.
     */
    private List<TrafficBean> list1;//本地数据源
    /**
     * Same list object the adapter renders; the handler clears or appends to it and then notifies
     * the adapter.
     */
    private List<TrafficBean> list;//全局数据源
    /**
     * 1-based page sent to the presenter as a string; every fresh query resets it to 1, which also
     * makes message 303 replace the rows instead of appending.
     */
    private int pageno = 1;
    private int pagesize = 10;
    private RecyclerView listTraffic;
    private TrafficAdapter adapter;
    private BGARefreshLayout mBGARefreshLayout;
    private EditText carPrice;
    private EditText carPriceD;
    private EditText carPriceG;
    private Button yuanfeishaixuan;
    private LinearLayout nodataID;//暂无数据时提示信息
    ChinaAppliction china;
    DisplayMetrics dm;
    AddressTopWindow popupWindow;
    private ImageView exchange;//换位置
    private TextView startAddress;//启程地
    private TextView endAddress;//目的地
    /**
     * Null until an address is picked, empty after a pull-down refresh; passed unchanged to
     * GetTraffic.
     */
    private String startCityCode;//启程码
    private String endCityCode;//目的码
    private String startAreaCode;//启程码
    private String endAreaCode;//目的码
    /**
     * Set before the address popup opens so message 110 knows which side to fill; while it is
     * still 0, a 110 message changes nothing.
     */
    private int startOrend; //1 启程。2，终点,用于区别是启程点击弹出popwindow，还是终点点击弹出popwindow

    private String eprice;
    private String sprice;

    private ImageView searchIMG;
     private ImageView sendHQBTN;//发信息按钮

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: china and dm must exist before initView sizes the address labels, and
        // initView creates the presenter that GetDataUI calls.
        view = inflater.inflate(R.layout.trafficfragment, container, false);
        china= (ChinaAppliction) freightAndRoadConditionsActivity.getApplication();
        dm=freightAndRoadConditionsActivity.getResources().getDisplayMetrics();
        handler1=this.handler;
        initView(view);
        initData();
        GetDataUI();
        return view;
    }

    /**
     * Finds the views and wires their listeners, gives each address label a quarter of the screen
     * width, sets up the refresh header, creates the presenter bound to handler, and builds the
     * adapter over list.
     */
    private void initView(View view) {
        sendHQBTN= (ImageView) view.findViewById(R.id.send);
        sendHQBTN.setOnClickListener(this);//运输
        exchange= (ImageView) view.findViewById(R.id.exchange);
        exchange.setOnClickListener(this);

        nodataID= (LinearLayout) view.findViewById(R.id.nodata);
        startAddress= (TextView) view.findViewById(R.id.startAddress);
        startAddress.setOnClickListener(this);
        endAddress= (TextView) view.findViewById(R.id.endAddress);
        endAddress.setOnClickListener(this);

        // Integer division, so a 1080-pixel-wide screen gives each label 270 pixels.
        startAddress.getLayoutParams().width=dm.widthPixels/4;
        endAddress.getLayoutParams().width=dm.widthPixels/4;

        yuanfeishaixuan = (Button) view.findViewById(R.id.yuanfeishaixuan);//运输
        yuanfeishaixuan.setOnClickListener(this);

        listTraffic= (RecyclerView) view.findViewById(R.id.listlukuang);
        listTraffic.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(freightAndRoadConditionsActivity);
        listTraffic.setLayoutManager(manager);

        mBGARefreshLayout= (BGARefreshLayout) view.findViewById(R.id.lukuangfreshlayout);
        mBGARefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(freightAndRoadConditionsActivity, true);
        mBGARefreshLayout.setRefreshViewHolder(holder);

        presenter=new CoalSupplyNewsPresenter(handler);
        list1=new ArrayList<>();
        list=new ArrayList<>();

        adapter=new TrafficAdapter(freightAndRoadConditionsActivity,list);
        listTraffic.setAdapter(adapter);

        // A tap opens CommentActivity for that row's id with comment "0", the detail mode;
        // onActivityResult does nothing for request code 100.
        adapter.setOnItemClickLitener(new TrafficAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("comment", "0");   //0，为详情内容
                intent.setClass(freightAndRoadConditionsActivity, CommentActivity.class);
                startActivityForResult(intent,100);
            }
        });
        // Long-press offers deletion only to a logged-in user whose id matches the row's userid;
        // for anyone else no dialog appears.
        adapter.setOnItemLongClickListener(new TrafficAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                if(china.getUserInfo()!=null){
                    if (list.get(position).getUserid().equals(china.getUserInfo().getUserId()) ){
                        final Dialog dialog = new Dialog(freightAndRoadConditionsActivity);
                        View Deleteview = LayoutInflater.from(freightAndRoadConditionsActivity).inflate(R.layout.comment_detele, null);
                        final TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
                        if (china.getUserInfo() != null) {
                            if (china.getUserInfo().getUserId().equals(list.get(position).getUserid())) {
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Integer.valueOf throws NumberFormatException on a
                                        // non-numeric id; success comes back as message 404, which
                                        // reloads page 1.
                                        presenter.deleteRoadCondition(Integer.valueOf(list.get(position).getId()));
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                delete.setTextColor(getResources().getColor(R.color.gray));
                            }
                        }
                        TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The no-title feature has to be requested before setContentView,
                        // otherwise Android throws.
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(Deleteview);
                        dialog.show();
                    }
                }
            }
        });
    }
    //从服务器拉取数据
    private void GetDataUI() {
        // Requests the current page for the current city codes; without network nothing is
        // requested, so no 303 or 304 message follows.
        if (PublicUtil.isNetworkAvailable(FreightAndRoadConditionsActivity.activity)) {
            presenter.GetTraffic(startCityCode,endCityCode,pageno+"",pagesize+"");
        }
    }

    private void initData() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (PublicUtil.isNetworkAvailable(freightAndRoadConditionsActivity)) {
            YProgressDialog.show(freightAndRoadConditionsActivity, "加载中");
            startCityCode="";
            endCityCode="";
            startAddress.setText("起点");
            endAddress.setText("终点");
            pageno = 1;
            GetDataUI();
        } else {
            PublicUtil.MyToast(freightAndRoadConditionsActivity, "没网络亲");
            mBGARefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean flag = false;
        if (PublicUtil.isNetworkAvailable(freightAndRoadConditionsActivity)) {
            if (list1.size() < pagesize) {//小于当前页加载的数量，就不再加载了，否则还会加载一次
                mBGARefreshLayout.endLoadingMore();
                Log.e("1756","onBGARefreshLayoutBeginLoadingMore");
            }
            else {
                Log.e("1756","onBGARefreshLayoutBeginLoadingMore1");
                pageno =pageno + 1;
                GetDataUI();
                flag = true;
            }

        } else {
            PublicUtil.MyToast(freightAndRoadConditionsActivity, "没网络亲");
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                freightAndRoadConditionsActivity.finish();
                break;

            case R.id.startAddress://出发地址
                // startOrend records which label the popup's 110 message should fill.
                startOrend=1;//启程
                startAddress.setTextColor(getResources().getColor(R.color.top));
                Drawable drawable1 = getResources().getDrawable(R.drawable.next_item2);
                startAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);//将箭头放在text右边
                popupWindow=new AddressTopWindow(freightAndRoadConditionsActivity,handler,startAddress);
                // The popup receives handler and reports the chosen place as message 110.
                popupWindow.showAsDropDown(freightAndRoadConditionsActivity.findViewById(R.id.popTopL));
                break;

            case R.id.endAddress://目的地址
                startOrend=2;//终点
                endAddress.setTextColor(getResources().getColor(R.color.top));
                Drawable drawable2 = getResources().getDrawable(R.drawable.next_item2);
                endAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                popupWindow=new AddressTopWindow(freightAndRoadConditionsActivity,handler,endAddress);
                popupWindow.showAsDropDown(freightAndRoadConditionsActivity.findViewById(R.id.popTopL));
                break;

            case R.id.yuanfeishaixuan://运费筛选
                // Reruns the query from page 1 with whatever city codes are currently set.
                pageno = 1;
                GetDataUI();
                break;

            case R.id.exchange:
                // Swaps only when at least one label differs from its placeholder; with start
                // still "起点" and an end picked, the placeholder moves to the end side and the
                // codes swap with it.
                if(!(startAddress.getText().toString().equals("起点")&&endAddress.getText().toString().equals("终点"))){
                    String startString=startAddress.getText().toString().trim();
                    String endString=endAddress.getText().toString().trim();

                    String startcode=startCityCode;
                    String endcode=endCityCode;

                    startAddress.setText(endString);
                    endAddress.setText(startString);

                    startCityCode= endcode;
                    endCityCode=startcode;
                }
                break;
            case R.id.send://发货
                // Only logged-in users can open SendTraffic; returning from it with request code 5
                // reloads page 1, whatever the result code.
                if(IsUserLogin.isUserLogin(freightAndRoadConditionsActivity)){
                    Intent intent1=new Intent(freightAndRoadConditionsActivity,SendTraffic.class);
                    startActivityForResult(intent1,5);
                }
                break;
            default:
                break;
        }

    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){


                // The page arrives under "json". Page 1 replaces all rows and later pages append.
                // list1 is cleared first so it holds only this page for the next load-more check.
                case 303://更新数据
                    nodataID.setVisibility(View.GONE);
                    if (pageno == 1) {
                        list.clear();
                    }
                    if (list1 != null) {
                        list1.clear();
                    }
                    Bundle bundle = msg.getData();
                    list1.addAll((List<TrafficBean>) bundle.getSerializable("json"));
                    list.addAll(list1);
                    if (!list.isEmpty()) Log.e("1756", String.valueOf(list.get(0).getDescribes()));
                    adapter.notifyDataSetChanged();
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                    YProgressDialog.dismiss();
                    break;
                // Failure or no data: on page 1 the rows are emptied and the empty-data view
                // shown; on later pages the loaded rows stay. Clearing list1 makes the next
                // load-more stop, since 0 is below pagesize.
                case 304://刷新失败或则服务器没有数据
                        if(pageno==1){
                            list.clear();
                            nodataID.setVisibility(View.VISIBLE);
                        }
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    if (list1 != null) {
                        list1.clear();
                    }
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                    YProgressDialog.dismiss();
                    break;

                // 366 and 367 both start a pull-down refresh, which runs
                // onBGARefreshLayoutBeginRefreshing and so clears the city filters.
                case 366://开启下拉刷新
                    mBGARefreshLayout.beginRefreshing();
                    break;

                case 367://开启下拉刷新
                    mBGARefreshLayout.beginRefreshing();
                    break;

                case 404://删除运输信息成功
                    // Reload from page 1 after a successful delete, keeping the current city
                    // filters.
                    pageno=1;
                    GetDataUI();//重新获取信息
                    break;

                case 110:
                    // The bundle from the address popup carries address, areaCode and cityCode; a
                    // missing key makes toString throw. Picking an address does not fetch on its
                    // own; the filter button does.
                    Bundle b=msg.getData();
                    if(startOrend==1){
                        startAddress.setText(b.get("address").toString());
                        startAreaCode=b.get("areaCode").toString();
                        startCityCode=b.get("cityCode").toString();
                    }
                    else if(startOrend==2){
                        endAddress.setText(b.get("address").toString());
                        endAreaCode=b.get("areaCode").toString();
                        endCityCode=b.get("cityCode").toString();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 from SendTraffic triggers a reload; other request codes are ignored.
        switch (requestCode){
            case 5:
                pageno=1;
                GetDataUI();
                break;
        }
    }

    /**
     * Stores the activity in the shared static field before creating the fragment, so call this
     * rather than the constructor.
     */
    public static TrafficFragment newInstance(FreightAndRoadConditionsActivity activity) {
        freightAndRoadConditionsActivity=activity;
        return new TrafficFragment();
    }
}
