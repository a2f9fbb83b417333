/*
 * Shows the signed-in user's withdrawal records as a paged list. The list is fetched by POST with
 * page, uid and token. A pull-down resets page to 1, clears the list and fetches again. A pull-up
 * raises page by one and fetches the next page. Each response goes to initsetAdapter, which
 * rebuilds withdraws from the parser, binds or refreshes the adapter, and decides from errcode and
 * the size of the new page whether more loading is allowed. A failed request moves page back by
 * one and ends both refresh gestures.
 */
package cherish.fitcome.net.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.ApplyRecordAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.Withdraw;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRecordActivity extends BaseActivity {
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;

    /**
     * Holds the records of every page loaded so far. It is cleared on pull-down and replaced by
     * the parser's result on each response.
     */
    private List<Withdraw> withdraws = new ArrayList<>();
    @BindView(id = R.id.top_linearlayout)
    RelativeLayout top_linearlayout;
    /**
     * This is the 1-based page number sent as "page". Pull-up raises it before the request, and a
     * failure or no connection lowers it again. For example, if the request for page 3 fails, page
     * returns to 2, so the next pull-up asks for page 3 again.
     */
    private int page = 1;
    ListView listview;
    @BindView(id = R.id.bluetooth_swiperefreshlayout)
    private PullToRefreshList mRefreshLayout;
    private ApplyRecordAdapter applyRecordAdapter;
    private TextView txt_hiti;
    private ProgressBar pb_battom;
    private View bottomview;
    @BindView(id = R.id.tv_hint)
    TextView tv_hint;
    /**
     * mUid and token are read once in initData from the "user" preferences and sent with every
     * list request.
     */
    String mUid;
    String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_apply_record);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        //顶部栏背景色
        top_linearlayout.setBackgroundColor(getResources().getColor(R.color.color));
        location_name.setText("申请记录");
        location_name.setVisibility(View.VISIBLE);
        //列表设置
        listViewPreference();
        //初始化数据
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            // The first page is loaded only when a connection exists. Otherwise only a tip is
            // shown, and the list stays empty until the user pulls down.
            initDataSouce();
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * Must run before the first initDataSouce, because the request and its response handler use
     * listview, pb_battom and txt_hiti, which are assigned here.
     */
    private void listViewPreference() {
        //禁止item色
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        mRefreshLayout.getRefreshView().setSelector(drawable);
        listview = mRefreshLayout.getRefreshView();
        // 隐藏分割线
        listview.setDividerHeight(0);
        // 顶部底部渐变色去掉
        listview.setOverscrollFooter(null);
        listview.setOverscrollHeader(null);
        //禁止滑动
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listview.setVerticalScrollBarEnabled(false);
        mRefreshLayout.setPullLoadEnabled(true);
        mRefreshLayout.setPullRefreshEnabled(true);
        // The footer carries the end-of-list text and a small progress bar, both hidden at first.
        // addFooterView with isSelectable false keeps the footer from being clicked as a record.
        bottomview = LayoutInflater.from(aty)
                .inflate(R.layout.bottom_my_friend_circle, null);
        txt_hiti = (TextView) bottomview.findViewById(R.id.txt_hiti);
        txt_hiti.setVisibility(View.GONE);
        pb_battom = (ProgressBar) bottomview.findViewById(R.id.pb_battom);
        pb_battom.setVisibility(View.GONE);
        mRefreshLayout.getRefreshView().addFooterView(bottomview, null, false);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is enabled again because an earlier response may have switched it off at
                // the end of the list.
                mRefreshLayout.setPullLoadEnabled(true);
                txt_hiti.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(withdraws)) {
                    // The list is emptied before the request, so the parser builds on an empty
                    // list and page 1 is not added after old rows.
                    withdraws.clear();
                }
                page = 1;
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    initDataSouce();
                } else {
                    showTips(R.string.network_no_connection);
                }
                // The cleared list is bound at once, before the response arrives. The adapter is
                // created only on first use and later just given the list again.
                if (StringUtils.isEmpty(applyRecordAdapter)) {
                    applyRecordAdapter = new ApplyRecordAdapter(aty, withdraws);
                    listview.setAdapter(applyRecordAdapter);
                } else {
                    applyRecordAdapter.setData(withdraws);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request. If there is no connection, it is lowered
                // at once and the pull-up is completed so the footer gesture ends.
                page++;
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    initDataSouce();
                } else {
                    page--;
                    mRefreshLayout.onPullUpRefreshComplete();
                    showTips(R.string.network_no_connection);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back://返回键
                finish();
                break;
        }
    }

    /**
     * 网络请求
     */
    private void initDataSouce() {
        // The footer progress bar is hidden again in onFailure and after a non-empty result in
        // initsetAdapter.
        pb_battom.setVisibility(View.VISIBLE);
        String url = AppConfig.POST_WITHLIST;
        LogUtils.e("获取提现记录列表:", url);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("uid", mUid);
        params.put("token", token);
        showDialog();
        // The loading dialog is dismissed in onSuccess, onFailure and onFinish alike, so it closes
        // whichever path the request takes.
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("获取提现记录列表", t);
                dismissDialog();
                initsetAdapter(t);
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.request_long);
                txt_hiti.setText("加载失败，请检查网络");
                // Undoes the page increment made for this request. Both refresh gestures are
                // completed because the failure does not say which one started the request.
                page--;
                mRefreshLayout.onPullDownRefreshComplete();
                mRefreshLayout.onPullUpRefreshComplete();
                pb_battom.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    /**
     * errcode stays null when the body is not JSON or has no "errcode" key. In that case neither
     * the "1" nor the "0" branch below is taken.
     */
    private void initsetAdapter(String result) {
        String errcode = null;
        try {
            JSONObject bodyobj = new JSONObject(result);
            errcode = bodyobj.getString("errcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first parse passes the list built so far, and its result becomes withdraws. The
        // second parse passes null instead, and its result is used at 248 to tell whether this
        // response brought any records.
        withdraws = ParserUtils.getAnalysisWithdraw(result, withdraws);
        List<Withdraw> list = ParserUtils.getAnalysisWithdraw(result, null);
        // With no records at all, the hint text replaces the whole pull-to-refresh list.
        if (withdraws == null || withdraws.size() == 0) {
            tv_hint.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(applyRecordAdapter)) {
                applyRecordAdapter = new ApplyRecordAdapter(aty, withdraws);
                listview.setAdapter(applyRecordAdapter);
            } else {
                applyRecordAdapter.setData(withdraws);
            }
            // The listener is set again on every response. It reads withdraws at click time, so a
            // position matches the current list, and it passes the record as a Serializable extra
            // named "withdraw".
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Withdraw withdraw = withdraws.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("withdraw", withdraw);
                    showActivity(aty, WithDeatisActivity.class, bundle);
                }
            });
            //判断不是空
            if (!StringUtils.isEmpty(withdraws)) {
                //判断是否已加载全部
                if ("1".equals(errcode)) {
                    // An errcode of "1" means the last page has arrived: pull-up is switched off
                    // and the footer shows the end-of-list text. An errcode of "0" keeps pull-up
                    // on.
                    mRefreshLayout.setPullLoadEnabled(false);
                    txt_hiti.setText("别拉了，到底啦");
                    txt_hiti.setVisibility(View.VISIBLE);
                } else if ("0".equals(errcode)) {
                    //界面消失
                    txt_hiti.setVisibility(View.GONE);
                    //可以上拉加载更多
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            }
            // This check runs after the errcode check, so it has the final say. For example, if
            // page 3 comes back empty with errcode "0", loading is first switched on above and
            // then switched off here.
            if (StringUtils.isEmpty(list)) {
                mRefreshLayout.setPullLoadEnabled(false);
                txt_hiti.setText("别拉了，到底啦");
                txt_hiti.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals(errcode)) {
                    mRefreshLayout.setPullLoadEnabled(false);
                    txt_hiti.setText("别拉了，到底啦");
                    txt_hiti.setVisibility(View.VISIBLE);
                }
            }
            // Both completions are called because the same handler serves pull-down and pull-up
            // responses.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
            pb_battom.setVisibility(View.GONE);
        }
    }
}
