/*
 * Invites other people to the app, either by sharing a web page card through the Weibo or WeChat
 * SDKs or by sending an SMS to a typed phone number. onCreate must run first: it registers both
 * SDKs, reads the logged-in user id from the application object, wires the click listeners and
 * registers the receiver for SMS sent status. The phone invitation hands the number to
 * FeedBackPresenter, which holds this activity's handler, and then sends the text itself. Weibo
 * results return through onNewIntent to onResponse. A picture-source dialog chains UploadPhotoUtil
 * calls through onActivityResult, from choosing or taking a photo to zooming and then cropping
 * into weixinimage.
 */
package org.simple.cylavex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.presenter.FeedBackPresenter;
import org.simple.cylavex.util.Constants;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.zjlo.R;

public class YYaoqinghaoyou extends SimpleActivity implements IWeiboHandler.Response,
		View.OnClickListener {

	ImageView ll_back;
	private IWeiboShareAPI mWeiboShareAPI;
	LinearLayout xinlangLayout;
	LinearLayout weixinlayout;
	LinearLayout pengyouquanLayout;
	private static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * The SMS text is message, then the logged-in user's real name, then messageLast, joined in
	 * onClick.
	 */
	private static final String message = "【一起物流】欢迎您！";
	private static final String messageLast = "邀请您加入一起物流平台，一起物流为车主找货。货主找车，提供信息，二手车买卖等海量信息。请点击登录http://www.logistics-app.example官网下载或到各大应用市场搜索“一起物流”下载并有积分礼品相送。";
	private IWXAPI api;
	Dialog dialog;
	private ChinaAppliction china;
	private String userid;
	FeedBackPresenter feedBackPresenter;
	ImageView xiangji;
	boolean isopen;
	ImageView weixinimage;
	Oauth2AccessToken oauth2AccessToken;
	private Button pushFriend;
	private EditText callNum;
	private ProgressDialog Pdialogss;


	/**
	 * Built on the thread that creates the activity, so each case below can touch views and
	 * dismiss dialogs directly; it is passed to FeedBackPresenter in onCreate, and replies tagged
	 * 2006 or 2007 are handled here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2006:
				if(Pdialogss!=null){
					Pdialogss.dismiss();
				}
				Bundle bundle = msg.getData();
				// bundle.get returns an Object, so these branches match only when "success" holds
				// the String "true" or "false"; a Boolean or a missing key falls through to the
				// no-response toast.
				if ("true".equals(bundle.get("success"))) {
					ToastUtil.showToastShort("邀请成功！", YYaoqinghaoyou.this);
					finish();
				}else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastShort(bundle.get("error").toString(),
							YYaoqinghaoyou.this);
				}else {
					ToastUtil.showToastShort("服务器未作出任何回应！", YYaoqinghaoyou.this);
				}
				break;
			case 2007:
				if(Pdialogss!=null){
					Pdialogss.dismiss();
				}
				ToastUtil.showToastShort("请求服务器失败！", YYaoqinghaoyou.this);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The same action string is used for the PendingIntent and for the receiver's filter, so the
	 * two are paired only while these stay equal.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	PendingIntent sentPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_yaoqinghaoyou);

		// The same app id is used both to create the API object and to register it; wechatShare
		// relies on this registration.
		api = WXAPIFactory.createWXAPI(this, Constants.wetCatAppId);
		// 将应用的appId注册到微信

		api.registerApp(Constants.wetCatAppId);

		china = (ChinaAppliction) getApplication();

		// userid stays null when nobody is logged in; onClick checks getUserInfo again before
		// sending an invitation.
		if (china.getUserInfo() != null) {
			userid = china.getUserInfo().getUserId();
		}

		feedBackPresenter = new FeedBackPresenter(handler);
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		callNum=(EditText)findViewById(R.id.callNum);
		// 微博分享集成
		mWeiboShareAPI = WeiboShareSDK
				.createWeiboAPI(YYaoqinghaoyou.this, Constants.WEIBOAPPID);
		// 注册第三方应用
		mWeiboShareAPI.registerApp();

		// The launching intent goes to the Weibo SDK only when the activity is recreated from
		// saved state; later replies from the Weibo client arrive through onNewIntent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

		xinlangLayout = (LinearLayout) findViewById(R.id.xinlangweibo);
		pushFriend=(Button) findViewById(R.id.pushFriend);
		pushFriend.setOnClickListener(this);
		
		xinlangLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!mWeiboShareAPI.isWeiboAppInstalled()) {
					Toast.makeText(YYaoqinghaoyou.this, "您没有安装新浪微博客户端,无法分享",
							Toast.LENGTH_SHORT).show();
				} else {
					sendWeiBoMessage();
				}

			}
		});

		// 微信分享集成

		weixinlayout = (LinearLayout) findViewById(R.id.weixin);

		weixinlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Flag 0 targets a WeChat chat, while 182 passes 1 for moments; see the scene
				// mapping in wechatShare.
				wechatShare(0);
			}
		});

		pengyouquanLayout = (LinearLayout) findViewById(R.id.weixinpengyouquan);

		pengyouquanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wechatShare(1);
			}
		});
		
		
		sendReceiver();
	}
	/**
	 * 注册短信状态广播
	 */
	public void sendReceiver(){
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 and flags 0 are used, so calling this again returns a PendingIntent for
		// the same action.
		sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
		// register the receiver
		registerReceiver(new BroadcastReceiver() {

			public void onReceive(Context _context, Intent _intent) {
				// Only RESULT_OK shows a toast; every other result code is ignored.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(YYaoqinghaoyou.this, "短信发送成功", Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));
	}
	/**
	 * 发短信
	 */
	public void sendSMS(String phoneNumber, String msg) {
		SmsManager sm = SmsManager.getDefault();

		// Text longer than 70 characters is split with divideMessage and sent as a multipart
		// message, since 70 is the single-part limit for UCS-2 text such as Chinese. The
		// invitation built in onClick is always longer than 70 characters because messageLast
		// alone exceeds that, so it always takes this path.
		if (msg.length() > 70) {
			ArrayList<String> contents = sm.divideMessage(msg);
			sm.sendMultipartTextMessage(phoneNumber, null, contents, null, null);
		} else {
			sm.sendTextMessage(phoneNumber, null, msg, null, null);
		}
		Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();
		// The screen closes straight after handing the text to SmsManager.
		finish();  // 发送完短信返回上一页面  
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
		// nothing.
		switch (baseResponse.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 处理拍照、相册选择与裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("第一层+++++++++++");
		// RESULT_OK is -1, so cancelled or failed picker results skip all three branches.
		if (resultCode == RESULT_OK) {// 等于-1
			System.out.println("第2层+++++++++++");
			System.out.println(requestCode + "");
			// Request code 0 zooms the URI returned in data, code 1 zooms the file at
			// UploadPhotoUtil.path, and code 2 takes the crop result.
			if (requestCode == 0) {
				System.out.println("第3层+++++++++++");
				UploadPhotoUtil.photoZoom(data.getData(), this);
			}
			// 从指定文件夹获取
			if (requestCode == 1) {
				System.out.println("第4层+++++++++++");
				System.out.println(UploadPhotoUtil.path + "自定义");
				Uri uri = Uri.fromFile(new File(UploadPhotoUtil.path));
				System.out.println(uri + "1");
				UploadPhotoUtil.photoZoom(Uri.fromFile(new File(UploadPhotoUtil.path)),
						YYaoqinghaoyou.this);
			}
			// 判断是否点击了一次
			if (requestCode == 2) {
				System.out.println("第5层+++++++++++");
				// The crop is applied only while isopen is true, and isopen is reset afterwards,
				// so one flag setting accepts one crop result.
				if (isopen == true) {
					UploadPhotoUtil.imageCropResult(data, weixinimage);
					isopen = false;
				}
			}
		}

	}


	// 微博内容
	private void sendWeiBoMessage() {
		// 初始化一个WeiboMessage对象
		// 用于封装需要发送的消息
		WeiboMessage weiboMessage = new WeiboMessage();

		// 创建网页消息对象
		WebpageObject mediaObject = new WebpageObject();
		// 设置网页标识
		mediaObject.identify = Utility.generateGUID();
		// 设置网页标题
		mediaObject.title = Constants.title;
		// 设置默认文本
		mediaObject.defaultText = "1756物流";
		// 设置网页的描述
		mediaObject.description = Constants.Content;
		// 设置网页的缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				Constants.logo);
		// The thumbnail is decoded from the Constants.logo drawable on every share, and 393
		// decodes the same resource for WeChat.
		mediaObject.setThumbImage(bitmap);
		// 设置网页地址
		mediaObject.actionUrl = Constants.webpageURL;

		// 用 mediaObject 对象初始化一个 WeiboMessage实例。
		weiboMessage.mediaObject = mediaObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求。
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(YYaoqinghaoyou.this, request);
	}
	
	

	/**
	 * dialog must be created here before the camera or album rows are clicked, because onClick
	 * dismisses this field after starting the chosen action.
	 */
	public void MyDialog() {
		dialog = new Dialog(YYaoqinghaoyou.this);

		View view1 = LayoutInflater.from(YYaoqinghaoyou.this).inflate(
				R.layout.y_dialogrenzheng, null);

		LinearLayout renzhengcamera = (LinearLayout) view1
				.findViewById(R.id.renzhengcamera);
		renzhengcamera.setOnClickListener(this);

		LinearLayout renzhengphoto = (LinearLayout) view1.findViewById(R.id.renzhengphoto);
		renzhengphoto.setOnClickListener(this);

		dialog.setTitle("图片来源");
		dialog.setContentView(view1);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			finish();
			break;
		// 照相机
		case R.id.renzhengcamera:
			UploadPhotoUtil.takePhotoToPath(YYaoqinghaoyou.this);
			dialog.dismiss();
			break;
		// 相册
		case R.id.renzhengphoto:
			UploadPhotoUtil.choosePhotos(YYaoqinghaoyou.this);
			dialog.dismiss();
			break;
		case R.id.pushFriend:
			// Without a network connection the button does nothing at all, not even showing an
			// error.
			if (NetWorkEnabledUtil.isNetworkAvailable(YYaoqinghaoyou.this)) {
				if("".equals(callNum.getText().toString())){
					callNum.setError("请输入手机号！");
				}
				if ("".equals(callNum.getText().toString())||callNum.getText().toString()==null) {
					callNum.setError("请输入手机号！");
				}else if (china.getUserInfo() == null) {
					ToastUtil.showToastShort("请先登录！", YYaoqinghaoyou.this);
				}else {
				// The server request is started first and the SMS is sent right after it, without
				// waiting for the handler's reply. sendSMS then finishes the activity, so a 2006
				// or 2007 reply may reach the handler after the screen has closed.
				feedBackPresenter.sendYaoQing(userid, callNum.getText().toString());
				sendSMS(callNum.getText().toString(), message+china.getUserInfo().getRealName()+messageLast);
				}
			}
			break;
		}

	}

	/**
	 * 微信分享
	 *
	 * @param flag(0:分享到微信好友；1：分享到朋友圈)
	 */
	private void wechatShare(int flag) {
		// If WeChat is missing, the method returns before building any message.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Constants.webpageURL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = Constants.title;
		msg.description = Constants.Content;
		Log.v("1756", "分享");
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				Constants.logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction字段用于唯一标识一个请求
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Any non-zero flag maps to scene 1, WeChat moments, and 0 maps to scene 0, a chat
		// session. For example, a flag of 5 would also post to moments.
		req.scene = flag != 0 ? 1 : 0;
		api.sendReq(req);
	}

	
}
