/*
 * Runs a verification screen for the signed-in user, covering personal real-name checks and
 * company checks. On creation it fetches any existing record. It fills the name, ID number,
 * company name and three images from that record and shows the review status. Tapping an image
 * slot opens a camera/gallery picker. The slot tapped is recorded in type, and the cropped
 * result's local path is stored for that slot in onActivityResult. The personal submit posts and
 * reports back through handler messages 114/115. The company submit posts name, ID, company name
 * and any picked files, then updates the status text directly in its own callback.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.simple.cylavex.zjlo.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AuthUserBean;
import org.simple.cylavex.presenter.ZUserDataPresenter;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;

/**
 * One onClick method serves every clickable view on this screen, including the two buttons inside
 * the picker dialog, by switching on the view id.
 */
public class ZAuthUser extends SimpleActivity implements View.OnClickListener {
    private TextView isUserApprove;// 用户是否认证
    private RadioGroup auth_user_radiogroup;
    private EditText realName, userIDCode, companyeName;// 用户真实姓名 身份证号码 公司名称、、、
    private LinearLayout company_layout, credit_person;// 企业布局、个人布局、、
    private TextView showMessage;// 显示信息
    private RelativeLayout credit_id, businesslicense, credit_ids;// 身份证照片框、营业执照框

    private ImageView credit_view, businesslicense_view, credit_views;// 身份证照片、营业执照大图显示、、
    private Button upChekcBTN, upCompanyBTN;// 法人个人认证提交、企业认证提交、、、、
    /**
     * Set in onClick when a slot is tapped and read only when a crop result (request code 2)
     * arrives, so it keeps the last slot tapped until another is chosen.
     */
    private int type = 0; // 0代表身份证照片、1代表身份证另一面照片、2代表营业执照照片
    /**
     * An empty string means no local picture has been chosen yet. Both submit methods require the
     * two ID paths to be either both empty or both set.
     */
    private String creditViewpath = "";// 身份证照片路径
    private String othercreditViewspath = "";// 身份证另一面照片路径
    private String userID = "";
    private ChinaAppliction userInfo;
    private ZUserDataPresenter zUserDataPresenter;
    private Dialog dialog;// 显示对话框
    /**
     * Hold the server's relative image paths and text from the loaded record. LoadIMG uses the
     * paths to draw the images, and BigImg uses them to enlarge a picture when it is tapped.
     */
    String car_user_realy_name = "";
    String car_user_realy_id = "";
    String car_user_realy_positiveidcard = "";
    String car_user_realy_negativeidentitycard = "";

    String user_id = "";
    String business_icense = "";
    String company_name = "";
    private String businesslicensepath;// 营业执照照片路径
    /**
     * Snapshot of the values loaded from the server, plus the local paths copied in when photos
     * are picked. authUserCompany compares these against the current input to detect a submission
     * with no changes.
     */
    private String username = "";
    private String userCarID = "";
    private String userCarID_positive = "";
    private String userCarID_back = "";
    private String company = "";
    private String business = "";

    private LoadImageUtil loadImageUtil;
    /**
     * One shared reference that each request reassigns. Whichever callback completes dismisses the
     * dialog currently stored here.
     */
    private ProgressDialog Pdialog;

