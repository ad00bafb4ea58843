/*
 * Shows the user's total points and a paged history of point records, fetched three per page from
 * /sysinter/findIntegral.do. onCreate wires up the list and requests page 1 when a user id exists.
 * onRefresh and onLoadMore call initData with pageNum. The response handler clears the records on
 * page 1, appends the new ones to dataAll and notifies the adapter, which reads dataAll directly.
 * pageNum and isNoData together decide which page the next load asks for, and a failed request
 * rolls pageNum back.
 */
package org.simple.cylavex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.MyScoreBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class MyScore extends SimpleActivity implements XListView.IXListViewListener {
    private ImageView ll_back;
    private XListView integralrecord;//积分列表
    private TextView myscore;//当前总积分
    /**xlistview的适配器*/
    private MyScoreAdapter myScoreAdapter;
    /**整体全局变量区域*/
    private ChinaAppliction chinaApp;
    private String userId;
    /**
     * The adapter holds this same list, so changes made here show after notifyDataSetChanged.
     */
    private List<MyScoreBean.QYresult.QYdata> dataAll=new ArrayList<MyScoreBean.QYresult.QYdata>();
    /**
     * Set when the server reports no success. While it is true, onLoadMore stops advancing
     * pageNum, and only onRefresh clears it.
     */
    private boolean isNoData=false;
    private int pageNum=1;//当前的页码；
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_myjifen);
        /**程序主体区域*/
        chinaApp = (ChinaAppliction) getApplication();
        if (chinaApp.getUserInfo()!=null){
            userId=chinaApp.getUserInfo().getUserId();
        }
        ll_back= (ImageView) findViewById(R.id.ll_back);
        myscore= (TextView) findViewById(R.id.myscore);
        integralrecord= (XListView) findViewById(R.id.integralrecord);
        /**初始化适配器*/
        integralrecord.setPullLoadEnable(true);
        integralrecord.setPullRefreshEnable(true);
        integralrecord.setXListViewListener(this);
        myScoreAdapter=new MyScoreAdapter(dataAll);
        integralrecord.setAdapter(myScoreAdapter);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a user id both pull gestures are disabled, so onRefresh and onLoadMore, which
        // parse userId, are only reached when it is set. userId must hold integer text, or
        // Integer.valueOf throws NumberFormatException.
        if (userId != null) {
            initData(Integer.valueOf(userId.trim()), 1, 3);
        } else {
            integralrecord.setPullRefreshEnable(false);
            integralrecord.setPullLoadEnable(false);
        }
    }
    /**请求积分记录*/
    private void initData(int userid, final int pageno, final int pagesize) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("pageno", pageno);
        params.put("pagesize", pagesize);
        AsynHttpTools.httpGetMethodByParams("/sysinter/findIntegral.do", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("1756",s+throwable.toString());
                // Rolls back the increment from onLoadMore only when the failed request was for
                // the current page. For example, pageNum 2 becomes 3 on load more, page 3 fails,
                // and pageNum returns to 2, so the next pull asks for page 3 again.
                if (pageno > 1 && pageno == pageNum && !isNoData) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the pull animations stop either
                // way.
                super.onFinish();
                integralrecord.stopLoadMore();
                integralrecord.stopRefresh();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("内容：", s);
                MyScoreBean msb = GsonUtil.jsonToBean(s, MyScoreBean.class);
                if (msb.isSuccess()) {
                    // Page 1 replaces the records, so a refresh does not duplicate earlier pages.
                    if (pageno == 1) {
                        dataAll.clear();
                    }
                    dataAll.addAll(msb.getQyresult().getQydata());
                    Log.i("1756", msb.getIntegral());
                    myscore.setText(msb.getIntegral());
                    myScoreAdapter.notifyDataSetChanged();//更新界面
                }else if (!msb.isSuccess()) {
                    // With isNoData set, the next load more asks for the same pageNum again
                    // instead of a higher one.
                    isNoData = true;
                    Toast.makeText(MyScore.this, "没有更多数据了啊", Toast.LENGTH_SHORT).show();
                    Log.i("1756", "失败");
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        isNoData=false;
        pageNum=1;
        initData(Integer.valueOf(userId.trim()), pageNum, 3);
    }

    @Override
    public void onLoadMore() {
        // With pageNum 2 and isNoData false, page 3 is requested; with isNoData true, page 2 is
        // requested again.
        if(!isNoData) {
            pageNum ++;
        }
            initData(Integer.valueOf(userId.trim()), pageNum, 3);
    }
    /**xlistview的适配器*/
    private class MyScoreAdapter extends BaseAdapter{
        private List<MyScoreBean.QYresult.QYdata> data;
        public MyScoreAdapter(List<MyScoreBean.QYresult.QYdata> data) {
             this.data=data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getItemId, this returns the record itself, read from the shared dataAll list.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView==null){
                // Inflated only when no recycled row is offered; the ViewHold kept in the tag lets
                // later binds skip findViewById.
                convertView=LayoutInflater.from(MyScore.this).inflate(R.layout.myscoreitem,null);
                viewHold=new ViewHold();
                viewHold.date= (TextView) convertView.findViewById(R.id.date);
                viewHold.describe= (TextView) convertView.findViewById(R.id.describe);
                viewHold.scrore= (TextView) convertView.findViewById(R.id.everyscore);
                convertView.setTag(viewHold);
            }else{
                viewHold= (ViewHold) convertView.getTag();
            }
            viewHold.date.setText(data.get(position).getCreattime());
            viewHold.describe.setText(data.get(position).getDescribed());
            viewHold.scrore.setText(data.get(position).getScore());
            return convertView;
        }
        private class ViewHold{
            TextView date;//日期
            TextView describe;//描述
            TextView scrore;//每单积分
        }
    }
}
