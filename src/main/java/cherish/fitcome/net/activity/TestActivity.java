/*
 * Shows the user's own task cards and a category-filtered list of all health tasks, each loaded
 * from a network request. On each resume with a network connection, MyMiss fills the first list
 * (missBeanLists). initDateSoure loads the categories into a horizontal strip, then
 * initDataSouceMissList loads the tasks of the selected category (mid) into the second list
 * (missBeanList). The adapters call back onCompileClickListener: type 1 adds a task through
 * addMiss, and types 2 to 4 open TodayTaskActivity. An UPDATE_DATA event reloads both requests,
 * and the scroll view's callback resizes img1 through stopSlide.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.ClockRuleActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.BodyBuildingTaskAdapter;
import cherish.elrebex.net.adapter.TaskClockAdapter;
import cherish.elrebex.net.adapter.TitleAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.MissBean;
import cherish.elrebex.net.entity.MissCate;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.CompileListener;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.NestListView;
import cherish.fitcome.net.view.ObservablesScrollView;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当日任务
 */
public class TestActivity extends BaseActivity implements CompileListener, ObservablesScrollView.StopCallView {
    /**
     * Read from the "user" preferences in initData and sent as "uid" by every request made here.
     */
    String mUid;
    /**
     * Sent only by addMiss, where it is added before the signature is computed, so the signature
     * covers it.
     */
    String token;
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;

    @BindView(id = R.id.listview_1)
    NestListView listview_1;
    @BindView(id = R.id.listview_2)
    NestListView listview_2;
    @BindView(id = R.id.tv_task_rule, click = true)
    TextView tv_task_rule;
    @BindView(id = R.id.scrollView)
    public ObservablesScrollView scrollView;
    @BindView(id = R.id.location_name)
    TextView location_name;//标题


