/*
 * Shows one evaluated used-car record and lets the user sell it. onCreate inflates the layout, and
 * initObj reads the record id from the launching Intent, binds the views and calls
 * findNewsOldcarSell on a UserCarpresenter built around this activity's handler. On message 357
 * the handler copies the bundle into the string fields, fills the text views, loads the photo and
 * picks which price, status and sale sections are visible from the pgstate value. The sale row
 * opens a dialog seeded with pgprice, and its sure callback publishes the record with the chosen
 * value. On message 360 the handler shows a toast and closes the screen.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.usedcars.UserCarpresenter;
import org.simple.cylavex.util.PhotoLoader;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.zjlo.R;

/**
 * Implements sellingUsedCarsLisonter so that the sale dialog can hand the chosen price back
 * through sure or cancel.
 */
public class EvaluatedRecordInfoActivity extends SimpleActivity implements View.OnClickListener, SimpleDialogUtil.sellingUsedCarsLisonter {

    //评估价格的状态
    TextView evaluate_status_tv,accident_status_tv,name_tv,cellphone_tv;
    /**
     * price_ll and price_content_ll are shown only for evaluation status "1"; evaluate_status_ll
     * is shown instead for status "0", "2" and "3".
     */
    LinearLayout price_ll,evaluate_status_ll,price_content_ll;

    //评估的价格
    TextView evaluate_price_tv;
    //评估备注
    TextView evaluate_content_tv;
    //二手车品牌
    TextView brand_tv;
    //外观颜色
    TextView color_tv;
    //变速箱
    TextView gear_tv;
    //燃料类型
    TextView fuel_tv;

    //表显里程
    TextView mileage_tv;
    //排量
    TextView displacement_tv;
    //所在城市
    TextView city_tv;
    //上牌日期
    TextView date_tv;
    //汽缸数
    TextView soup_tv;
    //发动机
    TextView engine_tv;
    //备注
    TextView remarks_tv;

    //显示图片
    ImageView carImage_iv;
    /**
     * The sale row is made visible only in the status "1" branch of the handler, and clicking it
     * opens the sale dialog.
     */
    RelativeLayout sale_rl;
    //返回
    RelativeLayout llBack;
    //传过来的评估记录id
    int id;

    /**
     * Built in initObj with the handler and used twice: once to fetch the record and again in sure
     * to publish it.
     */
    UserCarpresenter userCarPresenter;
    /**
     * Every field starts as "" so that onClick can read pgprice and photo before message 357
     * arrives; the handler then replaces each one with its bundle value.
     */
    String brand = "";
    String cars = "";
    String displacement = "";
    String gearBox = "";
    String coty = "";
    String spcs = "";
    String spsj = "";
    String price = "";
    String mobile = "";
    String photo = "";
    String rname = "";
    String mileage = "";
    String remark = "";
    String motor = "";
    String ywzdsg = "";

