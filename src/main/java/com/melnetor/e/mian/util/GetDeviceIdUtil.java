/*
 * Collects device facts for the app: a lasting device id, phone and app details packed as JSON,
 * dp/px conversion, and handling of push messages. The device id is cached in a file under
 * external storage. getDeviceId reads it back, or else derives a new one from IMEI and MAC (or a
 * random UUID), hashes it with MD5 and saves it. Push handling shares static fields:
 * parseJpushExtraJson fills the title, content, id, action and target URL. toForwardH5Page,
 * doFinishedRead and notifiMessageHandle read those fields afterwards, so parsing must come first.
 */
package com.melnetor.e.mian.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.approval.common.Toast;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.mian.receiver.NotificationClickReceiver;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceIdUtil {
	/**
	 * Folder under the external storage root that holds the cached id file; its name has no dot,
	 * so createFile makes it as a folder.
	 */
	public static final String CACHE_IMAGE_DIR = "/araydevices";
	public static final String DEVICES_FILE_NAME = "/DEVICES.in";

	//获取手机设备id
	public static String getDeviceId(Context mContext) {
		// A cached id is returned as stored; it is already the MD5 hex written by an earlier call,
		// so it is not hashed again.
		String readDeviceID = readDeviceID(mContext);
		StringBuffer sb = new StringBuffer();
		if (readDeviceID != null && !"".equals(readDeviceID)) {
			return readDeviceID;
		} else {
			// 获取手机IMEI
			try {
				// IMEI and MAC are appended into one string; each step catches its own failure, so
				// the other can still contribute.
				sb.append(getIMIEStatus(mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 获取手机MAC地址
			try {
				// Colons are removed, so a MAC like AA:BB:CC:DD:EE:FF adds AABBCCDDEEFF.
				String localMac = getLocalMac(mContext).replace(":", "");
				sb.append(localMac);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 若上面都没有取到 则生成一个唯一的ID
			if (sb == null || sb.length() <= 0) {
				// A random UUID without dashes is used only when both sources gave nothing; if
				// saving fails, the next call produces a different one.
				String uuid = UUID.randomUUID().toString().replace("-", "");
				sb.append(uuid);
			}
		}
		// The combined string is hashed to 32 lowercase hex characters, and that hash is what gets
		// saved and returned.
		String saveDeviceID = getMD5(sb.toString(), false);
		// 将之写到/araydevices/DEVICES.in文件保存,便于之后读取
		if (sb.length() > 0) {
			saveDeviceID(saveDeviceID, mContext);
		}
		return saveDeviceID;
	}

	/**
	 * Returns an empty string if the digest fails; str.getBytes uses the platform default charset.
	 */
	public static String getMD5(String str, boolean upcase) {
		MessageDigest md5 = null;
		String md5Str = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bt = md5.digest(str.getBytes());
			md5Str = bytesToHex(bt, upcase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Str;
	}

	public static String bytesToHex(byte[] bytes, boolean upcase) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
			// Java bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255 and
			// prints as ff.
			if (digital < 0) {
				digital += 256;
			}
			// Values below 16 get a leading zero so each byte takes two characters, e.g. 10 gives
			// 0a.
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return upcase ? md5str.toString().toUpperCase() : md5str.toString().toLowerCase();
	}

	/**
	 * 获取本机MAC地址
	 */
	private static String getLocalMac(Context context) {
		StringBuffer buffer = new StringBuffer();
		try {
			// eth1 is tried before wlan0; if neither interface exists, an empty string is
			// returned.
			NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			if (networkInterface == null) {
				return "";
			}
			byte[] addr = networkInterface.getHardwareAddress();
			for (byte b : addr) {
				buffer.append(String.format("%02X:", b));
			}
			// Each byte was written with a trailing colon, so the last colon is dropped: bytes 0A
			// and FF give 0A:FF.
			if (buffer.length() > 0) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			return buffer.toString();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 方法描述：获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission") private static String getIMIEStatus(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// A null device id becomes an empty string so getDeviceId can append it.
		return deviceId == null ? "" : deviceId;
	}

	public static String readDeviceID(Context mContext) {
		String filePath = CACHE_IMAGE_DIR;
		// Makes sure the folder exists before getDevicesDir tries to create the file inside it.
		createFile(filePath);
		File saveUrl = getDevicesDir(mContext);
		// Null when external storage is not mounted, which makes getDeviceId build a new id.
		if (saveUrl == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		try {

			FileInputStream in = new FileInputStream(saveUrl);
			InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);

			int ch = 0;
			// Reads the whole file one character at a time; a freshly created empty file yields
			// "", which getDeviceId treats as no cached id.
			while ((ch = reader.read()) > -1) {
				sb.append((char) ch);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Null on read errors, which the caller handles the same as no cached id.
			return null;
		}
		return sb.toString();
	}

	public static void saveDeviceID(String deviceID, Context context) {
		File saveUrl = getDevicesDir(context);
		// Nothing is written when storage is unavailable; getDeviceId still returns the new id,
		// but the next call will build another.
		if (saveUrl == null) {
			return;
		}
		// 创建对应的文件输出流节点
		try (FileOutputStream out = new FileOutputStream(saveUrl)) {
			// 通过转换流将字节输出流转换成字符输出流
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, "UTF-8");
			// 执行转换工作
			outputStreamWriter.write(deviceID);
			// Closing the writer flushes the encoded text before the try block closes the
			// underlying stream.
			outputStreamWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static File getDevicesDir(Context mContext) {
		File saveUrl = null;
		// If external storage is not mounted, a toast is shown and null is returned.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mContext.getApplicationContext(), "sd卡权限没有开启", 3000).show();
		} else {
			saveUrl = new File(getSDCardPath() + CACHE_IMAGE_DIR + DEVICES_FILE_NAME);
			// A missing file is created empty here, so a read right after sees an empty string.
			if (!saveUrl.exists()) {
				try {
					saveUrl.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}

				Toast.makeText(mContext.getApplicationContext(), "文件创建成功", 3000).show();
			}
		}
		return saveUrl;
	}

	public static String getSDCardPath() {
		File sdcardDir = Environment.getExternalStorageDirectory(); // 获取存储卡根目录
		return sdcardDir + "/";
	}


	public static void createFile(String path) {
		File file = null;
		String strFile = getSDCardPath() + path;
		file = new File(strFile);

		// A path containing a dot is made as a file, anything else as a folder; failures are only
		// printed.
		if (path.indexOf(".") != -1) {

			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			System.out.println("创建了文件");
		} else {
			file.mkdir();
			System.out.println("创建了文件夹");
		}

	}

	/**
	 * 打包Json信息
	 */
	public static String getPhoneInfoParams(Context context, String id_card) {
		// Builds the phone and app details sent with the given user id; the getDeviceId call below
		// may read or create the id file.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channel_name", "android");
			jsonObject.put("page_depth", "1");
			jsonObject.put("userid", id_card);
			jsonObject.put("mobile_brand", getDeviceBrand());
			jsonObject.put("mobile_model", getSystemModel());
			jsonObject.put("mobile_system_version", getSystemVersion());
			jsonObject.put("mobile_serialcode", GetDeviceIdUtil.getDeviceId(context));
			jsonObject.put("application_version", GetDeviceIdUtil.getVersionName(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		// The JSON is URL-encoded only when the model name contains all four of +, -, . and !;
		// either way the choice is recorded under deviceplus in HMSPUtils.
		if (getSystemModel().contains("+") && getSystemModel().contains("-") && getSystemModel().contains(".") && getSystemModel().contains("!")) {
			try {
				json = URLEncoder.encode(json, "utf-8");
				HMSPUtils.put(context, "deviceplus", true);
				Log.e("tagSystemModel", "0");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, the plain JSON is used instead.
				json = jsonObject.toString();
			}
		} else {
			HMSPUtils.put(context, "deviceplus", false);
			Log.e("tagSystemModel", "1" + json);
			json = jsonObject.toString();
		}
		Log.e("tagJson", json);
		return json;
	}

	/**
	 * 获取APP版本名 versionName
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo.versionName;
	}

	/**
	 * 获取手机OS版本号
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机品牌
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机型号
	 */
	public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

	/** - dp to px
	 * This method converts density independent pixels to device specific pixels.
	 *
	 * @param context Activity context
	 * @param dp      A value in dp (density independent pixels) unit.
	 * @return A int value to represent px equivalent to dp depending on device density
	 */
	public static int convertDpToPixel(Context context, int dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// E.g. a density of 2.0 turns 10 dp into 20 px, rounded to the nearest int.
		float px = dp * (metrics.density);
		return Math.round(px);
	}

	/** - px to dp
	 *
	 * @param context Activity Context
	 * @param px      A value is px unit. px means physical pixels on the display
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(Context context, int px) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi divided by 160 gives the scale, e.g. 320 dpi gives 2, so 20 px becomes 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Filled by parseJpushExtraJson and read by the notification and page-opening methods; they
	 * keep the last message's values until the next parse.
	 */
	public static String msgTitle;
	public static String mForwardH5Url;
	public static String mId;
	public static String mAction;
	public static String msgContent;
	/**
	 * Reads the data object of a push message and returns its action; if data is missing or the
	 * text is not JSON, the fields keep earlier values and the previous action is returned.
	 */
	public static String parseJpushExtraJson(String jpushMessage) {
		try {
			JSONObject eJsonObject = new JSONObject(jpushMessage);
			JSONObject dataJSONObject = eJsonObject.optJSONObject("data");
			if (dataJSONObject != null) {
				mAction = dataJSONObject.optString("action");
				String extras = dataJSONObject.optString("extras");
				extrasJson(extras);
				mId = dataJSONObject.optString("id");
				msgContent = dataJSONObject.optString("msg_content");
				msgTitle = dataJSONObject.optString("msg_title");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAction;
	}

	public static String getmForwardH5Url() {
		return mForwardH5Url;
	}

	public static void extrasJson(String extras) {
		try {
			if (extras != null && !extras.equals("")) {
				// All backslashes are removed before parsing, so escaped quotes like \" become
				// plain quotes and the extras string parses as JSON.
				extras = extras.replaceAll("\\\\", "");
				JSONObject eJsonObject = new JSONObject(extras);
				// mForwardH5Url is left unchanged when extras is empty, so the previous URL stays.
				mForwardH5Url = eJsonObject.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点开H5消息页面
	 * @param activity
	 * @param method
	 */
	public static void toForwardH5Page(Context activity,String method) {
		// The message is marked read before any page opens, using the id from the last parse.
		doFinishedRead(activity);
		// When the currentwebview flag is true, a sticky closepage event is posted before the page
		// starts; a method other than news or gopage only marks the message read.
		boolean flag = (boolean) HMSPUtils.get(activity, "currentwebview", false);
		if (method.equals("news")) {
			if (flag) {
				EventBus.getDefault().postSticky("closepage");
				toIntentVueNewsPage(activity);
			} else {
				toIntentVueNewsPage(activity);
			}
		} else if (method.equals("gopage")) {
			if (flag) {
				EventBus.getDefault().postSticky("closepage");
				toIntentVueGoPage(activity);
			} else {
				toIntentVueGoPage(activity);
			}
		}

	}


	/**
	 * 跳转到推送指定的vue页面
	 */
	private static void toIntentVueGoPage(Context activity) {
		Intent intent = new Intent(activity, VueRouteViewActivity.class);
		// NEW_TASK is needed because the context passed in may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("startUrl", mForwardH5Url);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到具体消息
	 */
	private static void toIntentVueNewsPage(Context activity) {
		Intent intent = new Intent(activity, VueRouteViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// News pages get the message id appended as a query parameter, e.g. url?id=42.
		intent.putExtra("startUrl", mForwardH5Url + "?id=" + mId);
		Log.e("tagtoForwardH5Page", "news" + mForwardH5Url + "?id=" + mId);
		activity.startActivity(intent);
	}

	/**
	 * 标记已读
	 */
	public static void doFinishedRead(final Context activity) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("isread", "1");
		map.put("id", mId);
		map.put("_tag_", "InBox.SetRead");
		map.put("_version_", "1.0");
		String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
		// Fire-and-forget POST: success and failure are both ignored.
		HttpUtil.sendPostRequestWithHeaderParseOut(activity, url, map, new HttpUtil.HttpBack() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucceed(String response) {

			}

			@Override
			public void onFailed(String response) {

			}
		});

	}


	public static void notifiMessageHandle(Context context) {
		// 获取系统的通知管理器
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, NotificationClickReceiver.class);
		// Tapping the notification sends a broadcast to NotificationClickReceiver rather than
		// opening an activity directly.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle(msgTitle);
		builder.setContentText(msgContent);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification notifi = null;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notifi = builder.build();
		}
		// The fixed id 124 means each new message replaces the previous notification instead of
		// stacking.
		notificationManager.notify(124, notifi);
	}

}