    /**
     * Created once in initAdapter; later category responses reuse it and only reset the selection
     * to mPostion.
     */
    private TitleAdapter titleAdapter;//判断类型适配器
    @BindView(id = R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Created on the first non-empty my-task response; later responses pass the new list through
     * setData.
     */
    private TaskClockAdapter taskClockAdapter;
    /**
     * Bound from the activity layout and shows the all-task count; the header's textView shares
     * this id but is a different view found inside the inflated header.
     */
    @BindView(id = R.id.tv_task_number)
    TextView tv_task_number;

    /**
     * Built with this activity as its listener, so its item callbacks arrive in
     * onCompileClickListener.
     */
    private BodyBuildingTaskAdapter bodyBuildingTaskAdapter;

    private LinearLayout titleView;
    TextView textView;//我的任务标题

    private ArrayList<String> titleList;
    @BindView(id = R.id.img1)
    ImageView img1;

    @Override
    public void setRootView() {
        setContentView(R.layout.test1);
    }


    private String[] strList = {"全部", "养生", "减肥", "养生", "减肥", "养生", "减肥"};

    private int[] idList = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Replaced by each category response and passed into initAdapter.
     */
    private List<MissCate> missCates = new ArrayList<>();


    private ArrayList<TextView> textViewList;
    private ArrayList<Integer> moveToList;
    private ArrayList<Fragment> fragmentsList;
    private int mTitleMargin;
    private int currentPos;

    @Override
    public void initData() {
        super.initData();
        // Registers this activity so the scroll view reports scrolling through stopSlide.
        scrollView.setCallback(this);

        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");

        titleList = new ArrayList<String>();
        textViewList = new ArrayList<TextView>();
        moveToList = new ArrayList<Integer>();

        // 我的任务列表的头部
        titleView = (LinearLayout) LayoutInflater.from(aty).inflate(R.layout.item_task_clock_head, null);
        textView = (TextView) titleView.findViewById(R.id.tv_task_number);
        // Added before any adapter is set, which older ListView versions require. The header takes
        // position 0, so item clicks are offset by one.
        listview_1.addHeaderView(titleView);


        // The category strip scrolls sideways, one chip per MissCate.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UMSLEnvelopeBuild.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        // These stay hidden until a non-empty response arrives; initAdapter and initAdapterList
        // make them visible.
        listview_2.setVisibility(View.GONE);
        recycler_view.setVisibility(View.GONE);
        tv_task_number.setVisibility(View.GONE);
    }


    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeping the nested lists unfocusable while the scroll view can take focus stops a
        // reloaded list from taking focus and scrolling the page to itself.
        listview_1.setFocusable(false);
        listview_2.setFocusable(false);
        scrollView.setFocusable(true);

        // Both loads run on every resume, so returning from a task screen shows fresh data;
        // offline, only a tip is shown.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            MyMiss();
            initDateSoure();
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_task_rule:
                showActivity(aty, ClockRuleActivity.class);
                break;
        }
    }

    @Override
    public void onCompileClickListener(int position, int type) {
        switch (type) {
            case 1: //任务健康

                // Here position indexes the all-task list from the category query, while types 2
                // to 4 index the my-task list.
                MissBean missBean = missBeanList.get(position);
                addMiss(missBean);
                break;
            case 2://获取点击位置  跳转到开始任务
                // Types 2, 3 and 4 build the same bundle, the bean under "missBeans" with type
                // "1", and open the same screen.
                MissBean missBeans = missBeanLists.get(position);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("missBeans", missBeans);
                bundle2.putString("type", "1");
                showActivity(aty, TodayTaskActivity.class, bundle2);
                break;

            case 3:  //签到
                MissBean missBeans3 = missBeanLists.get(position);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("missBeans", missBeans3);
                bundle3.putString("type", "1");
                showActivity(aty, TodayTaskActivity.class, bundle3);
                break;

            case 4:
                //跳转
                MissBean missBeans4 = missBeanLists.get(position);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("missBeans", missBeans4);
                bundle4.putString("type", "1");
                showActivity(aty, TodayTaskActivity.class, bundle4);
                break;
        }
    }


    /**
     * Posts with no parameters and no signature. On success it rebuilds the strip, then loads
     * tasks for the current mid only if categories came back, so a refresh reloads the category
     * the user last picked.
     */
    public void initDateSoure() {
        String url = AppConfig.MISSCATE;

        LogUtils.e("获取任务分类列表:", url);
        final Map<String, String> params = new HashMap<String, String>();

        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("获取任务分类列表", t);
                missCates = ParserUtils.getAnalysisMissCate(t);
                // Runs before the emptiness check, so an empty response hides the strip and the
                // all-task count.
                initAdapter(missCates);
                if (!StringUtils.isEmpty(missCates)) {
                    initDataSouceMissList(mid);
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        }, TAG);
    }

    /**
     * Sent as "cid" by initDataSouceMissList. It must stay in step with mPostion: tapping the
     * third chip sets mPostion to 2 and mid to missCates.get(2).getCid().
     */
    String mid = "0";//全部任务ID

    /**
     * Index of the highlighted chip. It survives reloads, so the same position is selected again
     * when categories are refetched.
     */
    int mPostion = 0;//当前查询的页面

    private void initAdapter(final List<MissCate> missCates) {
        if (!StringUtils.isEmpty(missCates)) {
            recycler_view.setVisibility(View.VISIBLE);
            tv_task_number.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(titleAdapter)) {
                titleAdapter = new TitleAdapter(aty, missCates);
                recycler_view.setAdapter(titleAdapter);
                titleAdapter.setDefSelect(mPostion);
            } else {
                titleAdapter.setDefSelect(mPostion);
            }
            // Replaced on every call; the listener reads the missCates passed to that call, so
            // taps map to the latest category list.
            titleAdapter.setOnItemClickLitener(new TitleAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    mPostion = position;
                    titleAdapter.setDefSelect(mPostion);
                    MissCate missCate = missCates.get(position);
                    mid = missCate.getCid();
                    initDataSouceMissList(mid);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            recycler_view.setVisibility(View.GONE);
            tv_task_number.setVisibility(View.GONE);
        }
    }


    /**
     * Replaced by each category query and also read by onCompileClickListener type 1, so it must
     * match what listview_2 shows.
     */
    private List<MissBean> missBeanList = new ArrayList<MissBean>();

    //获取健康任务
    private void initDataSouceMissList(String cid) {
        String url = AppConfig.MISSLIST;

        LogUtils.e("获取全部任务列表:", url);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        // The current time in milliseconds, as a decimal string.
        params.put("time", System.currentTimeMillis() + "");
        params.put("cid", cid);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("获取全部任务列表", t);
                missBeanList = ParserUtils.getAnalysisMissList(t);
                initAdapterList(missBeanList);
                // The count is the size of the parsed list, so 5 tasks read "全部健康任务(5)".
                tv_task_number.setText("全部健康任务(" + missBeanList.size() + ")");
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        }, TAG);
    }


    /**
     * The parameter shadows the field of the same name. The click listener reads the list passed
     * in, which the adapter also holds.
     */
    private void initAdapterList(final List<MissBean> missBeanList) {
        if (!StringUtils.isEmpty(missBeanList)) {
            listview_2.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(bodyBuildingTaskAdapter)) {
                bodyBuildingTaskAdapter = new BodyBuildingTaskAdapter(aty, missBeanList, this);
                listview_2.setAdapter(bodyBuildingTaskAdapter);
            } else {
                bodyBuildingTaskAdapter.setData(missBeanList);
            }


            // listview_2 has no header, so position indexes the list directly.
            listview_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MissBean missBean = missBeanList.get(position);
                    // Status "1" marks the bean's status as "1" and opens TaskActivity under
                    // "missBeans". Status "0" opens TaskChallengeActivity under the key
                    // "missBean". Any other value does nothing.
                    if (missBean.getIs_status().equals("1")) {
                        Bundle bundle2 = new Bundle();
                        missBean.setStatus("1");
                        bundle2.putSerializable("missBeans", missBean);
                        showActivity(aty, TaskActivity.class, bundle2);

                    } else if (missBean.getIs_status().equals("0")) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("missBean", missBean);
                        showActivity(aty, TaskChallengeActivity.class, bundle1);
                    }

                }
            });
        } else {
            listview_2.setVisibility(View.GONE);
        }
    }

    //添加任务
    public void addMiss(final MissBean missBean) {
        // The dialog is closed in onFinish, after success or failure.
        showDialogByMessage("提交中");
        String url = AppConfig.ADDMISS;
        final Map<String, String> params = new HashMap<String, String>();

        params.put("uid", mUid);
        params.put("mid", missBean.getMid());
        params.put("time", System.currentTimeMillis() + "");

        params.put("token", token);
        // The signature is computed over uid, mid, time and token before "sig" is added, so sig
        // never signs itself.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("添加任务", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // An errcode of "0" means the task was added; any other code shows the
                    // server's errmsg.
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode.equals("0")) {
                        showTips("添加成功");

                        // The bean passed on is built from the response's data with status "1" and
                        // is_punch "0", not from the tapped item.
                        MissBean bean = new MissBean();
                        JSONObject object = jsonObject.getJSONObject("data");
                        String mid = object.getString("mid");
                        String sid = object.getString("sid");
                        String name = object.getString("name");
                        bean.setSid(sid);
                        bean.setMid(mid);
                        bean.setName(name);
                        bean.setStatus("1");
                        bean.setIs_punch("0");
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("missBeans", bean);
                        showActivity(aty, TaskActivity.class, bundle2);
                    } else {
                        showTips(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("解析添加任务出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("添加任务", strMsg);
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        }, TAG);
    }


    /**
     * The user's own tasks. Types 2 to 4 of onCompileClickListener index it directly, and clicks
     * on listview_1 index it after subtracting the header.
     */
    private List<MissBean> missBeanLists = new ArrayList<MissBean>();

    //我的任务
    public void MyMiss() {
        showDialogByMessage("请求中");
        String url = AppConfig.MYMISS;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("time", System.currentTimeMillis() + "");
        // Signs only uid and time; this request carries no token.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                missBeanLists = ParserUtils.getAnalysisMyMiss(t);
                initAdpterTaskList(missBeanLists);
                // The header count appears only for a non-empty list, so 3 tasks read "我的任务卡(3)".
                if (!StringUtils.isEmpty(missBeanLists)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("我的任务卡(" + missBeanLists.size() + ")");
                } else {
                    textView.setVisibility(View.GONE);
                }

                LogUtils.e("获取我的任务", t + "===" + missBeanLists.size());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("获取我的任务", strMsg);
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        }, TAG);
    }

    public void initAdpterTaskList(final List<MissBean> missBeanList) {
        LogUtils.e("获取我的任务", "===" + missBeanLists.size());
        // Hidden first, so an empty response leaves the list gone whether or not it was shown
        // before.
        listview_1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(missBeanList)) {
            listview_1.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(taskClockAdapter)) {
                taskClockAdapter = new TaskClockAdapter(aty, missBeanList, this);
                listview_1.setAdapter(taskClockAdapter);
            } else {
                taskClockAdapter.setData(missBeanList);
            }


            listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtils.e("TAG",position);
                    // Position 0 is the header added in initData and is ignored; position 1 maps
                    // to index 0 of the list.
                    if (position != 0) {
                        MissBean missBeans = missBeanList.get(position - 1);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("missBeans", missBeans);
                        showActivity(aty, TaskActivity.class, bundle4);

                    }

                }
            });
        } else {
            listview_1.setVisibility(View.GONE);
        }
    }


    //接受通知是否来刷新数据 UPDATE_DATA
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusBean eventBusBean) {
        // Only this action triggers a reload; events with other actions are ignored.
        if (eventBusBean.getIntent().getAction().equals("cherish.fitcome.net.UPDATE_DATA")) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                // Both requests are asynchronous, so their responses may arrive in either order.
                initDateSoure();
                MyMiss();
            } else {
                showTips(R.string.network_no_connection);
            }
        }
    }



    @Override
    public void stopSlide(boolean isStop, int y) {
        // The cast assumes img1 sits inside a FrameLayout, whose layout params type this is.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) img1.getLayoutParams();
        if(isStop) {
            linearParams.height = dpTopx(150);
        } else {
            if (y==-1){
                linearParams.height = dpTopx(56);

            }else {
                linearParams.height = y;
            }
        }
        // Setting the params again is needed for the new height to be laid out.
        img1.setLayoutParams(linearParams);
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 3, 150dp gives 450.5,
     * which becomes 450, and 56dp gives 168.5, which becomes 168.
     */
    private int dpTopx(int dpValue){
        float scale  = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
