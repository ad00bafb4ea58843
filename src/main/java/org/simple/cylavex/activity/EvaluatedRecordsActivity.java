/*
 * Lists the current user's evaluation records in a RecyclerView inside a BGARefreshLayout. initObj
 * wires the adapter to the shared list, shows the loading layout and requests records for the user
 * id held by ChinaAppliction. A pull-to-refresh makes the same request after resetting pageno to
 * 1. The handler merges record lists from message 351 into the list, ends refreshing on 351 and
 * 352, and starts a new refresh on 354. Tapping a row opens EvaluatedRecordInfoActivity with that
 * record's id, and a long press asks for confirmation before deleting the record.
 */
package org.simple.cylavex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.simple.cylavex.zjlo.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.adapter.EvaluatedRecordsAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.EvaluatedRecordsBean;
import org.simple.cylavex.usedcars.UserCarpresenter;
import org.simple.cylavex.util.PublicUtil;

public class EvaluatedRecordsActivity extends SimpleActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    EvaluatedRecordsAdapter adapter;
    UserCarpresenter userCarPresenter;
    ChinaAppliction china;

    private RecyclerView recyclerView;
    RelativeLayout llBack;

    private BGARefreshLayout refreshLayout;
    BGANormalRefreshViewHolder holder;
    private LinearLayout nodata;
    //记页数
    private int pageno = 1;
    /**
     * pagesize is the threshold used both for allowing load-more and for clearing the list in the
     * 352 branch.
     */
    private int pagesize = 10;
    /**
     * This list is shared by the adapter and both click listeners, so an adapter position is an
     * index into it.
     */
    private List<EvaluatedRecordsBean> list = new ArrayList<EvaluatedRecordsBean>();
    LinearLayout jiazailayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluated_records);
        initObj();
    }

    public void initObj(){
        china = ((ChinaAppliction)getApplication());
        userCarPresenter = new UserCarpresenter(handler);
        llBack = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.ll_back);
        llBack.setOnClickListener(this);
        jiazailayout = (LinearLayout) findViewById(org.simple.cylavex.zjlo.R.id.jiazailayout);
        // The loading layout stays visible until the handler processes message 351 or 352.
        jiazailayout.setVisibility(View.VISIBLE);


        nodata = (LinearLayout) findViewById(org.simple.cylavex.zjlo.R.id.nodata);
        adapter = new EvaluatedRecordsAdapter(this, list);
        // This must run before any message is handled, because the handler calls endRefreshing on
        // refreshLayout.
        refreshLayoutInit(false);
        pageno = 1;
        // The user id is stored as a string. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        userCarPresenter.assessmentRecords(Integer.parseInt(china.getUserInfo().getUserId()),this);
        adapter.setOnItemClickLitener(new EvaluatedRecordsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(EvaluatedRecordsActivity.this,EvaluatedRecordInfoActivity.class);
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new EvaluatedRecordsAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The position is copied into a final local so that the anonymous dialog listener
                // can capture it.
                final int psitionn = position;

                AlertDialog.Builder builder =new AlertDialog.Builder(EvaluatedRecordsActivity.this);
                builder.setMessage("您确定要删除该条评估吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The record id is looked up when the user confirms, using the
                                // position from the long press.
                                userCarPresenter.deleteAssessmentRecords(list.get(psitionn).getId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                // requestWindowFeature is called before show, which is when the dialog window is
                // created.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.simple.cylavex.zjlo.R.id.ll_back:
                // The result code 2222 is the same one that onBackPressed sets, so the caller gets
                // it on either exit path.
                setResult(2222);
                EvaluatedRecordsActivity.this.finish();
                break;
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 351:
                    Bundle bundle = msg.getData();
                    // On page 1 the old rows are cleared so the refresh replaces them. On a later
                    // page the new records are appended.
                    if (pageno == 1){
                        list.clear();
                    }
                    // This is an unchecked cast of the serializable stored under "json".
                    List<EvaluatedRecordsBean> records = (List<EvaluatedRecordsBean>) bundle.getSerializable("json");
                    list.addAll(records);
                    if (list.size()<10){
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();
                    jiazailayout.setVisibility(View.GONE);
                    break;
                case 352:
                    String error  = msg.getData().getString("error");
                    // A toast is shown only when the error text equals "无数据". Any other error just
                    // ends the refresh and the loading view.
                    if (error.equals("无数据")) {
                        PublicUtil.MyToast(getApplicationContext(), "没有匹配的货源");
                    }
                    // With pageno at 1 and fewer than pagesize rows, for example 4 rows, the list
                    // is emptied.
                    if (list.size() < pagesize && pageno==1){
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();
                    jiazailayout.setVisibility(View.GONE);
                    break;

                case 354:
                    Bundle bundle1 = msg.getData();
                    //刷新界面
                    refreshLayout.beginRefreshing();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        setResult(2222);
        super.onBackPressed();
    }


    /**
     * loadMore is passed to the refresh holder as its load-more flag, and initObj passes false.
     */
    public void refreshLayoutInit ( Boolean loadMore){
        recyclerView = (RecyclerView) findViewById(org.simple.cylavex.zjlo.R.id.Citylist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        refreshLayout = (BGARefreshLayout) findViewById(org.simple.cylavex.zjlo.R.id.RefreshLayout);
        refreshLayout.setDelegate(this);
        holder = new BGANormalRefreshViewHolder(this,loadMore);
        refreshLayout.setRefreshViewHolder(holder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network connection, endRefreshing is called at once so the refresh indicator
        // stops, and a toast is shown.
        if (PublicUtil.isNetworkAvailable(getApplicationContext())){
            pageno = 1;
            userCarPresenter.assessmentRecords(Integer.parseInt(china.getUserInfo().getUserId()),this);
        }else {
            refreshLayout.endRefreshing();
            Toast.makeText(getApplicationContext(),"刷新失败，请检查网络是否连接？？？",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // With 7 rows the method returns false. With 10 rows and a network connection, pageno
        // becomes 2, the request is sent and the method returns true.
        if (list.size() < pagesize){
            return false;
        }else {
            if (PublicUtil.isNetworkAvailable(getApplicationContext())) {
                pageno++;
                userCarPresenter.assessmentRecords(Integer.parseInt(china.getUserInfo().getUserId()),this);
            }else {
                // When offline, loading more is ended immediately and pageno is left unchanged.
                refreshLayout.endLoadingMore();
            }
            return true;
        }
    }
}
