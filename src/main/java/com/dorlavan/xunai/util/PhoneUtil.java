/*
 * Builds device identifier strings by trying sources in a fixed order and falling through to the
 * next one whenever isDeviIllegal rejects the current value as empty or as matching an entry of
 * the illegal_devi string array. generateDevi tries the telephony id, the build serial, an MD5 of
 * concatenated build fields, the oaid held in XBHttpConfig, a value stored in SharedPreferences,
 * and finally a random MD5 that it stores there so later calls can reuse it. generateImei tries an
 * MD5 of the telephony id, then the Android id, then generateMac. The system lookups go through
 * the XBApplication singleton's context, so that instance has to exist before these methods run.
 */
package com.dorlavan.xunai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.AppManager;
import com.orhanobut.logger.Logger;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.XBHttpConfig;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class PhoneUtil {

	/**
	 * Names the SharedPreferences file and key under which generateDevi reads and saves its random
	 * fallback identifier.
	 */
	public static final String PREFERENCES_UDID = "com_dorlavan_xunai_udid";
	public static final String KEY_UDID = "udid";

	/**
	 * 获取一个手机设备标识
	 */
	public static String generateDevi() {
		String devi = "";

		TelephonyManager tm = (TelephonyManager) XBApplication.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId throws SecurityException without the phone-state permission; the catch
		// resets devi to empty so the checks below move on to the next source.
		try {
			if (tm != null) {
				devi = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			Logger.i("generateDevi---");
			devi = "";
		}

		// 如果devi不合法，换一种方式获取
		if (isDeviIllegal(devi)) {
			devi = Build.SERIAL;
		}

		// 如果devi还是不合法，拼装设备信息生成标识
		if (isDeviIllegal(devi)) {
			// StringBuilder appends a null telephony id or MAC as the text "null", so the combined
			// string is never empty before it is checked and hashed.
			StringBuilder builder = new StringBuilder();
			try {
				if (tm != null) {
					builder.append(tm.getDeviceId());
				}
				builder.append(Build.SERIAL);
				// 值可能为null，需要做处理
				String id = Settings.Secure.getString(XBApplication.getInstance().getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (id == null) {
					id = " ";
				}
				builder.append(id);
				builder.append(Build.BOARD).append(Build.BRAND).append(Build.CPU_ABI).append(Build.DEVICE)
						.append(Build.DISPLAY).append(Build.HOST).append(Build.ID).append(Build.MANUFACTURER)
						.append(Build.MODEL).append(Build.PRODUCT).append(Build.TAGS).append(Build.TYPE).append(Build.USER)
						.append(Build.FINGERPRINT).append(getMacAddress());
				String realDevi = builder.toString();
				if (!isDeviIllegal(realDevi)) {
					devi = MD5Utils.encode(realDevi);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 如果devi还是不合法，使用oaid
		if (isDeviIllegal(devi)) {
			devi = XBHttpConfig.oaid;
		}

		// 如果devi不合法，去SharedPreferences找
		if (isDeviIllegal(devi)) {
			// Reading the stored id needs a live activity from AppManager; with none, devi stays
			// illegal and the random branch below runs.
			BaseActivity activity = AppManager.getInstance().currentActivity();
			if (activity != null) {
				SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_UDID, Context.MODE_PRIVATE);
				devi = preferences.getString(KEY_UDID, "");
			}
		}
		// 如果devi还是不合法，随机生成一个MD5的值，保存
		if (isDeviIllegal(devi)) {
			// Sixteen random lowercase letters are hashed; the result is saved only when an
			// activity is present, so without one every call returns a different identifier.
			devi = MD5Utils.encode(getRandomChar(16));
			BaseActivity activity = AppManager.getInstance().currentActivity();
			if (activity != null) {
				SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_UDID, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(KEY_UDID, devi);
				// commit writes synchronously, so the new id is on disk before this method returns
				// and the next call's lookup finds it.
				editor.commit();
			}
		}

		Log.v("PhoneUtil", "devi: " + devi);

		return devi;
	}

	/**
	 * 获取一个手机设备标识
	 *
	 */
	public static String generateImei() {
		// Nothing here is persisted; the result is the hashed telephony id, else the Android id,
		// else generateMac's hashed MAC, or empty if all fail.
		String imei = "";

		TelephonyManager tm = (TelephonyManager) XBApplication.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			if (tm != null) {
				String deviceId = tm.getDeviceId();
				if (!TextUtils.isEmpty(deviceId)) {
					imei = MD5Utils.encode(deviceId);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// The Android id fallback is returned as read, not hashed, unlike the other two sources.
		if (isDeviIllegal(imei)) {
			imei = generateAndroidid();
		}

		// 如果imei不合法，换一种方式获取
		if (isDeviIllegal(imei)) {
			imei = generateMac();
		}

		Log.v("PhoneUtil", "imei: " + imei);

		return imei;
	}

	public static String generateAndroidid() {
		String androidId = "";
		try {
			// Any exception leaves androidId as the empty string, which isDeviIllegal treats as
			// illegal.
			androidId = Settings.System.getString(XBApplication.getInstance().getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("PhoneUtil", "androidid: " + androidId);
		return androidId;
	}

	public static String generateMac() {

		String macAddress = "";
		try {
			// Only an interface named wlan0 (any case) with a non-empty hardware address is used;
			// if more than one matched, the last one overwrites the earlier result.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			NetworkInterface networkInterface;
			byte[] addr;

			while (interfaces.hasMoreElements()) {
				networkInterface = interfaces.nextElement();
				if (!networkInterface.getName().equalsIgnoreCase("wlan0")){
					continue;
				}

				addr = networkInterface.getHardwareAddress();
				if (addr == null || addr.length == 0) {
					continue;
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : addr) {
					// Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
					// 0xFF give "0A:FF:"; the trailing colon is cut and the rest removed, so the
					// MD5 input is "0AFF".
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				macAddress = MD5Utils.encode(buf.toString().replace(":", ""));
			}
		} catch (Exception e) {

		}

		// A hash from the interface scan is returned at once; only an empty result falls back to
		// WifiManager.
		if (macAddress.length() > 0) {
			Log.v("PhoneUtil", "mac: " + macAddress);
			return macAddress;
		}

		// 如果没有，那么从WifiManager中找mac地址
		try {
			WifiManager wifi = (WifiManager) XBApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					// A null address from getMacAddress throws inside the try, and the empty catch
					// leaves macAddress empty.
					macAddress = MD5Utils.encode(info.getMacAddress().replace(":", ""));
				}
			}
		} catch (Exception e) {}
		Log.v("PhoneUtil", "mac: " + macAddress);
		return macAddress;
	}

	/**
	 * 判断设备标识是否不合法
	 */
	private static boolean isDeviIllegal(String devi) {
		// Null or empty counts as illegal; otherwise the value is compared case-insensitively with
		// each entry of the illegal_devi array, which is reloaded from resources on every call.
		if (TextUtils.isEmpty(devi)) {
			return true;
		}

		String[] arrayRes = getArrayRes(R.array.illegal_devi);
		for (String str : arrayRes){
			if (devi.equalsIgnoreCase(str)){
				return true;
			}
		}

		return false;
	}

	public static String[] getArrayRes(int id) {
		return XBApplication.getInstance().getApplicationContext().getResources().getStringArray(id);
	}

	/**
	 * Returns the Wi-Fi MAC lowercased with colons kept, or null when the service, connection info
	 * or address is missing or any exception occurs; generateDevi appends this raw value.
	 */
	public static String getMacAddress() {
		String ifAddress = null;
		try {
			WifiManager wifi = (WifiManager) XBApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					ifAddress = info.getMacAddress();
					if (ifAddress != null) {
						ifAddress = ifAddress.toLowerCase(Locale.getDefault());
					}
				}
			}
		} catch (Exception e) {

		}
		return ifAddress;
	}

	public static String getRandomChar(int length) {
		StringBuilder sb = new StringBuilder();
		String str = "abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < length; i++) {
			// Math.random() lies in [0, 1), so the index runs from 0 to 25 inside the 26-letter
			// alphabet; e.g. 0.5 gives index 13, the letter n.
			sb.append(str.charAt((int) (Math.random() * 26)));
		}
		return sb.toString();
	}
}
