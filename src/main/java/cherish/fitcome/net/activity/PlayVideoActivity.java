/*
 * Plays one video from the "path" extra, with the "imgpath" image as its preview, inside a
 * SmallVideoView. initData wires a SmallVideoController to the surrounding views and to the
 * i_smallvideo callback, then creates and starts the player. The lifecycle methods forward pause,
 * stop and destroy to the same view. The callback switches the title bar and top layout between
 * full-screen and normal, and both the back key and an EventBus event return a horizontal view to
 * normal first. In delete mode, the title action clears the shared Bimp.vid and Bimp.drr lists and
 * closes the screen.
 */
package cherish.fitcome.net.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SmallVideo;
import cherish.fitcome.net.util.Bimp;
import cherish.fitcome.net.view.SmallVideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放视频
 *
 */
public class PlayVideoActivity extends BaseActivity {

    @BindView(id = R.id.player_view)
    public SmallVideoView player_view;
    @BindView(id = R.id.layout_controller)
    public FrameLayout layout_controller;
    @BindView(id = R.id.layout_video)
    public RelativeLayout layout_video;
    @BindView(id = R.id.txt_hiti)
    public TextView txt_hiti;
    @BindView(id = R.id.layout_download)
    public LinearLayout layout_download;
    @BindView(id = R.id.text_view_play)
    public TextView text_view_play;
    @BindView(id = R.id.bar_play)
    public ProgressBar bar_play;
    @BindView(id = R.id.img_play)
    public ImageView img_play;
    @BindView(id = R.id.img_video)
    public ImageView img_video;
    public String imgpath;
    public String path;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    /**
     * Values of the "type" extra: delet_video shows the delete action in the title bar, while
     * see_video, the default, does not.
     */
    public static final int delet_video = 12;
    public static final int see_video = 13;
    public int tybe;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;
    @BindView(click = true, id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.img_amplification)
    private ImageView img_amplification;
    /**
     * Passed to player_view.Create; it is 1 when the extra is absent.
     */
    public int voide_type = 1;
    @BindView(id = R.id.top)
    private RelativeLayout top;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_play_video);
    }

    @Override
    public void initData() {
        super.initData();
        /*
        *  图片显示配置
         */
        options =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_loading)
                        .showImageForEmptyUri(R.drawable.icon_loading)
                        .showImageOnFail(R.drawable.icon_loading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
        imgpath = getIntent().getStringExtra("imgpath");        //图片路径
        path = getIntent().getStringExtra("path");              //视频的播放路径
        tybe = getIntent().getIntExtra("type", see_video);
        voide_type = getIntent().getIntExtra("voide_type", 1);
        /*
         **视屏播放界面的加载
         */
        SmallVideoView.SmallVideoController smallvideocontroller = player_view.new SmallVideoController();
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
        // Lets the controller report screen-mode and state changes back to this activity.
        smallvideocontroller.setI_smallvideo(i_smallvideo);
        player_view.setSmallvideocontroller(smallvideocontroller);
        player_view.Create(voide_type);
        // An empty or missing path closes the screen without preparing the player.
        if (StringUtils.isEmpty(path)) {
            finish();
        } else {
            player_view.preparePlay(path, imgpath);
            player_view.playvoide();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // title_tis is hidden first and shown again only for delet_video. Its text is set to
        // delete in every case.
        title_tis.setVisibility(View.GONE);
        switch (tybe) {
            case delet_video:
                title_tis.setVisibility(View.VISIBLE);
                break;
            case see_video:
                break;
        }
        title_tis.setText(R.string.delete);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                // Clearing both shared Bimp lists before finishing is how the delete action takes
                // effect; this method removes nothing else.
                Bimp.vid.clear();
                Bimp.drr.clear();
                finish();
                break;
        }
    }

    /**
     * As a field initializer, this runs when the activity object is constructed, so i_smallvideo
     * is already set when initData hands it to the controller.
     */
    I_SmallVideo i_smallvideo = new I_SmallVideo() {
        @Override
        public void onWindowsChage(int mode) {
            switch (mode) {
                // Horizontal mode makes the title background transparent and hides the top bar.
                // Vertical mode restores a black title and shows the bar.
                case SmallVideoView.horizontal_screen:
                    setTitleBgColorId(R.color.lucency);
                    top.setVisibility(View.GONE);
                    break;
                case SmallVideoView.vertical_screen:
                    setTitleBgColorId(R.color.black);
                    top.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onVideoStata(int stata) {
            switch (stata) {
                // At chreat_start, the controller's onWindowsChage is called once; other states
                // are ignored here.
                case SmallVideoView.SmallVideoController.chreat_start:
                    player_view.getSmallvideocontroller().onWindowsChage();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverXixi(EventBusBean intent) {
        if (!StringUtils.isEmpty(intent)) {
            if (!StringUtils.isEmpty(intent.getIntent())) {
                if (intent.getIntent().getAction().equals("cherish.fitcome.net.APPWIDGET_UPDATE")) {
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
        // Pause, stop and destroy are each forwarded to the player after the superclass call.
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

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // In horizontal mode, the back press is consumed to leave full screen; otherwise the
        // activity finishes. Every other path returns false, leaving the key unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (player_view.mode_screen == SmallVideoView.horizontal_screen) {
                player_view.getSmallvideocontroller().onWindowsChage();
                return true;
            }
            finish();
        }
        return false;
    }
}
