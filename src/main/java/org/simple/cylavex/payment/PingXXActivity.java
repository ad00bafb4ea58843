/*
 * Screen for choosing a payment channel that asks the server for a Ping++ charge, hands the charge
 * to the Ping++ PaymentActivity and shows its outcome. initView wires three rows that set
 * selectFlag and swap the selected and no_select icons. Clicking pay_btn reads the device IP,
 * posts the amount and IP to the server, and on a JSON reply launches PaymentActivity with that
 * reply as the charge via startActivityForResult. onActivityResult matches REQUEST_CODE_PAYMENT
 * and passes pay_result, error_msg and extra_msg to showMsg for a dialog.
 */
package org.simple.cylavex.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.simple.cylavex.zjlo.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.PaymentActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.Header;
import org.json.JSONObject;
import org.simple.cylavex.util.AsynHttpTools;

public class PingXXActivity extends Activity implements View.OnClickListener{
	/**
	 * Links startActivityForResult to the check in onActivityResult; both must use this same
	 * value.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";

	ImageView pay_select_wx ;
	ImageView pay_select_card ;
	ImageView pay_select_ali ;
	
	RelativeLayout pay_rl_wx;
	RelativeLayout pay_rl_card;
	RelativeLayout pay_rl_ali;
	
    Button pay_btn;
    private String moneyStr = "";
    
    /**
     * Only the three row listeners write it, each with a distinct value; the pay request shown
     * does not read it.
     */
    int selectFlag = 1;     // 1  微信    2 银行卡    3 支付宝
    
    /**
     * Refreshed on every pay click from getLocalIpAddress and sent as client_ip.
     */
    String IP = "";		// 支付宝 需要 ip
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select);
        
        initView();
    }
    
    /**
     * Closes the screen without setting a result.
     */
    public void goback(View v) {
    	finish();
    }
    
    private void initView() {
    	
    	pay_rl_wx = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.pay_rl_wx);
    	pay_rl_card = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.pay_rl_card);
    	pay_rl_ali = (RelativeLayout) findViewById(org.simple.cylavex.zjlo.R.id.pay_rl_ali);
    	
    	pay_select_wx = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.pay_select_wx);
    	pay_select_card = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.pay_select_card);
    	pay_select_ali = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.pay_select_ali);
    	
        pay_btn = (Button) findViewById(R.id.pay_btn);
        
        // Each row listener sets selectFlag and marks only its own icon as selected while clearing
        // the other two, so after any row click exactly one icon shows selected.
        pay_rl_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFlag = 1;
				pay_select_wx.setBackgroundResource(R.drawable.selected);
				pay_select_card.setBackgroundResource(R.drawable.no_select);
				pay_select_ali.setBackgroundResource(R.drawable.no_select);
			}
		});
        pay_rl_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFlag = 2;
				pay_select_wx.setBackgroundResource(R.drawable.no_select);
				pay_select_card.setBackgroundResource(R.drawable.selected);
				pay_select_ali.setBackgroundResource(R.drawable.no_select);
			}
		});
        pay_rl_ali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFlag = 3;
				pay_select_wx.setBackgroundResource(R.drawable.no_select);
				pay_select_card.setBackgroundResource(R.drawable.no_select);
				pay_select_ali.setBackgroundResource(R.drawable.selected);
			}
		});
        pay_btn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn:
			// The amount is set to the string "1" on every click before the request is built.
			moneyStr = "1";
			IP = getLocalIpAddress(); 
			
			if(!("").equals(moneyStr)){
				RequestParams requestParams = new RequestParams();
				requestParams.put("amout", moneyStr);
				// With no usable IP, no request is sent; the user only sees a toast.
				if(IP == null || IP.equals("")){
					Toast.makeText(PingXXActivity.this, "IP是空", Toast.LENGTH_SHORT).show();
					
				}else {
					requestParams.put("client_ip", IP);
					// The same endpoint is posted to whichever row is selected; the whole JSON
					// response is forwarded unchanged as the charge.
					AsynHttpTools.httpPostMethodByParams("/paymentController/aliPayPayment.do", requestParams, new JsonHttpResponseHandler("UTF-8") {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							
							Log.e("1756", response.toString());
							String data = response.toString();
							Intent intent = new Intent(PingXXActivity.this, PaymentActivity.class);
							// PaymentActivity reads the charge from this extra key.
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
							startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							// A failed request only shows a toast; nothing is retried and the
							// screen stays open.
							Toast.makeText(PingXXActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			}
			break;

		default:
			break;
		}
		
	}

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        
		Log.e("1756", "onActivityResult");
        
            //支付页面返回处理 
            if (requestCode == REQUEST_CODE_PAYMENT) { 
            	Log.e("1756", "REQUEST_CODE_PAYMENT");
                // Cancelled or other result codes fall through silently with only the log lines.
                if (resultCode == Activity.RESULT_OK) {
                	Log.e("1756", "RESULT_OK");
                    String result = data.getExtras().getString("pay_result"); 
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息 
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息 
                    showMsg(result, errorMsg, extraMsg); 
                } 
        } 
    } 
    
    
    public void showMsg(String title, String msg1, String msg2) { 
        // Empty or null detail parts are skipped, e.g. title "fail", msg1 "" and msg2 "x" give
        // "fail\nx".
        String str = title; 
        if (null != msg1 && msg1.length() != 0) { 
            str += "\n" + msg1; 
        } 
        if (null != msg2 && msg2.length() != 0) { 
            str += "\n" + msg2; 
        } 
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setMessage(str); 
        builder.setTitle("提示"); 
        builder.setPositiveButton("OK", null); 
        builder.create().show(); 
	} 
    
    
    /**
     * 获得当前ip
     * @return
     */
    public static  String getLocalIpAddress() {   
        try {   
            for (Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces(); en.hasMoreElements();) {   
                NetworkInterface intf = en.nextElement();   
                for (Enumeration<InetAddress> enumIpAddr = intf  
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {   
                    InetAddress inetAddress = enumIpAddr.nextElement();   
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {   
                        return inetAddress.getHostAddress().toString();   
                    }   
                }   
            }   
        } catch (SocketException ex) {   
            // Also null when no interface has a qualifying address, and the caller treats null and
            // "" the same way.
            return null;   
        }   
        return null;   
    }   

}
