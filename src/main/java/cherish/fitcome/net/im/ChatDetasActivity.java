/*
 * Shows the chat settings screen for one friend, chosen by the "fid" extra, where the user can
 * toggle pinning and do-not-disturb, clear the conversation, or delete the friend. initData reads
 * the friend row and its one-to-one session row from the local database and builds the request
 * URLs that widgetClick later completes. initWidget paints both switches from the top and dnd
 * values initData loaded, so it relies on initData having run first. Toggles go through setHttp,
 * which flips and saves local state only after the server answers with result "0". Deleting goes
 * through deleteHttp, which on success purges local rows, revokes device permission and notifies
 * other screens before closing.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.FriendItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetasActivity extends BaseActivity{
	
	@BindView(id = R.id.chat_face)private ImageView chat_face;
	@BindView(id = R.id.chat_click, click = true)public LinearLayout chat_click;
	@BindView(id = R.id.chat_name)private TextView chat_name;
	@BindView(id = R.id.chat_parm, click = true)private ImageView chat_parm;
	@BindView(id = R.id.chat_disturb, click = true)private ImageView chat_disturb;
	@BindView(id = R.id.clear_chat, click = true)public LinearLayout clear_chat;
	@BindView(id = R.id.delete_button, click = true)public TextView delete_button;
	@BindView(id=R.id.location_name)private TextView location_name;
	@BindView(id = R.id.title_back, click = true)
	LinearLayout titleBack;
	
	/**
	 * Friend id taken from the launching intent; it keys every database query and every request
	 * URL in this screen.
	 */
	private String fid;
	private String face;
	private String name;
	/**
	 * A top of "1" is drawn as the switch-off image and any other value as on; a dnd of "0" is
	 * drawn as off. These defaults leave both switches off when no friend row is found.
	 */
	private String top ="1";
	private String dnd = "0";
	/**
	 * Created lazily in registerBroadcast; being non-null means it is registered, so onDestroy
	 * unregisters it once.
	 */
	private ChatBroadcast mChatBroadcast = null;
	
	/**
	 * t_url and d_url end in "top=" and "dnd=" so widgetClick can append the new value; token and
	 * uid come from the "user" preferences.
	 */
	private String t_url,d_url,delete_url,token,uid;
	/**
	 * First matching rows from initData, left null when none exist; setHttp updates and saves them
	 * after a toggle succeeds.
	 */
	private FriendItem fItem;
	private SessionMSGItem sItem;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chat_detas);
	}

	@Override
	public void initData() {
		super.initData();
		options = new DisplayImageOptions.Builder()  
				  .showImageOnLoading(R.drawable.icon_loading) 			// 设置图片加载时显示的图片
				  .showImageForEmptyUri(R.drawable.icon_loading) 		// 设置图片URL为空或是错误时显示的图片
				  .showImageOnFail(R.drawable.icon_loading) 			// 设置图片加载失败时显示的图片
				  .cacheInMemory(true)
				  .cacheOnDisk(true) 							// 设置下载的图片是否缓存到SD卡中
				  .considerExifParams(true)
				  .bitmapConfig(Bitmap.Config.RGB_565)  				// 设置图片的加载/解码方式
				  .build();                                    		// 创建配置对象
		fid = getIntent().getStringExtra("fid");
		token = PreferenceHelper.readString("user", "token");
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<FriendItem> qb1 = new QueryBuilder<>(FriendItem.class)
		.where("_fid =?", new String[] { fid });
		ArrayList<FriendItem> sList = Constants.Config.db.query(qb1);
		// Only the first matching friend row is used.
		if (!StringUtils.isEmpty(sList)) {
			fItem = sList.get(0);
			face = sList.get(0).getFace();
			name = sList.get(0).getnName();
			// When online, the cached avatar is evicted from both disk and memory caches so
			// displayImage fetches a fresh copy; offline, the cached copy is kept and shown.
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				ImageLoader.getInstance().getDiskCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));
				ImageLoader.getInstance().getMemoryCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));
			}
			ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG),chat_face, options);
			chat_name.setText(name);
			top = sList.get(0).getTop();
			dnd = sList.get(0).getDnd();
		}
		
		// Only the one-to-one session (_group "0") for this friend is loaded.
		QueryBuilder<SessionMSGItem> qbs = new QueryBuilder<>(SessionMSGItem.class)
		.where("_mid =? and _group =? ", new String[] { fid,"0" });
		ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbs);
		if (!StringUtils.isEmpty(mList)) {
			sItem = mList.get(0);
		}
		
		t_url =AppConfig.CHAT_MSG_TOP +"fid="+fid+"&token="+token+"&top=";
		d_url =AppConfig.CHAT_MSG_DND +"fid="+fid+"&token="+token+"&dnd=";
		delete_url =AppConfig.DELETE_CHAT_FRIEND +"fid="+fid+"&token="+token;
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("聊天设置");
		location_name.setVisibility(View.VISIBLE);
		// Example: top "1" shows swicth_off, top "2" shows swicth_on.
		if("1".equals(top)){
			chat_parm.setBackgroundResource(R.drawable.swicth_off);
		}else{
			chat_parm.setBackgroundResource(R.drawable.swicth_on);
		}
		if("0".equals(dnd)){
			chat_disturb.setBackgroundResource(R.drawable.swicth_off);
		}else{
			chat_disturb.setBackgroundResource(R.drawable.swicth_on);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_click:
			Intent in = new Intent(aty, ChatDetailsActivity.class);
			in.putExtra("fid", fid);
			in.putExtra("type", 4);
			startActivity(in);
			break;
		// Sends the opposite of the current value: top "1" requests top=2, anything else requests
		// top=1. The second argument "1" marks this as the pin toggle in setHttp.
		case R.id.chat_parm:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				if("1".equals(top)){
					setHttp(t_url + "2","1");
				}else{
					setHttp(t_url + "1","1");
				}
			}else {
				showTips(R.string.network_no_connection);
			}
			break;
		case R.id.chat_disturb:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				// dnd "0" requests dnd=1, anything else requests dnd=0; the "0" argument marks
				// this as the do-not-disturb toggle.
				if("0".equals(dnd)){
					setHttp(d_url + "1","0");
				}else{
					setHttp(d_url + "0","0");
				}
			}else {
				showTips(R.string.network_no_connection);
			}
			break;
		case R.id.clear_chat:
			final cherish.elrebex.net.view.MyAlertDialog dialog=new cherish.elrebex.net.view.MyAlertDialog(aty);
			dialog.setTitle(R.string.tips, 0f);
			dialog.setMessage("是否确认清空?");
			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Clearing keeps the session row but blanks its content and unread count, sets
					// type "0", and copies in the current dnd and top so the row stays in step
					// with the switches.
					QueryBuilder<SessionMSGItem> qb = new QueryBuilder<>(SessionMSGItem.class)
					.where("_mid =? and _group =? ", new String[] { fid,"0" });
					ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
					if (!StringUtils.isEmpty(sList)) {
						SessionMSGItem mList = sList.get(0);
						mList.setDnd(dnd);
						mList.setPerm(top);
						mList.setType("0");
						mList.setContent("");
						mList.setUnread("");
						Constants.Config.db.save(mList);
					}
					
					// Matches messages where the friend is either sender or recipient; the window
					// broadcast is sent only when at least one message was deleted.
					QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<>(ChatMSGItem.class)
					.where("_fid =? or _rid =? ", new String[] { fid,fid});
					ArrayList<ChatMSGItem> cList = Constants.Config.db.query(chatDB);
					if (!StringUtils.isEmpty(cList)) {
						Constants.Config.db.delete(cList);
						sendBroadcast(new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW"));
					}
				}
			});
			dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.delete_button:
			final cherish.elrebex.net.view.MyAlertDialog dDialog=new cherish.elrebex.net.view.MyAlertDialog(aty);
			dDialog.setTitle(R.string.tips, 0f);
			dDialog.setMessage("是否确认删除?");
			// Nothing local is removed here; rows are purged only after the server confirms, in
			// deleteHttp.
			dDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dDialog.dismiss();
					deleteHttp();
				}
			});
			dDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dDialog.dismiss();
				}
			});
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 提交修改联系人
	 */
	private void setHttp(String s_url,final String type) {
		// s_url already carries the new value; type "0" means the do-not-disturb toggle and "1"
		// the pin toggle.
		showDialogById(R.string.xiugai);
		YHOkHttp.get("host_im",s_url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("修改好友信息", t);
				JSONObject response;
				try {
					response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					// Local state is flipped from its old value, not read from the response.
					// Example: top "1", the user taps, top=2 is requested, result "0" arrives, top
					// becomes "2" and the switch shows on.
					if ("0".equals(result)) {
						if("0".equals(type)){
							if ("1".equals(dnd)) {
								chat_disturb.setBackgroundResource(R.drawable.swicth_off);
								dnd = "0";
							}else {
								chat_disturb.setBackgroundResource(R.drawable.swicth_on);
								dnd = "1";
							}
							if (fItem != null) {
								fItem.setDnd(dnd);
							}
							if (!StringUtils.isEmpty(sItem)) {
								sItem.setDnd(dnd);
								Constants.Config.db.save(sItem);
							}
							
						}else if("1".equals(type)){
							if("1".equals(top)){
								chat_parm.setBackgroundResource(R.drawable.swicth_on);
								top = "2";
							}else {
								chat_parm.setBackgroundResource(R.drawable.swicth_off);
								top = "1";
							}
							if (fItem != null) {
								fItem.setTop(top);
							}
							if (!StringUtils.isEmpty(sItem)) {
								sItem.setPerm(top);
								Constants.Config.db.save(sItem);
							}
							
						}
						// fItem is saved for both toggle types when a friend row exists. sItem is saved
						// only when a session row exists.
						if (fItem != null) {
							Constants.Config.db.save(fItem);
						}
					}else {
						// Any non-"0" result, like an unparsable body, shows the same failure tip
						// and leaves top, dnd and the switches unchanged.
						showTips("修改请求失败");
					}
				} catch (JSONException e) {
					showTips("修改请求失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("修改请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the progress dialog opened at the start of setHttp, after success or
				// failure.
				dismissDialog();
			}
		},TAG);	
	}
	
	/**
	 * Removes the first friend row, every message in either direction, and the first session row
	 * for fid. This session query has no _group filter, unlike the others in this class.
	 */
	private void delete(){
		showDialogById(R.string.clearing);
		QueryBuilder<FriendItem> qb = new QueryBuilder<>(FriendItem.class)
		.where("_fid =?", new String[] { fid});
		ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			Constants.Config.db.delete(sList.get(0));
		}
		
		QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<>(ChatMSGItem.class)
		.where("_fid =? or _rid =? ", new String[] { fid,fid});
		ArrayList<ChatMSGItem> cList = Constants.Config.db.query(chatDB);
		if (!StringUtils.isEmpty(cList)) {
			Constants.Config.db.delete(cList);	
		}
		
		QueryBuilder<SessionMSGItem> sEqb = new QueryBuilder<>(SessionMSGItem.class)
		.where("_mid =?", new String[] { fid });
		ArrayList<SessionMSGItem> sessList = Constants.Config.db.query(sEqb);
		if (!StringUtils.isEmpty(sessList)) {
			Constants.Config.db.delete(sessList.get(0));
		}
		
	}
	
	private void deleteHttp(){
		YHOkHttp.get("host_im",delete_url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("删除好友", t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					String rst = json.getString(AppConfig.RESULT);
					// On result "0", purges local rows, starts deleteDevice without waiting for
					// it, broadcasts FRIEND_MSG and CHAT_DOWN_WINDOW, posts a CHAT_HAIR intent
					// carrying uid, fid and byte type values over EventBus, then finishes the
					// screen.
					if ("0".equals(rst)) {
						delete();
						deleteDevice();
						showTips(R.string.delete_succeed);
						sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
						sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW"));
						Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
						haitIn.putExtra("uid", uid);
						haitIn.putExtra("fid", fid);
						haitIn.putExtra("type", (byte) 1);
						haitIn.putExtra("mType", (byte) 1);
						haitIn.putExtra("mid", uid);
						EventBus.getDefault().post(new EventBusBean(haitIn));
						finish();
					}
				} catch (JSONException e1) {
					showTips(R.string.delete_fail);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.delete_fail);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		},TAG);
	}
	
	//删除授权设备
	private void deleteDevice(){
			// The constant is joined with "&", so it must already contain the start of the query
			// string.
			String url = AppConfig.DELETE_DEVICE_PERM+"&fuid="+ fid+"&token="+token+"&force=1";
		YHOkHttp.get("host_device", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The response is only logged; its result is not checked.
				LogUtils.e("删除授权设备:", t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dismissDialog();
				LogUtils.e("错误码：" + errorNo, strMsg);
			}
		},TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mChatBroadcast != null) {
			unregisterReceiver(mChatBroadcast);
		}
	}
	/**
	 * 注册广播
	 */
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// Guards against registering a second receiver if registerBroadcast is called again.
		if (mChatBroadcast == null) {
			mChatBroadcast = new ChatBroadcast();
			registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter());
		}
	}
	
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.CHAT_DOWN_WINDOW_SET");
		return intentFilter;
	}
	
	private class ChatBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Another screen can close this one by sending this action.
				if ("cherish.fitcome.net.CHAT_DOWN_WINDOW_SET".equals(action)) {
					finish();
				}
			}
		}
	}

}
