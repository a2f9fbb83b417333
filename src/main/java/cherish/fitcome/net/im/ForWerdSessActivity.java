/*
 * Lists the locally stored conversations, lets the user tick up to nine of them, and after
 * confirmation forwards one message to each. The message comes in through the intent extras
 * "type", "content" and "sar". initData reads those extras and builds two base URLs. initWidget
 * loads the list through getLocalDate and upAdapter and wires the tick handler, which fills sList.
 * widgetClick's send case walks sList and routes each entry by its group flag to getChat or
 * getGroup. Each of those saves a pending message row, reads it back by id and uploads it with
 * postFile or postFileGroup. Those callbacks then set the row's final state and save it again.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.SessionMSGItem;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views with click = true in BindView are dispatched to widgetClick, whose switch holds the cases
 * for the back, chat_sess and send buttons.
 */
public class ForWerdSessActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    /**
     * Opens ForWerdChatActivity with the same three extras, so the message can be forwarded from
     * that screen instead.
     */
    @BindView(click = true, id = R.id.chat_sess)
    LinearLayout chat_sess;

    /**
     * 转发群组列表
     */
    @BindView(id = R.id.sessionlist)
    private ListView groupList;
    /**
     * 群组列表
     */
    private ArrayList<SessionMSGItem> mList;
    /**
     * Created once in upAdapter and reused on every later refresh.
     */
    private ForWerdSessAdapter mSessionAdapter;
    /**
     * Ticked conversations in tick order, holding the same instances as mList. The item click
     * handler caps it at nine, the send button label shows its size, and the confirm handler
     * forwards to each entry.
     */
    private ArrayList<SessionMSGItem> sList = new ArrayList<>();
    /**
     * Send button whose label and colour follow the number of ticked rows.
     */
    @BindView(click = true, id = R.id.chat_button)
    private TextView chat_button;
    /**
     * uid is the sender id read from preferences. f_url and g_url end in "&fid=" and "&gid=", so
     * the target id is simply appended, e.g. f_url + "42".
     */
    private String uid, content, f_url, g_url;
    /**
     * Passed straight through from the intent; when it is "0", postFile and postFileGroup send
     * content as plain text without parsing it.
     */
    private String sar;
    /**
     * Message type from the intent. Values "1", "2" and "3" get type-specific upload handling in
     * the post methods; any other value is sent as plain text.
     */
    private String type;
    private String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forwerd_sess);
    }

    @Override
    public void initData() {
        super.initData();
        // Extras are read once here; an absent extra leaves the field null.
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        sar = getIntent().getStringExtra("sar");
        uid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        // The token must be read first because it is baked into both URLs here; later token
        // changes do not reach this screen.
        f_url = AppConfig.DELETE_CHAT_MSG
                + "&token=" + token + "&fid=";
        g_url = AppConfig.DELETE_CHAT_GROUPS_MSG
                + "&token=" + token + "&gid=";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The button starts with the plain label until a row is ticked.
        chat_button.setText("发送");
        chat_button.setVisibility(View.VISIBLE);
        // Fills mList before the listener below is attached; if the query returns nothing, no
        // adapter is bound and the list stays empty.
        getLocalDate();
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 indexes mList directly, which works because the adapter was built on that
                // same list.
                SessionMSGItem item = mList.get(arg2);
                // A tap toggles the row. contains and remove rely on SessionMSGItem equality,
                // which holds here because the objects come from mList itself.
                if (sList.contains(item)) {
                    sList.remove(item);
                    // The choose flag mirrors the tick so that ForWerdSessAdapter.convert redraws
                    // the right mark when this row's view is recycled.
                    item.setChoose("0");
                    // Only the tapped row's view is updated; the adapter is not refreshed.
                    ImageView img_select = (ImageView) arg1
                            .findViewById(R.id.img_select);
                    img_select.setBackgroundResource(R.drawable.background_group);
                } else {
                    // Deselecting is checked first, so it is always allowed. With nine already
                    // ticked, a tenth tap only shows the tip and changes nothing.
                    if (9 <= sList.size()) {
                        showTips("最多只能选择9个聊天");
                    } else {
                        sList.add(item);
                        item.setChoose("1");
                        ImageView img_select = (ImageView) arg1
                                .findViewById(R.id.img_select);
                        img_select.setBackgroundResource(R.drawable.icon_yes);
                    }
                }
                // With three rows ticked the label reads "发送(3)" in main_page_bg colour; with none
                // it returns to the plain label in text_color.
                if (0 != sList.size()) {
                    chat_button.setText("发送" + "(" + sList.size() + ")");
                    chat_button.setTextColor(getResources().getColor(
                            R.color.main_page_bg));
                } else {
                    chat_button.setText("发送");
                    chat_button.setTextColor(getResources().getColor(
                            R.color.text_color));
                }

            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.chat_sess:
                Intent chatF = new Intent(aty, ForWerdChatActivity.class);
                chatF.putExtra("type", type);
                chatF.putExtra("content", content);
                chatF.putExtra("sar", sar);
                startActivity(chatF);
                break;
            case R.id.chat_button:
                // With nothing ticked the tap does nothing at all.
                if (0 != sList.size()) {
                    // The network is checked only here, before the dialog; when offline, a tip is
                    // shown and no dialog appears.
                    if (NetworkUtil
                            .isConnectedOrConnecting(MyApplication.getInstance()
                                    .getApplicationContext())) {
                        // Joins the names with commas, e.g. "A,B,C", and the dialog shows them
                        // shortened by StringUtils.ellipsize(names, 14).
                        String names = "";
                        for (int i = 0; i < sList.size(); i++) {
                            if (StringUtils.isEmpty(names)) {
                                names = sList.get(i).getName();
                            } else {
                                names = names + "," + sList.get(i).getName();
                            }
                        }
                        // The dialog is declared final so that both button listeners can dismiss
                        // it.
                        final MyAlertDialog dialog = new MyAlertDialog(aty);
                        dialog.setTitle("确定发送给", 0.0F);
                        dialog.setMessage(StringUtils.ellipsize(names, 14));
                        dialog.setPositiveButton(R.string.ok,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is dismissed first, then every ticked row is
                                        // forwarded in sList order.
                                        dialog.dismiss();
                                        // Overwrites the session's own content, type and time so
                                        // that its stored preview shows the forwarded message;
                                        // choose is reset to "0" so the saved row is unticked.
                                        for (int i = 0; i < sList.size(); i++) {
                                            SessionMSGItem item = sList.get(i);
                                            item.setContent(content);
                                            item.setType(type);
                                            item.setTime(getTime());
                                            item.setChoose("0");
                                            // The session's mid is the target id: a friend id for
                                            // private sessions, a group id for group sessions.
                                            String fid = item.getMid();
                                            // Group flag "0" sends privately and "1" sends to a
                                            // group; with any other value nothing is sent, but the
                                            // broadcast and save below still happen.
                                            if ("0".equals(item.getGroup())) {
                                                getChat(content, fid);
                                            } else if ("1".equals(item.getGroup())) {
                                                getGroup(content, fid);
                                            }
                                            // Sent right after the upload is queued, before any
                                            // server reply; the upload's onFinish sends the same
                                            // broadcast again with the final state.
                                            Intent in = new Intent(
                                                    "cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
                                            in.putExtra("fid", fid);
                                            in.putExtra("group", item.getGroup());
                                            sendBroadcast(in);
                                            // Persists the session with its new preview.
                                            Constants.Config.db.save(item);
                                        }
                                        // The screen closes without waiting for the queued
                                        // uploads.
                                        finish();
                                    }
                                });
                        // Cancel only closes the dialog; the ticked rows stay ticked.
                        dialog.setNegativeButton(R.string.cancel,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        showTips(R.string.network_no_connection);
                    }
                }
                break;
        }
    }

    /**
     * 查询本地会话
     */
    private void getLocalDate() {// QueryBuilder对应的构造函数里面指明表对应的实体类
        // Sorted by _perm descending, with ties broken by _time descending.
        QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                SessionMSGItem.class).orderBy("_perm  DESC").appendOrderDescBy(
                "_time");

        // Replaces mList with the fresh query result on each call.
        mList = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(mList)) {

            // The first row of the sorted result is dropped before the two fixed conversations
            // below are filtered out.
            mList.remove(0);
            // 排除 mid 为 999 的会话
            QueryBuilder<SessionMSGItem> channelQuery = new QueryBuilder<SessionMSGItem>(
                    SessionMSGItem.class).where(
                    "_mid =? " + "and _group =? ", new String[]{AppConfig.Cchannel, "0"});
            // This object comes from a separate query, so the indexOf below depends on
            // SessionMSGItem equality matching it to its counterpart in mList.
            ArrayList<SessionMSGItem> cItem = Constants.Config.db.query(channelQuery);
            if (!StringUtils.isEmpty(cItem)) {
                mList.remove(mList.indexOf(cItem.get(0)));
            }
            // 排除 mid 为 998 的会话
            QueryBuilder<SessionMSGItem> edoctorQuery = new QueryBuilder<SessionMSGItem>(
                    SessionMSGItem.class).where(
                    "_mid =? " + "and _group =? ", new String[]{AppConfig.Edoctor, "0"});
            ArrayList<SessionMSGItem> eItem = Constants.Config.db.query(edoctorQuery);
            if (!StringUtils.isEmpty(eItem)) {
                mList.remove(mList.indexOf(eItem.get(0)));
            }
            // The adapter is bound only when at least one row was found.
            upAdapter();
        }

    }

    /**
     * 更新适配器
     */
    private void upAdapter() {
        // The adapter is built once on mList; setAdapter and refresh run on every call.
        if (mSessionAdapter == null) {
            mSessionAdapter = new ForWerdSessAdapter(groupList, mList,
                    R.layout.item_add_children, aty);
        }
        groupList.setAdapter(mSessionAdapter);
        mSessionAdapter.refresh(mList);
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Local time at second precision; it stamps both the session preview and the outgoing
        // message rows.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 私聊转发
     */
    private void getChat(String msg, String fid) {
        // Builds the outgoing private message with own uid as fid and the target as rid. State "3"
        // marks it as not yet answered by the server.
        ChatMSGItem cItem = new ChatMSGItem();
        cItem.setContent(msg);
        cItem.setFid(uid);
        cItem.setRid(fid);
        cItem.setType(type);
        cItem.setState("3");
        cItem.setSar("1");
        cItem.setTime(getTime());
        // save returns the row id, which is then queried back so that the later saves in onFinish
        // act on the stored row.
        String id = Constants.Config.db.save(cItem) + "";

        QueryBuilder<ChatMSGItem> qbSave = new QueryBuilder<ChatMSGItem>(
                ChatMSGItem.class).where("_id =? ", new String[]{id});

        ArrayList<ChatMSGItem> itemX = Constants.Config.db.query(qbSave);

        ChatMSGItem itemDb = itemX.get(0);
        postFile(itemDb, fid);
    }

    /**
     * 发送
     */
    private void postFile(final ChatMSGItem item, final String fid) {
        // The raw content exactly as the user supplied it; for media types it is a JSON string.
        String picpath = item.getContent();
        final String type = item.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        // The sar check comes before the type switch, so sar "0" sends content as text whatever
        // the type.
        if ("0".equals(sar)) {
            params.put("content", picpath);
        } else {
            // Picture. Without picurl, the local file at "url" is uploaded. With picurl, no upload
            // happens; content becomes JSON, e.g. {"width":"100","height":"80","url":picurl}. On a
            // JSON error only "type" is sent.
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

                } catch (JSONException e) {
                }
            } else if ("2".equals(type)) {
                try {
                    JSONObject json = new JSONObject(picpath);
                    params.put("content", new File(json.getString("url")));
                    params.put("length", json.getString("length"));
                } catch (JSONException e) {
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

                } catch (JSONException e) {
                }
            } else {
                params.put("content", picpath);
            }
        }
        // Posts to the friend URL with the target appended, e.g. f_url + "42".
        YHOkHttp.postForm("host_im", f_url + fid, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.e("发送聊天返回的数据", t + "");
                        try {
                            JSONObject response = new JSONObject(t);
                            String result = response
                                    .getString(AppConfig.RESULT);
                            // Only result "0" counts as sent: state becomes "4" and the server's
                            // message id is stored in mid.
                            if ("0".equals(result)) {// 发送成功
                                item.setState("4");
                                item.setMid(response.getString("id"));
                                // A picture that was uploaded as a file has no picurl yet. The
                                // server's data.url is written back as picurl so the stored
                                // content now points to the remote copy.
                                if ("1".equals(item.getType())) {
                                    JSONObject json = new JSONObject(
                                            item.getContent());
                                    String pic = json.optString("picurl", "");
                                    if (StringUtils.isEmpty(pic)) {
                                        String data = response.optString(
                                                "data", "");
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
                                    JSONObject json = new JSONObject(
                                            item.getContent());
                                    String pic = json.optString("picurl", "");
                                    if (StringUtils.isEmpty(pic)) {
                                        String data = response.optString(
                                                "data", "");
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
                                // Private sends post type byte 0; the group path posts 2 instead.
                                Intent haitIn = new Intent(
                                        "cherish.fitcome.net.CHAT_HAIR");
                                haitIn.putExtra("uid", uid);
                                haitIn.putExtra("fid", fid);
                                haitIn.putExtra("type", (byte) 0);
                                EventBus.getDefault().post(new EventBusBean(haitIn));

                                // The APNS event is posted only on the private path.
                                Intent APNS = new Intent(
                                        "cherish.fitcome.net.CHAT_HAIR_APNS");
                                APNS.putExtra("fid", fid);
                                EventBus.getDefault().post(new EventBusBean(APNS));

                            } else if ("2".equals(result)) {
                                item.setState("5");
                            } else {
                                item.setState("5");
                            }
                        } catch (JSONException e) {
                            LogUtils.e("发送聊天数据解析异常", e.getMessage());
                            item.setState("5");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        item.setState("5");
                        LogUtils.e("发送聊天返回的数据", strMsg + ":错误码" + errorNo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Constants.Config.db.save(item);
                        Intent in = new Intent(
                                "cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
                        in.putExtra("fid", fid);
                        in.putExtra("group", "0");
                        sendBroadcast(in);
                    }

                }, "");

    }

    /**
     * 群聊转发
     */
    private void getGroup(String msg, String fid) {
        // Group counterpart of getChat: the group id goes in mid rather than rid; the other fields
        // match.
        GroupChatItem cItem = new GroupChatItem();
        cItem.setContent(msg);
        cItem.setFid(uid);
        cItem.setMid(fid);
        cItem.setType(type);
        cItem.setState("3");
        cItem.setSar("1");
        cItem.setTime(getTime());
        String id = Constants.Config.db.save(cItem) + "";

        QueryBuilder<GroupChatItem> qbSave = new QueryBuilder<GroupChatItem>(
                GroupChatItem.class).where("_id =? ", new String[]{id});

        ArrayList<GroupChatItem> itemX = Constants.Config.db.query(qbSave);

        // The stored row read back by id, so that postFileGroup's final save in onFinish acts on
        // that row.
        GroupChatItem itemDb = itemX.get(0);
        postFileGroup(itemDb, fid);
    }

    /**
     * 发送群聊
     */
    private void postFileGroup(final GroupChatItem item, final String fid) {
        // Builds params with the same rules as postFile.
        String picpath = item.getContent();
        final String type = item.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if ("0".equals(sar)) {
            params.put("content", picpath);
        } else {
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
                        LogUtils.e("jsonContent.toString()", jsonContent.toString());
                        params.put("content", jsonContent.toString());
                    }
                } catch (JSONException e) {
                }
            } else if ("2".equals(type)) {
                try {
                    JSONObject json = new JSONObject(picpath);
                    params.put("content", new File(json.getString("url")));
                    params.put("length", json.getString("length"));
                } catch (JSONException e) {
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

                } catch (JSONException e) {
                }
            } else {
                params.put("content", picpath);
            }
        }
        // Posts to the group URL with the group id appended.
        YHOkHttp.postForm("host_im", g_url + fid, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.e("发送聊天返回的数据", t + "");
                        try {
                            JSONObject response = new JSONObject(t);
                            String result = response
                                    .getString(AppConfig.RESULT);
                            if ("0".equals(result)) {// 发送成功
                                item.setState("4");
                                // The server id goes to xid here, because mid already holds the
                                // group id.
                                item.setXid(response.getString("id"));
                                if ("1".equals(item.getType())) {
                                    JSONObject json = new JSONObject(
                                            item.getContent());
                                    String pic = json.optString("picurl", "");
                                    if (StringUtils.isEmpty(pic)) {
                                        String data = response.optString(
                                                "data", "");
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
                                    JSONObject json = new JSONObject(
                                            item.getContent());
                                    String pic = json.optString("picurl", "");
                                    if (StringUtils.isEmpty(pic)) {
                                        String data = response.optString(
                                                "data", "");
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
                                Intent haitIn = new Intent(
                                        "cherish.fitcome.net.CHAT_HAIR");
                                haitIn.putExtra("uid", uid);
                                haitIn.putExtra("fid", fid);
                                // Group sends post type byte 2, and no APNS event follows.
                                haitIn.putExtra("type", (byte) 2);
                                EventBus.getDefault().post(new EventBusBean(haitIn));
                            } else if ("2".equals(result)) {
                                item.setState("5");
                            } else {
                                item.setState("5");
                            }
                        } catch (JSONException e) {
                            LogUtils.e("发送聊天数据解析异常", e.getMessage());
                            item.setState("5");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        item.setState("5");
                        LogUtils.e("发送聊天返回的数据", strMsg + ":错误码" + errorNo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Saves the group message with its final state, then broadcasts with group
                        // "1" so listeners treat it as a group session.
                        Constants.Config.db.save(item);
                        Intent in = new Intent(
                                "cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
                        in.putExtra("fid", fid);
                        in.putExtra("group", "1");
                        sendBroadcast(in);
                    }

                }, "");
    }

    /**
     * Closes this screen on a FORWARDDING event delivered on the main thread; a null bean or null
     * intent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverForward(EventBusBean intent) {
        if (!StringUtils.isEmpty(intent)) {
            if (!StringUtils.isEmpty(intent.getIntent())) {
                if ("cherish.fitcome.net.FORWARDDING".equals(intent.getIntent().getAction())) {
                    finish();
                }
            }
        }
    }
}
