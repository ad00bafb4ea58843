/*
 * Shows a paged, pull-to-refresh list of purchase requests and lets the user open, post or delete
 * them. lazyLoad creates the presenters with this fragment's handler and requests page 1. Replies
 * arrive as message 192, which carries a success flag and a list, or as 193. On success setListUI
 * appends the rows to userCarQiuGouListUI, which the adapter reads by reference, and decides
 * whether more pages exist. Filters and the page number sit in fields that the refresh, load-more,
 * filter (20160321) and reload (10000) paths change before the next request. The static handler1
 * and yTwoCarActivity let other code and onActivityResult reach the current instance.
 */
package org.simple.cylavex.usedcars;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserCarQiuGouListBean;
import org.simple.cylavex.fragment.BaseFragment;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class YQiugouFragment extends BaseFragment implements
        XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Reassigned to this instance's handler in each onCreateView, so it always points at the most
     * recently created view's fragment.
     */
    public static Handler handler1;

    /**
     * Set by newInstance before the fragment is built. It is the context for every dialog, toast,
     * inflate and intent here, so newInstance must run before onCreateView.
     */
    public static YTwoCarActivity yTwoCarActivity;
    /**
     * Static, so the loading dialog appears only on the first request in the process. Case 10000
     * also sets it to 2 so reloads run without the dialog.
     */
    private static int firstLoad = 1;

    /**
     * Holds the long-pressed position so the delete listener can look up the same row later.
     */
    int p;

    View view;

    private ChinaAppliction china;
    private XListView xListView;
    private ImageView sendQiuGou;
    private int pageno = 1, pagesize = 10;

    /**
     * Becomes true after the first successful load. lazyLoad then skips fetching again when the
     * tab becomes visible.
     */
    private boolean intentStatus = false;

    TwoCarPresenter twoCarPresenter;
    QiuGouAdapter adapter;
    UserCarpresenter userCarpresenter;

    /**
     * Holds every row shown so far. The adapter keeps this same list object, so changes here show
     * up after notifyDataSetChanged.
     */
    List<UserCarQiuGouListBean> userCarQiuGouListUI = new ArrayList<UserCarQiuGouListBean>();
    List<UserCarQiuGouListBean> userCarQiuGouList;

    private String spcsString = "", cotyString = "", mileageString = "",
            priceString = "", brandsString = "";
    private String city = "",CityCode="";

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                //车源求购
                case 192: {
                    // Stops both the refresh and the load-more indicators on every reply,
                    // whichever one started the request.
                    onLoad();
                    if (Pdialog != null)
                        Pdialog.dismiss();

                    Bundle data = msg.getData();
                    if ("true".equals(data.get("success"))) {
                        intentStatus = true;
                        userCarQiuGouList = (List<UserCarQiuGouListBean>) data
                                .get("userCarQiuGouList");
                        // A page shorter than pagesize means no more pages. setListUI below
                        // recomputes this flag from the whole list, and its result is the one that
                        // stays.
                        if (userCarQiuGouList.size() < pagesize) {
                            xListView.setNOData(true);
                        } else {
                            xListView.setNOData(false);
                        }
                    } else if ("false".equals(data.get("success"))) {
                        ToastUtil.showToastLong(data.get("error").toString(), yTwoCarActivity);
                        xListView.setNOData(true);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", yTwoCarActivity);
                    }
                    //显示UI
                    setListUI(userCarQiuGouList);
                    // Clearing is possible because setListUI has already copied the entries into
                    // userCarQiuGouListUI. A later "false" reply then passes this emptied list and
                    // adds nothing.
                    if (userCarQiuGouList != null) {
                        userCarQiuGouList.clear();
                    }
                    break;
                }

                case 193:
                    onLoad();
                    xListView.setNOData(true);
                    if (Pdialog != null)
                        Pdialog.dismiss();
                    break;
                //车源求购
                case 363:
                    getUserCarQiuGou();
                    break;
                // Reload after returning from a child screen. pageno 1 makes setListUI replace the
                // rows instead of appending. Current filters are kept.
                case 10000:
                    firstLoad = 2;
                    pageno = 1;
                    getUserCarQiuGou();
                    break;

                // Only stores the filters and page number. Nothing is requested until another
                // path, such as message 363, calls getUserCarQiuGou.
                case 20160321:
                    Bundle data1 = msg.getData();
                    cotyString = data1.getString("cotyString");
                    brandsString = data1.getString("brandsString");
                    mileageString = data1.getString("mileageString");
                    priceString = data1.getString("priceString");
                    pageno = data1.getInt("pageno");

                    break;

                default:
                    break;
            }

        }

    };

    private ProgressDialog Pdialog;

    public YQiugouFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.y_qiugoulist, null);

        // Lets onActivityResult and other components post messages to this instance's handler.
        handler1 = handler;
        china = (ChinaAppliction) yTwoCarActivity.getApplication();
        xListView = (XListView) view.findViewById(R.id.qiugouList);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(yTwoCarActivity,
                        BuyInfoActivity.class);
                // The code treats list position 1 as the first entry of userCarQiuGouListUI, hence
                // the minus one.
                intent.putExtra("id", userCarQiuGouListUI.get(position - 1)
                        .getSmallid());
                // Request code 10000 is the same one used for posting. onActivityResult checks
                // only the result code.
                startActivityForResult(intent, 10000);
            }
        });
        xListView.setOnItemLongClickListener(this);
        // If the view is rebuilt while the fragment still holds an adapter, the existing rows are
        // reattached without a new request.
        if (adapter != null) {
            xListView.setAdapter(adapter);
        }
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The presenters are created only here, so getUserCarQiuGou on other paths depends on
        // lazyLoad having run once while visible.
        if (!intentStatus && isVisible) {
            //对象
            userCarpresenter = new UserCarpresenter(handler);
            twoCarPresenter = new TwoCarPresenter(handler);

            //发送请求
            getUserCarQiuGou();
        }
    }


    public static YQiugouFragment newInstance(YTwoCarActivity activity) {
        yTwoCarActivity = activity;
        return new YQiugouFragment();
    }



    private void initView() {
        sendQiuGou = (ImageView) view.findViewById(R.id.sendQiuGou);
        sendQiuGou.setOnClickListener(this);
    }

    private void getUserCarQiuGou() {
        if (NetWorkEnabledUtil.isNetworkAvailable(yTwoCarActivity)) {
            //首次加载
            if (firstLoad == 1) {
                // Only the first request shows a dialog. Later requests rely on the list's own
                // refresh and load-more indicators.
                Pdialog = ProgressDialog.show(yTwoCarActivity, null, "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }

            // Page numbers are sent as strings. Of the filters, only the brand text is
            // URL-encoded.
            userCarpresenter.getUserCarQiuGou(pageno + "", pagesize + "",
                    mileageString, cotyString, priceString, URLEncoder.encode(brandsString));
        } else {
            // Without a network no request is sent. The indicators are just stopped so the list
            // does not stay in a loading state.
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh clears every filter and starts again from page 1.
        pageno = 1;
        mileageString = "";
        cotyString = "";
        priceString = "";
        brandsString = "";
        getUserCarQiuGou();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so setListUI sees the new page number when the
        // reply arrives.
        pageno++;
        getUserCarQiuGou();
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    private void setListUI(List<UserCarQiuGouListBean> userCarQiuGouList) {

        // Page 1 replaces the rows and later pages append. For example, refresh after three pages
        // drops the 30 old rows before adding the new ones.
        if (pageno == 1 && userCarQiuGouListUI != null
                && userCarQiuGouListUI.size() > 0) {
            userCarQiuGouListUI.clear();
        }

        if (userCarQiuGouList != null) {

            for (UserCarQiuGouListBean entity : userCarQiuGouList) {
                userCarQiuGouListUI.add(entity);
            }

        }

        // Counts the rows expected before the current page. For example, pageno 3, pagesize 10 and
        // 25 rows gives count 2. Then 25 minus 20 is 5, which is less than 10, so no more data.
        // Page 1 with 10 rows gives 10 minus 0, which is not less than 10, so loading more stays
        // enabled.
        int count = pageno == 1 ? 0 : pageno - 1;

        if ((userCarQiuGouListUI.size() - (pagesize * count)) < pagesize) {
            xListView.setNOData(true);
        } else {
            xListView.setNOData(false);
        }
        if (adapter != null && !adapter.equals("")) {
            adapter.notifyDataSetChanged();
        } else {
            // The first result creates the adapter around userCarQiuGouListUI. Later results only
            // notify it.
            adapter = new QiuGouAdapter(userCarQiuGouListUI);
            xListView.setAdapter(adapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendQiuGou:
                if (IsUserLogin.isUserLogin(yTwoCarActivity)) {
                    Intent intent = new Intent();
                    intent.setClass(yTwoCarActivity, YSendaActivity.class);
                    startActivityForResult(intent, 10000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        p = position;
        // The delete dialog opens only when a user is logged in and owns the pressed entry.
        if (china.getUserInfo() != null) {
            if (userCarQiuGouListUI.get((position - 1)).getUserid()
                    .equals(china.getUserInfo().getUserId())) {

                final Dialog dialog = new Dialog(yTwoCarActivity);
                View Deleteview = LayoutInflater.from(yTwoCarActivity).inflate(
                        R.layout.comment_detele, null);
                TextView delete = (TextView) Deleteview
                        .findViewById(R.id.delete);

                if (china.getUserInfo() != null) {
                    if (china.getUserInfo().getUserId()
                            .equals(userCarQiuGouListUI.get(position - 1).getUserid())) {
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Uses p, the stored position, minus one. The id string is
                                // converted with Integer.valueOf, and the result comes back on the
                                // shared handler.
                                twoCarPresenter.deleteSecondHandCar(Integer.valueOf(userCarQiuGouListUI.get(p - 1).getSmallid()
                                ), "1");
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
        }

        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 10000 triggers a reload. It is routed through handler1 so it runs as
        // message 10000 on this fragment's handler.
        if (resultCode == 10000) {
            Message msg = new Message();
            msg.what = 10000;
            handler1.sendMessage(msg);
        }
    }

    /**
     * Reads the fragment's shared row list directly, so its count follows userCarQiuGouListUI.
     */
    private class QiuGouAdapter extends BaseAdapter {
        List<UserCarQiuGouListBean> userCarQiuGouList;

        public QiuGouAdapter(List<UserCarQiuGouListBean> userCarQiuGouList) {
            super();
            this.userCarQiuGouList = userCarQiuGouList;
        }

        @Override
        public int getCount() {
            return userCarQiuGouList.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            Holder holder = new YQiugouFragment.Holder();
            // Inflates and looks up the row views only for new rows. Recycled rows get their
            // Holder back from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(yTwoCarActivity).inflate(
                        R.layout.y_qiugou, null);
                holder.createTime = (TextView) convertView
                        .findViewById(R.id.createTime);
                holder.brand = (TextView) convertView.findViewById(R.id.brand);

                holder.mileage = (TextView) convertView.findViewById(R.id.mileage);
                holder.price = (TextView) convertView.findViewById(R.id.price);

                holder.pv = (TextView) convertView.findViewById(R.id.pv);
                holder.soup = (TextView) convertView.findViewById(R.id.soup);
                holder.fuelType = (TextView) convertView.findViewById(R.id.fuelType);
                holder.synx = (TextView) convertView.findViewById(R.id.synx);
                holder.callPhoneBTN = (ImageView) convertView
                        .findViewById(R.id.callPhoneBTN);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.pv.setText("(" + userCarQiuGouList.get(position).getPv() + ")");
            holder.createTime.setText(DateUtil.getDateBefore(userCarQiuGouList.get(position).getCreatetime()));
            // An empty price shows a fixed fallback text instead of a number.
            if (!userCarQiuGouList.get(position).getPrice().equals("")) {
                holder.price.setText("" + userCarQiuGouList.get(position).getPrice());
            } else {
                holder.price.setText("电议");
            }
            if (!userCarQiuGouList.get(position).getMileage().equals("")) {
                holder.mileage.setText("" + userCarQiuGouList.get(position).getMileage());
            } else {
                holder.mileage.setText("" + userCarQiuGouList.get(position).getMileage());
            }
            holder.synx.setText("" + userCarQiuGouList.get(position).getPhotofdj());
            holder.brand.setText("" + userCarQiuGouList.get(position).getBrand());
            holder.soup.setText(userCarQiuGouList.get(position).getSoup());
            holder.fuelType.setText(userCarQiuGouList.get(position).getFuel());

            // The listener is set again on every bind, so a recycled row dials the mobile of the
            // entry it now shows.
            holder.callPhoneBTN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NetWorkEnabledUtil.CallPhone(userCarQiuGouList.get(position).getMobile(), yTwoCarActivity);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches one row's child views and is stored as that row's tag, so rebinding skips the
     * findViewById calls.
     */
    class Holder {
        TextView createTime, brand, mileage, price, pv, soup, fuelType, synx;
        TextView carArgument;
        ImageView callPhoneBTN;
    }

}
