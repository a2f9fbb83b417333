/*
 * Shows a contact's profile screen in one of two modes, chosen by whether a FriendItem row exists
 * for the fid passed in the intent. For a stored friend it first paints the cached name, remark,
 * avatar and up to four dynamic images from that row. It then refreshes them from the server in
 * getFriendsMSG and writes the result back to the database. For anyone else it hides the
 * friend-only controls, loads the signed-in user's own name and account, and fetches the contact's
 * dynamics in getFriendsState. One edit dialog serves both modes: okClick renames the friend's
 * remark when friend is true, and otherwise sends a friend request through addFriend, whose
 * successful send stores a timestamp that widgetClick reads to throttle repeat requests.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.FriendItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.HealthSafetyActivity;
import cherish.elrebex.net.activity.PersonageStateActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.FrendTimesItem;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyADWithEditText;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友详细信息界面
 */
public class ChatDetailsActivity extends BaseActivity implements MyADWithEditText.I_MyADWithEditImpl {
	/** 个人详细信息头像 */
	@BindView(click = true, id = R.id.chat_face)
	private ImageView chat_face;
	/** 备注名称显示 */
	@BindView(id = R.id.chat_name)
	private TextView chat_name;
	/** 昵称显示 */
	@BindView(id = R.id.chat_n_name)
	private TextView chat_n_name;
	/** 个人详细信息动态图片 */
	@BindView(id = R.id.state_0)
	private ImageView state_0;
	/**
	 * The second of the four dynamic image slots; getFriendsState fills state_0 to state_3 by list
	 * index, and initData and getFriendsMSG fill them from dynamic1 to dynamic4.
	 */
	@BindView(id = R.id.state_1)
	private ImageView state_1;
	@BindView(id = R.id.state_2)
	private ImageView state_2;
	@BindView(id = R.id.state_3)
	private ImageView state_3;
	/**
	 * yes_mycare and no_mycare are always toggled as a pair: yes_mycare is shown when my_health is
	 * non-empty and not "0", and no_mycare is shown otherwise.
	 */
	@BindView(id = R.id.yes_mycare)
	private RelativeLayout yes_mycare;
	@BindView(id = R.id.no_mycare)
	private TextView no_mycare;
	/** 开始聊天按钮 */
	@BindView(click = true, id = R.id.a_chat)
	private TextView chat_button;
	/** 添加关注按钮 */
	@BindView(click = true, id = R.id.add_button)
	private TextView add_button;
	/** 朋友信息+详细信息 */
	@BindView(id = R.id.friend_msg)
	private LinearLayout friend_msg;
	/** 动态列表按钮 */
	@BindView(click = true, id = R.id.friend_state)
	public LinearLayout friend_state;
	/** 标题名称 */
	@BindView(id = R.id.location_name)
	private TextView location_name;
	/** 名称修改 */
	@BindView(id = R.id.chat_name_amend, click = true)
	public LinearLayout chat_name_amend;
	/** 昵称 */
	@BindView(id = R.id.n_name)
	private LinearLayout n_name;
	/** 关注 */
	@BindView(click = true, id = R.id.care_button)
	public LinearLayout care_button;
	/** 健康安全详情 */
	@BindView(click = true, id = R.id.mycare_button)
	public LinearLayout mycare_button;
	/**
	 * fid comes from the intent, uid and token from preferences, and the URLs are built in
	 * initData; d_url points to a different endpoint depending on whether the contact is a stored
	 * friend.
	 */
	private String fid, uid, a_url, d_url, f_url, s_url, token;
	/**
	 * name is the contact's own nickname and name1 is the displayed remark, which falls back to
	 * name whenever no remark is set.
	 */
	private String name,// 昵称
			name1,// 备注名称
			face, account,// 账号
			title, name2;// 本人昵称
	/**
	 * The default "0" means the health-safety detail stays locked; mycare_button shows a tip
	 * instead of opening it unless this holds another non-empty value.
	 */
	private String my_health = "0";// 是否关注
	/**
	 * Set once in initData from the FriendItem lookup; it decides whether okClick renames a remark
	 * or sends a friend request.
	 */
	private boolean friend = false;// 朋友关系
	@BindView(id = R.id.title_back, click = true)
	LinearLayout titleBack;
	// 动态图片地址
	private String dynamic1, dynamic2, dynamic3, dynamic4;
	/**
	 * An intent extra that defaults to 0 and selects what the start-chat button does in
	 * widgetClick.
	 */
	private int type;
	/**
	 * Only assigned in initData's non-friend branch, so it is only set when addFriend can be
	 * reached.
	 */
	private String Etype;
	private String msg;
	/**
	 * Only assigned when a FriendItem row exists; getFriendsMSG writes the server data into it,
	 * and that method is only called in the friend branch.
	 */
	FriendItem sItem;
	/**
	 * A single field holds whichever dialog was opened last, remark or request message, so okClick
	 * and cancleClick dismiss that one.
	 */
	MyADWithEditText myADWithEditText;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chat_details);
	}

	@Override
	public void initData() {
		super.initData();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_loading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_loading) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 考虑图片的EXIF旋转信息
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		// uid and fid are compared later to keep the user from adding themself as a friend.
		uid = PreferenceHelper.readString("user", "uid");
		fid = getIntent().getStringExtra("fid");
		token = PreferenceHelper.readString("user", "token");
		a_url = AppConfig.ALIAS_CHAT_FRIEND + "fid=" + fid + "&token=" + token;
		s_url = AppConfig.CHAT_MSG_STATE + "uid=" + fid;
		f_url = AppConfig.CHAT_MSG_INFO + "fid=" + fid + "&token=" + token;
		type = getIntent().getIntExtra("type", 0);
		// Looks up a FriendItem by fid; a non-empty result selects friend mode, and only its first
		// row is used.
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(FriendItem.class).where("_fid =?", new String[] { fid });
		ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			sItem = sList.get(0);
			friend = true;
			d_url = AppConfig.DELETE_CHAT_FRIEND + "token=" + token + "&fid=" + fid;
			name = sItem.getName();
			name1 = sItem.getnName();
			// An empty remark falls back to the nickname so the title line is never blank for a
			// friend with no remark set.
			if (StringUtils.isEmpty(name1)) {
				name1 = name;
			}
			face = sItem.getFace();
			dynamic1 = sItem.getDynamic1();
			dynamic2 = sItem.getDynamic2();
			dynamic3 = sItem.getDynamic3();
			dynamic4 = sItem.getDynamic4();
			// 如果关注 显示右箭头 不关注显示文字
			my_health = sItem.getMyHealth();
			// An empty or "0" health value shows the plain text; any other value shows the arrow
			// row.
			if (!StringUtils.isEmpty(my_health) && !"0".equals(my_health)) {
				no_mycare.setVisibility(View.GONE);
				yes_mycare.setVisibility(View.VISIBLE);
			} else {
				no_mycare.setVisibility(View.VISIBLE);
				yes_mycare.setVisibility(View.GONE);
			}
			friend_msg.setVisibility(View.VISIBLE);
			chat_button.setVisibility(View.VISIBLE);
			add_button.setVisibility(View.GONE);
			// Only non-empty cached paths are loaded, so empty slots keep their layout default
			// until getFriendsMSG clears them.
			if (!StringUtils.isEmpty(dynamic1)) {
				ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic1), state_0, options);
			}
			if (!StringUtils.isEmpty(dynamic2)) {
				ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic2), state_1, options);
			}
			if (!StringUtils.isEmpty(dynamic3)) {
				ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic3), state_2, options);
			}
			if (!StringUtils.isEmpty(dynamic4)) {
				ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic4), state_3, options);
			}
			// 获取朋友信息
			getFriendsMSG();
		} else {
			friend = false;
			// In this mode d_url is the endpoint addFriend posts the request to.
			d_url = AppConfig.DELETE_CHAT_MSG + "uid=" + uid + "&fid=" + fid + "&token=" + token;
			Etype = "6";
			name = getIntent().getStringExtra("name");
			face = getIntent().getStringExtra("face");
			name1 = getIntent().getStringExtra("name");
			chat_name_amend.setVisibility(View.GONE);
			n_name.setVisibility(View.GONE);
			chat_button.setVisibility(View.GONE);
			// When the profile is the user's own, the add button stays hidden; widgetClick checks
			// the same condition again.
			if (uid.equals(fid)) {
				// 不能添加自己为好友
				add_button.setVisibility(View.GONE);
			} else {
				add_button.setVisibility(View.VISIBLE);
			}
			friend_msg.setVisibility(View.GONE);

			// Reads the signed-in user's row so addFriend can send the user's own nickname (name2)
			// and account along with the request.
			QueryBuilder<User> dp = new QueryBuilder<User>(User.class).where("_uid =? ", new String[] { uid });
			ArrayList<User> uList = Constants.Config.db.query(dp);
			name2 = uList.get(0).getName();
			account = uList.get(0).getUserName();
			// The request message starts empty; okClick may replace it with the typed text before
			// addFriend sends it.
			title = "";
			// 显示头像并获取聊天对象动态图
			ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG), chat_face, options);
			getFriendsState();
		}
		// trim() only affects the remark line; the nickname line shows name unchanged.
		chat_name.setText(name1.trim());
		chat_n_name.setText(name);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("详细资料");
		location_name.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		Intent intent, chatW;
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_face:
			// Wraps the avatar URL in a one-item ChatMSGItem list, with content as a JSON object
			// holding "url", so the chat image pager can show the avatar full size as its only
			// page.
			ArrayList<ChatMSGItem> cItem = new ArrayList<ChatMSGItem>();
			ChatMSGItem item = new ChatMSGItem();
			JSONObject json = new JSONObject();
			try {
				json.put("url", SystemUtils.getFaceUrl(face, AppConfig.HIGHT_IMG));
			} catch (JSONException e) {
			}
			item.setContent(json.toString());
			item.setSar("0");
			cItem.add(item);
			intent = new Intent(aty, ChatImagePagerActivity.class);
			intent.putExtra("image_urls", cItem);
			intent.putExtra("image_curr", item);
			startActivity(intent);
			overridePendingTransition(R.anim.chat_scale_action_start, 0);
			break;
		case R.id.chat_name_amend:// 修改备注
			// Remark editing is ignored for non-friends; the row is also hidden in that mode by
			// initData.
			if (friend) {
				// isFastDoubleClick prevents two dialogs from being created by one quick double
				// tap.
				if (!SystemUtils.isFastDoubleClick()) {
					myADWithEditText = new MyADWithEditText(aty, -1, -1);
					myADWithEditText.setTitle(R.string.note_name, R.string.note_name, -1);
					myADWithEditText.setiMyADWithEditImpl(this);
					myADWithEditText.setVisibilityOneOrTwo(1);
					// Both arguments are passed as they are to MyADWithEditText; their meaning
					// lies in that class.
					myADWithEditText.setEditTextLimit(8, 1);
					myADWithEditText.setEditTextStr(name1.trim(), null);
				}
			}
			break;
		case R.id.friend_state:// 动态列表
			intent = new Intent(aty, PersonageStateActivity.class);
			intent.putExtra("personageuid", fid);
			intent.putExtra("friends", friend);
			intent.putExtra("face", face);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.mycare_button:// 健康安全
			if (StringUtils.isEmpty(my_health) || "0".equals(my_health)) {
				showTips("您无权查看对方健康安全信息");
			} else {
				LogUtils.e("fid", fid);
				Intent heal = new Intent(aty, HealthSafetyActivity.class);
				heal.putExtra("fid", fid);
				heal.putExtra("type", 1);
				heal.putExtra("name", name1);
				heal.putExtra("face", face);
				startActivity(heal);
			}
			break;
		case R.id.care_button:
			Intent inHealth = new Intent(aty, CareCenterActivity.class);
			inHealth.putExtra("fid", fid);
			startActivity(inHealth);
			break;
		case R.id.a_chat:
			// type comes from the intent: 1 just closes this screen, 2, 0 and 3 open
			// ChatWindowActivity for fid and close, 4 sends a broadcast and closes, and any other
			// value does nothing.
			switch (type) {
			case 1:
				finish();
				break;
			case 2:
				// case 2 has no break, so after this broadcast it falls through to case 0/3 and
				// also opens the chat window.
				sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP"));
			case 0:
			case 3:
				// 如果之前已存在聊天室对象 直接跳入
				// 如是新朋友 SessionMSGItem为空，跳入后直接创建一个新的
				chatW = new Intent(aty, ChatWindowActivity.class);
				chatW.putExtra("fid", fid);
				startActivity(chatW);
				finish();
				break;
			case 4:
				sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW_SET"));
				finish();
				break;
			default:
				break;
			}
			break;
		case R.id.add_button:
			if (!uid.equals(fid)) {// 不能添加自己为好友
				if (!friend) {
					// Throttles repeat requests using the time saved by addFriend after its last
					// successful send to this fid.
					QueryBuilder<FrendTimesItem> qb = new QueryBuilder<FrendTimesItem>(FrendTimesItem.class).where("_sid =?", new String[] { fid });
					ArrayList<FrendTimesItem> sList = Constants.Config.db.query(qb);
					if (!StringUtils.isEmpty(sList)) {
						// differData compares the saved time with now, both in the same date
						// pattern; the unit comes from MathUtil.
						long time = MathUtil.differData(sList.get(0).getsTime(), MathUtil.getTime("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
						// A result of 240 or less rejects the tap; for example, 100 shows the tip
						// and returns, while 300 lets the dialog open. With no saved row there is
						// no limit.
						if (240 >= time) {
							showTips("不要重复请求，等等再来吧");
							return;
						}
					}
					if (!SystemUtils.isFastDoubleClick()) {
						myADWithEditText = new MyADWithEditText(aty, -1, -1);
						myADWithEditText.setTitle(R.string.eave_message, R.string.eave_message, -1);
						myADWithEditText.setiMyADWithEditImpl(this);
						myADWithEditText.setVisibilityOneOrTwo(1);
						myADWithEditText.setEditTextLimit(12, 1);
						// The dialog opens pre-filled with title, which addFriend resets to ""
						// after each send.
						myADWithEditText.setEditTextStr(title, null);
					}
				}
			} else {
				showTips("不能添加自己为好友");
			}
			break;
		default:
			break;
		}
	}

	/** 加好友 */
	private void addFriend() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name2);
			json.put("title", title);
			json.put("account", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Converts the JSON text to bytes and decodes those bytes as UTF-8; if that charset is
			// not supported, the raw JSON string is sent instead.
			msg = new String(json.toString().getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			msg = json.toString();
		}
		// title is cleared right after it is captured in json, so the next dialog starts empty
		// whether or not the send succeeds.
		title = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", Etype);
		params.put("content", msg);
		// When offline, nothing is sent and only the no-connection tip is shown.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			YHOkHttp.post("host_im",d_url, params, new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogUtils.e("请求添加好友:", t);
							try {
								JSONObject response = new JSONObject(t);
								String result = response.getString(AppConfig.RESULT);
								if ("0".equals(result)) {
									showTips("发送请求成功");
									// 如返回成功就发送Hair消息
									Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
									haitIn.putExtra("uid", uid);
									haitIn.putExtra("fid", fid);
									// Passed as a byte so the extra is stored with that type.
									haitIn.putExtra("type", (byte) 0);
									EventBus.getDefault().post(new EventBusBean(haitIn));
									QueryBuilder<FrendTimesItem> qb = new QueryBuilder<FrendTimesItem>(FrendTimesItem.class).where("_sid =?",
											new String[] { fid });
									ArrayList<FrendTimesItem> sList = Constants.Config.db.query(qb);
									// Updates the existing FrendTimesItem row for fid, or creates
									// a new one, so each fid keeps one request time.
									if (!StringUtils.isEmpty(sList)) {
										sList.get(0).setSid(fid);
										sList.get(0).setsTime(MathUtil.getTime("yyyy-MM-dd HH:mm:ss"));
										// 改变请求时间
										Constants.Config.db.save(sList);
									} else {
										FrendTimesItem tItem = new FrendTimesItem();
										tItem.setSid(fid);
										tItem.setsTime(MathUtil.getTime("yyyy-MM-dd HH:mm:ss"));
										Constants.Config.db.save(tItem);
									}
									finish();
								} else {
									showTips("发送请求失败");
								}
							} catch (JSONException e) {
								showTips("发送请求失败");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							showTips("发送请求失败");
							LogUtils.e("错误码：" + errorNo, strMsg);
						}
					}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}

	}

	/** 获取朋友的动态 */
	private void getFriendsState() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			// Removes the avatar from the disk and memory caches and reloads it, so a changed
			// avatar at the same URL is fetched again instead of served from cache.
			ImageLoader.getInstance().getDiskCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));
			ImageLoader.getInstance().getMemoryCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));
			// 从新刷新
			ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG), chat_face, options);
			YHOkHttp.get("host_im",s_url, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("请求个人动态:", t);
					String url;
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						if ("0".equals(result)) {
							JSONArray datas = new JSONArray(response.getString("datas"));
							if (datas.length() > 0) {
								// length is the smaller of the list size and 4; for example, 6
								// entries fill all four slots, and 2 entries fill only state_0 and
								// state_1.
								int length = 4;
								if (datas.length() < 4) {
									length = datas.length();
								}
								for (int i = 0; i < length; i++) {
									ImageView stateIma = null;
									switch (i) {
									case 0:
										stateIma = state_0;
										break;
									case 1:
										stateIma = state_1;
										break;
									case 2:
										stateIma = state_2;
										break;
									case 3:
										stateIma = state_3;
										break;
									default:
										break;
									}
									JSONObject dataObject = datas.getJSONObject(i);
									// Each entry's "pic" field is itself a JSON string, so it is
									// parsed a second time to read "url".
									String pic = dataObject.getString("pic");
									JSONObject jsonPic = new JSONObject(pic);
									url = jsonPic.getString("url");
									ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), stateIma, options);
								}
							}
						} else {
							showTips("获取动态失败");
						}
					} catch (JSONException e) {
						showTips("获取动态失败");
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("错误码：" + errorNo, strMsg);
					showTips("获取动态失败");
				}
			}, TAG);
		}
	}

	/** 请求朋友信息 */
	private void getFriendsMSG() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			// 清除缓存
			ImageLoader.getInstance().getDiskCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));
			ImageLoader.getInstance().getMemoryCache().remove(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG));

			YHOkHttp.get("host_im",f_url, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					String result;
					JSONObject json;
					try {
						json = new JSONObject(t);
						result = json.getString("result");
						if ("0".equals(result)) {
							JSONObject jsonDatas = new JSONObject(json.getString("datas"));
							// Updates the health flag and its two rows together, so the
							// mycare_button check in widgetClick uses the fresh server value.
							my_health = jsonDatas.getString("f_health");// 是否关注
							sItem.setMyHealth(my_health);
							if ("0".equals(my_health)) {
								no_mycare.setVisibility(View.VISIBLE);
								yes_mycare.setVisibility(View.GONE);
							} else {
								no_mycare.setVisibility(View.GONE);
								yes_mycare.setVisibility(View.VISIBLE);
							}
							name = jsonDatas.getString("name");
							// Same fallback as initData: an empty alias makes the remark equal to
							// the nickname.
							if (StringUtils.isEmpty(jsonDatas.getString("alias"))) {
								name1 = name;
							} else {
								name1 = jsonDatas.getString("alias");
							}
							face = jsonDatas.getString("face");
							account = jsonDatas.getString("account");

							String top = jsonDatas.getString("top");
							String dnd = jsonDatas.getString("dnd");
							String my_watch = jsonDatas.getString("f_watch");
							String my_camera = jsonDatas.getString("f_camera");
							String healt = jsonDatas.getString("health");
							String watch = jsonDatas.getString("watch");
							String camera = jsonDatas.getString("camera");
							sItem.setName(name);
							sItem.setnName(name1);
							sItem.setFace(face);
							sItem.setAccount(account);
							// The photo field is given the account value.
							sItem.setPhoto(account);
							sItem.setTop(top);
							sItem.setDnd(dnd);
							sItem.setMyWatch(my_watch);
							sItem.setMyCamera(my_camera);
							sItem.setHealth(healt);
							sItem.setWatch(watch);
							sItem.setCamera(camera);

							// 好友动态
							JSONArray jsonArray = new JSONArray(jsonDatas.getString("pic"));
							LogUtils.e("jsonArray.length()",jsonArray.length()+"");
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsobject = jsonArray.getJSONObject(i);
									String pic = jsobject.getString("pic");
									JSONObject jsonPic = new JSONObject(pic);
									String url = jsonPic.getString("url");
									// Writing slot i blanks every later slot, so slots beyond the
									// list stay empty. For example, with 2 pictures, i=0 sets
									// dynamic1 and clears 2 to 4, then i=1 sets dynamic2, leaving
									// 3 and 4 empty. Entries past the fourth are ignored.
									switch (i) {
									case 0:
										dynamic1 = url;
										dynamic2 = "";
										dynamic3 = "";
										dynamic4 = "";
										break;
									case 1:
										dynamic2 = url;
										dynamic3 = "";
										dynamic4 = "";
										break;
									case 2:
										dynamic3 = url;
										dynamic4 = "";
										break;
									case 3:
										dynamic4 = url;
										break;
									default:
										break;
									}
								}
							} else {
								// An empty list clears all four slots, so stale cached dynamics
								// are removed from the saved row.
								dynamic1 = "";
								dynamic2 = "";
								dynamic3 = "";
								dynamic4 = "";
							}
							sItem.setDynamic1(dynamic1);
							sItem.setDynamic2(dynamic2);
							sItem.setDynamic3(dynamic3);
							sItem.setDynamic4(dynamic4);
							if (!StringUtils.isEmpty(dynamic1)) {
								ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic1), state_0, options);
							} else {
								// Empty slots have their background removed; the image that was
								// already shown is not replaced.
								state_0.setBackground(null);
							}
							if (!StringUtils.isEmpty(dynamic2)) {
								ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic2), state_1, options);
							} else {
								state_1.setBackground(null);
							}
							if (!StringUtils.isEmpty(dynamic3)) {
								ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic3), state_2, options);
							} else {
								state_2.setBackground(null);
							}
							if (!StringUtils.isEmpty(dynamic4)) {
								ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(dynamic4), state_3, options);
							} else {
								state_3.setBackground(null);
							}
							// Saved after all setters so the stored row matches what the screen
							// now shows.
							Constants.Config.db.save(sItem);
							// 发送朋友刷新广播
							sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
							ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG), chat_face,
									options);
						}
					} catch (JSONException e) {
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("错误码：" + errorNo, strMsg);
				}
			}, TAG);
		}
	}

	@Override
	public void initDataFromThread() {

	}

	@Override
	public void okClick(String newName, String otherText) {
		if (friend) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("alias", newName);
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
				YHOkHttp.post("host_im", a_url, params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("修改备注:", t);
						try {
							JSONObject response = new JSONObject(t);
							String result = response.getString(AppConfig.RESULT);
							if ("0".equals(result)) {
								// 修改本地db
								QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(FriendItem.class).where("_fid =?", new String[] { fid });
								ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
								if (!StringUtils.isEmpty(sList)) {
									// An empty new remark resets the stored remark to the nickname
									// instead of saving an empty string.
									if (StringUtils.isEmpty(newName)) {
										sList.get(0).setnName(name);
									} else {
										sList.get(0).setnName(newName);
									}
									Constants.Config.db.save(sList);
								}
								if (StringUtils.isEmpty(newName)) {
									name1 = name;
								} else {
									name1 = newName;
								}
								chat_name.setText(name1);

								// Renames the matching chat session too, so the session list shows
								// the new remark.
								QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ",
										new String[] { fid, "0" });
								ArrayList<SessionMSGItem> SList = Constants.Config.db.query(qbS);
								if (!StringUtils.isEmpty(SList)) {
									SList.get(0).setName(name1);
									Constants.Config.db.save(SList);
								}
								showTips("修改成功");
								// The dialog is only dismissed on success; on failure it stays
								// open so the user can retry.
								myADWithEditText.dismiss();
								//发送朋友刷新广播
								sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
							} else {
								showTips("修改失败");
							}
						} catch (JSONException e) {
							showTips("修改失败");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showTips("修改失败");
						LogUtils.e("错误码：" + errorNo, strMsg);
					}
				}, TAG);
			} else {
				showTips(R.string.network_no_connection);
			}
		} else {
			// An empty message keeps the previous title, which is "" unless set by an earlier
			// call.
			if (!StringUtils.isEmpty(newName)) {
				title = newName;
			}
			addFriend();
		}
	}

	@Override
	public void cancleClick(String str1, String str2) {
		// Closes whichever dialog was opened last; nothing else changes, and any typed text is
		// dropped.
		myADWithEditText.dismiss();

	}

}
