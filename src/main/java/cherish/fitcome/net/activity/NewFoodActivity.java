/*
 * Loads the stored diet plan from the local database, turns each meal item's time and action type
 * into lookup arrays, and scrolls the list to the relevant row. The first load runs
 * getDataFoonds(0) in the base class's worker step and then updataUi(0), which selects the first
 * item whose time has not yet passed. A broadcast carrying a position reruns both with type 1,
 * which instead selects the row whose action type equals that position. The receiver is registered
 * in initData and unregistered in onDestroyView.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseFragment;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class NewFoodActivity extends BaseFragment {

    @BindView(id = R.id.listView3)
    ListView helpMessage;
    private ArrayList<IndexMeals> eatArray;//吃举例所有的数据
    private ArrayList<IndexMeals> drinkArray;
    private ArrayList<IndexMeals> fidArrayy;//便便
    private ArrayList<StrategyBean> strategyBean;//得到数据对象
    private int position;
    private String[] closeTime;
    /**
     * Cached root view, kept when the view is recreated so the layout is inflated only once.
     */
    private View view;
    @BindView(id = R.id.tv_content)
    TextView tv_content;

    private boolean isFristInit=true;//是否第一次初始化数据

    @SuppressLint("InflateParams")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 避免重复加载布局文件
        if(view==null) {
            view = inflater.inflate(R.layout.activity_new_diet, null);
        }else{
            // A reused view may still be attached to its former container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The reward text is set but kept hidden.
        tv_content.setVisibility(View.GONE);
        tv_content.setText(Html.fromHtml("<span> 每设置一项饮食内容奖励<font color=\"#fd9f00\">5积分</font></span>"));
    }

    /**
     * Action types of the eat items that have a non-empty type, in list order; updataUi(1)
     * searches this list for the broadcast position.
     */
    private List<TypeBean> typeList;
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("cherish.fitcome.net.foonds_refresh");
//        注册广播
        aty.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cherish.fitcome.net.foonds_refresh")) {
                // The broadcast must carry extras with an int position. It is stored before
                // reloading so updataUi(1) has a target row to find.
                position = intent.getExtras().getInt("position");
                getDataFoonds(1);
                updataUi(1);
            }
        }
    };
    @Override
    protected void initData() {
        registerBoradcastReceiver();
    }
    @Override
   protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void initDataFromThread() {
        //多线程操作
        super.initDataFromThread();
        getDataFoonds(0);
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
        updataUi(0);
    }

    @SuppressLint("SimpleDateFormat")
    private void getDataFoonds(int type){
        QueryBuilder<StrategyBean> qb = new QueryBuilder<>(StrategyBean.class);
        // Only the first StrategyBean in the table is used. If none exist, a tip is shown and the
        // arrays keep their earlier values.
        strategyBean = Constants.Config.db.query(qb);
        LogUtils.e(TAG,""+strategyBean);
        if(!StringUtils.isEmpty(strategyBean)){
            eatArray=strategyBean.get(0).getRandomeat();//查询到吃的数据
            if(!StringUtils.isEmpty(eatArray)){//判断要是吃的数据不为空的话
                drinkArray =strategyBean.get(0).getDrink();
                fidArrayy=strategyBean.get(0).getFit();
                typeList = new ArrayList<>();//记录所有条目的类型
                // closeTime has one slot per eat item, so closeTime[i] lines up with row i.
                closeTime = new String[eatArray.size()];
                for (int i = 0; i <eatArray.size() ; i++) {//把健康管家的吃的装进来
                    IndexMeals singleIndex = eatArray.get(i);
                    String x = singleIndex.getAction_type();
                    // Items of action type "7" get no computed time, so their closeTime slot stays
                    // null and updataUi skips it.
                    if(!"7".equals(x)){
                        String time=GuidanceBusiness.showTime(singleIndex,"");//健康管家吃的时间
                        singleIndex.setLast_time(time);
                        closeTime[i]=time;
                    }
                    if(!StringUtils.isEmpty(x)){//放到类型序列
                        TypeBean bean = new TypeBean();
                        // parseInt throws NumberFormatException if action_type is not an integer.
                        bean.type=Integer.parseInt(x);
                        typeList.add(bean);
                    }
                }//记录好吃的顺序和喝的顺序
            }
        }else{
            // The tip is posted to the UI thread because this method can run from the worker step
            // in initDataFromThread.
            aty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTips("获取数据失败,请稍后再试");
                }
            });
        }

    }

    @SuppressLint("SimpleDateFormat")
    private void updataUi(int type){
        if(!StringUtils.isEmpty(eatArray)&&!StringUtils.isEmpty(drinkArray)) {
            if(!StringUtils.isEmpty(fidArrayy)){//用来进行便便进行跳位
                // When a fit list exists, every drink item is appended to it on each call.
                for (int i = 0; i < drinkArray.size(); i++) {
                    fidArrayy.add(drinkArray.get(i));
                }
            }
            if(type!=0){
                // Selects the first row whose type matches position and stops there; if none
                // match, the selection is left unchanged.
                for (int i = 0; i < typeList.size(); i++) {
                    TypeBean singleIndex = typeList.get(i);
                    int y = singleIndex.type;
                    if (y == position){//把选择设置到指定位置去
                        helpMessage.setSelection(i);
                        return;
                    }
                }
                return;
            }
           // 时间格式化格式
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            // 获取当前系统时间
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            // Picks the first timed item that is not before the current time, so an equal time
            // counts as upcoming. For example, with times 07:30, null and 12:00 at 09:15, row 0 is
            // past, row 1 is skipped and row 2 is selected. If every time is past, the selection
            // is left unchanged.
            for (int i = 0; i < closeTime.length; i++) {
                String time = closeTime[i];
                if(!StringUtils.isEmpty(time)){
                    Date date_01;
                    try {
                        date_01 = formatter.parse(time);
                        Date date_02 = formatter.parse(str);
                        boolean times = date_01.before(date_02);
                        if(!times){
                            helpMessage.setSelection(i);
                            return;
                        }

                    } catch (ParseException e) {
                        // An unparsable time is logged and the loop moves on to the next item.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Holds one parsed action type for the position search in updataUi.
     */
    public class TypeBean{
        public int type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver added in initData so it does not stay attached to the host
        // activity after the view is gone.
        if(!StringUtils.isEmpty(mBroadcastReceiver)){
            aty.unregisterReceiver(mBroadcastReceiver);
        }

    }
}
