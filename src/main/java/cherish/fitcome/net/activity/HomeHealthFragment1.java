/*
 * Builds the health home tab: an auto-scrolling ad banner with up to five page dots, a list of
 * articles from the local database, and tiles that open evaluation, measurement, guidance, care,
 * service, doctor chat and reading screens. initData wires it together: it registers a broadcast
 * receiver, loads stored articles, reads strategy data from GuidanceBusiness, fetches ad image
 * URLs into a list shared with the pager adapter, and creates the CountDownTime that flips banner
 * pages. The timer is restarted in onStart and cancelled in onStop, and the receiver is
 * unregistered in onDestroyView. Strategy and article data are reloaded when broadcasts or
 * EventBus events arrive.
 */
package cherish.fitcome.net.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdPageAdapter;
import cherish.elrebex.net.adapter.MessagesAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.ChatWindowXxiActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.view.NestListView;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHealthFragment1 extends BaseFragment implements ViewTreeObserver.OnWindowFocusChangeListener {
    @BindView(id = R.id.lt_Index, click = true)
    LinearLayout lt_Index;
    @BindView(id = R.id.lt_measure, click = true)
    LinearLayout lt_measure;
    @BindView(id = R.id.lt_guide, click = true)
    LinearLayout lt_guide;
    @BindView(id = R.id.lt_nurse, click = true)
    LinearLayout lt_nurse;
    @BindView(id = R.id.lt_serve, click = true)
    LinearLayout lt_serve;
    @BindView(id = R.id.lt_inquiry, click = true)
    LinearLayout lt_inquiry;
    @BindView(id = R.id.lt_reading, click = true)
    LinearLayout lt_reading;
    /**
     * Five page indicators in all; updateAD shows one per ad URL up to five, so ads past the fifth
     * get no dot.
     */
    @BindView(id = R.id.img_dot_1)
    ImageView img_dot_1;
    @BindView(id = R.id.img_dot_2)
    ImageView img_dot_2;
    @BindView(id = R.id.img_dot_3)
    ImageView img_dot_3;
    @BindView(id = R.id.img_dot_4)
    ImageView img_dot_4;
    @BindView(id = R.id.img_dot_5)
    ImageView img_dot_5;
    @BindView(id = R.id.sv)
    ScrollView sv;
    @BindView(id = R.id.viewpager)
    ViewPager viewpager;
    @BindView(id = R.id.lyt_top)
    RelativeLayout lyt_top;
    @BindView(id = R.id.lst_message)
    NestListView lst_message;
    /**
     * Root view kept across inflaterView calls so the fragment reuses the same hierarchy instead
     * of inflating again.
     */
    public View view;
    private String uid;
    MessagesAdapter messagesadapter;
    /**
     * Created at the end of initData; onStart and onStop check it for emptiness so lifecycle calls
     * before then do nothing.
     */
    public CountDownTime downtime;
    /**
     * Filled in place by ParserUtils.getAD and handed to pageadapter, which is refreshed with it
     * after a successful ad response.
     */
    ArrayList<String> adurls;
    AdPageAdapter pageadapter;
    /**
     * Set only from a non-empty database query in accessInformation; item clicks index into it by
     * list position, so it has to match what messagesadapter shows.
     */
    ArrayList<ArticlesListBean> articlesListBeen;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Reuse the already inflated view, detaching it from its old parent first
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index_health1, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancelling before starting restarts the banner timer on a fresh schedule each time the
        // fragment becomes visible.
        if (!StringUtils.isEmpty(downtime)) {
            downtime.cancel();
            downtime.start();
        }

    }

    /**
     * Of the three registered actions only STRATEGY_UPDATE is acted on: it reloads the strategy
     * list and posts a device-update event with type "1"; the other actions fall through without
     * effect.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cherish.fitcome.net.STRATEGY_UPDATE")) {
                strategyBean = GuidanceBusiness.getStrategyBean();
                Intent sport = new Intent("cherish.fitcome.net.ACTION_UPDATE_DEVICE");
                sport.putExtra("type", "1");
                EventBus.getDefault().post(new EventBusBean(sport));
            }
        }
    };

    /**
     * Registers against the host activity, so it is balanced by the unregister in onDestroyView.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("cherish.fitcome.net.STRATEGY_UPDATE");
        myIntentFilter.addAction("cherish.fitcome.net.DYNAMIC_CONTENT");
        myIntentFilter.addAction("cherish.fitcome.net.FOODS");
        aty.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!StringUtils.isEmpty(downtime)) {
            downtime.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after unregistering makes a repeated onDestroyView skip the
        // unregister call.
        if (!StringUtils.isEmpty(mBroadcastReceiver)) {
            aty.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

    }

    /**
     * Strategy data from GuidanceBusiness; the first element's random meals decide whether the
     * index, measure and guide tiles may open.
     */
    private ArrayList<StrategyBean> strategyBean;

    @Override
    protected void initData() {
        super.initData();
        // Order matters here: pageadapter is bound to the still-empty adurls before updateAD runs,
        // so the response callback has an adapter to refresh.
        registerBoradcastReceiver();
        accessInformation();
        strategyBean = GuidanceBusiness.getStrategyBean();
        adurls = new ArrayList<String>();
        pageadapter = new AdPageAdapter(aty, adurls);
        viewpager.setAdapter(pageadapter);
        // Uid from preferences, later appended to the forum reply address opened from an article
        // click.
        uid = PreferenceHelper.readString("user", "uid");
        updateAD();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Skipped while the activity is finishing, so no drawables are loaded for a
                // closing screen. The dot at the selected position gets R.drawable.dot and the
                // other four get R.drawable.dot_selected; for position 2, img_dot_3 gets dot and
                // dots 1, 2, 4 and 5 get dot_selected.
                if (!aty.isFinishing()) {
                    if (position == 0) {
                        img_dot_1.setBackground(getResources().getDrawable(R.drawable.dot));
                    } else {
                        img_dot_1.setBackground(getResources().getDrawable(R.drawable.dot_selected));

                    }
                    if (position == 1) {
                        img_dot_2.setBackground(getResources().getDrawable(R.drawable.dot));
                    } else {
                        img_dot_2.setBackground(getResources().getDrawable(R.drawable.dot_selected));
                    }
                    if (position == 2) {
                        img_dot_3.setBackground(getResources().getDrawable(R.drawable.dot));
                    } else {
                        img_dot_3.setBackground(getResources().getDrawable(R.drawable.dot_selected));
                    }
                    if (position == 3) {
                        img_dot_4.setBackground(getResources().getDrawable(R.drawable.dot));
                    } else {
                        img_dot_4.setBackground(getResources().getDrawable(R.drawable.dot_selected));
                    }
                    if (position == 4) {
                        img_dot_5.setBackground(getResources().getDrawable(R.drawable.dot));
                    } else {
                        img_dot_5.setBackground(getResources().getDrawable(R.drawable.dot_selected));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        lst_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the reply page of the tapped article in CommunityActivity with type "2",
                // the address built from the article id and the stored uid.
                ArticlesListBean listBean = articlesListBeen.get(position);
                String articlesid = listBean.getArticlesid();
                LogUtils.e("articlesid", "DD" + articlesid);
                String webUrl = "http://192.168.0.200:82/forum/reply?topic_id=" + articlesid + "&uid=" + uid;
                Intent intent = new Intent(aty, CommunityActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("weburl", webUrl);
                startActivity(intent);
            }
        });

        // Ticks every 3000 ms for Integer.MAX_VALUE ms, about 24.8 days, so the banner keeps
        // turning for any normal session; starting it is left to onStart.
        downtime = new CountDownTime(Integer.MAX_VALUE, 3000);


    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Gives the banner an 800:286 aspect ratio from the screen width using integer math; a
        // 1080 px wide screen yields 1080 * 286 / 800 = 386 px.
        ViewGroup.LayoutParams lp = lyt_top.getLayoutParams();
        int wight = ScreenUtils.getScreenWidth(aty);
        int hight = wight * 286 / 800;
        lp.height = hight;
        lyt_top.setLayoutParams(lp);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            // The index, measure and guide tiles open their screens only when strategy data is
            // loaded and its first entry has random meals; otherwise they show a wait tip and post
            // a CL_UPDATE event to request the data.
            case R.id.lt_Index:
                if (!StringUtils.isEmpty(strategyBean)) {
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (StringUtils.isEmpty(eatArray)) {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));

                    } else {
                        showActivity(aty, HealthEvaluationActivity.class);
                    }

                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));

                }

                break;
            case R.id.lt_measure:
                if (!StringUtils.isEmpty(strategyBean)) {
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (StringUtils.isEmpty(eatArray)) {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));

                    } else {
                        showActivity(aty, IntoMeasureActivity.class);
                    }
                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                }
                break;
            case R.id.lt_guide:
                if (!StringUtils.isEmpty(strategyBean)) {
                    LogUtils.e("指导111", strategyBean.toString());
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (StringUtils.isEmpty(eatArray)) {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));

                    } else {
                        showActivity(aty, GuideActivity.class);
                    }

                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                }
                break;
            case R.id.lt_nurse:
                showActivity(aty, CareSActivity.class);
                break;
            case R.id.lt_serve:
                showActivity(aty, CenterServiceActivity.class);
                break;
            case R.id.lt_inquiry:
                // Opens a chat window with the doctor account whose id is AppConfig.DoctorID.
                Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                chatW.putExtra("fid", AppConfig.DoctorID);
                startActivity(chatW);
                break;
            case R.id.lt_reading:
                // Type "1" opens the community screen without a URL, unlike the article click,
                // which passes type "2" with a reply URL.
                Intent intent = new Intent(aty, CommunityActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }


    /**
     * Timer whose ticks advance the banner; its onFinish does nothing, so ticking simply stops
     * when the long duration runs out.
     */
    public class CountDownTime extends CountDownTimer {


        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }


        // Advances the ad banner by one page, wrapping around at the end
        @Override
        public void onTick(long millisUntilFinished) {

            // Moves to the next page and wraps at the end: with 3 pages, item 0 goes to 1, 1 to 2,
            // and 2 back to 0.
            if (!aty.isFinishing()) {
                int currenitem = viewpager.getCurrentItem();
                int Coun = pageadapter.getCount();
                if (currenitem == Coun - 1) {
                    viewpager.setCurrentItem(0);
                } else {
                    viewpager.setCurrentItem(currenitem + 1);
                }
            }

        }

        @Override
        public void onFinish() {

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    /**
     * Fetches ad image URLs only when the device reports a network connection; without one nothing
     * is requested and the banner stays as it was.
     */
    public void updateAD() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            final String url = "http://data.healthapp.example/web/advertise";
            LogUtils.e("广告图获取数据：", url);
            YHOkHttp.get("", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("广告", "" + t);
                    String result = ParserUtils.getAD(t, adurls);
                    // ParserUtils.getAD fills adurls from the response and returns "0" on success;
                    // any other code leaves the dots and pager untouched, as does a network
                    // failure.
                    if ("0".equals(result)) {
                        // Shows one dot per ad up to five: with 3 ads, dots 1 to 3 become visible
                        // and dots 4 and 5 are hidden.
                        int size = adurls.size();
                        if (size > 0)
                            img_dot_1.setVisibility(View.VISIBLE);
                        else
                            img_dot_1.setVisibility(View.GONE);
                        if (size > 1)
                            img_dot_2.setVisibility(View.VISIBLE);
                        else
                            img_dot_2.setVisibility(View.GONE);
                        if (size > 2)
                            img_dot_3.setVisibility(View.VISIBLE);
                        else
                            img_dot_3.setVisibility(View.GONE);
                        if (size > 3)
                            img_dot_4.setVisibility(View.VISIBLE);
                        else
                            img_dot_4.setVisibility(View.GONE);
                        if (size > 4)
                            img_dot_5.setVisibility(View.VISIBLE);
                        else
                            img_dot_5.setVisibility(View.GONE);
                        pageadapter.refreshData(adurls);
                        LogUtils.e("广告", "" + t);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);
        }
    }

    /**
     * Called from initData and again when an INFORMATION event arrives, so the article list
     * follows the local database.
     */
    private void accessInformation() {
        QueryBuilder<ArticlesListBean> qb = new QueryBuilder<ArticlesListBean>(ArticlesListBean.class);
        // Reads every cached article and replaces the list reference when the result is non-empty.
        // The adapter is created once and refreshed afterwards. An empty result leaves the list as it was shown.
        ArrayList<ArticlesListBean> queried = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(queried)) {
            articlesListBeen = queried;
            if (StringUtils.isEmpty(messagesadapter)) {
                messagesadapter = new MessagesAdapter(lst_message, articlesListBeen, R.layout.item_message, aty);
                lst_message.setAdapter(messagesadapter);
            } else {
                messagesadapter.refresh(articlesListBeen);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverService(EventBusBean intent) {
        // Handles EventBus events on the main thread; a null bean or one without an intent is
        // ignored.
        if (!StringUtils.isEmpty(intent) && !StringUtils.isEmpty(intent.getIntent())) {

            String action = intent.getIntent().getAction();

            if ("cherish.fitcome.net.INFORMATION".equals(action)) {
                accessInformation();
            } else if ("cherish.fitcome.net.OK_UPDATE".equals(action)) {

                // OK_UPDATE only reloads the strategy list; the tiles read it on their next click.
                strategyBean = GuidanceBusiness.getStrategyBean();

            }
        }
    }
}
