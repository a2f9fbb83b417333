/*
 * Lets the user pick up to nine friends from the local database and forward one message to each of
 * them. updateData fills an expandable list that is grouped by letter, and AssortView touches jump
 * between those groups. The header row hands the same intent extras to ForWerdGroupActivity. On
 * confirm, each chosen friend gets a session row that is updated or created, plus a new
 * ChatMSGItem. postFile then sends that item to the server as a form and stores its final state.
 * Posting or receiving the FORWARDDING event closes this screen.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.ForWerdGroupActivity;
import cherish.elrebex.net.im.FriendItem;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AddGroupChatAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants.Config;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.AssortView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ForWerdChatActivity extends BaseActivity{
	/**
	 * The header view, adapter and the two lists are public, so other classes can reach them;
	 * selectlist holds the same FriendItem objects the adapter shows.
	 */
	@BindView(id = R.id.list_exp)
	public ExpandableListView list_exp;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.assort)
	public AssortView assort;
	public View headview;
	public AddGroupChatAdapter adapter;
	@BindView(click = true, id = R.id.chat_button)
	private TextView chat_button;
	@BindView(click = true, id = R.id.location_name)
	private TextView location_name;

	
	/**
	 * uid, token, type, content and sar are read once in initData and then reused for every
	 * forwarded message; type and content come from the launching intent.
	 */
	private String uid;
	private String f_url;
	private String token;
	public List<FriendItem> titlelist;
	public List<FriendItem> selectlist;
	private String type;
	private String content;
	private String sar;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chat_list);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		token=PreferenceHelper.readString("user", "token");
		titlelist=new ArrayList<FriendItem>();
		selectlist=new ArrayList<FriendItem>();
		// Only fid is missing from this URL; postFile appends each recipient's fid to it.
		f_url = AppConfig.DELETE_CHAT_MSG + "&token=" + token + "&fid=";
		type=getIntent().getStringExtra("type");
		content=getIntent().getStringExtra("content");
		sar=getIntent().getStringExtra("sar");
		// The adapter is built on the empty titlelist; updateData later replaces its data through
		// setData.
		adapter = new AddGroupChatAdapter(aty, titlelist);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("选择联系人");
		chat_button.setVisibility(View.VISIBLE);
		chat_button.setText("确定");
		// Inflated with a null parent, which is why the class suppresses InflateParams.
		headview = (LayoutInflater.from(aty)).inflate(
				R.layout.head_select_group, null);
		((TextView) headview.findViewById(R.id.choose_text)).setText("选择群聊");
		// Passes type, content and sar through unchanged, so group forwarding sends the same
		// message as this screen would.
		headview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent chatF=new Intent(aty,ForWerdGroupActivity.class);
				chatF.putExtra("type",type);
				chatF.putExtra("content",content);
				chatF.putExtra("sar",sar);
				startActivity(chatF);
			}
		});
		list_exp.addHeaderView(headview);
		list_exp.setDivider(new ColorDrawable(getResources().getColor(
				R.color.other_bg)));
		list_exp.setChildDivider(new ColorDrawable(getResources().getColor(
				R.color.other_bg)));
		list_exp.setDividerHeight(1);
		list_exp.setAdapter(adapter);
		list_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning true consumes group clicks, so groups cannot be collapsed; updateData
			// expands them all.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				FriendItem item = adapter.getChild(groupPosition,
						childPosition);
				// Selection is tracked by list membership, and the item's choose flag is set to
				// match: "0" when added, "1" when removed.
				boolean bo = selectlist.contains(item);
				if (!bo) {
					// With 9 already chosen, a tenth pick is refused; removing an item is always
					// allowed.
					if (9 <= selectlist.size()) {
						showTips("最多只能选择9个聊天");
					} else {
						item.setChoose("0");
						selectlist.add(item);
						((ImageView) v.findViewById(R.id.img_select))
								.setBackgroundResource(R.drawable.icon_yes);
					}
				} else {
					item.setChoose("1");
					selectlist.remove(item);
					((ImageView) v.findViewById(R.id.img_select))
							.setBackgroundResource(R.drawable.background_group);
				}
				// Shows the count on the confirm button, for example three picks give "确定(3)";
				// with none it goes back to the plain label and color.
				if (0 != selectlist.size()) {
					chat_button
							.setText("确定(" + selectlist.size() + ")");
					chat_button.setTextColor(getResources().getColor(
							R.color.main_page_bg));
				}else{
					chat_button.setText("确定");
					chat_button.setTextColor(getResources().getColor(
							R.color.text_color));
				}
				return true;
			}
		});
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			// The popup and its text view live in the listener, so one popup serves a whole touch
			// gesture and is rebuilt after each release.
			PopupWindow popupWindow;
			TextView text;
			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}

			@Override
			public void onTouchAssortListener(String letter) {
				// indexOfKey gives -1 for a letter with no friends, and then the list is not
				// moved.
				int index = adapter.getAssort().getHashList()
						.indexOfKey(letter);
				if (index != -1) {
					list_exp.setSelectedGroup(index);
				}
				// The popup is created only on the first letter of a gesture; later letters just
				// update its text.
				if (popupWindow != null) {
					text.setText(letter);
				} else {
					popupWindow = ProducePopupWindowUtil.showAssortDialog(aty);
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					text = ((TextView) popupWindow.getContentView().findViewById(R.id.content));
				}
				text.setText(letter);
			}
		});
		updateData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_button:
			// Confirming with nothing selected does nothing, and without a network only a tip is
			// shown.
			if(selectlist.size()!=0){
				if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
					// Names are joined with commas, for example "A,B,C", then shortened by ellipsize
					// with 14 for the dialog.
					String names="";
					for(int i=0;i<selectlist.size();i++){
						if(StringUtils.isEmpty(names)){
							names=selectlist.get(i).getName();
						}else{
							names=names+","+selectlist.get(i).getName();
						}
					}
					final MyAlertDialog dialog = new MyAlertDialog(aty);
					dialog.setTitle("确定发送给", 0.0F);
					dialog.setMessage(StringUtils.ellipsize(names, 14));
					dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each selected friend is handled in order: session row, refresh
							// broadcast, then a stored and sent chat message.
							dialog.dismiss();
							for(int i=0;i<selectlist.size();i++){
								FriendItem item = selectlist.get(i);
								String fid=item.getFid();
								// Looks up the one-to-one session for this friend, where _group
								// "0" marks it as not a group chat.
								QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[] { fid, "0" });
								ArrayList<SessionMSGItem> sList = Config.db.query(qb);
								// An existing session keeps its face, name and flags; only the
								// preview content, type and time change, and unread is reset to
								// "0".
								if (!StringUtils.isEmpty(sList)) {
									SessionMSGItem chatItem = sList.get(0);
									chatItem.setUnread("0");
									chatItem.setContent(content);
									chatItem.setMid(fid);
									chatItem.setTime(getTime());
									chatItem.setType(type);
									Config.db.save(chatItem);
								} else {
									// A new session copies face, name, top and dnd from the
									// FriendItem.
									SessionMSGItem chatItem = new SessionMSGItem();
									chatItem.setMid(fid);
									chatItem.setFace(item.getFace());
									chatItem.setName(item.getName());
									chatItem.setPerm(item.getTop());
									chatItem.setDnd(item.getDnd());
									chatItem.setTime(getTime());
									chatItem.setUnread("0");
									chatItem.setContent(content);
									chatItem.setGroup("0");
									chatItem.setType(type);
									Config.db.save(chatItem);
								}
								Intent in = new Intent(
										"cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
								in.putExtra("fid", fid);
								in.putExtra("group", "0");
								sendBroadcast(in);
								getChat(content,fid);
							}
							// Posted after the loop; besides this screen's own receiverForward,
							// any other subscriber handling FORWARDDING also reacts.
							EventBus.getDefault().post(
									new EventBusBean(
											new Intent("cherish.fitcome.net.FORWARDDING")));
							finish();
						}
					});
					dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}else{
					showTips(R.string.network_no_connection);
				}
			}
			
			break;
		default:
			break;
		}
	}
	/** 更新数据 */
	public void updateData() {
		QueryBuilder<FriendItem> qbFoot1 = new QueryBuilder<FriendItem>(FriendItem.class);
		titlelist = Config.db.query(qbFoot1);
		if(StringUtils.isEmpty(titlelist)){
			showTips("没有好友");
		}
		adapter.setData(titlelist);
		adapter.notifyDataSetChanged();
		// The group count is read after notifyDataSetChanged so that every new letter group gets
		// expanded.
		int length = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			list_exp.expandGroup(i);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiverForward(EventBusBean intent) {
		// Ignores beans with no intent and any action other than FORWARDDING.
		if (!StringUtils.isEmpty(intent) && !StringUtils.isEmpty(intent.getIntent())
						&& intent.getIntent().getAction().equals("cherish.fitcome.net.FORWARDDING")) {
						finish();
		}
	}
	@SuppressLint("SimpleDateFormat")
	private String getTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
	}
	/**
	 * Stores the outgoing message with state "3" and sar "1", from uid to fid, before any network
	 * work.
	 */
	private void getChat(String msg,String fid){
		ChatMSGItem cItem = new ChatMSGItem();
		cItem.setContent(msg);
		cItem.setFid(uid);
		cItem.setRid(fid);
		cItem.setType(type);
		cItem.setState("3");
		cItem.setSar("1");
		cItem.setTime(getTime());
		// The value returned by save is used as the _id to read the row back; the first match is
		// what postFile sends and later updates.
		String id = Config.db.save(cItem) + "";
		QueryBuilder<ChatMSGItem> qbSave = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_id =? ", new String[] { id });
		ArrayList<ChatMSGItem> itemX = Config.db.query(qbSave);
		final ChatMSGItem itemDb = itemX.get(0);
		postFile(itemDb,fid);
	}
	
	private void postFile(final ChatMSGItem item,final String fid) {		
		// The stored content is either plain text or a JSON string, depending on type.
		String picpath = item.getContent();
		final String type=item.getType();
		Map<String, Object> params = new HashMap<String, Object>();
		 params.put("type", type);
		 // When sar is "0", the content is sent as it is for every type and no JSON parsing is
		 // done.
		 if("0".equals(sar)){
			params.put("content", picpath);
		}else  if ("1".equals(type)) {
			try {
				JSONObject json = new JSONObject(picpath);
				String picUrl=json.optString("picurl", "");
				// An image without picurl has not been uploaded yet, so the local file at url is
				// sent; otherwise only its width, height and remote url go out as JSON.
				if(StringUtils.isEmpty(picUrl)){
					params.put("content", new File(json.getString("url")));
				}else{
					JSONObject jsonContent= new JSONObject();
					jsonContent.put("width", json.getString("width"));
					jsonContent.put("height", json.getString("height"));
					jsonContent.put("url", picUrl);
					LogUtils.e("jsonContent.toString()", jsonContent.toString());
					params.put("content", jsonContent.toString());
				}
			} catch (JSONException e) {
			}
		}else if("2".equals(type)){
			// Type "2" always sends the local file at url together with its length.
			try {
				JSONObject json = new JSONObject(picpath);
				params.put("content", new File(json.getString("url")));
				params.put("length", json.getString("length"));
			} catch (JSONException e) {
			}
		}else  if ("3".equals(type)) {
			try {
				JSONObject json = new JSONObject(picpath);
				String picUrl=json.optString("picurl", "");
				// A video without picurl uploads both the video file and the pic file; otherwise
				// the remote picurl and videourl are sent as JSON.
				if(StringUtils.isEmpty(picUrl)){
					params.put("content", new File(json.getString("url")));
					params.put("pic", new File(json.getString("pic")));
				}else{
					JSONObject jsonContent= new JSONObject();
					jsonContent.put("pic", json.getString("picurl"));
					jsonContent.put("url", json.getString("videourl"));
					params.put("content", jsonContent.toString());
				}
			} catch (JSONException e) {
			}
		}else{
			 params.put("content", picpath);
		}
		if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
			   // The callback fields are final captures of the same item, so every callback
			   // changes the row that getChat saved.
			   YHOkHttp.postForm("host_im",f_url + fid, params, new HttpCallBack() {
				@Override
				public void onSuccess(String body) {
					super.onSuccess(body);
					LogUtils.e("发送聊天返回的数据", "" + body);
					try {
						JSONObject response = new JSONObject(body);
						String result = response.getString(AppConfig.RESULT);
						// Result "0" sets state "4" and stores the server id in mid; any other
						// result, or a parse error, sets state "5".
						if ("0".equals(result)) {
							item.setState("4");
							item.setMid(response.getString("id"));
							if("1".equals(item.getType())){
								JSONObject json = new JSONObject(item.getContent());
								String pic=json.optString("picurl", "");
								// Only content that had no picurl, meaning a local upload, is
								// rewritten with the remote URL returned in data.
								if(StringUtils.isEmpty(pic)){
									String data=response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										String picUrl=new JSONObject(data).optString("url", "");
										if(!StringUtils.isEmpty(picUrl)){
											json.put("picurl", picUrl);
											item.setContent(json.toString());
										}
									}
								}
							}else if("3".equals(item.getType())){
								JSONObject json = new JSONObject(item.getContent());
								String pic=json.optString("picurl", "");
								if(StringUtils.isEmpty(pic)){
									String data=response.optString("data", "");
									if (!StringUtils.isEmpty(data)) {
										JSONObject dataJson=new JSONObject(data);
										String videoUrl=dataJson.optString("url", "");
										String picUrl=dataJson.optString("pic", "");
										// The video content is updated only when the response
										// gives a pic; videourl is written even if its url is
										// empty.
										if(!StringUtils.isEmpty(picUrl)){
											json.put("picurl", picUrl);
											json.put("videourl", videoUrl);
											item.setContent(json.toString());
										}
									}
								}
							}
							Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
							haitIn.putExtra("uid",uid);
							haitIn.putExtra("fid", fid);
							haitIn.putExtra("type",(byte)0);
							EventBus.getDefault().post(new EventBusBean(haitIn));
							//发送离线推送信息
							Intent APNS = new Intent("cherish.fitcome.net.CHAT_HAIR_APNS");
							APNS.putExtra("fid", fid);
							EventBus.getDefault().post(new EventBusBean(APNS));
						}else if("2".equals(result)){
							item.setState("5");
						}else{
							item.setState("5");
						}
					} catch (JSONException e) {
						LogUtils.e("发送聊天数据解析异常",e.getMessage());
						item.setState("5");
					}
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					item.setState("5");
					LogUtils.e("发送聊天返回的数据",strMsg + ":错误码" + errorNo);
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// Neither onSuccess nor onFailure saves, so the state and content they set are
					// only stored here, followed by a list refresh broadcast.
					Config.db.save(item);
					Intent in = new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
					in.putExtra("fid", fid);
					in.putExtra("group", "0");
					sendBroadcast(in);
				}
			},"");
		}else{
			// Offline sends are marked "5" and saved at once, without a request or a broadcast.
			item.setState("5");
			Config.db.save(item);
		}
	}
}
