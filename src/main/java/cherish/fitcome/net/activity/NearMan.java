/*
 * Shows a paged list of nearby users in three tabs: all, sex=1 and sex=0, each with its own row
 * list and page counter. On start it reads the first stored longitude/latitude row and posts it to
 * the info endpoint. Only when that post succeeds does it load page one of the all tab; with no
 * usable location the location-missing panel shows instead. Tab clicks reset that tab's list and
 * page, drop the adapter and fetch again, while pull-down restarts at page one and pull-up asks
 * for the next page. Each successful response rebinds the shared adapter to the list of the tab
 * named by index.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.NearManAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.NearManBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 附件的人
 *
 */
public class NearMan extends BaseActivity {

    /**
     * Rows of the all tab. Each successful fetch assigns this field the parser's result, so the
     * adapter is always handed the current field value rather than an earlier reference.
     */
    private List<NearManBean> listAll = new ArrayList<>();
    /**
     * Rows of the man tab (requests with sex=1) and, below, of the woman tab (sex=0); index picks
     * which of the three lists the adapter and item clicks use.
     */
    List<NearManBean> listMan = new ArrayList<>();
    List<NearManBean> listWoman = new ArrayList<>();

    /**
     * One adapter shared by all three tabs; a tab click sets it to null so the next successful
     * response builds a new one over that tab's list.
     */
    private NearManAdapter adapter;

    @BindView(click = true, id = R.id.all_layout)
    public FrameLayout all_layout;
    @BindView(id = R.id.all_img)
    private ImageView all_img;
    @BindView(id = R.id.all_txt)
    private TextView all_txt;

    @BindView(click = true, id = R.id.man_layout)
    public FrameLayout man_layout;
    @BindView(id = R.id.man_img)
    private ImageView man_img;
    @BindView(id = R.id.man_txt)
    private TextView man_txt;

    @BindView(click = true, id = R.id.woman_layout)
    public FrameLayout woman_layout;
    @BindView(id = R.id.woman_img)
    private ImageView woman_img;
    @BindView(id = R.id.woman_txt)
    private TextView woman_txt;

    /**
     * Tab that is currently highlighted; widgetClick unhighlights it and then copies index into
     * it.
     */
    private int currentTabIndex;
    /**
     * Current tab: 0 all, 1 man, 2 woman. It selects the list, page counter and fetch method in
     * every switch, and indexes the textviews and imagebuttons arrays.
     */
    private int index;
    private TextView[] textviews;
    private ImageView[] imagebuttons;

    @BindView(click = true, id = R.id.title_back)
    public LinearLayout mTitleBack;

    @BindView(id = R.id.location_name)
    private TextView mTitleCenter;

