/*
 * Wraps the feed calls made against host_im: own and friends' post lists, deleting a post, liking,
 * and adding and removing comments. The token always comes from the "user" preferences, and so
 * does the uid, except in requestMyCircle, which is given one. Each URL is logged with the token
 * masked. List, delete and like calls pass the response to the caller. The comment calls handle it
 * themselves: they show and hide a progress dialog, change item.commentslist, and post refresh_y
 * to the given Handler so the screen redraws.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleFriendsBusiness extends BaseBusiness {

	public CircleFriendsBusiness(Activity aty, String tag) {
		super(aty, tag);
	}

	public void requestMyCircle(int page, List<CircleFriendsBean> mydatalist,
			String uid, HttpCallBack callbake) {
		String token = PreferenceHelper.readString("user", "token");

		String url = AppConfig.MY_CIRCLE + "uid=" + uid + "&page=" + page
				+ "&token=" + token;
		LogUtils.e("个人动态", url.replace("token=" + token, "token=***"));

		// When offline, no request is sent. The callback gets onFailure(0, "-1") and then
		// onFinish, the same two calls a real failure would make.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
			.getApplicationContext())) {
			YHOkHttp.get("host_im", url, callbake, TAG);
		} else {
			callbake.onFailure(0, "-1");
			callbake.onFinish();

		}

	}

	public void requestFriendsCircle(int page,
			List<CircleFriendsBean> mydatalist, HttpCallBack callbake,Object tag) {
		String uid = PreferenceHelper.readString("user", "uid");
		String token = PreferenceHelper.readString("user", "token");

		String url = AppConfig.FRIEND_CIRCLE + "uid=" + uid + "&page=" + page
				+ "&token=" + token;
		LogUtils.e("朋友动态", url.replace("token=" + token, "token=***"));

		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
			.getApplicationContext())) {
			// This call uses the caller's tag instead of TAG, and its offline failure code is -1
			// instead of 0.
			YHOkHttp.get("host_im", url, callbake,tag);
		} else {
			callbake.onFailure(-1, "-1");
			callbake.onFinish();

		}

	}

	public void removeDynamic(String id, HttpCallBack callbake) {
		String uid = PreferenceHelper.readString("user", "uid");
		String token = PreferenceHelper.readString("user", "token");
		String url = AppConfig.FRIEND_RMOVE_DYNAMIC + "uid=" + uid + "&id="
				+ id + "&token=" + token;
		LogUtils.e("删除动态", url.replace("token=" + token, "token=***"));
		// Unlike the list calls, this one sends without checking connectivity.
		YHOkHttp.get("host_im", url, callbake, TAG);

	}

	/**
	 * 发送赞
	 *
	 * @param likebean
	 */
	public void requestLike(final CircleFriendsBean.LikeBean likebean,
                            final CircleFriendsBean item, boolean bool_like, HttpCallBack callbake) {
		String uid = PreferenceHelper.readString("user", "uid");
		String token = PreferenceHelper.readString("user", "token");

		String url = AppConfig.LIKE + "uid=" + uid + "&token=" + token
				+ "&mid=" + likebean.getMid();
		LogUtils.e("朋友动态", url.replace("token=" + token, "token=***"));

		// The request is tagged "Like" rather than TAG.
		YHOkHttp.get("host_im", url, callbake, "Like");
	}

	public void requestComments(final CircleFriendsBean.CommentBean commentbean,
                                final CircleFriendsBean item, final PopupWindow popupWindow,
								final Handler handl) {
		// The dialog opened here is closed only in onFinish, so it stays up until the request ends
		// either way.
		showDialog();
		String token = PreferenceHelper.readString("user", "token");
		String uid = PreferenceHelper.readString("user", "uid");
		String url = AppConfig.FRIEND_COMMENT + "uid=" + uid + "&moments_id="
				+ item.getId() + "&tid=" + commentbean.getTo_uid() + "&token="
				+ token;
		Map<String, String> hp = new HashMap<String, String>();
		// The comment text goes in the POST body, while ids and the token go in the query string.
		hp.put("content", commentbean.getPo_content());
		LogUtils.e("发表评论", url.replace("token=" + token, "token=***"));
		YHOkHttp.post("host_im", url, hp, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String ret= "unknown";
				String cid = null, to_name = null, to_face = null;
				// The reply fields are read only when the result is "0". A JSONException resets
				// ret to "unknown", which routes to the error tip.
				try {
					JSONObject jsonObject = new JSONObject(t);
					ret = jsonObject.getString(AppConfig.RESULT);

					if ("0".equals(ret)) {
						JSONObject jsondatas = jsonObject
								.getJSONObject("datas");
						cid = jsondatas.getString("cid");
						to_name = jsondatas.getString("to_name");
						to_face = jsondatas.getString("to_face");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ret = "unknown";
				}
				if ("0".equals(ret)) {

					// The ids assigned by the server are copied into the bean before it is
					// appended, so a later requestRmoveComments can send getCid.
					commentbean.setCid(cid);
					commentbean.setTo_name(to_name);
					commentbean.setTo_face(to_face);
					item.commentslist.add(commentbean);
					// The popup is closed only on success, so the user can retry after an error.
					popupWindow.dismiss();
					Message meg = Message.obtain();
					meg.what = refresh_y;
					handl.sendMessage(meg);

				} else {
					showTips(R.string.present_account_relevance_error);
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();

			}

		}, TAG);

	}

	public void requestRmoveComments(final int position,
                                     final CircleFriendsBean item, final Handler handl) {
		showDialog();
		// The bean is captured before the request, and on success it is removed as an object
		// rather than by position. A shift in the list during the request therefore does not hit
		// the wrong entry.
		final CircleFriendsBean.CommentBean commentbean = item.commentslist.get(position);
		String token = PreferenceHelper.readString("user", "token");
		String uid = PreferenceHelper.readString("user", "uid");
		String url = AppConfig.FRIEND_RMOVE_COMMENT + "id="
				+ commentbean.getCid() + "&token=" + token;
		LogUtils.e("dian", position + "");

		LogUtils.e("删除评论", url.replace("token=" + token, "token=***"));

		YHOkHttp.get("host_im", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String ret = ParserUtils.getGeneralResult(t);
				if ("0".equals(ret)) {

					item.commentslist.remove(commentbean);
					Message meg = Message.obtain();
					meg.what = refresh_y;
					handl.sendMessage(meg);

				} else {
					showTips(R.string.present_account_relevance_error);
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();

			}

		}, TAG);

	}

	/**
	 * This is the Message.what code that both comment calls send to their Handler once the local
	 * list has changed.
	 */
	public static final int refresh_y = 1;

}
