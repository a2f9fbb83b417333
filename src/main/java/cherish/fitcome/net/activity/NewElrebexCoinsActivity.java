/*
 * Shows the user's coin account. A summary request fills in the balance, the totals and the
 * withdrawn amount, and only after it succeeds does a paged request load the record list below it.
 * getDiamactul and getRecords both sign their parameters with SystemUtils.sign before posting. The
 * records request reads the shared page, records and isLoad fields, which the scroll callbacks and
 * the refresh event also change. Scrolling is reported through the ObservableScrollView.StopCall
 * methods, which swap header views, fade the top bar and request the next page when the bottom is
 * reached.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.HealthCoinsAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.RecordsBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ObservableScrollView;
import cherish.fitcome.net.view.RollListView;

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

public class NewElrebexCoinsActivity extends BaseActivity implements ObservableScrollView.StopCall{
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(id = R.id.tv_number)
    TextView tv_number;
    @BindView(id = R.id.rl1)
    RelativeLayout rl1;
    @BindView(id = R.id.fl1)
    FrameLayout fl1;
    @BindView(id = R.id.tv1)
    TextView tv1;
    @BindView(id = R.id.tv2)
    TextView tv2;
    @BindView(id = R.id.lt4)
    LinearLayout lt4;
    @BindView(id = R.id.tv_money)
    TextView tv_money;
    @BindView(id = R.id.img_bj)
    ImageView img_bj;
    @BindView(id = R.id.tv_one)
    TextView tv_one;
    @BindView(id = R.id.tv_two)
    TextView tv_two;
    @BindView(id = R.id.img_bj32)
    ImageView img_bj32;
    @BindView(id = R.id.fl3)
    FrameLayout fl3;
    @BindView(id = R.id.fl4)
    FrameLayout fl4;
    @BindView(id = R.id.top_linearlayout)
    RelativeLayout top_linearlayout;
    @BindView(click = true, id = R.id.tv_withdrawal)
    TextView tv_withdrawal;
    @BindView(click = true, id = R.id.img_slide)
    ImageView img_slide;
    @BindView(id = R.id.tv_slide_content)
    TextView tv_slide_content;
    @BindView(click = true, id = R.id.tv_withdrawal_has)
    TextView tv_withdrawal_has;

    /**
     * Created on the first non-empty records response and reused afterwards, with setData giving
     * it the updated list.
     */
    HealthCoinsAdapter healthCoins;

    /**
     * Holds every page loaded so far. It is passed into the parser on each response and replaced
     * by the result, and the refresh event resets it to a new empty list.
     */
    List<RecordsBean> records = new ArrayList<>();
    @BindView(id = R.id.listview)
    RollListView listview;
    @BindView(id = R.id.tv10)
    TextView tv10;

    @BindView(click = true, id = R.id.lt_back)
    LinearLayout lt_back;

    @BindView(click = true, id = R.id.lt_img_explain)
    LinearLayout lt_img_explain;

    @BindView(click = true, id = R.id.lt_img_has_explain)
    LinearLayout lt_img_has_explain;

    @BindView(id = R.id.tv_money1)
    TextView tv_money1;

    @BindView(id = R.id.tv_money1_has)
    TextView tv_money1_has;

    String uid;
    String total_num;
    /**
     * One-based page number sent with each records request. It is raised before a bottom-scroll
     * request and lowered again if that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Gates SlidingBottom. It is true only after a page arrived and more pages may exist, so
     * reaching the bottom cannot start pointless requests.
     */
    boolean isLoad=false;
    /**
     * Counts consecutive stopSlide(true) calls; any stopSlide(false) resets it to 0.
     */
    int implement=0;
    @Override
    public void setRootView() {

        setContentView(R.layout.aaa);
    }

    @Override
    public void initData() {
        super.initData();
        // Both withdrawal buttons stay hidden until the summary request succeeds, so the amount
        // they pass on always comes from the server.
        tv_withdrawal.setVisibility(View.GONE);
        tv_withdrawal_has.setVisibility(View.GONE);
        // Registration goes through a static method, so scroll events from ObservableScrollView
        // reach this activity's StopCall methods.
        ObservableScrollView.setCallback(this);
        uid = PreferenceHelper.readString("user", "uid");
        // Without a connection nothing is requested and the screen keeps its layout defaults. Only
        // the summary call is made here because it chains the records call.
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
            getDiamactul();
        }else{
            showTips("请打开网络");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Stops the embedded list from taking focus, so the outer scroll view remains the focused
        // view.
        listview.setFocusable(false);
        mScrollView.setFocusable(true);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // title_back and lt_back both just close the screen, and the three explain targets all
            // open the same ExplainActivity.
            case R.id.title_back:
                finish();
                break;
            case R.id.lt_img_explain:
                showActivity(aty,ExplainActivity.class);
                break;
            case R.id.tv_withdrawal:
                // The amount passed on is whatever tv_money shows, which the summary response sets
                // to total_actual_num.
                String money2= tv_money.getText().toString();
                Intent intent2 = new Intent(aty,WithdrawalActivity.class);
                intent2.putExtra("money",money2);
                startActivity(intent2);
                break;
            case R.id.lt_back:
                finish();
                break;
            case R.id.lt_img_has_explain:
                showActivity(aty,ExplainActivity.class);
                break;
            case R.id.tv_withdrawal_has:
                String money1= tv_money.getText().toString();
                Intent intent1 = new Intent(aty,WithdrawalActivity.class);
                intent1.putExtra("money",money1);
                startActivity(intent1);
                break;
            case R.id.img_slide:
                showActivity(aty,ExplainActivity.class);
                break;
            default:
                break;
        }
    }

    private void getDiamactul() {
        // This progress dialog is closed in onFinish, which runs whether the call succeeds or
        // fails.
        showDialogByMessage("获取数据");
        String url = AppConfig.POST_DIAMACTUL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The request URL goes into the signed map, so sig covers both uid and url; sig itself is
        // added only after signing.
        params.put("url",url);
        String sig = SystemUtils.sign(params);
        params.put("sig",sig);
        String url1 = AppConfig.POST_DIAMACTUL;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("getDiamactul", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("code");
                    // Only code "2000" counts as success. Any other code, or a JSONException such
                    // as a missing total_num, hides the withdrawal buttons.
                    if ("2000".equals(ret)) {
                        String data = jsonObject.getString("data");
                        JSONObject obj = new JSONObject(data);
                        total_num = obj.getString("total_num");
                        String total_actual_num = obj.getString("total_actual_num");
                        String one_num = obj.getString("one_num");
                        String two_num = obj.getString("two_num");
                        // optString means a missing with_total leaves the other fields usable.
                        // getString on the other keys throws instead and lands in the catch.
                        String with_total = obj.optString("with_total");
                        tv_money1_has.setText("已提现健康云米：" + with_total);
                        tv_money1.setText("已提现健康云米：" + with_total);
                        tv_slide_content.setText(total_actual_num);
                        tv_money.setText(total_actual_num);
                        tv_number.setText(total_num);
                        tv_one.setText(one_num);
                        tv_two.setText(two_num);
                        tv_withdrawal.setVisibility(View.VISIBLE);
                        tv_withdrawal_has.setVisibility(View.VISIBLE);
                        // Records load only after a successful summary, using the uid read in
                        // initData and the current page.
                        getRecords();
                    } else {
                        showTips("获取失败");
                        tv_withdrawal.setVisibility(View.GONE);
                        tv_withdrawal_has.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    showTips("获取失败");
                    tv_withdrawal.setVisibility(View.GONE);
                    tv_withdrawal_has.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
                tv_withdrawal.setVisibility(View.GONE);
                tv_withdrawal_has.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    private void getRecords() {
        String url = AppConfig.POST_RECORDS;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", page + "");
        // Pages are 20 records long.
        params.put("size", "20");
        params.put("url",url);
        String sig = SystemUtils.sign(params);
        params.put("sig",sig);
        String url1 = AppConfig.POST_RECORDS;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                // records is handed to the parser and replaced by what it returns. The call with
                // null below is used only to tell whether this page held any items.
                records = ParserUtils.getNearManx(t, records);
                List<RecordsBean> list = ParserUtils.getNearManx(t,null);//获取每一页的数据
                if(!StringUtils.isEmpty(records)){
                    if(StringUtils.isEmpty(healthCoins)){
                        healthCoins = new HealthCoinsAdapter(aty,records);
                        listview.setAdapter(healthCoins);
                        // The height is computed here, when the adapter is first created, and
                        // again when later pages arrive through setData.
                        setListViewHeightBasedOnChildren(listview);
                    }else {
                        healthCoins.setData(records);
                        setListViewHeightBasedOnChildren(listview);
                    }
                    // Paging stays enabled unless one of the two checks below finds the end of the
                    // data.
                    isLoad = true;
                    tv10.setVisibility(View.GONE);
                    // Fewer than 7 records in total is treated as a complete short list: the end
                    // marker tv10 shows and bottom scrolls stop loading. For example, a first page
                    // with 5 records shows tv10 and leaves isLoad false.
                    if(!StringUtils.isEmpty(records)&&records.size()<7){
                        tv10.setVisibility(View.VISIBLE);
                        isLoad = false;
                    }
                    // An empty page after earlier ones means there is no more data. Paging stops
                    // and the end marker shows, while the existing list stays visible.
                    if(StringUtils.isEmpty(list)){
                        isLoad = false;
                        tv10.setVisibility(View.VISIBLE);
                    }
                    lt4.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }else{
                    // With no records at all, the empty-state layout lt4 replaces the list and
                    // paging is disabled.
                    isLoad = false;
                    lt4.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
                showTips("网络连接失败");
                // Undoes the increment made in SlidingBottom so a retry requests the same page.
                // isLoad keeps its value, so another bottom scroll can retry.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is dismissed only while the activity is still alive, since the
                // response may arrive after it has finished.
                if(!isFinishing()) {//activity没有销毁
                    dismissDialog();
                }
            }

        }, TAG);
    }
    @Override
    public void stopSlide(boolean isStop) {
        // When scrolling stops, the header shows fl3 with tv1 and tv2 and sets fl4 INVISIBLE, so
        // fl4 still holds its space. While moving, the opposite set of views is shown.
        if (isStop) {
            img_bj32.setVisibility(View.GONE);
            fl4.setVisibility(View.INVISIBLE);
            fl3.setVisibility(View.VISIBLE);
            img_bj.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            if(implement==0){
            }
            implement++;
        }else{

            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            fl3.setVisibility(View.GONE);
            img_bj.setVisibility(View.GONE);
            fl4.setVisibility(View.VISIBLE);
            img_bj32.setVisibility(View.VISIBLE);
            fl1.setVisibility(View.VISIBLE);
            if(implement!=0) {
                implement=0;
            }
        }
        LogUtils.e("滑动结果",isStop+"     "+implement);
    }

    @Override
    public void SlidingBottom(boolean iSButton) {
        // A page is requested only when isLoad is true and the callback reports the bottom. page
        // is raised before the call, and the dialog shown here is closed by getRecords' onFinish.
        if(isLoad){
            if(iSButton){
                if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
                    showDialogByMessage("获取数据");
                    page++;
                    getRecords();
                }else{
                    showTips("请打开网络");
                }
            }
        }

    }
    @Override
    public void startAnimationAlpha(int x){
        // An alpha of 0 hides the top bar entirely. Any other value shows the bar with that
        // background alpha, which Drawable.setAlpha takes in the range 0 to 255.
        if (x == 0) {
            top_linearlayout.setVisibility(View.GONE);
        } else {
            top_linearlayout.setVisibility(View.VISIBLE);
        }
        // mutate gives this view its own drawable state, so changing the alpha does not affect
        // other views that share the same background resource.
        top_linearlayout.getBackground().mutate().setAlpha(x);
    }

    /**
     * Sizes the list to the height of its content, so it can sit inside the scroll view with every
     * row laid out.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh, with no recycled view, and measured with an unspecified
            // size so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of all rows, plus one divider between each pair, plus 1000 pixels.
        // For example, 3 rows of 100 px with a 2 px divider give 300 + 4 + 1000 = 1304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+1000;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ploginOut(EventBusBean msg) {
        // Only the TOTAL_UPDATA action triggers a reload. The event is delivered on the main
        // thread, so views can be touched directly.
        if(!StringUtils.isEmpty(msg)&&"cherish.fitcome.net.TOTAL_UPDATA".equals(msg.getIntent().getAction())){
            page = 1;
            // records starts again as an empty list because it is passed to the parser. page goes
            // back to 1, and the summary call chains the records call.
            records = new ArrayList<>();
            getDiamactul();
        }
    }
}
