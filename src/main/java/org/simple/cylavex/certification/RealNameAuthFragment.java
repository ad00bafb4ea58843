package org.simple.cylavex.certification;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.PhotoUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.zjlo.R;

public class RealNameAuthFragment extends Fragment implements View.OnClickListener{

    private TextView auth_result;
    private ImageView credit_view,credit_view_ids;
    private EditText realName,userIDCode;
    private ImageView credit_id,credit_ids;
    private Button upCheckBTN;
    private ProgressDialog progressDialog;
    /**
     * Local file paths of the newly chosen front (id) and back (ids) images. They stay empty until
     * a photo is picked, and only non-empty paths are attached on submit.
     */
    private String id_view_path="",ids_view_path="";
    private String http_id = "", http_ids = "";
    /**
     * Picker dialog, kept so the camera and gallery cases can close it before launching.
     */
    private Dialog dialog = null;

    /**
     * Side the next picked photo belongs to: 1 for front, 2 for back. While it is still 0,
     * onActivityResult stores nothing.
     */
    private int type = 0;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.realnameauth_layout,container,false);
        // Views must be bound before initRealNameInfo starts the fetch, because its callback
        // writes into them.
        init(root);
        initRealNameInfo();
        return root;
    }

    /**
     * Binds the views and registers this fragment as the click listener for both photo slots, both
     * previews and the submit button, so every tap goes through onClick.
     */
    private void init(View root){
        auth_result = (TextView)root.findViewById(R.id.auth_result);

        credit_view = (ImageView)root.findViewById(R.id.credit_view);
        credit_view_ids = (ImageView)root.findViewById(R.id.credit_view_ids);
        credit_view_ids.setOnClickListener(this);
        credit_view.setOnClickListener(this);

        realName = (EditText)root.findViewById(R.id.realName);
        userIDCode = (EditText)root.findViewById(R.id.userIDCode);
        credit_id = (ImageView)root.findViewById(R.id.credit_id);
        credit_ids = (ImageView)root.findViewById(R.id.credit_ids);
        upCheckBTN = (Button)root.findViewById(R.id.upCheckBTN);

        credit_id.setOnClickListener(this);
        credit_ids.setOnClickListener(this);
        upCheckBTN.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cemara and choose_photos ids belong to the picker dialog, which is handed this
        // fragment as its listener, so those clicks arrive here too.
        switch (v.getId()){
            case R.id.credit_id://正面
                // Opening the dialog and setting type together routes the later result to the
                // front side.
                dialog = SimpleDialogUtil.choicePhotoDialog(getActivity(),this);
                type = 1;
                break;
            case R.id.credit_view:
                if(http_id.equals("")){
                    return;
                }
                Intent intent = new Intent();
                // Shows the front image in TouchImageView, passing its URL in the imgUrl extra.
                intent.setClass(getActivity(),TouchImageView.class);
                intent.putExtra("imgUrl",http_id);
                startActivity(intent);
                break;

            case R.id.credit_ids://反面

                // Same as the front slot, but type 2 routes the result to the back side.
                dialog = SimpleDialogUtil.choicePhotoDialog(getActivity(),this);
                type = 2;
                break;
            case R.id.upCheckBTN://提交审核

                // checkRealName only sets error hints. The returns below are what actually stop an
                // incomplete submission; an empty ID number is rejected by the shenfenzheng check.
                checkRealName();//验证姓名，身份证号
                if(realName.getText().toString().trim().length() == 0){
                    return;
                }

                String user_idcode = userIDCode.getText().toString().trim();
                if(!PublicUtil.shenfenzheng(user_idcode)){
                    userIDCode.setError("身份证号不正确");
                    return;
                }

                // The progress dialog is cancelable, and submitIDInfo's onFinish cancels it
                // whether the post succeeds or fails.
                progressDialog = ProgressDialog.show(getActivity(),"","正在上传请稍后...",true,true);
                ChinaAppliction chinaApp = (ChinaAppliction)getActivity().getApplication();
                UserMsgInfo u = chinaApp.getUserInfo();

                RequestParams params = new RequestParams();
                // The user id comes from the user info held by the application object, the same
                // source initRealNameInfo reads.
                params.put("userid",u.getUserId().toString().trim());
                params.put("realname",realName.getText().toString().trim());
                params.put("idnumber",userIDCode.getText().toString().trim());
                try{

                    // Only newly picked photos are attached. A resubmission after the server
                    // record loads therefore sends just the text fields unless a side was picked
                    // again.
                    if(ids_view_path.toString().trim().length() != 0){
                        params.put("sfzfm",new File(ids_view_path));
                    }
                    if(id_view_path.toString().toString().length() != 0){
                        params.put("sfzzm",new File(id_view_path));
                    }
                    Log.i("1756",id_view_path+"反面"+ids_view_path);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                    Log.i("1756","异常IO");
                }
                String url = "/gooduserinter/saveAutonym.do";
                submitIDInfo(params,url);
                break;
            case R.id.cemara:
                // The picker dialog is closed first. The camera result is later read back from
                // PhotoUtils.currentTakePhotoPath in onActivityResult.
                if(dialog != null){
                    dialog.cancel();
                }
                PhotoUtils.takePhotoToPath(getActivity());

                break;
            case R.id.choose_photos:
                if(dialog != null){
                    dialog.cancel();
                }
                // The gallery result comes back through onActivityResult as a Uri in the result
                // Intent.
                PhotoUtils.choosePhotos(getActivity()); //从相册中选择
                break;
            case R.id.credit_view_ids:
                if(http_ids.equals("")){
                    return;
                }
                Intent intents = new Intent();
                // Back-side counterpart of the credit_view case: an empty http_ids is ignored,
                // otherwise the image opens in TouchImageView.
                intents.setClass(getActivity(),TouchImageView.class);
                intents.putExtra("imgUrl",http_ids);
                startActivity(intents);
                break;
        }
    }


    /**
     * Shows at most one error hint, checking the name first. It returns nothing, so the caller
     * must check the fields again itself.
     */
    private void checkRealName(){
        if(realName.getText().toString().trim().length() == 0){
                realName.setError("姓名不能为空！！！");
            }else if(userIDCode.getText().toString().trim().length() == 0){
                userIDCode.setError("身份证号不能为空！！！");
            }
    }

    /**
     * Posts the params to url and reports the outcome with a toast. On success it copies the new
     * isCheck into the application's shared user info.
     */
    private void submitIDInfo(RequestParams params, String url) {
        final ChinaAppliction china = (ChinaAppliction)getActivity().getApplication();
        AsynHttpTools.httpPostMethodByParams(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // progressDialog is a field set in onClick; the null check keeps onFinish from
                // failing if it was never shown.
                if(progressDialog != null){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        Log.i("1756","个人信息"+response.toString());
                        // The result field is read as a string and parsed again as its own JSON
                        // object before isCheck is taken from it.
                        JSONObject jsonObject = new JSONObject(response.optString("result"));
                        Log.i("1756","isCheck"+jsonObject.optString("isCheck"));
                        china.getUserInfo().setIsCheck(jsonObject.optString("isCheck"));
                        // Callbacks can arrive after the fragment has been detached, when
                        // getActivity() returns null; toasts are skipped in that case.
                        if(getActivity() != null){
                            // On success, the toast text is taken from the response's error field.
                            Toast.makeText(getActivity(),response.getString("error"),Toast.LENGTH_SHORT).show();
                        }
                    } else if(getActivity() != null){
                        Toast.makeText(getActivity(),"提交失败，请重新提交。",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(getActivity() != null){
                    Toast.makeText(getActivity(),"上传服务器异常,请重新上传。",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request code 1000 reads the camera path, and 10001 reads
        // the gallery Uri from data.
        if(resultCode == Activity.RESULT_OK){

            if(requestCode == 1000){//拍照取图片
                if(type == 1){
                    String path = PhotoUtils.currentTakePhotoPath;
                    id_view_path = PhotoUtils.processingPhotoResults(path,credit_view);
                    http_id = "file://"+id_view_path;
                }else if(type == 2){
                    String path = PhotoUtils.currentTakePhotoPath;
                    ids_view_path = PhotoUtils.processingPhotoResults(path,credit_view_ids);
                    http_ids = "file://"+ids_view_path;
                }
            }else if(requestCode == 10001){

                // A null data Intent is ignored without a message, while a null Uri shows a toast.
                if(data != null){
                    Uri uri = data.getData();

                    if(uri!=null){
                        if(type == 1){
                            id_view_path = PhotoUtils.HandleGalleryResults(uri,credit_view,getActivity());
                            http_id = "file://"+id_view_path;
                        }else if(type == 2){
                            ids_view_path = PhotoUtils.HandleGalleryResults(uri,credit_view_ids,getActivity());
                            http_ids = "file://"+ids_view_path;
                        }
                    }else{
                        Toast.makeText(getActivity(),"图片加载错误，请重新选择...",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    /**
     * Requests the stored verification record for the current user. Nothing is requested when
     * there is no user or the user id is blank.
     */
    private void initRealNameInfo(){
        ChinaAppliction chinaApp = (ChinaAppliction)getActivity().getApplication();
        UserMsgInfo u = chinaApp.getUserInfo();
        Log.i("1756", String.valueOf(u));
        if (u == null || u.getUserId().toString().trim().length() == 0) {
            return;
        }
        RequestParams param = new RequestParams();
        param.put("userid", u.getUserId().toString().trim());
        final String httpUrl = "/gooduserinter/findAutonym.do";
        AsynHttpTools.httpGetMethodByParams(httpUrl, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                throwable.printStackTrace();
                Log.i("1756", "请求失败...");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("1756","身份认证初始化获取信息"+s);
                // The text is parsed into RealNameBean with Gson. Each of the four isCheck
                // branches sets the status text and the button; any other value leaves the layout
                // as inflated.
                RealNameBean realNameBean = GsonUtil.jsonToBean(s,RealNameBean.class);
                if(realNameBean.isSuccess()){
                    // isCheck 1: shows the verified text with checkContent, fills both fields,
                    // loads both server images and keeps the button enabled.
                    if(realNameBean.getResult().getIsCheck() == 1){
                        upCheckBTN.setClickable(true);
                        upCheckBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
                        upCheckBTN.setText("提交审核");
                        auth_result.setText("已认证 "+realNameBean.getResult().getCheckContent());
                        realName.setText(realNameBean.getResult().getOname());
                        userIDCode.setText(realNameBean.getResult().getIdnumber());
                        // Server photo paths are prefixed with UrlConstants.IP, so tapping a
                        // preview and ImageLoader both use the same full URL.
                        http_id = UrlConstants.IP+realNameBean.getResult().getSfzzm();
                        http_ids = UrlConstants.IP+realNameBean.getResult().getSfzfm();

                        //加载图像
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzzm(),credit_view, ImageLoaderOptions.options);
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzfm(),credit_view_ids, ImageLoaderOptions.options);
                    }else if(realNameBean.getResult().getIsCheck() == 2){
                        auth_result.setText("未上传身份证信息，请及时认证。");
                        upCheckBTN.setClickable(true);
                        upCheckBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
                        upCheckBTN.setText("提交审核");
                    }else if(realNameBean.getResult().getIsCheck() == 0){
                        auth_result.setText("审核中");
                        upCheckBTN.setClickable(false);
                        upCheckBTN.setBackgroundResource(R.drawable.shape_button_bg_gray);
                        upCheckBTN.setText("审核中，等待审核完毕");
                        http_id = UrlConstants.IP+realNameBean.getResult().getSfzzm();
                        http_ids = UrlConstants.IP+realNameBean.getResult().getSfzfm();
                        realName.setText(realNameBean.getResult().getOname());
                        userIDCode.setText(realNameBean.getResult().getIdnumber());
                        //加载图像
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzzm(),credit_view, ImageLoaderOptions.options);
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzfm(),credit_view_ids, ImageLoaderOptions.options);
                    }else if(realNameBean.getResult().getIsCheck() == -1){
                        upCheckBTN.setClickable(true);
                        upCheckBTN.setText("提交审核");
                        upCheckBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
                        http_id = UrlConstants.IP+realNameBean.getResult().getSfzzm();
                        http_ids = UrlConstants.IP+realNameBean.getResult().getSfzfm();
                        auth_result.setText("认证失败，"+realNameBean.getResult().getCheckContent());
                        realName.setText(realNameBean.getResult().getOname());
                        userIDCode.setText(realNameBean.getResult().getIdnumber());

                        //加载图像
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzzm(),credit_view, ImageLoaderOptions.options);
                        ImageLoader.getInstance().displayImage(UrlConstants.IP+realNameBean.getResult().getSfzfm(),credit_view_ids, ImageLoaderOptions.options);
                    }
                }
            }
        });
    }
}
