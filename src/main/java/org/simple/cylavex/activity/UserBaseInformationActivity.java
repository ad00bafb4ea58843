/*
 * Shows the signed-in user's avatar, name, phone and company from the application's stored user
 * info, and lets the user replace the avatar or open the password change screen. Tapping the
 * avatar opens a dialog whose camera and gallery buttons hand off to UploadPhotoUtil. The results
 * come back through onActivityResult as request codes 0, 1 and 2, and the cropped image from code
 * 2 is uploaded through ZUserDataPresenter. The presenter reports back by posting messages to
 * handler, which closes the progress dialog and shows a toast. The activity itself is the click
 * listener for all five clickable views, including the two dialog buttons.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.fragment.ChangePwdActivity;
import org.simple.cylavex.presenter.ZUserDataPresenter;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 用户基本信息
 *
 */
public class UserBaseInformationActivity extends SimpleActivity implements View.OnClickListener {
    private RelativeLayout userPhoto, upadatePasswordBTN;
    private ImageView userPhotoIMG, goback;
    private TextView petname_value, phone_value, companyName;
    private Dialog dialog;
    private ChinaAppliction userInfo;
    private String userid;
    /**
     * Holds the running instance, set in onCreate, so it can be reached statically.
     */
    public static UserBaseInformationActivity userBaseInformationActivity;
    private ZUserDataPresenter zUserDataPresenter;
    private ProgressDialog Pdialog;
    /**
     * Local path of the latest cropped avatar. It stays empty until a crop result arrives.
     */
    private String userPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uerbaseinformationactivity_layout);
        userBaseInformationActivity = this;
        userInfo = (ChinaAppliction) getApplication();
        userid = userInfo.getUserInfo().getUserId();
        // handler is a field initialised when the activity is constructed, so it is already set
        // when it is passed here. Upload results therefore arrive as messages on the main thread.
        zUserDataPresenter = new ZUserDataPresenter(handler);
        init();

    }


    private void init() {
        petname_value = (TextView) findViewById(R.id.petname_value);
        phone_value = (TextView) findViewById(R.id.phone_value);
        companyName = (TextView) findViewById(R.id.companyName);
        userPhoto = (RelativeLayout) findViewById(R.id.userPhoto);
        userPhoto.setOnClickListener(this);
        userPhotoIMG = (ImageView) findViewById(R.id.userPhotoIMG);
        upadatePasswordBTN = (RelativeLayout) findViewById(R.id.upadatePasswordBTN);
        upadatePasswordBTN.setOnClickListener(this);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        initData();

    }

    /**
     * 主要是更新，头像，昵称，手机号
     */
    private void initData() {
        String CompName = userInfo.getUserInfo().getCompName();
        String userName = userInfo.getUserInfo().getRealName();
        String userPhone = userInfo.getUserInfo().getUserPhone();
        String headIcon = userInfo.getUserInfo().getHeadIcon();
        // headIcon is appended to the server base address, so it is used as a path relative to
        // UrlConstants.IP.
        ImageLoader.getInstance().displayImage(UrlConstants.IP + headIcon, userPhotoIMG, ImageLoaderOptions.options);
        petname_value.setText(userName);
        phone_value.setText(userPhone);
        companyName.setText(CompName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userPhoto:
                showDialog();
                break;
            // The camera and gallery buttons live in the dialog built by showDialog, so dialog is
            // set whenever these cases run. The dialog is dismissed after the photo flow has been
            // started.
            case R.id.cemara:
                UploadPhotoUtil.takePhotoToPath(this);
                dialog.dismiss();
                break;

            case R.id.choose_photos:
                UploadPhotoUtil.choosePhotos(this);
                dialog.dismiss();
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.upadatePasswordBTN:
                Intent intent = new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    public void showDialog() {
        // A new dialog is built on each avatar tap and replaces the field, so the camera and
        // gallery cases dismiss the latest one.
        dialog = new Dialog(this, R.style.custom_Dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.cemara_photo_choose_view, null);
        Button cemara = (Button) v.findViewById(R.id.cemara);
        cemara.setOnClickListener(this);
        Button choose_photos = (Button) v.findViewById(R.id.choose_photos);
        choose_photos.setOnClickListener(this);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    Handler handler = new Handler() {
        // Pdialog is shown just before the upload call, and each of the three handled message
        // codes dismisses it.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 106:
                    Pdialog.dismiss();
                    Bundle bundle = msg.getData();
                    // The success flag is compared as text. "true" shows a long save toast,
                    // "false" shows the error field, and any other value shows nothing.
                    String success = "" + bundle.get("success").toString();
                    Log.e("UI", success);
                    if (success.equals("true")) {
                        ToastUtil.showToastLong("保存资料成功", UserBaseInformationActivity.this);
                    } else if (success.equals("false")) {
                        ToastUtil.showToastShort("" + bundle.get("error"), UserBaseInformationActivity.this);
                    }
                    break;
                case 107:
                    Pdialog.dismiss();
                    ToastUtil.showToastShort("服务器无响应", UserBaseInformationActivity.this);
                    break;
                case 10000:
                    Pdialog.dismiss();
                    ToastUtil.showToastShort("上传的图片已经被删除", UserBaseInformationActivity.this);
                    break;


                default:
                    break;
            }

        }

        ;
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled gallery, camera or crop results are ignored.
        if (resultCode == RESULT_OK) {
            // 如果是直接从相册获取
            if (requestCode == 0) {
                if (data.getData() != null) {
                    UploadPhotoUtil.compressedChooseImageSize(data.getData(), this);
                } else {
                    Toast.makeText(UserBaseInformationActivity.this, "无法获取图片请重试", Toast.LENGTH_SHORT).show();
                }
            }

            // 如果是调用相机拍照时(还未进行切割或压缩)
            if (requestCode == 1) {
                // The camera result is read from the shared UploadPhotoUtil.path rather than from
                // data.
                UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path, this);
            }

            // 取得裁剪后的图片
            if (requestCode == 2) {
                // imageCropResult is given the avatar view along with the result intent, and it
                // returns the path that is later uploaded.
                userPhotoPath = UploadPhotoUtil.imageCropResult(data, userPhotoIMG);
                // The avatar is uploaded only when there is a network connection and the file is
                // non-empty. Otherwise no progress dialog appears and nothing is sent.
                if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
                    File file = new File(userPhotoPath);
                    if (file.exists() && file.length() > 0) {
                        // The progress dialog must exist before the upload starts, because the
                        // handler dismisses it on each result code.
                        Pdialog = ProgressDialog.show(UserBaseInformationActivity.this, null, "正在保存资料。。。");
                        zUserDataPresenter.UpLoadUserIMG(userid, userPhotoPath);
                    }

                }

            }

        }

    }

}
