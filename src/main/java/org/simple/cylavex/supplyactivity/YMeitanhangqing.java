/*
 * Shows a paged, pull-to-refresh list of coal price entries and opens a detail screen for a tapped
 * entry. Pages of ten are requested through CoalSupplyNewsPresenter, which replies by sending a
 * Message to the handler. The handler appends each page to coalPriceList, which the adapter shares
 * by reference, and creates the adapter on the first successful reply. Pull-down refresh clears
 * the list and starts again from page 1. Load-more requests page pageIndex + loadMoreOffset and
 * advances the offset. Both callbacks wait on a background thread, then send their request on the
 * main thread.
 */
package org.simple.cylavex.supplyactivity;

import org.simple.cylavex.util.UrlConstants;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.zjlo.R;

public class YMeitanhangqing extends SimpleActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ImageView ll_back;
    CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    RecyclerView listhangqing;
    /**
     * Rows the adapter shows; the adapter holds this same list object, pages are appended here,
     * and it is emptied only on pull-down refresh.
     */
    List<CoalPriceListBean>coalPriceList=new ArrayList<>();
    /**
     * Holds the last page received; its rows are copied into coalPriceList, so clearing it later
     * does not remove rows on screen.
     */
    List<CoalPriceListBean>coalPriceList1=new ArrayList<>();
    private ProgressDialog Pdialog;
    /**
     * pageIndex stays 1 between refreshes; load-more asks for page pageIndex + loadMoreOffset, so
     * with the starting values the first load-more asks for page 2.
     */
    int pageIndex=1;
    int loadMoreOffset=1;
    /**
     * Set once a load-more request is sent, so that a failed reply knows to roll back
     * loadMoreOffset.
     */
    boolean loadingMoreRequest=false;
    BGARefreshLayout mBGARefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_meitanhangqing);
        ll_back= (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // Indeterminate, cancelable dialog that stays up until the handler gets a reply.
        Pdialog=ProgressDialog.show(this, null, "数据加载中", true, true);
        Pdialog.setCancelable(true);
        // The presenter reports through the handler, so the request can go out before the
        // RecyclerView is set up; the adapter is attached only when the reply arrives.
        coalSupplyNewsPresenter=new CoalSupplyNewsPresenter(handler);
        //获取各种煤炭行情
        coalSupplyNewsPresenter.getCoalPriceList("0501",pageIndex+"","10");
        //行情实现
        listhangqing= (RecyclerView) findViewById(R.id.listhangqing);
        listhangqing.setHasFixedSize(true);
        //设置布局管理器，必须要有
        RecyclerView.LayoutManager mlayout =new LinearLayoutManager(this);
        listhangqing.setLayoutManager(mlayout);
        //下拉刷新
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.hangqingfreshlayout);
        mBGARefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which is what leads the layout to call
        // onBGARefreshLayoutBeginLoadingMore.
        BGAStickinessRefreshViewHolder Holder = new BGAStickinessRefreshViewHolder(this, true);
        mBGARefreshLayout.setRefreshViewHolder(Holder);
    }
    RecyclerViewAdapter maAdapter;
    /**
     * Built on the main thread while the activity is constructed, so replies are handled on the
     * main thread, where views may be touched; message codes other than 0x000000ba are ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=new Bundle();
            switch (msg.what) {
                case 0x000000ba:
                    bundle=msg.getData();
                    String isopen=bundle.getString("success");
                    String error=bundle.getString("error");
                    // Any value other than the string "true" takes the error branch and shows the
                    // error text.
                    if(isopen.equals("true")){
                        coalPriceList1.clear();
                        coalPriceList1=(List<CoalPriceListBean>)bundle.get("coalPriceList");
                        coalPriceList.addAll(coalPriceList1);
                        // The first successful reply builds the adapter over coalPriceList; later
                        // replies only notify it, because the adapter already sees the appended
                        // rows.
                        if(maAdapter==null){
                            maAdapter = new RecyclerViewAdapter(YMeitanhangqing.this, coalPriceList);
                            listhangqing.setAdapter(maAdapter);
                            maAdapter.setOnItemClickLitener(new OnItemClickLitener()
                            {
                                @Override
                                public void onItemClick(View view, int position)
                                {
                                    Intent intent=new Intent();
                                    intent.setClass(YMeitanhangqing.this, CoalPricesInfoActvity.class);
                                    intent.putExtra("id", coalPriceList.get(position).getSmallid());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            maAdapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(YMeitanhangqing.this,error,Toast.LENGTH_LONG).show();
                        // Undoes the offset step taken when the request was sent: after a failed
                        // request for page 2 the offset drops from 2 back to 1, so the next
                        // load-more asks for page 2 again.
                        if(loadingMoreRequest){
                            loadMoreOffset--;
                            loadingMoreRequest=false;
                        }
                    }
                    // Dismissed on success and on failure alike.
                    Pdialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Binds each entry to a row showing its title, upload time, source and logo, and passes row
     * clicks to the listener set by the activity.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        private LayoutInflater mInflater;
        List<CoalPriceListBean> coalPriceList;
        Context context;
        private OnItemClickLitener mOnItemClickLitener;
        int index;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        public RecyclerViewAdapter(Context context, List<CoalPriceListBean> coalPriceList)
        {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            // Keeps the caller's list object itself, so rows the activity adds or clears show up
            // after a notify.
            this.coalPriceList=coalPriceList;
        }
        @Override
        public int getItemCount()
        {
            return coalPriceList.size();
        }
        @Override
        public void onBindViewHolder(final ViewHolder arg0, final int arg1)
        {
            System.out.println("onBindViewHolder");
            arg0.shi.setText(coalPriceList.get(arg1).getTitle());
            // The upload time is shown as DateUtil.getDateBefore formats it, and the logo path is
            // appended to UrlConstants.IP to form the image URL.
            arg0.time.setText(""+ DateUtil.getDateBefore(coalPriceList.get(arg1).getUploadTime()));
            arg0.src.setText("来源："+coalPriceList.get(arg1).getSrc());
            LoadIMG(arg0.hqImg, UrlConstants.IP+coalPriceList.get(arg1).getLogo());

            // Rows bound before a listener is set get no click handler.
            if(mOnItemClickLitener != null)
            {
                arg0.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // getAdapterPosition is read at click time, so the position fits the
                        // current data even if rows have moved since binding.
                        mOnItemClickLitener.onItemClick(arg0.itemView, arg0.getAdapterPosition());
                    }
                });
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
        {
            View view = mInflater.inflate(R.layout.y_meitanhangqingadapter, arg0, false);
            ViewHolder viewHolder=new ViewHolder(view);
            System.out.println(arg1);
            return viewHolder;
        }
        class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView shi;
            TextView src;
            TextView time,liulancishu;
            ImageView hqImg;
            public ViewHolder(View arg0)
            {
                super(arg0);
                shi= (TextView) arg0.findViewById(R.id.shi);
                src= (TextView) arg0.findViewById(R.id.src);
                time= (TextView) arg0.findViewById(R.id.time);
                hqImg= (ImageView) arg0.findViewById(R.id.hqImg);
            }
        }
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no network the refresh indicator closes at once and the list is left as it is.
        if(isNetworkAvailable(YMeitanhangqing.this)){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Waits two seconds off the main thread; onPostExecute then runs on the
                        // main thread.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    // Both lists are emptied and the adapter notified before page 1 is requested,
                    // so the reply replaces the rows instead of adding to them; the paging state
                    // is reset to match.
                    coalPriceList.clear();
                    coalPriceList1.clear();
                    if(maAdapter!=null){
                        maAdapter.notifyDataSetChanged();
                    }
                    Pdialog=ProgressDialog.show(YMeitanhangqing.this, null, "数据加载中");
                    pageIndex=1;
                    loadMoreOffset=1;
                    loadingMoreRequest=false;
                    coalSupplyNewsPresenter.getCoalPriceList("0501", pageIndex + "", "10");
                    mBGARefreshLayout.endRefreshing();
                }
            }.execute();
        }else {
            Toast.makeText(YMeitanhangqing.this,"网络不可用",Toast.LENGTH_SHORT).show();
            mBGARefreshLayout.endRefreshing();
        }
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Handed back to the layout: true only when a network is found and the delayed request has
        // been scheduled.
        boolean loadingmore=false;
        if(isNetworkAvailable(YMeitanhangqing.this)){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    // With pageIndex 1 and loadMoreOffset 3, for example, this asks for page 4.
                    coalSupplyNewsPresenter.getCoalPriceList("0501", (pageIndex + loadMoreOffset) + "", "10");
                    // The offset advances as soon as the request is sent and steps back if it fails.
                    loadMoreOffset++;
                    loadingMoreRequest=true;
                    // The footer closes as soon as the request is sent, before any reply arrives.
                    mBGARefreshLayout.endLoadingMore();
                }}.execute();
            System.out.println("onBGARefreshLayoutBeginLoadingMore");
            loadingmore=true;
        }else {
            Toast.makeText(YMeitanhangqing.this,"网络不可用",Toast.LENGTH_SHORT).show();
        }
        return loadingmore;
    }
    /*
    *
    * 检查网络是否可用
    * */
    public static boolean isNetworkAvailable(Context context)
    {
        // Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a
        // null array or no connected network all give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Starts the image load through the shared ImageLoader, using the app's common display
     * options.
     */
    private void LoadIMG(ImageView imageView, String photoUrl){
        ImageLoader.getInstance().displayImage(photoUrl, imageView, ImageLoaderOptions.options);
    }
}
