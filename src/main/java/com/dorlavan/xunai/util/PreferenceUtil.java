/*
 * Wraps SharedPreferences as static typed setters and getters that take a context, file name and
 * key, plus instance methods that work on the application context kept in mContext. The typed
 * static writes use commit, which blocks until written, while saveObject and writeData use apply,
 * which writes in the background. saveObject stores an object as Java serialization bytes
 * Base64-encoded into a string and getObject reverses it, so stored objects must be Serializable
 * and readable by the same class definitions.
 */
package com.dorlavan.xunai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorlavan.xunai.XBApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceUtil {
	/**
	 * Captured once when the class loads, so the XBApplication instance must already exist by
	 * then.
	 */
	private static Context mContext = XBApplication.getInstance();

	private static PreferenceUtil instance;

	/**
	 * Created on first call; only the instance methods need it, while the static ones take their
	 * own context.
	 */
	public static PreferenceUtil getInstance() {
		if (instance == null) {
			instance = new PreferenceUtil();
		}
		return instance;
	}


	/**
	 * Mode 0 is Context.MODE_PRIVATE; a null context makes this and the other setters return
	 * without writing.
	 */
	public static void setPreferences(Context context, String key, String subKey, boolean value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(subKey, value);
		edit.commit();
	}

	public static void setPreferences(Context context, String key, String subKey, long value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putLong(subKey, value);
		edit.commit();
	}

	public static void setPreferences(Context context, String key, String subKey, String value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putString(subKey, value);
		edit.commit();
	}

	/**
	 * A null context returns null here, not defValue.
	 */
	public static String getPreference(Context context, String key, String subKey, String defValue) {
		if (context == null)
			return null;
		SharedPreferences shared = context.getSharedPreferences(key, 0);
		return shared.getString(subKey, defValue);
	}

	public static void setPreferences(Context context, String key, String subKey, int value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putInt(subKey, value);
		edit.commit();
	}

	public static void setPreferences(Context context, String key, String subKey, float value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.putFloat(subKey, value);
		edit.commit();
	}

	/**
	 * This boolean getter returns defValue for a null context, whereas the String getter returns
	 * null and the numeric getters return -1.
	 */
	public static boolean getPreference(Context context, String key, String subKey, boolean defValue) {
		if (context == null)
			return defValue;
		SharedPreferences shared = context.getSharedPreferences(key, 0);
		return shared.getBoolean(subKey, defValue);
	}

	/**
	 * A null context yields -1 whatever defValue is, so callers cannot tell it from a stored -1.
	 */
	public static long getPreference(Context context, String key, String subKey, long defValue) {
		if (context == null)
			return -1;
		SharedPreferences shared = context.getSharedPreferences(key, 0);
		return shared.getLong(subKey, defValue);
	}

	public static int getPreference(Context context, String key, String subKey, int defValue) {
		if (context == null)
			return -1;
		SharedPreferences shared = context.getSharedPreferences(key, 0);
		return shared.getInt(subKey, defValue);
	}
	public static float getPreference(Context context, String key, String subKey, float defValue) {
		if (context == null)
			return -1;
		SharedPreferences shared = context.getSharedPreferences(key, 0);
		return shared.getFloat(subKey, defValue);
	}


	/**
	 * There is no null check here, so a null context throws NullPointerException; every key in the
	 * named file is removed.
	 */
	public static void clearPreference(Context context, String preferenceName) {
		SharedPreferences shared = context.getSharedPreferences(preferenceName, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.clear();
		edit.commit();
	}

	public static void removePreferences(Context context, String key, String subKey) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences(key, 0);
		SharedPreferences.Editor edit = shared.edit();
		edit.remove(subKey);
		edit.commit();
	}


	/***************************************** 对象存储 *********************************************************/

	private static String Object2String(Object obj) {
		// Base64.DEFAULT inserts line breaks into the text; an IOException, such as for an object
		// that is not Serializable, makes this return null.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(obj);
			String objectVal = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
			objectOutputStream.close();
			return objectVal;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Object String2Object(String objectVal) {
		// Decodes with the same Base64 flags and deserializes; a failure, including a class that
		// cannot be found, returns null. getObject calls this only with a non-null string.
		byte[] buffer = Base64.decode(objectVal.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			Object object = objectInputStream.readObject();
			objectInputStream.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveObject(String prefName, String key, Object object) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(prefName,  Context.MODE_PRIVATE).edit();
		// If serialization failed, putString receives null, which removes the key, so getObject
		// later returns null.
		editor.putString(key, Object2String(object));
		editor.apply();
	}

	/**
	 * Returns null both when the key is absent and when deserialization fails; callers cast the
	 * result to the type they saved.
	 */
	public Object getObject(String prefName, String key) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		String tmp = sharedPreferences.getString(key, null);
		if (tmp != null) {
			return String2Object(tmp);
		}
		return null;
	}


	/**
	 * 写入数据
	 * @param name  sp的名字  xx.xml
	 * @param key   sp的key  键值对的key
	 * @param value   sp的value 键值对的value
	 * @param mode sp的访问权限：Context.MODE_PRIVATE 或者 Context.MODE_MULTI_PROCESS
	 */
	public void writeData(String name, String key, String value,int mode){
		// mode only affects how the file is opened here; readData always opens it with
		// MODE_PRIVATE.
		SharedPreferences.Editor edit = mContext.getSharedPreferences(name, mode).edit();
		edit.putString(key, value);
		edit.apply();
	}

	/**
	 * 读取数据
	 * @param name  sp的名字  xx.xml
	 * @param key   sp的key  键值对的key
	 */
	public String readData(String name, String key){
		// Returns null when the key is missing.
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}


}
