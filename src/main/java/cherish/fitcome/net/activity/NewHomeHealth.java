/*
 * Home health fragment. In initData it requests a forum article list and an advert list over HTTP.
 * A user with a stored uid also gets the cached strategy, the articles already in the local
 * database, and a broadcast receiver. The network callback and the local query both write the
 * shared articlesListBeen field, then either create the MessagesAdapter once or refresh it, so a
 * row click reads whichever list arrived last. widgetClick handles the tile taps: it finishes the
 * host activity when IsSign() returns true, and otherwise opens a screen, some of them only once
 * strategyBean holds meal data.
 */
package cherish.fitcome.net.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.MessagesAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.ChatWindowXxiActivity;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.BannerView;
import cherish.fitcome.net.view.NestListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeHealth extends BaseFragment implements ViewTreeObserver.OnWindowFocusChangeListener{

    /**
     * Kept across calls so inflaterView inflates the layout only once and reuses it when the
     * fragment's view is created again.
     */
    public View view;

    /**
     * Fields bound with click = true deliver their taps to widgetClick; the others are only bound
     * to their layout ids.
     */
    @BindView(id = R.id.rl_measure, click = true)
    RelativeLayout rl_measure;
    @BindView(id = R.id.rl_Index, click = true)
    RelativeLayout rl_Index;
    @BindView(id = R.id.banner)
    BannerView bannerView;
    @BindView(id = R.id.lt_guide, click = true)
    LinearLayout lt_guide;
    @BindView(id = R.id.lt_clockin, click = true)
    LinearLayout lt_clockin;
    @BindView(id = R.id.lt_mall, click = true)
    LinearLayout lt_mall;
    @BindView(id = R.id.lt_reading, click = true)
    LinearLayout lt_reading;
    @BindView(id = R.id.lt_inquiry, click = true)
    LinearLayout lt_inquiry;
    @BindView(id = R.id.lt_nurse, click = true)
    LinearLayout lt_nurse;
    @BindView(id = R.id.lst_message)
    NestListView lst_message;
    @BindView(id = R.id.iv_healthy_messenger, click = true)
    ImageView iv_healthy_messenger;

    /**
     * Image paths that ParserUtils.getAD fills from the advert response; setBanner builds its
     * pages from them and also hands the list to the banner.
     */
    ArrayList<String> adurls;
    MessagesAdapter messagesadapter;
    /**
     * Read from preferences in initData. An empty value skips the strategy, the local messages and
     * the receiver registration. The value is also appended to article links.
     */
    String uid;
    private List<View> viewList;
    /**
     * Only the random-meal list of the first element is checked before the guide, measure and
     * evaluation screens may open.
     */
    private ArrayList<StrategyBean> strategyBean;
    /**
     * Backs the message list. Either the database query or the network parse replaces it as a
     * whole, and row clicks index into it by position.
     */
    ArrayList<ArticlesListBean> articlesListBeen;
    /**
     * Keeps the receiver from being registered twice, and keeps onDestroy from unregistering a
     * receiver that was never registered, which would throw IllegalArgumentException.
     */
    private boolean receiverRegistered;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (view == null) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the container.
            view = inflater.inflate(R.layout.view_newhealth, null);
        } else {
            // 复用已有视图前先从旧父容器移除
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view still attached to its previous parent cannot be returned for a new container;
            // adding it there would throw IllegalStateException.
            if (parent != null)
                parent.removeView(view);
        }

        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        //请求文章列表
        getLisArticles(6);
        // Users without a uid get only the network article list and the adverts; the local cache
        // and the strategy updates are skipped.
        if (!StringUtils.isEmpty(uid)) {
            //获取策略
            strategyBean = GuidanceBusiness.getStrategyBean();
            //获取本地消息
            accessInformation();
            //监听更新
            registerBoradcastReceiver();
        }
        // Created before updateAD so the success callback's parser has a list to fill.
        adurls = new ArrayList<>();
        //广告图
        updateAD();
        lst_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {//健康小助手文章详情页

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the list the adapter last received, because both loaders
                // pass articlesListBeen to the adapter.
                ArticlesListBean listBean = articlesListBeen.get(position);
                String articlesid = listBean.getArticlesid();
                // The article id and the user's uid both go into the query string of the reply
                // page.
                String webUrl = "http://forum.healthapp.example/forum/reply?topic_id=" + articlesid + "&uid=" + uid;
                Intent intent = new Intent(aty, CommunityActivity.class);
                // This sends type "2" with a weburl, whereas the reading tile sends type "1" and
                // no URL.
                intent.putExtra("type", "2");
                intent.putExtra("weburl", webUrl);
                startActivity(intent);

            }
        });
    }

    /**
     * 注册广播监听策略更新
     **/
    private void registerBoradcastReceiver() {
        // Repeated calls return here, so the receiver is registered at most once.
        if (receiverRegistered)
            return;
        IntentFilter myIntentFilter = new IntentFilter();
        // Three actions are subscribed, but onReceive acts only on the strategy update.
        myIntentFilter.addAction("cherish.fitcome.net.STRATEGY_UPDATE");
        myIntentFilter.addAction("cherish.fitcome.net.DYNAMIC_CONTENT");
        myIntentFilter.addAction("cherish.fitcome.net.FOODS");
        // 注册广播
        aty.registerReceiver(mBroadcastReceiver, myIntentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Every case except reading first calls IsSign(). A true result finishes the host activity
        // and returns without opening anything.
        switch (v.getId()) {
            case R.id.lt_guide://指导页面
                boolean is2 = IsSign();
                if (is2) {
                    aty.finish();
                    return;
                }
                // Opens only when strategyBean is non-empty and its first entry has random meals.
                // Otherwise a loading tip is shown and a CL_UPDATE intent is posted on EventBus,
                // so the user can tap again later.
                if (!StringUtils.isEmpty(strategyBean)) {
                    LogUtils.e("指导111", "" + strategyBean.toString());
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (!StringUtils.isEmpty(eatArray)) {
                        showActivity(aty, GuideActivity.class);
                    } else {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                    }
                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                }
                break;
            case R.id.lt_nurse://护理页面
                boolean is1 = IsSign();
                if (is1) {
                    aty.finish();
                    return;
                }
                showActivity(aty, NewFoundActivity.class);
                break;
            case R.id.lt_inquiry://问诊页面
                boolean is = IsSign();
                if (is) {
                    aty.finish();
                    return;
                }
                Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                // The configured doctor id is passed as the fid extra of the chat window.
                chatW.putExtra("fid", AppConfig.DoctorID);
                startActivity(chatW);
                break;
            case R.id.lt_reading://阅读页面
                // Reading needs no sign check and opens the community screen with type "1".
                Intent intent = new Intent(aty, CommunityActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.lt_mall://商城
                boolean is5 = IsSign();
                if (is5) {
                    aty.finish();
                    return;
                }
                showActivity(aty, MallActivity.class);
                break;
            case R.id.lt_clockin://打卡
                boolean is6 = IsSign();
                if (is6) {
                    aty.finish();
                    return;
                }
                showActivity(aty, TestActivity.class);
                break;
            case R.id.rl_measure://测量
                boolean is3 = IsSign();
                if (is3) {
                    aty.finish();
                    return;
                }
                // Same readiness check as the guide tile, leading to the measurement screen.
                if (!StringUtils.isEmpty(strategyBean)) {
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (!StringUtils.isEmpty(eatArray)) {
                        showActivity(aty, IntoMeasureActivity.class);
                    } else {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                    }
                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                }
                break;
            case R.id.rl_Index://健康评估
                boolean is4 = IsSign();
                if (is4) {
                    aty.finish();
                    return;
                }
                // Same readiness check again, leading to the health evaluation screen.
                if (!StringUtils.isEmpty(strategyBean)) {
                    ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
                    if (!StringUtils.isEmpty(eatArray)) {
                        showActivity(aty, HealthEvaluationActivity.class);
                    } else {
                        showTips("正在加载数据,请稍后再试");
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                    }
                } else {
                    showTips("正在加载数据,请稍后再试");
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                }
                break;
            case R.id.iv_healthy_messenger://小助手
                boolean is7 = IsSign();
                if (is7) {
                    aty.finish();
                    return;
                }
                showActivity(aty, HealthyMessengerActivity.class);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroy() {
        // Clearing the flag after unregistering means a second destroy will not call
        // unregisterReceiver again.
        if (receiverRegistered) {
            aty.unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    private void accessInformation() {
        // Reads every stored ArticlesListBean row, with no filter or ordering in the query.
        QueryBuilder<ArticlesListBean> qb = new QueryBuilder<>(ArticlesListBean.class);
        articlesListBeen = Constants.Config.db.query(qb);

        // An empty result leaves the adapter and what it shows untouched, even though
        // articlesListBeen has already been replaced.
        if (!StringUtils.isEmpty(articlesListBeen)) {
            // The adapter is created on the first data and only refreshed after that, so
            // lst_message keeps one adapter instance.
            if (StringUtils.isEmpty(messagesadapter)) {
                messagesadapter = new MessagesAdapter(lst_message, articlesListBeen, R.layout.item_message, aty);
                lst_message.setAdapter(messagesadapter);
            } else
                messagesadapter.refresh(articlesListBeen);
        }
    }

    /**
     * 获取广告图
     **/
    public void updateAD() {
        // When offline no request is sent, and this call never sets up the banner, since setBanner
        // runs only in onSuccess.
        if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
            return;
        String url = "http://data.healthapp.example/web/advertise";
        LogUtils.e("广告图获取数据：", url);
        YHOkHttp.get("", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("广告", "" + t);
                // getAD adds the parsed paths to adurls; setBanner then builds one page per entry.
                ParserUtils.getAD(t, adurls);
                setBanner();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request only calls super, so the banner stays as it was.
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, TAG);
    }

    private void setBanner() {
        // A new view list on each call, so a later advert response replaces the banner pages
        // instead of adding to them.
        viewList = new ArrayList<>();
        ImageView image;
        if (!StringUtils.isEmpty(adurls)) {
            for (int i = 0; i < adurls.size(); i++) {
                image = new ImageView(aty);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                image.setLayoutParams(layoutParams);
                // Each path goes through NetDisposeUrl.Imgurl before ImageLoader loads it into the
                // view asynchronously.
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(adurls.get(i)), image);
                viewList.add(image);
            }
        } else {
            // With no adverts, two pages of the bundled banner drawable are shown. For example, an
            // empty adurls gives a viewList of size 2, while the adurls passed to the banner stays
            // empty.
            image = new ImageView(aty);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(layoutParams);
            image.setImageResource(R.drawable.banner);
            viewList.add(image);
            ImageView image1 = new ImageView(aty);
            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image1.setLayoutParams(layoutParams1);
            image1.setImageResource(R.drawable.banner);
            viewList.add(image1);
        }
        // Looping is switched on before the pages are handed to the banner together with the URL
        // list.
        bannerView.startLoop(true);
        bannerView.setViewList(viewList, adurls);
    }


    /**
     * 监听更新策略
     **/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a strategy update it reloads the strategy and posts an ACTION_UPDATE_DEVICE
            // intent with type "1" on EventBus. The other subscribed actions fall through with no
            // effect.
            if (intent.getAction().equals("cherish.fitcome.net.STRATEGY_UPDATE")) {//策略
                strategyBean = GuidanceBusiness.getStrategyBean();
                Intent sport = new Intent("cherish.fitcome.net.ACTION_UPDATE_DEVICE");
                sport.putExtra("type", "1");
                EventBus.getDefault().post(new EventBusBean(sport));
            }
        }
    };

    /**
     * Runs on the main thread, so the list adapter and the strategy field can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverService(EventBusBean intent) {
        // Events without a wrapped Intent are ignored.
        if (StringUtils.isEmpty(intent) || StringUtils.isEmpty(intent.getIntent()))
            return;
        String action = intent.getIntent().getAction();
        // INFORMATION reloads the article list from the database and OK_UPDATE reloads the
        // strategy; any other action is ignored.
        if ("cherish.fitcome.net.INFORMATION".equals(action))
            accessInformation();
        else if ("cherish.fitcome.net.OK_UPDATE".equals(action))
            strategyBean = GuidanceBusiness.getStrategyBean();
    }

    /**
     * 获取文章列表
     **/
    public void getLisArticles(int number) {
        // number is sent as the query parameter; initData passes 6.
        String forum_url = "http://forum.healthapp.example/forum/export/gettopics?number=" + number;
        // The URL is built first, but nothing is sent while offline.
        if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
            return;
        YHOkHttp.get("", forum_url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject jsonObj;
                LogUtils.e("获取文章列表：", t);
                try {
                    jsonObj = new JSONObject(t);
                    String resulttype = jsonObj.getString(AppConfig.RESULT);
                    // Only a result code of "0" is parsed; any other code is logged with its
                    // value.
                    if ("0".equals(resulttype)) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        // An empty data array leaves articlesListBeen and the adapter as they
                        // were.
                        if (!StringUtils.isEmpty(jsonArray)) {
                            articlesListBeen = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ArticlesListBean articlesList = new ArticlesListBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A missing key makes getString throw JSONException, which ends
                                // the loop. articlesListBeen then holds only the items parsed so
                                // far, and the adapter is not updated.
                                String id = jsonObject.getString("id");
                                String title = jsonObject.getString("title");
                                String cover = jsonObject.getString("cover");
                                String datetime = jsonObject.getString("datetime");
                                String browser = jsonObject.getString("browser");

                                articlesList.setArticlesid(id);
                                articlesList.setTitle(title);
                                articlesList.setBrowser(browser);
                                articlesList.setDatetime(datetime);
                                articlesList.setCover(cover);
                                articlesListBeen.add(articlesList);
                            }
                            // Same create-once-then-refresh rule as accessInformation, so
                            // whichever source answers last decides what the list shows.
                            if (!StringUtils.isEmpty(articlesListBeen)) {
                                if (StringUtils.isEmpty(messagesadapter)) {
                                    messagesadapter = new MessagesAdapter(lst_message, articlesListBeen, R.layout.item_message, aty);
                                    lst_message.setAdapter(messagesadapter);
                                } else
                                    messagesadapter.refresh(articlesListBeen);
                            }
                        }
                    } else {
                        LogUtils.e("获取首页文章列表", "错误码" + resulttype);
                    }
                } catch (JSONException e1) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Request failures are only logged, and the list keeps its current contents.
                LogUtils.e("获取文章列表接口请求错误:", strMsg + " " + errorNo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, TAG);
    }


}