    /**
     * Last list request URL, rebuilt by each fetch from the token and that tab's page counter.
     */
    private String url;
    /**
     * Endpoint that receives the stored longitude and latitude before the first list load.
     */
    private String urlInfo;
    /**
     * Page counters, one per tab, starting at 1. Pull-up increments them, and pull-down and tab
     * clicks reset them to 1. A failed request with rows still shown decrements them, but never
     * below 1.
     */
    private int page = 1;
    private int pageMan = 1;
    private int pageW = 1;
    private View bottomview;// 底部view
    /**
     * Footer hint, shown only when a page comes back empty to say everything is loaded; each fetch
     * hides it again.
     */
    private TextView txt_hiti;
    private ProgressBar pb_battom;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_nearman);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenter.setVisibility(View.VISIBLE);
        mTitleCenter.setText(R.string.attachment_of);

        // Both arrays follow index order (0 all, 1 man, 2 woman). Only the all tab starts selected
        // and white, matching index and currentTabIndex, which both start at 0.
        imagebuttons = new ImageView[3];
        imagebuttons[0] = all_img;
        imagebuttons[1] = man_img;
        imagebuttons[2] = woman_img;
        imagebuttons[0].setSelected(true);

        textviews = new TextView[3];
        textviews[0] = all_txt;
        textviews[1] = man_txt;
        textviews[2] = woman_txt;

        textviews[0].setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        super.initData();

        // The Intent only carries the action and a time extra; it is posted through EventBus, not
        // sent as a broadcast. onDestroy posts the same action with 120.
        Intent intentp = new Intent();
        intentp.putExtra("time", 0);
        intentp.setAction("cherish.fitcome.net.CHANG_POSITION");
        EventBus.getDefault().post(new EventBusBean(intentp));
        // If the token is empty nothing is fetched and no adapter is bound, though
        // listViewPreference still runs.
        token = PreferenceHelper.readString("user", "token");
        // Must run before the switch below, because it assigns mList from the refresh layout;
        // until then mList is null and the adapter would get no list view.
        listViewPreference();
        if (!StringUtils.isEmpty(token)) {
            url = AppConfig.NEER_MAN + "token=" + token + "&page=" + page;
            urlInfo = AppConfig.UPDATA_INFO + "token=" + token;

            // Clears all three lists so each tab starts from empty whenever initData runs.
            if (!StringUtils.isEmpty(listAll))
                listAll.clear();
            if (!StringUtils.isEmpty(listMan))
                listMan.clear();
            if (!StringUtils.isEmpty(listWoman))
                listWoman.clear();
            // Binds the adapter to the current tab's (still empty) list before any data arrives,
            // so the list view has an adapter while the location post is pending.
            switch (index) {

                case 0:
                    if (StringUtils.isEmpty(adapter)) {
                        adapter = new NearManAdapter(mList, listAll, R.layout.nearman_list, aty);
                        mList.setAdapter(adapter);
                    } else {
                        adapter.refresh(listAll);
                    }

                    break;
                case 1:
                    if (StringUtils.isEmpty(adapter)) {
                        adapter = new NearManAdapter(mList, listMan, R.layout.nearman_list, aty);
                        mList.setAdapter(adapter);
                    } else {
                        adapter.refresh(listMan);
                    }
                    break;
                case 2:
                    if (StringUtils.isEmpty(adapter)) {
                        adapter = new NearManAdapter(mList, listWoman, R.layout.nearman_list, aty);
                        mList.setAdapter(adapter);
                    } else {
                        adapter.refresh(listWoman);
                    }
                    break;
            }
            // Starts the chain: the location post first, then page one of the all tab if the post
            // succeeds.
            getDataFromInternet();

        }
    }

    private ListView mList;
    @BindView(id = R.id.bluetooth_swiperefreshlayout)
    private PullToRefreshList mRefreshLayout;

    @SuppressLint("InflateParams")
    private void listViewPreference() {
        // mList is the ListView inside the pull-to-refresh wrapper; all list settings below act on
        // it.
        mList = mRefreshLayout.getRefreshView();
        mList.setDividerHeight(0);
        mList.setOverscrollFooter(null);
        mList.setOverscrollHeader(null);
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);// 为了去掉顶端阴影
        mList.setVerticalScrollBarEnabled(false);// 去掉上下滑时的蓝条

        // Both pull directions start enabled. Pull-up is turned off only when a page comes back
        // empty, and pull-down or a tab click turns it on again.
        mRefreshLayout.setPullLoadEnabled(true);
        mRefreshLayout.setPullRefreshEnabled(true);
        // Footer holding the end hint and a progress bar, both hidden at first; it is inflated
        // without a parent view.
        bottomview = LayoutInflater.from(aty).inflate(R.layout.bottom_my_friend_circle, null);
        txt_hiti = (TextView) bottomview.findViewById(R.id.txt_hiti);
        txt_hiti.setVisibility(View.GONE);
        pb_battom = (ProgressBar) bottomview.findViewById(R.id.pb_battom);
        pb_battom.setVisibility(View.GONE);
        // This footer makes the list one row longer than the data, which is why item clicks check
        // the position against the list size.
        mRefreshLayout.getRefreshView().addFooterView(bottomview);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("附件的人:", position + "");
                NearManBean nearManBean = null;
                // Without a header, the position maps straight into the current tab's list. The
                // footer sits at position size: with 10 rows, a tap on it gives 10 and returns
                // without opening a chat.
                switch (index) {
                    case 0:
                        if (position < listAll.size())
                            nearManBean = listAll.get(position);
                        else
                            return;
                        break;
                    case 1:
                        if (position < listMan.size())
                            nearManBean = listMan.get(position);
                        else
                            return;
                        break;
                    case 2:
                        if (position < listWoman.size())
                            nearManBean = listWoman.get(position);
                        else
                            return;
                        break;
                }

                // Opens a chat with the tapped user, passing the name, the face, the uid as fid,
                // and type 3 to ChatDetailsActivity.
                if (!StringUtils.isEmpty(nearManBean)) {
                    Intent intent = new Intent(aty, ChatDetailsActivity.class);
                    intent.putExtra("name", nearManBean.getName());
                    intent.putExtra("face", nearManBean.getFace());
                    intent.putExtra("type", 3);
                    intent.putExtra("fid", nearManBean.getUid());
                    startActivity(intent);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the tab: it re-enables pull-up and hides any end hint that an
                // earlier empty page showed.
                mRefreshLayout.setPullLoadEnabled(true);
                txt_hiti.setVisibility(View.GONE);
                // The list is cleared and the page reset before the request, so the response fills
                // an empty list.
                switch (index) {
                    case 0:
                        if (!StringUtils.isEmpty(listAll))
                            listAll.clear();
                        page = 1;
                        getNearDataAll();
                        break;
                    case 1:
                        pageMan = 1;
                        if (!StringUtils.isEmpty(listMan))
                            listMan.clear();
                        getNearDataMan();
                        break;
                    case 2:
                        pageW = 1;
                        if (!StringUtils.isEmpty(listWoman))
                            listWoman.clear();
                        getNearDataWman();
                        break;
                }

                // Rebinds the adapter to the list just cleared, so the view shows that list rather
                // than the old rows.
                switch (index) {
                    case 0:

                        if (StringUtils.isEmpty(adapter)) {
                            adapter = new NearManAdapter(mList, listAll, R.layout.nearman_list, aty);
                            mList.setAdapter(adapter);
                        } else {
                            adapter.refresh(listAll);
                        }

                        break;
                    case 1:
                        if (StringUtils.isEmpty(adapter)) {
                            adapter = new NearManAdapter(mList, listMan, R.layout.nearman_list, aty);
                            mList.setAdapter(adapter);
                        } else {
                            adapter.refresh(listMan);
                        }
                        break;
                    case 2:
                        if (StringUtils.isEmpty(adapter)) {
                            adapter = new NearManAdapter(mList, listWoman, R.layout.nearman_list, aty);
                            mList.setAdapter(adapter);
                        } else {
                            adapter.refresh(listWoman);
                        }
                        break;
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up bumps only the current tab's counter before fetching. A failure steps it
                // back so the same page is requested again: page 2 fails, the counter returns to
                // 1, and the next pull-up requests 2 again.
                switch (index) {
                    case 0:
                        page++;
                        getNearDataAll();
                        break;
                    case 1:
                        pageMan++;
                        getNearDataMan();
                        break;
                    case 2:
                        pageW++;
                        getNearDataWman();
                        break;
                }

            }
        });
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromInternet() {
        // The dialog opened here is closed by isHaveDataBg on the failure paths, or through the
        // list fetch that follows success.
        showDialogByMessage("加载中");
        // Only the first stored LonLatItem row is used. With no rows, both coordinates stay empty
        // and the location-missing panel is shown.
        QueryBuilder<LonLatItem> qb = new QueryBuilder<>(LonLatItem.class);
        ArrayList<LonLatItem> users = Constants.Config.db.query(qb);
        String startLon = "";
        String startLat = "";
        if (!StringUtils.isEmpty(users)) {
            startLon = users.get(0).getLon();
            startLat = users.get(0).getLat();
        }

        // A longitude of exactly 0 counts as no location, like an empty one; latitude is not
        // checked.
        if (!StringUtils.isEmpty(startLon) && Double.parseDouble(startLon) != 0) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                LogUtils.e("上报经纬度:", urlInfo);
                Map<String, String> map = new HashMap<>();
                map.put("latitude", startLat);//纬度
                map.put("longitude", startLon);//经度
                // A failed post shows the location-missing panel and loads no list; only success
                // goes on to getNearDataAll.
                YHOkHttp.post("host_im", urlInfo, map, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        getNearDataAll();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        isHaveDataBg();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, TAG);
            } else {
                // When offline, this shows a tip plus the no-nearby-users panel, not the location
                // panel.
                showTips(R.string.network_no_connection);
                isHaveDataBg(false);
            }
        } else {
            isHaveDataBg();
        }
    }

    /**
     * 获得所有数据
     */
    private void getNearDataAll() {
        // When offline, the request is skipped and the no-data panel comes up; the page counter is
        // left as it is.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogById(R.string.seaching);
            txt_hiti.setVisibility(View.GONE);
            // No sex parameter is sent, so this is the all tab's request.
            url = AppConfig.NEER_MAN + "token=" + token + "&page=" + page;
            LogUtils.e("获取附近的人列表:", url);
            YHOkHttp.get("host_im", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("获取附近的人列表结果:", t);
                    // The parser result, given the existing list, replaces listAll. A second parse
                    // with null yields the list whose emptiness marks the last page.
                    listAll = ParserUtils.getNearMan(t, listAll);
                    List<NearManBean> list = ParserUtils.getNearMan(t, null);
                    // With rows present the list is shown; the adapter work itself is posted
                    // through runOnUiThread.
                    if (!StringUtils.isEmpty(listAll)) {
                        isHaveDataBg(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Switches on index when the runnable runs, so the adapter is
                                // bound to the current tab's list field, whichever request
                                // triggered it.
                                switch (index) {
                                    case 0:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listAll, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listAll);
                                        }
                                        break;
                                    case 1:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listMan, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listMan);
                                        }
                                        break;
                                    case 2:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listWoman, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listWoman);
                                        }
                                        break;
                                }

                            }
                        });
                        // Both indicators are stopped, whichever pull started the request.
                        mRefreshLayout.onPullDownRefreshComplete();
                        mRefreshLayout.onPullUpRefreshComplete();
                        // An empty page ends paging: pull-up is disabled and the footer shows the
                        // all-loaded hint, for example when page 3 returns nothing after two full
                        // pages.
                        if (StringUtils.isEmpty(list)) {
                            mRefreshLayout.setPullLoadEnabled(false);
                            txt_hiti.setText("已经全部加载完毕");
                            txt_hiti.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No rows at all: the no-nearby-users panel plus a tip.
                        isHaveDataBg(false);
                        showTips(R.string.sleep_no_msg);

                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips(R.string.network_errors);
                    // The counter steps back only when rows stay on screen and it is above 1; with
                    // an empty list the panel replaces the list instead.
                    if (keepsRowsAfterFailure(listAll) && page > 1)
                        page--;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);

        } else {
            showTips(R.string.network_no_connection);
            isHaveDataBg(false);
        }

    }

    /**
     * 获得男数据
     */
    private void getNearDataMan() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogById(R.string.seaching);
            txt_hiti.setVisibility(View.GONE);
            // Same flow as getNearDataAll, but with pageMan and sex=1; the results go into
            // listMan.
            url = AppConfig.NEER_MAN + "token=" + token + "&page=" + pageMan + "&sex=1";
            LogUtils.e("获取附近的人列表男:", index + "   " + url);
            YHOkHttp.get("host_im", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("获取附近的人列表结果:", t);
                    // Replaces listMan with the parser result; the list from the null parse
                    // decides whether paging ends.
                    listMan = ParserUtils.getNearMan(t, listMan);
                    List<NearManBean> list = ParserUtils.getNearMan(t, null);
                    if (!StringUtils.isEmpty(listMan)) {
                        isHaveDataBg(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Binds the tab current at run time, using the same three branches
                                // as the all fetch.
                                switch (index) {
                                    case 0:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listAll, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listAll);
                                        }
                                        break;
                                    case 1:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listMan, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listMan);
                                        }
                                        break;
                                    case 2:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listWoman, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listWoman);
                                        }

                                        break;
                                }

                            }
                        });
                        mRefreshLayout.onPullDownRefreshComplete();
                        mRefreshLayout.onPullUpRefreshComplete();
                        if (StringUtils.isEmpty(list)) {
                            mRefreshLayout.setPullLoadEnabled(false);
                            txt_hiti.setText("已经全部加载完毕");
                            txt_hiti.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isHaveDataBg(false);
                        showTips(R.string.sleep_no_msg);

                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips(R.string.network_errors);
                    // Steps pageMan back only when man rows remain on screen and it is above 1.
                    if (keepsRowsAfterFailure(listMan) && pageMan > 1)
                        pageMan--;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);

        } else {
            showTips(R.string.network_no_connection);
            isHaveDataBg(false);
        }

    }

    /**
     * 获得女数据
     */
    private void getNearDataWman() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogById(R.string.seaching);
            txt_hiti.setVisibility(View.GONE);
            // Woman tab: pageW with sex=0 and results into listWoman; otherwise the same as the
            // man fetch.
            url = AppConfig.NEER_MAN + "token=" + token + "&page=" + pageW + "&sex=0";
            LogUtils.e("获取附近的人列表女:", index + "   " + url);
            YHOkHttp.get("host_im", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("获取附近的人列表结果:", t);
                    // Replaces listWoman with the parser result; the null parse supplies the
                    // end-of-paging check.
                    listWoman = ParserUtils.getNearMan(t, listWoman);
                    List<NearManBean> list = ParserUtils.getNearMan(t, null);
                    if (!StringUtils.isEmpty(listWoman)) {
                        isHaveDataBg(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (index) {
                                    case 0:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listAll, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listAll);
                                        }
                                        break;
                                    case 1:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listMan, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listMan);
                                        }
                                        break;
                                    case 2:
                                        if (StringUtils.isEmpty(adapter)) {
                                            adapter = new NearManAdapter(mList, listWoman, R.layout.nearman_list, aty);
                                            mList.setAdapter(adapter);
                                        } else {
                                            adapter.refresh(listWoman);
                                        }
                                        break;
                                }

                            }
                        });
                        mRefreshLayout.onPullDownRefreshComplete();
                        mRefreshLayout.onPullUpRefreshComplete();
                        if (StringUtils.isEmpty(list)) {
                            mRefreshLayout.setPullLoadEnabled(false);
                            txt_hiti.setText("已经全部加载完毕");
                            txt_hiti.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isHaveDataBg(false);
                        showTips(R.string.sleep_no_msg);

                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips(R.string.network_errors);
                    // Steps pageW back only when woman rows remain on screen and it is above 1.
                    if (keepsRowsAfterFailure(listWoman) && pageW > 1)
                        pageW--;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);

        } else {
            showTips(R.string.network_no_connection);
            isHaveDataBg(false);
        }

    }

    /**
     * No-data panel and its parts. Both isHaveDataBg variants toggle it against the list and the
     * header row, and hide the button.
     */
    @BindView(id = R.id.rl_nodata)
    private LinearLayout rl_nodata;
    @BindView(id = R.id.date_month_year1)
    private LinearLayout date_month_year;
    @BindView(id = R.id.tv_content)
    private TextView tv_no;
    @BindView(id = R.id.bt_determine)
    private Button bt_determine;

    /**
     * 是否含有数据的背景
     */
    private void isHaveDataBg(boolean isHaveData) {
        // True shows the list and header row and hides the panel; false does the reverse. Either
        // way the message is set and the loading dialog is closed.
        mRefreshLayout.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
        date_month_year.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
        rl_nodata.setVisibility(isHaveData ? View.GONE : View.VISIBLE);
        bt_determine.setVisibility(View.GONE);
        // This text is for the no-nearby-users case; the no-argument variant overwrites it with
        // the location message.
        tv_no.setText("暂时没有找到附近也使用该功能的人,请稍候再尝试查看...");
        dismissDialog();

    }

    /**
     * After a failed page both pull indicators stop. With no rows shown the no-data panel comes
     * up; otherwise the rows stay, and true tells the tab to step its page counter back.
     */
    private boolean keepsRowsAfterFailure(List<NearManBean> rows) {
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
        if (StringUtils.isEmpty(rows)) {
            isHaveDataBg(false);
            return false;
        }
        // Rows remain, so only the dialog is closed and the list stays visible.
        dismissDialog();
        return true;
    }

    /**
     * Location-missing variant: the same panel as isHaveDataBg(false), but with the no-location
     * message. Used when no coordinates are stored or the coordinates post fails.
     */
    private void isHaveDataBg() {
        dismissDialog();
        mRefreshLayout.setVisibility(View.GONE);
        date_month_year.setVisibility(View.GONE);
        rl_nodata.setVisibility(View.VISIBLE);
        bt_determine.setVisibility(View.GONE);
        tv_no.setText("暂未获取到您的位置,请检查网络或查看权限是否打开！");

    }

    /**
     * Orders users by ascending distance: 1.2 against 3.5 gives -1, so the nearer one comes first.
     * Equal distances, or a NaN on either side, give 0.
     */
    public class SortComparator implements Comparator<NearManBean> {
        @Override
        public int compare(NearManBean lhs, NearManBean rhs) {
            double lhsDistance = lhs.getDistance();
            double rhsDistance = rhs.getDistance();
            return (lhsDistance > rhsDistance ? 1 : (lhsDistance < rhsDistance ? -1 : 0));
        }
    }

    /**
     * Set from preferences in initData; every request URL embeds it.
     */
    String token = "";

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // The back button finishes the activity. A tab click re-enables both pulls, resets that
        // tab's page and list, drops the adapter and fetches page one.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.all_layout:
                mRefreshLayout.setPullLoadEnabled(true);
                mRefreshLayout.setPullRefreshEnabled(true);
                index = 0;
                page = 1;
                if (!StringUtils.isEmpty(listAll))
                    listAll.clear();
                // Dropping the adapter makes the next successful response build a fresh one bound
                // to this tab's list.
                adapter = null;
                getNearDataAll();
                break;
            case R.id.man_layout:
                mRefreshLayout.setPullLoadEnabled(true);
                mRefreshLayout.setPullRefreshEnabled(true);
                index = 1;
                pageMan = 1;
                if (!StringUtils.isEmpty(listMan))
                    listMan.clear();
                adapter = null;
                getNearDataMan();
                break;
            case R.id.woman_layout:
                mRefreshLayout.setPullLoadEnabled(true);
                mRefreshLayout.setPullRefreshEnabled(true);
                index = 2;
                pageW = 1;
                if (!StringUtils.isEmpty(listWoman))
                    listWoman.clear();
                adapter = null;
                getNearDataWman();
                break;
            default:
                break;
        }
        // Runs after every click. Going from all (0) to woman (2) deselects icon 0, turns label 0
        // green, selects icon 2 and turns label 2 white. For the back button index is unchanged,
        // so the same tab is selected again.
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(getResources().getColor(R.color.nermangreen));
        textviews[index].setTextColor(getResources().getColor(R.color.white));
        currentTabIndex = index;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the same action as initData, now with time 120, after super.onDestroy has run.
        Intent intentp = new Intent();
        intentp.putExtra("time", 120);
        intentp.setAction("cherish.fitcome.net.CHANG_POSITION");
        EventBus.getDefault().post(new EventBusBean(intentp));
    }
}
