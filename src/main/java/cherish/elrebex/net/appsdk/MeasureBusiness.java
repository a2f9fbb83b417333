/*
 * Holds the steps shared by the measurement business classes: posting a reading's result to two
 * messaging endpoints, following a forum channel chosen by measurement type, and posting a help
 * request. The user's uid and token are read from the "user" preferences rather than passed in, so
 * that user must already be stored there. Each request's callbacks only log, and no response
 * changes any state here.
 */
package cherish.elrebex.net.appsdk;

import cherish.fitcome.net.appsdk.BaseBusiness;
import android.content.Context;
import android.util.Base64;

import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureBusiness extends BaseBusiness {

	public MeasureBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}


	/**
	 * 推送测量结果，inc_me 固定以 "0" 发送
	 *
	 * @param con
	 *            页面
	 * @param inc_me
	 *            未使用
	 * @param msgtype
	 *            消息类型
	 * @param url
	 *            跳转连接
	 * @param keyword3_color
	 *            消息颜色
	 * @param first
	 *            first 第一行消息
	 * @param keyword1
	 *            keyword1 消息
	 * @param keyword2
	 *            keyword2 消息
	 * @param keyword3
	 *            keyword3 消息
	 * @param msg_type
	 *            未使用
	 * @param content
	 *            未使用
	 * @param auto_play
	 *            未使用
	 * @param content1
	 *            content 测量结果简述
	 */
	public static void push(Context con, final String inc_me, String msgtype,
                            String url, int keyword3_color, String first, String keyword1,
                            String keyword2, String keyword3, String msg_type, String content,
                            String auto_play, String content1, String unit, String voice, String tag) {
		// The token is read with an empty default, so a missing token leaves "token=" empty in
		// both URLs.
		final String token = PreferenceHelper.readString(
				"user", "token", "");
		final String url1 = AppConfig.CARE_BATCHSEND + "token=" + token
				+ "&inc_me=" + "0";
		// This second URL also carries by_virtual=0.
		final String url2 = AppConfig.CARE_BATCHSEND_IM + "token=" + token
				+ "&by_virtual=0&inc_me=" + "0";
		Map<String, String> httpParams1 = new HashMap<String, String>();
		httpParams1.put("msgtype", msgtype);
		httpParams1.put("url", url);
		// The colour is written as unpadded hex: 0xFFFF0000 gives "#ffff0000", 0x00FF00 gives
		// "#ff00", and 0 gives "#0".
		String _color = Integer.toHexString(keyword3_color);
		httpParams1.put("keyword3_color", "#" + _color);
		httpParams1.put("first", first);
		httpParams1.put("keyword1", keyword1);
		httpParams1.put("keyword2", keyword2);
		httpParams1.put("keyword3", keyword3);
		httpParams1.put("remark", "");
		// The same title, time, level and colour go into a JSON body for the IM endpoint, with the
		// amount taken from content1 and msg from keyword1.
		JSONObject input;
		try {
			input = new JSONObject();
			input.put("inc_me", "0");
			input.put("color", "#" + _color);
			input.put("title", first);
			input.put("msg", keyword1);
			input.put("time", keyword2);
			input.put("amount", content1);
			input.put("unit", unit);
			input.put("level", keyword3);
			input.put("voice", voice);
			String text = input.toString();
			LogUtils.e("数据", input.toString());
			Map<String, String> httpParams2 = new HashMap<String, String>();
			// The whole JSON travels as one string field, and msg_type is fixed at "7" no matter
			// what the caller passes.
			httpParams2.put("content", text);
			httpParams2.put("msg_type", "7");
			LogUtils.e("URL2：", url2.replace("token=" + token, "token=***"));
			// This IM post is made first; if building the JSON throws, it is skipped and only the
			// template post below is sent.
			YHOkHttp.post("host_im", url2, httpParams2, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("URL2结果：", t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.e("URL1：", url1.replace("token=" + token, "token=***"));
		// The template post is sent whether or not the JSON step succeeded, and it reuses the same
		// tag.
		YHOkHttp.post("host_im", url1, httpParams1,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.e("URL1结果：", t);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, tag);

	}

	/**
	 * 按测量类型关注对应的论坛频道
	 */
	public void attentionChannel(int type) {
		String uid = PreferenceHelper.readString(
				"user", "uid");
		// "47" is the fallback forum id; type 0 gives "24", 1 gives "25", 7 gives "40", 8 gives
		// "41", and any other type keeps the fallback.
		String forum_id = "47";
		switch (type) {
			case 0:
				forum_id = "24";
				break;
			case 1:
				forum_id = "25";
				break;
			case 7:
				forum_id = "40";
				break;
			case 8:
				forum_id = "41";
				break;
		}
		String suffix = "http://forum.example/topics/follow?uid=" + uid
				+ "&forum_id=" + forum_id;
		// The full address is built above and passed with an empty host key.
		YHOkHttp.get("", suffix, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String ret = ParserUtils.getGeneralResult(t);
				if ("0".equals(ret)) {

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}, TAG);
	}
	
	/**
	 * 发送健康求助消息
	 *
	 * @param ct
	 * @param ty
	 * @param va
	 * @param lv
	 */
	public void pushHelp(String ct, String ty, String va, String lv) {
		String uid = PreferenceHelper.readString("user", "uid");
		// The uid is sent Base64-encoded from its default-charset bytes; with Base64.DEFAULT the
		// encoded text ends in a line break.
		uid = Base64.encodeToString(uid.getBytes(), Base64.DEFAULT);
		String url = "http://help.example/api/message/sendmsg";
		Map<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("elrebex_uid", "" + uid);
		// The form type is fixed at "2", and the measurement type travels inside the JSON as ty.
		httpParams.put("type", "2");
		JSONObject input = new JSONObject();
		try {
			input.put("content", ct);
			input.put("type", ty);
			input.put("value", va);
			input.put("level", lv);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		LogUtils.e("健康求助数据", input.toString());
		httpParams.put("content", input.toString());
		YHOkHttp.post("", url, httpParams, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("健康求助结果：", t);
				String ret = ParserUtils.getGeneralResult(t);
				if ("0".equals(ret)) {

				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}, TAG);
	}

}
