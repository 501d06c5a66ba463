/*
 * Turns custom push messages into local notifications. onReceive first sends an in-app refresh
 * broadcast whenever the push carries extra data. Then, if message text is present, pushNotify
 * checks the quiet-hours setting, wraps the extra data into an intent for ClickPush, and posts a
 * notification built from the sound and vibrate settings. sendBroadcast also holds per-type badge
 * counting on the EbmApplication message map, but the only call here passes -1, which skips that
 * counting.
 */
package com.velsavo.android.parent.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.JPushBean;
import com.velsavo.jujianglibs.util.JujiangUtils;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.google.gson.Gson;
import com.logger.Logger;

import java.util.Calendar;
import java.util.Random;

/**
 * 自定义接收器，处理推送的自定义消息
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JpushReceiver extends BroadcastReceiver {

	public static final String TAG = "JPUSH_RECEIVE";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		Gson gson = new Gson();
		String ext = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (ext != null) {
			// Type -1 fails the 2 to 5 range test in sendBroadcast, so this call only sends the
			// refresh broadcast and touches no badge count.
			sendBroadcast(context, -1);
		}
		try {
			// A null ext gives a null bean; pushNotify then omits the data extra, and ClickPush
			// falls back to launcherApp.
			JPushBean response = gson.fromJson(ext, JPushBean.class);
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);// 透传信息
			if (msg != null && !msg.equals("")) {
				pushNotify(context, msg, response,0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 不输出任何 extra 数据，始终返回空字符串
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

	private void pushNotify(Context context, String msg, JPushBean bean,int requestCode) {
		boolean isSleep = SharedPreUtil.getBooleanShared("settings_haras", context, false);
		if (isSleep) {// 开启了勿扰模式
			Calendar instance = Calendar.getInstance();
			int hour = instance.get(Calendar.HOUR_OF_DAY);
			// Hours 8 through 22 inclusive notify, so 22:59 still shows a notification while 23:00
			// to 7:59 are dropped; with quiet mode off, the hour is never checked.
			if (hour >= 8 && hour <= 22) {// 八点到二十二点之间，进行通知
			} else {
				return;// 不进行通知
			}
		}
		Intent intent = new Intent(context, ClickPush.class);
		intent.putExtra("com.velsavo.parent.android.jpush", requestCode);
		intent.putExtra(Common.MSG_FLAG, 0);
		if (bean != null) {
			intent.putExtra("data", new Gson().toJson(bean));
		}
		// A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// overwrite the data extra of an earlier notification that is still shown.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = buildNotification(context, R.drawable.icon_ebm_android_large_notify, context.getResources().getString(R.string.app_name), msg, System.currentTimeMillis(), contentIntent,mManager);
		// A random notification id posts each message separately instead of replacing the last
		// one.
		mManager.notify(JujiangUtils.getRandomInt(), notification);
	}
	@SuppressLint("NewApi")
	private Notification buildNotification(Context context, int icon, String title, String msg, long when, PendingIntent intent,NotificationManager mManager) {
		boolean sound = SharedPreUtil.getBooleanShared("settings_sound", context, true);
		boolean vibrate = SharedPreUtil.getBooleanShared("settings_vibrate", context, true);
		// Sound and vibrate default to on; with both on, the flags combine to DEFAULT_SOUND |
		// DEFAULT_VIBRATE, and with both off they stay 0.
		int defaultsFlag=0;
		if (sound) {
			defaultsFlag=defaultsFlag | Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			defaultsFlag=defaultsFlag | Notification.DEFAULT_VIBRATE;
		}
		Notification notification;
		// On API 16 and below, the notification is built with getNotification and is also marked
		// ongoing.
		if (Build.VERSION.SDK_INT <= 16) {
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle(title).setContentText(msg)
					.setContentIntent(intent).setSmallIcon(icon).setDefaults(defaultsFlag).setWhen(when).setOngoing(true).getNotification();
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "order";
			String name = "消息";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// Android 8 and later need a channel before posting; the "order" channel is created on
			// every call, and re-creating an existing id keeps the importance it already has.
			createNotificationChannel(id, name, importance,mManager);
			notification = new Notification.Builder(context,id).setAutoCancel(true).setContentTitle(title).setContentText(msg)
					.setContentIntent(intent).setSmallIcon(icon).setDefaults(defaultsFlag).setWhen(when).build();
		} else {
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle(title).setContentText(msg)
					.setContentIntent(intent).setSmallIcon(icon).setDefaults(defaultsFlag).setWhen(when).build();
		}
		return notification;
	}

	private void sendBroadcast(Context context, int type) {
		// 收到通知，更新首页小红点等
		EbmApplication application = (EbmApplication) context.getApplicationContext();
		// Only types 2 through 5 count. For these, the current child's entry in the message map is
		// incremented and Tools.addMsg receives the type minus 2; for example, type 4 turns a
		// count of 3 into 4 and calls addMsg(2).
		if (type < 6 && type > 1 && application.getMsgMap() != null) {
			try {
				// 推送消息角标加1
				int pushRed = application.getMsgMap().get(application.getCurrentChildIndex());
				application.getMsgMap().put(application.getCurrentChildIndex(), ++pushRed);
				if (type == 2) {// 作业点评
					Tools.addMsg(0, application);
				} else if (type == 3) {// 考勤
					Tools.addMsg(1, application);
				} else if (type == 4) {// 学校通知
					Tools.addMsg(2, application);
				} else if (type == 5) {// 老师在线点评
					Tools.addMsg(3, application);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure here, such as no entry for the current child, returns before the
				// broadcast is sent.
				return;
			}
		}
		// Receivers registered for this action get the type under a key equal to the action name,
		// plus a message flag of 0.
		Intent intent = new Intent("com.velsavo.parent.android.jpush");
		intent.putExtra("com.velsavo.parent.android.jpush", type);
		intent.putExtra(Common.MSG_FLAG, 0);
		context.sendBroadcast(intent);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(String id,String name,int importance,NotificationManager mManager) {
		NotificationChannel channel = new NotificationChannel(id, name, importance);

		mManager.createNotificationChannel(channel);
	}

}
