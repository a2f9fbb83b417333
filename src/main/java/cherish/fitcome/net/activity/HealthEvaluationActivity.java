/*
 * Shows a health assessment as a list of items for the current user or for a friend. The intent
 * extra "type" chooses the source: 0 uses the stored uid and the score read through
 * HealthGainBusiness.getDbDatas, while any other value uses the "fid" and "data" extras. updataUi
 * turns the ScoreValue into healthyitem and refreshes the adapter, and a tapped item is handed to
 * HealthGainBusiness.skipClass. The score is also read aloud on a background thread, and
 * MyApplication.offline.stop() ends it when the screen stops or is destroyed.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.HealthEvaluationAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 健康评估
 */
public class HealthEvaluationActivity extends BaseActivity {

    @BindView(id = R.id.layout_top, click = false)
    public LinearLayout layout_top;
    @BindView(id = R.id.lv_measure_sort, click = false)
    public ListView lv_measure_sort;
    @BindView(id = R.id.img_garden_left, click = false)
    public ImageView img_garden_left;
    @BindView(id = R.id.img_garden_right, click = false)
    public ImageView img_garden_right;
    @BindView(id = R.id.img_voice_broadcast, click = true)
    public ImageView img_voice_broadcast;
    @BindView(id = R.id.txt_left_time, click = false)
    public TextView txt_left_time;
    @BindView(id = R.id.txt_right_time, click = false)
    public TextView txt_right_time;
    @BindView(id = R.id.txt_left_number, click = false)
    public TextView txt_left_number;
    @BindView(id = R.id.txt_right_number, click = false)
    public TextView txt_right_number;
    @BindView(id = R.id.title_back, click = true)
    LinearLayout titleBack;
    @BindView(id = R.id.title_txt, click = false)
    private TextView titleText;
    @BindView(id = R.id.layout_garden_point, click = false)
    private LinearLayout layout_garden_point;
    @BindView(id = R.id.top_bottom_line, click = false)
    private View top_bottom_line;
    @BindView(id = R.id.top, click = false)
    private RelativeLayout top;
    /**
     * Shown with the text "风险"; clicking it opens HealthRiskActivity for the same uid.
     */
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis;

    /**
     * Hidden in initWidget, but its click replays the voice report.
     */
    @BindView(id = R.id.title_tis_one, click = true)
    private ImageView title_tis_one;

    @BindView(id = R.id.back_img, click = false)
    private TextView back_img;

    @BindView(id = R.id.top_linearlayout, click = false)
    private LinearLayout top_linearlayout;

    @BindView(id = R.id.location_name, click = false)
    private TextView location_name;

    /**
     * Hidden, yet given a press-scale touch effect.
     */
    @BindView(id = R.id.health_share, click = true)
    private ImageView health_share;


    /**
     * 健康评估列表的适配器
     */
    public HealthEvaluationAdapter adapter;
    /**
     * The uid of whoever is assessed: the stored user uid for type 0, otherwise the friend id from
     * the intent.
     */
    public String uid;
    /**
     * The list the adapter shows; updataUi refills it and onDestroy sets it to null.
     */
    public ArrayList<IndexHealthy> healthyitem;
    public HealthGainBusiness healthgainbusiness;

    /**
     * Values of type; updataUi and initData compare type with the literal 0.
     */
    public static final int my_health = 0;
    public static final int f_health = 1;

    /**
     * Null until updataUi assigns it; playVoide speaks only when it is set.
     */
    public ScoreValue scvlaue;

    public int type;

