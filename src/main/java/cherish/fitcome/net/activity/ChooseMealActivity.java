/*
 * Lets the user pick up to three foods for each food type of one meal, and stores the picks with
 * gram weights sized from a per-type calorie budget. initData reads the intent extras and loads
 * earlier picks from the local database into chooseFoodMaps, then getData fetches the
 * subcategories of the current tab, and getMoreData loads the foods of the first subcategory. Tab
 * taps call getData again, and left-list taps call getMoreData2. Right-list taps add a food
 * through inintGrop, and thumbnail taps remove it through deleteCan. chooseGoryPostion is the
 * shared tab index into from, calories, chooseGoryTxts and chooseTriangle. complete either saves
 * at once, or opens a popup that leads to scheduleCompleteNet, which reports the task before
 * saving.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.ChooseMainAdapter;
import cherish.elrebex.net.adapter.ChooseMoreAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.SlgBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMealActivity extends BaseActivity {

    /**
     * Shows a thumbnail for each food picked for the current tab; chooselyout_empty takes its
     * place with a type icon when that tab has no picks.
     */
    @BindView(id = R.id.choose_layout)
    private LinearLayout chooselyout;
    @BindView(id = R.id.choose_layout_empty)
    private LinearLayout chooselyout_empty;
    @BindView(id = R.id.chooseType_layout)
    private LinearLayout chooseType_layout;
    /**
     * rl_nodata1 sits inside the data area and replaces the food list when foods fail to load;
     * rl_nodata2 replaces the whole data area when the subcategories fail to load.
     */
    @BindView(id = R.id.rl_nodata1)
    private LinearLayout rl_nodata1;
    @BindView(id = R.id.rl_nodata2)
    private LinearLayout rl_nodata2;
    @BindView(id = R.id.rl_havedata)
    private LinearLayout rl_havedata;
    @BindView(id = R.id.view_line)
    private View view_line;

    @BindView(id = R.id.location_name)
    private TextView location_name;
    /**
     * Left list of subcategories backed by leftData; morelist below is the right list of foods
     * backed by rightData.
     */
    @BindView(id = R.id.main_view)
    private ListView mainlist;
    @BindView(id = R.id.more_view)
    private ListView morelist;
    /**
     * click = true routes taps on this view and on title_tis to widgetClick.
     */
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;
    /**
     * Both scroll views have their touches consumed in initWidget, so the user cannot drag them.
     */
    @BindView(id = R.id.scrollViewType)
    private HorizontalScrollView scrollView;
    @BindView(id = R.id.scrollViewChoose)
    private HorizontalScrollView scrollView1;

    /**
     * Used only by scheduleCompleteNet to report the task for item.
     */
    private GuidanceBusiness business;

    /**
     * Rebuilt by each getData call from the type code of the current tab.
     */
    private String urlFoodClass;//食物类型列表

    /**
     * Looked up again from rl_nodata1 on every call to isHaveDataBg and isHaveDataBg2 before being
     * hidden.
     */
    private Button bt_determine1;
    private TextView tv_no1;

    private Button bt_determine2;
    private TextView tv_no2;

    /**
     * Food type codes from the "form" extra, in tab order. Tab index i pairs from[i] with
     * calories[i], chooseGoryTxts[i] and chooseTriangle[i]. Codes 0 to 13 have labels and icons.
     */
    private int[] from;
    /** 餐次 */
    private int whichLunch = 0;
    /**计划id*/
    private String id;
    /**
     * When this or the plan id is empty, complete saves straight away; otherwise it opens the
     * completion popup.
     */
    private String name = "";
    /** 几大类卡路里值 */
    private int[] calories;

    /**
     * Built in initData from the first SlgBean row and sent as the "hi" parameter with every food
     * list request.
     */
    private String hi = "";
    /**
     * Both lists are cleared and refilled in place rather than replaced, so the adapters built
     * over them see new data after notifyDataSetChanged.
     */
    private List<Item> leftData = new ArrayList<Item>();
    private List<ChooseFoods> rightData = new ArrayList<ChooseFoods>();

    /**
     * Created lazily: chooseMainAdapter in initView, chooseMoreAdapter on the first successful
     * food load.
     */
    private ChooseMainAdapter chooseMainAdapter;
    private ChooseMoreAdapter chooseMoreAdapter;

    /** 主目录选择下标 */
    private int mainSelectPostion = 0;
    /** 食物类型选择下标 */
    private int chooseGoryPostion = 0;
    /** 食物类型 */
    private ArrayList<TextView> chooseGoryTxts = new ArrayList<TextView>();
    private ArrayList<View> chooseTriangle = new ArrayList<View>();
    /**
     * Set by complete when it opens the completion popup; scheduleCompleteNet dismisses it on
     * success.
     */
    private PopupWindow pw;

    /**
     * Sent back unchanged in the refresh broadcast so the receiver can tell which plan row
     * changed.
     */
    private int position;
    /**
     * Screen mode from the intent: 1 titles the screen with the swap label, and 0 or any other
     * value with the choose label.
     */
    private int type=0;

    /**
     * Picks per type, keyed by the type code in from rather than by tab index. The click handler
     * caps each list at 3. A type with no key or an empty list counts as unfilled in isOk and
     * complete.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, ArrayList<ChooseFoods>> chooseFoodMaps = new HashMap<Integer, ArrayList<ChooseFoods>>();

    /**
     * Maps each thumbnail view in chooselyout to its food so deleteCan can find what to remove;
     * inintTop clears it and rebuilds it for the current tab only.
     */
    private Map<View, ChooseFoods> chooseImgAndView = new HashMap<View, ChooseFoods>();
    /**
     * Carries only the plan id; scheduleCompleteNet sends it to completeTask.
     */
    private IndexMeals item = null;
    /**
     * isChoose and isReMove are raised by any add or remove, and make a back press ask for
     * confirmation before discarding.
     */
    private boolean isChoose = false;
    private boolean isReMove = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choosemeal);
    }

    @Override
    public void initData() {
        // Extras are read before initView and getData run, because both index into from.
        super.initData();
        // The extra key is "form", not "from".
        from = getIntent().getIntArrayExtra("form");//食物类型ID
        whichLunch = getIntent().getIntExtra("whichLunch", 0);//餐次
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        calories = getIntent().getIntArrayExtra("calories");//计划的卡路里
        position = getIntent().getIntExtra("position", 0);//计划列表的位置
        type = getIntent().getIntExtra("type", 0);//0选餐 1换餐
        item = new IndexMeals();
        item.setId(id);

        business = new GuidanceBusiness(aty, TAG);
        // Thumbnails show the loading icon while loading, for an empty URL and on failure, and are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // get(0) needs at least one stored SlgBean row.
        QueryBuilder<SlgBean> qb = new QueryBuilder<SlgBean>(SlgBean.class);
        ArrayList<SlgBean> slg = Constants.Config.db.query(qb);
        String hic = slg.get(0).getHi();
        // A value such as "[12,34]" (length 7, starts with "[") loses its first and last
        // characters and becomes "12,34". Values of length 5 or less, or without a leading "[",
        // are kept as they are.
        if (!StringUtils.isEmpty(hic) && hic.length() > 5 && hic.startsWith("[")) {
            hi = hic.substring(1, hic.length() - 1);
        } else {
            hi = hic;
        }
        // Preloads saved picks of this meal for every type. Only types with saved rows get a key,
        // so a fresh meal starts with an empty map and a grey confirm label.
        for (int i = 0; i < from.length; i++) {
            ArrayList<ChooseFoods> chooseFoodss = getSelectFoods(from[i] + "");
            if (!StringUtils.isEmpty(chooseFoodss)) {
                chooseFoodMaps.put(from[i], chooseFoodss);
            }
        }

        // initView runs first so the list listeners and the left adapter exist before any response
        // arrives.
        initView();
        getData();
    }

    /** 从网络获取数据 */
    private void getData() {
        // The loading dialog opened here is closed by isHaveDataBg, after the follow-up food
        // request of getMoreData or after a failure.
        this.showDialog();
        boolean netWorkIsConn = NetworkUtil
                .isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext());
        if (netWorkIsConn) {
            urlFoodClass = AppConfig.FOOTS_CLASSIFY + "type="
                    + from[chooseGoryPostion];
            LogUtils.e(TAG, "食物类型列表：" + urlFoodClass);
            YHOkHttp.get("host_data", urlFoodClass, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        final String result = jsonObject
                                .getString(AppConfig.RESULT);
                        // Only a result of "0" counts as success. Any other result, an empty datas
                        // array, a JSON error, a request failure or no network all end in
                        // isHaveDataBg(false, false), which hides the whole data area.
                        if ("0".equals(result)) {
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray(AppConfig.DATAS);
                            if (jsonArray.length() > 0) {
                                if (!StringUtils.isEmpty(leftData)) {
                                    leftData.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Item item = new Item();
                                    JSONObject dataObject = jsonArray
                                            .getJSONObject(i);
                                    // Missing fields fall back to "-1" for the id and a fixed
                                    // placeholder name, so one bad row does not drop the list.
                                    item.setId(dataObject.optString("id", "-1"));
                                    item.setName_cn(dataObject.optString(
                                            "name_cn", "错误"));
                                    leftData.add(item);
                                }
                                LogUtils.e(TAG, "食物类型列表数据："+String.valueOf(leftData));
                                // Loads the foods of the first subcategory, matching isHaveDataBg,
                                // which resets the left highlight to row 0.
                                if (leftData.size() > 0) {
                                    // 获取第一个的数
                                    getMoreData(from[chooseGoryPostion], leftData.get(0).id);
                                } else {
                                    isHaveDataBg(false, false);
                                }
                            } else {
                                isHaveDataBg(false, false);
                            }

                        } else {
                            isHaveDataBg(false, false);
                        }
                    } catch (JSONException e) {
                        isHaveDataBg(false, false);
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    isHaveDataBg(false, false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);
        } else {
            this.showTips(R.string.network_no_connection);
            isHaveDataBg(false, false);
        }
    }

    /**
     * 获取更多数据
     */
    private void getMoreData(int type, String classify) {
        // Has no network check or dialog of its own and relies on the dialog opened by getData.
        // Here type is the parameter, a food type code, which hides the screen mode field of the
        // same name. All outcomes pass true as the first flag, so the subcategory list stays
        // visible even when the foods fail.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("classify", classify);
        params.put("hi", hi);
        LogUtils.e(TAG, "getMoreData参数:" + type + " " + classify);
        YHOkHttp.post("host_data", AppConfig.FOOTS_CLASS_DATA, params,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            final String result = jsonObject
                                    .getString(AppConfig.RESULT);
                            if ("0".equals(result)) {
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray(AppConfig.DATAS);
                                if (jsonArray.length() > 0) {
                                    if (!StringUtils.isEmpty(rightData)) {
                                        rightData.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject dataObject = jsonArray
                                                .getJSONObject(i);
                                        ChooseFoods chooseFoods = new ChooseFoods();
                                        chooseFoods.setFid(dataObject.optString("id", "-1"));
                                        chooseFoods.setName_cn(dataObject.optString("name_cn", "错误"));
                                        chooseFoods.setName_en(dataObject.optString("name_en", "错误"));
                                        chooseFoods.setPic(dataObject.optString("pic", ""));
                                        chooseFoods.setCalorie(dataObject.optString("calorie", "0"));
                                        chooseFoods.setSubname(dataObject.optString("subname", ""));
                                        // Each food is stamped with its type, subcategory and
                                        // meal, so that once saved it matches the _type and
                                        // _whichLunch filter in getSelectFoods.
                                        chooseFoods.setType(type + "");
                                        chooseFoods.setSecond_type(classify);
                                        chooseFoods.setWhichLunch(whichLunch + "");
                                        rightData.add(chooseFoods);
                                    }
                                    if (rightData.size() > 0) {
                                        isHaveDataBg(true, true);
                                    } else {
                                        isHaveDataBg(true, false);
                                    }
                                } else {
                                    isHaveDataBg(true, false);
                                }

                            } else {
                                isHaveDataBg(true, false);
                            }
                        } catch (JSONException e) {
                            isHaveDataBg(true, false);
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        isHaveDataBg(true, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, TAG);
    }

    /**
     * Same request and parsing as getMoreData, used after a left-list tap. It opens its own
     * dialog, checks the network itself, and reports through isHaveDataBg2, which touches only the
     * right side and leaves the left highlight alone.
     */
    private void getMoreData2(int type, String classify) {
        this.showDialog();
        boolean netWorkIsConn = NetworkUtil
                .isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext());
        if (netWorkIsConn) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", type + "");
            params.put("classify", classify);
            params.put("hi", hi);
            LogUtils.e(TAG, "getMoreData2参数:" + type + " " + classify + " " + hi);
            YHOkHttp.post("host_data", AppConfig.FOOTS_CLASS_DATA,
                    params, new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            LogUtils.e(TAG, "getMoreData2结果" + t);
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                final String result = jsonObject
                                        .getString(AppConfig.RESULT);
                                if ("0".equals(result)) {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray(AppConfig.DATAS);
                                    if (jsonArray.length() > 0) {
                                        if (!StringUtils.isEmpty(rightData)) {
                                            rightData.clear();
                                        }
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject dataObject = jsonArray
                                                    .getJSONObject(i);

                                            ChooseFoods chooseFoods = new ChooseFoods();
                                            chooseFoods.setFid(dataObject.optString("id", "-1"));
                                            chooseFoods.setName_cn(dataObject.optString("name_cn", "错误"));
                                            chooseFoods.setName_en(dataObject.optString("name_en", "错误"));
                                            chooseFoods.setPic(dataObject.optString("pic", ""));
                                            chooseFoods.setCalorie(dataObject.optString("calorie", "0"));
                                            chooseFoods.setSubname(dataObject.optString("subname", ""));
                                            chooseFoods.setType(type + "");
                                            chooseFoods.setSecond_type(classify);
                                            chooseFoods.setWhichLunch(whichLunch + "");
                                            rightData.add(chooseFoods);
                                        }
                                        if (rightData.size() > 0) {
                                            isHaveDataBg2(true);
                                        } else {
                                            isHaveDataBg2(false);
                                        }
                                    } else {
                                        isHaveDataBg2(false);
                                    }

                                } else {
                                    isHaveDataBg2(false);
                                }
                            } catch (JSONException e) {
                                isHaveDataBg2(false);
                            }

                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            isHaveDataBg2(false);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }, TAG);
        } else {
            this.showTips(R.string.network_no_connection);
            isHaveDataBg2(false);
        }
    }

    /**
     * isHaveData1 tells whether subcategories loaded, and isHaveData2 whether foods loaded. Work
     * is posted with runOnUiThread so the view changes happen on the UI thread whatever thread the
     * HTTP callback uses. Every path ends with dismissDialog.
     */
    private void isHaveDataBg(final boolean isHaveData1, final boolean isHaveData2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isHaveData1) {
                    // In this branch isHaveData1 is false, so the data area is hidden and
                    // rl_nodata2 is shown with the load-failure text and no button.
                    rl_havedata.setVisibility(isHaveData1 ? View.VISIBLE : View.GONE);
                    rl_nodata2.setVisibility(isHaveData1 ? View.GONE : View.VISIBLE);
                    bt_determine2 = (Button) rl_nodata2.findViewById(R.id.bt_determine);
                    tv_no2 = (TextView) rl_nodata2.findViewById(R.id.tv_content);
                    bt_determine2.setVisibility(View.GONE);
                    tv_no2.setText("数据加载失败,请稍候再试！");
                } else {
                    rl_havedata.setVisibility(View.VISIBLE);
                    rl_nodata2.setVisibility(View.GONE);
                    // With subcategories present, foods either fill morelist and its divider, or
                    // rl_nodata1 shows the failure text in their place.
                    morelist.setVisibility(isHaveData2 ? View.VISIBLE : View.GONE);
                    view_line.setVisibility(isHaveData2 ? View.VISIBLE : View.GONE);
                    rl_nodata1.setVisibility(isHaveData2 ? View.GONE : View.VISIBLE);
                    bt_determine1 = (Button) rl_nodata1.findViewById(R.id.bt_determine);
                    tv_no1 = (TextView) rl_nodata1.findViewById(R.id.tv_content);
                    bt_determine1.setVisibility(View.GONE);
                    tv_no1.setText("数据加载失败,请稍候再试！");
                    if (isHaveData1) {
                        if (StringUtils.isEmpty(chooseMainAdapter)) {
                            chooseMainAdapter = new ChooseMainAdapter(aty, leftData);
                            mainlist.setAdapter(chooseMainAdapter);
                        }
                        // Highlights row 0 and scrolls to it, since getData always loads the first
                        // subcategory's foods.
                        chooseMainAdapter.setSelectItem(0);
                        chooseMainAdapter.notifyDataSetChanged();
                        mainlist.setSelection(0);
                    }
                    if (isHaveData2) {
                        if (StringUtils.isEmpty(chooseMoreAdapter)) {
                            chooseMoreAdapter = new ChooseMoreAdapter(aty, rightData);
                            morelist.setAdapter(chooseMoreAdapter);
                        }
                        chooseMoreAdapter.notifyDataSetChanged();
                    }
                }
                dismissDialog();
            }
        });

    }

    /**
     * Toggles only the right side: morelist and its divider when foods arrived, rl_nodata1
     * otherwise. The right adapter is created on first success and refreshed after that.
     */
    private void isHaveDataBg2(final boolean isHaveData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                morelist.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
                view_line.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
                rl_nodata1.setVisibility(isHaveData ? View.GONE : View.VISIBLE);
                bt_determine1 = (Button) rl_nodata1.findViewById(R.id.bt_determine);
                tv_no1 = (TextView) rl_nodata1.findViewById(R.id.tv_content);
                bt_determine1.setVisibility(View.GONE);
                tv_no1.setText("数据加载失败,请稍候再试！");
                if (isHaveData) {
                    if (StringUtils.isEmpty(chooseMoreAdapter)) {
                        chooseMoreAdapter = new ChooseMoreAdapter(aty, rightData);
                        morelist.setAdapter(chooseMoreAdapter);
                    }
                    chooseMoreAdapter.notifyDataSetChanged();
                }
                dismissDialog();
            }
        });
    }

    /**
     * 获取选择的食物
     */
    private ArrayList<ChooseFoods> getSelectFoods(String type) {
        // Returns rows stored with _isSelect "1" for the given type code and the current meal. The
        // click handler sets isSelect to "1" on each pick, so saved picks come back here on the
        // next visit.
        QueryBuilder<ChooseFoods> qb = new QueryBuilder<ChooseFoods>(ChooseFoods.class).where("_isSelect =? AND _type =? AND _whichLunch =? ", new String[]{"1", type, whichLunch + ""});
        return Constants.Config.db.query(qb);
    }

    /**
     * Builds one tab per entry of from, in order, so the tab lists share indexes with from. It
     * then calls inintTop, which reads chooseGoryTxts and chooseTriangle and so must come after
     * the tabs exist.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                location_name.setText("选餐");
                break;
            case 1:
                location_name.setText("换餐");
                break;
            default:
                location_name.setText("选餐");
                break;
        }
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText("确定");
        title_tis.setTextColor(getResources().getColor(R.color.text_color));
        for (int i = 0; i < from.length; i++) {
            chooseType_layout.addView(addViewChooseType(i));
        }

        // 屏蔽滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        scrollView1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        inintTop();
    }

    /**
     * Sets up both lists. The left adapter starts over the empty leftData and fills when getData's
     * response arrives.
     */
    private void initView() {
        chooseMainAdapter = new ChooseMainAdapter(aty, leftData);
        // 初始主界面的选中项
        mainlist.setSelection(0);
        mainlist.setOverscrollFooter(null);
        mainlist.setOverscrollHeader(null);
        mainlist.setVerticalScrollBarEnabled(false);
        mainlist.setAdapter(chooseMainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Fetches the foods of the tapped subcategory for the current type. The highlight
                // moves at once, before the response.
                mainSelectPostion = position;
                getMoreData2(from[chooseGoryPostion], leftData.get(mainSelectPostion).id);
                chooseMainAdapter.setSelectItem(position);
                chooseMainAdapter.notifyDataSetChanged();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setVerticalScrollBarEnabled(false);
        morelist.setOverscrollFooter(null);
        morelist.setOverscrollHeader(null);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap adds the food to the current type's picks unless the type already has 3 or
                // already contains it. Each added food gets isSelect "1" and a weight from the
                // type's full budget.
                if (!StringUtils.isEmpty(rightData)) {
                    ChooseFoods item = rightData.get(position);
                    if (!StringUtils.isEmpty(item)) {
                        // The type code, not the tab index, is the map key; the weight math below
                        // uses the tab index into calories.
                        ArrayList<ChooseFoods> chooseFoodss = chooseFoodMaps.get(from[chooseGoryPostion]);
                        if (StringUtils.isEmpty(chooseFoodss)) {
                            isChoose = true;
                            ArrayList<ChooseFoods> chooseFoodss1 = new ArrayList<ChooseFoods>();
                            item.setIsSelect("1");
                            int weigth = 1;
                            // Weight is the grams of this food that fill the whole budget of the
                            // current type, cut to an int. A budget of 300000 and a food calorie
                            // of 150 give (300000 / 1000) / 150 * 100 = 200. It stays 1 when the
                            // calorie or the budget is missing or 0. getCalorie()
                            // is parsed with Integer.valueOf, so it must hold a whole number.
                            // calories is indexed by tab position, in step with from.
                            if (!StringUtils.isEmpty(item.getCalorie()) && !"0".equals(item.getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > chooseGoryPostion && calories[chooseGoryPostion] != 0) {
                                float mangy = calories[chooseGoryPostion];
                                float caloriePer100g = Integer.valueOf(item.getCalorie());
                                float tgrams = (mangy / 1000) / caloriePer100g * 100;
                                weigth = (int) tgrams;
                            }
                            item.setWeight(weigth);
                            chooseFoodss1.add(item);
                            chooseFoodMaps.put(from[chooseGoryPostion], chooseFoodss1);
                            inintGrop(item);
                        } else {
                            // contains compares with ChooseFoods.equals, so whether a freshly
                            // fetched copy of an already picked food is caught depends on that
                            // method.
                            if (chooseFoodss.size() >= 3) {
                                showTips("只能选择3种食物");
                            } else {
                                if (chooseFoodss.contains(item)) {
                                    showTips("该食物已经选择！");
                                } else {
                                    isChoose = true;
                                    item.setIsSelect("1");
                                    // Same weight rule as the first pick; complete later
                                    // recomputes weights when a type has more than one food.
                                    int weigth = 1;
                                    if (!StringUtils.isEmpty(item.getCalorie()) && !"0".equals(item.getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > chooseGoryPostion && calories[chooseGoryPostion] != 0) {
                                        float mangy = calories[chooseGoryPostion];
                                        float caloriePer100g = Integer.valueOf(item.getCalorie());
                                        float tgrams = (mangy / 1000) / caloriePer100g * 100;
                                        weigth = (int) tgrams;
                                    }
                                    item.setWeight(weigth);
                                    // The list already lives in chooseFoodMaps, so adding to it
                                    // updates the map without another put.
                                    chooseFoodss.add(item);
                                    inintGrop(item);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /***初始化选择单击事件列表*/
    private void inintTop() {
        for (int i = 0; i < chooseTriangle.size(); i++) {
            if (chooseGoryPostion == i) {
                chooseTriangle.get(i).setVisibility(View.VISIBLE);
                chooseGoryTxts.get(i).setTextColor(0xff333333);
            } else {
                chooseTriangle.get(i).setVisibility(View.INVISIBLE);
                chooseGoryTxts.get(i).setTextColor(0xff666666);
            }
        }

        ArrayList<ChooseFoods> chooseFoodss = chooseFoodMaps.get(from[chooseGoryPostion]);
        LogUtils.e(TAG, "inintGropTwo选择食物的数据:" + chooseFoodss + "当前类型：" + from[chooseGoryPostion] + "餐次：" + whichLunch);
        if (!StringUtils.isEmpty(chooseFoodss)) {
            scrollView1.setVisibility(View.VISIBLE);
            chooselyout.setVisibility(View.VISIBLE);
            chooselyout_empty.setVisibility(View.GONE);
            chooselyout.removeAllViews();
            // The map is cleared with the strip, so it only ever holds views that are on screen.
            chooseImgAndView.clear();
            for (int i = 0; i < chooseFoodss.size(); i++) {
                View view = addViewChooseFoods(chooseFoodss.get(i).getPic());
                chooselyout.addView(view);
                chooseImgAndView.put(view, chooseFoodss.get(i));
            }
        } else {
            chooselyout.removeAllViews();
            chooseImgAndView.clear();
            scrollView1.setVisibility(View.GONE);
            chooselyout.setVisibility(View.GONE);
            chooselyout_empty.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) chooselyout_empty.findViewById(R.id.image);
            switch (from[chooseGoryPostion]) {
                case 0:
                    img.setBackgroundResource(R.drawable.icon_staple);//主食
                    break;
                case 1:
                    img.setBackgroundResource(R.drawable.icon_potato);//薯类
                    break;
                case 2:
                    img.setBackgroundResource(R.drawable.icon_vegetables);//蔬菜类
                    break;
                case 3:
                    img.setBackgroundResource(R.drawable.icon_meat);//畜禽类
                    break;
                case 4:
                    img.setBackgroundResource(R.drawable.icon_meat1);//畜禽类
                    break;
                case 5:
                    img.setBackgroundResource(R.drawable.icon_ege);//蛋类
                    break;
                case 6:
                    img.setBackgroundResource(R.drawable.icon_milk);//乳类
                    break;
                case 7:
                    img.setBackgroundResource(R.drawable.icon_soybean);//大豆类
                    break;
                case 8:
                    img.setBackgroundResource(R.drawable.icon_fish);//鱼虾蟹
                    break;
                case 9:
                    img.setBackgroundResource(R.drawable.icon_nuts);//坚果类
                    break;
                case 10:
                    img.setBackgroundResource(R.drawable.icon_fruit);//水果类
                    break;
                case 11:
                    img.setBackgroundResource(R.drawable.icon_algae);//藻菌类
                    break;
                case 12:
                    img.setBackgroundResource(R.drawable.icon_snacks);//小吃
                    break;
                case 13:
                    img.setBackgroundResource(R.drawable.icon_drink);//水饮料
                    break;
                default:

                    break;
            }
        }
        isOk();

    }

    /**
     * Appends one thumbnail for a new pick instead of rebuilding the strip, and registers it so
     * deleteCan can find the food.
     */
    private void inintGrop(ChooseFoods item) {
        scrollView1.setVisibility(View.VISIBLE);
        chooselyout.setVisibility(View.VISIBLE);
        chooselyout_empty.setVisibility(View.GONE);
        View view = addViewChooseFoods(item.getPic());
        chooselyout.addView(view);
        chooseImgAndView.put(view, item);
        isOk();
    }

    /**
     * Gives the confirm label the main_page_bg colour only when each type code in from has a
     * non-empty list, and text_color otherwise. With from {0, 2} and picks stored only under 0,
     * the loop stops at 2 and the label stays text_color.
     */
    private void isOk() {
        if (!StringUtils.isEmpty(chooseFoodMaps)) {
            boolean isOk = true;
            for (int i = 0; i < from.length; i++) {
                ArrayList<ChooseFoods> chooseFoods = chooseFoodMaps.get(from[i]);
                if (StringUtils.isEmpty(chooseFoods)) {
                    isOk = false;
                    break;
                }
            }
            if (isOk) {
                title_tis.setTextColor(getResources().getColor(R.color.main_page_bg));
            } else {
                title_tis.setTextColor(getResources().getColor(R.color.text_color));
            }
        } else {
            title_tis.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    /**
     * Back asks for confirmation only after something was added or removed. Giving up clears the
     * picks and finishes, and nothing reaches the database, because only complete and
     * scheduleCompleteNet write. title_tis runs complete, and but_p_complete runs
     * scheduleCompleteNet.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                if (isChoose || isReMove) {
                    final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
                    dMyAlertDialog.setTitle(R.string.health_hint, 16);
                    dMyAlertDialog.setMessage(R.string.is_give_up);
                    dMyAlertDialog.setNegativeButton(R.string.give_up,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dMyAlertDialog.dismiss();
                                    chooseFoodMaps.clear();
                                    ChooseMealActivity.this.finish();
                                }
                            });
                    dMyAlertDialog.setPositiveButton(R.string.no_give_up,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dMyAlertDialog.dismiss();
                                }
                            });
                } else {
                    finish();
                }
                break;
            case R.id.title_tis:
                complete();
                break;
            case R.id.but_p_complete:
                scheduleCompleteNet();//首页完成饮食计划
                break;
            default:
                break;
        }
    }

    /**
     * v is the tapped view. Its food is taken from chooseImgAndView and removed from the current
     * type's list, and isReMove is set. When the list becomes empty, the strip gives way to the
     * empty placeholder with the type icon; otherwise only v is hidden. The caller in
     * addViewChooseFoods then removes v from chooselyout.
     */
    private void deleteCan(View v) {
        if (!StringUtils.isEmpty(chooseImgAndView)) {
            ChooseFoods remove0 = chooseImgAndView.get(v);
            chooseFoodMaps.get(from[chooseGoryPostion]).remove(remove0);
            chooseImgAndView.remove(v);
            isReMove = true;
            if (StringUtils.isEmpty(chooseFoodMaps.get(from[chooseGoryPostion]))) {
                scrollView1.setVisibility(View.GONE);
                chooselyout.setVisibility(View.GONE);
                chooselyout_empty.setVisibility(View.VISIBLE);
                ImageView img = (ImageView) chooselyout_empty.findViewById(R.id.image);
                switch (from[chooseGoryPostion]) {
                    case 0:
                        img.setBackgroundResource(R.drawable.icon_staple);//主食
                        break;
                    case 1:
                        img.setBackgroundResource(R.drawable.icon_potato);//薯类
                        break;
                    case 2:
                        img.setBackgroundResource(R.drawable.icon_vegetables);//蔬菜类
                        break;
                    case 3:
                        img.setBackgroundResource(R.drawable.icon_meat);//畜禽类
                        break;
                    case 4:
                        img.setBackgroundResource(R.drawable.icon_meat1);//畜禽类1
                        break;
                    case 5:
                        img.setBackgroundResource(R.drawable.icon_ege);//蛋类
                        break;
                    case 6:
                        img.setBackgroundResource(R.drawable.icon_milk);//乳类
                        break;
                    case 7:
                        img.setBackgroundResource(R.drawable.icon_soybean);//大豆类
                        break;
                    case 8:
                        img.setBackgroundResource(R.drawable.icon_fish);//鱼虾蟹
                        break;
                    case 9:
                        img.setBackgroundResource(R.drawable.icon_nuts);//坚果类
                        break;
                    case 10:
                        img.setBackgroundResource(R.drawable.icon_fruit);//水果类
                        break;
                    case 11:
                        img.setBackgroundResource(R.drawable.icon_algae);//藻菌类
                        break;
                    case 12:
                        img.setBackgroundResource(R.drawable.icon_snacks);//小吃
                        break;
                    case 13:
                        img.setBackgroundResource(R.drawable.icon_drink);//水饮料
                        break;
                    default:

                        break;
                }
            } else {
                v.setVisibility(View.GONE);
            }
            isOk();
        }
    }

    /* 完成诸食列表 */
    private void complete() {
        ArrayList<Integer> which = new ArrayList<Integer>();
        for (int i = 0; i < from.length; i++) {
            ArrayList<ChooseFoods> chooseFoods = chooseFoodMaps.get(from[i]);
            LogUtils.e(TAG, chooseFoods);
            if (StringUtils.isEmpty(chooseFoods)) {
                which.add(i);
            }
        }

        if (StringUtils.isEmpty(which)) {
            if (StringUtils.isEmpty(item.getId()) || StringUtils.isEmpty(name)) {
                // All rows for this whichLunch are deleted before the current choices are saved,
                // so foods removed on this screen do not stay in the database. Every type in from
                // has a non-empty list here, which foods.get(0) below relies on.
                WhereBuilder where = new WhereBuilder(ChooseFoods.class, "_whichLunch =? ", new String[]{whichLunch + ""});
                Constants.Config.db.delete(where);
                for (int i = 0; i < from.length; i++) {
                    ArrayList<ChooseFoods> foods = chooseFoodMaps.get(from[i]);
                    int size = foods.size();
                    // With size foods, each food gets an equal share of the budget. A budget of
                    // 300000 split over 2 foods gives 150000 each; at 100 per 100 g, (150000 /
                    // 1000) / 100 * 100 = 150. The calorie string is parsed with Integer.valueOf
                    // and must be a whole number.
                    if (size > 1) {
                        for (int j = 0; j < size; j++) {
                            int weigth = 1;
                            if (!StringUtils.isEmpty(foods.get(j).getCalorie()) && !"0".equals(foods.get(j).getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > i && calories[i] != 0) {
                                float mangy = (float) Math.ceil(calories[i] / size);
                                float caloriePer100g = Integer.valueOf(foods.get(j).getCalorie());
                                weigth = (int) ((mangy / 1000) / caloriePer100g * 100);
                            }
                            foods.get(j).setWeight(weigth);
                            // Each saved row is stamped with the current time in milliseconds, as
                            // a string.
                            foods.get(j).setData_time(System.currentTimeMillis() + "");
                        }
                    } else {
                        // A single food gets the whole budget of its type, the same value the
                        // click handler set, recomputed here for weights picked on an earlier
                        // visit.
                        int weigth = 1;
                        if (!StringUtils.isEmpty(foods.get(0).getCalorie()) && !"0".equals(foods.get(0).getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > i && calories[i] != 0) {
                            float mangy = calories[i];
                            float caloriePer100g = Integer.valueOf(foods.get(0).getCalorie());
                            weigth = (int) ((mangy / 1000) / caloriePer100g * 100);
                        }
                        foods.get(0).setWeight(weigth);
                        foods.get(0).setData_time(System.currentTimeMillis() + "");
                    }
                    // Saves the picks of one type; the rows carry isSelect "1", type and meal, so
                    // getSelectFoods finds them next time.
                    Constants.Config.db.save(foods);
                }
                // Tells listeners for this action to refresh the plan row at position before the
                // screen closes.
                Intent intent = new Intent("cherish.fitcome.net.foonds_refresh");
                intent.putExtra("position", position);
                sendBroadcast(intent);
                finish();
            } else {
                pw = ProducePopupWindowUtil.showCompleteView(this, "成功设定" + name);
            }

        } else {
            // Joins the missing tab labels with "、"; for which [0, 2] with labels A and C the text
            // is "A、C".
            String str = "";
            for (int j = 0; j < which.size(); j++) {
                if (j < which.size() - 1) {
                    str = str + chooseGoryTxts.get(which.get(j)).getText().toString() + "、";
                } else {
                    str = str + chooseGoryTxts.get(which.get(j)).getText().toString();
                }
            }
            final MyAlertDialog myDialog = new MyAlertDialog(aty);
            myDialog.setTitle(R.string.tips, 0);
            myDialog.setMessage("您忘了设定\n" + str);
            myDialog.setPositiveButton(R.string.is_ino, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * 完成饮食计划任务
     **/
    public void scheduleCompleteNet() {
        this.showDialog();
        business.completeTask(item, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (ParserUtils.getGeneralResult(t).equals("0")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread so stopping MyApplication.offline and
                            // speaking the message do not block the callback.
                            MyApplication.offline.stop();
                            SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), "任务完成，继续加油，太棒了！", false);
                        }
                    }).start();
                    // Stored rows are written only after the server accepts the task; a failed
                    // request leaves the database untouched.
                    WhereBuilder where = new WhereBuilder(ChooseFoods.class, "_whichLunch =? ", new String[]{whichLunch + ""});
                    Constants.Config.db.delete(where);
                    for (int i = 0; i < from.length; i++) {
                        ArrayList<ChooseFoods> foods = chooseFoodMaps.get(from[i]);
                        int size = foods.size();
                        if (size > 1) {
                            for (int j = 0; j < foods.size(); j++) {
                                int weigth = 1;
                                if (!StringUtils.isEmpty(foods.get(j).getCalorie()) && !"0".equals(foods.get(j).getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > i && calories[i] != 0) {
                                    float mangy = (float) Math.ceil(calories[i] / size);
                                    float caloriePer100g = Integer.valueOf(foods.get(j).getCalorie());
                                    weigth = (int) ((mangy / 1000) / caloriePer100g * 100);
                                }
                                foods.get(j).setWeight(weigth);
                                foods.get(j).setData_time(System.currentTimeMillis() + "");
                            }
                        } else {
                            int weigth = 1;
                            if (!StringUtils.isEmpty(foods.get(0).getCalorie()) && !"0".equals(foods.get(0).getCalorie()) && !StringUtils.isEmpty(calories) && calories.length > i && calories[i] != 0) {
                                float mangy = calories[i];
                                float caloriePer100g = Integer.valueOf(foods.get(0).getCalorie());
                                weigth = (int) ((mangy / 1000) / caloriePer100g * 100);

                                LogUtils.e(TAG, mangy + "  " + caloriePer100g);
                            }
                            foods.get(0).setWeight(weigth);
                            foods.get(0).setData_time(System.currentTimeMillis() + "");
                        }

                        Constants.Config.db.save(foods);
                    }

                    Intent intent = new Intent("cherish.fitcome.net.foonds_refresh");
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                    pw.dismiss();
                    ChooseMealActivity.this.finish();
                } else {
                    showTips("请求失败,请稍候再试！");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips("请求失败,请稍候再试！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    // 增加选中食物图片
    @SuppressLint("InflateParams")
    private View addViewChooseFoods(String imgeUrl) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(aty, 70), DensityUtils.dp2px(aty, 70));

        lp.setMarginEnd(DensityUtils.dp2px(aty, 28));
        View view = LayoutInflater.from(this).inflate(R.layout.choosefood_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.image);
        FrameLayout root = (FrameLayout) view.findViewById(R.id.list_item);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCan(v);//删除食物
                chooselyout.removeView(v);//移除视图
            }
        });
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgeUrl), img, options);
        view.setLayoutParams(lp);
        return view;
    }

    // 增加标签view类型
    @SuppressLint("InflateParams")
    private View addViewChooseType(final int whichType) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(aty, 55));
        lp.setMarginEnd(DensityUtils.dp2px(aty, 18));
        View view = LayoutInflater.from(this).inflate(R.layout.choosetype_item, null);
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.mianlyout);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseGoryPostion != whichType) {
                    chooseGoryPostion = whichType;
                    getData();
                    inintTop();
                }
            }
        });
        TextView text = (TextView) view.findViewById(R.id.mian);
        switch (from[whichType]) {
            case 0:
                text.setText("主食");
                break;
            case 1:
                text.setText("薯类");
                break;
            case 2:
                text.setText("蔬菜类");
                break;
            case 3:
                text.setText("畜禽类");
                break;
            case 4:
                text.setText("畜禽类");
                break;
            case 5:
                text.setText("蛋类");
                break;
            case 6:
                text.setText("乳类");
                break;
            case 7:
                text.setText("大豆类");
                break;
            case 8:
                text.setText("鱼虾蟹");
                break;
            case 9:
                text.setText("坚果类");
                break;
            case 10:
                text.setText("水果类");
                break;
            case 11:
                text.setText("藻菌类");
                break;
            case 12:
                text.setText("小吃");
                break;
            case 13:
                text.setText("水饮料");
                break;
            default:
                text.setText("");
                break;
        }
        // Tabs are built in from order, so each label and triangle lands at the index equal to
        // whichType.
        chooseGoryTxts.add(text);
        View triangleView = view.findViewById(R.id.triang_main);
        chooseTriangle.add(triangleView);
        view.setLayoutParams(lp);
        return view;
    }

    // 后退键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isChoose || isReMove) {
                final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
                dMyAlertDialog.setTitle(R.string.health_hint, 16);
                dMyAlertDialog.setMessage(R.string.is_give_up);
                dMyAlertDialog.setNegativeButton(R.string.give_up, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dMyAlertDialog.dismiss();
                        chooseFoodMaps.clear();
                        ChooseMealActivity.this.finish();
                    }
                });
                dMyAlertDialog.setPositiveButton(R.string.no_give_up, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dMyAlertDialog.dismiss();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    // 主目录食物类型bean
    public class Item {
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        String name_cn;

        @Override
        public String toString() {
            return "Item [id=" + id + ", name_cn=" + name_cn + "]";
        }

    }

}
