/*
 * Shows a paged list of the logged-in user's goods awaiting shipment and lets the user open a
 * detail page or delete an entry. lazyLoad prepares the presenter, the displayed list and the user
 * id, then getGoodsDataList asks the presenter for page pageno. The presenter answers through
 * handler, which either merges the page into pendingGoodsListUI via setGoodsListUI, rolls pageno
 * back after a failure, or removes a deleted row. Pull-to-refresh resets pageno to 1 and load-more
 * increments it, so pageno and pendingGoodsListUI are the state every path shares. The handler is
 * also published through the static HandleRefresh, and a 2001 message sent to it reloads from page
 * 1.
 */
package org.simple.cylavex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.MyCoalGoodsDetailActivity;
import org.simple.cylavex.activity.MyGeneralGoodsDetailActivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.adapter.PendingAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.PendingGoodsListBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**
 *待发货订单
 */
public class PendingOrderFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private View view = null;
    private XListView pendingorderListview;
    private PendingAdapter pendingAdapter;
    List<PendingGoodsListBean> pendingGoodsListUI;
    List<PendingGoodsListBean> pendingGoodsList;

    private ChinaAppliction china;
    /**
     * An empty userid means no logged-in user, and getGoodsDataList then refuses to send a
     * request.
     */
    private String userid = "";
    private int pageno = 1;
    /**
     * Sent to the server as the page size and also used as the end-of-data test: a page with fewer
     * than 20 rows turns load-more off.
     */
    private int pagesize = 20;
    MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
    private String mCid;
    private static int firstLoad = 1;
    private RelativeLayout nodataID;
    private Button nodatat;
    /**
     * Set to this instance's handler in onCreateView and cleared in onDestroyView only while it
     * still points to that handler.
     */
    public static Handler HandleRefresh;
    /**
     * Set by any list reply, success or failure, so lazyLoad does not rebuild the presenter and
     * reload each time the fragment becomes visible again.
     */
    boolean mHasLoadedOnce = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

     @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pendingorderfragment_view,container,false);
         HandleRefresh = handler;
        pendingorderListview = (XListView)view.findViewById(R.id.pendingorderListview);
        pendingorderListview.setPullLoadEnable(true);
        pendingorderListview.setPullRefreshEnable(true);
        pendingorderListview.setXListViewListener(this);
        pendingorderListview.setOnItemClickListener(this);
        pendingorderListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so onItemClick does not also open the
                // detail page.
                Dialog(position);
                return true;
            }
        });
        nodataID = (RelativeLayout)view.findViewById(R.id.nodataID);
        nodatat = (Button)view.findViewById(R.id.nodatat);
        nodatat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks the presenter for the current pageno directly; with no network
                // nothing is sent and the empty view stays shown.
                if(NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)) {
                    myOrderCarGoodsPresenter.getPendingGoodsList(userid, "" + pageno, "" + pagesize, "2");
                }
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs only while visible and before the first reply; the presenter and list created below
        // are needed by getGoodsDataList, the handler and Dialog.
        if (!isVisible || mHasLoadedOnce) {
            return;
        }

        pendingGoodsListUI = new ArrayList<PendingGoodsListBean>();
        myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
        china = (ChinaAppliction)getActivity().getApplication();
        if(china.getUserInfo() != null){
            userid = china.getUserInfo().getUserId();
        }
        pageno = 1;
        getGoodsDataList();
    }

     @Override
     public void onResume() {
         super.onResume();
         // Closes any progress dialog still showing when the fragment returns to the foreground.
         YProgressDialog.dismiss();
     }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compared first so that a newer fragment instance that has already replaced HandleRefresh
        // keeps its handler.
        if (HandleRefresh == handler) {
            HandleRefresh = null;
        }
    }

    @Override
    public void onRefresh() {
        pageno = 1;
        getGoodsDataList();
    }

    @Override
    public void onLoadMore() {
        pageno++;
        getGoodsDataList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Adapter positions are one ahead of list indexes, so position 1 maps to
        // pendingGoodsListUI index 0, the same offset Dialog uses. Gtype "1" opens the coal detail
        // page with coalid and "2" opens the general goods page with smallid.
        if("1".equals(pendingGoodsListUI.get(position - 1).getGtype())){
            intent = new Intent(getActivity(),MyCoalGoodsDetailActivity.class);
            intent.putExtra("coalid",pendingGoodsListUI.get(position - 1).getGoodid());
        }else if("2".equals(pendingGoodsListUI.get(position - 1).getGtype())){
            intent = new Intent(getActivity(),MyGeneralGoodsDetailActivity.class);
            intent.putExtra("smallid",pendingGoodsListUI.get(position - 1).getGoodid());
        }
        startActivity(intent);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // success arrives as the string "true" or "false"; any other value only shows a
                // no-response toast. For example, a page of 20 rows keeps load-more on, while 7
                // rows turns it off.
                case  148://成功
                    mHasLoadedOnce = true;
                    onLoad();
                    YProgressDialog.dismiss();
                    Bundle bundle = msg.getData();
                    if("true".equals(bundle.get("success"))){
                        pendingGoodsList = (List<PendingGoodsListBean>) bundle.get("pendingGoodsListBean");
                        if(pendingGoodsList.size() < pagesize){
                            pendingorderListview.setNOData(true);
                        }else{
                            pendingorderListview.setNOData(false);
                        }
                    }else if("false".equals(bundle.get("success"))){
                        pendingorderListview.setNOData(true);
                        ToastUtil.showToastLong(bundle.get("error").toString(),getActivity());
                    }else{
                        ToastUtil.showToastLong("服务器未作出任何回应",getActivity());
                    }
                    // The page is copied into pendingGoodsListUI before being cleared. A later
                    // reply that is not "true" therefore passes an empty or null list instead of
                    // adding the previous page again.
                    setGoodsListUI(pendingGoodsList);
                    if (pendingGoodsList!=null) {
                        pendingGoodsList.clear();
                    }
                    break;
                // Undoes the onLoadMore increment so the next load-more asks for the same page
                // again; for example, a failed page 3 leaves pageno at 2.
                case 149://失败
                    mHasLoadedOnce = true;
                    if (pageno > 1) {
                        pageno--;
                    }
                    onLoad();
                    YProgressDialog.dismiss();
                    ToastUtil.showToastLong("访问服务器失败",getActivity());
                    break;
                // Delete succeeded. The row removed is the index that Dialog passed to Delete as
                // position-1. Code 316 shows the server's rejection message and 317 reports a
                // failed request.
                case  315:
                    Bundle bundle1 = msg.getData();
                    ToastUtil.showToastShort(bundle1.getString("error"), getActivity());
                    pendingGoodsListUI.remove(bundle1.getInt("position"));
                    pendingAdapter.notifyDataSetChanged();
                    break;
                case  316:
                    Bundle bundle2 = msg.getData();
                    ToastUtil.showToastShort(bundle2.getString("error"), getActivity());
                    break;
                case  317:
                    ToastUtil.showToastShort("请求失败", getActivity());
                    break;
                case  2001:
                    pageno = 1;
                    getGoodsDataList();
                    break;
                default:
                    break;
            }
        }
    };
    private void getGoodsDataList(){
        // Without a user id no request is sent, and onLoad stops the pull animations that would
        // otherwise keep spinning.
        if(userid.equals("")){
            ToastUtil.showToastLong("您未登录",MyOrderCarGoodsActivity.context);
            onLoad();
        }else{
            if(NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)) {
                myOrderCarGoodsPresenter.getPendingGoodsList(userid, "" + pageno, "" + pagesize, "2");
            } else {
                // Offline: undoes the load-more increment the same way a 149 failure does.
                if (pageno > 1) {
                    pageno--;
                }
                onLoad();
            }
        }
    }
    /**
     * Called on every way a load can end so that neither the header nor the footer animation is
     * left running.
     */
    private void onLoad() {
        pendingorderListview.stopRefresh(); //停止动作
        pendingorderListview.stopLoadMore();
    }


    //设置货源列表
    private void setGoodsListUI(List<PendingGoodsListBean> pendingGoodsList){
        // Page 1 replaces the rows on screen, and later pages are appended after them.
        if(pageno==1){
            if (pendingGoodsListUI!=null&&pendingGoodsListUI.size()>0) {
                pendingGoodsListUI.clear();
            }else{
                if((pendingGoodsList==null || pendingGoodsList.size()<1) && pendingGoodsListUI.size()==1){
                    pendingGoodsListUI.clear();
                }
            }
        }
        if(pendingGoodsList!=null){
            for (PendingGoodsListBean entity:pendingGoodsList) {
                pendingGoodsListUI.add(entity);
            }
        }
        // A non-empty list hides the empty view and its retry button. The adapter is created once
        // around pendingGoodsListUI and afterwards only notified, because it holds that same list.
        if (pendingGoodsListUI!=null&&pendingGoodsListUI.size()>0) {
            nodataID.setVisibility(View.GONE);
            nodatat.setVisibility(View.GONE);
            pendingorderListview.setVisibility(View.VISIBLE);
            if(pendingAdapter !=null&& !pendingAdapter.equals("")){
                pendingAdapter.notifyDataSetChanged();
            }else{
                pendingAdapter = new PendingAdapter(pendingGoodsListUI,getActivity());
                pendingorderListview.setAdapter(pendingAdapter);
            }
        }else{
            nodataID.setVisibility(View.VISIBLE);
            nodatat.setVisibility(View.VISIBLE);
            pendingorderListview.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 reloads from page 1 whatever the result code is.
        if(requestCode == 300){
            pageno = 1;
            getGoodsDataList();
        }
    }

   /**
    * Takes the raw adapter position and converts it to a list index with position-1. That index
    * goes to Delete and comes back in the 315 reply so the same row can be removed.
    */
   public void Dialog(final int position){
       new AlertDialog.Builder(getActivity()).setMessage("是否删除此货源").setPositiveButton("确定", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
                myOrderCarGoodsPresenter.Delete(pendingGoodsListUI.get(position - 1).getGoodid(),pendingGoodsListUI.get(position - 1).getGtype(),position-1);
                dialog.dismiss();

           }
       }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();

           }
       }).show();
   }

}
