/*
 * Runs the chat screen for one group, identified by the "fid" intent extra. Messages live in a
 * local ORM database: GroupChatItem rows hold the conversation, one SessionMSGItem row with _group
 * "1" holds the session-list entry, and a GroupsMSGItem row supplies the title and settings. Typed
 * text, emoji, voice, camera or gallery images, video and location all go through saveChat.
 * saveChat updates the session row, stores and appends a GroupChatItem, and hands it to postFile,
 * which uploads it and records the outcome in its state. History is paged into cList twenty rows
 * at a time on pull-down, and broadcasts from other screens trigger reloads, sends, voice autoplay
 * or closing.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.GChatImagePagerActivity;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.ImLocationActivity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import cherish.fitcome.net.R;
import cherish.elrebex.net.activity.ImageGridActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.Bimp;
import net.elrebex.frame.uitl.FileUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EditTextWithDel;
import cherish.fitcome.net.view.OptionPopupwinChat;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.tb.emoji.Emoji;
import com.tb.emoji.FaceFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.im.AudioRecorderButton;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.vc.VideoNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's I_GetData callback (getFriend) for row actions, and the emoji panel's
 * listener for inserting and deleting emoji in the input box.
 */
@SuppressLint({ "ClickableViewAccessibility", "SdCardPath" })
public class GChatWindowActivity extends BaseActivity implements GChatAdapter.I_GetData,
		FaceFragment.OnEmojiClickListener {
	@BindView(id = R.id.chat_list)
	private PullToRefreshList chat_list;
	@BindView(id = R.id.chat_msg)
	private EditTextWithDel chat_msg;
	@BindView(click = true, id = R.id.chat_set)
	private TextView chat_set;
	@BindView(click = true, id = R.id.chat_face)
	private TextView chat_face;
	@BindView(id = R.id.lin_face)
	private LinearLayout lin_face;
	@BindView(click = true, id = R.id.chat_save)
	public TextView chat_save;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	private ListView listView;
	private GChatAdapter cAdapter;
	@BindView(id = R.id.chat_emoji)
	private FrameLayout chat_emoji;
	@BindView(click = true, id = R.id.choose_1)
	LinearLayout choose_1;
	@BindView(click = true, id = R.id.choose_11)
	LinearLayout choose_11;
	@BindView(click = true, id = R.id.choose_3)
	LinearLayout choose_3;
	@BindView(click = true, id = R.id.choose_5)
	LinearLayout choose_5;
	@BindView(click = true, id = R.id.chat_picture)
	TextView chat_picture;
	@BindView(click = true, id = R.id.text_voice)
	public TextView text_voice;
	// Tracks which input is showing: 0 while the hold-to-talk panel is up, 1 while the text box is
	// in use with the keyboard, emoji or options panel; text_voice toggles between them.
	int inputMode = 0;
	@BindView(id = R.id.choose_voice)
	private RelativeLayout choose_voice;
	// Hold-to-record button; its finish callback turns each recording into a type "2" message.
	@BindView(id = R.id.choose_2)
	private AudioRecorderButton choose_2;
	@BindView(id = R.id.choose_layout)
	private LinearLayout choose_layout;
	private String uid;
	private String fid;
	// Endpoint every message upload is posted to, carrying this group's id and the user's token;
	// built once in initData, so fid and token must be read before it.
	private String f_url;
	private String msg;
	private String gFace;
	// top and dnd default to "1" and are replaced only when a GroupsMSGItem row for this group
	// exists; they are copied into the session row as perm and dnd.
	private String top = "1";
	private String dnd = "1";
	private String token;
	@BindView(id = R.id.chat_text)
	private TextView chat_text;
	private ArrayList<GroupChatItem> cList = new ArrayList<GroupChatItem>();
	// Placeholder title used when no GroupsMSGItem row is found for this group.
	private String fName = "群聊(没有获得群信息)";
	private String count = "";
	// allSzie counts every GroupChatItem row of this group in the database, curSzie how many of
	// the newest are loaded into cList, and eveSzie is the page added per pull-down. Sending adds
	// one to both counters and deleting removes one, so the pull-down check allSzie == curSzie
	// stays accurate without a recount.
	private int allSzie = 0; // 表示条目数量的变量
	private int curSzie = 0;
	private int eveSzie = 20;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chatwin);

	}

	@Override
	public void initData() {
		super.initData();
		// uid and token come from the "user" preferences; fid must arrive as an intent extra,
		// since every query and the upload URL key on it.
		uid = PreferenceHelper.readString("user", "uid");
		token = PreferenceHelper.readString("user", "token");
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		f_url = AppConfig.DELETE_CHAT_GROUPS_MSG + "&gid=" + fid + "&token="
				+ token;
		// Group metadata is taken from the first matching row; without one the defaults above
		// remain and chat_set, the group-details button, stays hidden.
		QueryBuilder<GroupsMSGItem> qb = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class).where("_gid =?", new String[] { fid });
		ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			gFace = sList.get(0).getFace();
			fName = sList.get(0).getName();
			count = sList.get(0).getCount();
			top = sList.get(0).getTop();
			dnd = sList.get(0).getDnd();
			chat_set.setVisibility(View.VISIBLE);
		}
		chat_msg.setEditTextValueChanage(textChangeListener);
		// Caps typed messages at 400 characters.
		chat_msg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				400) });
		chat_msg.setShowDel(false);
		// Order matters: listViewPreference must set listView before getChatMsg reaches upAdapter,
		// which builds the adapter on listView.
		listViewPreference();
		getChatMsg();
		// Clears this group's unread counter, then posts the REDDOTS_UPDATE intent through
		// EventBus for any subscriber.
		emptyUnread();
		EventBus.getDefault().post(
				new EventBusBean(
						new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Title is the name followed by the member count in brackets, e.g. "Runners(12)", using
		// the values initData read.
		location_name.setText(fName + "(" + count + ")");
		location_name.setVisibility(View.VISIBLE);
		// The emoji grid is added into the chat_emoji container; its clicks reach onEmojiClick and
		// onEmojiDelete.
		FaceFragment chat_emoji1 = FaceFragment.Instance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.chat_emoji, chat_emoji1).commit();
		choose_2.setOnRecordFinishListener(new AudioRecorderButton.RecordFinishListener() {
			@Override
			public void onFinish(float seconds, String filePath) {
				// Voice content is JSON with the local file path and the length in whole seconds;
				// the float is truncated, so 4.7 s is stored as "4". postFile later reads the same
				// "url" and "length" keys to upload the file.
				JSONObject json = new JSONObject();
				try {
					json.put("url", filePath);
					json.put("length", (int) seconds + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String cont = json.toString();
				saveChat("2", cont);
			}

			@Override
			public void onStart() {
				chat_text.setText("正在录音");
				// Any audio being played back is stopped before recording begins.
				PlayAudioFilesUtil.getInstance().stopPlayRecord();
				MyApplication.offline.stop();
			}

			@Override
			public void onCancel() {
				chat_text.setText("按住说话");
			}
		});
		// Tapping the input box switches to text mode and closes the options, emoji and voice
		// panels.
		chat_msg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					inputMode = 1;
					choose_layout.setVisibility(View.GONE);
					chat_emoji.setVisibility(View.GONE);
					choose_voice.setVisibility(View.GONE);
					// Waits 200 ms off the main thread, then posts what=1 so the handler scrolls
					// to the newest row after the panels and keyboard have changed the layout.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}.start();
					break;
				}
				// Returning false leaves the touch to the EditText itself, so focus and cursor
				// placement still work.
				return false;
			}

		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the group row when the activity comes back to the front, so the title shows any
		// name or member-count change stored meanwhile; unlike initData it leaves chat_set
		// visibility alone.
		QueryBuilder<GroupsMSGItem> qb = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class).where("_gid =?", new String[] { fid });
		ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			gFace = sList.get(0).getFace();
			fName = sList.get(0).getName();
			count = sList.get(0).getCount();
			top = sList.get(0).getTop();
			dnd = sList.get(0).getDnd();
			location_name.setText(fName + "(" + count + ")");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 is the camera: on success the captured path is queued in Bimp.drr and
		// loading() sends it; on cancel the queue is emptied so nothing left in it is sent later.
		case 1:
			if (resultCode == RESULT_OK) { // 拍照
				if (!StringUtils.isEmpty(capturePath)) {
					Bimp.drr.add(capturePath);
				}
				loading();
			} else {
				Bimp.drr.clear();
			}
			break;
		// Request 2 is the image grid; loading() runs whatever the result code and sends whatever
		// paths Bimp.drr holds at that moment.
		case 2:
			loading();
			break;

		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Shows the emoji panel in place of the keyboard and switches to text mode; the delayed
		// message then scrolls the list to the bottom.
		case R.id.chat_face: // 表情
			text_voice.setBackgroundResource(R.drawable.chat_voice);
			hiddenKey();
			lin_face.setVisibility(View.VISIBLE);
			choose_layout.setVisibility(View.GONE);
			chat_emoji.setVisibility(View.VISIBLE);
			inputMode = 1;
			choose_voice.setVisibility(View.GONE);
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}.start();
			break;
		case R.id.text_voice: // 语音或键盘切换
			// Toggles between voice and text entry. From mode 0 it shows the keyboard and text
			// box, focuses it and sets mode 1; from mode 1 it hides the keyboard, shows the
			// hold-to-talk panel and sets mode 0.
			switch (inputMode) {
			case 0:
				inputMode = 1;
				showKey();
				text_voice.setBackgroundResource(R.drawable.chat_voice);
				choose_layout.setVisibility(View.GONE);
				choose_voice.setVisibility(View.GONE);
				lin_face.setVisibility(View.VISIBLE);
				chat_emoji.setVisibility(View.GONE);
				chat_msg.requestFocus();
				break;
			case 1:
				inputMode = 0;
				hiddenKey();
				text_voice.setBackgroundResource(R.drawable.text_chat);
				choose_layout.setVisibility(View.GONE);
				choose_voice.setVisibility(View.VISIBLE);
				chat_emoji.setVisibility(View.GONE);
				lin_face.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.chat_save: // 文本消息发送
			// Typed text is wrapped as {"type":"1","content":...} and saved with message type "0";
			// the long-press code in getFriend parses this same inner JSON. The box is cleared
			// before saving.
			String content = chat_msg.getText().toString();
			if (!StringUtils.isEmpty(content)) {
				JSONObject js = new JSONObject();
				try{
					js.put("type", "1");
					js.put("content", content);
				}catch(JSONException e){
					e.printStackTrace();
				}
				msg = js.toString();
				String type = "0";
				chat_msg.setText("");
				saveChat(type, msg);
			}
			break;
		// Shows the options panel (gallery, camera, video, location) instead of the keyboard.
		case R.id.chat_picture: // 更多图片
			text_voice.setBackgroundResource(R.drawable.chat_voice);
			hiddenKey();
			lin_face.setVisibility(View.VISIBLE);
			choose_layout.setVisibility(View.VISIBLE);
			chat_emoji.setVisibility(View.GONE);
			inputMode = 1;
			choose_voice.setVisibility(View.GONE);
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}.start();
			break;
		case R.id.choose_1: // 图片选择
			Intent intent = new Intent(aty, ImageGridActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.choose_11: // 拍照
			getImageFromCamera();
			break;
		// The video screen is opened without requesting a result; in this class type "3" messages
		// are sent only from the CHAT_HAIR_VIDEO broadcast.
		case R.id.choose_3:
			showActivity(aty, VideoNewActivity.class);
			break;
		// Likewise, location messages (type "5") are sent only when the CHAT_LOCATION broadcast
		// arrives.
		case R.id.choose_5:
			showActivity(aty, ImLocationActivity.class);
			break;
		// chat_set is made visible only when group metadata was found, so this opens the details
		// screen for a known group.
		case R.id.chat_set:
			Intent cDetas = new Intent(aty, GroupDetasActivity.class);
			cDetas.putExtra("fid", fid);
			startActivity(cDetas);
			break;
		}
	}

	/**
	 * 读取群聊消息
	 */
	private void getChatMsg() {
		// itemLocation is where the list scrolls after loading: the number of rows just added
		// above the previous top, so the row that was on top stays in view.
		int itemLocation = 0;
		// Counts every row of this group, matched by either _mid or _rid.
		QueryBuilder<GroupChatItem> chatDB = new QueryBuilder<GroupChatItem>(
				GroupChatItem.class).where("_mid =? or _rid =? ", new String[] {
				fid, fid });
		ArrayList<GroupChatItem> allItem = Constants.Config.db.query(chatDB);
		if (StringUtils.isEmpty(allItem)) {
			allSzie = 0;
			curSzie = 0;
		} else {
			allSzie = allItem.size();
		}
		if (allSzie != 0) {
			// szie is the offset of the first row to load. With 45 rows, the first call (curSzie
			// 0) gives offset 25 and 20 rows; the next pull gives offset 5 and 40 rows; the third
			// goes negative, so offset 0, all 45 rows, and itemLocation 45 - 40 = 5.
			int szie = allSzie - curSzie - eveSzie;
			if (szie < 0) {
				itemLocation = allSzie - curSzie;
				szie = 0;
			} else {
				itemLocation = 20;
			}
			// Loads from offset szie with a row limit of allSzie, i.e. through the end, so cList
			// is replaced by the newest rows rather than having a page prepended.
			QueryBuilder<GroupChatItem> curDB = new QueryBuilder<GroupChatItem>(
					GroupChatItem.class).where("_mid =? or _rid =? ",
					new String[] { fid, fid }).limit(szie, allSzie);
			cList = Constants.Config.db.query(curDB);
		}
		// An empty result becomes an empty list so the adapter always has one; curSzie only
		// changes when rows came back.
		if (StringUtils.isEmpty(cList)) {
			cList = new ArrayList<GroupChatItem>();
		} else {
			curSzie = cList.size();
		}
		upAdapter(itemLocation);
	}

	// itemLocation -1 scrolls to the last row, 0 leaves the scroll position alone, and any other
	// value selects that position. The adapter is created once, on first use, with cList; later
	// calls hand the current cList to refresh. The pull-down spinner is closed on every call,
	// which is how a getChatMsg refresh ends.
	private void upAdapter(int itemLocation) {
		if (cAdapter == null) {
			cAdapter = new GChatAdapter(listView, cList,
					R.layout.chat_closed_null, aty, uid);
			cAdapter.setI_GetData(this);
			listView.setAdapter(cAdapter);
		}
		cAdapter.refresh(cList);
		if (!StringUtils.isEmpty(cList)) {
			if (-1 == itemLocation) {
				if (!StringUtils.isEmpty(cList)) {
					listView.setSelection(cAdapter.getCount() - 1);
				}
			} else if (itemLocation != 0) {
				listView.setSelection(itemLocation);
			}
		}
		chat_list.onPullDownRefreshComplete();
	}

	/**
	 * listview的属性
	 */
	private void listViewPreference() {
		// The pull-to-refresh wrapper owns the actual ListView; this sets listView, which the rest
		// of the class uses.
		listView = chat_list.getRefreshView();
		listView.setOverscrollFooter(null);
		listView.setOverscrollHeader(null);
		listView.setDividerHeight(0);
		listView.setSelector(getResources().getDrawable(
				R.drawable.btn_found_list_bta));
		listView.setOverScrollMode(android.widget.ScrollView.OVER_SCROLL_NEVER);
		// Only pull-down, which loads older messages, is used; pull-up is disabled.
		chat_list.setPullLoadEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Dragging the list hides the keyboard and the options and emoji panels; returning
				// false lets the list still scroll.
				case MotionEvent.ACTION_MOVE:
					hiddenKey();
					choose_layout.setVisibility(View.GONE);
					chat_emoji.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				return false;
			}
		});
		chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// When every stored row is loaded, only the spinner is closed and a "no more
				// messages" tip shown; otherwise getChatMsg loads the next older page.
				if (allSzie == curSzie) {
					chat_list.onPullDownRefreshComplete();
					showTips("没有更多的消息");
				} else {
					getChatMsg();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	// Swaps the picture and send buttons: empty text shows the picture button, any text shows
	// send.
	EditTextWithDel.EditTextValueChanage textChangeListener = new EditTextWithDel.EditTextValueChanage() {
		@Override
		public void afterTextChanged(boolean isShow) {
			String editMsg = chat_msg.getText().toString();
			if (StringUtils.isEmpty(editMsg)) {
				chat_picture.setVisibility(View.VISIBLE);
				chat_save.setVisibility(View.GONE);
			} else {
				chat_picture.setVisibility(View.GONE);
				chat_save.setVisibility(View.VISIBLE);
			}
		}
	};
	// Created on the main thread during construction, so it runs there; what=1, posted by the
	// delayed threads, scrolls the list to its last row.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				upAdapter(-1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Sends every queued image path as a type "1" message. Compression and file writing run on a
	// new thread, while saveChat, which touches views and cList, is posted back with
	// runOnUiThread.
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				if (Bimp.drr.size() != 0) {
					// Copies the shared queue and clears it before the slow work, so the loop
					// iterates a private list.
					List<String> drr = new ArrayList<String>();
					for (int i = 0; i < Bimp.drr.size(); i++) {
						drr.add(Bimp.drr.get(i));
					}
					Bimp.drr.clear();
					for (int i = 0; i < drr.size(); i++) {
						String path = drr.get(i);
						try {
							// Each image is compressed and saved as JPEG; the JSON records the new
							// path and the bitmap's pixel size, e.g.
							// {"url":...,"width":"720","height":"960"}, which postFile reads back.
							// A failure for one path is logged and the loop moves on.
							Bitmap mBitmap = Bimp.compressBitmap(path);
							final int width = mBitmap.getWidth();
							final int height = mBitmap.getHeight();
							final String conPath = FileUtils
									.saveBitmap(mBitmap, path,
											Bitmap.CompressFormat.JPEG, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!StringUtils.isEmpty(conPath)) {
										try {
											JSONObject json = new JSONObject();
											json.put("url", conPath);
											json.put("width", width + "");
											json.put("height", height + "");
											saveChat("1", json.toString());
										} catch (JSONException e) {
										}
									} else {
										LogUtils.e("图片压缩", "出错");
									}
								}
							});
						} catch (Exception e) {
							LogUtils.e("图片压缩或者保存", "出错");
							e.printStackTrace();
						}
					}
				}
				Bimp.drr.clear();
			}
		}).start();
	}

	private String capturePath = null;

	/**
	 * 从照相机取得图片
	 */
	protected void getImageFromCamera() {
		// Clears the previous capture path so an earlier photo is not resent; when external
		// storage is not mounted, nothing is launched.
		if (!StringUtils.isEmpty(capturePath)) {
			capturePath = "";
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String out_file_path = "/sdcard/myImage/";
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named by the current time in milliseconds under /sdcard/myImage/;
			// request 1 in onActivityResult reads capturePath back.
			capturePath = "/sdcard/myImage/" + System.currentTimeMillis()
					+ ".jpg";
			// The camera app gets a FileProvider content URI with authority
			// "<package>.fileprovider", which the app's provider declaration must match.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
					getPackageName() + ".fileprovider", new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, 1);
		}
	}

	/**
	 * 把列表未读的消息置0
	 */
	private boolean emptyUnread() {
		// Returns true when the session row's unread count was blank or was reset to "0" here,
		// false when no session row exists or the count was already "0". The
		// CHAT_HAIR_WINDOW_GROUP broadcast reloads the list only on true.
		QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_mid =? and _group =? ",
				new String[] { fid, "1" });
		ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			SessionMSGItem chatItem = sList.get(0);
			if (StringUtils.isEmpty(chatItem.getUnread())) {
				return true;
			} else {
				if (!"0".equals(chatItem.getUnread())) {
					chatItem.setUnread("0");
					// Name, face, dnd and top are copied into the row only when a group face was
					// loaded.
					if (!StringUtils.isEmpty(gFace)) {
						chatItem.setFace(gFace);
						chatItem.setName(fName);
						chatItem.setDnd(dnd);
						chatItem.setPerm(top);
					}
					Constants.Config.db.save(chatItem);
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * @param type
	 *            : 聊天类型 0 文本，1 图片，2 语音 3 视频
	 * @param msg
	 */
	private void saveChat(String type, String msg) {
		// Keeps one session-list row per group (_group "1"). An existing row gets the new content,
		// time, type and perm; a new row also gets name, face and dnd. Unread is always "0".
		QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_mid =? and _group =? ",
				new String[] { fid, "1" });
		ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			SessionMSGItem chatItem = sList.get(0);
			chatItem.setUnread("0");
			chatItem.setContent(msg);
			chatItem.setMid(fid);
			chatItem.setPerm(top);
			chatItem.setTime(getTime());
			chatItem.setType(type);
			Constants.Config.db.save(chatItem);
		} else {
			SessionMSGItem chatItem = new SessionMSGItem();
			chatItem.setMid(fid);
			chatItem.setTime(getTime());
			chatItem.setFace(gFace);
			chatItem.setName(fName);
			chatItem.setPerm(top);
			chatItem.setDnd(dnd);
			chatItem.setUnread("0");
			chatItem.setContent(msg);
			chatItem.setType(type);
			chatItem.setGroup("1");
			Constants.Config.db.save(chatItem);
		}
		// New outgoing row: fid holds this user's uid, mid the group, sar "1" marks it as the
		// user's own (the long-press code reads it so), and state "3" stays until the upload sets
		// "4" or "5".
		GroupChatItem cItem = new GroupChatItem();
		cItem.setContent(msg);
		cItem.setFid(uid);
		cItem.setMid(fid);
		cItem.setType(type);
		cItem.setState("3");
		cItem.setSar("1");
		cItem.setTime(getTime());
		// save's return value is used as the _id to read the stored row back, so cList and the
		// upload share the persisted object.
		String id = Constants.Config.db.save(cItem) + "";

		QueryBuilder<GroupChatItem> qbSave = new QueryBuilder<GroupChatItem>(
				GroupChatItem.class).where("_id =? ", new String[] { id });
		GroupChatItem itemDb = Constants.Config.db.query(qbSave).get(0);
		// Both counters rise by one so paging stays aligned: with 45 stored and 45 loaded, a send
		// makes 46 and 46, and pull-down still reports no more.
		allSzie++;
		curSzie++;
		cList.add(itemDb);
		upAdapter(-1);
		postFile(itemDb);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if registerBroadcast created a receiver.
		if (mChatBroadcast != null) {
			unregisterReceiver(mChatBroadcast); // 注销注册
		}
		MyApplication.offline.stop();
		PlayAudioFilesUtil.getInstance().stopPlayRecord();
		EventBus.getDefault().post(
				new EventBusBean(
						new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
	}

	private ChatBroadcast mChatBroadcast = null;

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// Registers at most once per activity instance.
		if (mChatBroadcast == null) {
			mChatBroadcast = new ChatBroadcast();
			// RECEIVER_NOT_EXPORTED exists only from API 33. Older versions ask senders for the
			// app's signature permission instead.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter(),
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter(),
						getPackageName() + ".permission.BROADCAST", null);
			}
		}
	}

	// The seven actions listed here are exactly those ChatBroadcast.onReceive checks.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_WINDOW_GROUP");
		intentFilter.addAction("cherish.fitcome.net.CHAT_LOCATION");
		intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_VIDEO");
		intentFilter.addAction("cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP");
		intentFilter.addAction("cherish.fitcome.net.CHAT_NEXT_VIDEO");
		intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
		intentFilter.addAction("cherish.fitcome.net.ACTION_CHAT_CLAER");
		return intentFilter;
	}

	/**
	 * 实现新消息广播的接收
	 */
	private class ChatBroadcast extends BroadcastReceiver {
		/**
		 * Registered without a handler, so this runs on the main thread and may touch cList and
		 * views directly.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR".equals(action)) {
					String fID = intent.getStringExtra("fid");
					String group = intent.getStringExtra("group");
					// Reloads when the broadcast is for any group or names this one: counters
					// reset and cList cleared, so getChatMsg starts again at the newest twenty
					// rows.
					if ("1".equals(group) || fid.equals(fID)) {
						allSzie = 0;
						curSzie = 0;
						cList.clear();
						getChatMsg();
					}
				} else if ("cherish.fitcome.net.CHAT_HAIR_WINDOW_GROUP"
						.equals(action)) {
					// Reloads only when emptyUnread cleared a count or found it blank.
					if (emptyUnread()) {
						allSzie = 0;
						curSzie = 0;
						cList.clear();
						getChatMsg();
					}
				} else if ("cherish.fitcome.net.CHAT_LOCATION".equals(action)) { // 位置
					// The location payload in "msg" is stored unchanged with type "5"; postFile
					// sends it as a plain string.
					String type = "5";
					String msg = intent.getStringExtra("msg");
					saveChat(type, msg);
				} else if ("cherish.fitcome.net.CHAT_HAIR_VIDEO".equals(action)) { // 视频
					String type = "3";
					String path = intent.getStringExtra("path");
					String imgPath = intent.getStringExtra("imgPath");
					// Video content uses "url" for the video file and "pic" for its preview image,
					// the keys postFile uploads as files.
					JSONObject json = new JSONObject();
					try {
						json.put("url", path);
						json.put("pic", imgPath);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					saveChat(type, json.toString());
					upAdapter(-1);
				} else if ("cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP"
						.equals(action)) {
					finish();
				} else if ("cherish.fitcome.net.CHAT_NEXT_VIDEO".equals(action))
				{
					// Plays the queued next voice message, if any.
					playVideo();
				} else if ("cherish.fitcome.net.ACTION_CHAT_CLAER".equals(action)) {
					String type = intent.getStringExtra("type");
					String fID = intent.getStringExtra("fid");
					// Closes only when type is "0" and the fid matches this group.
					if ("0".equals(type) && fid.equals(fID)) {
						finish();
					}
				}
			}
		}
	}

	@Override
	public void getFriend(final GroupChatItem item, String steta, int type) {
		// Dispatches row actions from the adapter by type: 0 resends an item, 1 opens the
		// long-press menu, 3 opens the image viewer, 4 saves the item and queues the following
		// voice message for autoplay; other values do nothing.
		switch (type) {
		case 0:
			// Refreshes without scrolling, persists the row as the adapter left it, then uploads
			// it again.
			upAdapter(0);
			Constants.Config.db.save(item);
			postFile(item);
			break;
		case 1: // 消息的长按进行赋值转发
			hiddenKey();
			final OptionPopupwinChat option = new OptionPopupwinChat(aty);
			final String content = item.getContent();
			final String typeCon = item.getType();
			final String car = item.getSar(); // 是否为自己发送
			// Withdraw is offered only for own messages (sar "1") that carry a server id, whose
			// state is not "3", and whose age from differData is at most 3, the limit the tip text
			// calls three minutes.
			if ("1".equals(car) && !StringUtils.isEmpty(item.getXid())
					&&!"3".equals(item.getState())
					&& MathUtil.differData(item.getTime(), getTime(),
							"yyyy-MM-dd HH:mm:ss") <= 3) {
				option.item_popupwindows_withdraw.setVisibility(View.VISIBLE);
				option.item_popupwindows_withdraw
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The age is checked again on click because the menu may stay open
								// past the limit.
								if (MathUtil.differData(item.getTime(),
										getTime(), "yyyy-MM-dd HH:mm:ss") <= 3) {
									getWithdraw(item);
								} else {
									showTips("只有三分钟内的消息才能撤回");
								}
								option.mpopupwindow.dismiss();
							}
						});
			}
			// Type "0" rows hold inner JSON whose "type" decides the menu: copy appears only for
			// inner types "0" and "1", forwarding for every type listed. A parse failure leaves
			// only delete and back.
			if ("0".equals(typeCon)) {
				try {
					JSONObject json0 = new JSONObject(content);
					final String type0 = json0.getString("type");
					final String content0 = json0.getString("content");
					if ("1".equals(type0) || "0".equals(type0)
							|| "19".equals(type0) || "5".equals(type0)
							|| "10".equals(type0) || "15".equals(type0)
							|| "6".equals(type0) || "8".equals(type0)
							|| "11".equals(type0) || "12".equals(type0)
							|| "13".equals(type0) || "14".equals(type0)
							|| "18".equals(type0)) {
						if ("0".equals(type0) || "1".equals(type0)) {
							option.item_popupwindows_copy
									.setVisibility(View.VISIBLE);
							option.item_popupwindows_copy
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
											ClipData myClip = ClipData
													.newPlainText("text",
															content0);
											myClipboard.setPrimaryClip(myClip);
											option.mpopupwindow.dismiss();
										}
									});
						}
						option.item_popupwindows_forwerd
								.setVisibility(View.VISIBLE);
						option.item_popupwindows_forwerd
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent chatF = new Intent(aty,
												ForWerdSessActivity.class);
										chatF.putExtra("type", item.getType());
										// For these inner types only the "content" text is
										// forwarded, rewrapped as {"type":"0","content":...};
										// other types forward the stored JSON unchanged.
										if ("5".equals(type0)
												|| "6".equals(type0)
												|| "8".equals(type0)
												|| "11".equals(type0)
												|| "12".equals(type0)
												|| "13".equals(type0)
												|| "14".equals(type0)
												|| "18".equals(type0)) {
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
				} catch (JSONException e) {
					LogUtils.e("聊天长按", "json解析异常");
				}
			} else if ("1".equals(typeCon) || "3".equals(typeCon)
					|| "5".equals(typeCon)) { // 图片和视频以及地图
				// Image, video and map rows forward their stored content unchanged; they get no
				// copy option.
				option.item_popupwindows_forwerd.setVisibility(View.VISIBLE);
				option.item_popupwindows_forwerd
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent chatF = new Intent(aty,
										ForWerdSessActivity.class);
								chatF.putExtra("type", item.getType());
								chatF.putExtra("content", item.getContent());
								chatF.putExtra("sar", item.getSar());
								startActivity(chatF);
								option.mpopupwindow.dismiss();
							}
						});
			}
			option.item_popupwindows_dalete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Delete stops playback, removes the row from the database and cList,
							// and lowers both counters to keep paging aligned.
							MyApplication.offline.stop();
							PlayAudioFilesUtil.getInstance().stopPlayRecord();
							Constants.Config.db.delete(item);
							cList.remove(item);
							allSzie--;
							curSzie--;
							upAdapter(0);
							String cContent = "";
							String cType = "0";
							String cTime = "";
							// The session row then shows the last loaded message that remains; if
							// none does, content and time become empty and type "0". Only an
							// existing session row is updated.
							if (!StringUtils.isEmpty(cList)) {
								cContent = cList.get(cList.size() - 1)
										.getContent();
								cType = cList.get(cList.size() - 1).getType();
								cTime = cList.get(cList.size() - 1).getTime();
							}
							 QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
							 SessionMSGItem.class).where("_mid =? and _group =? ",
							 new String[] { fid, "1" });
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
			option.item_popupwindows_back
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							option.mpopupwindow.dismiss();
						}
					});
			option.stataPopupWindow(chat_list);
			break;
		case 3: // 图片点击
			// The viewer receives every image row (type "1") of the group, not only the loaded
			// page, plus the tapped item as the start. This local cList shadows the field, which
			// stays unchanged.
			QueryBuilder<GroupChatItem> ArrDB = new QueryBuilder<GroupChatItem>(
					GroupChatItem.class).where(
					"_type =? and ( _mid =? or _rid =? ) ", new String[] { "1",
							fid, fid });
			ArrayList<GroupChatItem> cList = Constants.Config.db.query(ArrDB);
			Intent intent = new Intent(aty, GChatImagePagerActivity.class);
			intent.putExtra("image_urls", cList);
			intent.putExtra("image_curr", item);
			startActivity(intent);
			overridePendingTransition(R.anim.chat_scale_action_start, 0);
			break;
		case 4:
			// Saves the item's current state, then finds the next unplayed voice for
			// CHAT_NEXT_VIDEO.
			upAdapter(0);
			Constants.Config.db.save(item);
			getPlayVideo(item);
			break;
		}
	}

	// Next voice message to play after the current one; null when none is queued.
	private GroupChatItem nextItem = new GroupChatItem();

	// Finds the first later row (greater _id) of type "2" in this group with state "1" and keeps
	// it as nextItem. Only _mid is matched here, unlike getChatMsg, which also matches _rid.
	private void getPlayVideo(GroupChatItem item) {
		String id = item.getId() + "";
		QueryBuilder<GroupChatItem> vDB = new QueryBuilder<GroupChatItem>(
				GroupChatItem.class).where(
				"_type =? and _mid =? and _state =? and _id >? ", new String[] {
						"2", fid, "1", id });
		ArrayList<GroupChatItem> vList = Constants.Config.db.query(vDB);
		if (!StringUtils.isEmpty(vList)) {
			nextItem = vList.get(0);
		} else {
			nextItem = null;
		}
	}

	// Plays nextItem if it is in cList: marks it "0", saves, selects it, and passes its voice_icon
	// when the row is on screen; e.g. index 12 with first visible position 8 uses child 4. It then
	// queues the following item, so repeated CHAT_NEXT_VIDEO broadcasts walk the sequence.
	private void playVideo() {
		if (!StringUtils.isEmpty(nextItem)) {
			int size = cList.indexOf(nextItem);
			int frist = listView.getFirstVisiblePosition();
			LogUtils.e("size", size + "");
			// Nothing plays when the item is absent from cList, e.g. when it lies in an older page
			// not yet loaded.
			if (size != -1) {
				cList.get(size).setState("0");
				Constants.Config.db.save(cList.get(size));
				upAdapter(size);
				View itemView = listView.getChildAt(size - frist);
				String url2 = "";
				try {
					JSONObject json = new JSONObject(nextItem.getContent());
					url2 = json.getString("url");
				} catch (Exception e) {
					LogUtils.e("json解析", "失败");
				}
				ImageView voice_icon = null;
				if (!StringUtils.isEmpty(itemView)) {
					voice_icon = (ImageView) itemView
							.findViewById(R.id.voice_icon);
				}
				PlayAudioFilesUtil.getInstance().playAudio(
						url2,
						voice_icon,
						"0",
						MyApplication.getInstance().getApplicationContext(),
						size);
				getPlayVideo(nextItem);
			}
		}
	}

	/**
	 * 活动停止的时候需要暂停播放的操作
	 */
	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.offline.stop();
		PlayAudioFilesUtil.getInstance().stopPlayRecord();
	}

	/**
	 * 请求消息的撤回
	 */
	private void getWithdraw(final GroupChatItem item) {
		// Without a connection only a tip is shown; the request names the message by its server id
		// (xid).
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			showDialogByMessage("撤回中");
			String w_url = AppConfig.CHAT_WITHDRAW + "mid=" + item.getXid()
					+ "&type=2&token=" + token;
			YHOkHttp.get("host_im", w_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("请求撤回:", t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// Result "0" means success: the message becomes a type "23" inner JSON
						// note saying it was withdrawn, stored as message type "0" in both the row
						// and the session entry, which is created if missing.
						if ("0".equals(result)) {
							String wContent = "";
							try {
								JSONObject withdraw = new JSONObject();
								withdraw.put("type", "23");
								withdraw.put("content", "你撤回了一条消息");
								wContent = withdraw.toString();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
									SessionMSGItem.class).where(
									"_mid =? and _group =? ", new String[] {
											fid, "1" });
							ArrayList<SessionMSGItem> sList = Constants.Config.db
									.query(qb);
							if (!StringUtils.isEmpty(sList)) {
								SessionMSGItem chatItem = sList.get(0);
								chatItem.setUnread("0");
								chatItem.setContent(wContent);
								chatItem.setMid(fid);
								chatItem.setPerm(top);
								chatItem.setTime(getTime());
								chatItem.setType("0");
								Constants.Config.db.save(chatItem);
							} else {
								SessionMSGItem chatItem = new SessionMSGItem();
								chatItem.setMid(fid);
								chatItem.setTime(getTime());
								chatItem.setFace(gFace);
								chatItem.setName(fName);
								chatItem.setPerm(top);
								chatItem.setDnd(dnd);
								chatItem.setUnread("0");
								chatItem.setContent(wContent);
								chatItem.setType("0");
								chatItem.setGroup("1");
								Constants.Config.db.save(chatItem);
							}
							item.setType("0");
							item.setContent(wContent);
							Constants.Config.db.save(item);
							upAdapter(0);
							Intent haitIn = new Intent(
									"cherish.fitcome.net.CHAT_HAIR");
							haitIn.putExtra("uid", uid);
							haitIn.putExtra("fid", fid);
							haitIn.putExtra("type", (byte) 2);
							EventBus.getDefault().post(new EventBusBean(haitIn));
						} else {
							showTips("撤回失败");
						}
					} catch (JSONException e1) {
						showTips("撤回失败");
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips("撤回失败");
					LogUtils.e("错误码：" + errorNo, strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The progress dialog closes here after success or failure.
					dismissDialog();
				}
			}, this.TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	/**
	 * 请求消息的发送
	 */
	private void postFile(final GroupChatItem item) {
		// Builds the form by message type. Images (type "1") and videos ("3") upload local files
		// unless their JSON already holds a "picurl" from an earlier successful upload; then the
		// remote URLs go as JSON. Voice ("2") uploads the file with its length; any other type
		// sends content as a string. If the JSON cannot be parsed, no "content" entry is added.
		final String picpath = item.getContent();
		final String type = item.getType();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		if ("1".equals(type)) {
			try {
				JSONObject json = new JSONObject(picpath);
				String picUrl = json.optString("picurl", "");
				if (StringUtils.isEmpty(picUrl)) {
					params.put("content", new File(json.getString("url")));
				} else {
					JSONObject jsonContent = new JSONObject();
					jsonContent.put("width", json.getString("width"));
					jsonContent.put("height", json.getString("height"));
					jsonContent.put("url", picUrl);
					params.put("content", jsonContent.toString());
				}
			} catch (JSONException e2) {
			}
		} else if ("2".equals(type)) {
			try {
				JSONObject json = new JSONObject(picpath);
				params.put("content", new File(json.getString("url")));
				params.put("length", json.getString("length"));
			} catch (JSONException e2) {
			}
		} else if ("3".equals(type)) {
			try {
				JSONObject json = new JSONObject(picpath);
				String picUrl = json.optString("picurl", "");
				if (StringUtils.isEmpty(picUrl)) {
					params.put("content", new File(json.getString("url")));
					params.put("pic", new File(json.getString("pic")));
				} else {
					JSONObject jsonContent = new JSONObject();
					jsonContent.put("pic", json.getString("picurl"));
					jsonContent.put("url", json.getString("videourl"));
					params.put("content", jsonContent.toString());
				}
			} catch (JSONException e2) {
			}
		} else {
			params.put("content", picpath);
		}
		// Offline sends are marked "5" and saved without a request.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			YHOkHttp.postForm("host_im", f_url, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("发送聊天返回的数据", "" + t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// Result "0" sets state "4" and stores the server id as xid, which the
						// withdraw check needs. Images take data.url as "picurl"; videos take
						// data.pic and data.url as "picurl" and "videourl" when pic is non-empty,
						// so a later resend takes the remote-URL branch above.
						if ("0".equals(result)) {
							item.setState("4");
							item.setXid(response.getString("id"));
							if ("1".equals(item.getType())) {
								JSONObject json = new JSONObject(item
										.getContent());
								String pic = json.optString("picurl", "");
								if (StringUtils.isEmpty(pic)) {
									String data = response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										JSONObject dataJson = new JSONObject(
												data);
										String picUrl = dataJson.optString(
												"url", "");
										if (!StringUtils.isEmpty(picUrl)) {
											json.put("picurl", picUrl);
											item.setContent(json.toString());
										}
									}
								}
							} else if ("3".equals(item.getType())) {
								JSONObject json = new JSONObject(item
										.getContent());
								String pic = json.optString("picurl", "");
								if (StringUtils.isEmpty(pic)) {
									String data = response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										JSONObject dataJson = new JSONObject(
												data);
										String videoUrl = dataJson.optString(
												"url", "");
										String picUrl = dataJson.optString(
												"pic", "");
										if (!StringUtils.isEmpty(picUrl)) {
											json.put("picurl", picUrl);
											json.put("videourl", videoUrl);
											item.setContent(json.toString());
										}
									}
								}
							}
							upAdapter(0);
							Intent haitIn = new Intent(
									"cherish.fitcome.net.CHAT_HAIR");
							haitIn.putExtra("uid", uid);
							haitIn.putExtra("fid", fid);
							haitIn.putExtra("type", (byte) 2);
							EventBus.getDefault().post(new EventBusBean(haitIn));
						} else if ("2".equals(result)) {
							item.setState("5");
							upAdapter(0);
							chat_set.setVisibility(View.GONE);
							showTips("你已不在该群");
						} else {
							item.setState("5");
							upAdapter(0);
						}
					} catch (JSONException e1) {
						LogUtils.e("发送聊天数据解析异常", e1.getMessage());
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

				@Override
				public void onFinish() {
					super.onFinish();
					// Saves the item after every outcome, persisting the state set in onSuccess or
					// onFailure.
					Constants.Config.db.save(item);
				}
			}, "");
		} else {
			item.setState("5");
			upAdapter(0);
			Constants.Config.db.save(item);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// Builds a new formatter per call; the "yyyy-MM-dd HH:mm:ss" pattern matches what
		// differData is given when message ages are compared.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * 隐藏软件盘
	 */
	private void hiddenKey() {
		View view = getWindow().peekDecorView();// 这种获得view父容器的方式解决了当前activity中没有view而报错的问题
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 输入法隐藏
		}
	}

	private void showKey() {
		// Asks the input method to show the keyboard for chat_msg.
		InputMethodManager inputManager = (InputMethodManager) chat_msg
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(chat_msg, 0);
	}

	@Override
	public void onEmojiDelete() {
		// A trailing bracketed token is removed as a unit: when the text ends with "]" and
		// contains "[", everything from the last "[" is deleted, so "hi[smile]" becomes "hi".
		// Otherwise a DEL key press removes one character; empty text is left alone.
		String text = chat_msg.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		if ("]".equals(text.substring(text.length() - 1, text.length()))) {
			int index = text.lastIndexOf("[");
			if (index == -1) {
				int action = KeyEvent.ACTION_DOWN;
				int code = KeyEvent.KEYCODE_DEL;
				KeyEvent event = new KeyEvent(action, code);
				chat_msg.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				return;
			}
			chat_msg.getText().delete(index, text.length());
			return;
		}
		int action = KeyEvent.ACTION_DOWN;
		int code = KeyEvent.KEYCODE_DEL;
		KeyEvent event = new KeyEvent(action, code);
		chat_msg.onKeyDown(KeyEvent.KEYCODE_DEL, event);
	}

	@Override
	public void onEmojiClick(Emoji emoji) {
		if (emoji != null) {
			// Inserts the emoji's text at the cursor; when the selection index is negative it is
			// appended instead.
			int index = chat_msg.getSelectionStart();
			Editable editable = chat_msg.getEditableText();
			if (index < 0) {
				editable.append(emoji.getContent());
			} else {
				editable.insert(index, emoji.getContent());
			}
		}
	}

}
