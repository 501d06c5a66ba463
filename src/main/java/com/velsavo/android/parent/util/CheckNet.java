/*
 * Static helpers that report whether Wi-Fi or mobile data is connected and name the active network
 * type. mContext must be assigned before isConnect, isWifiEnable, isDataConnectionEnable or the
 * two manager getters are used, because the permission check sits outside any try. getNetType
 * takes its own context instead. The two checks also update isCmwap as a side effect.
 */
package com.velsavo.android.parent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 检查网络
 */
public class CheckNet {
	public static String LOG_TAG = "CheckNet";
	/**
	 * Set true when the mobile network's extra info contains "wap", and false when Wi-Fi is found
	 * connected; otherwise it keeps its last value.
	 */
	public static boolean isCmwap;
	public static Context mContext;

	/**
	 * Wifi 或 gprs/3gnet有一个可用都返回true
	 */
	public static final boolean isConnect() {
		// The || short-circuits: when Wi-Fi is connected, the mobile check and its isCmwap update
		// are skipped.
		return isWifiEnable() || isDataConnectionEnable();// Wifi或gprs/3gnet有一个可用就返回true
	}
	/**
	 * @return Wifi状态
	 */
	public static final boolean isWifiEnable() {
		// 没有权限，返回Wifi可用
		if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
			return true;

		boolean isEnable = false;
		try {
			ConnectivityManager conManager = getConnectivityManager();
			NetworkInfo info = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null Wi-Fi NetworkInfo lands in the catch, so the method returns false.
			if (info.isConnected()){
				isEnable = true;
				isCmwap = false;
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
		}
		Log.d(LOG_TAG, "Wifi state: " + isEnable);
		return isEnable;
	}
	/**
	 * @return DataConnection状态
	 */
	public static final boolean isDataConnectionEnable() {
		// 没有权限，返回gprs/3gnet可用
		if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
			return true;

		boolean isEnable = false;
		try {
			ConnectivityManager conManager = getConnectivityManager();
			NetworkInfo activeNet = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeNet!=null && activeNet.getExtraInfo()!=null && activeNet.getExtraInfo().toLowerCase().contains("wap")) isCmwap=true;

			// If the mobile NetworkInfo is null, this dereference throws inside the try and the
			// result stays false. A mobile network that is not yet connected still counts when the
			// telephony data state is DATA_CONNECTED.
			if(activeNet.isConnectedOrConnecting()) {
				isEnable = true;
			}
			else if (getTelephonyManager().getDataState() == TelephonyManager.DATA_CONNECTED){
				isEnable = true;
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
		}
		Log.d(LOG_TAG, "DataConnect state: " + isEnable);
		return isEnable;
	}
	/**
	 * 获取联网方式
	 */
	public static String getNetType(Context cx) {
		try {
			ConnectivityManager mConnect = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnect.getActiveNetworkInfo();
			String startName = info.getTypeName().toLowerCase();
			// Returns "wifi" for Wi-Fi, or else the lowercased extra info of the active network.
			// No active network, or a null extra info, ends in the catch and returns null.
			if(!startName.equals("wifi"))
				return info.getExtraInfo().toLowerCase();
			return startName;
		} catch (Exception e) {
			return null;
		}
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

}
