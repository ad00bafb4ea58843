/*
 * Receives the push service's broadcasts and, when the user taps a notification, reads its JSON
 * payload and opens the screen that the payload's type selects. onReceive stores the context and
 * the application object in fields, and getData and the handler read them later, so onReceive must
 * run first. If no user is in memory at tap time, routing is deferred: PublicUtil.discernUser is
 * given the handler, and the handler routes the saved payload once it gets a result message.
 * getData parses type and ids, checks the payload's userid against the current user, and starts an
 * activity with FLAG_ACTIVITY_NEW_TASK because a receiver context has no task of its own.
 */
package org.simple.cylavex.receive;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.EvaluatedRecordInfoActivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.usedcars.YTwoCarActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.PublicUtil;

/**
 * 极光推送，自定义的广播接收器
 */
public class JPushRevice extends BroadcastReceiver {
	/**
	 * Application object, cast in onReceive; it holds the logged-in user that getData and the
	 * handler read and set.
	 */
	private ChinaAppliction china;
	private ProgressDialog Pdialog;
	/**
	 * Context from the latest onReceive; the handler and getData start activities and write
	 * preferences through it.
	 */
	private Context context;
	private String id;
	/**
	 * Handles the result of PublicUtil.discernUser; the message data is expected to carry a
	 * "result" key of "success" or "fail".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// On success the returned user goes into the application, and its phone is saved as
			// the username and registered as the push alias.
			if (bundle.get("result").equals("success")) {
				UserMsgInfo ueserInfo = (UserMsgInfo) bundle.get("user");
				china.setUserInfo(ueserInfo);
				PreferencesUtils.putString(context, "username", china.getUserInfo().getUserPhone() );
	            JPushInterface.setAlias(context, china.getUserInfo().getUserPhone() , new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
						// Runs for every alias result, whatever code i reports.
						JPushInterface.init(context);
					}
				});
			} else if (bundle.get("result").equals("fail")) {
				//清空用户名和密码信息
				PreferencesUtils.putString(context, "username", "");
				PreferencesUtils.putString(context, "password", "");
				Log.e("1756","极光推送----PublicUtil"+"fail");
			}
			// Both outcomes then route the payload saved in onReceive; after "fail" the user is
			// still null, so getData's null-user clause lets the payload through.
			getData(extras);
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		china=(ChinaAppliction) context.getApplicationContext();
		Bundle bundle = intent.getExtras();
		Log.d("1756", "onReceive - " + intent.getAction());
			if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
					.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE,false);
				// On reconnect, an empty saved username or mobileCode means no usable login, so
				// the app's logout path is run.
				if(connected){
					String mobile=PreferencesUtils.getString(context, "username");
					String mobileCode =PreferencesUtils.getString(context, "mobileCode");
					if(mobile.equals("")||mobileCode.equals("")){
						PublicUtil.Cancellation(context);
					}
				}
				Log.e("1756", "[MyReceiver]" + intent.getAction()
						+ " connected:" + connected);
			} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
					.getAction())) {
				String registration_id = intent.getExtras().getString(
						JPushInterface.EXTRA_REGISTRATION_ID);
				Log.i("1756", "激光推送注册ID" + registration_id);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
					.getAction())) {
				Log.e("181","收到了自定义消息。消息内容是：" + JPushInterface.EXTRA_MESSAGE);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
						Log.e("181","收到了通知"+intent.getAction().toString());
						System.out.println("收到了通知"+intent.getAction().toString());
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
					.getAction())) {

				System.out.println("用户点击打开了通知");
				Bundle b1 = intent.getExtras();
				String t1 = b1.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

				Bundle b2 = intent.getExtras();
				String t2 = b2.getString(JPushInterface.EXTRA_ALERT);

				
				Bundle b3 = intent.getExtras();
				// Kept in the field so the handler can still route it after the asynchronous user
				// lookup.
				extras = b3.getString(JPushInterface.EXTRA_EXTRA);
				Log.e("181", "极光推送----"+extras);
				
				// With no user loaded, routing waits for the handler instead of running here.
				if(china.getUserInfo()==null){
					PublicUtil.discernUser(context, handler);
					Log.e("1756", "极光推送----"+"PublicUtil");
				}else{
					getData(extras);
				}
			} else {
				Log.d("1756", "Unhandled intent - " + intent.getAction());
			}
		}

	/**
	 * Fields hold the last parsed payload and are overwritten on every getData call.
	 */
	String extras="";
	String type="";
	String oldcarId="";
	String gtype="";
	String goodid="";
	String userid="";
	String orderid="";
	/**
	 * Malformed JSON throws JSONException, which is printed, and nothing is opened; optString
	 * yields "" for absent keys.
	 */
	public void getData(String extras){
		try {
		JSONObject jsonObject = new JSONObject(extras);
		
			type = jsonObject.optString("type");
			goodid = jsonObject.optString("goodid");
			gtype = jsonObject.optString("gtype");
			userid = jsonObject.optString("userid");
			orderid = jsonObject.optString("orderid");
			// Example: payload userid "12" with current user "12" routes; userid "" routes for
			// anyone; current user "13" only logs.
			if(userid.equals("")||china.getUserInfo()==null||userid.equals(china.getUserInfo().getUserId())){

	Log.e("1756", type);
	oldcarId=jsonObject.optString("oldcarId");
		// oldcarId must be a decimal integer; an empty or non-numeric value throws
		// NumberFormatException, which the JSONException catch does not cover.
		if(type.equals("2004")){
			Intent Various_jump=new Intent();
			Various_jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Various_jump.setClass(context, EvaluatedRecordInfoActivity.class);
			Various_jump.putExtra("type", type);
			Various_jump.putExtra("id", Integer.valueOf(oldcarId));
			Various_jump.putExtra("pgstatus", "1");
			context.startActivity(Various_jump);
		}else if(type.equals("2003")||type.equals("2002")||type.equals("2001")){
			Intent Various_jump=new Intent();
			Various_jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Various_jump.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Various_jump.setClass(context, MyOrderCarGoodsActivity.class);
			Various_jump.putExtra("type", type);
			if(type.equals("2001")){
				Various_jump.putExtra("goodid", goodid);
				Various_jump.putExtra("gtype", gtype);
			}
			if(type.equals("2003")){
				Various_jump.putExtra("oid", orderid);
				Various_jump.putExtra("gtype", gtype);
			}
				Log.e("1756", goodid+"goodid"+gtype+"goodid"+orderid+"orderid");
			context.startActivity(Various_jump);
	
		}else if(type.equals("2005")){
			Intent Various_jump=new Intent();
			Various_jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Various_jump.setClass(context, CarDetailActivity.class);
			ChinaAppliction china=(ChinaAppliction) context.getApplicationContext();
			// Type 2005 opens only for a logged-in user and otherwise returns silently, even
			// though the check above let a null user through.
			if(china.getUserInfo()==null){
				return;
			}
			Log.e("1756", "jsonObject.optString(carid"+jsonObject.optString("carid")+"userid"+jsonObject.optString("userid"));
			
			Various_jump.putExtra("car_line_id",jsonObject.optString("carid"));
			Various_jump.putExtra("userid",jsonObject.optString("userid"));
			Various_jump.putExtra("type",type);
			Various_jump.putExtra("goodsType",jsonObject.optString("goodsType"));
			context.startActivity(Various_jump);
	
		}else if(type.equals("1004")){
			Intent Various_jump=new Intent();
			Various_jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Various_jump.setClass(context, YTwoCarActivity.class);
			Various_jump.putExtra("jPushIntent", type);
			context.startActivity(Various_jump);
		}
	
	
	Log.e("181", "极光推送----"+jsonObject);
			}else{
				// Reached only with a non-null user whose id differs from a non-empty payload
				// userid.
				Log.e("1756", "userid"+userid+"|"+china.getUserInfo().getUserId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
