/*
 * Collects a coal supply listing from a form and submits it through CoalSupplyNewsPresenter. Taps
 * on the form, the photo dialog and the back icon all reach onClick. The pickers and presenters
 * built in onCreate report back by posting Messages to the shared handler, which fills in the coal
 * type and origin and shows the submission outcome. The coal-type list is cached on the
 * application object, so the first tap fetches it through SendCoalPresenter and later taps reuse
 * it. Photos come back through onActivityResult, where requestCode 2 stores the crop result in
 * photoIMGStr, which sendCoalSupply sends with the form fields.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * 发布煤炭供应的界面
 */
public class SendCoalSupplyActivity extends SimpleActivity implements
        View.OnClickListener {

    private EditText fareliang;
    private EditText zuishaodingdan;
    private EditText producingArea;
    private EditText waterContent;
    private EditText volatiles;
    private EditText sulphurContent;
    private EditText huiContent;
    private EditText priceCoal;
    private EditText supplyTotal;
    private EditText linkUser;
    private EditText linkPhone;
    private EditText remark;
    ImageView photoIMG;
    private Button sendBTN;
    /**
     * Photo-source dialog built by showDialog; the cemara and choose_photos cases in onClick
     * dismiss it, so they rely on showDialog having run first.
     */
    Dialog dialog;
    private SpinnerPop spinnerPop;

    // 区域选择
    private AddressPopWindow addressPopWindow;
    private TextView coalType;
    private ChinaAppliction china;
    private SendCoalPresenter sendCoalPresenter;
    private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    /**
     * City code from the last origin selection (handler case 110); it starts empty rather than
     * null.
     */
    String startCityCode = "";
    ImageView ll_back;
    private TextView valid_date;
    /**
     * Dictionary id of the chosen coal type, set by handler case 1000 and passed as is to the
     * presenter, so it is null if no type was picked.
     */
    private String dicidCoal;
    /**
     * Created in sendCoalSupply just before the request and dismissed by handler cases 174 and
     * 175.
     */
    private ProgressDialog Pdialog;// 进度条对话框

    LinearLayout coalTypeL,sendTimeL,producingAreaL,chosePhotoL;

    /**
     * Value returned by UploadPhotoUtil.imageCropResult for requestCode 2; it stays null until a
     * crop result arrives and is sent as the photo argument.
     */
    private String photoIMGStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_sendgongying);
        china = (ChinaAppliction) getApplication();
        // All four collaborators get the same handler, so every asynchronous result lands in one
        // switch keyed by msg.what.
        sendCoalPresenter = new SendCoalPresenter(handler);
        spinnerPop = new SpinnerPop(SendCoalSupplyActivity.this,handler);
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        addressPopWindow = new AddressPopWindow(SendCoalSupplyActivity.this, handler);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on msg.what: 1000 means a coal type was chosen, 152 means the coal-type list
     * arrived, 174 is the submission reply, 175 is a failed submission, and 110 means an origin
     * was chosen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:// 选择了货物类型
                    Bundle bundle = msg.getData();
                    coalType.setText(bundle.get("str").toString());
                    // The dicid is kept apart from the display text because the submission sends
                    // the id, not the name.
                    dicidCoal = bundle.get("dicid").toString();
                    coalType.setText(bundle.get("str").toString());
                    break;

                case 152:// 返回的是煤种
                    bundle = msg.getData();
                    // success is compared as the strings "true" and "false"; any other value,
                    // including a missing key, falls through to the no-response toast.
                    if ("true".equals(bundle.get("success"))) {
                        List<AllCoalTypeBean> listBean = (List<AllCoalTypeBean>) bundle
                                .get("allCoalTypeBean");
                        List<String> list = new ArrayList<String>();
                        List<String> dicidList = new ArrayList<String>();

                        for (AllCoalTypeBean allCoalTypeBean : listBean) {
                            list.add(allCoalTypeBean.getCoalType());
                            dicidList.add(allCoalTypeBean.getDicid());
                        }
                        // The picker opens right away, and the list is then cached on the
                        // application so the next coalTypeL tap skips the network.
                        spinnerPop.popupwindows("请选择货物类型",list, dicidList);
                        china.setAllCoalTypeBean(listBean);
                    } else if ("false".equals(bundle.get("success"))) {
                        ToastUtil.showToastShort(bundle.get("error").toString(), SendCoalSupplyActivity.this);
                    } else {
                        ToastUtil.showToastShort("服务器未作出任何回应", SendCoalSupplyActivity.this);
                    }
                    break;
                case 174:// 发布结果
                    // Pdialog exists only after sendCoalSupply has run, so this case expects a
                    // submission to be in progress.
                    Pdialog.dismiss();
                    bundle = msg.getData();
                    if ("true".equals(bundle.get("success"))) {
                        ToastUtil.showToastShort("发布成功", SendCoalSupplyActivity.this);
                        // The screen finishes only on success; on a "false" reply the form stays
                        // open with the server's error shown.
                        finish();
                    } else if ("false".equals(bundle.get("success"))) {
                        ToastUtil.showToastShort(bundle.get("error").toString(), SendCoalSupplyActivity.this);
                    } else {
                        ToastUtil.showToastShort("服务器未作出任何回应", SendCoalSupplyActivity.this);
                    }
                    break;
                case 175:// 发布失败
                    Pdialog.dismiss();
                    ToastUtil.showToastShort("访问服务器失败", SendCoalSupplyActivity.this);
                    break;
                case 110:// 选择了产地
                    bundle = msg.getData();
                    Log.e("选择地址",""+bundle);
                    producingArea.setText(bundle.get("address").toString());
                    // The address text goes into the origin field and its city code into
                    // startCityCode.
                    startCityCode=bundle.get("cityCode").toString();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        valid_date = (TextView) findViewById(R.id.valid_date);
        valid_date.setOnClickListener(this);

        fareliang = (EditText) findViewById(R.id.fareliang);
        zuishaodingdan = (EditText) findViewById(R.id.zuishaodingdan);
        producingArea = (EditText) findViewById(R.id.producingArea);
        waterContent = (EditText) findViewById(R.id.waterContent);
        volatiles = (EditText) findViewById(R.id.volatiles);
        sulphurContent = (EditText) findViewById(R.id.sulphurContent);
        huiContent = (EditText) findViewById(R.id.huiContent);
        priceCoal = (EditText) findViewById(R.id.priceCoal);
        supplyTotal = (EditText) findViewById(R.id.supplyTotal);
        linkUser = (EditText) findViewById(R.id.linkUser);
        linkPhone = (EditText) findViewById(R.id.linkPhone);
        remark = (EditText) findViewById(R.id.remark);


        coalTypeL = (LinearLayout) findViewById(R.id.coalTypeL);
        coalTypeL.setOnClickListener(this);

        coalType = (TextView) findViewById(R.id.coalType);
        sendTimeL = (LinearLayout) findViewById(R.id.sendTimeL);
        sendTimeL.setOnClickListener(this);

        chosePhotoL = (LinearLayout) findViewById(R.id.chosePhotoL);
        chosePhotoL.setOnClickListener(this);

        photoIMG = (ImageView) findViewById(R.id.photoIMG);
        sendBTN = (Button) findViewById(R.id.send_btn);
        sendBTN.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                // peekDecorView can return null before the window has a decor view; when one
                // exists, the soft keyboard is hidden against its token before the screen closes.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
                }
                finish();
                break;

            case R.id.cemara:// 拍照
                UploadPhotoUtil.takePhotoToPath(SendCoalSupplyActivity.this);
                dialog.dismiss();
                break;

            case R.id.choose_photos:// 本地选照片
                UploadPhotoUtil.choosePhotos(SendCoalSupplyActivity.this);
                dialog.dismiss();
                break;

            case R.id.send_btn:
                sendCoalSupply();
                break;

            case R.id.coalTypeL:// 选择煤种
                // If the application already holds a non-empty coal-type list, the picker is built
                // from it locally; otherwise it is fetched.
                if (china.getAllCoalTypeBean() != null
                        && china.getAllCoalTypeBean().size() > 0) {
                    List<String> list = new ArrayList<String>();
                    List<String> dicidList = new ArrayList<String>();

                    for (AllCoalTypeBean allCoalTypeBean : china
                            .getAllCoalTypeBean()) {
                        list.add(allCoalTypeBean.getCoalType());
                        dicidList.add(allCoalTypeBean.getDicid());
                    }
                    spinnerPop.popupwindows("请选择货物类型",list, dicidList);
                }else{
                    // The list is fetched from the server, and the reply comes back as handler
                    // case 152, which opens the picker and fills the cache.
                    sendCoalPresenter.getCoalAllType();
                }
                break;

            case R.id.valid_date:// 供应有效期
                // DateUtil writes the chosen date straight into valid_date, which sendCoalSupply
                // later reads as text.
                DateUtil.showDateDialog(SendCoalSupplyActivity.this, valid_date);
                break;

            case R.id.chosePhotoL:// 上传照片
                showDialog();
                break;

            default:
                break;
        }
    }

    /**
     * With no network the method does nothing and shows no message. Otherwise it checks, in order,
     * that a user is logged in, that the contact name and phone are not empty and that the phone
     * passes PublicUtil.checkphone, and it marks only the first failing check.
     */
    private void sendCoalSupply() {
        if (NetWorkEnabledUtil.isNetworkAvailable(SendCoalSupplyActivity.this)) {

            if (china.getUserInfo() == null) {
                ToastUtil.showToastShort("您为登录", this);
            } else {

                String valid_dateS,userid, multicity, shuifen, huifa, liufen, renre, jiage, zuidishou,
                        lianxiren, lianxidianhua, beizhu, zhongliang, zuishaodingdan;
                valid_dateS = valid_date.getText().toString();


                // The user id comes from the application's user info, which the check above has
                // just confirmed is present.
                userid = china.getUserInfo().getUserId();
                multicity = producingArea.getText().toString().trim();
                shuifen = waterContent.getText().toString();
                huifa = volatiles.getText().toString();
                liufen = sulphurContent.getText().toString();
                renre = huiContent.getText().toString();
                jiage = priceCoal.getText().toString();
                zuidishou = supplyTotal.getText().toString();
                lianxiren = linkUser.getText().toString();
                lianxidianhua = linkPhone.getText().toString();
                beizhu = remark.getText().toString();
                zhongliang = fareliang.getText().toString();
                zuishaodingdan = this.zuishaodingdan.getText().toString();

                if ("".equals(linkUser.getText().toString())) {
                    linkUser.setError("联系人不能为空");

                } else if ("".equals(linkPhone.getText().toString())) {
                    linkPhone.setError("联系电话不能为空");
                } else if (!PublicUtil.checkphone(lianxidianhua)) {
                    linkPhone.setError("联系电话格式不正确");
                } else {

                    // Blank quality fields default to "0.0", while blank price, supply total and
                    // minimum order default to the text "电议". For example, a blank waterContent is
                    // sent as shuifen "0.0".
                    if("".equals(shuifen)){shuifen="0.0";}
                    if("".equals(zhongliang)){zhongliang="0.0";}
                    if("".equals(huifa)){huifa="0.0";}
                    if("".equals(liufen)){liufen="0.0";}
                    if("".equals(renre)){renre="0.0";}
                    if("".equals(jiage)){jiage="电议";}
                    if("".equals(zuidishou)){zuidishou="电议";}
                    if("".equals(zuishaodingdan)){zuishaodingdan="电议";}

                    // The progress dialog is cancelable, so the user can dismiss it while the
                    // request still runs; cases 174 and 175 dismiss it again when the result
                    // arrives.
                    Pdialog = ProgressDialog.show(
                            SendCoalSupplyActivity.this, null, "正在提交。。。");
                    Pdialog.setCancelable(true);
                    // Arguments are positional strings, so their order must match the presenter's
                    // parameter list exactly; valid_dateS goes last.
                    coalSupplyNewsPresenter.SendCoalSupplyNews(userid, dicidCoal,
                            multicity, shuifen, huifa, liufen, renre, jiage,
                            zuidishou, lianxiren, lianxidianhua, beizhu,
                            photoIMGStr, zhongliang, zuishaodingdan,valid_dateS);
                }
            }

        }

    }

    // 打开拍照或选择图片的窗口
    public void showDialog() {
        // Each call builds a new dialog and replaces the dialog field; both buttons route back to
        // this activity's onClick.
        dialog = new Dialog(SendCoalSupplyActivity.this,
                R.style.custom_Dialog);
        View v = LayoutInflater.from(SendCoalSupplyActivity.this).inflate(
                R.layout.cemara_photo_choose_view, null);
        Button cemara = (Button) v.findViewById(R.id.cemara);
        cemara.setOnClickListener(this);
        Button choose_photos = (Button) v.findViewById(R.id.choose_photos);
        choose_photos.setOnClickListener(this);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果返回码不为RESULT_OK则直接返回
        if (resultCode != RESULT_OK) {
            return;
        }
        // 如果返回码为RESULT_OK
        if (requestCode == 0) {// 手机中的图片
            if (data.getData() != null) {
                UploadPhotoUtil.compressedChooseImageSize(data.getData(),
                        SendCoalSupplyActivity.this);
            } else {
                Toast.makeText(SendCoalSupplyActivity.this, "无法获取图片请重试", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // requestCode 1 is a camera shot, read back from the static UploadPhotoUtil.path that
        // takePhotoToPath uses.
        if (requestCode == 1) {// 相机拍照的图片
            UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path,
                    SendCoalSupplyActivity.this);
        }

        // requestCode 2 carries the cropped image; imageCropResult shows it in photoIMG and
        // returns the string stored for upload.
        if (requestCode == 2) {// 裁剪过的图片

            photoIMGStr = UploadPhotoUtil
                    .imageCropResult(data, photoIMG);
        }
    }

}
