/*
 * Shows a paged, pull-to-refresh list of used-car sale posts. Pages are requested through
 * UserCarpresenter, and the results arrive as messages on the fragment's Handler, which appends
 * them to userCarShouMaiListUI and refreshes one shared ShouMaiAdapter. pageno drives paging, and
 * the filter strings (city code, coty, price, brand) are sent with every request. Tapping a row
 * opens YShoumaixinxiInfo, and a long press lets the owner delete a post through TwoCarPresenter.
 * A result code 20000 from a launched screen reloads from page 1. newInstance must run before
 * onCreateView, because the static yTwoCarActivity supplies the application, the dialogs and the
 * inflater.
 */
package org.simple.cylavex.usedcars;

import org.simple.cylavex.util.UrlConstants;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserCarShouMaiListBean;
import org.simple.cylavex.fragment.BaseFragment;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class YShoumaixinxi extends BaseFragment implements
        XListView.IXListViewListener, View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    /**
     * Static alias of handler, reassigned on every onCreateView. onActivityResult posts through
     * it, so it reaches the fragment whose view was created last.
     */
    public static Handler handler1;
    /**
     * Becomes true after the first successful page. lazyLoad fetches only while this is false, so
     * showing the fragment again does not repeat the query.
     */
    private boolean intentStatus = false;// true 表示查询成功
    private ProgressDialog Pdialog;
    /**
     * One-based page index. It is sent as a string together with pagesize, for example page 2 goes
     * out as "2" and "10".
     */
    private int pageno = 1;
    private int pagesize = 10;
    private ImageView sendShouMai;
    private EditText mileage;
    private EditText shangpaishijiantext;
    private LinearLayout shangpaishijian;
    private EditText coty;
    private Button search;
    /**
     * Static, so the value is shared by all instances for the life of the process. While it is 1
     * the next fetch shows a blocking progress dialog and sets it to 2; after that only the list's
     * own spinners show.
     */
    private static int firstLoad = 1;// 第一次加载

    XListView xListView;
    List<UserCarShouMaiListBean> userCarShouMaiList;
    /**
     * Accumulates every loaded page. The adapter holds this same list object, so clearing or
     * adding here followed by notifyDataSetChanged updates the rows.
     */
    List<UserCarShouMaiListBean> userCarShouMaiListUI = new ArrayList<UserCarShouMaiListBean>();
    public static YTwoCarActivity yTwoCarActivity;
    private String mileageString;
    private String spsjString;
    ShouMaiAdapter adapter;

    UserCarpresenter userCarpresenter;
    private String spcsString = "";
    private String cotyString = "";
    private String priceString = "";
    private String brandsString = "";
    /**
     * Header-offset position of the last long-pressed row, read later by the delete button's
     * listener.
     */
    int p;
    TwoCarPresenter twoCarPresenter;

    View view;
    ChinaAppliction china;

    private String city = "";
    private  String CityCode = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.y_shoumaixinxi, null);
        china = (ChinaAppliction) yTwoCarActivity.getApplication();

        xListView = (XListView) view.findViewById(R.id.shoumailist);
        sendShouMai = (ImageView) view.findViewById(R.id.sendShouMai);
        sendShouMai.setOnClickListener(this);


        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setOnItemLongClickListener(this);
        // When the view is recreated, the existing adapter is reattached so rows already loaded
        // stay visible.
        if (adapter != null) {
            xListView.setAdapter(adapter);
        }
        handler1 = handler;
        return view;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // List response. On "true" the page is kept, and loading more is switched off when
                // it holds fewer than pagesize rows, for example 7 rows < 10.
                case 194:
                    onLoad();
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    if ("true".equals(bundle.get("success"))) {
                        intentStatus = true;
                        userCarShouMaiList = (List<UserCarShouMaiListBean>) bundle
                                .get("userCarShouMaiList");
                        if (userCarShouMaiList.size() < pagesize) {
                            xListView.setNOData(true);
                        } else {
                            xListView.setNOData(false);
                        }
                    } else if ("false".equals(bundle.get("success"))) {
                        // Failure text comes from the bundle's "error" entry; no more pages are
                        // offered.
                        ToastUtil.showToastLong(bundle.get("error").toString(),yTwoCarActivity);
                        xListView.setNOData(true);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应",yTwoCarActivity);

                    }
                    // The page is copied into the UI list and then cleared. A later failure
                    // response therefore finds an empty list here and appends nothing.
                    setListUI(userCarShouMaiList);
                    if (userCarShouMaiList != null) {
                        userCarShouMaiList.clear();
                    }

                    break;
                // Request failure: stops the spinners and disables loading more.
                case 195:
                    onLoad();
                    xListView.setNOData(true);
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    break;
                // Sent by onActivityResult: reloads from page 1 and keeps the current filters,
                // unlike onRefresh.
                case 20000:
                    firstLoad = 2;
                    pageno = 1;
                    getUserCarQiuGou();
                    break;
                // Only stores the filters and page number. The next fetch sends them.
                case 20160321:
                    Bundle bundle1 = msg.getData();
                    cotyString = bundle1.getString("cotyString");
                    brandsString = bundle1.getString("brandsString");
                    CityCode = bundle1.getString("CityCode");
                    priceString = bundle1.getString("priceString");
                    pageno = bundle1.getInt("pageno");
                    break;
                // Refetches the current page with the current filters. twoCarPresenter also
                // reports to this handler.
                case 363:
                    getUserCarQiuGou();
                default:
                    break;
            }

        }
    };

    @Override
    protected void lazyLoad() {
        // The presenters are created here, and getUserCarQiuGou needs userCarpresenter to exist.
        // isVisible comes from BaseFragment.
        if (!intentStatus&&isVisible) {
            userCarpresenter = new UserCarpresenter(handler);
            twoCarPresenter = new TwoCarPresenter(handler);
            getUserCarQiuGou();

        }
    }

    public static YShoumaixinxi newInstance(YTwoCarActivity activity) {
        yTwoCarActivity = activity;
        YShoumaixinxi fragment = new YShoumaixinxi();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated on each resume. twoCarPresenter is created only in lazyLoad.
        userCarpresenter = new UserCarpresenter(handler);
    }

    private void getUserCarQiuGou() {
        // Without a network nothing is sent, so the pull spinners are stopped at once.
        if (NetWorkEnabledUtil.isNetworkAvailable(YTwoCarActivity.activity)) {
            if (firstLoad == 1) {
                Pdialog = ProgressDialog.show(yTwoCarActivity, null, "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }
            userCarpresenter.getUserCarShouMai(pageno + "", pagesize + "", CityCode, cotyString,priceString, brandsString);
        } else {
            onLoad();
        }
    }


    /**
     * Clears every filter and restarts at page 1, so setListUI replaces the rows instead of
     * appending.
     */
    @Override
    public void onRefresh() {
        pageno = 1;
        spcsString = "";
        cotyString = "";
        brandsString = "";
        CityCode = "";
        priceString = "";
        getUserCarQiuGou();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request, so the response is appended after the existing
        // rows.
        pageno++;
        getUserCarQiuGou();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendShouMai:
                // Only logged-in users reach the form. Its result code 20000 is handled in
                // onActivityResult.
                if (IsUserLogin.isUserLogin(yTwoCarActivity)) {
                    Intent intent = new Intent(yTwoCarActivity,
                            YSendShouMaiActivity.class);
                    startActivityForResult(intent, 20000);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 停止加载
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * 设置列表数据
     */
    private void setListUI(List<UserCarShouMaiListBean> list) {
        // Page 1 replaces the list; any other page appends to it.
        if (pageno == 1 && userCarShouMaiListUI != null
                && userCarShouMaiListUI.size() > 0) {
            userCarShouMaiListUI.clear();
        }
        if (list != null) {
            for (UserCarShouMaiListBean entity : list) {
                userCarShouMaiListUI.add(entity);
            }
        }
        // Rows on the current page are the total minus pagesize times the earlier pages. For
        // example, with 25 rows on page 3, 25 - 20 = 5 < 10, so there is no more data. With 10
        // rows on page 1, 10 is not < 10, so loading more stays on.
        int pagen = 0;
        if (pageno != 1) {
            pagen = pageno - 1;
        }
        if (userCarShouMaiListUI.size() - (pagesize * pagen) < pagesize) {
            xListView.setNOData(true);
        } else {
            xListView.setNOData(false);
        }
        // The adapter is built once over userCarShouMaiListUI; later calls only notify it.
        if (adapter != null && !adapter.equals("")) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ShouMaiAdapter(userCarShouMaiListUI);
            xListView.setAdapter(adapter);
        }
    }

    /**
     * Renders userCarShouMaiListUI rows with a view-holder. getItem returns the position, not the
     * bean.
     */
    private class ShouMaiAdapter extends BaseAdapter {
        Context context;
        List<UserCarShouMaiListBean> list;

        public ShouMaiAdapter( List<UserCarShouMaiListBean> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New row views are inflated and their children cached in a Holder tag. Recycled views
            // reuse that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(yTwoCarActivity).inflate(
                        R.layout.y_shoumaidata, null);
                holder.carBaseInfo = (TextView) convertView.findViewById(R.id.carBaseInfo);
                holder.carsID = (TextView) convertView.findViewById(R.id.carsID);
                holder.mileageID = (TextView) convertView.findViewById(R.id.mileageID);
                holder.spsjID = (TextView) convertView.findViewById(R.id.spsjID);
                holder.carImage = (ImageView) convertView.findViewById(R.id.carImage);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
                holder.pv = (TextView) convertView.findViewById(R.id.pv);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.pv.setText("("+list.get(position).getPv()+")");
            // An empty price shows "电议" instead. getPrice must not return null here.
            if (list.get(position).getPrice().equals("")){
                holder.price.setText("电议");
            }else {
                holder.price.setText(list.get(position).getPrice()+"");
            }
            holder.createTime.setText(DateUtil.getDateBefore(list.get(position).getCreatetime())+"");
            holder.carBaseInfo.setText(list.get(position).getBrand() + " "
                    + list.get(position).getCars());
            holder.carsID.setText(list.get(position).getPhoto_fdj() + "");
            holder.mileageID.setText(list.get(position).getMileage() +"");
            holder.spsjID.setText(list.get(position).getSpcs() + "");
            // Stored photo paths are relative, so UrlConstants.IP is prefixed.
            LoadIMG(holder.carImage, UrlConstants.IP + list.get(position).getPhoto());
            return convertView;

        }

    }

    class Holder {
        TextView carBaseInfo;
        TextView carsID;
        TextView mileageID;
        TextView spsjID;
        ImageView carImage;
        TextView price;
        TextView createTime;
        TextView pv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(yTwoCarActivity, YShoumaixinxiInfo.class);
        // The list's positions count one leading row before the data, so position 1 maps to index
        // 0. The post's smallid is passed as "oldCarId".
        intent.putExtra("oldCarId",userCarShouMaiListUI.get(position-1).getSmallid());
        startActivityForResult(intent, 20000);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        p=position;
        if(china.getUserInfo()!=null){
            // The dialog is offered only when the logged-in user owns the post.
            if(userCarShouMaiListUI.get(position-1).getUserid().equals(china.getUserInfo().getUserId())){
                final Dialog dialog = new Dialog(yTwoCarActivity);
                View Deleteview = LayoutInflater.from(yTwoCarActivity).inflate(R.layout.comment_detele, null);
                TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
                if(china.getUserInfo()!=null){
                    if(china.getUserInfo().getUserId().equals(userCarShouMaiListUI.get(position-1).getUserid())){
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id is parsed with Integer.valueOf, which throws
                                // NumberFormatException if smallid is not numeric. "2" is the same
                                // type argument the detail screen sends.
                                twoCarPresenter.deleteSecondHandCar(Integer.valueOf(userCarShouMaiListUI.get(p - 1).getSmallid()), "2");
                                dialog.dismiss();
                            }
                        });
                    }else {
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
                dialog.show();}
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Both screens launched here use 20000 as the request
        // code.
        if (resultCode==20000){
            Message msg = new Message();
            msg.what=20000;
            handler1.sendMessage(msg);
        }
    }

    private void LoadIMG(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView,
                ImageLoaderOptions.options);
    }

}
