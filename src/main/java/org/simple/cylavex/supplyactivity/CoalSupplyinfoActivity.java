/*
 * Shows the full details of one coal supply post, identified by the newsid extra, and lets its
 * owner delete it. onCreate sends the detail request through CoalSupplyNewsPresenter, and the
 * handler receives it as message 178 or 179. A successful reply fills the text fields, the photo
 * and the call action in initData. The same handler is given to AllDialog; message 1000 sends the
 * delete request for newsid, and the 369 case sets result 1111 and finishes, which makes
 * CoalSupplyFragment reload its first page.
 */
package org.simple.cylavex.supplyactivity;

import org.simple.cylavex.util.UrlConstants;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalSupplyNewsDetailBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 *  供应信息详情页
 */
public class CoalSupplyinfoActivity extends SimpleActivity {
    /**
     * Supplies the logged-in user, whose id is compared with the post's userid to decide whether
     * the delete icon shows.
     */
    private ChinaAppliction chinaApp;
    private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    /**
     * The list row's smallid, received as the newsid extra; it is also parsed as an integer for
     * the delete request.
     */
    private String newsid;
    ImageView imageview;
    private ProgressDialog Pdialog;
    /**
     * Set from a successful 178 reply; initData and the photo and phone click listeners read it.
     */
    CoalSupplyNewsDetailBean coalSupplyNewsDetail;
    LinearLayout Phone;

