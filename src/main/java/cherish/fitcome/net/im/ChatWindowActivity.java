/*
 * Shows a one-to-one chat with the friend whose fid comes in the launching Intent. It reads
 * history page by page from the local database and sends text, voice, image, video and location
 * messages. Every outgoing message goes through saveChat, which updates the conversation's
 * SessionMSGItem preview row, stores a ChatMSGItem with state "3", appends it to cList and hands
 * it to postFile, which marks it "4" or "5" and saves it again. Camera, video, recording and
 * gallery actions first store a code in the type field and then request permissions, and
 * permissionSuccess dispatches on that code. ChatBroadcast and the adapter callback getFriend
 * drive reloads, resends, withdrawals, deletion and chained voice playback, and they must keep
 * allSzie and curSzie in step with cList.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.ImLocationActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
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
 * 单聊
 */
@SuppressLint({"SdCardPath", "ClickableViewAccessibility"})
public class ChatWindowActivity extends BaseActivity implements
        ChatAdapter.I_GetData, FaceFragment.OnEmojiClickListener {
    // Input mode switched by text_voice: 0 shows the voice panel (choose_voice) with the keyboard
    // hidden, and 1 is text mode. The input touch listener and the face and picture buttons all
    // force it to 1, so the next text_voice tap switches to voice.
    int tORv = 0; // 0 语音输入 1 文字输入
    /**
     * 语音/文字切换
     */
    @BindView(click = true, id = R.id.text_voice)
    public TextView text_voice;
    /**
     * 发送消息
     */
    @BindView(click = true, id = R.id.chat_save)
    public TextView chat_save;
    // uid is the signed-in user read from the "user" preferences. saveChat writes it as the sender
    // (fid) of outgoing items, and it is also passed to ChatAdapter.
    private String uid; // 用户id
    private String token; // token
    private String fid; // 好友ID
    // postFile posts every outgoing message form to this URL, which initData builds once with the
    // friend id and token as query parameters.
    private String f_url; // 发送消息的地址
    @BindView(id = R.id.chat_msg)
    private EditTextWithDel chat_msg; // 聊天
    @BindView(click = true, id = R.id.chat_picture)
    private TextView chat_picture; // 照片
    @BindView(click = true, id = R.id.chat_face)
    private TextView chat_face; // 表情
    @BindView(click = true, id = R.id.chat_set)
    private TextView chat_set; // 聊天设置
    // Wraps the ListView helpMessage. Pulling down loads the next older page; pull-up loading is
    // turned off in listViewPreference.
    @BindView(id = R.id.chat_list)
    private PullToRefreshList chat_list; // 聊天列表

    @BindView(id = R.id.location_name)
    private TextView location_name;

    /**
     * 语音选择
     */
    @BindView(id = R.id.choose_2)
    private AudioRecorderButton choose_2;
    /**
     * 说按住说话
     */
    @BindView(id = R.id.chat_text)
    private TextView chat_text;
    /**
     * 语音和文字面板显示
     */
    @BindView(id = R.id.choose_voice)
    private RelativeLayout choose_voice;
    /**
     * 选择布局面板
     */

    @BindView(id = R.id.choose_layout)
    private LinearLayout choose_layout;
    @BindView(click = true, id = R.id.choose_11)
    LinearLayout choose_11;// 拍照
    @BindView(click = true, id = R.id.choose_1)
    LinearLayout choose_1;// 照片
    @BindView(click = true, id = R.id.choose_3)
    LinearLayout choose_3; // 视频
    @BindView(click = true, id = R.id.choose_5)
    LinearLayout choose_5; // 位置

    /**
     * 笑脸
     */
    @BindView(id = R.id.lin_face)
    private LinearLayout lin_face;
    /**
     * 笑脸
     */
    @BindView(id = R.id.chat_emoji)
    private FrameLayout chat_emoji;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    // Taken from chat_list in listViewPreference. It must be set before upAdapter runs, because
    // upAdapter hands it to ChatAdapter and calls setSelection on it.
    private ListView helpMessage;
    private ChatAdapter cAdapter; // 聊天适配器
    // Holds the currently loaded tail of the conversation. getChatMsg replaces it, saveChat
    // appends to it, the delete action removes from it, and every upAdapter call refreshes the
    // adapter from it.
    private ArrayList<ChatMSGItem> cList = new ArrayList<ChatMSGItem>(); // 聊天列表数据
    private String fFace;
    private String fName;
    private String msg;
    // Both default to "1" and keep that value when there is no FriendItem row for fid. They are
    // copied into SessionMSGItem rows as perm and dnd.
    private String top = "1";
    private String dnd = "1";
    // allSzie counts every stored message with this friend, and curSzie counts how many are in
    // cList. Pull-down stops paging once the two are equal, so saveChat and delete each change
    // both by one to keep that test right.
    private int allSzie = 0; // 总数量
    private int curSzie = 0; // 当前加载数量
    // Page size: the number of extra rows each pull-down asks for.
    private int eveSzie = 20; // 每次加载数量
    // Action code held across the permission request: 1 camera photo, 2 video recorder, 3 voice
    // recording, 4 gallery picker. permissionSuccess switches on it because all four requests use
    // request code 1.
    private int type = -1; // 权限通过后要执行的操作

    /**
     * 照片拍摄
     */
    private String capturePath = null;


    // Created once in registerBroadcast and unregistered in onDestroy only when non-null.
    private ChatBroadcast mChatBroadcast = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_chatwin);
    }

    // Given to chat_msg in initData and again in onRestart. When the input is empty the picture
    // button shows and the send button hides; otherwise the reverse.
    EditTextWithDel.EditTextValueChanage textchanage = new EditTextWithDel.EditTextValueChanage() {

        @Override
        public void afterTextChanged(boolean isShow) {// 切换图片按钮和发送按钮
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
    // The next received voice message to play after the current one. getPlayVideo sets it and
    // playVideo consumes it; it is null when no candidate is found.
    private ChatMSGItem nextItem = new ChatMSGItem();// 下一条语音

    // Reads the user id and token from preferences and the friend id from the Intent. It fills
    // face, name, top and dnd from the first FriendItem row whose _fid matches, then caps input at
    // 400 characters and prepares the list.
    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user",
                "token");
        fid = getIntent().getStringExtra("fid");
        f_url = AppConfig.DELETE_CHAT_MSG + "&fid=" + fid + "&token=" + token;
        QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
                FriendItem.class).where("_fid =? ", new String[]{fid});
        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
        // With no friend row, fFace and fName stay null. emptyUnread then skips copying profile
        // fields into the session row, and saveChat writes null name and face.
        if (!StringUtils.isEmpty(sList)) {
            fFace = sList.get(0).getFace();
            fName = sList.get(0).getnName();
            top = sList.get(0).getTop();
            dnd = sList.get(0).getDnd();
        }
        chat_msg.setEditTextValueChanage(textchanage);
        chat_msg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
        chat_set.setVisibility(View.VISIBLE);
        chat_msg.setShowDel(false);
        // Assigns helpMessage, which getChatMsg and upAdapter depend on.
        listViewPreference();
        // Opening the chat resets this conversation's unread count before REDDOTS_UPDATE is posted
        // on EventBus.
        emptyUnread();
        EventBus.getDefault().post(
                new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
    }

    // Stops any voice playback through both MyApplication.offline and PlayAudioFilesUtil when the
    // screen is no longer visible. onDestroy and the delete action use the same pair of calls.
    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.offline.stop();
        PlayAudioFilesUtil.getInstance().stopPlayRecord();
    }

    // Sets the title from fName, adds a FaceFragment into the chat_emoji container, wires the
    // recorder and the input touch handling, and loads the first page of history.
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText(fName);
        location_name.setVisibility(View.VISIBLE);
        FaceFragment chat_emoji1 = FaceFragment.Instance();
        getSupportFragmentManager().beginTransaction().add(R.id.chat_emoji, chat_emoji1)
                .commit();
        choose_2.setOnRecordFinishListener(new AudioRecorderButton.RecordFinishListener() {

            @Override
            public void onFinish(float seconds, String filePath) {
                // Voice messages are stored as JSON with the local file path and whole seconds;
                // the int cast truncates, so 3.7 s becomes "3". postFile later uploads url as a
                // File and sends length as a form field.
                JSONObject json = new JSONObject();
                try {
                    json.put("url", filePath);
                    json.put("length", "" + (int) seconds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cont = json.toString();
                saveChat("2", cont);
            }

            /**
             * 录音开始
             */
            @Override
            public void onStart() {
                // Sets type to 3 before asking for RECORD_AUDIO, so permissionSuccess updates
                // chat_text and stops playback.
                type = 3;
                requestPermission(new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
            }


            @Override
            public void onCancel() {
                chat_text.setText("按住说话");
            }

        });
        chat_msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the screen switches to text mode and hides all three panels.
                // Returning false lets the EditText still handle the touch itself, for example for
                // focus and cursor placement.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        tORv = 1;
                        choose_layout.setVisibility(View.GONE);
                        chat_emoji.setVisibility(View.GONE);
                        choose_voice.setVisibility(View.GONE);
                        // A worker thread sleeps 200 ms and then sends message 1 to handler, which
                        // runs upAdapter(-1) on the main thread to scroll to the last message once
                        // the panel change has been applied. chat_face and chat_picture use the
                        // same pattern.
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

                            ;
                        }.start();
                        break;
                }
                return false;
            }
        });
        getChatMsg();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    upAdapter(-1);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 重新加载数据
     */
    @Override
    protected void onRestart() {
        // Re-reads the friend row when the screen comes back, so the title and the name, face, top
        // and dnd used by later saveChat calls match the database. The text listener is then
        // attached again.
        super.onRestart();
        QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
                FriendItem.class).where("_fid =?", new String[]{fid});
        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(sList)) {
            fFace = sList.get(0).getFace();
            fName = sList.get(0).getnName();
            top = sList.get(0).getTop();
            dnd = sList.get(0).getDnd();
            location_name.setText(fName);
        }
        chat_msg.setEditTextValueChanage(textchanage);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera capture from getImageFromCamera: on RESULT_OK its path is queued
        // in Bimp.drr, and on cancel the queue is cleared. Request 2 is ImageGridActivity, after
        // which loading sends whatever paths Bimp.drr holds.
        switch (requestCode) {
            case 1: // 拍照
                if (resultCode == RESULT_OK) {
                    if (!StringUtils.isEmpty(capturePath)) {
                        LogUtils.e(TAG, capturePath);
                        Bimp.drr.add(capturePath);
                    }
                    // Runs even when capturePath is empty; loading then sends only paths already
                    // in Bimp.drr.
                    loading();
                } else {
                    Bimp.drr.clear();
                }
                break;
            case 2:
                loading();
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
            // Face button: hides the keyboard and the attachment panel and shows the emoji
            // container inside lin_face.
            case R.id.chat_face:
                text_voice.setBackgroundResource(R.drawable.chat_voice);
                hiddenKey();
                lin_face.setVisibility(View.VISIBLE);
                choose_layout.setVisibility(View.GONE);
                chat_emoji.setVisibility(View.VISIBLE);
                tORv = 1;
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

                    ;
                }.start();
                break;

            case R.id.text_voice:
                // From voice (0) to text: shows the keyboard, focuses chat_msg and keeps lin_face
                // visible. From text (1) to voice: hides the keyboard and every panel except
                // choose_voice.
                switch (tORv) {
                    case 0:
                        tORv = 1;
                        showKey();
                        text_voice.setBackgroundResource(R.drawable.chat_voice);
                        choose_layout.setVisibility(View.GONE);
                        choose_voice.setVisibility(View.GONE);
                        lin_face.setVisibility(View.VISIBLE);
                        chat_emoji.setVisibility(View.GONE);
                        chat_msg.requestFocus();
                        break;
                    case 1:
                        tORv = 0;
                        hiddenKey();
                        text_voice.setBackgroundResource(R.drawable.text_chat);
                        choose_layout.setVisibility(View.GONE);
                        choose_voice.setVisibility(View.VISIBLE);
                        chat_emoji.setVisibility(View.GONE);
                        lin_face.setVisibility(View.GONE);
                        break;
                }
                break;


            case R.id.chat_save:
                // Text is wrapped as {"type":"0","content":...} and sent as message type "0"; an
                // empty input does nothing. The field msg keeps the last text message sent.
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
                    chat_msg.setText("");
                    saveChat(type, msg);
                }
                break;

            // Picture button opens the attachment panel (choose_layout) inside lin_face and hides
            // the emoji container.
            case R.id.chat_picture:
                text_voice.setBackgroundResource(R.drawable.chat_voice);
                hiddenKey();
                lin_face.setVisibility(View.VISIBLE);
                choose_layout.setVisibility(View.VISIBLE);
                chat_emoji.setVisibility(View.GONE);
                tORv = 1;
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

                    ;
                }.start();
                break;

            // Each attachment option stores its code in the field this.type, not in the local type
            // used by chat_save, before requesting permissions. Gallery asks for camera and read
            // storage, camera for camera only, and video for camera and write storage.
            case R.id.choose_1: // 照片
                this.type = 4;
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                break;
            case R.id.choose_11: // 拍照
                this.type = 1;
                requestPermission(new String[]{Manifest.permission.CAMERA},
                        1);
                break;
            case R.id.choose_3: // 视频
                this.type = 2;
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                break;
            // Opening the location screen needs no permission here. A location message is sent
            // only when a CHAT_LOCATION broadcast reaches ChatBroadcast.
            case R.id.choose_5: // 位置
                showActivity(aty, ImLocationActivity.class);
                break;

            // The settings screen receives the friend id as the "fid" extra.
            case R.id.chat_set: // 设置
                Intent cDetas = new Intent(aty, ChatDetasActivity.class);
                cDetas.putExtra("fid", fid);
                startActivity(cDetas);
                break;
        }
    }

    /**
     * 获取聊天数据
     */
    private void getChatMsg() {
        // Counts every message where the friend is sender (_fid) or receiver (_rid), then loads
        // the last curSzie + eveSzie rows in query order. With 50 stored, the first call gives
        // szie = 50-0-20 = 30, loads 20 rows and sets itemLocation to 20. The next pull gives szie
        // 10 and 40 rows, and selection 20 keeps the old top row in view. A third pull gives -10,
        // so the offset is clamped to 0, all 50 rows load and itemLocation is 10.
        QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(
                ChatMSGItem.class).where("_fid =? or _rid =? ", new String[]{
                fid, fid});
        ArrayList<ChatMSGItem> allItem = Constants.Config.db.query(chatDB);
        int itemLocation = 0;
        // With no rows both counters reset and cList is not re-queried, so callers that reload
        // clear cList first, as ChatBroadcast does.
        if (StringUtils.isEmpty(allItem)) {
            allSzie = 0;
            curSzie = 0;
        } else {
            allSzie = allItem.size();
        }
        if (allSzie != 0) {
            // szie is the offset of the first row to load. When fewer than eveSzie older rows
            // remain it is clamped to 0, and itemLocation becomes the number of newly revealed
            // rows.
            int szie = allSzie - curSzie - eveSzie;
            if (szie < 0) {
                itemLocation = allSzie - curSzie;
                szie = 0;
            } else {
                itemLocation = eveSzie;
            }
            QueryBuilder<ChatMSGItem> curDB = new QueryBuilder<ChatMSGItem>(
                    ChatMSGItem.class).where("_fid =? or _rid =? ",
                    new String[]{fid, fid}).limit(szie, allSzie);
            cList = Constants.Config.db.query(curDB);
        }
        // curSzie comes from the size actually loaded, not from the arithmetic above.
        if (StringUtils.isEmpty(cList)) {
            cList = new ArrayList<ChatMSGItem>();
        } else {
            curSzie = cList.size();
        }
        upAdapter(itemLocation);
    }

    /**
     * 刷新适配器
     */
    private void upAdapter(int itemLocation) {
        // Creates ChatAdapter on first use and registers this activity as its I_GetData callback;
        // later calls only refresh it with cList. itemLocation -1 scrolls to the last row, 0
        // leaves the position alone, and any other value selects that row. The pull-down indicator
        // is closed on every path.
        if (cAdapter == null) {
            cAdapter = new ChatAdapter(helpMessage, cList,
                    R.layout.chat_closed_null, aty, uid);
            cAdapter.setI_GetData(this);
            helpMessage.setAdapter(cAdapter);
        } else {
            cAdapter.refresh(cList);
        }
        if (!StringUtils.isEmpty(cList)) {
            if (-1 == itemLocation) {
                if (!StringUtils.isEmpty(cList)) {
                    helpMessage.setSelection(cAdapter.getCount() - 1);
                }
            } else if (itemLocation != 0) {
                helpMessage.setSelection(itemLocation);
            }
        }
        chat_list.onPullDownRefreshComplete();
    }

    /**
     * listView的偏好设置
     */
    private void listViewPreference() {
        // Removes the overscroll glow, dividers and scroll bar, and turns off pull-up loading.
        helpMessage = chat_list.getRefreshView();
        helpMessage.setOverscrollFooter(null); // 去掉listview下面的蓝色
        helpMessage.setOverscrollHeader(null); // 去掉listview顶部的蓝色
        helpMessage.setDividerHeight(0);
        helpMessage.setSelector(getResources().getDrawable(
                R.drawable.btn_found_list_bta));
        helpMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chat_list.setPullLoadEnabled(false);
        helpMessage.setVerticalScrollBarEnabled(false);
        // Dragging the list hides the keyboard, the attachment panel and the emoji container.
        // Returning false keeps the ListView scrolling.
        helpMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        hiddenKey();
                        choose_layout.setVisibility(View.GONE);
                        chat_emoji.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // When every stored message is already loaded, the pull-down ends with a "no more
                // messages" tip instead of a query.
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

    /**
     * 压缩图片
     */
    public void loading() {
        // On a background thread it copies and clears Bimp.drr, then for each path compresses the
        // bitmap, saves it as JPEG through FileUtils and posts saveChat("1", ...) with url, width
        // and height. saveChat is posted to the UI thread because it updates the adapter. A
        // failure on one image is logged and the loop moves on to the next.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Bimp.drr.size() != 0) {
                    List<String> drr = new ArrayList<String>();
                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        drr.add(Bimp.drr.get(i));
                    }
                    Bimp.drr.clear();
                    for (int i = 0; i < drr.size(); i++) {
                        final String path = drr.get(i);
                        try {
                            Bitmap mBitmap = Bimp.compressBitmap(path);
                            final int width = mBitmap.getWidth();
                            final int height = mBitmap.getHeight();
                            final String conPath = FileUtils.saveBitmap(mBitmap, path,
                                    Bitmap.CompressFormat.JPEG, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject json = new JSONObject();
                                    try {
                                        // An empty path from saveBitmap means nothing is sent for
                                        // that image; only an error is logged.
                                        if (!StringUtils.isEmpty(conPath)) {
                                            json.put("url", conPath);
                                            json.put("width", "" + width);
                                            json.put("height", "" + height);
                                            saveChat("1",
                                                    json.toString());
                                        } else {
                                            LogUtils.e("图片压缩", "出错");
                                        }
                                    } catch (JSONException e) {

                                    }

                                }
                            });
                        } catch (Exception e) {
                            LogUtils.e("图片压缩或者保存", "出错：" + e.getMessage());
                        }
                    }
                }
                Bimp.drr.clear();
            }
        }).start();
    }

    /**
     * 拍照
     */
    protected void getImageFromCamera() {
        // Does nothing when external storage is not mounted. Otherwise it creates /sdcard/myImage/
        // if needed, names the photo by the current milliseconds, and keeps the path in
        // capturePath so request 1 in onActivityResult can queue it.
        if (!StringUtils.isEmpty(capturePath)) {
            capturePath = "";
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            String out_file_path = "/sdcard/myImage/";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            capturePath = "/sdcard/myImage/" + System.currentTimeMillis() + ".jpg";
            // 指定照片的保存路径
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(capturePath)));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, 1);
        }

    }

    /**
     * 发送聊天信息
     *
     */
    private void postFile(final ChatMSGItem item) {
        // Builds the form for one item by its type. Image "1" and video "3" upload local files
        // while the content has no picurl; once an earlier upload stored picurl, a resend posts a
        // JSON string with the remote URLs instead. Voice "2" uploads the file plus length, and
        // every other type, such as text "0" and location "5", sends content unchanged. A JSON
        // parse error leaves only type in params.
        String picpath = item.getContent();
        String type = item.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        if ("1".equals(type)) {
            JSONObject json;
            try {
                json = new JSONObject(picpath);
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
            JSONObject json;
            try {
                json = new JSONObject(picpath);
                params.put("content", new File(json.getString("url")));
                params.put("length", json.getString("length"));
            } catch (JSONException e) {
            }
        } else if ("3".equals(type)) {
            JSONObject json;
            try {
                json = new JSONObject(picpath);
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
        // Without a connection the item is marked "5" and saved at once, with no request.
        // getFriend case 0 later calls postFile again for such an item.
        boolean isNet = NetworkUtil.isConnectedOrConnecting(MyApplication
                .getInstance().getApplicationContext());
        if (isNet) {// 有网络
            YHOkHttp.postForm(
                    "host_im",
                    f_url,
                    params,
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            LogUtils.e("发送聊天返回的数据", "" + t);
                            try {
                                JSONObject response = new JSONObject(t);
                                String result = response
                                        .getString(AppConfig.RESULT);
                                // Result "0" sets state "4" and stores the server id as mid, which
                                // getWithdraw sends later. For image and video items, remote URLs
                                // from data are written into content as picurl and videourl, so a
                                // later resend posts URLs rather than files. CHAT_HAIR with uid
                                // and fid and CHAT_HAIR_APNS with fid are then posted on EventBus.
                                if ("0".equals(result)) {
                                    item.setState("4");
                                    item.setMid(response.getString("id"));
                                    if ("1".equals(item
                                            .getType())) {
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

                                    } else if ("3".equals(item.getType())) {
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
                                                    item.setContent(json
                                                            .toString());
                                                }
                                            }
                                        }
                                    }
                                    upAdapter(0);
                                    Intent haitIn = new Intent(
                                            "cherish.fitcome.net.CHAT_HAIR");
                                    haitIn.putExtra("uid", uid);
                                    haitIn.putExtra("fid", fid);
                                    haitIn.putExtra("type",
                                            (byte) 0);
                                    EventBus.getDefault().post(
                                            new EventBusBean(haitIn));
                                    Intent APNS = new Intent(
                                            "cherish.fitcome.net.CHAT_HAIR_APNS");
                                    APNS.putExtra("fid", fid);
                                    EventBus.getDefault().post(
                                            new EventBusBean(APNS));
                                } else if ("2".equals(result)) {
                                    item.setState("5");
                                    upAdapter(0);
                                    showTips("不是好友");

                                } else {
                                    item.setState("5");
                                    upAdapter(0);
                                }
                            } catch (JSONException e) {
                                LogUtils.e("发送聊天数据解析异常", e.getMessage());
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

                        // Saves the item with whatever state and content it holds at this point.
                        @Override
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

    /**
     * 设置好友未读数目
     */
    private boolean emptyUnread() {
        // Looks up this conversation's session row (mid = fid, group "0"). Returns true when its
        // unread value is empty, or when it was non-zero and has now been reset to "0" and saved,
        // with profile fields refreshed only if fFace is known. Returns false when there is no row
        // or unread is already "0"; CHAT_HAIR_WINDOW reloads the list only on true.
        QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                SessionMSGItem.class).where("_mid =? and _group =? ",
                new String[]{fid, "0"});
        ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(sList)) {
            SessionMSGItem chatItem = sList.get(0);
            if (StringUtils.isEmpty(chatItem.getUnread())) {
                return true;
            } else {
                if (!"0".equals(chatItem.getUnread())) {
                    chatItem.setUnread("0");
                    if (!StringUtils.isEmpty(fFace)) {
                        chatItem.setFace(fFace);
                        chatItem.setName(fName);
                        chatItem.setDnd(dnd);
                        chatItem.setPerm(top);
                    }
                    Constants.Config.db.save(chatItem);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 保存聊天信息
     */
    private void saveChat(String type, String msg) {
        // First upserts the session row so the conversation preview shows msg, type and time with
        // unread "0". A new row also gets face, dnd and group "0".
        QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                SessionMSGItem.class).where("_mid =? and _group =? ",
                new String[]{fid, "0"});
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
        // The outgoing item has the user as fid and the friend as rid, sar "1" and state "3" until
        // postFile reports back.
        ChatMSGItem cItem = new ChatMSGItem();
        cItem.setContent(msg);
        cItem.setFid(uid);
        cItem.setRid(fid);
        cItem.setType(type);
        cItem.setState("3");
        cItem.setSar("1");
        cItem.setTime(getTime());
        // The value returned by save is used as the _id to read the row back, so cList and
        // postFile work on the stored row rather than on cItem.
        String id = Constants.Config.db.save(cItem) + "";
        QueryBuilder<ChatMSGItem> qbSave = new QueryBuilder<ChatMSGItem>(
                ChatMSGItem.class).where("_id =? ", new String[]{id});
        ChatMSGItem itemDb = Constants.Config.db.query(qbSave).get(0);
        // Both counters grow by one, so the pull-down test allSzie == curSzie still holds after
        // sending.
        allSzie++;
        curSzie++;
        cList.add(itemDb);
        upAdapter(-1);
        postFile(itemDb);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, stops both playback paths and posts REDDOTS_UPDATE on
        // EventBus.
        super.onDestroy();
        if (mChatBroadcast != null) {
            unregisterReceiver(mChatBroadcast);
        }
        MyApplication.offline.stop();
        PlayAudioFilesUtil.getInstance().stopPlayRecord();
        EventBus.getDefault().post(
                new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // The null check means repeated calls register only one receiver.
        if (mChatBroadcast == null) {
            mChatBroadcast = new ChatBroadcast();
            // On Android 13 and later the export flag is passed, and RECEIVER_NOT_EXPORTED accepts
            // only broadcasts from this app. Before that, the app's signature permission does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter(),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter(),
                        getPackageName() + ".permission.BROADCAST", null);
            }
        }
    }

    /**
     * 消息遍播的过滤器
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists exactly the seven actions that ChatBroadcast.onReceive handles.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_WINDOW");
        intentFilter.addAction("cherish.fitcome.net.CHAT_LOCATION");
        intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_VIDEO");
        intentFilter.addAction("cherish.fitcome.net.CHAT_DOWN_WINDOW");
        intentFilter.addAction("cherish.fitcome.net.CHAT_NEXT_VIDEO");
        intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR");
        intentFilter.addAction("cherish.fitcome.net.ACTION_CHAT_CLAER");

        return intentFilter;
    }

    private class ChatBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                String type = "0";
                // Reloads from scratch when group is "0" or the fid extra is this friend. Counters
                // and cList are reset first because getChatMsg computes the page from curSzie and
                // does not re-query when there are no rows.
                if ("cherish.fitcome.net.CHAT_HAIR_WINDOW_FOR".equals(action)) {
                    String fID = intent.getStringExtra("fid");
                    String group = intent.getStringExtra("group");
                    if ("0".equals(group) || fid.equals(fID)) {
                        allSzie = 0;
                        curSzie = 0;
                        cList.clear();
                        getChatMsg();
                    }

                } else if ("cherish.fitcome.net.CHAT_HAIR_WINDOW".equals(action)) {
                    if (emptyUnread()) {
                        allSzie = 0;
                        curSzie = 0;
                        cList.clear();
                        getChatMsg();
                    }
                } else if ("cherish.fitcome.net.CHAT_LOCATION".equals(action)) {
                    type = "5";
                    String msg = intent.getStringExtra("msg");
                    saveChat(type, msg);
                } else if ("cherish.fitcome.net.CHAT_HAIR_VIDEO".equals(action)) {
                    type = "3";
                    String path = intent.getStringExtra("path");
                    String imgPath = intent.getStringExtra("imgPath");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("url", path);
                        json.put("pic", imgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    saveChat(type, json.toString());
                    upAdapter(-1);
                } else if ("cherish.fitcome.net.CHAT_DOWN_WINDOW".equals(action)) {
                    finish();

                } else if ("cherish.fitcome.net.CHAT_NEXT_VIDEO".equals(action)) {
                    playVideo();

                } else if ("cherish.fitcome.net.ACTION_CHAT_CLAER".equals(action)) {
                    String f_type = intent.getStringExtra("type");
                    String f_fid = intent.getStringExtra("fid");
                    if ("0".equals(f_type) && fid.equals(f_fid)) {
                        finish();
                    }
                }
            }
        }

    }

    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Timestamps use "yyyy-MM-dd HH:mm:ss", the same pattern getFriend passes to differData,
        // so stored times and now must share it.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    // 隐藏键盘
    private void hiddenKey() {
        // Hides the keyboard only when the window has a decor view, using chat_msg's window token.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) chat_msg
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(chat_msg.getWindowToken(), 0);
        }
    }

    private void showKey() {
        InputMethodManager inputManager = (InputMethodManager) chat_msg
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(chat_msg, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 聊天列表项操作回调
     */
    @Override
    public void getFriend(ChatMSGItem item, String steta, int type) {
        // Callback from ChatAdapter; type chooses the action: 1 long-press menu, 0 save and post
        // the item again, 3 open the image viewer, 4 voice playback bookkeeping.
        switch (type) {
            case 1:
                hiddenKey();
                OptionPopupwinChat option = new OptionPopupwinChat(aty);
                String content = item.getContent();
                String typeCon = item.getType();
                String car = item.getSar();
                // Withdraw appears only for own items (sar "1") the server accepted (mid set,
                // state not "3") whose differData from now is at most 3. The click checks again
                // because the menu may stay open past the limit, and the tip then says only
                // messages within three minutes can be withdrawn.
                if ("1".equals(car)
                        && !StringUtils.isEmpty(item.getMid())
                        && !"3".equals(item.getState())
                        && MathUtil.differData(item.getTime(), getTime(),
                        "yyyy-MM-dd HH:mm:ss") <= 3) {
                    option.item_popupwindows_withdraw
                            .setVisibility(View.VISIBLE);
                    option.item_popupwindows_withdraw
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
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

                // Text items carry a nested JSON whose inner type decides the menu: copy for inner
                // "0" and "1", and forward for every listed inner type. Other inner types get only
                // delete and back; a parse error is logged and leaves the same two.
                if ("0".equals(typeCon)) {
                    try {
                        JSONObject json0 = new JSONObject(content);
                        final String type0 = json0.getString("type");
                        final String content0 = json0.getString("content");
                        if ("0".equals(type0)
                                || "1".equals(type0)
                                || "19".equals(type0)
                                || "5".equals(type0)
                                || "10".equals(type0)
                                || "15".equals(type0)
                                || "6".equals(type0)
                                || "8".equals(type0)
                                || "11".equals(type0)
                                || "12".equals(type0)
                                || "13".equals(type0)
                                || "14".equals(type0)
                                || "18".equals(type0)) {
                            if ("0".equals(type0) || "1".equals(type0)) {
                                option.item_popupwindows_copy
                                        .setVisibility(View.VISIBLE);
                                option.item_popupwindows_copy
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);// 获取系统剪贴板
                                                ClipData myClip;
                                                myClip = ClipData.newPlainText(
                                                        "text", content0);// 设置剪切板的内容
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
                                            // Inner types 5, 6, 8, 11, 12, 13, 14 and 18 are
                                            // forwarded rewrapped as inner type "0" with the same
                                            // content text. Inner types 0, 1, 10, 15 and 19 are
                                            // forwarded as stored.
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
                                                    conJson.put(
                                                            "type",
                                                            "0");
                                                    conJson.put("content",
                                                            content0);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                chatF.putExtra("content",
                                                        conJson.toString());
                                            } else {
                                                chatF.putExtra("content",
                                                        item.getContent());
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
                } else if ("1".equals(typeCon)
                        || "3".equals(typeCon)
                        || "5".equals(typeCon)) {
                    option.item_popupwindows_forwerd
                            .setVisibility(View.VISIBLE);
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
                // Stops playback, then removes the item from the database, cList and both
                // counters. The session preview is rewritten from the new last item in cList, or
                // to empty content, type "0" and empty time when cList is empty.
                option.item_popupwindows_dalete
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyApplication.offline.stop();
                                PlayAudioFilesUtil.getInstance()
                                        .stopPlayRecord();
                                Constants.Config.db.delete(item);
                                cList.remove(item);
                                allSzie--;
                                curSzie--;
                                upAdapter(0);
                                String cContent = "";
                                String cType = "0";
                                String cTime = "";
                                if (!StringUtils.isEmpty(cList)) {
                                    cContent = cList.get(cList.size() - 1)
                                            .getContent();
                                    cType = cList.get(cList.size() - 1)
                                            .getType();
                                    cTime = cList.get(cList.size() - 1)
                                            .getTime();
                                }
                                QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                                        SessionMSGItem.class).where(
                                        "_mid =? and _group =? ", new String[]{
                                                fid, "0"});
                                ArrayList<SessionMSGItem> sList = Constants.Config.db
                                        .query(qb);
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
                // Shows the menu anchored to chat_list with the options set up above.
                option.stataPopupWindow(chat_list);
                break;
            // Refreshes the list, saves the item as it is, then uploads it through postFile, which
            // sets state "4" or "5".
            case 0:
                upAdapter(0);
                Constants.Config.db.save(item);
                postFile(item);
                break;
            case 3:
                // Opens the pager with every image item (_type "1") sent to or from this friend,
                // plus the tapped item as the current one, using the chat_scale_action_start enter
                // animation.
                QueryBuilder<ChatMSGItem> ArrDB = new QueryBuilder<ChatMSGItem>(
                        ChatMSGItem.class).where(
                        "_type =? and ( _fid =? or _rid =? ) ", new String[]{
                                "1", fid, fid});
                ArrayList<ChatMSGItem> cItem = Constants.Config.db.query(ArrDB);
                Intent intent = new Intent(aty, ChatImagePagerActivity.class);
                intent.putExtra("image_urls", cItem);
                intent.putExtra("image_curr", item);
                startActivity(intent);
                overridePendingTransition(R.anim.chat_scale_action_start, 0);
                break;
            // Saves the tapped voice item and looks up the next one to play through getPlayVideo.
            case 4:
                upAdapter(0);
                Constants.Config.db.save(item);
                getPlayVideo(item);
                break;
        }
    }

    /***
     * 寻找下一条语音
     */
    private void getPlayVideo(ChatMSGItem item) {
        // Queries voice items (type "2") sent by the friend with state "1" and an _id greater than
        // the given item's. The first row returned becomes nextItem, or nextItem becomes null when
        // none match.
        String id = item.getId() + "";
        QueryBuilder<ChatMSGItem> vDB = new QueryBuilder<ChatMSGItem>(
                ChatMSGItem.class).where(
                "_type =? and _fid =? and _state =? and _id >? ", new String[]{
                "2", fid, "1", id});
        ArrayList<ChatMSGItem> vList = Constants.Config.db.query(vDB);
        if (!StringUtils.isEmpty(vList)) {
            nextItem = vList.get(0);
        } else {
            nextItem = null;
        }
    }

    /**
     * 播放语音
     */
    private void playVideo() {
        // Plays nextItem only when it is in cList. It marks the item state "0", saves it, selects
        // its row and finds the row view with getChildAt(size - first visible position); that view
        // is null when the row is off screen, so voice_icon is null. It then looks up the
        // following voice item so the next CHAT_NEXT_VIDEO continues the chain.
        if (!StringUtils.isEmpty(nextItem)) {
            int size = cList.indexOf(nextItem);
            int frist = helpMessage.getFirstVisiblePosition();
            LogUtils.e("size", size + "");
            if (size != -1) {
                cList.get(size).setState("0");
                Constants.Config.db.save(cList.get(size));
                upAdapter(size);
                View itemView = helpMessage.getChildAt(size - frist);
                String url2 = "";
                try {
                    url2 = new JSONObject(nextItem.getContent()).getString(
                            "url");
                } catch (Exception e) {
                    LogUtils.e("json解析", "失败");

                }
                ImageView voice_icon = null;
                if (!StringUtils.isEmpty(itemView)) {
                    voice_icon = (ImageView) itemView
                            .findViewById(R.id.voice_icon);
                }
                PlayAudioFilesUtil.getInstance().playAudio(url2, voice_icon,
                        "0",
                        MyApplication.getInstance().getApplicationContext(),
                        size);
                getPlayVideo(nextItem);
            }
        }
    }

    /***
     * 撤回
     */
    private void getWithdraw(final ChatMSGItem item) {

        // Needs a connection. It shows a progress dialog, requests withdrawal of item.getMid()
        // with type 1, and dismisses the dialog in onFinish.
        boolean isNet = NetworkUtil.isConnectedOrConnecting(MyApplication
                .getInstance().getApplicationContext());
        if (isNet) {
            showDialogByMessage("撤回中");
            String w_url = AppConfig.CHAT_WITHDRAW + "mid=" + item.getMid()
                    + "&type=1&token=" + token;
            YHOkHttp.get("host_im", w_url, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("请求添加好友:", t);
                    try {
                        JSONObject response = new JSONObject(t);
                        String result = response.getString(AppConfig.RESULT);
                        // On result "0" the item becomes a text item with nested type "23" and
                        // "you withdrew a message" as content, and the session preview gets the
                        // same content. CHAT_HAIR is then posted with uid and fid.
                        if ("0".equals(result)) {
                            String type = "0"; // 消息类型
                            // 构造消息
                            String wContent = "你撤回了一条消息";
                            try {
                                JSONObject Withdraw = new JSONObject();
                                Withdraw.put("type", "23");
                                Withdraw.put("content", "你撤回了一条消息");
                                wContent = Withdraw.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 查找会话消息
                            QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                                    SessionMSGItem.class).where(
                                    "_mid =? and _group =? ", new String[]{
                                            fid, "0"});
                            ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
                            if (!StringUtils.isEmpty(sList)) {
                                SessionMSGItem chatItem = sList.get(0);
                                chatItem.setUnread("0");
                                chatItem.setContent(wContent);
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
                                chatItem.setContent(wContent);
                                chatItem.setGroup("0");
                                chatItem.setType(type);
                                Constants.Config.db.save(chatItem);
                            }
                            item.setType(type);
                            item.setContent(wContent);

                            Constants.Config.db.save(item);
                            upAdapter(0);
                            Intent haitIn = new Intent(
                                    "cherish.fitcome.net.CHAT_HAIR");
                            haitIn.putExtra("uid", uid);
                            haitIn.putExtra("fid", fid);
                            haitIn.putExtra("type", (byte) 0);
                            EventBus.getDefault().post(new EventBusBean(haitIn));
                        } else {
                            showTips("撤回失败");
                        }
                    } catch (JSONException e) {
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
                    dismissDialog();
                }

            }, TAG);
        } else {
            showTips(R.string.network_no_connection);
        }

    }

    @Override
    public void onEmojiDelete() {
        // Works on the end of the text, not on the cursor. If the text ends with "]" it deletes
        // from the last "[" to the end: in "hi[ab]", "[" is at index 2, so delete(2, 6) leaves
        // "hi". Otherwise, or when there is no "[", it sends one DEL key event to chat_msg.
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
            // getSelectionStart is -1 when the field has no cursor; the emoji text is then
            // appended at the end.
            int index = chat_msg.getSelectionStart();
            Editable editable = chat_msg.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Dispatches on the field type, not on requestCode, since every request above uses code 1.
        switch (type) {
            case 1:
                getImageFromCamera();
                break;
            case 2:
                showActivity(aty, VideoNewActivity.class);
                break;
            case 3:
                // For recording, permission success only sets the hint to "recording" and stops
                // playback.
                chat_text.setText("正在录音");
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                MyApplication.offline.stop();
                break;
            case 4:
                Intent intent = new Intent(aty, ImageGridActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    public void permission() {
        // On Android 6 and later it opens the overlay permission settings when drawing over other
        // apps is not allowed; otherwise, or on older versions, it starts VideoNewActivity
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
            } else {
                showActivity(aty, VideoNewActivity.class);
            }
        } else {
            showActivity(aty, VideoNewActivity.class);
        }
    }


}
