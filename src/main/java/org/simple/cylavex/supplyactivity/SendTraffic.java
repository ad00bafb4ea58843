/*
 * Collects a road-condition report (start point, end point, description, optional photo and device
 * location) and hands it to the presenter for sending. The location comes from the application's
 * shared LocationClient: this screen registers as its listener in onCreate, starts it in onStart,
 * and unregisters and stops it in onDestroy, keeping only the first usable fix. The photo arrives
 * through onActivityResult, where only the crop result fills path. Messages on the handler show a
 * toast, close the screen on code 306, or fill the start or end field from a picked address.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 发送交通信息
 */
public class SendTraffic extends SimpleActivity implements View.OnClickListener, BDLocationListener, PublicUtil.GetCitySelected {
    private ChinaAppliction china;
    private CoalSupplyNewsPresenter presenter;
    private ImageView TrafficPhoto;
    private Dialog dialog;
    private LinearLayout renzhengcamera, renzhengphoto;
    private EditText describe;
    private EditText startCity, endCity;
    private View view1;
    private int StartorEnd = 0;   //判断是编辑起点还是终点  1位起点
    /**
     * Region codes for the start and end points, filled by the 110 message or getCitySelected; the
     * send handler overwrites the two county codes with the trimmed field text before posting.
     */
    private String startCountyCode = "";
    private String startCityCode = "";
    private String startAreaCode = "";
    private String endAreaCode = "";
    private String endCityCode = "";
    private String endCountyCode = "";
    /**
     * Stored image from the crop result; it stays empty when no photo was added, and that empty
     * value is what gets sent.
     */
    private String path = "";
    private Button sendBTN;
    /**
     * Taken from the application object, so it lives longer than this activity; that is why
     * onDestroy unregisters this listener explicitly.
     */
    LocationClient mLocationClient = null;
    private String address = "";
    /**
     * Zero until the first accepted fix, so a report sent before then carries 0, 0 and an empty
     * address.
     */
    private double location_lon = 0;
    private double location_lat = 0;
    /**
     * Gate that lets onReceiveLocation accept one fix only; nothing here sets it back to true, so
     * a restart of the client in a later onStart does not refresh the position.
     */
    boolean isopen = true;
    private TextView weizhi;
    PublicUtil publicUtil;

    /**
     * By what code: 306 shows the bundle's error text and closes the screen, 307 shows msg.obj,
     * and 110 delivers a chosen address with its area, city and county codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 306:
                    Bundle bundle = msg.getData();
                    PublicUtil.MyToast(SendTraffic.this, bundle.getString("error"));
                    finish();
                    break;
                case 307:
                    // A refused post: the screen stays open with the form as it was.
                    PublicUtil.MyToast(SendTraffic.this, (String) msg.obj);
                    break;

                //接受地址
                case 110:
                    Bundle adress = msg.getData();
                    Log.e("选择地址", adress + "");
                    // StartorEnd picks the target: 1 fills the start field and codes, 2 the end
                    // ones, and any other value drops the address.
                    if (StartorEnd == 1) {
                        startCity.setText(adress.get("address").toString());
                        //一定要有的
                        startAreaCode = adress.get("areaCode").toString();
                        startCityCode = adress.get("cityCode").toString();
                        startCountyCode = adress.get("countyCode").toString();
                    } else if (StartorEnd == 2) {
                        endCity.setText(adress.get("address").toString());
                        //一定要有的
                        endAreaCode = adress.get("areaCode").toString();
                        endCityCode = adress.get("cityCode").toString();
                        endCountyCode = adress.get("countyCode").toString();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtraffic);
        china = (ChinaAppliction) getApplication();
        mLocationClient = china.mLocationClient;
        mLocationClient.registerLocationListener(this); //注册监听函数
        presenter = new CoalSupplyNewsPresenter(handler);
        publicUtil = new PublicUtil(handler, this, this);

        initView();
    }

    ImageView ll_back;

    /**
     * 初始化控件
     */
    private void initView() {
        weizhi = (TextView) findViewById(R.id.weizhi);
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TrafficPhoto = (ImageView) findViewById(R.id.TrafficPhoto);
        TrafficPhoto.setOnClickListener(this);
        describe = (EditText) findViewById(R.id.describe);
        startCity = (EditText) findViewById(R.id.startCity);
        endCity = (EditText) findViewById(R.id.endCity);
        sendBTN = (Button) findViewById(R.id.send_btn);
        sendBTN.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here rather than in onCreate, so the client starts again each time the screen
        // becomes visible; only the first qualifying fix is used either way.
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before stopping keeps the shared client from calling back into a destroyed
        // activity.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        Log.e("1756" ,"onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                //去除软键盘
                View view = SendTraffic.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) SendTraffic.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.send_btn:
                // Checks run in the order start, end, description; the first empty field gets an
                // error and break leaves the switch without sending. The test is on untrimmed
                // text, so a field of only spaces passes and is sent as an empty string after
                // trim.
                if (startCity.getText().toString().equals("")) {
                    startCity.setError("没有起点");
                    break;
                } else if (endCity.getText().toString().equals("")) {
                    endCity.setError("没有终点");
                    break;
                } else if (describe.getText().toString().equals("")) {
                    describe.setError("没有写路况描述");
                    break;
                }

