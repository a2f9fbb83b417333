/*
 * Shows the user's chat sessions, read from the local database, as a swipeable list. initData
 * reads the stored uid and, when it is present, makes sure a system-message session row exists,
 * then registers a receiver. initWidget attaches the click, long-click and swipe handlers and
 * loads rows through getLocalDate. getLocalDate fills mList and hands it to upAdapter, and each
 * delete or mark-read path edits the database and mList, calls upAdapter and posts EventBus
 * intents. The type field remembers which button asked for a permission, so permissionSuccessCode
 * knows whether to open the scan screen or the contacts screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.AddGroupChatActivity;
import cherish.fitcome.net.activity.CareSActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.AddFriendsActivity1;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.fitcome.net.im.ChatWindowActivity;
import cherish.fitcome.net.im.ChatWindowXxiActivity;
import cherish.fitcome.net.im.GChatWindowActivity;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.fitcome.net.im.SessionAdapter;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.XxiNoticeItem;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.OptionPopupwin;
import cherish.fitcome.net.view.OptionPopupwinButton;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;

import net.elrebex.deletelistview.SwipeMenu;
import net.elrebex.deletelistview.SwipeMenuCreator;
import net.elrebex.deletelistview.SwipeMenuItem;
import net.elrebex.deletelistview.SwipeMenuListView;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 云聊
 *
 */
