/*
 * Uploads the user's head picture and fetches profile data: real-name verification details,
 * enterprise certification details and the user's photo. Each method starts an asynchronous
 * request and later posts a Message to the constructor's Handler, with a distinct what code for
 * HTTP success and for HTTP failure. These replies carry a success field compared against the
 * strings "true" and "false", plus an error field. The verification replies nest their data in a
 * qyresult object, which is taken out as a JSON string and then queried again field by field.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class ZUserDataPresenter {
	/**
	 * Sole receiver of every result Message; each callback and the missing-file branch send to it
	 * without checking for null.
	 */
	private Handler handler;

	public ZUserDataPresenter( Handler handler) {
		this.handler = handler;
	}

	/**
	 * 上传用户头像
	 * @param userid
	 * @param path
	 */
	public void UpLoadUserIMG(String userid,String path){
		File file =new File(path);
		// A request is made only for an existing file with length above zero; a missing or empty
		// file instead triggers the immediate empty message 10000 further down.
		if (file.exists()&&file.length()>0) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		try {
			// Adding a File to RequestParams makes this a multipart upload, with the part named
			// head_picure exactly as spelled.
			params.put("head_picure", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		AsynHttpTools.httpPostMethodByParams("/sysinter/upload_head_picture.do", params, new TextHttpResponseHandler("UTF-8"){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				Message msg = new Message();
				String success="";
				String error="";
				try {
					// error is read only when success is "false"; any other value leaves it empty.
					success=GsonUtil.getJsonValueByName(json, "success");
					if (success.equals("false")) {
						error=GsonUtil.getJsonValueByName(json, "error");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				Log.e("181","访问成功"+json );
				// Any HTTP success becomes what 106, so the screen must check the success string
				// to know whether the server accepted the picture.
				msg.what=106;
				Bundle bundle=new Bundle();
				bundle.putString("success", success);
				bundle.putString("error", error);
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String json,
					Throwable throwable) {
				
				Log.e("181","访问失败" +json );
				Message msg = new Message();
				// Transport failure gives 107 with an empty bundle.
				msg.what=107;
				Bundle bundle=new Bundle();
				
				msg.setData(bundle);
				handler.sendMessage(msg);
				}
		});
		}else {
			// Posted without a request or bundle when the file at path is unusable.
			handler.sendEmptyMessage(10000);
		
		}
	}
	
	
	/***
	 * 获取用户实名认证资料
	 * @param userid
	 */
	 public void getRealNameSeriously(String userid) {
	        RequestParams params = new RequestParams();
	        params.put("userid", userid);
	        // A GET with userid only; the reply's verification data sits under qyresult.
	        AsynHttpTools.httpGetMethodByParams("/gooduserinter/get_realname_authentication.do", params, new TextHttpResponseHandler("UTF-8") {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, String json) {
	                Message msg = new Message();
	                String success = "";
	                String error = "";
	                String car_user_realy_name="";
	                String car_user_realy_id="";
	                String car_user_realy_positiveidcard="";
	                String car_user_realy_negativeidentitycard="";
	              

	                try {
	                	success = GsonUtil.getJsonValueByName(json, "success");
	                    // On "true", the four card fields are read in order from the qyresult
	                    // string. If any lookup throws JSONException, the fields before it keep
	                    // their values and the later ones stay empty, yet the message is still
	                    // sent.
	                    if (success.equals("true")) {
	                        //实名认证资料
	                        
	                        String qyresultJSON=GsonUtil.getJsonValueByName(json, "qyresult");
	                        car_user_realy_name=GsonUtil.getJsonValueByName(qyresultJSON, "car_user_realy_name");
	                        car_user_realy_id=GsonUtil.getJsonValueByName(qyresultJSON, "car_user_realy_id");
	                        car_user_realy_positiveidcard=GsonUtil.getJsonValueByName(qyresultJSON, "car_user_realy_positiveidcard");
	                        car_user_realy_negativeidentitycard=GsonUtil.getJsonValueByName(qyresultJSON, "car_user_realy_negativeidentitycard");
	                        
	                         } else if (success.equals("false")) {
	                             error = GsonUtil.getJsonValueByName(json, "error");
	                    }

	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }

	                Log.e("181", "访问成功" + json);
	                // what 118 carries success, error and the four real-name fields, which stay
	                // empty unless success was "true".
	                msg.what = 118;
	                Bundle bundle = new Bundle();
	                bundle.putString("success", success);
	                bundle.putString("car_user_realy_name", car_user_realy_name);
	                bundle.putString("car_user_realy_id", car_user_realy_id);
	                bundle.putString("car_user_realy_positiveidcard", car_user_realy_positiveidcard);
	                bundle.putString("car_user_realy_negativeidentitycard", car_user_realy_negativeidentitycard);
	                bundle.putString("error", error);
	                msg.setData(bundle);
	                handler.sendMessage(msg);

	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

	                Log.e("181", "访问失败" + json);
	                Message msg = new Message();
	                // Failure code 119 with no data.
	                msg.what = 119;
	                Bundle bundle = new Bundle();

	                msg.setData(bundle);
	                handler.sendMessage(msg);
	            }
	        });
	    }
	
	
	/***
	 * 获取用户企业认证资料
	 * @param userid
	 */
	 public void getCompanySeriously(String userid) {
	        RequestParams params = new RequestParams();
	        params.put("userid", userid);
	        // Same pattern as the real-name request, but the certification data lives under
	        // different keys.
	        AsynHttpTools.httpGetMethodByParams("/gooduserinter/get_enterprise_certification.do", params, new TextHttpResponseHandler("UTF-8") {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, String json) {
	                Message msg = new Message();
	                String success = "";
	                String error = "";
	                String user_id="";
	                String business_icense="";
	                String company_name ="";
	              

	                try {
	                	success = GsonUtil.getJsonValueByName(json, "success");
	                    // Reads user_id, business_icense and company_name from qyresult only when
	                    // success is "true"; on "false" only error is filled.
	                    if (success.equals("true")) {

	                         //企业认证资料
	                        
	                        String qyresultJSON=GsonUtil.getJsonValueByName(json, "qyresult");
	                        user_id=GsonUtil.getJsonValueByName(qyresultJSON, "user_id");
	                        business_icense=GsonUtil.getJsonValueByName(qyresultJSON, "business_icense");
	                        company_name=GsonUtil.getJsonValueByName(qyresultJSON, "company_name");
	                        
	                         } else if (success.equals("false")) {
	                             error = GsonUtil.getJsonValueByName(json, "error");
	                    }

	                } catch (JSONException e) {
	                    e.printStackTrace();

	                }

	                Log.e("181", "访问成功" + json);
	                // what 120 is posted for any HTTP success, whatever the server's success flag
	                // says.
	                msg.what = 120;
	                Bundle bundle = new Bundle();
	               
	                 bundle.putString("success", success);
	                 bundle.putString("user_id", user_id);
	                 bundle.putString("business_icense", business_icense);
	                 bundle.putString("company_name", company_name);
	                bundle.putString("error", error);
	                msg.setData(bundle);
	                handler.sendMessage(msg);

	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

	                Log.e("181", "访问失败" + json);
	                Message msg = new Message();
	                // Failure code 121 with no data.
	                msg.what = 121;
	                Bundle bundle = new Bundle();

	                msg.setData(bundle);
	                handler.sendMessage(msg);
	            }
	        });
	    }
	/**
	 * 获取头部信息，用户头像
	 * @param userid
	 */
	public void getUserImage(String userid) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		AsynHttpTools.httpGetMethodByParams("/sysinter/user_photo.do", params, new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				Message msg = new Message();
				String tphoto = "";
				String success = "";
				String error = "";
				try {
					success = GsonUtil.getJsonValueByName(json, "success");
					// tphoto is read only on "true" and stays empty otherwise, so check success
					// before using it.
					if (success.equals("true")) {
						tphoto = GsonUtil.getJsonValueByName(json, "tphoto");

					} else if (success.equals("false")) {
						error = GsonUtil.getJsonValueByName(json, "error");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("181", "访问成功" + json);
				// Photo results use 168 for any HTTP success and 169 for transport failure.
				msg.what = 168;
				Bundle bundle = new Bundle();
				bundle.putString("success", success);
				bundle.putString("tphoto", tphoto);
				bundle.putString("error", error);
				msg.setData(bundle);
				handler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

				Log.e("181", "访问失败" + json);
				Message msg = new Message();
				msg.what = 169;
				Bundle bundle = new Bundle();

				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

}