                // The typed text replaces any county codes set by address picking, so the
                // presenter receives the field text as the start and end values, together with
                // whatever location, address and path have arrived so far.
                startCountyCode = startCity.getText().toString().trim();
                endCountyCode = endCity.getText().toString().trim();
                presenter.sendtraffic(startCountyCode, endCountyCode, describe.getText().toString().trim(), china.getUserInfo().getUserId(), location_lon, location_lat, address, path);
                break;

            case R.id.TrafficPhoto:
                // A new dialog is built on each tap; the camera and gallery rows use this activity
                // as listener and close the dialog through this field, which is set by then
                // because those rows exist only inside a shown dialog.
                dialog = new Dialog(this, R.style.custom_Dialog);
                View view1 = LayoutInflater.from(this).inflate(R.layout.y_dialogrenzheng, null);
                renzhengcamera = (LinearLayout) view1.findViewById(R.id.renzhengcamera);
                renzhengcamera.setOnClickListener(this);
                renzhengphoto = (LinearLayout) view1.findViewById(R.id.renzhengphoto);
                renzhengphoto.setOnClickListener(this);
                dialog.setContentView(view1);
                dialog.show();
                break;

            case R.id.renzhengcamera:
                UploadPhotoUtil.takePhotoToPath(this);
                dialog.dismiss();
                break;
            case R.id.renzhengphoto:
                UploadPhotoUtil.choosePhotos(this);
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        {
            // Only GPS, cached and network fixes are accepted; any other result type leaves isopen
            // true, so a later fix can still be taken.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (isopen) {
                    // String concatenation turns a missing part into the text null, e.g. a null
                    // city gives an address starting with null; getAddrStr is checked for that
                    // same text below.
                    address = bdLocation.getCity() + bdLocation.getAddress().district + bdLocation.getAddress().street;


                    location_lon = bdLocation.getLongitude();
                    location_lat = bdLocation.getLatitude();
                    if (bdLocation.getAddrStr().contains("null")) {
                        weizhi.setText("未定位成功");
                    } else {
                        weizhi.setText(bdLocation.getAddrStr());
                    }
                    isopen = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("第一层+++++++++++");
        // Only successful results are handled, so a cancelled camera or gallery leaves path
        // unchanged. Code 0 passes the content Uri in data and code 1 the file at
        // UploadPhotoUtil.path to the compress helpers; only code 2 sets path, from the crop data,
        // and shows the image in TrafficPhoto.
        if (resultCode == RESULT_OK) {
            System.out.println(requestCode + "");
            if (requestCode == 0) {
                System.out.println("第3层+++++++++++");//增加判断content
                if (data.getData() != null) {
                    UploadPhotoUtil.compressedChooseImageSize(data.getData(), this);
                } else {
                    Toast.makeText(this, "无法获取图片", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 1) {
                System.out.println("第4层+++++++++++");
                System.out.println(UploadPhotoUtil.path + "自定义");
                UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path, this);
            }
            if (requestCode == 2) {
                System.out.println("第5层+++++++++++");
                if (data != null) {
                    path = UploadPhotoUtil.imageCropResult(data, TrafficPhoto);
                }
            }


        }

    }

    @Override
    public void getCitySelected(String Code, String city) {
        // Same start/end choice as the 110 message, but only the display name and county code
        // change; the area and city codes keep their earlier values.
        if (StartorEnd == 1) {
            startCity.setText(city);
            startCountyCode = Code;
        } else if (StartorEnd == 2) {
            endCity.setText(city);
            endCountyCode = Code;
        }
    }
}
