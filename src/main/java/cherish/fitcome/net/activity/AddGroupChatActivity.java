/*
 * Lets the user pick friends from the locally stored friend list and create a group chat with
 * them. Friends are read from the database, grouped by the adapter and shown fully expanded.
 * Tapping a child adds it to or removes it from selectlist, and the side index bar jumps to a
 * group while showing the touched letter in a popup. Confirming joins the chosen fids into a comma
 * list and requests group creation. On success the new group is saved locally, its chat window
 * opens, an event is posted through EventBus, and the page closes.
 */
package cherish.fitcome.net.activity;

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
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.im.FriendItem;
import cherish.fitcome.net.im.GChatWindowActivity;
import cherish.elrebex.net.im.GroupListActivity;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.AssortView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddGroupChatActivity extends BaseActivity {
    @BindView(id = R.id.list_exp, click = false)
    public ExpandableListView list_exp;
    @BindView(id = R.id.assort, click = false)
    public AssortView assort;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    @BindView(id = R.id.location_name, click = true)
    private TextView location_name;
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis;
    /**
     * Read from preferences in initData; token goes into the creation URL, and uid becomes both
     * the saved group's cid and the uid in the posted event.
     */
    private String token, uid;
    public View headview;
    public AddGroupChatAdapter adapter;
    /**
     * titlelist holds every friend shown; selectlist holds the tapped friends in tap order, which
     * fixes both the fid order and the member count.
     */
    public List<FriendItem> titlelist, selectlist;
    /**
     * fid is rebuilt on each confirm as a comma-separated list; nName is the current user's name,
     * stored with the new group.
     */
    private String fid, nName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_chat_list);
    }

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        titlelist = new ArrayList<FriendItem>();
        selectlist=new ArrayList<FriendItem>();
        // The adapter starts on the empty list; updateData later hands it the database rows.
        adapter = new AddGroupChatAdapter(aty, titlelist);
        User mUser = UserBusiness.getUser();
        nName= mUser.getName();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("选择联系人");
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText("确定");
        headview = LayoutInflater.from(aty).inflate(R.layout.head_select_group, null);
        headview.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(aty, GroupListActivity.class);
            }
        });
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        list_exp.addHeaderView(headview);
        list_exp.setDivider(new ColorDrawable(getResources().getColor(R.color.other_bg)));
        list_exp.setChildDivider(new ColorDrawable(getResources().getColor(R.color.other_bg)));
        list_exp.setDividerHeight(1);
        list_exp.setAdapter(adapter);
        list_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // 需返回true拦截组点击事件
            }
        });// 去掉组监听
        list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 处理子项点击事件
                FriendItem item = adapter.getChild(groupPosition, childPosition);
                // Membership is decided by contains on FriendItem. The choose flag becomes "0"
                // when selected and "1" when deselected, and the tick icon is swapped on the
                // tapped row itself rather than through a data refresh.
                boolean bo = selectlist.contains(item);
                if (!bo) {
                    item.setChoose("0");
                    selectlist.add(item);
                    ((ImageView) v.findViewById(R.id.img_select)).setBackgroundResource(R.drawable.icon_yes);
                } else {
                    item.setChoose("1");
                    selectlist.remove(item);
                    ((ImageView) v.findViewById(R.id.img_select)).setBackgroundResource(R.drawable.background_group);
                }
                return true;
            }
        });
        assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup and its text view live across one drag: the first letter creates the
            // popup, later letters only change its text, and lifting the finger dismisses it and
            // clears the reference.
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
            public void onTouchAssortListener(String str) {
                // indexOfKey gives -1 for a letter that has no group, in which case the list does
                // not move but the letter is still shown.
                int index = adapter.getAssort().getHashList().indexOfKey(str);
                if (index != -1) {
                    list_exp.setSelectedGroup(index);
                }
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = ProducePopupWindowUtil.showAssortDialog(aty);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    text = (TextView) popupWindow.getContentView().findViewById(R.id.content);
                    text.setText(str);
                }
            }
        });
        // Runs after the adapter is attached so that every group can be expanded.
        updateData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                // With nothing selected no request is sent and the user is asked to pick friends.
                if(!StringUtils.isEmpty(selectlist)){
                    showDialogByMessage("正在创建群");
                    // Builds fid in selection order, so fids 12, 7 and 30 give "12,7,30". The
                    // first item assigns rather than appends, so the list never starts with a
                    // comma.
                    for(int i=0;i<selectlist.size();i++){
                        if(i==0){
                            fid=selectlist.get(i).getFid();
                        }else{
                            fid=fid+","+selectlist.get(i).getFid();
                        }
                    }
                    getGroups();
                }else{
                    showTips("请选择好友");
                }
                break;
            default:
                break;
        }
    }

    public void updateData() {
        showDialog();
        QueryBuilder<FriendItem> qbFoot1 = new QueryBuilder<FriendItem>(
                FriendItem.class);
        // The query replaces titlelist with a new list; an empty result is still passed to the
        // adapter and only adds a tip.
        titlelist = Constants.Config.db.query(qbFoot1);
        if (StringUtils.isEmpty(titlelist)) {
            showTips("没有好友");
        }
        adapter.setData(titlelist);
        adapter.notifyDataSetChanged();
        // Every group is expanded because group clicks are swallowed, so the user has no other way
        // to open them.
        int length = adapter.getGroupCount();
        for (int i = 0; i < length; i++) {
            list_exp.expandGroup(i);
        }
        dismissDialog();
    }

    private void getGroups(){
        // The token goes into the query string, but the log line below leaves it out.
        String url = AppConfig.NEW_GROUPS + "token=" + token + "&fid=" + fid;
        LogUtils.e("创建群url", AppConfig.NEW_GROUPS + "fid=" + fid);
        YHOkHttp.get("host_im", url, new HttpCallBack() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("创建群", t);
                try {
                    JSONObject json = new JSONObject(t);
                    String rst = json.getString(AppConfig.RESULT);
                    // A result of "0" means success; any other value, or a JSON error, shows the
                    // failure tip and leaves the page open.
                    if ("0".equals(rst)) {
                        JSONObject datas = json.getJSONObject("datas");
                        String gid = datas.getString("id");
                        // Any stored row with the same gid is deleted first, so the group is kept
                        // only once after the save below.
                        Constants.Config.db.delete(new WhereBuilder(GroupsMSGItem.class).where(GroupsMSGItem.COL_GID + " =? ", new String[]{gid}));
                        GroupsMSGItem item = new GroupsMSGItem();
                        item.setGid(gid);
                        item.setCid(uid);
                        item.setName(datas.getString("name"));
                        item.setFace(datas.getString("pic"));
                        item.setTop("1");
                        item.setDnd("0");
                        item.setShow("0");
                        // The member count is the selected friends plus the creator, so three
                        // picked friends give "4".
                        item.setCount(""+(selectlist.size()+1));
                        item.setNname(nName);
                        Constants.Config.db.save(item);
                        showTips("创建成功");
                        Intent chatW = new Intent(aty, GChatWindowActivity.class);
                        chatW.putExtra("fid", gid);
                        startActivity(chatW);
                        //进群提示
                        Intent haitIn=new Intent("cherish.fitcome.net.CHAT_HAIR");
                        haitIn.putExtra("uid", uid);
                        haitIn.putExtra("fid", gid);
                        // The type is put as a byte value of 3, so receivers must read it back as
                        // a byte extra.
                        haitIn.putExtra("type", (byte) 3);
                        EventBus.getDefault().post(new EventBusBean(haitIn));
                        // The page finishes after the chat window starts, so Back from the chat
                        // does not return here.
                        finish();
                    } else {
                        showTips("创建失败");
                        LogUtils.e("创建群", "RESULT: " + rst);
                    }
                } catch (JSONException e1) {
                    showTips("创建失败");
                    LogUtils.e("创建群", "解析失败" + e1.getMessage() + this.toString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips("创建失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the creating dialog shown in widgetClick, after both success and failure.
                dismissDialog();
            }
        }, TAG);
    }
}
