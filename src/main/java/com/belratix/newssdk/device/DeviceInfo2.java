/*
 * Collects device identifiers and keeps an app-generated uuid in private shared preferences.
 * getImei reads the telephony device id only when the phone-state permission is already granted;
 * otherwise it asks for the permission and returns unknown for this call. getDeviceMd5 joins that
 * result with the Wi-Fi MAC address and returns the MD5 digest as uppercase hex. saveUuid and
 * loadUuid share the apprtdata preferences file and its uuid key.
 */
package com.belratix.newssdk.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo2 {

	private static String[][] emptyPairs = new String[][] { { "0", "0" }, { "0",
			"0" } };

	public static final String storageRoot = Environment.getExternalStorageDirectory() + "/";

	private static int cachedCode = -1;


	public static String getImei(Context ctx) {
		String mobile_imei;
		if (ctx != null) {
			// 检查是否有访问READ_PHONE_STATE的权限
			int check = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
			// When permission is missing, the context must be an Activity, because it is cast for
			// the request. The request does not wait for the user, so this call still returns
			// unknown.
			if (check != PackageManager.PERMISSION_GRANTED) {
				// 动态申请权限
				ActivityCompat.requestPermissions((Activity) ctx,
						new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
				mobile_imei = "unknown";
			} else {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				mobile_imei = tm.getDeviceId();
			}
		} else {
			// A null context gives an empty string, which differs from the unknown returned when
			// permission is missing.
			return "";
		}
		SdkLog.log("when proc imei is ====" + mobile_imei);
		return mobile_imei;
	}

	// 获取设备MD5值
	public static String getDeviceMd5(Context context) {
		// For example, a denied permission gives unknown followed by the MAC text. A null from
		// either helper is appended as the text null.
		String dev = getImei(context) + getMacAddress2(context);
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] byteArray = dev.getBytes();
		md5.update(byteArray, 0, dev.length());

		byte[] md5Bytes = md5.digest();


		StringBuilder hexValue = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking gives 0 to 255. Values up to 15 get a leading zero so each byte yields two
			// hex digits; for example, 10 becomes 0a. The 16 digest bytes give 32 characters.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val <= 0xf)
				hexValue.append("0");

			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString().toUpperCase();
	}
	// 获取MAC地址
	public static String getMacAddress2(Context context) {
		// The context must not be null here. Whatever getMacAddress returns is passed on
		// unchanged.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifiManager.getConnectionInfo();
		String macAddress = winfo.getMacAddress();
		return macAddress;
	}
	// 将uuid保存到手机上
	public static void saveUuid(final Context context,final String uuid){
		try {
			SharedPreferences preferences = context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid",uuid);
			// commit writes synchronously and its boolean result is ignored. Any exception is
			// logged and swallowed, so the caller is never told of a failure.
			editor.commit();
		}
		catch(Throwable e){
			SdkLog.log(" 将uuid保存在手机上出现异常:"+e);
		}
	}
	// 从手机读取uuid
	public static String loadUuid(final Context context){
		// Gives an empty string for a null context or when no uuid was saved. It gives null only
		// if reading the preferences throws.
		if(context == null)
			return "";
		try {
			SharedPreferences preferences = context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
			return preferences.getString("uuid","");
		}
		catch(Throwable e){
			SdkLog.log(" 读取uuid出现异常:"+e);
		}
		return null;
	}
}
