/*
 * Publishes a freight-price quote made up of an origin and destination city, a price with a unit
 * chosen in a dialog, and a contact name and phone. Origin and destination share one city picker,
 * and startOrend records which address was tapped; both getCitySelected and handler case 110 use
 * it to decide which fields to fill. The price dialog switches goodType between "1" (元/吨) and "2"
 * (元/方) and copies the typed amount into priceHQ. sendHQ checks the form and calls
 * CoalSupplyNewsPresenter.sendCoalPrice, whose result arrives at the handler as message 198 or
 * 199.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.MyKeyBoard;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 *  运费行情
 */
public class SendFreightPricesActivity extends SimpleActivity implements View.OnClickListener, PublicUtil.GetCitySelected {
    private TextView textname;
    private ChinaAppliction china;
    private String userid;
    private LinearLayout startAddressL;
    private LinearLayout endAddressL;
    private LinearLayout priceL;
    private Button SendBTN;
    private TextView startAddress;
    private TextView endAddress;
    private TextView priceHQ;
    private String startAreaCode;
    /**
     * Filled by getCitySelected or handler case 110; sendHQ treats null or empty as no origin
     * chosen.
     */
    private String startCityCode;
    private String endAreaCode;
    private String endCityCode;
    PublicUtil publicUtil;
    /**
     * 1 means the origin was tapped and 2 the destination; it starts at 0, so a selection arriving
     * before either tap changes nothing.
     */
    private int startOrend;// 判断是起点地址还是终点地址
    private ProgressDialog Pdialog;// 进度条对话框
    private String LengthorKG = "-1";
    /**
     * Starts at "1", which matches the per-ton unit that the price dialog's zhonghuo button
     * selects.
     */
    private String goodType = "1";
    CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    private ImageView contactImage;
    private EditText Mobile;
    private EditText priceLX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendyunfeihangqing);
        publicUtil = new PublicUtil(handler, this, this);
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        china = (ChinaAppliction) getApplication();
        // The user id is read immediately, so this screen expects a logged-in user when it opens.
        userid = china.getUserInfo().getUserId();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    // 初始化布局控件
    private void initView() {
        textname= (TextView) findViewById(R.id.textname);
        priceLX = (EditText) findViewById(R.id.priceLX);
        Mobile = (EditText) findViewById(R.id.Mobile);
        contactImage = (ImageView) findViewById(R.id.contactImage);
        contactImage.setOnClickListener(this);
        startAddressL = (LinearLayout) findViewById(R.id.startAddressL);
        startAddressL.setOnClickListener(this);
        endAddressL = (LinearLayout) findViewById(R.id.endAddressL);
        endAddressL.setOnClickListener(this);
        priceL = (LinearLayout) findViewById(R.id.priceL);
        priceL.setOnClickListener(this);
        startAddress = (TextView) findViewById(R.id.startAddress);
        endAddress = (TextView) findViewById(R.id.endAddress);
        priceHQ = (TextView) findViewById(R.id.priceHQ);

        SendBTN = (Button) findViewById(R.id.send_btn);
        SendBTN.setOnClickListener(this);
        // The contact fields are prefilled from the logged-in user; the contact picker in
        // onActivityResult can overwrite them.
        priceLX.setText(china.getUserInfo().getRealName());
        Mobile.setText(china.getUserInfo().getUserPhone());
    }

    private void initData() {

    }

    // 发布行情
    private void sendHQ() {
        // Checks run in order (origin, destination, price), and only the first missing item gets
        // an error mark.
        if (startCityCode == null || "".equals(startCityCode)) {
            startAddress.setError("请选择起点");
        } else if (endCityCode == null || "".equals(endCityCode)) {
            endAddress.setError("请选择终点");
        } else if ("".equals(priceHQ.getText().toString())) {
            priceHQ.setError("请输入价格");
        } else {
            Pdialog = ProgressDialog.show(SendFreightPricesActivity.this, null, "正在提交。。。");
            Pdialog.setCancelable(true);
            startCityCode = startAddress.getText().toString().trim();
            endCityCode = endAddress.getText().toString().trim();
            // The price text is parsed as a double, and goodType tells the presenter whether it is
            // per ton or per cubic metre.
            coalSupplyNewsPresenter.sendCoalPrice(userid, startCityCode, endCityCode, Double.valueOf(priceHQ.getText().toString()), goodType, priceLX.getText().toString().trim(), Mobile.getText().toString().trim());
        }
    }

    // 起点与终点地址通用
    // 判断区域与城市
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // The tap recorded in startOrend picks which address, area code and city code are
                // filled; any other value ignores the message.
                case 110:// 选择了地址
                    Bundle bundle = msg.getData();
                    if (startOrend == 1) {
                        startAddress.setText(bundle.get("address").toString());
                        startAreaCode = bundle.get("areaCode").toString();
                        startCityCode = bundle.get("cityCode").toString();
                    } else if (startOrend == 2) {
                        endAddress.setText(bundle.get("address").toString());
                        endAreaCode = bundle.get("areaCode").toString();
                        endCityCode = bundle.get("cityCode").toString();
                    }
                    break;

                case 198:// 发布结果
                    // Pdialog is created in sendHQ, so this case expects a submission to be in
                    // progress.
                    Pdialog.dismiss();
                    bundle = msg.getData();
                    if (bundle.get("success").equals("true")) {
                        ToastUtil.showToastLong("发布成功", SendFreightPricesActivity.this);
                        finish();
                    } else if (bundle.get("success").equals("false")) {
                        ToastUtil.showToastLong(bundle.get("error").toString(), SendFreightPricesActivity.this);

                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", SendFreightPricesActivity.this);
                    }
                    break;

                case 199:// 发布失败
                    Pdialog.dismiss();
                    ToastUtil.showToastShort("连接服务器失败", SendFreightPricesActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    // 查询联系人信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 302 is the request code the contactImage click passes to startActivityForResult for the
        // contact picker.
        if (302 == requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null,
                    null, null);
            String contactId = "", contact = "";
            // Each returned contact row overwrites the name field, so the last row wins.
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                contact = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                priceLX.setText(contact);
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String phoneNumber = "";
                // HAS_PHONE_NUMBER is read as a string, and "1" means the contact has at least one
                // number to look up.
                if (hasPhone.equals("1")) {
                    // Phone rows are selected by matching CONTACT_ID to the picked contact; each
                    // row overwrites Mobile, so the last number is kept.
                    Cursor phones = getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = "
                                            + contactId, null, null);
                    while (phones.moveToNext()) {
                        phoneNumber = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Mobile.setText(phoneNumber);
                    }
                    phones.close();
                }
            }
            cursor.close();
        }
    }

    /**
     * Widgets of the price dialog, created by goodsUnitDialog; the zhonghuo, paohuo and
     * zaizhongqueding clicks use them, so they rely on the dialog having been built.
     */
    Dialog dialog;
    Button zhonghuo, paohuo;
    EditText editzhongliang;
    View view2;
    TextView zhongliangtext;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.send_btn:
                sendHQ();
                break;

            case R.id.startAddressL:
                startOrend = 1;
                publicUtil.PublicCity(this, this);
                break;

            case R.id.endAddressL:
                startOrend = 2;
                publicUtil.PublicCity(this, this);
                break;

            case R.id.priceL:
                goodsUnitDialog();
                break;

            case R.id.contactImage:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 302);
                break;

            case R.id.zhonghuo:
                // Highlights the per-ton button, sets both unit labels to 元/吨, sets goodType to
                // "1" and clears the other button's highlight.
                zhonghuo.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.y_zaizhongyuanjiao));
                zhongliangtext.setText("元/吨");
                textname.setText("运费(元/吨)：");
                goodType="1";
                paohuo.setBackgroundDrawable(null);
                zhonghuo.setTextColor(getResources().getColor(
                        org.cylavex.simplelib.R.color.white));
                paohuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                break;

            case R.id.paohuo:
                // Mirror of the zhonghuo case for the per-cubic-metre unit, which sets goodType to
                // "2".
                paohuo.setBackgroundDrawable(getResources().getDrawable(R.drawable.y_zaizhongyuanjiao));
                zhongliangtext.setText("元/方");
                textname.setText("运费(元/方)：");
                goodType="2";
                zhonghuo.setBackgroundDrawable(null);
                paohuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
                zhonghuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                break;

            case R.id.zaizhongqueding:
                dialog.dismiss();
                // The typed amount is copied unchanged into priceHQ, where sendHQ later parses it
                // as a double.
                priceHQ.setText(editzhongliang.getText());
                break;

            default:
                break;
        }
    }

    // 返回按钮
    public void goBacks(View view) {
        finish();
    }

    public void goodsUnitDialog() {
        // Each call builds a fresh dialog, so the unit buttons start without a highlight even if
        // goodType was already set to "2".
        dialog = new Dialog(SendFreightPricesActivity.this);
        view2 = LayoutInflater.from(SendFreightPricesActivity.this).inflate(
                R.layout.sengyunfeihangqing_pricedialog, null);
        editzhongliang = (EditText) view2.findViewById(R.id.editzhongliang);
        editzhongliang.setFocusable(true);
        zhongliangtext = (TextView) view2.findViewById(R.id.zhongliangtext);
        zhonghuo = (Button) view2.findViewById(R.id.zhonghuo);
        zhonghuo.setOnClickListener(this);
        paohuo = (Button) view2.findViewById(R.id.paohuo);
        paohuo.setOnClickListener(this);
        Button zaizhongqueding = (Button) view2
                .findViewById(R.id.zaizhongqueding);
        zaizhongqueding.setOnClickListener(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view2);// 设置主试图
        // 对话框的长与宽
        dialog.show();
        // Size is applied after show() and is taken from the screen: width is widthPixels / 1.3
        // and height is heightPixels / 2.0. On a 1080×1920 screen that gives 830×960.
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        d = getResources().getDisplayMetrics();
        int screenWidth = (int) (d.widthPixels / 1.3);
        int screenHeight = (int) (d.heightPixels / 2.0);
        params.width = screenWidth;
        params.height = screenHeight;
        dialog.getWindow().setAttributes(params);
        MyKeyBoard.showKeyboard(editzhongliang);
    }

    @Override
    public void getCitySelected(String Code, String city) {
        if (startOrend == 1) {
            startAddress.setText(city);
            startCityCode = Code;
        } else if (startOrend == 2) {
            endAddress.setText(city);
            endCityCode = Code;
        }
    }
}
