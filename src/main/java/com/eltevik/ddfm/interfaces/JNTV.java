/*
 * Gathers app-wide settings: server and web URLs read from the build config when the class loads,
 * links built from them, and string keys and codes used in request parameters and JSON. It also
 * runs two throttled requests, follow toggling and blacklist toggling. These share one busy flag,
 * so only one of them is in flight at a time. A blocking form POST helper returns the parsed JSON
 * reply or null.
 */
package com.eltevik.ddfm.interfaces;

import android.text.TextUtils;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JNTV {

	public static final int METHOD_INCREASE_BY_ONE = 15;

	/**
	 * False from the start of a focuseOpt or setBlackUserOpt request until its success or error
	 * callback runs. While it is false, either method shows a too-frequent toast and sends
	 * nothing.
	 */
	private static boolean taskOver = true;

	public static String YI_GUAN_APP_KEY;

	public static String WEB_PREFIX;  //  web域名
	public static String SERVICE_BASE_IP;  //服务器域名
	public static String LKE_STREAM_URL;  // AI助手流式对话域名
	public static String LKE_API_URL;  // AI助手历史记录域名
	static {
		// Reads the values reflectively from BuildConfig in this order. An exception is only
		// printed, and it leaves the failing field and all later ones null. This block must stay
		// above ANCHOR_PROTOCOL, ANCHOR_PRIVACY and ANCHOR_RESIDENT_URL, because static
		// initializers run in source order and those concatenate WEB_PREFIX at class load. A null
		// WEB_PREFIX makes them start with the text null.
		try {
			Class<?> clz = Class.forName("com.eltevik.ddfm.BuildConfig");
			WEB_PREFIX = clz.getDeclaredField("WEB_PREFIX").get(null).toString();
			SERVICE_BASE_IP = clz.getDeclaredField("SERVICE_BASE_IP").get(null).toString();
			LKE_STREAM_URL = clz.getDeclaredField("LKE_STREAM_URL").get(null).toString();
			LKE_API_URL = clz.getDeclaredField("LKE_API_URL").get(null).toString();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static String ANCHOR_PROTOCOL = WEB_PREFIX + "/app/protocol" ;
	public static String ANCHOR_PRIVACY = WEB_PREFIX + "/app/privacy" ;

	public static String VIDEO_LIVE_URL = "rtmp://YOUR_APP_ID.hlsplay.aodianyun.com/lms_YOUR_APP_ID/YOUR_STREAM_ID";

	/**
	 * 客户端密钥
	 */
	public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

	public static final String CLIEN_ID = "YOUR_CLIENT_ID";

	public static String AODIANYUN_IP = "http://openapi.guangdianyun.tv/v1/";

	/**字段名称和JSon对应*/
	public static final String LOGIN_ID = "userid";
	public static final String USER_ID = "UserId";
	public static final String USER_NAME = "userName";
	public static final String MODEL = "model";
	public static final String PLATFORM = "1";   //平台代码
	public static final String LOGIN_PASSWORD = "password";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String OFFLINE_DATA_SAVE_FILE = "offline";
	public static final String EXTENSIONS = ".m3u8";
	public static final String IS_ATTENTION = "isAttention";
	public static final String USER_PLACE = "userPlace";

	public static final String CHECK_STATUS = "check_status";

	public static final String TAG_OS = "OS";
	public static final String OS_PLATFORM = "ANDROID";
	public static final String TABLE_AUDIO = "D_Audio";
	public static final String TABLE_MEDIA = "D_Media";
	public static final String OTHER_ID = "id";

	public static final String ID = "Id";
	public static final String OS = "os";

	public static final String TIME_STAMP = "checktimestamp";

	public static final String OBJ_TYPE = "objecttype"; // 类型
	public static final String OBJ_ID = "objectid";
	public static final String SOUND_ID = "soundid";
	public static final String COMMENT_ID = "commentid";
	public static final String PROGRAM_ID = "programid";
	public static final String COLUMN_ID = "columnid";
	public static final String FOCUSE_ID = "starid";
	public static final String OBJECT_ID = "objid";  // 参数
	public static final String THIRD_ID = "thirdpartyid";
	public static final String OBJ_TYPE_ = "objtype";

	public static final String COLUMN = "Column";

	public static final String ACOUNT_TYPE = "accountType";
	public static final String ACCOUNT_TYPE_SINA = "0";
	public static final String ACCOUNT_TYPE_QQ = "1";
	public static final String ACCESS_TYPE_EMAIL = "6";
	public static final String ACCOUNT_TYPE_WECHAT = "3";
	public static final String ACCOUNT_TYPE_PHONE = "4"; //手机

	public static final String OBJ_NAME = "ObjectName";
	public static final String ERROR_CODE = "NetCode";
	public static final String ERROR_STRING = "ErrorString";
	public static final String ROWKEY = "RowKey";

	public static final String TOPIC_ID = "topicid";

	public static final String MOBILE = "mobile";
	public static final String SMS_CODE = "smscode"; //验证码
	public static final String BIRTHDAY = "birthday";
	public static final String SEX = "sex";
	public static final String PROFILE = "profile";

	public static final String REALEASE = "0";

	public static final String IS_COLLECT = "isCollect";
	public static final String IS_COMMENT = "isComment";

	public static final String SEND_TYPE = "type";

	public static String ANCHOR_RESIDENT_URL = WEB_PREFIX + "/app/anchorAgreement";
	public static String ANCHOR_RESIDENT_TITLE = "主播入驻";

	/**
	 * Called only after a request succeeds, never on error.
	 */
	public interface OptListener {
		void onOptListener();
	}

	/**
	 * isFocused is the current state: true sends updateUnLike, and false sends updateLike with os
	 * set to 1 as well. starid and userid always go in the params. The logged-in user supplies the
	 * user id and the access token the service is created with, so a signed-in user is expected.
	 * On success a matching toast shows and the listener runs if there is one; on error the server
	 * message is shown.
	 */
	public static void focuseOpt(String focuseId, final boolean isFocused, final OptListener listener) {
		if (!taskOver){
			ToastUtils.show(JNTVApplication.getAppContext(),"操作过于频繁，请稍后再试");
			return;
		}
		// Set before the request goes out, so a second tap during the call is turned away.
		taskOver = false;
		final LoginUserEntity user = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
		HashMap<String,String> params = new HashMap<>();
		params.put("starid",focuseId);
		params.put("userid",user.getUser_id());
		if (!isFocused)
			params.put("os","1");

		PansoftRetrofitInterface anInterface = ServiceGenerator.createService(PansoftRetrofitInterface.class, user.getAccess_token());
		(isFocused ? anInterface.updateUnLike(params) : anInterface.updateLike(params)).enqueue(new PansoftRetrofitCallback() {
			@Override
			public void onSucc(Object data) {
				// Reset first in both callbacks, so the next request is allowed whatever follows.
				taskOver = true;
				if (isFocused)
					ToastUtils.show(JNTVApplication.getAppContext(),"取消关注成功");
				else
					ToastUtils.show(JNTVApplication.getAppContext(),"关注成功");
				if (listener!=null)
					listener.onOptListener();
			}

			@Override
			public void onError(String msg) {
				taskOver = true;
				ToastUtils.show(JNTVApplication.getAppContext(),msg);
			}
		});
	}

	/**
	 * Same flow as focuseOpt and the same shared flag, so a pending follow request also blocks
	 * this one. isDel true sends delBlackUser and false sends addBlackUser; the params are the
	 * target id and the user id.
	 */
	public static void setBlackUserOpt(final String id, final boolean isDel, final JNTV.OptListener listener) {
		if (!taskOver){
			ToastUtils.show(JNTVApplication.getAppContext(),"操作过于频繁，请稍后再试");
			return;
		}
		taskOver = false;
		final LoginUserEntity user = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
		HashMap<String,String> params = new HashMap<>();
		params.put("id",id);
		params.put("userid",user.getUser_id());

		PansoftRetrofitInterface anInterface = ServiceGenerator.createService(PansoftRetrofitInterface.class, user.getAccess_token());
		(isDel ? anInterface.delBlackUser(params) : anInterface.addBlackUser(params)).enqueue(new PansoftRetrofitCallback() {
			@Override
			public void onSucc(Object data) {
				taskOver = true;
				if (isDel)
					ToastUtils.show(JNTVApplication.getAppContext(),"取消黑名单成功");
				else
					ToastUtils.show(JNTVApplication.getAppContext(),"添加黑名单成功");
				if (listener!=null)
					listener.onOptListener();
			}

			@Override
			public void onError(String msg) {
				taskOver = true;
				ToastUtils.show(JNTVApplication.getAppContext(),msg);
			}
		});
	}

	/**
	 * Sends a blocking POST, so it must run off the main thread, where Android rejects network
	 * calls. It returns the JSON reply only for HTTP 200 with a body that is either a JSON object
	 * or one wrapped as callback( {...} ). Any other status, body or exception gives null.
	 */
	public static JSONObject doPost(String httpUrl, Map<String, String> maps) {
		StringBuilder sbString = new StringBuilder();
		// Builds a URL-encoded form body with a trailing &, so a=1 and an empty b give a=1&b=&, in
		// map iteration order. A null or empty value keeps the key with nothing after the =. A
		// null or empty map sends no body.
		if (maps != null && maps.size() > 0) {
			for (Map.Entry<String, String> obj : maps.entrySet()) {

				try {
					sbString.append(URLEncoder.encode(obj.getKey(), "utf-8"));
					sbString.append("=");
					if (!TextUtils.isEmpty(obj.getValue())) {
						sbString.append(URLEncoder.encode(obj.getValue(), "utf-8"));
					}
					sbString.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		URL url;
		HttpURLConnection con = null;
		InputStream inputStream = null;
		JSONObject jsonObjResponse = null;
		try {
			url = new URL(httpUrl);
			con = (HttpURLConnection) url.openConnection();
			// Waits at most 5000 ms to connect.
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			String body = sbString.toString();
			if (!TextUtils.isEmpty(body)) {
				DataOutputStream dos = new DataOutputStream(con.getOutputStream());
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(dos,"UTF-8"));
				bw.write(body);
				bw.close();
				dos.close();
			}
			// For a status of 400 or above this throws an IOException, which is caught below and
			// leads to null.
			inputStream = con.getInputStream();
			LogUtils.e(con.getResponseCode()+"");

			if (con != null && con.getResponseCode() == 200) {
				byte[] data = new byte[8192];
				int len;
				ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();
				// Reads in 8192-byte chunks until read reports end of stream.
				while ((len = inputStream.read(data)) > 0) {
					responseOutputStream.write(data, 0, len);
				}
				byte[] responseData = responseOutputStream.toByteArray();
				responseOutputStream.close();

				String response = new String(responseData, "UTF-8");
				LogUtils.v(response+"");
				// A body that starts with { but is not valid JSON is printed, and the method goes
				// on to return null.
				if (response.startsWith("{")) {  //服务器端批量获取评论数据的时候，会返回callback( {响应数据} )的格式
					try {
						jsonObjResponse = new JSONObject(response);
						return jsonObjResponse;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (response.startsWith("callback( {")) {
					// Keeps the text from the first { to the last } inclusive, so callback(
					// {"a":1} ) gives {"a":1}, with start at index 10.
					int start = response.indexOf("{");
					int end = response.lastIndexOf("}") + 1;
					response = response.substring(start, end);
					jsonObjResponse = new JSONObject(response);
					return jsonObjResponse;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so the stream is closed and the
			// connection released.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		// Reached for a non-200 status, an unrecognized body, bad JSON or any IO failure.
		return null;
	}
}