@SuppressLint("InflateParams")
public class HomeMsg extends BaseFragment {
    /**
     * Inflated once and kept across inflaterView calls, so the list and its handlers survive when
     * the fragment's view is recreated.
     */
    public View view;
    @BindView(click = true, id = R.id.title_back)
    private LinearLayout title_back;
    @BindView(id = R.id.sessionlist)
    private SwipeMenuListView sessionlist;
    @BindView(click = true, id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.chat_care)
    public TextView chat_care;
    @BindView(click = true, id = R.id.chat_address)
    private RelativeLayout chat_address;
    @BindView(click = true, id = R.id.chat_move)
    private RelativeLayout chat_move;
    /**
     * Rows in display order; every position handed to the click, long-click and swipe callbacks is
     * used as an index into this list, so it must match what the adapter shows.
     */
    private ArrayList<SessionMSGItem> mList;
    private SessionAdapter mSessionAdapter;
    private String mUid;
    // 更新广播
    private SessionBroadcast sessionBroadcast = null;
    /**
     * Both permission requests use request code 1, so this field is the only thing that tells
     * permissionSuccessCode which screen to open.
     */
    private int type = -1;// type类型 1 = 扫一扫，2 = 手机联系人

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_session, null);
        } else {
            // A reused view may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // With an empty uid, no seed row is written and no rows are loaded, here or on resume.
        mUid = PreferenceHelper.readString("user", "uid");
        if (!StringUtils.isEmpty(mUid)) {// 添加系统消息item
            // Looks for the one single-chat (_group "0") session whose _mid is AppConfig.XxiID.
            QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(
                    SessionMSGItem.class).where(
                    "_mid =? and _group =? ", new String[]{AppConfig.XxiID,"0"});
            // This local list is separate from the mList field, which stays unchanged here.
            ArrayList<SessionMSGItem> mList = Constants.Config.db
                    .query(qbS);
            if (StringUtils.isEmpty(mList)) {
                // The seed row is written only when no such session exists, so repeated initData
                // calls do not duplicate it; getLocalDate orders by _perm descending, and the
                // delete paths below treat position 0 as this row.
                SessionMSGItem sList = new SessionMSGItem();
                sList.setPerm("4");
                sList.setDnd("0");
                sList.setContent("");
                sList.setType("0");
                sList.setUnread("0");
                sList.setTime("");
                sList.setGroup("0");
                sList.setMid(AppConfig.XxiID);
                Constants.Config.db.save(sList);
            }
        }
        // registerBroadcast skips registration while a receiver is already held, so calling it
        // again is harmless.
        registerBroadcast();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        chat_address.setVisibility(View.VISIBLE);
        chat_move.setVisibility(View.VISIBLE);
        chat_care.setVisibility(View.GONE);
        title_back.setVisibility(View.GONE);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("云聊");
        sessionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // mList must already be loaded, since only getLocalDate assigns it.
                String fid = mList.get(arg2).getMid();
                if ("0".equals(mList.get(arg2).getGroup())) {// 单聊
                    // The system id and three other AppConfig ids open ChatWindowXxiActivity,
                    // while every other single chat opens ChatWindowActivity; the activity gets
                    // the session's mid as "fid".
                    if (AppConfig.XxiID.equals(fid) || AppConfig.Cchannel.equals(fid) || AppConfig.Edoctor.equals(fid) || AppConfig.DoctorID.equals(fid)) {// 进入系统消息界面
                        Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                        chatW.putExtra("fid", fid);
                        startActivity(chatW);
                    } else {
                        Intent chatW = new Intent(aty, ChatWindowActivity.class);
                        chatW.putExtra("fid", fid);
                        startActivity(chatW);
                    }
                } else if ("1".equals(mList.get(arg2).getGroup())) {// 群聊
                    Intent chatW = new Intent(aty, GChatWindowActivity.class);
                    chatW.putExtra("fid", fid);
                    startActivity(chatW);
                }
                // Posted for every tap, even on a row whose group is neither "0" nor "1" and so
                // opens nothing, carrying the session's database id.
                Intent x = new Intent("cherish.fitcome.net.NOTIFIY_DISMISS");
                x.putExtra("id", mList.get(arg2).getId());
                EventBus.getDefault().post(new EventBusBean(x));
            }
        });
        // Returning true consumes the long press, so the item click listener does not also open
        // the chat.
        sessionlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int arg2, long arg3) {
                final OptionPopupwinButton option = new OptionPopupwinButton(aty);
                option.item_popupwindows_dalete
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {// 删除聊天回话
                                // The red-dot update is posted before the session and messages are
                                // touched.
                                EventBus.getDefault().post(
                                        new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
                                SessionMSGItem item = mList.get(arg2);
                                String fid = item.getMid();
                                String gChat = item.getGroup();
                                // Position 0 and the AppConfig.Edoctor session are emptied but
                                // kept as rows, while any other session is deleted from the
                                // database and from mList, so the list shrinks by one only in that
                                // last case.
                                if (arg2 == 0) {
                                    item.setContent("");
                                    item.setUnread("0");
                                    item.setTime("");
                                    item.setType("0");
                                    Constants.Config.db.save(item);// 保存更新或添加会话消息单人item数据
                                    // Passing the class removes every stored notice row, not just
                                    // one.
                                    Constants.Config.db.delete(XxiNoticeItem.class);// 删除通知条目
                                } else if (item.getMid().equals(AppConfig.Edoctor)) {
                                    item.setContent("");
                                    item.setUnread("0");
                                    item.setTime("");
                                    item.setType("0");
                                    Constants.Config.db.save(item);// 保存更新或添加会话消息单人item数据
                                } else {
                                    Constants.Config.db.delete(item);
                                    mList.remove(arg2);
                                }
                                // gChat was read before any branch changed the item. A single chat
                                // deletes messages whose _fid or _rid equals fid, which covers
                                // both directions, and a group chat deletes rows by _mid.
                                if ("0".equals(gChat)) {
                                    WhereBuilder qb = new WhereBuilder(ChatMSGItem.class)
                                            .where("_fid =? or _rid =? ", new String[]{fid, fid});
                                    Constants.Config.db.delete(qb);// 删除单人聊天消息
                                } else if ("1".equals(gChat)) {
                                    WhereBuilder qb = new WhereBuilder(
                                            GroupChatItem.class).where(
                                            "_mid =? ", new String[]{fid});
                                    Constants.Config.db.delete(qb);// 删除群聊聊天消息
                                }
                                // Refreshes from mList as edited above without re-querying, so the
                                // removed row disappears immediately.
                                upAdapter();
                                option.mpopupwindow.dismiss();

                            }
                        });
                option.item_popupwindows_cancel
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                option.mpopupwindow.dismiss();
                            }
                        });
                // The popup is anchored to the fragment's root view.
                option.stataPopupWindow(view);
                return true;
            }
        });
        if (!StringUtils.isEmpty(mUid)) {
            getLocalDate();// 从数据库获取数据
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // chat_care is hidden in initWidget, so that branch runs only if something else makes it
        // visible again.
        switch (v.getId()) {
            case R.id.chat_care:
                showActivity(aty, CareSActivity.class);
                break;
            case R.id.chat_address:
                // Set before the request so the success callback opens the contacts list.
                type = 2;
                requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                break;
            case R.id.chat_move:
                // A new popup is built on each tap; its three buttons open group creation,
                // add-friend, or the camera-permission request for scanning.
                final OptionPopupwin option = new OptionPopupwin(aty);
                option.img1.setImageResource(R.drawable.add_group);
                option.img2.setImageResource(R.drawable.add_friend);
                option.img3.setImageResource(R.drawable.add_scan);
                option.txt1.setText("发起群聊");
                option.txt2.setText("添加好友");
                option.txt3.setText("扫一扫  ");
                option.add_group.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {// 点击进入
                        showActivity(aty, AddGroupChatActivity.class);
                        option.mpopupwindow.dismiss();
                    }
                });
                option.add_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActivity(aty, AddFriendsActivity1.class);
                        option.mpopupwindow.dismiss();
                    }
                });
                option.scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        option.mpopupwindow.dismiss();
                        // The popup is dismissed first, then type 1 routes the later permission
                        // success to the scan screen.
                        type = 1;
                        requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
                    }
                });
                option.stataPopupWindow(chat_move);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume with the id -2L rather than a session's database id.
        Intent x = new Intent("cherish.fitcome.net.NOTIFIY_DISMISS");
        x.putExtra("id", -2L);
        EventBus.getDefault().post(new EventBusBean(x));
        // The first resume skips the query. Later resumes re-read the database, so changes made in
        // the chat screens appear on return.
        if (isFirst) {
            isFirst = false;
        } else {// 非第一次进入，则更新界面数据
            if (!StringUtils.isEmpty(mUid)) {
                getLocalDate();
            }
        }
    }

    /**
     * Builds the adapter on the first call only, installing the swipe menu at the same time, and
     * refreshes it with mList on every call, including the first.
     */
    private void upAdapter() {
        if (mSessionAdapter == null) {
            mSessionAdapter = new SessionAdapter(sessionlist, mList,
                    R.layout.session_list, aty);
            leftSlideDelete();
            sessionlist.setAdapter(mSessionAdapter);
        }
        mSessionAdapter.refresh(mList);
    }

    private void getLocalDate() {
        // Sorts by _perm descending, with ties going to the larger _time first.
        QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
                SessionMSGItem.class).orderBy("_perm  DESC").appendOrderDescBy(
                "_time");
        // The field is replaced even by an empty result, but the adapter is refreshed only when
        // rows exist, so an empty result leaves the old rows on screen.
        mList = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(mList)) {
            upAdapter();
        }
    }


    @Override
    public void onDestroyView() {
        // The receiver is unregistered and cleared here, so a later initData can register a fresh
        // one.
        if (!StringUtils.isEmpty(sessionBroadcast)) {
            aty.unregisterReceiver(sessionBroadcast);
            sessionBroadcast = null;
        }
        super.onDestroyView();
    }

    /**
     * True until the first onResume has run.
     */
    private boolean isFirst = true;

    /**
     * Registers against the host activity rather than the fragment, which is why onDestroyView
     * must unregister it.
     */
    public void registerBroadcast() {
        if (sessionBroadcast == null) {
            sessionBroadcast = new SessionBroadcast();
            aty.registerReceiver(sessionBroadcast,
                    makeGattUpdateIntentFilter());
        }
    }

    /**
     * Matches only the CHAT_UPDATE action, the one SessionBroadcast checks.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cherish.fitcome.net.CHAT_UPDATE");
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Gives each row two swipe buttons: "mark read" (index 0) and "delete" (index 1). The index
     * passed to onMenuItemClick follows the order of addMenuItem.
     */
    private void leftSlideDelete() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "mark read" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(aty);
                // set item background
                deleteItem.setBackground(R.drawable.btn_found_list_yd);
                // set item width
                deleteItem.setWidth(0);
                deleteItem.setPing(40);
                // set item title
                deleteItem.setTitle("标记已读");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);

                // create "delete" item
                SwipeMenuItem deleteItem1 = new SwipeMenuItem(aty);
                // set item background
                deleteItem1.setBackground(R.color.main_red);
                // set item width
                deleteItem1.setWidth(0);
                // Same styling as the first item apart from background and title.
                deleteItem1.setPing(40);
                deleteItem1.setTitle("删除");
                deleteItem1.setTitleColor(getResources().getColor(R.color.white));
                deleteItem1.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem1);
            }
        };
        // set creator
        sessionlist.setMenuCreator(creator);
        // listener item click event
        sessionlist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                SessionMSGItem item = mList.get(position);
                String fid = item.getMid();
                // Built before the switch and posted after either action, with the session id and
                // type "1".
                Intent x = new Intent("cherish.fitcome.net.NOTIFIY_DISMISS");
                x.putExtra("id", item.getId());
                x.putExtra("type", "1");
                switch (index) {
                    // Only the unread count is cleared; content and time stay.
                    case 0:// 标记已读
                        item.setUnread("0");
                        Constants.Config.db.save(item);// 保存更新或添加会话消息单人item数据
                        // Position 0 is taken to be the system session, so its notice rows are
                        // cleared along with its count.
                        if (position == 0) {
                            Constants.Config.db.delete(XxiNoticeItem.class);// 删除通知条目
                        }
                        break;
                    case 1:// 删除
                        String gChat = item.getGroup();
                        // Follows the same three-way rule as the long-click delete: position 0 and
                        // AppConfig.Edoctor rows are emptied and kept, and any other row is
                        // deleted from the database and mList.
                        if (position == 0) {
                            item.setContent("");
                            item.setUnread("0");
                            item.setTime("");
                            item.setType("0");
                            Constants.Config.db.save(item);// 保存更新或添加会话消息单人item数据
                            Constants.Config.db.delete(XxiNoticeItem.class);// 删除通知条目
                        } else if (item.getMid().equals(AppConfig.Edoctor)) {
                            item.setContent("");
                            item.setUnread("0");
                            item.setTime("");
                            item.setType("0");
                            Constants.Config.db.save(item);// 保存更新或添加会话消息单人item数据
                        } else {
                            Constants.Config.db.delete(item);
                            mList.remove(position);
                        }
                        if ("0".equals(gChat)) {
                            WhereBuilder qb = new WhereBuilder(ChatMSGItem.class)
                                    .where("_fid =? or _rid =? ", new String[]{fid, fid});
                            Constants.Config.db.delete(qb);// 删除单人聊天消息
                        } else if ("1".equals(gChat)) {
                            WhereBuilder qb = new WhereBuilder(
                                    GroupChatItem.class).where(
                                    "_mid =? ", new String[]{fid});
                            Constants.Config.db.delete(qb);// 删除群聊聊天消息
                        }
                        break;
                }
                // After either action the list is refreshed, then the red-dot update and the
                // dismiss intent are posted in that order.
                upAdapter();
                EventBus.getDefault().post(
                        new EventBusBean(new Intent("cherish.fitcome.net.REDDOTS_UPDATE")));
                EventBus.getDefault().post(new EventBusBean(x));
            }
        });
        // set SwipeListener
        sessionlist.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

    }

    /**
     * A denied permission does nothing here beyond the base class, and type keeps its value.
     */
    @Override
    public void permissionFailCode(int requestCode) {
        super.permissionFailCode(requestCode);

    }

    @Override
    public void permissionSuccessCode(int requestCode) {
        super.permissionSuccessCode(requestCode);
        // type starts at -1 and matches neither case until a button sets it.
        switch (type) {
            case 1:// 扫一扫
                Intent intent = new Intent(aty, ScanCodeActivity.class);
                // The scan screen receives an int "type" of 2.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case 2:// 手机联系人
                showActivity(aty, ChatListActivity.class);
                break;
        }
    }

    /**
     * Reloads the session list from the database when a CHAT_UPDATE broadcast arrives; it is
     * delivered on the main thread, so getLocalDate may touch the adapter directly.
     */
    private class SessionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("cherish.fitcome.net.CHAT_UPDATE"
                        .equals(action)) {// 接收广播刷新界面
                    getLocalDate();
                }
            }
        }
    }
}
