/*
 * Runs the settings screen for one group chat, whose id arrives as the "fid" intent extra.
 * initData loads the group's local row and session row from the ORM database and builds the
 * token-bearing server URLs; initWidget, which reads those fields, then fills the labels and
 * starts the member fetch. Pin, do-not-disturb, rename, nickname and exit each go to the server
 * first, and only a reply with result "0" changes the fields top, dnd, name and nickname and the
 * matching gItem and sItem rows. Clearing history is local only: it resets the session preview and
 * deletes the stored group messages.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.GFriendItem;
import cherish.elrebex.net.im.GroupAddmenberActivity;
import cherish.elrebex.net.im.GroupMemberActivity;
import cherish.elrebex.net.im.GroupTransferActivity;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.GroupsMenberDeleteActivity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.GMemberAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.BaseUrl;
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
 * Implements the edit-dialog callback interface, so the shared MyADWithEditText dialog reports its
 * buttons back through okClick and cancleClick.
 */
public class GroupDetasActivity extends BaseActivity implements
		MyADWithEditText.I_MyADWithEditImpl {
	/**
	 * Holds the member grid that getGroupMember refills after every successful fetch.
	 */
	@BindView(id = R.id.gridview)
	private GridView gridview;
	/**
	 * Views bound with click = true are the ones whose ids widgetClick switches on.
	 */
	@BindView(click = true, id = R.id.group_code)
	public LinearLayout group_code;
	@BindView(click = true, id = R.id.group_name_amend)
	public LinearLayout group_name_amend;
	@BindView(click = true, id = R.id.group_n_name_amend)
	public LinearLayout group_n_name_amend;
	@BindView(id = R.id.group_name)
	private TextView group_name;
	@BindView(click = true, id = R.id.transfer_chat)
	private LinearLayout transfer_chat;
	@BindView(id = R.id.group_n_name)
	private TextView group_n_name;
	@BindView(id = R.id.group_member_amount)
	private TextView group_member_amount;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(click = true, id = R.id.chat_parm)
	private ImageView chat_parm;
	@BindView(click = true, id = R.id.chat_disturb)
	private ImageView chat_disturb;
	/**
	 * fid is the group id and is the key for every database query and URL here; uid and token come
	 * from the "user" preferences, and uid is compared with the creator id and with member ids.
	 */
	private String fid, name, nickname, face, token, uid;
	/**
	 * top holds the pin state as "1" or "2" and dnd holds do-not-disturb as "0" or "1", in the
	 * form the server takes; cid is the creator's uid and count the member count as text. The
	 * initial values stay in place when no group row is found.
	 */
	private String top = "1", dnd = "0", count = "0", cid;
	/**
	 * name_amend tells okClick which field the shared edit dialog is changing: true for the group
	 * name, false for the user's own nickname in the group.
	 */
	private boolean isCreate = false, name_amend = true;
	/**
	 * Built once in initData; t_url ends in "top=" and d_url in "dnd=", so callers append the new
	 * value, e.g. t_url + "2".
	 */
	private String t_url, d_url, delete_url, member_url, a_url, n_url;
	/**
	 * Full member list from the last successful fetch, null before then; it is passed to the
	 * member, transfer, add and remove screens.
	 */
	private ArrayList<GFriendItem> fItem;
	/**
	 * gItem is the group's local row and sItem its session row; either may stay null, so every use
	 * checks it first.
	 */
	private GroupsMSGItem gItem;
	private SessionMSGItem sItem;
	@BindView(click = true, id = R.id.clear_chat)
	public LinearLayout clear_chat;
	@BindView(click = true, id = R.id.delete_chat)
	public TextView delete_chat;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_group_detas);
	}

	@Override
	public void initData() {
		super.initData();
		// Display options for the avatar and QR images in showCodeLayout: the loading icon doubles
		// as the empty and failure image, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading)
				.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		fid = getIntent().getStringExtra("fid");
		token = PreferenceHelper.readString("user", "token");
		uid = PreferenceHelper.readString("user", "uid");
		// Only the first row matching the group id is used.
		QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class).where("_gid =?",
				new String[] { fid });
		ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
		if (!StringUtils.isEmpty(sList)) {
			gItem = sList.get(0);
			name = sList.get(0).getName();
			face = sList.get(0).getFace();
			// The name label keeps at most 8 characters; okClick later sets the new name in full.
			group_name.setText(StringUtils.ellipsize(name, 8));
			top = sList.get(0).getTop();
			dnd = sList.get(0).getDnd();
			nickname = sList.get(0).getNname();
			// With no group nickname stored, the name of the first stored User is shown instead.
			if (StringUtils.isEmpty(nickname)) {
				QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
				ArrayList<User> users = Constants.Config.db.query(qb);
				if (!StringUtils.isEmpty(users)) {
					User appUser = users.get(0);
					nickname = appUser.getName();
				}
			}
			count = sList.get(0).getCount();
			cid = sList.get(0).getCid();
			// The creator flag controls whether the transfer row is shown and whether the grid
			// gets a remove cell.
			if (uid.equals(cid)) {
				isCreate = true;
			} else {
				isCreate = false;
			}
		}
		// The session row for this group, marked with group flag "1"; setHttp and okClick keep its
		// dnd, perm and name in step with the group row.
		QueryBuilder<SessionMSGItem> qbs = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_mid =? and _group =? ",
				new String[] { fid, "1" });
		ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbs);
		if (!StringUtils.isEmpty(mList)) {
			sItem = mList.get(0);
		}
		t_url = AppConfig.GROUP_MSG_TOP + "gid=" + fid + "&token=" + token
				+ "&top=";
		d_url = AppConfig.GROUP_MSG_DND + "gid=" + fid + "&token=" + token
				+ "&dnd=";
		delete_url = AppConfig.EXIT_GROUPS + "gid=" + fid + "&token=" + token;
		member_url = AppConfig.GROUPS_LIST + "gid=" + fid;
		a_url = AppConfig.SET_NEW_GROUPS_NAME + "gid=" + fid + "&token="
				+ token;
		n_url = AppConfig.SET_NEW_GROUPS_N_NAME + "gid=" + fid + "&token="
				+ token;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Sets the title bar text to the group chat settings heading.
		location_name.setText("群聊设置");
		location_name.setVisibility(View.VISIBLE);
		// Unlike the group name, the nickname is cut to 6 characters.
		group_n_name.setText(StringUtils.ellipsize(nickname, 6));
		group_member_amount.setText("全部群成员(" + count + ")");
		if (isCreate) {
			transfer_chat.setVisibility(View.VISIBLE);
		} else {
			transfer_chat.setVisibility(View.GONE);
		}
		// The member fetch runs here and again in onRestart, so changes made on the screens opened
		// from here show up on return.
		getGroupMember();
		// When top is "1" the pin switch shows the off image, otherwise the on image; setHttp
		// flips it with the same mapping.
		if ("1".equals(top)) {
			chat_parm.setBackgroundResource(R.drawable.swicth_off);
		} else {
			chat_parm.setBackgroundResource(R.drawable.swicth_on);
		}
		if ("0".equals(dnd)) {
			chat_disturb.setBackgroundResource(R.drawable.swicth_off);
		} else {
			chat_disturb.setBackgroundResource(R.drawable.swicth_on);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		// Sends the opposite pin value ("1" becomes "2", anything else becomes "1") with type "1".
		// The local state and switch change only inside setHttp after the server accepts.
		case R.id.chat_parm:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				if ("1".equals(top)) {
					setHttp(t_url + "2", "1");
				} else {
					setHttp(t_url + "1", "1");
				}
			} else {
				showTips(R.string.network_no_connection);
			}
			break;
		// Sends the opposite do-not-disturb value ("0" becomes "1", anything else "0") with type
		// "0", so setHttp flips dnd rather than top.
		case R.id.chat_disturb:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				if ("0".equals(dnd)) {
					setHttp(d_url + "1", "0");
				} else {
					setHttp(d_url + "0", "0");
				}
			} else {
				showTips(R.string.network_no_connection);
			}
			break;
		// After confirmation, clears the session preview while keeping the current dnd and top,
		// then deletes every stored message for this group; the broadcast goes out only if any
		// messages were deleted.
		case R.id.clear_chat:
			final MyAlertDialog cDialog = new MyAlertDialog(aty);
			cDialog.setTitle(R.string.tips, 0.0f);
			cDialog.setMessage("是否确认清空群消息?");
			cDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				public void onClick(View v) {
					cDialog.dismiss();
					QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
							SessionMSGItem.class)
							.where("_mid =? and _group =? ",
									new String[] { fid, "1" });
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
					QueryBuilder<GroupChatItem> chatDB = new QueryBuilder<GroupChatItem>(
							GroupChatItem.class).where(
							"_mid =?  ", new String[] { fid });
					ArrayList<GroupChatItem> cList = Constants.Config.db.query(chatDB);
					if (!StringUtils.isEmpty(cList)) {
						Constants.Config.db.delete(cList);
						sendBroadcast(new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW_GROUP"));
					}
				}
			});
			cDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				public void onClick(View v) {
					cDialog.dismiss();
				}
			});
			break;
		// The member list screen needs fItem from a successful fetch; without it only a tip is
		// shown.
		case R.id.group_member:
			if (StringUtils.isEmpty(fItem)) {
				showTips("群成员获取失败");
			} else {
				Intent intent = new Intent(aty, GroupMemberActivity.class);
				intent.putExtra("mList", fItem);
				intent.putExtra("fid", fid);
				startActivity(intent);
			}
			break;
		// name_amend is set before the dialog opens so okClick later posts to the group-name URL;
		// isFastDoubleClick keeps a quick second tap from opening a second dialog.
		case R.id.group_name_amend:
			name_amend = true;
			if (!SystemUtils.isFastDoubleClick()) {
				myADWithEditText = new MyADWithEditText(aty, -1, -1);
				myADWithEditText.setTitle(R.string.group_name,
						R.string.group_name, -1);
				myADWithEditText.setiMyADWithEditImpl(this);
				myADWithEditText.setVisibilityOneOrTwo(1);
				myADWithEditText.setEditTextLimit(8, 1);
				myADWithEditText.setEditTextStr(name == null ? "" : name.trim(), null);
			}
			break;
		case R.id.group_code:
			showCodeLayout();
			break;
		// Same dialog as the group name, but name_amend false sends the text as "nickname" to
		// n_url.
		case R.id.group_n_name_amend:
			name_amend = false;
			if (!SystemUtils.isFastDoubleClick()) {
				myADWithEditText = new MyADWithEditText(aty, -1, -1);
				myADWithEditText.setTitle(R.string.note_name,
						R.string.note_name, -1);
				myADWithEditText.setiMyADWithEditImpl(this);
				myADWithEditText.setVisibilityOneOrTwo(1);
				myADWithEditText.setEditTextLimit(8, 1);
				myADWithEditText.setEditTextStr(nickname == null ? "" : nickname.trim(), null);
			}
			break;
		// Only the creator can see this row; it passes the fetched members to the transfer screen.
		case R.id.transfer_chat:
			if (StringUtils.isEmpty(fItem)) {
				showTips("群成员获取失败");
			} else {
				Intent in = new Intent(aty, GroupTransferActivity.class);
				in.putExtra("mList", fItem);
				in.putExtra("gid", fid);
				startActivity(in);
			}
			break;
		// Exit needs confirmation; delete() then does the server call and the local cleanup.
		case R.id.delete_chat:
			final MyAlertDialog dDialog = new MyAlertDialog(aty);
			dDialog.setTitle(R.string.tips, 0.0f);
			dDialog.setMessage("是否确认退出该群聊?");
			dDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				public void onClick(View v) {
					dDialog.dismiss();
					delete();
				}
			});
			dDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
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
	 * Re-reads the count and creator flag, which can change after a transfer or after members are
	 * added or removed elsewhere, before fetching members again; getGroupMember reads isCreate to
	 * choose the grid layout.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class).where("_gid =?",
				new String[] { fid });
		ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
		if (!StringUtils.isEmpty(sList)) {
			count = sList.get(0).getCount();
			if (uid.equals(sList.get(0).getCid())) {
				isCreate = true;
			} else {
				isCreate = false;
			}
		}
		getGroupMember();
	}

	/**
	 * show() is called before setContentView on the dialog's window, so the window exists when the
	 * custom QR layout is put in. Touching anywhere on codelayout closes the dialog and consumes
	 * the touch.
	 */
	private void showCodeLayout() {
		final AlertDialog mDialog = new AlertDialog.Builder(aty)
				.create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.popuwindow_qrcode);
		LinearLayout codelayout = (LinearLayout) window
				.findViewById(R.id.codelayout);
		TextView code_tv_gengle = (TextView) window.findViewById(R.id.user_sex);
		TextView pop_tip_txt = (TextView) window.findViewById(R.id.pop_tip_txt);
		pop_tip_txt.setText("扫一扫上面的二维码图案");
		TextView pop_join_txt = (TextView) window
				.findViewById(R.id.pop_join_txt);
		pop_join_txt.setText("加入群聊");
		TextView code_tv_name = (TextView) window
				.findViewById(R.id.tv_user_nick);
		ImageView mCodeUserHead = (ImageView) window
				.findViewById(R.id.user_head);
		ImageView mCodeImg = (ImageView) window.findViewById(R.id.code_img);
		mCodeImg.setVisibility(View.GONE);
		EmptyLayout empty_layout = (EmptyLayout) window
				.findViewById(R.id.empty_layout);
		empty_layout.setErrorType(2);
		code_tv_gengle.setVisibility(View.GONE);
		// Loads the group avatar, then the QR image from the "host_im" base host plus the group QR
		// path and the gid.
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(face),
				mCodeUserHead, options);
		code_tv_name.setText(name);
		ImageLoader.getInstance().displayImage(
				NetDisposeUrl.Imgurl((String) getHost().get("host_im")
						+ AppConfig.GRCODE_GROUPS + "gid=" + fid), mCodeImg,
				options);
		empty_layout.dismiss();
		mCodeImg.setVisibility(View.VISIBLE);
		codelayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (!StringUtils.isEmpty(mDialog) && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Returns the URL map of the first stored BaseUrl row, or null when the database, the rows or
	 * the map are empty. As a side effect it splits "host_udp" at ':' into AppConfig.HOST_UDP and
	 * UDP_PORT, e.g. "h:9000" gives "h" and 9000.
	 */
	private Map<String, String> getHost() {
		if (!StringUtils.isEmpty(Constants.Config.db)) {
			ArrayList<BaseUrl> baseUrls = Constants.Config.db.query(BaseUrl.class);
			if (!StringUtils.isEmpty(baseUrls)) {
				LogUtils.e("APPconfig", baseUrls + " " + Constants.Config.db);
				Map urls = baseUrls.get(0).getUrls();
				if (!StringUtils.isEmpty(urls)) {
					String host_udp = (String) urls.get("host_udp");
					if (!StringUtils.isEmpty(host_udp)) {
						AppConfig.HOST_UDP = host_udp.split(":")[0];
						AppConfig.UDP_PORT = Integer.parseInt(host_udp
								.split(":")[1]);
					}
					return urls;
				}
			}
		}
		return null;
	}

	/**
	 * type "0" means the call changes do-not-disturb and "1" means it changes pin. On result "0"
	 * the matching field is flipped from its current value, the switch image is updated, and the
	 * value is copied into gItem and into sItem (whose perm holds top). gItem is saved once after
	 * either branch. Any other result, unparsable JSON or a failure only shows a tip, and onFinish
	 * always closes the progress dialog.
	 */
	private void setHttp(final String url, final String type) {
		// The token is masked in the log by replacing everything after "token=" up to the next
		// '&'.
		LogUtils.e("更改接口", url.replaceAll("token=[^&]*", "token=***"));
		showDialogById(R.string.xiugai);
		YHOkHttp.get("host_im", url, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("修改好友信息", t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						if ("0".equals(type)) {
							if ("1".equals(dnd)) {
								chat_disturb
										.setBackgroundResource(R.drawable.swicth_off);
								dnd = "0";
							} else {
								chat_disturb
										.setBackgroundResource(R.drawable.swicth_on);
								dnd = "1";
							}
							if (!StringUtils.isEmpty(gItem)) {
								gItem.setDnd(dnd);
							}
							if (!StringUtils.isEmpty(sItem)) {
								sItem.setDnd(dnd);
								Constants.Config.db.save(sItem);
							}
						} else if ("1".equals(type)) {
							if ("1".equals(top)) {
								chat_parm
										.setBackgroundResource(R.drawable.swicth_on);
								top = "2";
							} else {
								chat_parm
										.setBackgroundResource(R.drawable.swicth_off);
								top = "1";
							}
							if (!StringUtils.isEmpty(gItem)) {
								gItem.setTop(top);
							}
							if (!StringUtils.isEmpty(sItem)) {
								sItem.setPerm(top);
								Constants.Config.db.save(sItem);
							}
						}
						if (!StringUtils.isEmpty(gItem)) {
							Constants.Config.db.save(gItem);
						}
					} else {
						showTips("修改请求失败");
					}
				} catch (JSONException e2) {
					showTips("修改请求失败");
				}
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("修改请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * On result "0", deletes this group's stored messages, its group rows and its session row,
	 * broadcasts the down-window intent whether or not messages existed, posts a type-3 event for
	 * uid and fid on EventBus, and closes the screen. Any other outcome only shows a tip and keeps
	 * the data.
	 */
	private void delete() {
		LogUtils.e("退出群接口", delete_url.replaceAll("token=[^&]*", "token=***"));
		showDialog();
		YHOkHttp.get("host_im", delete_url, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("退出群", t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						QueryBuilder<GroupChatItem> chatDB = new QueryBuilder<GroupChatItem>(
								GroupChatItem.class).where("_mid =?  ",
								new String[] { fid });
						ArrayList<GroupChatItem> cList = Constants.Config.db.query(chatDB);
						if (!StringUtils.isEmpty(cList)) {
							Constants.Config.db.delete(cList);
						}
						sendBroadcast(new Intent(
								"cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP"));
						QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
								GroupsMSGItem.class).where("_gid =?",
								new String[] { fid });
						ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
						Constants.Config.db.delete(sList);
						if (!StringUtils.isEmpty(sItem)) {
							Constants.Config.db.delete(sItem);
						}
						showTips("退出群成功");
						Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
						haitIn.putExtra("uid", uid);
						haitIn.putExtra("fid", fid);
						haitIn.putExtra("type", (byte) 3);
						EventBus.getDefault().post(new EventBusBean(haitIn));
						finish();
					} else {
						showTips("退出群失败");
					}
				} catch (JSONException e2) {
					showTips("退出群失败");
				}
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("退出群失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * Fetches the members, parses them with the creator id, and shows at most 12 grid cells. A
	 * creator gets up to 10 members plus an add cell (fid "-1") and a remove cell (fid "-2");
	 * anyone else gets up to 11 members plus an add cell. For 15 members, that is 10+2 or 11+1, 12
	 * either way. The full count is saved to the group row and shown on the label. Both an empty
	 * parse and a network failure show the same tip.
	 */
	private void getGroupMember() {
		LogUtils.e("群成员接口", member_url);
		showDialog();
		YHOkHttp.get("host_im", member_url, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("群成员", t);
				// fItem is replaced on each success, so the screens launched later get the newest
				// list.
				fItem = ParserUtils.getGroupsMem(t, cid);
				if (!StringUtils.isEmpty(fItem)) {
					int fSzie = fItem.size();
					final ArrayList<GFriendItem> dItem = new ArrayList<GFriendItem>();
					if (isCreate) {
						GFriendItem add = new GFriendItem();
						add.setFid("-1");
						GFriendItem sub = new GFriendItem();
						sub.setFid("-2");
						if (fSzie <= 10) {
							for (int i = 0; i < fSzie; i++) {
								dItem.add(fItem.get(i));
							}
						} else {
							for (int i = 0; i < 10; i++) {
								dItem.add(fItem.get(i));
							}
						}
						dItem.add(add);
						dItem.add(sub);
					} else {
						GFriendItem add = new GFriendItem();
						add.setFid("-1");
						if (fSzie <= 11) {
							for (int i = 0; i < fSzie; i++) {
								dItem.add(fItem.get(i));
							}
						} else {
							for (int i = 0; i < 11; i++) {
								dItem.add(fItem.get(i));
							}
						}
						dItem.add(add);
					}
					GMemberAdapter gAdapter = new GMemberAdapter(aty, dItem);
					gridview.setAdapter(gAdapter);
					// Grid height: rows of 88dp, 12dp padding and 10dp spacing between rows (4 columns)
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtils.dp2px(MyApplication.getInstance()
									.getApplicationContext(), 88.0F)
									* MathUtil
											.getBaseOne(4, dItem.size())
									+ DensityUtils
											.dp2px(MyApplication
													.getInstance()
													.getApplicationContext(), 12.0F)
									+ DensityUtils.dp2px(
											MyApplication.getInstance()
													.getApplicationContext(),
											10.0F)
									* (MathUtil.getBaseOne(4, dItem.size()) - 1));
					gridview.setLayoutParams(params);
					// The listener reads dItem, so positions follow the shown cells: "-1" opens
					// the add screen, "-2" the remove screen, and any other member except the user
					// opens that member's chat details with type 2.
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							GFriendItem item = dItem.get(position);
							String gid = item.getFid();
							if ("-1".equals(gid)) {
								Intent intent = new Intent(aty,
										GroupAddmenberActivity.class);
								intent.putExtra("mList", fItem);
								intent.putExtra("gid", fid);
								startActivity(intent);
							} else if ("-2".equals(gid)) {
								Intent intent = new Intent(aty,
										GroupsMenberDeleteActivity.class);
								intent.putExtra("mList", fItem);
								intent.putExtra("gid", fid);
								startActivity(intent);
							} else {
								if (!uid.equals(gid)) {
									Intent intent = new Intent(aty,
											ChatDetailsActivity.class);
									intent.putExtra("name", item.getName());
									intent.putExtra("face", item.getFace());
									intent.putExtra("type", 2);
									intent.putExtra("fid", item.getFid());
									startActivity(intent);
								}
							}
						}
					});
					// The stored count is fSzie, the full parsed size, not the number of cells
					// shown.
					QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
							GroupsMSGItem.class).where("_gid =?",
							new String[] { fid });
					ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
					if (!StringUtils.isEmpty(sList)) {
						sList.get(0).setCount("" + fSzie);
						Constants.Config.db.save(sList);
					}
					group_member_amount.setText("全部群成员(" + fSzie + ")");
				} else {
					showTips("获取群成员失败");
				}
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("获取群成员失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * Empty text only shows a tip and leaves the dialog open. name_amend picks both the form key
	 * ("name" or "nickname") and the URL. On result "0" the new value is stored in the field, the
	 * label and the group row; a name change also goes into the session row, and a nickname change
	 * fetches the members again. Either way a type-3 EventBus event is posted and the dialog
	 * closes; on failure it stays open so the user can retry.
	 */
	@Override
	public void okClick(final String text, String other) {
		if (StringUtils.isEmpty(text)) {
			showTips(R.string.context_not_null);
		} else {
			final Map<String, String> params = new HashMap<String, String>();
			String url;
			if (name_amend) {
				LogUtils.e("群聊名称接口：", a_url.replaceAll("token=[^&]*", "token=***"));
				params.put("name", text);
				url = a_url;
			} else {
				params.put("nickname", text);
				url = n_url;
			}
			// The connection is checked only after the form is built, so with no network nothing
			// is sent and the dialog stays open.
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				YHOkHttp.post("host_im", url, params, new HttpCallBack() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("群聊名称:", t);
						try {
							JSONObject response = new JSONObject(t);
							String result = response.getString(AppConfig.RESULT);
							if ("0".equals(result)) {
								if (name_amend) {
									name = text;
									group_name.setText(name);
									QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
											GroupsMSGItem.class).where(
											"_gid =?",
											new String[] { fid });
									ArrayList<GroupsMSGItem> sList = Constants.Config.db
											.query(qb1);
									if (!StringUtils.isEmpty(sList)) {
										sList.get(0).setName(text);
										Constants.Config.db.save(sList);
									}
									if (!StringUtils.isEmpty(sItem)) {
										sItem.setName(text);
										Constants.Config.db.save(sItem);
									}
								} else {
									nickname = text;
									group_n_name.setText(StringUtils.ellipsize(
											nickname, 6));
									QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(
											GroupsMSGItem.class).where(
											"_gid =?",
											new String[] { fid });
									ArrayList<GroupsMSGItem> sList = Constants.Config.db
											.query(qb1);
									if (!StringUtils.isEmpty(sList)) {
										sList.get(0).setNname(text);
										Constants.Config.db.save(sList);
									}
									getGroupMember();
								}
								Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
								haitIn.putExtra("uid", uid);
								haitIn.putExtra("fid", fid);
								haitIn.putExtra("type", (byte) 3);
								EventBus.getDefault().post(
										new EventBusBean(haitIn));
								showTips("修改成功");
								myADWithEditText.dismiss();
							} else {
								showTips("修改失败");
							}
						} catch (JSONException e2) {
							showTips("修改失败");
						}
					};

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
		}
	}

	/**
	 * Closes the edit dialog without changing anything.
	 */
	@Override
	public void cancleClick(String text, String other) {
		myADWithEditText.dismiss();
	}

	/**
	 * A new dialog is created on each rename click; okClick and cancleClick act on the latest one,
	 * so this must be set before either can run.
	 */
	MyADWithEditText myADWithEditText;

}
