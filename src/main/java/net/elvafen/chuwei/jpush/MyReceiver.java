/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. Registration, rich-push
 * and unknown actions are only logged. Custom messages and received notifications parse the JSON
 * extra, and when its utype is "1" and the role saved under USER_ROLE is "1", they play a
 * new-order tone through playSound. An opened notification starts an order screen chosen by utype
 * and role. Exceptions inside onReceive are logged rather than escaping the receiver, and the
 * static lastPool is the only state kept between calls.
 */
package net.elvafen.chuwei.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;
import java.util.Set;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.third.activity.OrderDetailActivityById;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "TAG";
	
	private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = 3;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs before any branch, so null extras throw here and land in the outer
			// catch; in that case no action branch runs.
			AtyUtils.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(context,bundle));
			
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				AtyUtils.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				AtyUtils.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				Set<String> bundleKey = bundle.keySet();
				// Only the literal EXTRA key does any work. Bundle keys are unique, so at most one
				// iteration acts, and the continue and break only end the scan early.
				for (String key : bundleKey) 
				{
					if (key.equals("cn.jpush.android.EXTRA")) 
					{
						if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
							AtyUtils.i(TAG, "This message has no Extra data");
							continue;
						}
						try {
							JSONObject msg = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
							
							//获取sp存储的角色信息
							String role = (String)SpUtils.getData(context.getApplicationContext(),"USER_ROLE","-1");
							// The role falls back to "-1" when nothing is saved, which matches
							// neither "1" nor "0". If the stored value is not a String, the cast
							// throws and the outer catch logs it.
							if(!msg.isNull("utype"))
							{
								//1新订单，并且是技师
								String utype = msg.optString("utype");
								AtyUtils.i(TAG, "接收自定义消息utype=" + utype);
								// The tone needs both conditions, for example utype "1" with role
								// "1"; utype "1" with role "0" stays silent.
								if(utype.equals("1") && role.equals("1")){//新订单，播放提示音
									playSound(context,"1");
								}
							}
							// uid and data are only logged in this branch and drive no behaviour.
							if(!msg.isNull("uid"))
							{
								String uid = msg.optString("uid");
								AtyUtils.i(TAG, "接收自定义消息uid=" + uid);
							}
							if(!msg.isNull("data"))
							{
								String data = msg.optString("data");
								AtyUtils.i(TAG, "接收自定义消息data=" + data);
							}
							break;
						} catch (JSONException e) {
							AtyUtils.i(TAG, "Get message extra JSON error!");
						}
					}
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) 
			{
				AtyUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt yields 0 when the notification id extra is absent.
				int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				AtyUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
				AtyUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知的内容: " + bundle.getString(JPushInterface.EXTRA_ALERT));
				AtyUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知的附加字段: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
				
				Set<String> bundleKey = bundle.keySet();
				for (String key : bundleKey) 
				{
					if (key.equals("cn.jpush.android.EXTRA")) 
					{
						if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
							AtyUtils.i(TAG, "This message has no Extra data");
							continue;
						}
						try {
							//获取sp存储的角色信息
							String role = (String)SpUtils.getData(context.getApplicationContext(),"USER_ROLE", "-1");
							// Follows the same parse-role-then-tone rules as the custom-message
							// branch, so a change to one branch usually belongs in both.
							JSONObject msg = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
							if(!msg.isNull("utype"))
							{
								//1新订单，并且是技师
								String utype = msg.optString("utype");
								AtyUtils.i(TAG, "接收通知utype=" + utype);
								if(utype.equals("1") && role.equals("1")){//新订单，播放提示音
									playSound(context,"1");
								}
							}
							if(!msg.isNull("uid"))
							{
								String uid = msg.optString("uid");
								AtyUtils.i(TAG, "接收通知uid=" + uid);
							}
							if(!msg.isNull("data"))
							{
								String data = msg.optString("data");
								AtyUtils.i(TAG, "接收通知data=" + data);
							}
							break;
						} catch (JSONException e) {
							AtyUtils.i(TAG, "Get message extra JSON error!");
						}
					}
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				AtyUtils.i(TAG, "[MyReceiver] 用户点击打开了通知");
				Set<String> bundleKey = bundle.keySet();
				for (String key : bundleKey) 
				{
					if (key.equals("cn.jpush.android.EXTRA")) 
					{
						if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
							AtyUtils.i(TAG, "This message has no Extra data");
							continue;
						}else{
							// Login is checked before any parsing, so a logged-out user only sees
							// the toast, and the return skips the rest of the loop.
							if (!API.isLogin()) {
								AtyUtils.showShort(context.getApplicationContext(), "请登录后再操作", true);
								return;
							}
							try{
								JSONObject msg = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
								//获取sp存储的角色信息
								String role = (String)SpUtils.getData(context.getApplicationContext(),"USER_ROLE", "-1");
								// Both utype and data must be present and non-null, or nothing
								// opens.
								if (msg.isNull("utype") || msg.isNull("data")) return;
								//utype=1订单提示（技师）;utype=2通知（订单后的消息）（会员，技师）
								//utype为1时，进入技师的订单待接单
								String utype = msg.optString("utype");
								//data=订单id,跳转到会员的订单详情页
								String data = msg.optString("data");
								AtyUtils.i(TAG, "打开通知utype=" + utype);
								AtyUtils.i(TAG, "打开通知data=" + data);
								AtyUtils.i(TAG, "打开通知sp角色=" + role);
								// Routing: utype "1" with role "1" opens the pending-order list;
								// utype "2" or "3" with role "0" opens order detail. Any other
								// pair, such as utype "2" with role "1", opens nothing.
								if(utype.equals("1") && role.equals("1")){
									Intent i = new Intent(context, OrderMasterListActivity.class);
									i.putExtra("status", "1");//跳转到待接单订单列表
									i.putExtra("title", "新订单");
									// NEW_TASK is required because a receiver's context is not an
									// Activity. CLEAR_TOP reuses an instance already on the back
									// stack.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(i);
								}else if((utype.equals("2") || utype.equals("3")) && role.equals("0")){
									//跳转到订单详情页面
									Intent i = new Intent(context, OrderDetailActivityById.class);
									// data must be a decimal integer: "42" gives oid 42, while
									// "abc" throws NumberFormatException, which the outer catch
									// logs, and no screen opens.
									i.putExtra("oid", Integer.parseInt(data));
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(i);
								}
								break;
							} catch (JSONException e) {
								AtyUtils.i(TAG, "Get message extra JSON error!");
							}
						}
					}
				}
			} 
			else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				AtyUtils.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Defaults to false when the extra is missing, which leaves push unresumed.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				AtyUtils.i(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
				// JPush keeps running while the connection is down, so that it hears the
				// reconnect; it is resumed when the connection returns.
				if (connected){
					JPushInterface.resumePush(context.getApplicationContext());
				}
			} else {
				AtyUtils.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			// Catches every Exception from all branches, including parse and cast failures, and
			// only logs it.
			AtyUtils.i(TAG,e.toString());
		}

	}

	
	// 打印所有的 intent extra 数据
	private String printBundle(Context context, Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Ints and booleans are read with typed getters for the notification id and connection
		// keys. The JSON extra is expanded one line per field, and any other key uses bundle.get.
		// An empty bundle returns "".
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra adds no line to the result.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					AtyUtils.i(TAG, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					while (it.hasNext()) {
						String myKey = it.next();
						// For an extra of {"utype":"1","data":"42"}, this appends two lines whose
						// values read "[utype - 1]" and "[data - 42]".
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey)+ "]");
					}
				} catch (JSONException e) {
					// On a parse failure the extra contributes no lines, but the other keys still
					// print.
					AtyUtils.i(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	// 新订单消息时发出通知，点击打开 MasterMainActivity
	private boolean processCustomMessage(Context context, Bundle bundle) throws JSONException {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true).setSmallIcon((R.drawable.logo_launch));
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		JSONObject json = new JSONObject(extra);
		// A notification is posted only when "sound" equals "xindingdan". Otherwise the method
		// returns false and posts nothing.
		if (json.has("sound")) {
			if (json.getString("sound").equals("xindingdan")) {
				// The sound URI points at the raw resource by its numeric id inside this package.
				builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.xindingdan));
				Intent intent = new Intent(context, MasterMainActivity.class);
				// getString throws JSONException when msgId is missing, and the declared throws
				// clause passes it to the caller.
				intent.putExtra("msgId", json.getString("msgId"));
				intent.putExtra("index", 1);//跳转到订单fragment
				// The push extras are added after msgId and index, so a push key with either name
				// replaces them.
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Uses request code 0 and no flags.
				PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
				// An empty title is replaced by the literal "title".
				builder.setContentIntent(pIntent).setAutoCancel(true).setContentText(content)
						.setContentTitle(title.equals("") ? "title" : title).setSmallIcon(R.drawable.logo_launch);
				// Reusing the push's notification id makes notify replace a notification already
				// shown with that id; the id is 0 when absent.
				int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (null != manager) {
					manager.notify(id, builder.build());
				}
				// Returns true even when no NotificationManager was available and nothing was
				// shown.
				return true;
			}
		}


		return false;

	}
	
	/** The pool of the last tone; released when the next one is built. */
	private static SoundPool lastPool;

	/**
	 * Each call builds a new SoundPool that allows one stream and releases the previous one.
	 * Nothing plays unless sound is "1".
	 */
	public void playSound(final Context context,final String sound) {
		SoundPool sp;
		// SoundPool.Builder and AudioAttributes exist from API 21. Older versions use the
		// constructor with the same single stream and music stream type.
		if (Build.VERSION.SDK_INT >= 21) {//如果版本不低于21，则下面这样设置
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(1);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			// The music stream type ties the tone's loudness to the media volume.
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			builder.setAudioAttributes(attrBuilder.build());
			sp = builder.build();
		} else {//版本低于21，走下面这方法就可以了
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		// Releasing the previous pool stops a tone still playing, so rapid pushes never overlap.
		if (lastPool != null) {
			lastPool.release();
		}
		lastPool = sp;
		//关于 SoundPool 的参数，第一个是最多允许加载多少个资源，
		//第二个参数是播放类型，例如 AudioManager.STREAM_MUSIC,
		//第三个参数只是指定声音的品质，在 API 源码中也是给的 this 0.
		//此处还需要监听资源是否 load 完，这个和 MediaPlayer 有点区别，MediaPlayer 是立即播放的，
		//而 SoundPool 需要多久不定，很快还是很慢，所以需要监听是否 load 完后再播放，否则，如果刚开始播放的时候还没加载完，是不会有声音的。
		final int voiceId = sp.load(context, R.raw.xindingdan, 1);
		// load is asynchronous, so play is only called from this listener. Status 0 means the
		// sample loaded.
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (status == 0 && sound.equals("1")) {
					// Plays at full volume on both channels with priority 1, loop 0 (once only)
					// and rate 1 (normal speed).
					soundPool.play(voiceId, 1, 1, 1, 0, 1);
				}
			}
		});
	}
	
}