    /**
     * Created while the activity is constructed, so its messages are handled on that thread and
     * the view updates below run there. It receives the success and error strings the network
     * callbacks put in each message's data bundle.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 114:
                    Pdialog.dismiss();
                    Bundle bundle = msg.getData();
                    // 保存到本地
                    if (userInfo.getUserInfo() != null && "true".equals(bundle.get("success"))) {
                        // The local user info is updated only when the server reports success.
                        userInfo.getUserInfo().setStatus("0");
                        userInfo.getUserInfo().setRealName(realName.getText().toString());
                    }
                    // The user sees the server-supplied error text only when success is exactly
                    // "false". Any other value, for example "", shows the generic no-response
                    // message.
                    if (bundle.get("success").equals("true")) {
                        ToastUtil.showToastLong("提交成功", ZAuthUser.this);
                    } else if (bundle.get("success").equals("false")) {
                        ToastUtil.showToastLong(bundle.get("error").toString(), ZAuthUser.this);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", ZAuthUser.this);
                    }
                    break;

                case 115:
                    Pdialog.dismiss();
                    ToastUtil.showToastLong("请求服务器失败", ZAuthUser.this);
                    break;
                case 116:
                    Pdialog.dismiss();
                    bundle = msg.getData();
                    // The company variant of 114 stores the typed company name locally, and only
                    // after the server reports success.
                    if (userInfo.getUserInfo() != null && "true".equals(bundle.get("success"))) {
                        userInfo.getUserInfo().setCompName(companyeName.getText().toString());
                    }
                    if (bundle.get("success").equals("true")) {
                        ToastUtil.showToastLong("提交成功", ZAuthUser.this);
                    } else if (bundle.get("success").equals("false")) {
                        ToastUtil.showToastLong(bundle.get("error").toString(), ZAuthUser.this);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", ZAuthUser.this);
                    }
                    break;
                case 117:
                    Pdialog.dismiss();
                    ToastUtil.showToastLong("请求服务器失败", ZAuthUser.this);
                    break;
                case 118:
                    Pdialog.dismiss();
                    bundle = msg.getData();
                    // Reads four keys from the bundle and calls toString on each, so every key
                    // must be present when success is "true".
                    if (bundle.get("success").toString().equals("true")) {
                        car_user_realy_name = bundle.get("car_user_realy_name").toString();
                        car_user_realy_id = bundle.get("car_user_realy_id").toString();
                        car_user_realy_positiveidcard = bundle.get("car_user_realy_positiveidcard").toString();
                        car_user_realy_negativeidentitycard = bundle.get("car_user_realy_negativeidentitycard")
                                .toString();
                        realName.setText(car_user_realy_name);
                        userIDCode.setText(car_user_realy_id);
                        LoadIMG(credit_view, car_user_realy_positiveidcard);
                        LoadIMG(credit_views, car_user_realy_negativeidentitycard);
                    } else if (bundle.get("success").toString().equals("false")) {
                        ToastUtil.showToastLong(bundle.get("error").toString(), ZAuthUser.this);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", ZAuthUser.this);
                    }
                    break;
                case 119:
                    ToastUtil.showToastLong("请求服务器失败", ZAuthUser.this);
                    break;
                case 120:
                    bundle = msg.getData();
                    // On success, copies the company record into the fields and the view and loads
                    // the licence image through LoadIMG.
                    if (bundle.get("success").equals("true")) {
                        // 如果认证信息存在的情况下
                        user_id = bundle.get("user_id").toString();
                        business_icense = bundle.get("business_icense").toString();
                        company_name = bundle.get("company_name").toString();
                        companyeName.setText(company_name);
                        LoadIMG(businesslicense_view, business_icense);
                    } else if (bundle.get("success").equals("false")) {
                        ToastUtil.showToastLong(bundle.get("error").toString(), ZAuthUser.this);
                    } else {
                        ToastUtil.showToastLong("服务器未作出任何回应", ZAuthUser.this);
                    }
                    break;

                case 121:
                    ToastUtil.showToastLong("请求服务器失败", ZAuthUser.this);
                    break;
            }

        }
    };

    /**
     * Application state must be read before init and the fetch, because the fetch uses userID.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.azuthuser_layout);
        userInfo = (ChinaAppliction) getApplication();
        // Dereferences getUserInfo() directly, so a signed-in user must already be stored in the
        // application.
        userID = userInfo.getUserInfo().getUserId();
        // Views must be bound before getRealNameData, because its callback writes into them.
        init();
        getRealNameData();
    }

    private void getRealNameData() {
        // 判断网络是否可用
        if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
            Pdialog = ProgressDialog.show(this, null, "数据加载中");
            Pdialog.show();
            RequestParams params = new RequestParams();
            params.put("userid", userID);
            // onFinish dismisses the progress dialog after both success and failure. onFailure
            // itself does nothing, so a failed load leaves the form empty with no message.
            AsynHttpTools.httpPostMethodByParams("/gooduserinter/get_realname_authentication.do", params,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            Pdialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String string) {
                            Log.i("1756", "认证信息:" + string);
                            // The whole response is mapped onto AuthUserBean. The company record
                            // (qyresult) carries both the personal and the company fields.
                            AuthUserBean authUserBean = GsonUtil.jsonToBean(string, AuthUserBean.class);
                            if (authUserBean.getSuccess().trim().equals("true")) {
                                showAuthData(authUserBean);
                                // Maps the review state to the status text and the company button.
                                // For example, -1 means rejected and shows the check reason, 0
                                // means pending, and 1 means approved. Any other value changes
                                // neither the text nor the button.
                                switch (Integer.valueOf(authUserBean.getQyresult().getIdauth())) {
                                    case -1:
                                        upCompanyBTN.setText("重新审核");
                                        upCompanyBTN.setVisibility(View.VISIBLE);
                                        showMessage.setText("认证失败：" + authUserBean.getQyresult().check);
                                        break;
                                    case 0:
                                        showMessage.setText("待审核中");
                                        // While a review is pending, the company button is hidden
                                        // so the same data cannot be resubmitted.
                                        upCompanyBTN.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        showMessage.setText("恭喜你，认证成功");
                                        upCompanyBTN.setVisibility(View.VISIBLE);
                                        upCompanyBTN.setText("重新认证");
                                        break;

                                    default:
                                        break;
                                }
                            } else {
                                // When the server reports no record or a failure, its error text
                                // is shown and the button is labelled for a first submission.
                                showMessage.setText(authUserBean.error);
                                upCompanyBTN.setText("提交审核");
                            }
                        }
                    });
        }
    }

    /**
     * Copies the record into the form and loads both ID images and the licence. It also records
     * username, userCarID and company, which are the baseline authUserCompany uses to spot an
     * unchanged submission.
     */
    private void showAuthData(AuthUserBean authUserBean) {
        business_icense = authUserBean.getQyresult().getBusiness_icense();
        company_name = authUserBean.getQyresult().getCompany_name();
        companyeName.setText(company_name);
        company = company_name;
        LoadIMG(businesslicense_view, business_icense);

        car_user_realy_name = authUserBean.getQyresult().getCar_user_realy_name();
        car_user_realy_id = authUserBean.getQyresult().getCar_user_realy_id();
        username = car_user_realy_name;
        userCarID = car_user_realy_id;
        car_user_realy_positiveidcard = authUserBean.getQyresult().getCar_user_realy_positiveidcard();
        car_user_realy_negativeidentitycard = authUserBean.getQyresult().getCar_user_realy_negativeidentitycard();
        realName.setText(car_user_realy_name);
        userIDCode.setText(car_user_realy_id);
        LoadIMG(credit_view, car_user_realy_positiveidcard);
        LoadIMG(credit_views, car_user_realy_negativeidentitycard);
    }

