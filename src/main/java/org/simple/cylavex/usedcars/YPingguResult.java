/*
 * Shows one used-car evaluation result, passed in as the intent's "bean" extra, and lets the user
 * publish it. onCreate gives a UserCarpresenter this activity's handler, binds the views and fills
 * them from the bean. Tapping publicBTN opens a progress dialog and asks the presenter to publish
 * by old-car id. The reply comes back on the handler as message 255, which carries a success flag
 * in its bundle, or as 256. Either message closes the dialog. On success the activity notifies
 * YTwocarpingguFragment's static handler and finishes; otherwise it shows an error toast.
 */
package org.simple.cylavex.usedcars;

import org.simple.cylavex.util.UrlConstants;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.cylavex.bean.UserCarShouMaiPingGuBean;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class YPingguResult extends FragmentActivity implements View.OnClickListener {
    /**
     * Built in onCreate around the handler below, so the presenter's results come back to this
     * activity's handleMessage.
     */
    UserCarpresenter userCarpresenter;
    private TextView carBaseInfo, carType, carMil, chePaiBaseInfo, pgPrice, remarkText;
    private ImageView carPhoto;
    private TextView carVehicle;
    private Button publicBTN;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Stays null until the first publish tap, so both reply cases check it before calling dismiss.
     */
    private ProgressDialog Pdialog;
    private UserCarShouMaiPingGuBean userCarShouMaiPingGuBean;


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);

            switch (msg.what) {
                case 255:
                    if (Pdialog != null){
                        Pdialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    // The flag is matched against the strings "true" and "false". Any other value,
                    // including a missing key, falls through to the generic toast for no server
                    // response.
                    if ("true".equals(bundle.get("success"))) {
                        ToastUtil.showToastShort("发布成功", YPingguResult.this);
                        // Sends what 100 to the list fragment's static handler before finish(), so
                        // that screen can react to the publish.
                        YTwocarpingguFragment.handlerP.sendEmptyMessage(100);
                        finish();
                    } else {
                        if ("false".equals(bundle.get("success"))) {
                            // An error text is read only when the flag is exactly "false".
                            ToastUtil.showToastShort(bundle.get("error").toString(), YPingguResult.this);
                        } else {
                            ToastUtil.showToastShort("服务器未作出任何回应！",
                                    YPingguResult.this);
                        }
                    }

                    break;
                // Closes the dialog and shows a toast; the publish button stays usable, so the user can retry.
                case 256:
                    if (Pdialog != null){
                        Pdialog.dismiss();
                    }
                    ToastUtil.showToastShort("请求服务器失败！", YPingguResult.this);
                    break;

                default:
                    break;
            }

        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_pinggujieguo);
        userCarpresenter = new UserCarpresenter(handler);
        // May be null. initData then leaves every view unfilled.
        userCarShouMaiPingGuBean = (UserCarShouMaiPingGuBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    private void initView() {
        carBaseInfo = (TextView) findViewById(R.id.carBaseInfo);
        carType = (TextView) findViewById(R.id.carType);
        carMil = (TextView) findViewById(R.id.carMil);
        chePaiBaseInfo = (TextView) findViewById(R.id.chePaiBaseInfo);
        carPhoto = (ImageView) findViewById(R.id.carPhoto);
        carVehicle = (TextView) findViewById(R.id.carVehicle);
        pgPrice = (TextView) findViewById(R.id.pgPrice);
        remarkText = (TextView) findViewById(R.id.remarkText);
        publicBTN = (Button) findViewById(R.id.publicBTN);
        publicBTN.setOnClickListener(this);
    }

    private void initData() {
        if (userCarShouMaiPingGuBean != null) {
            // A fbstate of "1" locks and greys the button and changes its label, so the same
            // result cannot be submitted twice from this screen.
            if (userCarShouMaiPingGuBean.getFbstate().equals("1")) {
                publicBTN.setEnabled(false);
                publicBTN.setText("已公布卖车信息");
                publicBTN.setBackgroundColor(Color.parseColor("#e2e2e2"));
            }
            carBaseInfo.setText(userCarShouMaiPingGuBean.getBrand() + " " + userCarShouMaiPingGuBean.getCars() + " "
                    + userCarShouMaiPingGuBean.getDisplacement()
            );
            carType.setText(userCarShouMaiPingGuBean.getGearBox());
            // Mileage is shown as the raw value with a unit suffix appended.
            carMil.setText(userCarShouMaiPingGuBean.getMileage() + "万公里");
            chePaiBaseInfo.setText("上牌时间：" + userCarShouMaiPingGuBean.getSpsj() + "  " + userCarShouMaiPingGuBean.getSpcs());
            carVehicle.setText(userCarShouMaiPingGuBean.getCarState());
            pgPrice.setText(userCarShouMaiPingGuBean.getPgprice());
            remarkText.setText(userCarShouMaiPingGuBean.getPgremark());

            // The bean's photo field is a relative path, so UrlConstants.IP is prefixed to it to
            // form the full image URL.
            LoadIMG(carPhoto, UrlConstants.IP + userCarShouMaiPingGuBean.getPhoto());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //发布卖车信息
            case R.id.publicBTN:
                Pdialog = ProgressDialog.show(YPingguResult.this, null, "正在提交。。。");
                // A cancelable dialog only hides the progress. The request keeps running, and its
                // reply still reaches the handler.
                Pdialog.setCancelable(true);
                userCarpresenter.sendPGUserCar(userCarShouMaiPingGuBean.getOldCarId());
                break;
        }

    }

    private void LoadIMG(ImageView imageView, String imageurl) {
        // ImageLoader loads the image asynchronously with the shared display options and puts it
        // into the view when it is ready.
        ImageLoader.getInstance().displayImage(imageurl, imageView, ImageLoaderOptions.options);
    }
}