    public String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_evaluation);
    }

    @Override
    public void initData() {
        super.initData();
        // Loading, empty and failed images all use icon_loading. Images are cached in memory and
        // on disk, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.icon_loading)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.icon_loading)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.icon_loading)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 是否考虑图片的EXIF信息（旋转、翻转）
                .considerExifParams(true)
                        // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        type = getIntent().getIntExtra("type", 0);
        // Only 0 means the user's own assessment; any other value, 1 or otherwise, is handled as a
        // friend.
        if (type == 0) {
            uid = PreferenceHelper.readString("user", "uid");
        } else {
            uid = getIntent().getStringExtra("fid");
        }
        healthgainbusiness = new HealthGainBusiness(aty, TAG);
        healthyitem = new ArrayList<>();
        adapter = new HealthEvaluationAdapter(lv_measure_sort, healthyitem,
                R.layout.item_evaluation, aty);
        lv_measure_sort.setAdapter(adapter);
        lv_measure_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes healthyitem, which updataUi keeps matching the
                // adapter's rows.
                HealthGainBusiness.skipClass(healthyitem.get(position), aty, uid);

            }
        });
        // updataUi must run first because it assigns scvlaue, which playVoide checks; in the other
        // order nothing would be spoken on entry.
        updataUi();
        playVoide();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        top.setBackgroundColor(getResources().getColor(R.color.white));
        titleText.setText(R.string.main_layout_host_item1);
        title_tis_one.setVisibility(View.GONE);
        title_tis_one.setImageDrawable(getResources().getDrawable(R.drawable.health_voice));
        location_name.setText(R.string.main_health);
        location_name.setVisibility(View.VISIBLE);
        top_bottom_line.setVisibility(View.GONE);
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText("风险");
        health_share.setVisibility(View.GONE);
        // Shrinks the view to 99% while pressed and restores it on release. Returning false leaves
        // the event unconsumed, so normal click handling still runs.
        health_share.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.99f);
                        v.setScaleY(0.99f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                Intent in = new Intent(aty, HealthRiskActivity.class);
                // Passes the same uid, so a friend's assessment opens that friend's risk page.
                in.putExtra("uid", uid);
                showActivity(aty, in);
                break;
            case R.id.title_tis_one:
                playVoide();
                break;
            default:
                break;
        }
    }

    /**
     * 网络更新,获取健康评估
     */
    public void updataNet() {
        // Fetches the assessment from the network. A parse result of "0" re-runs updataUi; for
        // type 0 that reads the score again through getDbDatas. Failure and finish only call the
        // base class.
        healthgainbusiness.getIntentHealth(uid, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // uid and 0 are passed to the parser together with the raw response.
                String re = ParserUtils.getScoreValue(aty, t, uid, 0);
                if ("0".equals(re)) {
                    updataUi();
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
        });
    }

    /**
     * 健康评估界面首次或者刷新ui
     */
    public void updataUi() {
        // For type 0 the score comes from getDbDatas, otherwise from the serializable "data" extra
        // sent by the caller.
        if (type == 0) {
            scvlaue = HealthGainBusiness.getDbDatas();
        } else {
            scvlaue = (ScoreValue) getIntent()
                    .getSerializableExtra("data");
        }
        // With no score, a tip is shown and healthyitem keeps its old contents.
        if (StringUtils.isEmpty(scvlaue)) {
            showTips("获取数据失败");
        } else {
            // Rebuilds healthyitem from the score, then gives the same list to the adapter.
            healthgainbusiness.getHealthDatas(healthyitem, scvlaue);
            adapter.refresh(healthyitem);
        }
    }

    /**
     * 播放语音
     */
    public void playVoide() {
        if (!StringUtils.isEmpty(scvlaue)) {
            // mainSpik runs on a new thread so the speech does not run on the UI thread. Each call
            // starts another thread.
            new Thread() {
                @Override
                public void run() {
                    healthgainbusiness.mainSpik(scvlaue);
                }
            }.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any speech as soon as the screen is no longer visible.
        MyApplication.offline.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list, adapter and business object after destruction and stops speech again
        // in case onStop did not.
        healthyitem = null;
        adapter = null;
        healthgainbusiness = null;
        MyApplication.offline.stop();

    }

}
