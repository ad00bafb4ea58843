package org.simple.cylavex.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信接收: for android.provider.Telephony.SMS_RECEIVED (registered at runtime by the register
 * screen) it joins the message body and hands it to the listener, which picks the 5-digit code
 * out of it. Other intents (the register screen also passes its activity results) are ignored.
 */
public class SMSReceiver extends BroadcastReceiver {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private MessageListener messageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			StringBuilder body = new StringBuilder();
			for (SmsMessage message : messages) {
				body.append(message.getMessageBody());
			}
			messageListener.onReceived(body.toString());
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	// 回调接口
	public interface MessageListener {
		void onReceived(String message);
	}
}
