/*
 * Receives JPush broadcasts and handles three action strings. An opened notification has its
 * extras parsed as JSON and the myKey value logged. A received notification has its title, alert
 * and extras logged. A custom message has its text logged. All three paths only write to the log.
 */
package net.elvafen.chuwei.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.appoa.aframework.utils.AtyUtils;

import org.json.JSONObject;

public class JPushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "TAG";

	private static String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	private static String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	private static String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	NotificationManager notificationManager;
	private OnReceiveJPushMessageListener onReceiveJPushMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The NotificationManager is looked up once per receiver instance and then reused.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		
		// The three checks are independent, but the action strings differ, so at most one branch
		// runs for each broadcast.
		if (action.equals(NOTIFICATION_OPENED)) {
			AtyUtils.i(TAG, "用户打开了通知栏");
			
			openNotification(context, bundle);
			
		}

		if (action.equals(NOTIFICATION_RECEIVED)) {
			Log.e(TAG,"用户收到通知=======" + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") + " : " + bundle.getString("cn.jpush.android.ALERT"));
			receivingNotification(context, bundle);
			
		}

		if (action.equals(MESSAGE_RECEIVED)) {
			AtyUtils.i(TAG, "用户收到自定义消息===" + bundle.getString("cn.jpush.android.MESSAGE"));

		}

	}

	/**
	 * 收到通知
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		AtyUtils.i(TAG, "title : " + title);
		String message = bundle.getString("cn.jpush.android.ALERT");
		AtyUtils.i(TAG, "message : " + message);
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		AtyUtils.i(TAG, "extras : " + extras);
		
	}

	/**
	 * 当点通知 进入应用打开
	 */
	private void openNotification(Context context, Bundle bundle) {
		// Extras arrive as a JSON string; optString returns an empty string when myKey is absent.
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		String myKey = "";
		try {
			JSONObject extrasJson = new JSONObject(extras);
			myKey = extrasJson.optString("myKey");
			AtyUtils.i(TAG, "消息内容=" + myKey);
		} catch (Exception e) {
			// Any parse failure is logged and ends the method.
			Log.e(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}

	}

	/**
	 * True for null, empty or whitespace-only text; for example, "  " gives true and " a " gives
	 * false.
	 */
	private boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		if (s.length() == 0) {
			return true;
		}
		if (s.trim().length() == 0) {
			return true;
		}
		return false;
	}

	public void setOnReceiveJPushMessageListener(OnReceiveJPushMessageListener onReceiveJPushMessageListener) {
		this.onReceiveJPushMessageListener = onReceiveJPushMessageListener;
	}

	/**
	 * Callback contract carrying a type string and a content string for each message.
	 */
	public interface OnReceiveJPushMessageListener {
		/**
		 * 收到消息
		 */
		public void onReceiveJPushMessage(String type, String content);

	}
}
