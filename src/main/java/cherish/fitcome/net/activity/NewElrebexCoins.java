/*
 * Shows the user's balance of beans, invite counts, frozen amount and a paged list of records, and
 * starts withdrawals. initData calls getDiamactul when the network is up; its success fills the
 * summary views and then calls getRecords, so records load only after the summary succeeds. Scroll
 * callbacks swap between two header and footer layouts and ask for the next page at the bottom.
 * Withdraw taps run getIdentint, which either opens WithdrawalActivity or shows an
 * ImagPopupwindows whose choice returns through useOnclickconfirmCard. The shared fields cancarry,
 * amount_status, records, page and isLoad carry state between these requests, and EventBus
 * messages restart the flow or repeat the identity check.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.IdCardActivity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.ImagPopupwindows;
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

public class NewElrebexCoins  extends BaseFragment implements ObservableScrollView.StopCall,ImagPopupwindows.CPMOnclickCard{
    
    @BindView(id = R.id.fl1)
    FrameLayout fl1;
    @BindView(id = R.id.scrollView,click = false)
    ObservableScrollView mScrollView;
    @BindView(id = R.id.img_bj)
    ImageView img_bj;
    @BindView(id = R.id.img_bj32)
    ImageView img_bj32;
    @BindView(id = R.id.tv_withdrawal,click=true)//提现
    TextView tv_withdrawal;
    @BindView(id = R.id.tv1)
    TextView tv1;
    @BindView(id = R.id.tv10)
    TextView tv10;
    @BindView(id = R.id.tv2)
    TextView tv2;
    @BindView(id = R.id.tv_money)//元气豆总额总余额
    TextView tv_money;
    @BindView(id = R.id.tv_number)//当月邀请人数
    TextView tv_number;
    @BindView(id = R.id.tv_one)//一度人数
    TextView tv_one;
    @BindView(id = R.id.tv_slide_content)//底部原价
    TextView tv_slide_content;
    @BindView(id = R.id.tv_two)//二度人数
    TextView tv_two;
    @BindView(id = R.id.fl3, click = true)//头部
    FrameLayout fl3;
    @BindView(id = R.id.fl4 ,click = true)//头部底部
    FrameLayout fl4;
    @BindView(id = R.id.listview )//底部listView
    RollListView listview;
    @BindView(id = R.id.top_linearlayout)//悬浮式
    RelativeLayout top_linearlayout;
    @BindView(id = R.id.tv_money_top)//实际总金额
    TextView tv_money_top;
    @BindView(id = R.id.tv_money_button)//底部总余额
    TextView tv_money_button;
    @BindView(id = R.id.lt_button)//底部
    LinearLayout lt_button;
    @BindView(id = R.id.lt_top)//顶部
    LinearLayout lt_top;
    @BindView(id = R.id.title_back,click = true)//返回
    LinearLayout title_back;
    @BindView(id = R.id.rl1)
    RelativeLayout rl1;
    @BindView(id = R.id.tv_title)//标题提示隐藏
    TextView tv_title;
    @BindView(id = R.id.lt_back,click = true)//顶部返回
    LinearLayout lt_back;
    @BindView(id = R.id.lt_img_explain,click = true)//显示大小提示信息
    LinearLayout lt_img_explain;
    @BindView(id = R.id.lt_img_has_explain,click = true)//隐藏大小提示信息
    LinearLayout lt_img_has_explain;
    @BindView(id = R.id.lt_instructions,click = true)//使用说明
    ImageView lt_instructions;
    @BindView(id = R.id.tv_withdrawal_has,click = true)//提现
    TextView tv_withdrawal_has;
    @BindView(id = R.id.lt4)//签到
    LinearLayout lt4;
    @BindView(id = R.id.lt_button1)//冻结栏
    LinearLayout lt_button1;
    @BindView(id = R.id.lt_instructions1,click = true)//冻结
    LinearLayout lt_instructions1;
    @BindView(id = R.id.lt_top1)//隐藏栏
    LinearLayout lt_top1;
    @BindView(id = R.id.tv_cancarry)//底部冻结元气豆
    TextView tv_cancarry;
    @BindView(id = R.id.tv_cancarry1)//顶部冻结元气豆
    TextView tv_cancarry1;
    @BindView(id = R.id.tv_money1)//底部元气豆余额
    TextView tv_money1;
    @BindView(id = R.id.tv_money1_has)//底部元气豆余额
    TextView tv_money1_has;
    
    
    
    
    /**
     * Holds the inflated root, so each later inflaterView call hands back the same view tree
     * instead of inflating again.
     */
    View view = null;
    String uid;
    /**
     * Written only by getIdentint. It holds the value its switch branches on.
     */
    String statusStr = "";
    /**
     * Holds the rows of every page loaded so far. getRecords replaces it with the parser result,
     * and a TOTAL_UPDATA event clears it.
     */
    List<RecordsBean> records =new ArrayList<RecordsBean>();
    HealthCoinsAdapter healthCoins;
    /**
     * Page numbers start at 1. SlidingBottom raises the page before it requests, and getRecords
     * lowers it again on failure, so a failed page is asked for again on the next bottom scroll.
     */
    private int page=1;
    /**
     * Gates SlidingBottom. Only getRecords sets it, and it becomes true only when the list is
     * non-empty, has at least 7 rows, and the latest response was not empty.
     */
    boolean isLoad=false;
    /**
     * Holds total_actual_num from the summary. It stays empty until getDiamactul succeeds, so
     * withdraw taps before that do nothing at all.
     */
    String cancarry="";
    /**
     * Holds is_status from the summary. The value "2" selects the frozen layouts in getDiamactul
     * and stopSlide, and lets fl3 and fl4 open FreezeActivity.
     */
    String amount_status;
    String total_num;
    
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is first detached from its old
        // container. Otherwise the framework would throw when it adds the view again.
        if (view == null) {
            view = inflater.inflate(R.layout.aaa, null);
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent !=null){
                parent.removeView(view);
            }
        }
        return view;
    }
    
    /**
     * Both withdraw buttons start hidden and are shown only by getDiamactul or stopSlide once the
     * summary arrives. uid is read first because every request signs it. Without a network nothing
     * is fetched here, and only a TOTAL_UPDATA event fetches again.
     */
    @Override
    public void initData() {
        super.initData();
        title_back.setVisibility(View.GONE);
        lt_back.setVisibility(View.GONE);
        tv_withdrawal.setVisibility(View.GONE);
        tv_withdrawal_has.setVisibility(View.GONE);
        mScrollView.setCallback(this);
        uid = PreferenceHelper.readString("user", "uid");
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
            getDiamactul();
            
        }
    }
    
    @Override
    public void onResume() {
        // Makes the nested list non-focusable and the scroll view focusable, so focus stays on the
        // outer scroll view rather than the list.
        super.onResume();
        listview.setFocusable(false);
        mScrollView.setFocusable(true);
    }
    /**
     * Set to 0 by stopSlide(false) and counted up by each stopSlide(true). Apart from that it is
     * only logged.
     */
    int implement = 0;
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.lt_img_explain:
            showActivity(aty, ExplainActivity.class);
            break;
        case R.id.fl4:
            // The header and footer frames lead to FreezeActivity only while the summary reports
            // status "2". Otherwise a tap on them does nothing.
            if ("2".equals(amount_status)) {
                showActivity(aty, FreezeActivity.class);
            }
            break;
        case R.id.lt_instructions1:
            showActivity(aty, FreezeActivity.class);
            break;
        case R.id.tv_withdrawal:
                // Only a leading minus sign is rejected, so "-3.5" shows a tip while "12.0" goes
                // on to the network check and then getIdentint. An empty cancarry skips everything
                // silently.
                if (!StringUtils.isEmpty(cancarry)) {
                    if ("-".equals(cancarry.substring(0,1))) {
                        showTips("提现金额需大于0");
                    }else {
                        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                            getIdentint();
                        }else {
                            showTips("请打开网络");
                        }
                    }
                }
            break;
        case R.id.lt_img_has_explain:
            showActivity(aty, ExplainActivity.class);
            break;
        case R.id.fl3:
            if ("2".equals(amount_status)) {
                showActivity(aty, FreezeActivity.class);
            }
            break;
            case R.id.lt_instructions:
                showActivity(aty, FreezeActivity.class);
            break;
        case R.id.tv_withdrawal_has:
            // Same checks as the top withdraw button. Both buttons end in the same getIdentint
            // call.
            if (!StringUtils.isEmpty(cancarry)) {
                if ("-".equals(cancarry.substring(0,1))) {
                    showTips("提现金额需大于0");
                }else {
                    if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        getIdentint();
                    }else {
                        showTips("请打开网络");
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * Checks the user's identity status before a withdrawal. sig is computed while the map holds
     * only uid and reqtype, and the token is put in after it. The response decides between opening
     * WithdrawalActivity and showing a popup.
     */
    private void getIdentint() {
        String url=AppConfig.POST_IDENTIY;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("reqtype","2");
        String sig = SystemUtils.sign(params);
        params.put("sig",sig);
        String token = PreferenceHelper.readString("user", "token");
        params.put("token",token);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack(){
            
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果111",t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret=jsonObject.getString("errcode");
                    statusStr="";
                    // Worked cases: errcode "0" maps to "10", which opens WithdrawalActivity.
                    // Errcode "10008" with status "1" maps to popup type 2, status "0" to popup
                    // type 3, status "-1" to popup type 1, and status "2" opens
                    // WithdrawalActivity.
                    if ("0".equals(ret)) {
                        statusStr="10";
                    }else if ("10008".equals(ret)) {
                        // For errcode 10008, data is read as a string and parsed a second time. A
                        // missing errcode or data field throws JSONException, which is only
                        // logged, so nothing appears to the user.
                        String data1 = jsonObject.getString("data");
                        JSONObject obj = new JSONObject(data1);
                        if (!StringUtils.isEmpty(obj)) {
                            String status = obj.optString("status");
                            if ("-1".equals(status)) {
                                statusStr="11";
                            }else {
                                statusStr=status;
                            }
                        }else {
                            statusStr="11";
                        }
                    }
                    // statusStr is cleared first, so when errcode is neither "0" nor "10008" the
                    // switch does nothing. The values "10" and
                    // "11" are set only in this method and are kept apart from the server statuses
                    // "0", "1" and "2".
                    switch (statusStr) {
                    case "10":
                        String money2 = cancarry;
                        // The current cancarry is passed as the "money" extra, so a zero or stale
                        // balance is passed on exactly as it is.
                        Intent intent2=new Intent(aty, WithdrawalActivity.class);
                        intent2.putExtra("money", money2);
                        startActivity(intent2);
                        break;
                    case "11":
                        // The popup is anchored to tv_withdrawal even when the tap came from
                        // tv_withdrawal_has. This fragment is passed as the listener that receives
                        // the popup's choice in useOnclickconfirmCard.
                        new ImagPopupwindows(aty, tv_withdrawal,NewElrebexCoins.this).setType(1);
                        break;
                    case "0":
                        new ImagPopupwindows(aty, tv_withdrawal,NewElrebexCoins.this).setType(3);
                        break;
                    case "1":
                        new ImagPopupwindows(aty, tv_withdrawal,NewElrebexCoins.this).setType(2);
                        break;
                    case "2":
                        String money1 = tv_money.getText().toString();
                        Intent intent3=new Intent(aty, WithdrawalActivity.class);
                        intent3.putExtra("money", cancarry);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                    }
                } catch (JSONException e) {
                    LogUtils.e("异常",e.toString());
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果",strMsg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        },TAG);
    }
    /**
     * Loads the balance summary. The signed fields are uid, url and the current time in
     * milliseconds, so the sig differs on every call. On code "2000" it fills the views and chains
     * to getRecords. Any other code, a parse error or a failed request leaves both withdraw
     * buttons hidden.
     */
    private void getDiamactul() {
        String url=AppConfig.POST_DIAMACTUL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("url", url);
        params.put("time",System.currentTimeMillis()+"");
        String sig = SystemUtils.sign(params);
        params.put("sig",sig);
        String url1=AppConfig.POST_DIAMACTUL;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack(){
            
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("获取结果",t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret=jsonObject.getString("code");
                    if ("2000".equals(ret)) {
                        String data = jsonObject.getString("data");
                        JSONObject obj = new JSONObject(data);
                        // getString throws when one of these four keys is missing, which lands in
                        // the catch. The optString fields become "" instead, so a missing
                        // is_status takes the non-frozen branch.
                        total_num = obj.getString("total_num");
                        String total_actual_num = obj.getString("total_actual_num");
                        String one_num = obj.getString("one_num");
                        String two_num = obj.getString("two_num");
                        String with_total = obj.optString("with_total");
                        amount_status = obj.optString("is_status");
                        String frozen_sum = obj.optString("frozen_sum");
                        String total_vita = obj.optString("total_vita");
                        // cancarry takes total_actual_num. It is the amount shown in the top and
                        // bottom bars and the "money" extra for statuses "2" and "10", while
                        // tv_money shows total_vita.
                        cancarry = total_actual_num;
                        tv_money_top.setText(""+cancarry);
                        tv_money_button.setText(""+cancarry);
                        tv_slide_content.setText(""+total_vita);
                        
                        tv_money.setText(""+total_vita);
                        tv_number.setText(total_num);
                        tv_one.setText(one_num);
                        tv_two.setText(two_num);
                        // Both places that show total_vita draw it struck through.
                        tv_slide_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_cancarry.setText("冻结元气豆:"+frozen_sum);
                        tv_cancarry1.setText("冻结元气豆:"+frozen_sum);
                        // Called on every successful summary. After a TOTAL_UPDATA event, records
                        // has been cleared and page reset to 1 first, so the list is rebuilt from
                        // the first page.
                        getRecords();
                        // Status "2" shows the frozen top bar lt_top1 instead of lt_top and keeps
                        // the withdraw button hidden. stopSlide repeats this choice each time the
                        // scroll state changes.
                        if ("2".equals(amount_status)) {
                            tv_withdrawal.setVisibility(View.GONE);
                            lt_top1.setVisibility(View.VISIBLE);
                            lt_top.setVisibility(View.GONE);
                        }else {
                            tv_withdrawal.setVisibility(View.VISIBLE);
                            lt_top.setVisibility(View.VISIBLE);
                            lt_top1.setVisibility(View.GONE);
                        }
                    }else {
                        tv_withdrawal.setVisibility(View.GONE);
                        tv_withdrawal_has.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    tv_withdrawal.setVisibility(View.GONE);
                    tv_withdrawal_has.setVisibility(View.GONE);
                }
                
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果",strMsg);
                tv_withdrawal.setVisibility(View.GONE);
                tv_withdrawal_has.setVisibility(View.GONE);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        },TAG);
    }
    /**
     * Requests one page of 20 records. The signed fields are uid, page, size and url. On success
     * the result is merged into records and the adapter is created or updated.
     */
    private void getRecords() {
        String url=AppConfig.POST_RECORDS;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", page+"");
        params.put("size","20");
        params.put("url",url);
        String sig = SystemUtils.sign(params);
        params.put("sig",sig);
        String url1=AppConfig.POST_RECORDS;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack(){
            
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果",t);
                // records is rebuilt from the response together with the rows already held. list
                // is parsed from the same response without them, and when it comes back empty,
                // paging stops while the earlier rows stay shown.
                records = ParserUtils.getNearManx(t, records);
                List<RecordsBean> list = ParserUtils.getNearManx(t, null) ;
                if (!StringUtils.isEmpty(records)) {
                    if (StringUtils.isEmpty(healthCoins)) {
                        healthCoins = new HealthCoinsAdapter(aty, records);
                        listview.setAdapter(healthCoins);
                        // The height is computed here, when the adapter is first created, and
                        // again when later pages arrive through setData.
                        setListViewHeightBasedOnChildren(listview);
                    }else {
                        healthCoins.setData(records);
                        setListViewHeightBasedOnChildren(listview);
                    }                    
                    // Worked cases: a first page of 5 rows shows tv10 and sets isLoad to false. A
                    // first page of 20 rows keeps isLoad true. A later empty response turns it
                    // false and shows tv10.
                    isLoad = true;
                    tv10.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(records)&&records.size()<7) {
                        tv10.setVisibility(View.VISIBLE);
                        isLoad=false;
                    }
                    if (StringUtils.isEmpty(list)) {
                        isLoad=false;
                        tv10.setVisibility(View.VISIBLE);
                    }
                    lt4.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }else {
                    // With no rows at all, the list is hidden and lt4 is shown in its place.
                    isLoad=false;
                    lt4.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果",strMsg);
                showTips("网络连接失败");
                // Undoes the page increment made by SlidingBottom, so the next bottom scroll
                // requests the same page.
                page--;
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        },TAG);
    }
    /**
     * true shows the fl3 header with tv1 and tv2 and the bottom bar, hides fl4, and picks
     * lt_button1 or lt_button by status. false restores fl4, img_bj32 and the top bar instead. In
     * both cases status "2" hides the withdraw button shown in that state.
     */
    @Override
    public void stopSlide(boolean isStop) {
        if (isStop) {
            img_bj32.setVisibility(View.GONE);
            fl4.setVisibility(View.INVISIBLE);
            fl3.setVisibility(View.VISIBLE);
            img_bj.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            if (implement==0) {
            }
            implement++;
            if ("2".equals(amount_status)) {
                lt_button1.setVisibility(View.VISIBLE);
                lt_button.setVisibility(View.GONE);
                tv_withdrawal_has.setVisibility(View.GONE);
            }else {
                lt_button1.setVisibility(View.GONE);
                lt_button.setVisibility(View.VISIBLE);
                tv_withdrawal_has.setVisibility(View.VISIBLE);
            }
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            fl3.setVisibility(View.GONE);
            img_bj.setVisibility(View.GONE);
            fl4.setVisibility(View.VISIBLE);
            img_bj32.setVisibility(View.VISIBLE);
            fl1.setVisibility(View.VISIBLE);
            if (implement != 0) {
                implement = 0 ; 
            }
            if ("2".equals(amount_status)) {
                lt_top1.setVisibility(View.VISIBLE);
                lt_top.setVisibility(View.GONE);
                tv_withdrawal.setVisibility(View.GONE);
            }else {
                lt_top1.setVisibility(View.GONE);
                lt_top.setVisibility(View.VISIBLE);
                tv_withdrawal.setVisibility(View.VISIBLE);
            }
        }
        LogUtils.e("滑动结果",isStop+"     "+implement);
    }
    @Override
    public void SlidingBottom(boolean iSButton) {
        // Loads more only while isLoad is true, the flag says the bottom was reached, and a
        // network is available. Without a network, page is left unchanged.
        if (isLoad) {
            if (iSButton) {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
                    page++;
                    getRecords();
                }else {
                    showTips("请打开网络");
                }
            }
        }
    }
    @Override
    public void startAnimationAlpha(int x) {//设置透明度变化梯度
        // x is used as the drawable alpha, from 0 to 255. At 0 the floating bar is hidden, at 255
        // the title and explain button appear, and a value such as 128 shows the bar half
        // transparent without them.
        if (x == 0) {
            top_linearlayout.setVisibility(View.GONE);
        }else {
            top_linearlayout.setVisibility(View.VISIBLE);
        }
        if (x == 255) {
            lt_img_has_explain.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
        }else {
            lt_img_has_explain.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background resource.
        top_linearlayout.getBackground().mutate().setAlpha(x);
    }
    /** 设置ListView的高度（解决与ScrollView的嵌套） */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged. getRecords always sets the adapter
        // before calling this.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built with a null convertView and measured with measure(0, 0), which equals
        // an UNSPECIFIED spec for both sides, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度，params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+1000;
        listView.setLayoutParams(params);
    }
    /**
     * Delivered on the main thread by EventBus. TOTAL_UPDATA clears the records and resets page to
     * 1 before fetching the summary again, which then reloads the list. CHECK_IDENTITY repeats the
     * withdrawal identity check. Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void ploginOut(EventBusBean msg) {
        if (!StringUtils.isEmpty(msg)) {
            if ("cherish.fitcome.net.TOTAL_UPDATA".equals(msg.getIntent().getAction())) {
                if (!StringUtils.isEmpty(records)) {
                    records.clear();
                }
                page=1;
                getDiamactul();
            }else if ("cherish.fitcome.net.CHECK_IDENTITY".equals(msg.getIntent().getAction())) {
                getIdentint();
            }
        }
    }
    /**
     * Receives the choice from an ImagPopupwindows created in getIdentint. Code 1 opens
     * IdCardActivity, code 2 opens UpdateIdCardActivity, and any other code does nothing.
     */
    @Override
    public void useOnclickconfirmCard(int code) {
        switch (code) {
        case 1:
            showActivity(aty, IdCardActivity.class);
            break;
        case 2:
            showActivity(aty, UpdateIdCardActivity.class);
            break;

        default:
            break;
        }
    }
    
    
}
