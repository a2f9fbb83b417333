/*
 * Lets the user pick one of the locally stored groups and forward a message to it, using the
 * content and type passed in the launching Intent. `initData` reads the user's credentials and the
 * Intent extras. `initWidget`, `onRestart` and the GROUP_MSG receiver call `getLocalDate`, which
 * reloads the group table into the list through `upAdapter`. Confirming a row in the dialog
 * updates or creates that group's session record, then `getGroup` saves an outgoing chat row and
 * `postFileGroup` uploads it. The HTTP callback updates that row's state, saves it and broadcasts
 * a refresh for the group.
 */
package cherish.elrebex.net.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发给群
 */
public class ForWerdGroupActivity extends BaseActivity {
    /**
     * `click = true` routes taps on this view to `widgetClick`, which closes the screen.
     */
    @BindView(id = R.id.title_back, click = true)
    LinearLayout titleBack;

    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.chat_care)
    private TextView chat_care;
    @BindView(id = R.id.sessionlist)
    private ListView groupList;

    /**
     * Replaced on each `getLocalDate` call; the item click listener looks rows up in it by
     * position.
     */
    private ArrayList<GroupsMSGItem> mList;
    private GroupAdapter mGroupAdapter;
    private String uid,token;
    /**
     * Taken from the Intent; in `postFileGroup` the value "0" sends the content as plain text
     * whatever its type, and any other value makes the content be parsed per type.
     */
    private String sar;
    /**
     * Ends in "&gid=" so that `postFileGroup` only has to append the group id.
     */
    private String g_url;
    private String type;
    private String content;//内容

    /**
     * Stays null until `registerBroadcast` runs, which is why `onDestroy` checks it before
     * unregistering.
     */
    private groupBroadcast groupBroadcast = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_session);
    }

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        sar = getIntent().getStringExtra("sar");
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        // Example: with token "abc", the URL becomes the constant plus "&token=abc&gid=", and
        // posting to group "42" appends "42".
        g_url = AppConfig.DELETE_CHAT_GROUPS_MSG + "&token=" + token ;
        g_url = g_url + "&gid=";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText("选择一个群");
        location_name.setVisibility(View.VISIBLE);
        chat_care.setVisibility(View.GONE);
        getLocalDate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the groups so that changes made while the screen was hidden show up.
        getLocalDate();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back: {
                finish();
            }
            break;
        }
    }

    /**
     * The adapter is created once and then re-set and refreshed with the current `mList` on every
     * call; the click listener is attached again each time.
     */
    private void upAdapter() {
        if (mGroupAdapter == null) {
            mGroupAdapter = new GroupAdapter(groupList, mList, R.layout.item_group, aty);
        }
        groupList.setAdapter(mGroupAdapter);
        mGroupAdapter.refresh(mList);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position indexes the same `mList` that the adapter was last refreshed with.
                final GroupsMSGItem item = mList.get(position);
                final String fid = item.getGid();

                final MyAlertDialog dialog = new MyAlertDialog(aty);
                dialog.setTitle("确定发送给", 0);
                dialog.setMessage(item.getName());
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Looks for the session row of this group: `_mid` equal to the group id
                        // and `_group` equal to "1".
                        QueryBuilder<SessionMSGItem> qb = new QueryBuilder<>(SessionMSGItem.class).
                                where("_mid =? and _group =? ", new String[]{fid,"1"});
                        ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);

                        // An existing session keeps its face, name and flags; only the preview
                        // fields change, and the unread count resets to "0".
                        if (!StringUtils.isEmpty(sList)) {
                            SessionMSGItem chatItem = sList.get(0);
                            chatItem.setUnread("0");
                            chatItem.setContent(content);
                            chatItem.setMid(fid);
                            chatItem.setTime(getTime());
                            chatItem.setType(type);
                            Constants.Config.db.save(chatItem);
                        } else {
                            // A new session row copies face, name, top and dnd from the group row
                            // and is marked as a group with "1".
                            SessionMSGItem chatItem = new SessionMSGItem();
                            chatItem.setMid(fid);
                            chatItem.setFace(item.getFace());
                            chatItem.setName(item.getName());
                            chatItem.setPerm(item.getTop());
                            chatItem.setDnd(item.getDnd());
                            chatItem.setTime(getTime());
                            chatItem.setUnread("0");
                            chatItem.setContent(content);
                            chatItem.setGroup("1");
                            chatItem.setType(type);
                            Constants.Config.db.save(chatItem);
                        }
                        // The upload runs asynchronously, so the screen finishes below without
                        // waiting for the result; the callbacks work only with the final `item`
                        // and `fid`.
                        getGroup(content, fid);
                        // Tells chat and session windows to refresh this group right away; the
                        // same broadcast is sent again in `onFinish` once the upload result is
                        // known.
                        Intent in = new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
                        in.putExtra("fid", fid);
                        in.putExtra("group", "1");
                        sendBroadcast(in);
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.FORWARDDING")));
                        finish();
                    }
                });
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Loads every stored group row, with no filter or ordering, and rebinds the list.
     */
    private void getLocalDate() {
        QueryBuilder<GroupsMSGItem> qb = new QueryBuilder<>(GroupsMSGItem.class);
        mList = Constants.Config.db.query(qb);
        upAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupBroadcast != null) {
            unregisterReceiver(groupBroadcast);
        }
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // The null check keeps repeated calls from registering more than one receiver.
        if (groupBroadcast==null){
            groupBroadcast=new groupBroadcast();
            registerReceiver(groupBroadcast,makeGattUpdateIntentFilter());
        }
    }

    private class groupBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null){
                String action=intent.getAction();
                // Only the GROUP_MSG action reloads the list; other intents are ignored.
                if ("cherish.fitcome.net.GROUP_MSG".equals(action)){
                    getLocalDate();
                }
            }
        }
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cherish.fitcome.net.GROUP_MSG");
        return intentFilter;
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }


    //保存到数据库并取回item后发送
    private void getGroup(String msg,String fid){
        // Builds the outgoing row with the current user as sender (`fid`), the group as target
        // (`mid`), state "3" and sar "1".
        GroupChatItem cItem=new GroupChatItem();
        cItem.setContent(msg);
        cItem.setFid(uid);
        cItem.setMid(fid);
        cItem.setType(type);
        cItem.setState("3");
        cItem.setSar("1");
        cItem.setTime(getTime());
        // The value returned by `save` is used as the `_id` to read the stored row back, so the
        // callbacks later update that persisted row.
        String id = Constants.Config.db.save(cItem) + "";
        QueryBuilder<GroupChatItem> qbSave = new QueryBuilder<>(GroupChatItem.class)
                .where("_id =? ", new String[]{id});
        ArrayList<GroupChatItem> itemX = Constants.Config.db.query(qbSave);
        GroupChatItem itemDb = itemX.get(0);
        postFileGroup(itemDb,fid);
    }

    /**
     * Turns the row's content into form parameters according to its type, then posts them to the
     * group URL.
     */
    private void postFileGroup(final GroupChatItem item,final String fid){
        String picpath = item.getContent();
        String type = item.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // With sar "0" the content is sent unchanged as text.
        if ("0".equals(sar)) {
            params.put("content", picpath);
        } else {
            // For type "1", a JSON content with a non-empty "picurl" is resent by remote URL
            // together with its width and height; without one, the local file at "url" is
            // uploaded.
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
                // For type "2", the local file at "url" is uploaded with its "length" value.
                try {
                    JSONObject json = new JSONObject(picpath);
                    params.put("content", new File(json.getString("url")));
                    params.put("length", json.getString("length"));
                } catch (JSONException e) {
                }
            } else if ("3".equals(type)) {
                // For type "3" without "picurl", both the video file at "url" and the cover file
                // at "pic" are uploaded; with "picurl", a JSON holding the cover and "videourl" is
                // sent instead.
                try {
                    JSONObject json = new JSONObject(picpath);
                    String picUrl = json.optString("picurl", "");
                    if (StringUtils.isEmpty(picUrl)) {
                        params.put("content", new File(json.getString("url")));//视屏
                        params.put("pic", new File(json.getString("pic")));//默认图片
                    } else {
                        JSONObject jsonContent = new JSONObject();
                        jsonContent.put("pic", json.getString("picurl"));//默认图片
                        jsonContent.put("url", json.getString("videourl"));//视频地址
                        params.put("content", jsonContent.toString());
                    }
                } catch (JSONException e) {
                }
            } else {
                // Any other type sends the content as text.
                params.put("content", picpath);
            }
        }

        YHOkHttp.postForm("host_im", g_url + fid, params, new HttpCallBack() {

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                LogUtils.e("发送聊天返回的数据", "" + strResult);

                try {
                    JSONObject response = new JSONObject(strResult);
                    String result = response.getString(AppConfig.RESULT);
                    // Result "0" marks the row sent (state "4") and stores the server's "id" as
                    // `xid`.
                    if ("0".equals(result)) {
                        item.setState("4");
                        item.setXid(response.getString("id"));
                        // For an image uploaded as a file, the URL returned in "data" is written
                        // into the content as "picurl", so later forwards of this row take the
                        // remote-URL branch instead of uploading again.
                        if ("1".equals(item.getType())) {//图片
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
                        }else if ("3".equals(item.getType())) {//视频
                            JSONObject json = new JSONObject(item.getContent());
                            String pic = json.optString("picurl", "");
                            // For a video, "picurl" and "videourl" are written only when the
                            // response's "data" has a non-empty "pic".
                            if (StringUtils.isEmpty(pic)) {
                                String data = response.optString("data", "");
                                if (!StringUtils.isEmpty(data)) {
                                    JSONObject dataJson=new JSONObject(data);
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

                        // Posts a CHAT_HAIR event with this user, the group and a byte type of 2
                        // over EventBus, only after a successful send.
                        Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
                        haitIn.putExtra("uid", uid);
                        haitIn.putExtra("fid", fid);
                        haitIn.putExtra("type", (byte) 2);
                        EventBus.getDefault().post(new EventBusBean(haitIn));
                    } else if ("2".equals(result)) {
                        item.setState("5");
                    } else {
                        item.setState("5");
                    }
                } catch (JSONException e1) {
                    LogUtils.e("发送聊天数据解析异常", e1.getMessage());
                    // A response that cannot be parsed also leaves the row in state "5".
                    item.setState("5");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network or HTTP failure sets state "5" as well.
                item.setState("5");
                LogUtils.e("发送聊天返回的数据", strMsg + ":错误码" + errorNo);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Saves the row with whatever state the handlers set, then broadcasts so the
                // group's chat window shows the new state.
                Constants.Config.db.save(item);
                Intent in = new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
                in.putExtra("fid", fid);
                in.putExtra("group", "1");
                sendBroadcast(in);
            }
        }, "");

    }
}
