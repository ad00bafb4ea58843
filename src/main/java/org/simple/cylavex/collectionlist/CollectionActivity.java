/*
 * Shows the logged-in user's collected cars as a paged list with pull-to-refresh and load-more,
 * and acts on the replies from CollectionPresenter. Each request goes out through Presenter()
 * using the shared pageno and pagesize. The presenter posts result codes to handler, which clears
 * or appends to Collectionlist and stops the list's loading indicators. Collectionlist is the same
 * object the adapter reads, so changes show only after notifyDataSetChanged. Tapping a row opens
 * the car detail screen, and the adapter's delete button leads, through the handler, to a reload
 * from page one.
 */
package org.simple.cylavex.collectionlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class CollectionActivity extends SimpleActivity implements XListView.IXListViewListener{
    private ImageView ll_back;
    private XListView xListview;
    private ChinaAppliction china;
    private CollectionAdapter adapter;
    private CollectionPresenter presenter;
    /**
     * The adapter gets this list by reference and the handler changes it in place; assigning a new
     * list here would leave the adapter showing the old object.
     */
    private List<CollectionBean> Collectionlist = new ArrayList<>();

    /**
     * The 1-based page number sent to the server. Load-more raises it before the request, and the
     * failure cases lower it again.
     */
    private int pageno = 1;
    private int pagesize =10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity);
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        china = (ChinaAppliction) getApplication();
        // The handler field is already set by its field initializer when onCreate runs, so the
        // presenter gets a live handler.
        presenter = new CollectionPresenter(handler);
        // Must run before the adapter is attached, because it is what assigns xListview.
        XList();
        adapter = new CollectionAdapter(Collectionlist, CollectionActivity.this,handler,china,presenter);
        xListview.setAdapter(adapter);
        // The dialog is closed either by a handler reply or by Presenter() when no user is logged
        // in.
        YProgressDialog.show(CollectionActivity.this, "加载中");
        Presenter();
    }
    /**
     * Requests the current pageno only for a logged-in user. Otherwise nothing is sent and no
     * reply will come, so the dialog and the refresh and load-more indicators are stopped here.
     */
    private void Presenter(){
        if(IsUserLogin.isUserLogin(CollectionActivity.this)){
            presenter.GetCollectionList(china.getUserInfo().getUserId(), pageno+"", pagesize+"");
        }else{
            xListview.stopLoadMore();
            xListview.stopRefresh();
            YProgressDialog.dismiss();
        }
    }

    private void XList() {
        xListview = (XListView) findViewById(R.id.xListview);
        xListview.setPullLoadEnable(true);
        xListview.setPullRefreshEnable(true);
        xListview.setXListViewListener(this);
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Entries are read at position - 1, one below the position the list view reports.
                if(Collectionlist != null && Collectionlist.size() != 0){
                    // An empty lineid means there is nothing to open, so a toast is shown instead
                    // of the detail screen.
                    if(Collectionlist.get(position-1).getLineid().equals("")){
                        ToastUtil.showToastShort("该车主没有开启车源",CollectionActivity.this);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(CollectionActivity.this, CarDetailActivity.class);
                        intent.putExtra("car_line_id",Collectionlist.get(position-1).getLineid());
                        intent.putExtra("goodsType","1");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the 318 reply replaces the list instead of appending to it.
        pageno= 1;
        Presenter();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. If that page fails, case 319 or 317 lowers it again, so 2
        // goes to 3 and back to 2, and the next load-more asks for page 3 again.
        pageno++;
        Presenter();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delete succeeded: reload from page 1 so the removed car drops out, and toast the
                // server's message. The dialog is left for the reload's own reply to close.
                case 315:
                    pageno = 1;
                    Presenter();
                    ToastUtil.showToastShort((String)msg.obj,CollectionActivity.this);
                    break;
                // Delete failed: reload from page 1 and show the server's error text.
                case 316:
                    pageno = 1;
                    Presenter();
                    ToastUtil.showToastShort((String)msg.obj,CollectionActivity.this);
                    YProgressDialog.dismiss();
                    break;
                case 318:
                    Bundle data = msg.getData();
                    // Page 1 replaces the rows and later pages append. For example, page 1 with 10
                    // rows followed by page 2 with 10 rows gives 20 rows.
                    if(pageno == 1){
                        Collectionlist.clear();;
                    }
                    Collectionlist.addAll((List<CollectionBean>)data.getSerializable("json"));
                    adapter.notifyDataSetChanged();
                    xListview.stopLoadMore();
                    xListview.stopRefresh();
                    YProgressDialog.dismiss();
                    break;
                case 319:
                    Bundle data2 = msg.getData();
                    // On page 1 the old rows are emptied. On later pages the rows already shown
                    // stay, and pageno steps back so the next load-more requests that page again.
                    if(pageno == 1){
                        Collectionlist.clear();
                    }else{
                        pageno--;
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToastShort(data2.getString("error"), CollectionActivity.this);
                    xListview.stopLoadMore();
                    xListview.stopRefresh();
                    YProgressDialog.dismiss();
                    break;
                // Transport failure: the page asked for is taken back.
                case 317:
                    // The guard keeps pageno from dropping below 1.
                    if(pageno > 1){
                        pageno--;
                    }
                    xListview.stopLoadMore();
                    xListview.stopRefresh();
                    YProgressDialog.dismiss();
                    ToastUtil.showToastShort("访问服务器失败",CollectionActivity.this);
                    break;
            }
        };
    };
}
