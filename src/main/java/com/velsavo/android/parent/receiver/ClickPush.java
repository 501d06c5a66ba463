/*
 * Handles a tap on a push notification built by JpushReceiver. It reads the JSON in the "data"
 * extra, parses its business string a second time into JPushContent, and opens the homework,
 * attendance or collected-notice screen according to the type. Any other type, and any parse
 * failure, falls to launcherApp. launcherApp opens the message center when one of this app's
 * activities is on top, and otherwise starts the app from the splash screen.
 */
package com.velsavo.android.parent.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.schoolnotice.CollectedNoticeActivity;
import com.velsavo.android.parent.splash.SplashActivity;
import com.velsavo.jujianglibs.bean.JPushBean;
import com.velsavo.jujianglibs.bean.JPushContent;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 广播接收器点击通知监听
 *
 */
public class ClickPush extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 接收在推送管理平台的附加信息，该附加信息又封装为的的内嵌json传过来的
            JPushBean bean = new Gson().fromJson(intent.getStringExtra("data"), JPushBean.class);
            // The business value is itself a JSON string, so it needs a second parse; if the data
            // extra is absent, Gson returns a null bean and this call throws, which lands in the
            // catch.
            JPushContent content = new Gson().fromJson(bean.getBusiness(), JPushContent.class);
            if ("homework".equals(content.getType())) { // 跳转到作业界面
                MobclickAgentUtils.onEvent("kUMEvent_Receiver_Jpush");
                Intent jump = new Intent(context, HomeWorkManageActivity.class);
                // A receiver has no activity task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jump);
            } else if ("attendance".equals(content.getType())) { // 跳转到考勤
                MobclickAgentUtils.onEvent("kUMEvent_Receiver_Jpush");
                Intent jump = new Intent(context, AttendanceFragActivity.class);
                jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jump);
            } else if ("notice".equals(content.getType())) {
                MobclickAgentUtils.onEvent("kUMEvent_Receiver_Jpush");
                Intent notice = new Intent(context, CollectedNoticeActivity.class);
                notice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notice);
            } else {
                launcherApp(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 应用在前台时打开消息中心，否则启动应用
            launcherApp(context);
        }
    }

    /**
     * 启动应用
     *
     * @param context Context
     */
    private void launcherApp(Context context) {
        ComponentName componentName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; its top activity decides whether the app is
        // already in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            componentName = tasks.get(0).topActivity;
        }
        // The match is a substring test on the package name, not equality.
        if (componentName != null && componentName.getPackageName().contains(context.getPackageName())) {
            // If the message center is already on top, nothing is started, so repeated taps do not
            // stack copies of it.
            if (!MessageCenterActivity.class.getName().equals(componentName.getClassName())) {
                Intent i = new Intent(context, MessageCenterActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else {
            Intent launcher = new Intent(context, SplashActivity.class);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setAction(Intent.ACTION_MAIN);
            // MAIN plus LAUNCHER make this intent look like a launcher tap on SplashActivity.
            launcher.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcher);
        }
    }

}
