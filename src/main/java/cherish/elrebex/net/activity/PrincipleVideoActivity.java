/*
 * Plays one video passed in by intent and shows a web page of guidance text below it, chosen by an
 * integer type. initData reads the extras, hands the layout's views to a
 * SmallVideoView.SmallVideoController and starts preparing playback. initWidget then picks the
 * page URL and title from the type read there. The controller reports screen-mode changes and
 * playback states back through the i_smallvideo callback, which hides or shows the title bar and
 * the web page. The back key, an event-bus message and the start callback all toggle the screen
 * mode through the controller, and the lifecycle methods pause, stop and then destroy the player.
 */
package cherish.elrebex.net.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SmallVideo;
import cherish.fitcome.net.view.SmallVideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrincipleVideoActivity extends BaseActivity {
    /**
     * Values for the "type" extra, and each one selects a guidance page URL and title in
     * initWidget; see_Guidance is the default when the extra is absent.
     */
    public static final int see_sport = 14;//运动说明
    public static final int see_Guidance = 15;//健康原理
    public static final int see_Dietary = 16;//饮食说明
    public static final int see_Care = 17;//养生说明
    /**
     * Video source and preview image from the intent extras, handed together to preparePlay.
     */
    public String path;
    public String imgpath;
    @BindView(id = R.id.player_view)
    public SmallVideoView player_view;
    public int tybe;
    @BindView(id = R.id.bar_play)
    public ProgressBar bar_play;
    @BindView(id = R.id.text_view_play)
    public TextView text_view_play;
    @BindView(id = R.id.img_play)
    public ImageView img_play;
    @BindView(id = R.id.wed_guidance)
    public WebView wed_guidance;
    @BindView(id = R.id.img_video)
    public ImageView img_video;
    @BindView(id = R.id.txt_hiti)
    public TextView txt_hiti;
    @BindView(id = R.id.layout_download)
    public LinearLayout layout_download;
    @BindView(id = R.id.layout_video)
    public RelativeLayout layout_video;
    @BindView(id = R.id.layout_controller)
    public FrameLayout layout_controller;
    @BindView(id = R.id.img_amplification)
    private ImageView img_amplification;
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.location_name, click = true)
    private TextView location_name;
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    public String guidance_url;
    /**
     * Passed to player_view.Create before playback is prepared; it stays 1 when the intent has no
     * "voide_type" extra.
     */
    public int voide_type=1;
    /**
     * 接口回调
     */
    I_SmallVideo i_smallvideo = new I_SmallVideo() {
        // Fullscreen hides the top bar and the web page so only the video remains with a
        // transparent title background; portrait restores both and a black background.
        @Override
        public void onWindowsChage(int windows_state) {
            switch (windows_state) {
                case SmallVideoView.horizontal_screen://全屏
                    setTitleBgColorId(R.color.lucency);
                    top.setVisibility(View.GONE);
                    wed_guidance.setVisibility(View.GONE);
                    break;
                case SmallVideoView.vertical_screen://竖屏
                    setTitleBgColorId(R.color.black);
                    top.setVisibility(View.VISIBLE);
                    wed_guidance.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onVideoStata(int typeid) {
            switch (typeid) {
                case SmallVideoView.SmallVideoController.chreat_start:
                    // When playback first starts while still in portrait, the controller's toggle
                    // is called, so the video switches to fullscreen as it starts.
                    if (player_view.mode_screen == SmallVideoView.vertical_screen) {
                        player_view.getSmallvideocontroller().onWindowsChage();
                    }
                    break;
            }

        }

    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_principle_video);
    }

    @Override
    public void initData() {
        super.initData();
        // Stored in the inherited options field; every load state shows the same loading drawable,
        // and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imgpath = getIntent().getStringExtra("imgpath");
        path = getIntent().getStringExtra("path");
        // A missing "type" falls back to see_Guidance, so initWidget still has a page to load.
        tybe = getIntent().getIntExtra("type", see_Guidance);
        voide_type = getIntent().getIntExtra("voide_type", 1);
        //视频控制器
        SmallVideoView.SmallVideoController smallvideocontroller = player_view.new SmallVideoController();
        // The controller gets every view it drives and the i_smallvideo callback before it is
        // attached to player_view and before Create is called.
        smallvideocontroller.setAty(aty);
        smallvideocontroller.setLayout_video(layout_video);
        smallvideocontroller.setVideoview(player_view);
        smallvideocontroller.setLayout_controller(layout_controller);
        smallvideocontroller.setLayout_download(layout_download);
        smallvideocontroller.setBar_play(bar_play);
        smallvideocontroller.setText_view_play(text_view_play);
        smallvideocontroller.setImg_play(img_play);
        smallvideocontroller.setImg_video(img_video);
        smallvideocontroller.setImg_amplification(img_amplification);
        smallvideocontroller.setTxt_hiti(txt_hiti);
        smallvideocontroller.setI_smallvideo(i_smallvideo);
        player_view.setSmallvideocontroller(smallvideocontroller);
        player_view.Create(voide_type);
        // Without a video path the activity closes itself; the player has already been created at
        // this point, so onDestroy still calls Destroy on it.
        if (StringUtils.isEmpty(path)) {
            finish();
        } else {
            player_view.preparePlay(path, imgpath);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The generic string resource set here is replaced by a per-type title whenever tybe
        // matches one of the four constants.
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.chat_video);
        // tybe is assigned only in initData, so this choice needs that method to have run first; a
        // value matching no case leaves guidance_url unchanged and keeps the resource title.
        switch (tybe) {
            case see_sport:
                guidance_url = "http://data.example/web/more/move";
                location_name.setText("运动说明");
                break;
            case see_Guidance:
                guidance_url = "http://data.example/web/more";
                location_name.setText("健康原理");
                break;
            case see_Dietary:
                guidance_url = "http://data.example/web/more/food";
                location_name.setText("饮食说明");
                break;
            case see_Care:
                guidance_url = "http://data.example/web/more/health";
                location_name.setText("养生说明");
                break;
        }
        wed_guidance.loadUrl(guidance_url);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //点击返回
            case R.id.title_back:
                finish();
                break;

        }
    }

    /**
     * 全局广播接收   横竖屏切换
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverXixi(EventBusBean msg) {
        if (!StringUtils.isEmpty(msg)) {
            if (!StringUtils.isEmpty(msg.getIntent())) {
                Intent intent = msg.getIntent();
                // Acts only on an event whose intent carries the widget-update action, and only in
                // fullscreen, where the toggle returns the video to portrait.
                if (intent.getAction().equals("cherish.fitcome.net.APPWIDGET_UPDATE")) {
                    if (player_view.mode_screen == SmallVideoView.horizontal_screen) {
                        player_view.getSmallvideocontroller().onWindowsChage();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle step is forwarded to the player in turn: pause here, stop in onStop,
        // destroy in onDestroy.
        player_view.puse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player_view.Stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player_view.Destroy();
    }

    /**
     * 物理返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press in fullscreen returns true and consumes the key, so that press just
        // leaves fullscreen; in portrait the activity finishes and false is returned.
        boolean handlers = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (player_view.mode_screen == SmallVideoView.horizontal_screen) {//小窗口：
                        player_view.getSmallvideocontroller().onWindowsChage();
                        handlers = true;
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        return handlers;
    }

}
