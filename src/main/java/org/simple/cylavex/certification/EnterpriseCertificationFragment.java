package org.simple.cylavex.certification;

import org.simple.cylavex.util.UrlConstants;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.PhotoUtils;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.zjlo.R;

public class EnterpriseCertificationFragment extends Fragment implements
		View.OnClickListener {

	private ImageView businesslicense;

	private ImageView businesslicense_view;

	/**
	 * Local file path of the license photo to upload; it stays empty until a camera or gallery
	 * result is handled, and then no license part is sent.
	 */
	private String business_Image = "";

	private String http_business_image = "";

	private Button upCompanyBTN;

	private EditText companyeName;

	private TextView auth_result;
	
	/**
	 * Photo-source dialog, kept so that the camera and gallery cases can close it before starting
	 * the pick.
	 */
	private Dialog dialog = null;
	
	/**
	 * Opened when a submission starts and cancelled in that request's onFinish, so it closes on
	 * success and on failure.
	 */
	private ProgressDialog progressDialog = null;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.enterprisecertification_layout,
				container, false);
		init(root);
		// Runs after init because the lookup callback writes into the views that init binds.
		initCompayInfo();
		return root;
	}

	private void init(View root) {
		businesslicense = (ImageView) root.findViewById(R.id.businesslicense);
		businesslicense_view = (ImageView) root
				.findViewById(R.id.businesslicense_view);
		businesslicense_view.setOnClickListener(this);
		businesslicense.setOnClickListener(this);

		upCompanyBTN = (Button) root.findViewById(R.id.upCompanyBTN);
		upCompanyBTN.setOnClickListener(this);
		companyeName = (EditText) root.findViewById(R.id.companyeName);

		auth_result = (TextView) root.findViewById(R.id.auth_result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businesslicense:
			// This fragment is passed as the dialog's click listener, which is why the cemara and
			// choose_photos ids are also handled in this switch.
			dialog = SimpleDialogUtil.choicePhotoDialog(getActivity(),this);
			break;
		case R.id.businesslicense_view:
			Intent intent = new Intent();
			intent.setClass(getActivity(), TouchImageView.class);
			intent.putExtra("imgUrl", http_business_image);
			startActivity(intent);
			break;
		case R.id.upCompanyBTN:
			// A blank or whitespace-only name sets an error on the field and sends nothing.
			if (companyeName.getText().toString().trim().length() == 0) {
				companyeName.setError("企业名称，不能为空？？？");
				break;
			}

			progressDialog = ProgressDialog.show(getActivity(), "",
					"正在上传数据..", false);
			RequestParams params = new RequestParams();
			params.put("userid", ((ChinaAppliction) getActivity().getApplication())
					.getUserInfo().getUserId().toString().trim());
			params.put("company", companyeName.getText().toString().trim());
			File license_file;
			try {
				// If opening the file throws FileNotFoundException, the trace is printed and the
				// request is still sent with only the user id and company.
				if (business_Image.toString().trim().length() != 0) {
					license_file = new File(business_Image);
					params.put("license", license_file);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			submitCompay(params, "/gooduserinter/saveEnterprise.do");
			break;
		case R.id.cemara:
			if (dialog != null) {
				dialog.cancel();
			}
			PhotoUtils.takePhotoToPath(getActivity());
			break;
		case R.id.choose_photos:
			if (dialog != null) {
				dialog.cancel();
			}
			PhotoUtils.choosePhotos(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the given params to the given path. On a success flag it copies the returned company
	 * value into the application's user info and toasts the reply's "error" text.
	 */
	public void submitCompay(RequestParams parmas, String url) {
		final ChinaAppliction china = (ChinaAppliction) getActivity().getApplication();
		AsynHttpTools.httpPostMethodByParams(url, parmas,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						try {
							if (response.getBoolean("success")) {
								// "result" is read with optString and parsed again, so this step
								// works whether the server sends it as a nested object or as a
								// JSON string.
								JSONObject jo = new JSONObject(response
										.optString("result"));
								china.getUserInfo().setCompany(
										jo.optString("company"));
								// The reply can arrive after the fragment has left its activity,
								// and then getActivity() returns null, so the toast is skipped.
								if (getActivity() != null) {
									Toast.makeText(
											getActivity(),
											response.getString("error"),
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						throwable.printStackTrace();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (progressDialog != null) {
							progressDialog.cancel();
						}
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("1756", "执行fragment..");
		if (resultCode == getActivity().RESULT_OK) {
			// 拍照
			if (requestCode == 1000) {
				final ProgressDialog progressDialog = ProgressDialog.show(
						getActivity(), "", "请稍后,正在处理图片...", true);
				String path = PhotoUtils.currentTakePhotoPath;
				Log.i("1756", "路径" + path);
				business_Image = PhotoUtils.processingPhotoResults(path,
						businesslicense_view);
				http_business_image = "file://" + business_Image;
				progressDialog.dismiss();
			}
			// 图库选择
			else if (requestCode == 10001) {
				final ProgressDialog progressDialog = ProgressDialog.show(
						getActivity(), "", "请稍后,正在处理图片...", true);

				// A gallery result without data or without a URI keeps the previous image and
				// path.
				if (data != null) {
					Uri newUri = data.getData();
					if (newUri != null) {
						business_Image = PhotoUtils.HandleGalleryResults(
								newUri, businesslicense_view, getActivity());
						http_business_image = "file://" + business_Image;
					}
				}

				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Asks the server for the user's current enterprise record and sets the screen from its
	 * "company" status. A missing field throws JSONException, which is printed, and the switch
	 * stops there, so views already set keep their values.
	 */
	private void initCompayInfo() {
		ChinaAppliction chinaAppliction = (ChinaAppliction) getActivity().getApplication();
		RequestParams params = new RequestParams();
		params.put("userid", chinaAppliction.getUserInfo().getUserId()
				.toString().trim());
		AsynHttpTools.httpPostMethodByParams(
				"/gooduserinter/findEnterprise.do", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("1756", "企业信息"+response.toString());
						try {
							if (response.getBoolean("success")) {
								JSONObject obj = response.getJSONObject("result");
								//企业信息是否认证((1:已通过 0:待审核  -1:审核失败))	
								switch (obj.getInt("company")) {
								case -1:
									auth_result.setText("认证失败"+obj.getString("companyContent"));
									upCompanyBTN.setText("提交审核");
									// Rejected (-1): the reason is appended to the status, and the
									// stored license is shown so it can be resubmitted.
									http_business_image = UrlConstants.IP+obj.getString("license");
									upCompanyBTN.setClickable(true);
									upCompanyBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
									companyeName.setText(obj.getString("coname"));
									ImageLoader.getInstance().displayImage(
											UrlConstants.IP+obj.getString("license"),
											businesslicense_view,
											ImageLoaderOptions.options);
									break;
								case 0:
									auth_result.setText("企业信息待审核");
									upCompanyBTN.setText("待审核，请等待审核完毕");
									// While the record is pending (0), the button is made
									// unclickable and grey, so no new submission can start.
									upCompanyBTN.setClickable(false);
									upCompanyBTN.setBackgroundResource(R.drawable.shape_button_bg_gray);
									companyeName.setText(obj.getString("coname"));
									http_business_image = UrlConstants.IP+obj.getString("license");
									Log.i("1756","企业营业执照："+UrlConstants.IP+obj.getString("license"));
									ImageLoader.getInstance().displayImage(
											UrlConstants.IP+obj.getString("license"),
											businesslicense_view,
											ImageLoaderOptions.options);
									break;
								case 1://已完成认证
									auth_result.setText("已认证");
									upCompanyBTN.setText("提交审核");
									upCompanyBTN.setClickable(true);
									upCompanyBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
									http_business_image = UrlConstants.IP+obj.getString("license");
									companyeName.setText(obj.getString("coname"));
									ImageLoader.getInstance().displayImage(
											UrlConstants.IP+obj.getString("license"),
											businesslicense_view,
											ImageLoaderOptions.options);
									break;
								// Status 2 only sets the text and the button; the name field, the
								// image and http_business_image are left as they were.
								case 2:
									//未上传企业信息
									auth_result.setText("未上传企业信息");
									upCompanyBTN.setText("提交审核");
									upCompanyBTN.setClickable(true);
									upCompanyBTN.setBackgroundResource(R.drawable.shape_button_bg_orange);
									break;
								default:
									break;
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						throwable.printStackTrace();
						// Unlike a failed submission, a failed lookup also shows a toast, guarded
						// against a detached fragment.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "上传服务器异常，请重新尝试。",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
}
