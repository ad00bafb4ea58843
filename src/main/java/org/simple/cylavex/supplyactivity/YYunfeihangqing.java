/*
 * Shows a paged list of freight price quotes that can be filtered by start city, end city and two
 * typed price values, with pull-to-refresh, load-more, and call, comment and delete actions on
 * each row. Every query goes through CoalSupplyNewsPresenter.GetYF with the page number, page
 * size, both city codes and both prices. Replies come back as messages to the fragment's handler,
 * which fills the shared list that the inner RecyclerViewAdapter displays by reference. The
 * address popup reports picked cities through the same handler. newInstance must run before the
 * view is created, because onCreateView and most callbacks use the static activity reference it
 * stores.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.supplyactivity.comment.CommentActivity;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.AddressTopWindow;
import org.simple.cylavex.zjlo.R;

/**
 * 运费行情   版面
 *
 */

public class YYunfeihangqing extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener {

    /**
     * Filter button; a click reads both price fields again and reloads page 1 with the current
     * city codes.
     */
    private Button yuanfeishaixuan;



    /**
     * Only carPriceD and carPriceG are bound, in initView; their text is what getYunfeiHangqing
     * sends as sprice and eprice.
     */
    private EditText carPrice,carPriceD,carPriceG;
    /**
     * 1-based page of the latest request. Every fresh query resets it to 1, load-more increments
     * it, and an empty reply for a later page (message 187) decrements it again.
     */
    int pageNo=1;
    /**
     * Sent as the page size with each request, and also the load-more threshold: a page with fewer
     * rows than this is treated as the last one.
     */
    int pagesize=10;

    RecyclerView listyunfei;

    CoalSupplyNewsPresenter coalSupplyPresenter;
    /**
     * Rows accumulated across pages. The adapter keeps this same list object, so it is cleared and
     * refilled in place and then notified, never replaced.
     */
    List<CoalPriceListBean> coalPriceList=new ArrayList<CoalPriceListBean>();
    /**
     * Rows of the most recent page only; load-more compares its size with pagesize.
     */
    List<CoalPriceListBean> coalPriceList1=new ArrayList<CoalPriceListBean>();


    private View view;

    BGARefreshLayout mBGARefreshLayout;
    /**
     * Placeholder made visible when the list ends up empty.
     */
    private LinearLayout nodataID;
    /**
     * Host activity stored by newInstance; being static, it is shared by every instance and stays
     * null until newInstance runs.
     */
    public static FreightAndRoadConditionsActivity freightAndRoadConditionsActivity;

    /**
     * Created on the first non-empty result and only notified afterwards.
     */
    RecyclerViewAdapter maAdapter;




    private ImageView  sendHQBTN;
    DisplayMetrics dm;
    ChinaAppliction china;
    private TextView startAddress,endAddress;
    private ImageView exchange;
    /**
     * Area codes are stored from message 110 but are not sent with requests and are not swapped by
     * the exchange button.
     */
    private String startAreaCode;
    /**
     * City codes of the chosen start and end; these go into every GetYF call, and pull-to-refresh
     * resets both to empty strings.
     */
    private String startCityCode;
    private String endAreaCode;
    private String endCityCode;
    /**
     * Which label the open address popup is editing, 1 for start and 2 for end; message 110 uses
     * it to decide where the picked city goes.
     */
    private int startOrend;
    AddressTopWindow popupWindow;

    private ImageView searchIMG;

    /**
     * Prices last read from the two EditTexts. Only getYunfeiHangqing reads them, so load-more,
     * pull-to-refresh and message 8 reuse the last values read, which are null if no read has
     * happened yet.
     */
    private String sprice;
    private String eprice;

    /**
     * Set to the tapped row's adapter position just before the item-click callback runs.
     */
    int clickedPosition;

