/*
 * Sends the account requests (SMS code, registration, password login and SMS-code login) through
 * AsynHttpTools, and reports each outcome to the caller by posting a Message to the Handler given
 * at construction. Each method builds RequestParams, picks an endpoint and attaches a text
 * response handler that reads the "result" field with GsonUtil. The handler then packs the result,
 * any failure text and, on success, a UserMsgInfo into the Message's Bundle. The what codes come
 * in pairs: 100/101 for the SMS code, 102/103 for registration, and 104/105 for both login paths,
 * so the receiver cannot tell the two logins apart by what alone.
 */
package org.simple.cylavex.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.PublicUtil;

/**
 * 登录注册请求类
 */
public class ZLoginPresenter {
	
	/**
	 * Receives every result Message; it must be non-null, since each success and failure callback
	 * calls sendMessage on it.
	 */
	private Handler handler;
	
	public ZLoginPresenter(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 发送获取短信验证码请求
	 * @param moblie
	 */
	public void getTestCode(String moblie){
		// Sent as a GET carrying only the mobile number, unlike the other three requests, which
		// are POSTs.
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", moblie);
		AsynHttpTools.httpGetMethodByParams("/sysinter/getRegCode.do", requestParams, new TextHttpResponseHandler("UTF-8") {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg=new Message();
				
				// reg_code holds the raw "result" value and info is filled only when that value is
				// "fail"; if parsing throws, both keep whatever was assigned before the exception,
				// e.g. reg_code "" when "result" itself can't be read.
				String reg_code = "", info = "";
				try {
					reg_code = GsonUtil.getJsonValueByName(responseString, "result");
					if(reg_code.equals("success")){
						
					}else if (reg_code.equals("fail")) {
						info = GsonUtil.getJsonValueByName(responseString, "info");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("181", "访问成功" + responseString);
				
				// what 100 only means the HTTP call completed, so the receiver must check reg_code
				// to know whether the code was actually issued.
				msg.what=100;
				Bundle b=new Bundle();
				b.putString("reg_code", reg_code);
				b.putString("info", info);
				msg.setData(b);
				handler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("181", "访问失败" + responseString);
				Message msg=new Message();
				// what 101 marks a transport or HTTP failure and carries an empty Bundle, so
				// reading reg_code or info on the receiving side yields null.
				msg.what=101;
				Bundle b=new Bundle();
				msg.setData(b);
				handler.sendMessage(msg);
			}
			
		});
	}
	
	/**
	 * 用户注册请求类
	 * @param reg_code 验证码
	 * @param mobile 用户手机号
	 * @param pwd 用户输入密码
	 * @param type 用户类型
	 * @param tj 介绍人信息
	 * @param rename 介绍人姓名
	 */
	public void setRegisterUser(String reg_code, String mobile, String pwd, String type, String tj, String rename){
		RequestParams requestParams = new RequestParams();
		requestParams.put("reg_code", reg_code);
		requestParams.put("mobile", mobile);
		requestParams.put("pwd", pwd);
		requestParams.put("type", type);
		requestParams.put("tj", tj);
		// rename is added through PublicUtil.ParamsS rather than put directly, unlike the other
		// fields.
		PublicUtil.ParamsS(requestParams, "rename", rename);
		AsynHttpTools.httpPostMethodByParams("/sysinter/regUser.do", requestParams, new TextHttpResponseHandler("UTF-8") {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg=new Message();
				
				String result = "";
				// mobile and userid are never reassigned in this callback, so the Bundle always
				// carries "" for them; user data arrives only through the serialized UserMsgInfo.
				String mobile = "";
				String userid = "";//用户 ID
				String failReason = "";//注册失败的原因
				UserMsgInfo user = null;
	            
				try {
					result = GsonUtil.getJsonValueByName(responseString, "result");
					if(result.equals("success")){  //如果结果为success  就得到json里name 为user的内容
						String userJSON = GsonUtil.getJsonValueByName(responseString, "user");
						user = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);
						
					}else if (result.equals("fail")) {
						failReason = GsonUtil.getJsonValueByName(responseString, "info");
						
					}else {
						// Any result other than success or fail is reported as no response, e.g.
						// "error" gives failReason "服务器未响应" while result stays "error".
						failReason = "服务器未响应";
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error is turned into result "fail", so the receiver's normal failure
					// branch handles it and shows failReason.
					result = "fail";
					failReason = "服务器未响应";
				}
				Log.e("181", "访问成功");
				
				msg.what=102;
				Bundle b=new Bundle();
				b.putString("result", result);
				b.putString("mobile", mobile);
				b.putString("userid", userid);
				// user stays null unless result was "success".
				b.putSerializable("user", user);
				b.putString("failReason", failReason);
				msg.setData(b);
				handler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("181", "访问失败" + responseString);
				Message msg=new Message();
				msg.what=103;
				Bundle b=new Bundle();
				msg.setData(b);
				handler.sendMessage(msg);
			}
			
		});
	}
	
	/**
	 * 用户登录请求类
	 * @param mobile 用户名
	 * @param pwd 用户密码
	 */
	public void setLoginUser(String mobile, String pwd){
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("pwd", pwd);
		// The user type is fixed at "4" for both the password and the SMS-code login requests.
		requestParams.put("usertype", "4");
		AsynHttpTools.httpPostMethodByParams("/sysinter/userLogin.do", requestParams, new TextHttpResponseHandler("UTF-8") {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg=new Message();
				
				String result = "";
				String mobile = "";
				String userid = "";//用户 ID
				String failReason = "";//登录失败的原因
				UserMsgInfo user = null;  //这里封装的对象
	            
				try {
					result = GsonUtil.getJsonValueByName(responseString, "result");
					if(result.equals("success")){  //如果结果为success  就得到json里name 为user的内容
						String userJSON = GsonUtil.getJsonValueByName(responseString, "user");
						user = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);  //然后 转换成bean对象 user
						
					}else if (result.equals("fail")) {  //如果返回结果是失败 。。
						failReason = GsonUtil.getJsonValueByName(responseString, "info");
						
					}else {
						failReason = "服务器未响应";
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					result = "fail";
					failReason = "服务器未响应";
				}
				Log.e("181", "访问成功");
				
				msg.what=104;
				Bundle b=new Bundle();
				b.putString("result", result);
				b.putString("mobile", mobile);
				b.putString("userid", userid);
				b.putSerializable("user", user);
				b.putString("failReason", failReason);
				msg.setData(b);
				handler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("181", "访问失败" + responseString);
				Message msg=new Message();
				msg.what=105;
				Bundle b=new Bundle();
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}
	
	
	/**
	 * 手机验证码登录
	 * @param mobile
	 * @param mobileCode
	 */
	public void setMoblieLoginUser(String mobile, String mobileCode){
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("mobileCode", mobileCode);
		requestParams.put("usertype", "4");
		// SMS-code login posts mobileCode to its own endpoint but parses the reply the same way as
		// setLoginUser.
		AsynHttpTools.httpPostMethodByParams("/sysinter/userLogin2.do", requestParams, new TextHttpResponseHandler("UTF-8") {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg=new Message();
				
				String result = "";
				String userid = "";//用户 ID
				String failReason = "";//登录失败的原因
				UserMsgInfo user = null;  //这里封装的对象
	            
				try {
					result = GsonUtil.getJsonValueByName(responseString, "result");
					if(result.equals("success")){  //如果结果为success  就得到json里name 为user的内容
						String userJSON = GsonUtil.getJsonValueByName(responseString, "user");
						user = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);  //然后 转换成bean对象 user
						
					}else if (result.equals("fail")) {  //如果返回结果是失败 。。
						failReason = GsonUtil.getJsonValueByName(responseString, "info");
						
					}else {
						failReason = "服务器未响应";
					}
					
				} catch (JSONException e) {
					// Unlike setLoginUser, a JSONException here leaves result as already read
					// (possibly "") and failReason as "", instead of forcing "fail".
					e.printStackTrace();
				}
				Log.e("181", "访问成功");
				
				// Reuses what 104, and 105 on failure, so one Handler branch serves both login
				// methods; this Bundle carries no "mobile" key.
				msg.what=104;
				Bundle b=new Bundle();
				b.putString("result", result);
				b.putString("userid", userid);
				b.putSerializable("user", user);
				b.putString("failReason", failReason);
				msg.setData(b);
				handler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("181", "访问失败" + responseString);
				Message msg=new Message();
				msg.what=105;
				Bundle b=new Bundle();
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}
	
}
