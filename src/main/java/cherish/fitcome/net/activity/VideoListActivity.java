/*
 * Shows the user's devices in a pull-to-refresh list split into three sections. Devices come from
 * the server (getDevies) or from the local database (updateData). They are sorted by numeric type
 * and split by type code into wDatas, vDatas and qDatas. Each refresh method turns one bucket into
 * display items, and addMSG rebuilds the flat list from all three. Tapping a row stores it in item
 * and either opens watch settings or opens a popup. The popup's choices come back through
 * dialogClick, which leads to renaming (okClick then userVideoModify), watching video, or deletion
 * (delDevice). The static refresh flag makes onResume fetch the list again.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.ScanCodeActivity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.GuardianAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.vc.VideoActivity;
import net.elrebex.health.i.I_DialogClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频设备列表
 */
public class VideoListActivity extends BaseActivity implements
        I_DialogClick, MyADWithEditText.I_MyADWithEditImpl {

    @BindView(id = R.id.title_back, click = true)
    LinearLayout titleBack;
    @BindView(id = R.id.tv_add, click = true)
    private TextView titleAdd;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.list)
    private PullToRefreshList mRefreshLayout;
    /**
     * Created by whichever call first fills list; after that, later calls reuse it and only call
     * refresh(list).
     */
    private GuardianAdapter mAdapter;
    private ListView helpMessage;
    private MyADWithEditText myADWithEditText;
    /**
     * Row last tapped in the list. dialogClick, okClick, userVideoModify and the delete path all
     * read it, so they rely on a tap having set it first.
     */
    private DynPointListItem item;
    /**
     * 0 means the edit dialog is renaming and 1 means it is resetting the password; okClick only
     * acts when it is 0.
     */
    public int isSelect=0;
    private String url;
    /**
     * Flat rows the adapter shows, rebuilt from scratch by each addMSG call.
     */
    private ArrayList<DynPointListItem> list = new ArrayList<>();
    private List<DeviceBean> listBean = new ArrayList<>();
    private ArrayList<DynPointListItem> watchList = new ArrayList<>();//手表列表
    private ArrayList<DynPointListItem> videoList = new ArrayList<>();//视频列表
    private ArrayList<DynPointListItem> allList = new ArrayList<>();//全部设备列表
    /**
     * Section header rows. initData gives them sType "0", "2" and "5", which are different from
     * the row codes "1", "3" and "4" used by the refresh methods.
     */
    private DynPointListItem watch = new DynPointListItem();
    private DynPointListItem video = new DynPointListItem();
    private DynPointListItem all = new DynPointListItem();
    /**
     * Device buckets filled by type code from listBean. The refresh methods turn them into display
     * rows.
     */
    private ArrayList<DeviceBean> wDatas = new ArrayList<>();
    private ArrayList<DeviceBean> vDatas = new ArrayList<>();
    private ArrayList<DeviceBean> qDatas = new ArrayList<>();
    private int wORv = 0;//1 表示当前操作的是视频设备
    private String token;
    private String delUrl;
    /**
     * Static, so the value outlives any one instance of this screen; onResume fetches again when
     * it is 1 and then sets it back to 0.
     */
    public static int refresh = 0;//0 无需再刷  1 需要刷新

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The buckets must be emptied first, because getDevies only appends to wDatas, vDatas and
        // qDatas; without this every device would be listed twice.
        if (refresh == 1) {
            //需要刷新时重新获取列表数据
            if (!StringUtils.isEmpty(listBean)) {
                listBean.clear();
            }
            if (!StringUtils.isEmpty(wDatas)) {
                wDatas.clear();
            }
            if (!StringUtils.isEmpty(vDatas)) {
                vDatas.clear();
            }
            if (!StringUtils.isEmpty(qDatas)) {
                qDatas.clear();
            }
            getDevies();
            refresh = 0;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Read once here and appended to every request URL this screen builds.
        token = PreferenceHelper.readString("user", "token");
        watch.setsType("0");
        video.setsType("2");
        all.setsType("5");
        // Because the field is static, this clears a value left by an earlier use of the screen.
        refresh = 0;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleAdd.setVisibility(View.VISIBLE);
        titleAdd.setText("扫描");
        location_name.setText("设备中心");
        location_name.setVisibility(View.VISIBLE);
        listViewPreference();
        // The first load goes to the server; pull-to-refresh later reloads only from the local
        // database.
        getDevies();

    }

    /**
     * 刷新手表、视频及全部设备列表
     */
    private void getWacthInfo() {
        // Each refresh call ends in addMSG, so the list is rebuilt three times. Only after the
        // last call does it reflect all three current buckets.
        refreshWatch();
        refreshVideo();
        refreshAll();
    }

    /**
     * 从本地数据库重新加载设备列表
     */
    private void updateData() {
        if (!StringUtils.isEmpty(listBean)) {
            listBean.clear();
        }
        if (!StringUtils.isEmpty(wDatas)) {
            wDatas.clear();
        }
        if (!StringUtils.isEmpty(vDatas)) {
            vDatas.clear();
        }
        if (!StringUtils.isEmpty(qDatas)) {
            qDatas.clear();
        }
        // Loads every stored device ordered by the _type column. The assignment below replaces
        // listBean, so the clear above only empties the old list object.
        QueryBuilder<DeviceBean> qb = new QueryBuilder<>(DeviceBean.class).appendOrderAscBy("_type");
            listBean = Constants.Config.db.query(qb);
        //对设备列表进行排序
        Collections.sort(listBean, new VideoListActivity.PriceComparator());
        if(!StringUtils.isEmpty(listBean)) {
            // Type "10" goes to wDatas and "11" to vDatas. Any other type, including null, goes to
            // qDatas.
            for (int i = 0; i < listBean.size(); i++) {
                String type = listBean.get(i).getType();
                LogUtils.e("设备类型:", type);
                if ("10".equals(type)) {
                    wDatas.add(listBean.get(i));
                } else if ("11".equals(type)) {
                    vDatas.add(listBean.get(i));
                } else {
                    qDatas.add(listBean.get(i));
                }
            }
        }
            // Same three-step rebuild as getWacthInfo. These calls also stop the pull-down spinner
            // started by onPullDownToRefresh.
            refreshWatch();
            refreshVideo();
            refreshAll();


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(aty, ScanCodeActivity.class);
                // Extra "type" set to 2 is handed to the scanner screen.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

        }
    }

    /**
     * 设置listView参数
     */
    private void listViewPreference() {
        helpMessage = mRefreshLayout.getRefreshView();
        helpMessage.setOverscrollFooter(null);
        helpMessage.setOverscrollHeader(null);
        helpMessage.setDividerHeight(1);
        helpMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-up is turned off, so only onPullDownToRefresh below ever runs.
        mRefreshLayout.setPullLoadEnabled(false);
        mRefreshLayout.setPullRefreshEnabled(true);
        helpMessage.setVerticalScrollBarEnabled(false);

        helpMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores a second tap that comes too quickly, so one tap does not open two
                // screens or popups.
                if (!SystemUtils.isFastDoubleClick()) {
                    // position indexes list directly, the same list the adapter was given.
                    item = list.get(position);
                    if (StringUtils.isEmpty(item)) {
                        return;
                    }
                    //名称为空表示是标题项或空数据项
                    if (StringUtils.isEmpty(item.getName())) {
                        // Every row built by addMSG has a numeric sType set, so parseInt gets a
                        // number for each of them.
                        switch (Integer.parseInt(item.getsType())) {
                            case 1:
                                break;
                        }
                    } else {
                        switch (Integer.parseInt(item.getsType())) {
                            // sType "1" rows come from refreshWatch, and vSN holds the device's
                            // serial number.
                            case 1://智能手表查看设置
                                String imei = item.getvSN();
                                Intent intent = new Intent(aty, SetWatchActivity.class);
                                intent.putExtra("imei", imei);
                                startActivity(intent);
                                break;
                            case 3://打开视频设置修改视频昵称或修改密码或查看视频，
                                // Marks the popup as being for a video device. dialogClick's
                                // rename branch checks this value.
                                wORv = 1;
                                // Popup style 5 for the tapped position; the user's choice comes
                                // back to dialogClick.
                                ProducePopupWindowUtil.showDialog(aty, 5, new int[]{position}, VideoListActivity.this);
                                break;

                        }
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from the database, not the server. The refresh methods called at its end
                // end the pull-down animation.
                updateData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }

    /**
     * 刷新呈现
     */
    private void refreshWatch() {


        if (!StringUtils.isEmpty(watchList)) {
            watchList.clear();
        }

        // One row with sType "1" for each bucket entry, carrying serial number, bid as vid, and
        // name.
        for (int i = 0; i < wDatas.size(); i++) {
            DynPointListItem watchListItem = new DynPointListItem();
            watchListItem.setvSN(wDatas.get(i).getSn());
            watchListItem.setVid(wDatas.get(i).getBid());
            watchListItem.setName(wDatas.get(i).getName());
            watchListItem.setsType("1");
            watchList.add(watchListItem);
        }

        addMSG();
        if (mAdapter == null) {
            mAdapter = new GuardianAdapter(helpMessage, list, R.layout.homeguard_item, aty);
            helpMessage.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(list);
        }
        // Both complete calls are made whatever triggered the refresh; the pull-up one has no
        // visible effect because pull-up is disabled.
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    /**
     * 刷新呈现
     */
    private void refreshVideo() {

        if (!StringUtils.isEmpty(videoList)) {
            videoList.clear();
        }
        for (int i = 0; i < vDatas.size(); i++) {
            // The name goes through the constructor here, whereas the other sections use setName.
            DynPointListItem videoListItem = new DynPointListItem(vDatas.get(i).getName());
            videoListItem.setvSN(vDatas.get(i).getSn());
            videoListItem.setVid(vDatas.get(i).getBid());
            videoListItem.setsType("3");
            // The fixed user and password fields travel with the item to VideoActivity in
            // dialogClick case 2.
            videoListItem.setvUser("admin");
            videoListItem.setvPwd("888888");
            videoList.add(videoListItem);
        }

        addMSG();
        if (mAdapter == null) {
            mAdapter = new GuardianAdapter(helpMessage, list, R.layout.homeguard_item, aty);
            helpMessage.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(list);
        }
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    /**
     * 刷新呈现
     */
    private void refreshAll() {

        if (!StringUtils.isEmpty(allList)) {
            allList.clear();
        }
        for (int i = 0; i < qDatas.size(); i++) {
            DynPointListItem watchListItem = new DynPointListItem();
            watchListItem.setvSN(qDatas.get(i).getSn());
            watchListItem.setVid(qDatas.get(i).getBid());
            watchListItem.setName(qDatas.get(i).getName());
            // This section mixes device types, so each row keeps its original type next to sType
            // "4".
            watchListItem.setType(qDatas.get(i).getType());
            watchListItem.setsType("4");
            allList.add(watchListItem);
        }

        addMSG();
        if (mAdapter == null) {
            mAdapter = new GuardianAdapter(helpMessage, list, R.layout.homeguard_item, aty);
            helpMessage.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(list);
        }
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    /**
     * Example with two watches, no videos and one other device: list becomes [watch header, w1,
     * w2, video header, placeholder "3", all header, a1], 7 rows in total. A placeholder has no
     * name set, so the tap handler ignores it.
     */
    private void addMSG() {
        list.clear();
        list.add(watch);

        if (StringUtils.isEmpty(watchList)) {
            DynPointListItem watchListItem = new DynPointListItem();
            watchListItem.setsType("1");
            list.add(watchListItem);
        } else {
            for (int i = 0; i < watchList.size(); i++) {
                list.add(watchList.get(i));
            }
        }
        list.add(video);
        if (StringUtils.isEmpty(videoList)) {
            DynPointListItem watchListItem = new DynPointListItem();
            watchListItem.setsType("3");
            list.add(watchListItem);
        } else {
            for (int i = 0; i < videoList.size(); i++) {
                list.add(videoList.get(i));
            }
        }

        list.add(all);
        if (StringUtils.isEmpty(allList)) {
            DynPointListItem watchListItem = new DynPointListItem();
            watchListItem.setsType("4");
            list.add(watchListItem);
        } else {
            for (int i = 0; i < allList.size(); i++) {
                list.add(allList.get(i));
            }
        }
    }


    @Override
    public void dialogClick(int what, int[] position) {
        // what is the popup option chosen; position is not read here.
        switch (what) {
            case 0:
                switch (wORv) {
                    case 1:
                        //修改名称
                        isSelect = 0;
                        if (!SystemUtils.isFastDoubleClick()) {
                            // The edit dialog is pre-filled below with the current name of the
                            // tapped row.
                            myADWithEditText = new MyADWithEditText(aty, -1, -1);
                            myADWithEditText.setTitle(R.string.nickname,
                                    R.string.video_username, -1);
                            myADWithEditText.setiMyADWithEditImpl(this);
                            myADWithEditText.setVisibilityOneOrTwo(1);
                            myADWithEditText.setEditTextStr(item.getName(), null);
                        }
                        break;
                }

                break;

            case 1:
                //重置密码
                isSelect = 1;
                if (!SystemUtils.isFastDoubleClick()) {
                    // Both fields use password input so the entered text is masked.
                    myADWithEditText = new MyADWithEditText(aty,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    myADWithEditText.setTitle(R.string.password, R.string.video_pass,
                            R.string.reset_password1);
                    myADWithEditText.setiMyADWithEditImpl(this);
                }
                break;
            case 2:
                //查看视频
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {//有网络则跳转到视频页
                    Intent videoIntent = new Intent(aty, VideoActivity.class);
                    videoIntent.putExtra("DynPointListItem", item);
                    startActivity(videoIntent);

                } else {//没网络弹出提示框
                    showTips(R.string.network_no_connection);
                }

                break;
            case 3:
                //删除视频接口
                delUrl = AppConfig.VIDEO_DELETE + "token="
                        + token;
                delDevice(item);
                break;
        }
    }

    @Override
    public void okClick(String nickname, String extra) {
        // Only the rename path is handled here.
        if (isSelect == 0) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                    .getApplicationContext())) {
                //1）.如果昵称为空，提示填写昵称。
                if (StringUtils.isEmpty(nickname)) {
                    showTips("昵称不能为空！");
                } else {
                    // The progress dialog shown here is dismissed by userVideoModify's callbacks.
                    showDialogById(R.string.video_modify_name);

                    //有网络进行昵称修改
                    userVideoModify(nickname.trim());
                }
            } else {
                dismissDialog();
                myADWithEditText.dismiss();
                showTips(R.string.network_no_connection);
            }
        }
    }
//修改昵称
    private void userVideoModify(final String nickname) {
        String url;
        url = AppConfig.VIDEO_MODIFY
                + "token=" + token;
        LogUtils.e("修改视频昵称Url:", AppConfig.VIDEO_MODIFY + "设备ID：" + item.getVid());
        Map<String, String> params;
        //判断网络是否可用
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                .getApplicationContext())) {
            // The server gets the new alias and the row's vid as device_id.
            params = new HashMap<>();
            params.put("alias", nickname);
            params.put("device_id", item.getVid());

            YHOkHttp.post("host_device", url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("修改视频昵称结果:", t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        String result = jsonObject.getString(AppConfig.RESULT);
                        // On "0" the item is renamed in place. It is the same object held in list,
                        // so refreshing the adapter with list shows the new name without a
                        // rebuild.
                        if ("0".equals(result)) {//修改成功
                            showTips(R.string.change_success);
                            item.setName(nickname);
                            //更新本地视频设备名称
                            QueryBuilder<DeviceBean> qbV = new QueryBuilder<>(DeviceBean.class).appendOrderAscBy("_type")
                                    .where("_type =?  AND _sn =? ", new String[]{"11", item.getvSN()});
                                // Local variable that hides the vDatas field. Only the stored
                                // video rows with this serial number are renamed, so a later
                                // updateData keeps the new name.
                                ArrayList<DeviceBean> vDatas = Constants.Config.db.query(qbV);
                            if (!StringUtils.isEmpty(vDatas)) {
                                for (int i = 0; i < vDatas.size(); i++) {
                                    vDatas.get(i).setName(nickname);
                                }
                                Constants.Config.db.save(vDatas);
                            }

                            if (mAdapter == null) {
                                mAdapter = new GuardianAdapter(helpMessage, list, R.layout.homeguard_item, aty);
                                helpMessage.setAdapter(mAdapter);
                            } else {
                                mAdapter.refresh(list);
                            }

                        } else if ("1".equals(result)) {
                            showTips(R.string.video_error);
                            finish();
                        } else {
                            showTips(R.string.change_fail);
                        }
                        // Runs for every parsed result; if the JSON cannot be parsed, the error is
                        // only logged.
                        dismissDialog();
                        myADWithEditText.dismiss();
                    } catch (JSONException e) {
                        LogUtils.e("数据解析异常", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    LogUtils.e("修改视频昵称错误:", strMsg);
                    // Only the progress dialog is closed, so the edit dialog stays open with the
                    // entered name.
                    dismissDialog();
                }
            }, TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    @Override
    public void cancleClick(String nickname, String extra) {
        // Both cancel and the dialog's close action lead here.
        myADWithEditText.dismiss();
    }

    /**
     * 删除设备
     *
     * @param item 要删除的视频设备
     */
    private void delDevice(final DynPointListItem item) {
        // Nothing is sent until OK is pressed; the item parameter hides the field of the same
        // name.
        final MyAlertDialog alert = new MyAlertDialog(aty);
        alert.setTitle(R.string.tips, 0);
        alert.setMessage(R.string.del_watch_prompt);
        alert.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                showDialogById(R.string.clearing);
                LogUtils.e("删除健康设备" + wORv, AppConfig.VIDEO_DELETE + "设备ID：" + item.getVid());
                Map<String, String> params = new HashMap<>();
                params.put("device_id", item.getVid());
                YHOkHttp.post("host_device", delUrl, params,
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // Reads the result code from the response; anything but "0" leaves
                                // the list unchanged.
                                String ret = ParserUtils.getGeneralResult(t);
                                if ("0".equals(ret)) {
                                    // Deletes the local video rows with this serial number, and
                                    // updateData then rebuilds the list from the database without
                                    // a new server call.
                                    WhereBuilder where = new WhereBuilder(DeviceBean.class, "_type =?  AND _sn =? ", new String[]{"11", item.getvSN()});
                                    Constants.Config.db.delete(where);
                                    updateData();
                                    showTips(R.string.del_ok);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                showTips(R.string.del_failure);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Runs after both success and failure, so the progress dialog is
                                // always closed.
                                dismissDialog();
                            }
                        }, TAG);
            }
        });
        alert.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    /**
     * 获取个人相关设备
     */
    private void getDevies() {
        //判断网络是否可用
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                .getApplicationContext())) {
            // The progress dialog stays open until onSuccess or onFailure dismisses it.
            showDialogByMessage("获取中");
            String url = AppConfig.GET_BLUETOOTH_DEVICE + "token="
                    + token;
            LogUtils.e("获取设备接口：", AppConfig.GET_BLUETOOTH_DEVICE);
                YHOkHttp.get("host_device", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                        LogUtils.e("获取设备",t);
                    // The parser is given the current listBean, and its return value replaces it.
                    listBean = ParserUtils.getDevice(VideoListActivity.this, t, listBean);
                    if (!StringUtils.isEmpty(listBean)) {
                        Collections.sort(listBean, new VideoListActivity.PriceComparator());

                        // Same split as updateData; entries are appended to the buckets without
                        // clearing them first.
                        for (int i = 0; i < listBean.size(); i++) {
                            String type = listBean.get(i).getType();
                            if ("10".equals(type)) {
                                wDatas.add(listBean.get(i));
                            } else if ("11".equals(type)) {
                                vDatas.add(listBean.get(i));
                            } else {
                                qDatas.add(listBean.get(i));
                            }
                        }
                    }
                    // When all three buckets are empty, only addMSG runs, so the screen shows
                    // three headers, each followed by one placeholder row. Otherwise the full
                    // three-section rebuild runs.
                    if(StringUtils.isEmpty(wDatas) && StringUtils.isEmpty(vDatas)){
                        if(StringUtils.isEmpty(qDatas)){
                            addMSG();
                            if (mAdapter == null) {
                                mAdapter = new GuardianAdapter(helpMessage, list, R.layout.homeguard_item, aty);
                                helpMessage.setAdapter(mAdapter);
                            } else {
                                mAdapter.refresh(list);
                            }
                        }else{
                            getWacthInfo();
                        }
                    }else{
                        getWacthInfo();
                    }
                    dismissDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);

                    dismissDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);
        } else {
            // Offline: any open dialog is closed and only a tip is shown, so the list keeps its
            // previous rows.
            dismissDialog();
            showTips(R.string.network_no_connection);
        }

    }

    /**
     * Orders devices by the integer value of their type text. It returns -1 whenever either type
     * is empty. Integer.valueOf throws NumberFormatException for type text that is not a number.
     */
    static class PriceComparator implements Comparator<DeviceBean> {
        public int compare(DeviceBean first, DeviceBean second) {
            String type1 = first.getType();
            String type2 = second.getType();
            //类型为空时返回-1
            if (StringUtils.isEmpty(type1) || StringUtils.isEmpty(type2)) {
                return -1;
            }
            if (Integer.valueOf(type1) > Integer.valueOf(type2)) {
                return 1;
            } else if (Integer.valueOf(type1).intValue() == Integer.valueOf(type2).intValue()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