    /**
     * Static copy of handler, assigned in onCreateView, that onActivityResult posts message 8 to;
     * it points at the handler of the most recently created view.
     */
    public static Handler handler1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.y_yunfeihangqing,container,false);
        handler1=handler;
        dm = getResources().getDisplayMetrics();
        // First use of the static activity; without an earlier newInstance call this line throws
        // NullPointerException.
        china=(ChinaAppliction)freightAndRoadConditionsActivity.getApplication();
        yuanfeishaixuan=(Button) view.findViewById(R.id.yuanfeishaixuan);
        yuanfeishaixuan.setOnClickListener(this);
        listyunfei=(RecyclerView) view.findViewById(R.id.listyunfei);
        listyunfei.setHasFixedSize(true);
        RecyclerView.LayoutManager mlayout=new LinearLayoutManager(freightAndRoadConditionsActivity);
        listyunfei.setLayoutManager(mlayout);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.yunfeifreshlayout);
        mBGARefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder Holder = new BGANormalRefreshViewHolder(freightAndRoadConditionsActivity, true);
        mBGARefreshLayout.setRefreshViewHolder(Holder);
        // The presenter is given the handler, so its results arrive as the messages handled below.
        coalSupplyPresenter=new CoalSupplyNewsPresenter(handler);



        sendHQBTN=(ImageView) view.findViewById(R.id.sendHQBTN);
        sendHQBTN.setOnClickListener(this);
        // initView must run before getYunfeiHangqing, which reads the price fields initView binds.
        initView();

        getYunfeiHangqing();

        return view;
    }
    private void initView() {
        exchange = (ImageView) view.findViewById(R.id.exchange);
        exchange.setOnClickListener(this);
        nodataID = (LinearLayout) view.findViewById(R.id.nodata);
        startAddress = (TextView) view.findViewById(R.id.startAddress);
        startAddress.setOnClickListener(this);
        endAddress = (TextView) view.findViewById(R.id.endAddress);
        endAddress.setOnClickListener(this);
        carPriceD = (EditText)view. findViewById(R.id.carPriceD);
        carPriceG = (EditText) view.findViewById(R.id.carPriceG);

        // Each of the four filter widgets gets a quarter of the screen width, for example 270 px
        // each on a 1080 px wide display.
        startAddress.getLayoutParams().width = dm.widthPixels / 4;
        endAddress.getLayoutParams().width = dm.widthPixels / 4;
        carPriceD.getLayoutParams().width = dm.widthPixels / 4;
        carPriceG.getLayoutParams().width = dm.widthPixels / 4;
    }
    int firstLoad=1;

    /**
     * Starts a fresh query from page 1 with the current city codes and the prices typed now, and
     * does nothing when NetWorkEnabledUtil reports no network. The loading dialog appears only on
     * the first call; after that firstLoad stays 2.
     */
    private void getYunfeiHangqing() {
        if(NetWorkEnabledUtil.isNetworkAvailable(freightAndRoadConditionsActivity)) {
            pageNo=1;
            sprice=carPriceD.getText().toString();
            eprice=carPriceG.getText().toString();
            if(firstLoad==1) {
                YProgressDialog.show(freightAndRoadConditionsActivity, "数据加载中");
                firstLoad=2;
            }
            coalSupplyPresenter.GetYF(""+pageNo, pagesize + "",startCityCode,endCityCode,sprice,eprice);
        }


    }

    /**
     * Receives presenter replies and address-popup picks; every update of this list's data and
     * placeholder passes through here.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){


                // A page of rows is in the data bundle under "coalPriceList". It becomes the
                // last-page list that load-more checks, and setUIList merges it into the
                // accumulated rows.
                case 186:
                    mBGARefreshLayout.endRefreshing();
                    nodataID.setVisibility(View.GONE);
                    Bundle bundle=msg.getData();
                    coalPriceList1 =(List<CoalPriceListBean>)bundle.get("coalPriceList");
                    setUIList(coalPriceList1);
                    YProgressDialog.dismiss();
                    break;
                case 187:
                    mBGARefreshLayout.endRefreshing();
                    // On page 1 an empty reply empties the list and shows the placeholder. On a
                    // later page only pageNo steps back, so the next load-more asks for the same
                    // page again; for example, if load-more moved pageNo from 2 to 3, this returns
                    // it to 2.
                    if(pageNo==1) {
                        nodataID.setVisibility(View.VISIBLE);
                        coalPriceList.clear();//清除原有数据
                        if (maAdapter != null) {
                            maAdapter.notifyDataSetChanged();
                        }
                    } else {
                        pageNo--;
                    }
                    YProgressDialog.dismiss();
                    break;

                // The bundle carries address, areaCode and cityCode. No query is sent here; the
                // new city takes effect on the next filter tap or reload.
                case 110:
                    Bundle bundle1=msg.getData();
                    if(startOrend==1){
                        startAddress.setText(bundle1.get("address").toString());
                        startAreaCode=bundle1.get("areaCode").toString();
                        startCityCode=bundle1.get("cityCode").toString();
                    }else if (startOrend==2){
                        endAddress.setText(bundle1.get("address").toString());
                        endAreaCode=bundle1.get("areaCode").toString();
                        endCityCode=bundle1.get("cityCode").toString();
                    }
                    break;
                // Message 8 reloads page 1 with the current city codes and prices, without changing
                // startCityCode, endCityCode or the address labels.
                case 8:
                    firstLoad=2;
                    pageNo=1;
                    coalSupplyPresenter.GetYF(""+pageNo, pagesize+"",startCityCode,endCityCode,sprice,eprice);
                    break;
                // 336 shows the text in msg.obj and reloads page 1; 337 only shows the text.
                case 336:
                    Toast.makeText(freightAndRoadConditionsActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    getYunfeiHangqing();
                    break;
                case 337:
                    Toast.makeText(freightAndRoadConditionsActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

            }
        }

    };

    @Override
    public void onClick(View v) {
        // Every click, whatever its id, ends with popDissListen so that a popup opened here gets
        // its dismiss listener.
        switch (v.getId()){
           //返回
            case R.id.ll_back:
                freightAndRoadConditionsActivity.finish();
                break;
            case R.id.startAddress:
                // Highlights the label and switches its arrow while the popup is open; the dismiss
                // listener set in popDissListen restores both labels.
                startOrend = 1;
                startAddress.setTextColor(getResources().getColor(R.color.top));
                Drawable drawable = getResources().getDrawable(R.drawable.next_item2);
                startAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                popupWindow = new AddressTopWindow(freightAndRoadConditionsActivity, handler,startAddress);
                popupWindow.showAsDropDown(freightAndRoadConditionsActivity.findViewById(R.id.popTopL));
                break;
            case R.id.endAddress:
                startOrend = 2;
                endAddress.setTextColor(getResources().getColor(R.color.top));
                Drawable drawable1 = getResources().getDrawable(R.drawable.next_item2);
                endAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                popupWindow = new AddressTopWindow(freightAndRoadConditionsActivity, handler,endAddress);
                popupWindow.showAsDropDown(freightAndRoadConditionsActivity.findViewById(R.id.popTopL));
                break;
            case R.id.yuanfeishaixuan:
                getYunfeiHangqing();
                break;
            case R.id.exchange:
                // Nothing is swapped while both labels still show their default texts "起点" and
                // "终点". Otherwise the labels and the city codes swap places, and the next query
                // uses the reversed route.
                if (startAddress.getText().toString().equals("起点") && endAddress.getText().toString().equals("终点")) {
                    return;
                } else {
                    String startString =startAddress.getText().toString().trim();
                    String endString = endAddress.getText().toString().trim();
                    String startcode=startCityCode;
                    String endcode=endCityCode;
                    startAddress.setText(endString);
                    endAddress.setText(startString);
                    startCityCode=endcode;
                    endCityCode=startcode;
                }
                break;
                case R.id.sendHQBTN:
                    // Only a logged-in user can open the publish screen; request code 1000 makes
                    // onActivityResult reload the list.
                    if(IsUserLogin.isUserLogin(freightAndRoadConditionsActivity)) {
                        Intent intent = new Intent(freightAndRoadConditionsActivity, SendFreightPricesActivity.class);
                        startActivityForResult(intent, 1000);
                    }
                    break;
        }
        popDissListen();

    }

    /**
     * Gives the current popup a listener that clears popupWindow and puts the normal arrow and
     * black text back on both labels. With no popup open it does nothing.
     */
    private void popDissListen() {
        if(popupWindow!=null){
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.next_item);
                    drawable.setBounds(0, 0, 32, 32);
                    startAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    endAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    startAddress.setTextColor(getResources().getColor(R.color.black));
                    endAddress.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }
    }

    /**
     * Page 1 replaces the accumulated rows and later pages append. For example, page 1 with 10
     * rows and then page 2 with 4 rows leaves 14 rows. The adapter and its listeners are created
     * once, on the first non-empty result.
     */
    private void setUIList(List<CoalPriceListBean> list) {
        if(pageNo==1&&coalPriceList!=null) {
            coalPriceList.clear();
        }
        if(coalPriceList1!=null){
            coalPriceList.addAll(list);
        }
        if (coalPriceList1.size() < pagesize) {

        } else {

        }

        if (coalPriceList != null && coalPriceList.size() > 0) {
            nodataID.setVisibility(View.GONE);
            if (maAdapter == null) {

                maAdapter = new RecyclerViewAdapter(freightAndRoadConditionsActivity, coalPriceList);
                listyunfei.setAdapter(maAdapter);
                // A tap opens CommentActivity with the row id and the extra "comment" set to "2",
                // using request code 100.
                maAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(freightAndRoadConditionsActivity, CommentActivity.class);
                        intent.putExtra("id", coalPriceList.get(position).getId());
                        intent.putExtra("comment", "2");
                        startActivityForResult(intent, 100);
                    }


                });
                maAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {

                    @Override
                    public void onItemLongClick(View view, final int position) {
                        // A long press acts only when a user is known and the row's userid equals
                        // that user's id; in every other case nothing happens.
                        if (china.getUserInfo() == null) {
                            return;
                        }
                        Log.e("1756",coalPriceList.get(position).getUserid()+"|"+china.getUserInfo().getUserId());
                        if(coalPriceList.get(position).getUserid().equals(china.getUserInfo().getUserId())){
                            final Dialog    dialog;
                            // The dialog is built on the static
                            // FreightAndRoadConditionsActivity.context rather than on this
                            // fragment's activity field.
                            dialog=new Dialog(FreightAndRoadConditionsActivity.context);
                            View Deleteview=  LayoutInflater.from(FreightAndRoadConditionsActivity.context).inflate(R.layout.comment_detele,null);
                            TextView delete=(TextView) Deleteview.findViewById(R.id.delete);
                            // When logged out, the delete text is greyed and gets no listener, so
                            // tapping it does nothing.
                            if(IsUserLogin.isUserLogin(FreightAndRoadConditionsActivity.context)){
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row id string is converted to an integer for
                                        // deleteCarriage, and the dialog closes without waiting
                                        // for the reply.
                                        coalSupplyPresenter.deleteCarriage(Integer.valueOf(coalPriceList.get(position).getId()));
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                delete.setTextColor(getResources().getColor(R.color.gray));
                            }
                            TextView exit=(TextView) Deleteview.findViewById(R.id.exit);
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

                    }
                });

            } else {
                maAdapter.notifyDataSetChanged();
            }

        } else {
            nodataID.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if(isNetworkAvailable(freightAndRoadConditionsActivity)) {


            // A pull-to-refresh clears both lists and both city codes, so it always reloads page 1
            // with no city filter.
            coalPriceList.clear();
            if (maAdapter != null) {
                maAdapter.notifyDataSetChanged();
            }
            coalPriceList1.clear();
            YProgressDialog.show(freightAndRoadConditionsActivity, "数据加载中");
            pageNo=1;
            startCityCode="";
            endCityCode="";
            coalSupplyPresenter.GetYF(""+pageNo, pagesize+"",startCityCode,endCityCode,sprice,eprice);
        }else {
            // Without a network the spinner is stopped at once so the layout does not stay in its
            // refreshing state.
            Toast.makeText(freightAndRoadConditionsActivity, "网络不可用", Toast.LENGTH_SHORT).show();
            mBGARefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isNetworkAvailable(freightAndRoadConditionsActivity)) {
            if (coalPriceList1.size() < pagesize) {
                mBGARefreshLayout.endLoadingMore();
                return false;
            } else {
                pageNo++;
                coalSupplyPresenter.GetYF("" + pageNo, pagesize + "", startCityCode, endCityCode, sprice, eprice);
                mBGARefreshLayout.endLoadingMore();
                return true;
            }
        } else {
            Toast.makeText(freightAndRoadConditionsActivity, "网络不可用", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * 判断网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Renders the list object it was given, which is the fragment's coalPriceList, so changes to
     * that list show after notifyDataSetChanged.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        private OnItemClickLitener mOnItemClickLitener;
        private OnItemLongClickListener onItemLongClickListener;
        Context context;
        private LayoutInflater mInflater;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
            this.onItemLongClickListener=onItemLongClickListener;
        }

        List<CoalPriceListBean> coalPriceList;

        public RecyclerViewAdapter(Context context, List<CoalPriceListBean> coalPriceList){
            this.context=context;
            mInflater=LayoutInflater.from(context);
            this.coalPriceList=coalPriceList;
        }

        @Override
        public int getItemCount() {
            return coalPriceList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            System.out.println("onBindViewHolder");
            holder.frequency.setText("浏览("+coalPriceList.get(position).getBrowse()+")");
            // The comment count is the sum of the three rating counts parsed as integers; for
            // example, "3", "1" and "0" give "评论(4)". Integer.parseInt throws
            // NumberFormatException on a non-numeric count.
            holder.comment.setText("评论("+String.valueOf(Integer.parseInt(coalPriceList.get(position).getPraiseone())+ Integer.parseInt(coalPriceList.get(position).getPraisetow())+Integer.parseInt(coalPriceList.get(position).getPraisethree()))+")");
            holder.haopingTv.setText("属实:("+coalPriceList.get(position).getPraiseone()+")");
            holder.zhongpingTv.setText("差不多:("+coalPriceList.get(position).getPraisetow()+")");
            holder.chapingTv.setText("假的:("+coalPriceList.get(position).getPraisethree()+")");
            // Both createTime and time show the relative time that DateUtil.getDateBefore gives
            // for the same createtime.
            holder.createTime.setText(DateUtil.getDateBefore(coalPriceList.get(position).getCreatetime()));
            holder.senduser.setText("发布人:"+coalPriceList.get(position).getLinkname());
            holder.yunfei.setText(coalPriceList.get(position).getStartCityName());

            holder.yunfeiend.setText(coalPriceList.get(position).getEndCityName());
            holder.time.setText(DateUtil.getDateBefore(coalPriceList.get(position).getCreatetime()));

            // A goodType of "2" labels the price per cubic metre; any other value labels it per
            // ton.
            if(coalPriceList.get(position).getGoodType().equals("2")) {
                holder.priceText.setText("运费(元/方)：" + coalPriceList.get(position).getPirce());
            }else{
                holder.priceText.setText("运费(元/吨)：" + coalPriceList.get(position).getPirce());

            }
            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL dials linkphone directly, which Android allows only with the
                    // CALL_PHONE permission.
                    intent.setData(Uri.parse("tel:" + coalPriceList.get(position).getLinkphone()));
                    startActivity(intent);
                }
            });

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null)
            {
                // Listeners are attached again on each bind. getAdapterPosition is read at click
                // time, so the position stays right after rows shift.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        clickedPosition = holder.getAdapterPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });

            }
            if(onItemLongClickListener!=null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press, so a normal click does not also
                        // fire after it.
                        onItemLongClickListener.onItemLongClick(holder.itemView,holder.getAdapterPosition());
                        return true;
                    }
                });
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.y_meitanyunfeiadapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            System.out.println(viewType);
            return viewHolder;
        }


        /**
         * Finds the row's views once per inflated row so that each bind reuses them.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView priceQY;
            TextView priceSH;
            TextView priceYJ;
            TextView priceTH;
            TextView frequency;
            TextView comment,haopingTv,zhongpingTv,chapingTv,createTime,senduser,yunfei;
            TextView liulancishu,priceText;
            TextView src,time,yunfeiend;
            ImageView mobile;

            public ViewHolder(View itemView)
            {
                super(itemView);

                frequency=(TextView) itemView.findViewById(R.id.frequency);
                comment=(TextView) itemView.findViewById(R.id.comment);
                haopingTv=(TextView) itemView.findViewById(R.id.haoping_tv);
                zhongpingTv=(TextView) itemView.findViewById(R.id.zhongping_tv);
                chapingTv=(TextView) itemView.findViewById(R.id.chaping_tv);
                createTime=(TextView) itemView.findViewById(R.id.createtime_tv);
                senduser=(TextView)itemView. findViewById(R.id.senduser);
                yunfei=(TextView) itemView.findViewById(R.id.StartCity);
                priceText=(TextView) itemView.findViewById(R.id.priceText);


                src=(TextView) itemView.findViewById(R.id.src);
                time=(TextView) itemView.findViewById(R.id.time);
                yunfeiend=(TextView) itemView.findViewById(R.id.endCity);

                mobile=(ImageView)itemView.findViewById(R.id.mobile);


            }
        }
    }

    /**
     * The position passed to these callbacks is the adapter position at the moment of the click.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    public interface  OnItemLongClickListener{
        void onItemLongClick(View view,int position);
    }
    /**
     * Stores the host activity in the static field before creating the fragment. Each call
     * replaces that reference for every instance, so it must come before the view is created.
     */
    public static YYunfeihangqing newInstance(FreightAndRoadConditionsActivity freightAndRoadConditionsActivity1){
        freightAndRoadConditionsActivity=freightAndRoadConditionsActivity1;
        return new YYunfeihangqing();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the publish screen reloads page 1 without the loading dialog.
        if (requestCode == 1000) {
            firstLoad=2;
            getYunfeiHangqing();
        }

        // Checked for every request code, so a result of 8 also triggers the reload in message 8,
        // in addition to the reload above.
        if(resultCode==8){
            // Posted through the static handler1 rather than this instance's handler field.
            Message msg=new Message();
            msg.what=8;
            handler1.sendMessage(msg);
        }
    }
}