    /**
     * Both the frame and the image inside each slot get listeners. Tapping the frame opens the
     * picker for that slot, and tapping the image shows the server picture enlarged.
     */
    private void init() {
        isUserApprove = (TextView) findViewById(org.simple.cylavex.zjlo.R.id.isUserApprove);
        auth_user_radiogroup = (RadioGroup) findViewById(org.simple.cylavex.zjlo.R.id.auth_user_radiogroup);
        realName = (EditText) findViewById(org.simple.cylavex.zjlo.R.id.realName);
        showMessage = (TextView) findViewById(org.simple.cylavex.zjlo.R.id.showMessage);
        userIDCode = (EditText) findViewById(org.simple.cylavex.zjlo.R.id.userIDCode);
        companyeName = (EditText) findViewById(org.simple.cylavex.zjlo.R.id.companyeName);

        company_layout = (LinearLayout) findViewById(org.simple.cylavex.zjlo.R.id.company_layout);
        credit_person = (LinearLayout) findViewById(org.simple.cylavex.zjlo.R.id.credit_person);
        credit_id = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.credit_id);
        credit_ids = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.credit_ids);
        businesslicense = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.businesslicense);

        credit_id.setOnClickListener(this);
        credit_ids.setOnClickListener(this);
        businesslicense.setOnClickListener(this);
        credit_view = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.credit_view);
        credit_view.setOnClickListener(this);
        credit_views = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.credit_views);
        credit_views.setOnClickListener(this);

        businesslicense_view = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.businesslicense_view);
        businesslicense_view.setOnClickListener(this);

        upChekcBTN = (Button) findViewById(org.simple.cylavex.zjlo.R.id.upCheckBTN);
        upChekcBTN.setOnClickListener(this);

        upCompanyBTN = (Button) findViewById(org.simple.cylavex.zjlo.R.id.upCompanyBTN);
        upCompanyBTN.setOnClickListener(this);
        // The personal layout is visible first, matching the default section before the radio
        // selection changes.
        credit_person.setVisibility(View.VISIBLE);

        auth_user_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                if (checkedId == org.simple.cylavex.zjlo.R.id.company_certification) {
                    // hideView runs first in both branches, so after any change exactly one of the
                    // two layouts is visible.
                    hideView();
                    company_layout.setVisibility(View.VISIBLE);
                } else if (checkedId == org.simple.cylavex.zjlo.R.id.vehicle_certification) {
                    hideView();
                    credit_person.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideView() {
        company_layout.setVisibility(View.GONE);
        credit_person.setVisibility(View.GONE);
    }

    public void end(View v) {
        finish();
    }

    // 对话框显示
    public void showDialog() {
        // The dialog is kept in a field so that the camera and gallery handlers in onClick can
        // dismiss it after starting their action.
        dialog = new Dialog(this, R.style.custom_Dialog);
        View v = LayoutInflater.from(this).inflate(org.simple.cylavex.zjlo.R.layout.cemara_photo_choose_view, null);
        Button cemara = (Button) v.findViewById(org.simple.cylavex.zjlo.R.id.cemara);
        cemara.setOnClickListener(this);
        Button choose_photos = (Button) v.findViewById(org.simple.cylavex.zjlo.R.id.choose_photos);
        choose_photos.setOnClickListener(this);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case org.simple.cylavex.zjlo.R.id.credit_id:
                // Setting type after showDialog is enough, because the dialog does not block and
                // no picture result can arrive before the user chooses a source.
                showDialog();
                type = 0;
                break;
            case org.simple.cylavex.zjlo.R.id.credit_view:
                // Enlarges the server image path loaded earlier, not a picture just picked
                // locally.
                BigImgCommon.BigImg(this, car_user_realy_positiveidcard);
                break;
            case org.simple.cylavex.zjlo.R.id.credit_ids:
                showDialog();
                type = 1;
                break;
            case org.simple.cylavex.zjlo.R.id.credit_views:
                BigImgCommon.BigImg(this, car_user_realy_negativeidentitycard);
                break;
            case org.simple.cylavex.zjlo.R.id.upCheckBTN:
                authUser();
                break;
            case org.simple.cylavex.zjlo.R.id.businesslicense:
                // 营业执照
                showDialog();
                type = 2;
                break;
            case org.simple.cylavex.zjlo.R.id.businesslicense_view:
                BigImgCommon.BigImg(this, business_icense);
                break;
            case org.simple.cylavex.zjlo.R.id.upCompanyBTN:
                authUserCompany();
                break;
            case org.simple.cylavex.zjlo.R.id.cemara:
                // Results come back in onActivityResult: request code 1 for the camera and 0 for
                // the gallery.
                UploadPhotoUtil.takePhotoToPath(this);
                dialog.dismiss();
                break;
            case org.simple.cylavex.zjlo.R.id.choose_photos:
                UploadPhotoUtil.choosePhotos(this);
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    // 上传 企业认证
    public void authUserCompany() {
        if (NetWorkEnabledUtil.isNetworkAvailable(ZAuthUser.this)) {
            RequestParams params = new RequestParams();
            String realNameStr = realName.getText().toString().trim();
            String userIDCodeStr = userIDCode.getText().toString().trim();
            // The name is URL-encoded with the single-argument encode, which uses the platform's
            // default charset. The company name below is encoded with explicit UTF-8.
            params.put("shipper_real_name", URLEncoder.encode(realNameStr));
            params.put("idNumber", userIDCodeStr);
            if (realNameStr == null || realNameStr.equals("")) {
                realName.setError("请填写您的真实姓名");
                return;
            }
            if (userIDCodeStr == null || userIDCodeStr.equals("")) {
                userIDCode.setError("请填写您的身份证号码");
                return;
            }
            params.put("user_id", userID);
            // ID photos are attached only when both paths are set and both files exist with
            // non-zero length. Otherwise the request goes out without them and no message is
            // shown.
            if (creditViewpath != null && !creditViewpath.equals("") && othercreditViewspath != null
                    && !othercreditViewspath.equals("")) {
                userCarID_positive = creditViewpath;
                userCarID_back = othercreditViewspath;
                File file = new File(creditViewpath);
                if (file.exists() && file.length() > 0) {
                    File file2 = new File(othercreditViewspath);
                    if (file2.exists() && file2.length() > 0) {
                        try {
                            params.put("Idpositive", file);
                            params.put("Idopposite", file2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String companyeNameStr = companyeName.getText().toString().trim();
            try {
                params.put("company_name", URLEncoder.encode(companyeNameStr, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            if (companyeName == null || companyeNameStr.equals("")) {
                companyeName.setError("请输入公司名称");
                return;
            }
            // The licence is optional. business receives the path whenever one is set, even if the
            // file is missing or empty.
            if (businesslicensepath != null && !businesslicensepath.equals("")) {
                business = businesslicensepath;
                File file = new File(businesslicensepath);
                if (file.exists() && file.length() > 0) {
                    try {
                        params.put("lincense", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Rejects a half-filled pair. For example, with the front path "a.jpg" and the back
            // path "", the second clause is true and the submit stops with a toast.
            if ((creditViewpath.equals("") && !othercreditViewspath.equals(""))
                    || (!creditViewpath.equals("") && othercreditViewspath.equals(""))) {
                ToastUtil.showToastShort("身份证正反面必须都要上传", this);
                return;
            }

            // Blocks a submission identical to the loaded record. For example, if the loaded name
            // is "A", the input is still "A", the ID and company are unchanged, and no photos were
            // picked, then all six tests hold and nothing is sent.
            if (userCarID_positive.equals("") && userCarID_back.equals("") && business.equals("")
                    && company.equals(companyeNameStr) && username.equals(realNameStr) && userCarID.equals(userIDCodeStr)) {
                ToastUtil.showToastShort("您没有改变什么", this);
                return;
            }
            Pdialog = ProgressDialog.show(ZAuthUser.this, null, "认证信息上传中");
            // Making the dialog cancelable only closes it. The request continues, and onFinish
            // later dismisses whatever dialog is stored in Pdialog.
            Pdialog.setCancelable(true);
            Pdialog.show();

            AsynHttpTools.httpPostMethodByParams("/gooduserinter/shipper_realname_auth.do",
                    params, new TextHttpResponseHandler() {
                        public void onSuccess(int status, Header[] arg1, String string) {
                            try {
                                Log.i("1756", "认证返回信息：" + string);
                                JSONObject dataJson = new JSONObject(string);
                                // The status text changes only when the response parses as JSON
                                // with a boolean success. On a JSONException the text stays as it
                                // was, though onFinish still closes the dialog.
                                if (dataJson.getBoolean("success")) {
                                    ToastUtil.showToastShort("上传成功，等待审核", ZAuthUser.this);
                                    showMessage.setText("上传成功，等待审核");
                                } else {
                                    ToastUtil.showToastShort("上传失败，请重新上传", ZAuthUser.this);
                                    showMessage.setText("上传失败，请重新上传");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            // A failed request is only logged. The dialog closes in onFinish and
                            // the user sees no message.
                            Log.i("1756", "异常" + arg3.toString());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            Pdialog.dismiss();
                        }
                    });
        }
    }

    // 个人实名认证
    private void authUser() {
        if (NetWorkEnabledUtil.isNetworkAvailable(ZAuthUser.this)) {
            String realNameStr = realName.getText().toString().trim();
            String userIDCodeStr = userIDCode.getText().toString().trim();
            if (realNameStr.equals("")) {
                realName.setError("请填写您的真实姓名");
                return;
            }
            if (userIDCodeStr.equals("")) {
                userIDCode.setError("请填写您的身份证号码");
                return;
            }
            // True when exactly one path is empty. For example, if the front is picked and the
            // back is not, false != true, so the submit stops.
            if (creditViewpath.equals("") != othercreditViewspath.equals("")) {
                ToastUtil.showToastShort("身份证正反面必须都要上传", this);
                return;
            }
            RequestParams params = new RequestParams();
            params.put("userid", userID);
            params.put("realname", realNameStr);
            params.put("idnumber", userIDCodeStr);
            try {
                // Testing only the front path is enough here, because the check above guarantees
                // the back path is set too.
                if (!creditViewpath.equals("")) {
                    params.put("sfzzm", new File(creditViewpath));
                    params.put("sfzfm", new File(othercreditViewspath));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Nothing in this method dismisses this dialog. Handler cases 114 and 115 do so when
            // the result arrives.
            Pdialog = ProgressDialog.show(ZAuthUser.this, null, "认证信息上传中");
            AsynHttpTools.httpPostMethodByParams(UrlConstants.SUBMIT_REALNAMEAUTH, params, new TextHttpResponseHandler() {
                public void onSuccess(int status, Header[] arg1, String string) {
                    // Both values stay "" if parsing throws, and the handler then shows the
                    // no-response message.
                    Message msg = handler.obtainMessage(114);
                    String success = "", error = "";
                    try {
                        success = GsonUtil.getJsonValueByName(string, "success");
                        error = GsonUtil.getJsonValueByName(string, "error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.getData().putString("success", success);
                    msg.getData().putString("error", error);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    // The failure path carries no data. Case 115 only closes the dialog and shows
                    // a fixed message.
                    handler.sendEmptyMessage(115);
                }
            });
        }
    }

    // 企业实名认证
    private void authComany() {
        if (NetWorkEnabledUtil.isNetworkAvailable(ZAuthUser.this)) {
        }
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Results that are not RESULT_OK, such as a cancelled pick, are ignored, so the slot's
     * existing path is kept.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 选择相册图片
            if (requestCode == 0) {
                // The gallery can return RESULT_OK with no data URI. In that case the user is
                // asked to retry instead of starting compression.
                if (data.getData() != null) {
                    UploadPhotoUtil.compressedChooseImageSize(data.getData(), this);
                } else {
                    Toast.makeText(this, "无法获取图片请重试", Toast.LENGTH_SHORT).show();
                }

            }
            // 相机返回
            if (requestCode == 1) {
                // The camera result is read from the static path in UploadPhotoUtil, not from the
                // Intent.
                UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path, this);
            }
            // 裁减
            if (requestCode == 2) {
                // type decides which slot the crop fills. 0 sets the front ID path and image, 1
                // the back, and 2 the licence. These paths are what the submit methods attach.
                if (type == 0) {
                    creditViewpath = UploadPhotoUtil.imageCropResult(data, credit_view);
                } else if (type == 1) {
                    othercreditViewspath = UploadPhotoUtil.imageCropResult(data, credit_views);
                } else if (type == 2) {
                    businesslicensepath = UploadPhotoUtil.imageCropResult(data, businesslicense_view);
                }
            }
        }
    }

    // 横竖屏切换
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The server stores relative paths, so the base IP is prepended. For example, "a/b.jpg"
     * becomes UrlConstants.IP + "a/b.jpg", and an empty path requests the bare base address.
     */
    private void LoadIMG(ImageView imageView, String imageUrl) {
        ImageLoader.getInstance().displayImage(
                UrlConstants.IP + imageUrl, imageView, ImageLoaderOptions.options);

    }
}
