/*
 * Shows the detail screen for one item of one of two kinds, chosen by the "type" intent extra.
 * Type 1 fetches a sport entry through GuidanceSportBusiness into a SportListsItem, and type 2
 * fetches a regimen entry through GuidanceRegimenBusiness into a NewRegimenBean. initData reads
 * the extras, prepares the player, picks the matching panel and business object, then calls
 * scheduleNet. Its HTTP callback parses the reply and, on success, calls updataUiData, which fills
 * the text views and either plays the video or shows a still image. Playback starts at once only
 * on Wi‑Fi; otherwise showTipsDialog asks first, and the player is stopped in onStop and released
 * in onDestroy.
 */
package cherish.fitcome.net.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.NewRegimenBean;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import mediaplayer.base.VideoInfo;
import mediaplayer.widgets.JungleMediaPlayer;
import mediaplayer.widgets.SimpleJungleMediaPlayerListener;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class MediaPlayerActivity extends BaseActivity {

    /**
     * Looked up in initMediaPlayer, which initData calls before it reads extras or loads data, so
     * the player exists by the time updataUiData or the dialog buttons use it.
     */
    private JungleMediaPlayer mMediaPlayer;

    @BindView(id = R.id.adjust_panel_container, click = false)
    FrameLayout panel;

    @BindView(id = R.id.layout_media, click = false)
    FrameLayout layout_media;
    @BindView(id = R.id.img_media, click = false)
    ImageView img_media;
    @BindView(id = R.id.fr_sport, click = false)
    FrameLayout fr_sport;
    @BindView(id = R.id.txt_title, click = false)
    TextView txt_title;
    @BindView(id = R.id.txt_title1, click = false)
    TextView txt_title1;
    @BindView(id = R.id.tv_numerical, click = false)
    TextView tv_numerical;
    @BindView(id = R.id.tv_sports_venues, click = false)
    TextView tv_sports_venues;
    @BindView(id = R.id.tv_explain, click = false)
    TextView tv_explain;
    @BindView(id = R.id.tv_title, click = false)
    TextView tv_title;
    @BindView(id = R.id.tv_title2, click = false)
    TextView tv_title2;
    @BindView(id = R.id.txt_describe, click = false)
    TextView txt_describe;

    @BindView(id = R.id.txt_method, click = false)
    TextView txt_method;

    @BindView(id = R.id.txt_procedure, click = false)
    TextView txt_procedure;

    @BindView(id = R.id.img_intensity1, click = false)
    ImageView img_intensity1;
    @BindView(id = R.id.img_intensity2, click = false)
    ImageView img_intensity2;
    @BindView(id = R.id.img_intensity3, click = false)
    ImageView img_intensity3;
    @BindView(id = R.id.img_intensity4, click = false)
    ImageView img_intensity4;

    /**
     * The only view bound with click handling; widgetClick routes its click to finish().
     */
    @BindView(id = R.id.back_img, click = true)
    ImageView back_img;
    /**
     * Scrollable detail area below the player; onToggleFullscreen hides it in full screen and
     * shows it again on exit.
     */
    @BindView(id = R.id.sl_battom, click = false)
    ScrollView sl_battom;

    /**
     * Empty target for ParserUtils.getRegimenDetails in the type 2 branch; updataUiData reads it
     * only after the parser reports "0".
     */
    public NewRegimenBean newregimenitem;
    /**
     * Empty target for ParserUtils.getSportDetails in the type 1 branch, also passed to
     * getDetailsSport.
     */
    public SportListsItem dataitem;
    /**
     * Index into the locally held list chosen by type (sport guidance list or regimen list); read
     * from the "position" extra, default -1.
     */
    public int position;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mediaplayer);
    }

    private boolean mIsFullScreenNow = false;
    /**
     * Player height outside full screen, set once in initMediaPlayer from the screen width.
     */
    private int mVideoZoneNormalHeight = 0;
    private String mVideoUrl = "http://media.example/sample.f20.mp4";
    /**
     * imgPath comes from the "imgpath" extra and is used only by the cancel button of the Wi‑Fi
     * prompt; videoid is the id sent with the detail request.
     */
    public String imgPath, videoid;
    /**
     * Kept as a field rather than a local because the confirm button of showTipsDialog plays it
     * after updataUiData has returned.
     */
    String vodepath = null;
    /**
     * Mirrors the last state reported to onToggleFullscreen.
     */
    boolean isfullScreen = false;
    /**
     * Selects the branch in initData, scheduleNet and updataUiData; defaults to 1 when the extra
     * is missing.
     */
    int type;

    @Override
    public void initData() {
        super.initData();
        initMediaPlayer();
        position = getIntent().getIntExtra("position", -1);
        videoid = getIntent().getStringExtra("id");
        imgPath = getIntent().getStringExtra("imgpath");
        type = getIntent().getIntExtra("type", 1);
        // Only 1 and 2 change panel visibility; any other value leaves both panels as the layout
        // declares them.
        switch (type) {
            case 1:
                fr_sport.setVisibility(View.VISIBLE);
                panel.setVisibility(View.GONE);
                break;
            case 2:
                panel.setVisibility(View.VISIBLE);
                fr_sport.setVisibility(View.GONE);
                break;
        }
        // Fresh empty beans are created before the request so the parsers always have an object to
        // fill.
        dataitem = new SportListsItem();
        newregimenitem = new NewRegimenBean();
        user = UserRecordBusiness.getUser();
        strategyBean = GuidanceSportBusiness.getStrategyBean();//全局的动作分类
        switch (type) {
            case 1:
                sportbusiness = new GuidanceSportBusiness(aty, TAG);
                // The entry picked here is what updataUiData later reads action_type from to
                // choose the category label.
                item = (IndexMeals) GuidanceSportBusiness.getSportGuidance(strategyBean).get(position);
                break;
            case 2:
                QueryBuilder<GuidingHealthCareBean> qb = new QueryBuilder<>(GuidingHealthCareBean.class);
                ArrayList<GuidingHealthCareBean> articlesListBeen = Constants.Config.db.query(qb);
                GuidingHealthCareBean guidingHealthCareBean;
                // Reads the first cached GuidingHealthCareBean from the local database and takes
                // its regimen list; if the query returns nothing, careitem stays null and
                // updataUiData falls back to its last classify label.
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guidingHealthCareBean = articlesListBeen.get(0);
                    ArrayList<GuidingHealthCareBean> listCareBean = guidingHealthCareBean.getRegimen();
                    careitem = listCareBean.get(position);
                }
                regimenbusiness = new GuidanceRegimenBusiness(aty, TAG);
                break;
        }


        // Must run after the switch above, because scheduleNet uses the business object it
        // created.
        scheduleNet();

    }

    public User user;
    public GuidingHealthCareBean careitem;
    public GuidanceSportBusiness sportbusiness;
    public GuidanceRegimenBusiness regimenbusiness;
    public IndexMeals item;
    public String action_type;
    public ArrayList<StrategyBean> strategyBean;


    @Override
    public void initWidget() {
        super.initWidget();
        mMediaPlayer.setPlayerListener(new JungleMediaPlayer.Listener() {
            // Normal player height saved on entering full screen and restored on leaving; as an
            // int field it is 0 if leaving is reported before any entering.
            int hight;

            @Override
            public void onTitleBackClicked() {
                // The title back action first leaves full screen and closes the screen only when
                // already in normal mode.
                if (mMediaPlayer.isFullscreen()) {
                    mMediaPlayer.switchFullScreen(!mMediaPlayer.isFullscreen());
                } else {
                    finish();
                }
            }

            @Override
            public void onStartPlay() {

            }

            @Override
            public void onAuditionCompleted() {

            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onStartSeek() {

            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onResumed() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onReplayMedia(int startMillSeconds) {

            }

            @Override
            public void onReloadFromPosition(int playPosition) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onFinishLoading() {

            }

            @Override
            public void onToggleFullscreen(boolean isFullScreen, boolean reverseOrientation) {
                LogUtils.e("isFullScreen", isFullScreen + "");
                LogUtils.e("reverseOrientation", reverseOrientation + "");
                isfullScreen = isFullScreen;
                // Entering full screen hides the details, stretches the player to the parent
                // height and pushes it down by the status bar height so the bar does not cover it.
                if (isFullScreen) {
                    sl_battom.setVisibility(View.GONE);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMediaPlayer.getLayoutParams();
                    hight = lp.height;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.topMargin = DensityUtils.getStatusBarHeight(aty);
                    mMediaPlayer.setLayoutParams(lp);
                } else {
                    // Leaving full screen restores the saved height, clears the margin, then shows
                    // the details again.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMediaPlayer.getLayoutParams();
                    lp.height = hight;
                    lp.topMargin = 0;
                    mMediaPlayer.setLayoutParams(lp);
                    sl_battom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int what, boolean show, String msg) {

            }

        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    /**
     * Sets the player height to MATCH_PARENT for full screen or to mVideoZoneNormalHeight
     * otherwise; here it is only called with false from initMediaPlayer.
     */
    private void updateVideoZoneSize(boolean fullScreen) {
        // 更新大小
        ViewGroup.LayoutParams params = mMediaPlayer.getLayoutParams();
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : mVideoZoneNormalHeight;
        mMediaPlayer.setLayoutParams(params);
    }

    private void initMediaPlayer() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 设置播放窗口显示尺寸
        mVideoZoneNormalHeight = (int) ((float) metrics.widthPixels / 1.77f);

        // 初始化
        mMediaPlayer = (JungleMediaPlayer) findViewById(R.id.media_player);
        mMediaPlayer.setAutoReloadWhenError(false); //出错时不重播
        mMediaPlayer.setPlayerListener(new SimpleJungleMediaPlayerListener() {
            int hight;

            @Override
            public void onTitleBackClicked() {
                // In this listener the back action closes the screen from full screen and switches
                // to full screen otherwise.
                if (mMediaPlayer.isFullscreen()) {
                    finish();
                } else {
                    mMediaPlayer.switchFullScreen(true);
                }
            }
        });
        updateVideoZoneSize(false);
    }

    /**
     * scheduleNet:(加载网络数据). <br/>
     * <p>
     */
    public void scheduleNet() {
        // The progress dialog opened here is closed by onFinish in either callback, whether the
        // request succeeded or failed.
        showDialog();
        switch (type) {
            case 1:
                sportbusiness.getDetailsSport(videoid, dataitem, new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The parser fills dataitem from the response text and returns "0" on
                        // success; any other code shows the "request failed" tip and leaves the UI
                        // unfilled.
                        if (ParserUtils.getSportDetails(t, dataitem).equals("0")) {
                            updataUiData();
                        } else {
                            showTips("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // Transport-level failure shows the shared network error string instead of
                        // the parser's tip.
                        showTips(R.string.network_errors);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
                break;
            case 2:
                regimenbusiness.getDetailsRegimenNew(videoid, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Same contract as the type 1 branch, but the parser fills newregimenitem.
                        if (ParserUtils.getRegimenDetails(t, newregimenitem).equals("0")) {
                            updataUiData();
                        } else {
                            showTips("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        showTips(R.string.network_errors);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
                break;
        }


    }

    /**
     * UI填充数据
     */
    public void updataUiData() {
        // vodeimg starts null, so a type other than 1 or 2 reaches the image branch with nothing
        // to load and just shows the empty cover.
        String title, content_particulars, vodeimg = null;
        String content_tybe_data;
        switch (type) {
            case 1:
                title = dataitem.getTitle();
                vodepath = dataitem.getVideo();
                vodeimg = dataitem.getPic();
                txt_title.setText(title);
                tv_numerical.setText(dataitem.getMet());
                // Place code defaults to 3 when empty: "1" gives outdoor, "0" indoor, and anything
                // else, for example "2" or the default 3, unrestricted.
                int tybe_int = 3;
                if (!StringUtils.isEmpty(dataitem.getPlace())) {
                    tybe_int = Integer.valueOf(dataitem.getPlace());
                }
                if (tybe_int == 1) {
                    content_tybe_data = "室外";
                } else if (tybe_int == 0) {
                    content_tybe_data = "室内";
                } else {
                    content_tybe_data = "不限";
                }
                tv_sports_venues.setText(content_tybe_data);
                content_particulars = dataitem.getDesc();
                tv_explain.setText("说明:" + content_particulars);
                // MET value sets how many of the four stars are bright: below 3 one, 3 to 6 two,
                // above 6 up to 9 three, above 9 four; for example 6.0 gives two and 6.5 gives
                // three.
                float met = Float.valueOf(dataitem.getMet());
                if (met < 3) {
                    img_intensity1.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity2.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                    img_intensity3.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                    img_intensity4.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                } else if (met <= 6) {
                    img_intensity1.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity2.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity3.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                    img_intensity4.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                } else if (met <= 9) {
                    img_intensity1.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity2.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity3.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity4.setImageDrawable(getResources().getDrawable(R.drawable.stars_grey));
                } else {
                    img_intensity1.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity2.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity3.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                    img_intensity4.setImageDrawable(getResources().getDrawable(R.drawable.stars_bright));
                }
                String sport_type;
                // action_type 0 to 3 selects the aerobic, strength, balance or tenacity string;
                // any other number falls back to aerobic.
                switch (Integer.valueOf(item.getAction_type())) {
                    case 0:
                        sport_type = getResources().getString(R.string.sport_aerobic);
                        break;
                    case 1:
                        sport_type = getResources().getString(R.string.sport_strength);
                        break;
                    case 2:
                        sport_type = getResources().getString(R.string.sport_balance);
                        break;
                    case 3:
                        sport_type = getResources().getString(R.string.sport_tenacity);
                        break;
                    default:
                        sport_type = getResources().getString(R.string.sport_aerobic);
                        break;
                }
                tv_title.setText(sport_type);
                break;
            case 2:
                title = newregimenitem.getTitle();
                vodepath = newregimenitem.getVideo();
                vodeimg = newregimenitem.getPic();
                txt_title1.setText(title);
                txt_describe.setText(newregimenitem.getDesc());
                // careitem can be null when the database held no regimen data, so the null check
                // routes that case to the final else label along with any unknown classify value.
                String classify = careitem == null ? null : careitem.getClassify();
                if ("0".equals(classify)){
                    tv_title2.setText("理疗养生");
                }else if ("1".equals(classify)){
                    tv_title2.setText("经络养生");
                }else if ("2".equals(classify)){
                    tv_title2.setText("情志养生");
                }else {
                    tv_title2.setText("五音养生");
                }
                // An empty function text hides both the method heading and the procedure text
                // rather than showing an empty section.
                if (StringUtils.isEmpty(newregimenitem.getFunction())) {
                    txt_method.setVisibility(View.GONE);
                    txt_procedure.setVisibility(View.GONE);
                } else {
                    txt_method.setVisibility(View.VISIBLE);
                    txt_procedure.setVisibility(View.VISIBLE);
                    txt_procedure.setText(newregimenitem.getFunction());
                }
                break;
        }
        // With a video path, playback starts at once only on Wi‑Fi; otherwise the user is asked
        // through showTipsDialog.
        if (!StringUtils.isEmpty(vodepath)) {
            if (NetworkUtil.isWiFi(MyApplication.getInstance().getApplicationContext())) {
                mMediaPlayer.playMedia(new VideoInfo(vodepath));
                layout_media.setVisibility(View.GONE);
                mMediaPlayer.setVisibility(View.VISIBLE);
            } else {
                showTipsDialog();
            }
        } else {
            if (!StringUtils.isEmpty(vodeimg)) {
                LogUtils.e("路径", vodeimg);
                // A URL containing "gif" is decoded as an animated GIF, anything else as a bitmap;
                // both keep the source in the disk cache and show the loading icon while loading
                // and on error.
                if (vodeimg.contains("gif")) {
                    Glide.with(aty).load(vodeimg).asGif().placeholder(R.drawable.icon_loading).error(R.drawable.icon_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_media);
                } else {
                    Glide.with(aty).load(vodeimg).asBitmap().placeholder(R.drawable.icon_loading).error(R.drawable.icon_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_media);
                }
            }
            // The cover is shown and the player hidden even when there was no image URL to load.
            layout_media.setVisibility(View.VISIBLE);
            mMediaPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends playback whenever the screen leaves the foreground.
        mMediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is destroyed.
        mMediaPlayer.destroy();
    }

    /**
     * Builds the non‑Wi‑Fi prompt: cancel shows a still image loaded from the imgPath extra
     * instead of the picture from the response, and confirm plays vodepath and swaps the cover for
     * the player.
     */
    private void showTipsDialog() {
        final MyAlertDialog alertDialog = new MyAlertDialog(aty);
        alertDialog.setTitle("提示信息", 16);
        alertDialog.setMessage("正在使用非WIFI网络,是否播放");
        alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                layout_media.setVisibility(View.VISIBLE);
                mMediaPlayer.setVisibility(View.GONE);
                Glide.with((Activity) aty).load(imgPath).asBitmap().placeholder(R.drawable.icon_loading).error(R.drawable.icon_loading).into(img_media);
            }
        });
        alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mMediaPlayer.playMedia(new VideoInfo(vodepath));
                layout_media.setVisibility(View.GONE);
                mMediaPlayer.setVisibility(View.VISIBLE);
            }
        });
    }

}