    /**
     * 截止日期
     */
    private TextView Validity_period;
    /**
     * 发布日期
     */
    private TextView sendDate;
    /**
     * 最少订单量
     */
    private TextView zuishaodingdan;
    /**
     * 煤种名称
     */
    private TextView coalType;
    /**
     * 产地
     */
    private TextView chanDi;
    /**
     * 发热量
     */
    private TextView heatValue;
    /**
     * 水分
     */
    private TextView waterContent;
    /**
     * 挥发分
     */
    private TextView hfContentt;
    /**
     * 硫分
     */
    private TextView lf;
    /**
     * 灰分
     */
    private TextView huiContent;
    /**
     * 煤炭价格
     */
    private TextView priceText;
    /**
     * 供应总量
     */
    private TextView coalTotal;
    /**
     * 发送时间
     */
    private TextView sendTime;
    /**
     * 联系人
     */
    private TextView linkUser;
    /**
     * 联系电话
     */
    private TextView linkPhone;
    /**
     * 备注
     */
    private TextView remark;
    /**
     * Opens the AllDialog prompt when tapped; initData makes it visible only to the post's owner.
     */
    ImageView DeleteImageView;
    AllDialog dialog;
    ImageView ll_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_coalgongyinginfo);
        chinaApp = (ChinaAppliction) getApplication();
        newsid = getIntent().getStringExtra("newsid");
        // Built with this activity's handler before getData sends the first request.
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        initView();
        getData();
        // Created after the request is sent and given the same handler; the delete icon's listener
        // uses it.
        dialog  = new AllDialog(CoalSupplyinfoActivity.this,handler);

    }

    private void getData() {
        // Without a network nothing is requested and no notice is shown, so the fields stay
        // unfilled.
        if(NetWorkEnabledUtil.isNetworkAvailable(CoalSupplyinfoActivity.this)) {
            // Dismissed by the 178 and 179 cases.
            Pdialog = ProgressDialog.show(CoalSupplyinfoActivity.this, null, "数据加载中");

            coalSupplyNewsPresenter.getCoalSupplyDetail(newsid);
        }
    }

    private void initView() {
        DeleteImageView = (ImageView) findViewById(R.id.DeleteImageView);
        DeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出删除
                dialog.DeleteDia();
            }
        });
        Validity_period = (TextView) findViewById(R.id.Validity_period);
        sendDate = (TextView) findViewById(R.id.sendDate);
        imageview = (ImageView) findViewById(R.id.imageview);
        zuishaodingdan = (TextView) findViewById(R.id.zuishaodingdan);

        //        电话
        Phone = (LinearLayout) findViewById(R.id.Phone);

        //        返回页面
        ll_back = (ImageView) findViewById(R.id.ll_back);
        // Closes the screen without setting a result; the list still reloads because it started
        // this screen with request code 1111.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        coalType = (TextView) findViewById(R.id.coalType);
        chanDi = (TextView) findViewById(R.id.chanDi);
        heatValue = (TextView) findViewById(R.id.heatValue);
        waterContent = (TextView) findViewById(R.id.waterContent);
        hfContentt = (TextView) findViewById(R.id.hfContentt);
        lf = (TextView) findViewById(R.id.lf);
        huiContent = (TextView) findViewById(R.id.huiContent);
        priceText = (TextView) findViewById(R.id.priceText);
        coalTotal = (TextView) findViewById(R.id.coalTotal);
        sendTime = (TextView) findViewById(R.id.sendTime);
        linkUser = (TextView) findViewById(R.id.linkUser);
        linkPhone = (TextView) findViewById(R.id.linkPhone);
        remark = (TextView) findViewById(R.id.remark);
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 178:         //详情网络请求
                    Bundle bundle = msg.getData();
                    //销毁progressDialog
                    if (null != Pdialog) {
                        Pdialog.dismiss();
                    }
                    // success is compared as a string; a null bean after "true" leaves the fields
                    // unfilled.
                    if ("true".equals(bundle.get("success"))) {

                        coalSupplyNewsDetail  = (CoalSupplyNewsDetailBean)bundle.get("coalSupplyNewsDetail");

                        if(coalSupplyNewsDetail!=null){
                            initData();
                        }

                    } else if ("false".equals(bundle.get("success"))) {
                        // Shows the server's error text as it is, and the screen stays open.
                        ToastUtil.showToastShort( bundle.get("error").toString(),
                                CoalSupplyinfoActivity.this);
                    } else {
                        ToastUtil.showToastShort( "服务器未作出任何回应",
                                CoalSupplyinfoActivity.this);
                    }
                    break;
                case 179:   //详情页请求 Error
                    Pdialog.dismiss();
                    ToastUtil.showToastShort("请求服务器失败", CoalSupplyinfoActivity.this);
                    break;
                // Shows the text carried in msg.obj. Result code 1111 then makes
                // CoalSupplyFragment's onActivityResult post its own reload message once this
                // screen closes.
                case 369:
                    Toast.makeText(CoalSupplyinfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();

                    setResult(1111);
                    
                    CoalSupplyinfoActivity.this.finish();
                    break;
                case 1000:
                    // newsid must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException; the second argument is the same "1" the list's
                    // long-press delete sends.
                    coalSupplyNewsPresenter.deleteCoalSupplyAndDemand(Integer.valueOf(newsid), "1");
                    break;
                // Shows msg.obj and keeps the screen open.
                case 370:
                    Toast.makeText(CoalSupplyinfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();

                    break;


            }
        }

    };

    /**
     * Fills every field from coalSupplyNewsDetail and wires the photo and phone taps, so it must
     * run only after the bean is set.
     */
    private void initData() {
        // With no logged-in user, the delete icon keeps whatever visibility the layout gives it.
        if(chinaApp.getUserInfo()!=null) {
            if (coalSupplyNewsDetail.getUserid().equals(chinaApp.getUserInfo().getUserId())) {
                DeleteImageView.setVisibility(View.VISIBLE);
            } else {
                DeleteImageView.setVisibility(View.GONE);
            }
        }
        LoadImageUtil.LoadIMG(imageview, coalSupplyNewsDetail.getCphoto());

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CoalSupplyinfoActivity.this, TouchImageView.class);
                // The photo value is joined to UrlConstants.IP to form the address the viewer
                // receives, while LoadImageUtil above gets the value unchanged.
                intent.putExtra("imgUrl", UrlConstants.IP + coalSupplyNewsDetail.getCphoto());
                startActivity(intent);
            }
        });
        // Each label is prefixed to the raw value, so a null value shows as the text null.
        sendDate.setText("发布日期："+coalSupplyNewsDetail.getCreatetime());
        Validity_period.setText("有效期至："+coalSupplyNewsDetail.getValid_date());

        zuishaodingdan.setText("最少订单量(吨)："+coalSupplyNewsDetail.getMin());
        coalType.setText("煤种："+coalSupplyNewsDetail.getCtype());
        chanDi.setText("产地："+coalSupplyNewsDetail.getCity());

        heatValue.setText("发热量(kCal/kg)："+coalSupplyNewsDetail.getFrl());
        waterContent.setText("水分(%)："+coalSupplyNewsDetail.getSf());
        hfContentt.setText("挥发分(%)："+coalSupplyNewsDetail.getHff());
        lf.setText("硫分(%)："+coalSupplyNewsDetail.getLf());

        huiContent.setText("灰分(%)："+coalSupplyNewsDetail.getHf());
        priceText.setText("单价(元/吨)："+coalSupplyNewsDetail.getPrice());
        coalTotal.setText("供货总量(吨)："+coalSupplyNewsDetail.getTotal());

        linkUser.setText("联系人："+coalSupplyNewsDetail.getLinkuser());
        linkPhone.setText("手机："+coalSupplyNewsDetail.getLinkphone());
        remark.setText("备注："+coalSupplyNewsDetail.getRemark());
        Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it,
                // startActivity throws SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+coalSupplyNewsDetail.getLinkphone()));
                startActivity(intent);
            }
        });
    }
}
