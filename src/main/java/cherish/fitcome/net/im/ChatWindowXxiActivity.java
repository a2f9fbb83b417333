/*
 * Shows one chat conversation stored in the local ORM database, for the contact given by the "fid"
 * extra; the title and session flags depend on which of four configured ids that extra matches.
 * Chat rows where fid is sender or receiver are loaded from the end in pages of 20, and a
 * pull-down loads older ones; allSzie and curSzie hold the total and loaded counts that loading,
 * sending and the broadcast receiver all keep in step. Sending updates the session row, inserts a
 * chat row, appends it to the list and then uploads it as a form post; the upload callbacks set
 * the row's state and save it. The adapter calls back through getFriend for resend, the long-press
 * menu and friend adding.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.FriendItem;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EditTextWithDel;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.OptionPopupwinChat;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatAdapter.I_GetData so the adapter's item actions come back to getFriend in this
 * activity.
 */
@SuppressLint({ "ClickableViewAccessibility" })
public class ChatWindowXxiActivity extends BaseActivity implements ChatAdapter.I_GetData {

	@BindView(id = R.id.buttom)
	private LinearLayout buttom;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(click = true, id = R.id.chat_save)
	public TextView chat_save;
	@BindView(click = true, id = R.id.chat_set)
	private TextView chat_set;
	@BindView(id = R.id.chat_list)
	private PullToRefreshList chat_list;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.chat_msg)
	private EditTextWithDel chat_msg;

	// Created lazily on the first upAdapter call and reused afterwards; it shares cList with this
	// activity.
	private ChatAdapter cAdapter;
	// Loaded chat rows in display order; getChatMsg replaces the whole list on each page load,
	// while saveChat, delete and clear change it in place.
	private ArrayList<ChatMSGItem> cList = new ArrayList<ChatMSGItem>();
	// JSON text of the last typed message, built in widgetClick before it is passed to saveChat.
	private String msg;

	private String fid, uid, fName, fFace, token;
	// top and dnd are copied into the session row's perm and dnd fields whenever this activity
	// creates or resets that row.
	private String top = "3";
	private String dnd = "0";
	private ListView helpMessage;

	// allSzie is the number of stored rows for this conversation and curSzie the number loaded
	// into cList; when they are equal, a pull-down reports that no more messages exist.
	private int allSzie = 0, curSzie = 0;
	// Page size for each pull-down load.
	private int eveSzie = 20;
	private ChatBroadcast mChatBroadcast = null;

	// Upload endpoint with fid and token appended; built once in initData and used by every
	// postFile call.
	private String f_url;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chatwin_xxi);
	}

	@Override
	public void initData() {
		super.initData();
		// uid and token are read before the URL below is built, because f_url embeds the token.
		uid = PreferenceHelper.readString("user", "uid");
		token = PreferenceHelper.readString("user", "token");
		fid = getIntent().getStringExtra("fid");
		f_url = AppConfig.DELETE_CHAT_MSG+"&fid=" + fid +"&token=" + token;
		// fid must be present in the intent, since equals is called on it; an id that matches none
		// of the four branches leaves fName null and keeps the default top "3" and dnd "0".
		if (fid.equals(AppConfig.XxiID)) {
			fName = "小夕";
			top = "4";
			dnd = "0";
		} else if (fid.equals(AppConfig.Cchannel)) {
			fName = "云频道";
			top = "1";
			dnd = "0";
		} else if (fid.equals(AppConfig.Edoctor)) {
			fName = "健康医生";
			top = "3";
			dnd = "0";
			// The bottom bar is made visible only for the two doctor ids.
			buttom.setVisibility(View.VISIBLE);
		} else if (fid.equals(AppConfig.DoctorID)) {
			fName = "询问医生";
			top = "3";
			dnd = "0";
			buttom.setVisibility(View.VISIBLE);
		}
		chat_msg.setShowDel(false);
		// listViewPreference must run before getChatMsg, because upAdapter uses helpMessage, which
		// it sets.
		listViewPreference();
		getChatMsg();
		// Clears the unread count for this session, then posts the red-dot update so other screens
		// redraw their badges.
		emptyUnread();
		EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		chat_set.setVisibility(View.VISIBLE);
		chat_set.setText("清空");
		location_name.setText(fName);
		location_name.setVisibility(View.VISIBLE);
		// The listener returns false, so touches on the input box keep their normal handling.
		chat_msg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				return false;
			}
		});
	}



	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_save:
			// Blank input sends nothing; text such as hi is wrapped as {"type":"0","content":"hi"}
			// and stored with chat type "0".
			String content = chat_msg.getText().toString();
			if (!StringUtils.isEmpty(content)) {
				JSONObject js = new JSONObject();
				try {
					js.put("type", "0");
					js.put("content", content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg = js.toString();
				String type = "0";
				// The box is cleared before saving so the text is not left behind for a second
				// send.
				chat_msg.setText("");
				saveChat(type, msg);
			}
			break;
		case R.id.chat_set:
			final MyAlertDialog dialog = new MyAlertDialog(aty);
			dialog.setTitle(R.string.tips, 0.0F);
			dialog.setMessage("是否确认清空?");
			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					// Confirming keeps the session row but blanks its preview, time and unread
					// count, so the conversation stays listed with no last message.
					QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { fid, "0" });
					ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
					if (!StringUtils.isEmpty(sList)) {
						SessionMSGItem mList = sList.get(0);
						mList.setPerm(top);
						mList.setDnd(dnd);
						mList.setContent("");
						mList.setType("0");
						mList.setUnread("0");
						mList.setTime("");
						mList.setGroup("0");
						mList.setMid(fid);
						Constants.Config.db.save(mList);
					}

					// Deletes every stored row in which fid is either the sender or the receiver,
					// which is the same set getChatMsg reads.
					QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_fid =? or _rid =? ", new String[] { fid, fid });
					ArrayList<ChatMSGItem> chatList = Constants.Config.db.query(chatDB);
					if (!StringUtils.isEmpty(chatList)) {
						Constants.Config.db.delete(chatList);
					}
					// The in-memory list is emptied as well, and upAdapter(0) redraws it without
					// moving the scroll position.
					cList.clear();
					upAdapter(0);
				}
			});
			dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			break;

		default:
			break;
		}
	}

	// Loads the next older page. Example with 45 stored rows: the first call gives szie=45-0-20=25
	// and reads from offset 25 to the end (20 rows, selection 20); the next gives szie=5 (40 rows,
	// selection 20); the third gives a negative value, so it reads from 0 (45 rows) and selects
	// 45-40=5.
	private void getChatMsg() {
		QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_fid =? or _rid =? ", new String[] { fid, fid });
		ArrayList<ChatMSGItem> allItem = Constants.Config.db.query(chatDB);
		if (StringUtils.isEmpty(allItem)) {
			allSzie = 0;
			curSzie = 0;
		} else {
			allSzie = allItem.size();
		}
		// itemLocation is the index of the row that was first before the load, so the view stays
		// on it after the older rows are put above it.
		int itemLocation = 0;
		if (allSzie != 0) {
			int szie = allSzie - curSzie - eveSzie;
			if (szie < 0) {
				itemLocation = allSzie - curSzie;
				szie = 0;
			} else {
				itemLocation = eveSzie;
			}
			// limit starts at offset szie and, since allSzie is the total, runs to the last row;
			// each page therefore reloads every newer row as well.
			QueryBuilder<ChatMSGItem> curDB = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_fid =? or _rid =? ", new String[] { fid, fid }).limit(szie, allSzie);
			cList = Constants.Config.db.query(curDB);
		}
		if (StringUtils.isEmpty(cList)) {
			cList = new ArrayList<ChatMSGItem>();
		} else {
			// curSzie becomes the count actually loaded; it is left unchanged when the query
			// returns nothing.
			curSzie = cList.size();
		}
		upAdapter(itemLocation);
	}

	/**
	 * 更新适配器
	 * 
	 * @param itemLocation
	 *            【如果是-1就是往下拖动到最后一条】【0只刷新，其他值定位到该条】
	 */
	private void upAdapter(int itemLocation) {
		// The adapter is made once with cList and then refreshed; it sends its callbacks back to
		// this activity through setI_GetData.
		if (cAdapter == null) {
			cAdapter = new ChatAdapter(helpMessage, cList, R.layout.chat_closed_null, aty, uid);
			cAdapter.setI_GetData(this);
			helpMessage.setAdapter(cAdapter);
		}
		cAdapter.refresh(cList);
		if (!StringUtils.isEmpty(cList)) {
			if (-1 == itemLocation) {
				if (!StringUtils.isEmpty(cList)) {
					helpMessage.setSelection(cAdapter.getCount() - 1);
				}
			} else if (itemLocation != 0) {
				helpMessage.setSelection(itemLocation);
			}
		}
		// Ends any pull-down spinner on every path, including plain refreshes after sends and
		// deletes.
		chat_list.onPullDownRefreshComplete();
	}

	// Sets up the inner ListView of the pull-to-refresh wrapper; only pull-down is enabled, and it
	// loads older messages.
	private void listViewPreference() {
		helpMessage = chat_list.getRefreshView();
		helpMessage.setOverscrollFooter(null);
		helpMessage.setOverscrollHeader(null);
		helpMessage.setDividerHeight(0);
		helpMessage.setSelector(getResources().getDrawable(R.drawable.btn_found_list_bta));
		helpMessage.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		chat_list.setPullLoadEnabled(false);
		// 滚动条
		helpMessage.setVerticalScrollBarEnabled(false);
		helpMessage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging the list hides the soft keyboard; returning false lets the list still
				// scroll.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					hiddenKey();
					break;

				default:
					break;
				}
				return false;
			}
		});
		chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When every stored row is already loaded, the spinner is stopped here because
				// getChatMsg, which would stop it, is not called.
				if (allSzie == curSzie) {
					chat_list.onPullDownRefreshComplete();
					showTips("没有更多的消息");
				} else {
					getChatMsg();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	/**
	 * 消除未读消息
	 */
	private boolean emptyUnread() {
		// Returns true when the session row's unread value was empty or non-zero (it is set to "0"
		// when non-zero) and false when there is no row or it was already "0"; the receiver
		// reloads the list only on true.
		QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { fid, "0" });
		ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			SessionMSGItem chatItem = sList.get(0);
			if (StringUtils.isEmpty(chatItem.getUnread())) {
				return true;
			} else {
				if (!"0".equals(chatItem.getUnread())) {
					chatItem.setUnread("0");
					Constants.Config.db.save(chatItem);
					return true;
				}
			}
		}
		return false;
	}

	// Updates the existing session row, or creates one, so the session list shows this message as
	// the latest, then stores the chat row itself.
	private void saveChat(String type, String msg) {
		QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { fid, "0" });
		ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			SessionMSGItem chatItem = sList.get(0);
			chatItem.setUnread("0");
			chatItem.setContent(msg);
			chatItem.setName(fName);
			chatItem.setPerm(top);
			chatItem.setMid(fid);
			chatItem.setTime(getTime());
			chatItem.setType(type);
			Constants.Config.db.save(chatItem);
		} else {
			SessionMSGItem chatItem = new SessionMSGItem();
			chatItem.setMid(fid);
			chatItem.setFace(fFace);
			chatItem.setName(fName);
			chatItem.setPerm(top);
			chatItem.setDnd(dnd);
			chatItem.setTime(getTime());
			chatItem.setUnread("0");
			chatItem.setContent(msg);
			chatItem.setGroup("0");
			chatItem.setType(type);
			Constants.Config.db.save(chatItem);
		}

		ChatMSGItem cItem = new ChatMSGItem();
		cItem.setContent(msg);
		// The current user is the sender (fid=uid) and the contact the receiver (rid=fid); state
		// starts at "3" and the upload callbacks change it.
		cItem.setFid(uid);
		cItem.setRid(fid);
		cItem.setType(type);
		cItem.setState("3");
		cItem.setSar("1");
		cItem.setTime(getTime());
		// save returns the new row id; the row is read back by that id so the list holds the
		// stored object that later saves update.
		String id = Constants.Config.db.save(cItem) + "";
		QueryBuilder<ChatMSGItem> qbSave = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_id =? ", new String[] { id });
		ChatMSGItem itemDb = Constants.Config.db.query(qbSave).get(0);
		// Both counts go up by one so that a later pull-down still computes its offset from a
		// matching total and loaded count.
		allSzie++;
		curSzie++;
		cList.add(itemDb);
		// -1 scrolls to the new last row before the upload starts.
		upAdapter(-1);
		postFile(itemDb);
	}

	// Builds the form fields from the row's JSON content by chat type: "1" image, "2" voice, "3"
	// video, anything else is sent as the content string. Image and video send local files when
	// the content has no picurl; once a picurl exists, only the server URLs are sent again as
	// JSON.
	private void postFile(final ChatMSGItem item) {
		String picpath = item.getContent();
		String type = item.getType();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		//图片
		if ("1".equals(type)) {
			JSONObject json;
			try {
				json = new JSONObject(picpath);
				String picUrl = json.optString("picurl", "");
				if (StringUtils.isEmpty(picUrl)) {
					// The local path under "url" is sent as a file part.
					params.put("content", new File(json.getString("url")));
				} else {

					JSONObject jsonContent = new JSONObject();
					jsonContent.put("width", json.getString("width"));
					jsonContent.put("height", json.getString("height"));
					jsonContent.put("url", picUrl);
					params.put("content", jsonContent.toString());
				}

			} catch (JSONException e1) {
			}
			//语音
		} else if ("2".equals(type)) {
			JSONObject json;
			try {
				json = new JSONObject(picpath);
				// Voice always sends the local file together with its length.
				params.put("content", new File(json.getString("url")));
				params.put("length", json.getString("length"));
			} catch (JSONException e1) {

			}
			//视频
		} else if ("3".equals(type)) {
			JSONObject json;
			try {
				json = new JSONObject(picpath);
				String picUrl = json.optString("picurl", "");
				if (StringUtils.isEmpty(picUrl)) {
					params.put("content", new File(json.getString("url")));
					// Both the video file and its cover image under "pic" are sent as file parts.
					params.put("pic", new File(json.getString("pic")));
				} else {
					JSONObject jsonContent = new JSONObject();
					jsonContent.put("pic", json.getString("picurl"));
					jsonContent.put("url", json.getString("videourl"));
					params.put("content", jsonContent.toString());
				}
			} catch (JSONException e1) {
			}
		} else {
			params.put("content", picpath);
		}
		// With no connection the row goes straight to state "5" and is saved without a request.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			YHOkHttp.postForm("host_im", f_url, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("发送聊天返回的数据", "" + t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// Result "0" sets state "4"; result "2" and any other result or parse
						// failure set "5".
						if ("0".equals(result)) {
							item.setState("4");
							// For an image uploaded from a local file, the server URL from
							// data.url is stored as picurl, so a resend takes the JSON path
							// instead of uploading the file again.
							if ("1".equals(item.getType())) {
								JSONObject json = new JSONObject(item.getContent());
								String pic = json.optString("picurl", "");
								if (StringUtils.isEmpty(pic)) {
									String data = response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										String picUrl = new JSONObject(data).optString("url", "");
										if (!StringUtils.isEmpty(picUrl)) {
											json.put("picurl", picUrl);
											item.setContent(json.toString());
										}
									}
								}

							}

							else if ("3".equals(item.getType())) {
								JSONObject json = new JSONObject(item.getContent());
								String pic = json.optString("picurl", "");
								if (StringUtils.isEmpty(pic)) {
									String data = response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										JSONObject dataJson = new JSONObject(data);
										String videoUrl = dataJson.optString("url", "");
										String picUrl = dataJson.optString("pic", "");
										if (!StringUtils.isEmpty(picUrl)) {
											json.put("picurl", picUrl);
											json.put("videourl", videoUrl);
											item.setContent(json.toString());
										}
									}
								}
							}
							upAdapter(0);

							// Posts the sent-message event with type byte 0, then a second event
							// carrying only fid.
							Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
							haitIn.putExtra("uid", uid);
							haitIn.putExtra("fid", fid);
							haitIn.putExtra("type", (byte) 0);
							EventBus.getDefault().post(new EventBusBean(haitIn));

							Intent APNS = new Intent("cherish.fitcome.net.CHAT_HAIR_APNS");
							APNS.putExtra("fid", fid);
							EventBus.getDefault().post(new EventBusBean(APNS));
							return;
						} else if ("2".equals(result)) {
							item.setState("5");
							upAdapter(0);
							showTips("不是好友");
							return;
						}
						item.setState("5");
						upAdapter(0);
					} catch (JSONException e2) {
						LogUtils.e("发送聊天数据解析异常", e2.getMessage());
						item.setState("5");
						upAdapter(0);
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					item.setState("5");
					upAdapter(0);
					LogUtils.e("发送聊天返回的数据", strMsg + ":错误码" + errorNo);
				}

				// Saves the item at the end of the request so the state set in onSuccess or
				// onFailure is written to the database.
				public void onFinish() {
					super.onFinish();
					Constants.Config.db.save(item);
				}

			}, "");
		} else {
			item.setState("5");
			upAdapter(0);
			Constants.Config.db.save(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if registerBroadcast created it.
		if (mChatBroadcast != null) {
			unregisterReceiver(mChatBroadcast);
		}

		// Stops the shared offline player and any record playback, then posts the red-dot update
		// so badges reflect the cleared unread count.
		MyApplication.offline.stop();
		PlayAudioFilesUtil.getInstance().stopPlayRecord();
		EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// The null check keeps a second call from registering another receiver.
		if (mChatBroadcast == null) {
			mChatBroadcast = new ChatBroadcast();

			registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter());
		}
	}

	// Listens for two actions: one reloads the conversation and one closes this screen.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_WINDOW");
		intentFilter.addAction("cherish.fitcome.net.CHAT_DOWN_WINDOW");
		return intentFilter;
	}

	private class ChatBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("cherish.fitcome.net.CHAT_HAIR_WINDOW".equals(action)) {
					// Reloads from the start only when emptyUnread reports a changed or empty
					// unread value; both counts are reset so getChatMsg loads the newest page
					// again.
					boolean result = emptyUnread();
					if (result) {
						allSzie = 0;
						curSzie = 0;
						cList.clear();
						getChatMsg();
					}
				} else if ("cherish.fitcome.net.CHAT_DOWN_WINDOW".equals(action)) {
					finish();
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// Local time as text, for example 2000-01-02 03:04:05; a new formatter is made each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private void hiddenKey() {
		// peekDecorView returns null if the window has no decor view yet, and then nothing is
		// hidden.
		View view = getWindow().peekDecorView();// 获取DecorView
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)

			getSystemService(Context.INPUT_METHOD_SERVICE);

			// hides the soft keyboard
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// Asks the server to add fid as a friend; on result "0" it saves a friend row built from the
	// response, sets the item to state "7" and makes sure a session row exists for the new friend.
	private void addHttp(String fid, final ChatMSGItem item) {
		String url = AppConfig.ADD_CHAT_FRIEND + "token=" + token + "&fid=" + fid;
		LogUtils.e("添加好友", "fid=" + fid);
		YHOkHttp.get("host_im", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("添加好友", t);
				try {
					JSONObject json = new JSONObject(t);
					String rst = json.getString(AppConfig.RESULT);
					if ("0".equals(rst)) {
						FriendItem fItem = new FriendItem();
						fItem.setFid(json.getString("uid"));
						fItem.setName(json.getString("name"));
						fItem.setnName(json.getString("name"));
						fItem.setFace(json.getString("face"));
						// New friends are stored with top "1" and dnd "0", matching the perm and
						// dnd of the session row created below.
						fItem.setTop("1");
						fItem.setDnd("0");
						fItem.setPhoto(json.getString("account"));
						fItem.setAccount(json.getString("account"));
						fItem.setSex(json.getString("sex"));
						Constants.Config.db.save(fItem);
						sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
						item.setState("7");

						QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { json.getString("uid"), "0" });
						ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbS);
						// A session row is created only if none exists yet, so an existing
						// conversation keeps its preview.
						if (StringUtils.isEmpty(mList)) {
							SessionMSGItem chatItem = new SessionMSGItem();
							chatItem.setMid(json.getString("uid"));
							chatItem.setFace(json.getString("face"));
							chatItem.setName(json.getString("name"));
							chatItem.setPerm("1");
							chatItem.setDnd("0");
							chatItem.setTime(getTime());
							chatItem.setUnread("0");
							chatItem.setContent("");
							chatItem.setGroup("0");
							chatItem.setType("0");
							Constants.Config.db.save(chatItem);
						}

						Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
						haitIn.putExtra("uid", uid);
						haitIn.putExtra("fid", json.getString("uid"));
						// Same event as after a sent message, but with type byte 1 and the new
						// friend's uid as fid.
						haitIn.putExtra("type", (byte) 1);
						EventBus.getDefault().post(new EventBusBean(haitIn));
						LogUtils.e("添加好友", "成功");
						return;
					} else if ("2".equals(rst)) {
						// Result "2" sets state "9" and shows no tip; other results, parse errors
						// and failures set "1" and show the failure tip.
						item.setState("9");
						return;
					}
					item.setState("1");
					showTips("添加好友失败");
				} catch (JSONException e2) {
					item.setState("1");
					showTips("添加好友失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				item.setState("1");
				showTips("添加好友失败");
			}

			// Saves the final state and redraws on every path.
			public void onFinish() {
				super.onFinish();
				Constants.Config.db.save(item);
				upAdapter(0);
			}

		}, TAG);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// type 0 resends the item; type 1 opens the long-press menu; type 2 handles friend-card states
	// given in steta.
	@Override
	public void getFriend(final ChatMSGItem item, String steta, int type) {
		switch (type) {
		case 0:
			upAdapter(0);
			Constants.Config.db.save(item);
			// The item is saved before the upload so its current state is stored even if the
			// upload is slow.
			postFile(item);
			break;
		case 1:
			hiddenKey();
			final OptionPopupwinChat option = new OptionPopupwinChat(aty);

			final String content = item.getContent();
			String typeCon = item.getType();
			// For chat type "0" the content is inner JSON; copy is offered only for inner types
			// "0" and "1", and forward only for the listed inner types.
			if ("0".equals(typeCon)) {
				try {
					JSONObject json0 = new JSONObject(content);
					final String type0 = json0.getString("type");
					final String content0 = json0.getString("content");
					if ("0".equals(type0) || "1".equals(type0) || "19".equals(type0) || "5".equals(type0) || "10".equals(type0) || "15".equals(type0) || "6".equals(type0) || "8".equals(type0) || "11".equals(type0) || "12".equals(type0) || "13".equals(type0) || "14".equals(type0) || "18".equals(type0)) {
						if ("0".equals(type0) || "1".equals(type0)) {
							option.item_popupwindows_copy.setVisibility(View.VISIBLE);
							option.item_popupwindows_copy.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 得到剪贴板管理器
									ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									ClipData myClip = ClipData.newPlainText("text", content0);
									myClipboard.setPrimaryClip(myClip);
									option.mpopupwindow.dismiss();
								}
							});
						}
						option.item_popupwindows_forwerd.setVisibility(View.VISIBLE);
						option.item_popupwindows_forwerd.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent chatF = new Intent(aty, ForWerdSessActivity.class);
								chatF.putExtra("type", item.getType());
								// These inner types are forwarded as plain text
								// {"type":"0","content":...} built from their content field; inner
								// "0", "1", "10", "15" and "19" are forwarded unchanged.
								if ("5".equals(type0) || "6".equals(type0) || "8".equals(type0) || "11".equals(type0) || "12".equals(type0) || "13".equals(type0) || "14".equals(type0) || "18".equals(type0)) {
									JSONObject conJson = new JSONObject();
									try {
										conJson.put("type", "0");
										conJson.put("content", content0);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									chatF.putExtra("content", conJson.toString());
								} else {
									chatF.putExtra("content", item.getContent());
								}
								chatF.putExtra("sar", item.getSar());
								startActivity(chatF);
								option.mpopupwindow.dismiss();
							}
						});
					}
				} catch (JSONException e1) {
					LogUtils.e("聊天长按", "json解析异常");
				}
			} else if ("1".equals(typeCon) || "3".equals(typeCon) || "5".equals(typeCon)) {
				option.item_popupwindows_forwerd.setVisibility(View.VISIBLE);
				option.item_popupwindows_forwerd.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent chatF = new Intent(aty, ForWerdSessActivity.class);
						chatF.putExtra("type", item.getType());
						chatF.putExtra("content", item.getContent());
						chatF.putExtra("sar", item.getSar());
						startActivity(chatF);
						option.mpopupwindow.dismiss();
					}
				});
			}
			// Delete is offered for every item; the session preview is then set to the last loaded
			// row, or to empty text, type "0" and no time when the list is now empty.
			option.item_popupwindows_dalete.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Playback is stopped before the row is removed.
					MyApplication.offline.stop();
					Constants.Config.db.delete(item);
					cList.remove(item);
					upAdapter(0);

					String cContent = "";
					String cType = "0";
					String cTime = "";
					if (!StringUtils.isEmpty(cList)) {
						cContent = cList.get(cList.size() - 1).getContent();
						cType = cList.get(cList.size() - 1).getType();
						cTime = cList.get(cList.size() - 1).getTime();
					}

					QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { fid, "0" });
					ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
					if (!StringUtils.isEmpty(sList)) {
						SessionMSGItem chatItem = sList.get(0);
						chatItem.setUnread("0");
						chatItem.setContent(cContent);
						chatItem.setMid(fid);
						chatItem.setTime(cTime);
						chatItem.setType(cType);
						Constants.Config.db.save(chatItem);
					}
					option.mpopupwindow.dismiss();
				}
			});
			option.item_popupwindows_back.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					option.mpopupwindow.dismiss();
				}
			});
			option.stataPopupWindow(chat_list);
			break;
		case 2:
			if ("6".equals(steta)) {
				upAdapter(0);
				Constants.Config.db.save(item);
			} else if ("7".equals(steta)) {
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
					// State "8" is saved before the request; addHttp then sets "7", "9" or "1"
					// from the reply. The friend id comes from the card's JSON "uid" and is left
					// empty if parsing fails.
					item.setState("8");
					upAdapter(0);
					Constants.Config.db.save(item);
					String fid = "";
					try {
						fid = new JSONObject(item.getContent()).getString("uid");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					addHttp(fid, item);
				} else {
					// Offline, the state is not changed and only a tip is shown.
					showTips(R.string.network_no_connection);
				}
			}
			break;
		default:
			break;
		}
	}
}