    String carColor = "";
    String soup = "";
    String gear = "";
    String fuel = "";
    String pgprice = "";
    String pgremark = "";
    /**
     * Holds the bundle's "pgstate". Only "0", "1", "2" and "3" are matched, so any other value
     * leaves the section visibility as the layout set it.
     */
    String pgStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluated_record_info);
        initObj();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the static MainActivity.mainActivity reference is null, a new MainActivity is
        // started while this screen is destroyed.
        if (MainActivity.mainActivity == null){
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
        }
    }

    public void initObj(){
        // If the extra is missing, id defaults to 0. The same id is used both for the fetch and
        // for publishing in sure.
        id  = getIntent().getIntExtra("id",0);
        price_ll = ((LinearLayout) findViewById(R.id.pg_price_ll));
        price_content_ll = ((LinearLayout) findViewById(R.id.pg_conentent_ll));
        sale_rl = ((RelativeLayout) findViewById(R.id.sale_rl));
        sale_rl.setOnClickListener(this);
        //触发回退事件
        llBack = (RelativeLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        evaluate_status_tv = ((TextView) findViewById(R.id.evaluate_status_tv));
        evaluate_status_ll = ((LinearLayout) findViewById(R.id.evaluate_status_ll));
        evaluate_price_tv = ((TextView) findViewById(R.id.evaluate_price_tv));
        evaluate_content_tv = ((TextView) findViewById(R.id.evaluate_content_tv));
        //二手车品牌
        brand_tv = ((TextView) findViewById(R.id.brand_tv));
        //外观颜色
        color_tv = ((TextView) findViewById(R.id.color_tv));
        //变速箱
        gear_tv = ((TextView) findViewById(R.id.gear_tv));
        //燃料类型
        fuel_tv = ((TextView) findViewById(R.id.fuel_tv));
        //表显里程
        mileage_tv = ((TextView) findViewById(R.id.mileage_tv));
        //排量
        displacement_tv = ((TextView) findViewById(R.id.displacement_tv));
        //所在城市
        city_tv = ((TextView) findViewById(R.id.city_tv));
        //上牌时间
        date_tv = ((TextView) findViewById(R.id.date_tv));
        //汽缸数
        soup_tv = ((TextView) findViewById(R.id.soup_tv));
        //发动机
        engine_tv = ((TextView) findViewById(R.id.engine_tv));
        //事故状态
        accident_status_tv = ((TextView) findViewById(R.id.accident_status_tv));
        //备注
        remarks_tv = ((TextView) findViewById(R.id.remarks_tv));
        //我的名字
        name_tv = ((TextView) findViewById(R.id.name_tv));
        //我的电话
        cellphone_tv = ((TextView) findViewById(R.id.cellphone_tv));
        //二手车图片
        carImage_iv = ((ImageView)findViewById(R.id.carImage_iv));
        carImage_iv.setOnClickListener(this);
        // The handler field is already set here because field initializers run during
        // construction, before onCreate calls initObj.
        userCarPresenter = new UserCarpresenter(handler);
        userCarPresenter.findNewsOldcarSell(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
            break;
            case R.id.sale_rl:
                // Double.valueOf("") would throw NumberFormatException. An empty price therefore
                // becomes "0.0", and the dialog opens with 0.0.
                if (pgprice.equals("")){
                    pgprice="0.0";
                }
                SimpleDialogUtil.sellingUsedCars(EvaluatedRecordInfoActivity.this,Double.valueOf(pgprice),this);
            break;
            case R.id.carImage_iv:
                Intent intent = new Intent();
                intent.setClass(this,TouchImageView.class);
                // The full image address is UrlConstants.IP followed by photo. Before message 357
                // arrives, photo is still "", so only UrlConstants.IP is passed.
                intent.putExtra("imgUrl",UrlConstants.IP+photo);
                startActivity(intent);
            break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage can update views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 357:
                    Bundle bundle = msg.getData();

                    // Each getString call overwrites a "" default. A key that is missing from the
                    // bundle yields null instead.
                    brand = bundle.getString("brand");
                    cars = bundle.getString("cars");
                    displacement = bundle.getString("displacement");
                    gearBox = bundle.getString("gearBox");
                    coty = bundle.getString("coty");
                    spcs = bundle.getString("spcs");
                    spsj = bundle.getString("spsj");
                    price = bundle.getString("price");
                    mobile = bundle.getString("mobile");
                    photo = bundle.getString("photo");
                    rname = bundle.getString("rname");
                    mileage = bundle.getString("mileage");

                    pgStatus = bundle.getString("pgstate");
                    remark = bundle.getString("remark");
                    motor = bundle.getString("motor");
                    ywzdsg = bundle.getString("ywzdsg");

                    carColor = bundle.getString("carColor");
                    soup  = bundle.getString("soup");
                    gear = bundle.getString("gear");
                    fuel = bundle.getString("fuel");
                    pgprice  = bundle.getString("pgprice");
                    pgremark  = bundle.getString("pgremark");

                    brand_tv.setText(brand);
                    color_tv.setText(carColor);
                    gear_tv.setText(gear);
                    fuel_tv.setText(fuel);
                    if (!mileage.equals("")){
                        mileage_tv.setText(mileage+"");
                    }else {
                        mileage_tv.setText(mileage);
                    }

                    displacement_tv.setText(displacement);
                    city_tv.setText(spcs);
                    date_tv.setText(spsj);
                    soup_tv.setText(soup);
                    engine_tv.setText(motor);
                    accident_status_tv.setText(ywzdsg);
                    remarks_tv.setText(remark);
                    name_tv.setText(rname);
                    cellphone_tv.setText(mobile);
                    // The application context is used to load photo into carImage_iv.
                    PhotoLoader.LoadImage(getApplicationContext(),photo,carImage_iv);
                    //判断评估状态
                    if ("1".equals(pgStatus)){
                        evaluate_price_tv.setText(pgprice+"万元");
                        evaluate_content_tv.setText(pgremark);
                        price_ll.setVisibility(View.VISIBLE);
                        price_content_ll.setVisibility(View.VISIBLE);
                        evaluate_status_ll.setVisibility(View.GONE);
                        sale_rl.setVisibility(View.VISIBLE);
                    }else if ("2".equals(pgStatus)||"0".equals(pgStatus)){
                        evaluate_status_tv.setText("您的二手车信息正在评估中，请稍后查看");
                        evaluate_status_tv.setTextColor(getApplicationContext().getResources().getColor(R.color.shangchuan_up));
                        price_ll.setVisibility(View.GONE);
                        price_content_ll.setVisibility(View.GONE);
                        evaluate_status_ll.setVisibility(View.VISIBLE);
                        sale_rl.setVisibility(View.GONE);
                    }else if ("3".equals(pgStatus)){
                        evaluate_status_tv.setText(remark);
                        evaluate_status_tv.setTextColor(getApplicationContext().getResources().getColor(R.color.shangchuan_up));
                        price_ll.setVisibility(View.GONE);
                        price_content_ll.setVisibility(View.GONE);
                        sale_rl.setVisibility(View.GONE);
                        evaluate_status_ll.setVisibility(View.VISIBLE);
                    }
                break;
                // Message 360 comes after a publish request. It shows a long toast and finishes
                // this screen.
                case 360:
                    Toast.makeText(getApplicationContext(),"售卖成功",Toast.LENGTH_LONG).show();
                    finish();
                break;
            }
        }
    };

    @Override
    public void sure(double value) {
        // The dialog's double is turned into a string for the request, so 12.5 is sent as "12.5"
        // together with this record's id.
        userCarPresenter.publishOldcar(id,String.valueOf(value));
    }

    @Override
    public void cancel() {

    }
}
