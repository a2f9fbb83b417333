/*
 * An Android screen that plays one measurement tutorial video, chosen by the integer "type" extra,
 * inside a SmallVideoView. initData stores that type in tybe, and initWidget then uses it to
 * choose the video and cover URLs, wires a controller to this screen's views and starts
 * preparation. Switching between full and small screen goes through the controller's
 * onWindowsChage, which reports the new mode back through i_smallvideo so the title bar and
 * complete button can be hidden or shown. The pause, stop and destroy lifecycle methods pass on to
 * the player, and every exit through getBack sets result code 30.
 */
package cherish.elrebex.net.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测量视频
 */
public class MeasureVideoActivity extends BaseActivity {
    /**
     * Views bound from the layout by id; the three ids handled in widgetClick are among those
     * bound with click = true.
     */
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.player_view)
    public SmallVideoView player_view;
    @BindView(id = R.id.layout_video)
    public RelativeLayout layout_video;
    @BindView(id = R.id.img_amplification)
    private ImageView img_amplification;
    @BindView(id = R.id.layout_controller)
    public FrameLayout layout_controller;
    @BindView(id = R.id.layout_download)
    public LinearLayout layout_download;
    @BindView(id = R.id.txt_hiti)
    public TextView txt_hiti;
    @BindView(id = R.id.bar_play)
    public ProgressBar bar_play;
    @BindView(id = R.id.text_view_play)
    public TextView text_view_play;
    @BindView(id = R.id.img_play)
    public ImageView img_play;
    @BindView(id = R.id.img_video)
    public ImageView img_video;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;
    @BindView(click = true, id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.but_complete)
    public Button but_complete;

    /**
     * Filled in by initWidget from tybe; if it is empty, the screen finishes instead of preparing
     * playback.
     */
    public String voidepath;
    /**
     * Read in initData; values 0, 1, 3, 7, 8 and 9 each have their own title and video, and any
     * other value falls to the default branch.
     */
    public int tybe;
    public boolean full_screen = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_measure_video);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra yields 0, which selects the glucose video.
        tybe = getIntent().getIntExtra("type", 0);
    }

    String imgpath = "";

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText("全屏");
        // Example: type 7 gives the cholesterol video with the blood_fat cover, while type 2
        // reaches default, gets the scales video and leaves location_name's text unchanged.
        switch (tybe) {
            case 0:
                location_name.setText(R.string.measure_video_glu);
                voidepath = "http://media.example/static/video/blood-glucose.mp4";
                imgpath= "http://covers.example/storage/video/cover/diabetes.png";

                break;
            case 1:
                location_name.setText(R.string.measure_video_pre);
                voidepath = "http://media.example/static/video/blood_pressure.mp4";
                imgpath= "http://covers.example/storage/video/cover/blood_pressure.png";
                break;
            case 3:
                location_name.setText(R.string.measure_video_thm);
                voidepath = "http://media.example/static/video/forehead.mp4";
                imgpath= "http://covers.example/storage/video/cover/animal_heat.png";
                break;
            case 7:
                location_name.setText(R.string.measure_video_fat);
                voidepath = "http://media.example/static/video/cholesterol.mp4";
                imgpath= "http://covers.example/storage/video/cover/blood_fat.png";
                break;
            case 8:
                location_name.setText(R.string.measure_video_ua);
                voidepath = "http://media.example/static/video/uric_acid.mp4";
                imgpath= "http://covers.example/storage/video/cover/trioxypurine.png";
                break;
            case 9:
                location_name.setText(R.string.measure_video_body);
                voidepath = "http://media.example/static/video/scales.mp4";
                imgpath= "http://covers.example/storage/video/cover/weight.png";
                break;
            default:
                voidepath = "http://media.example/static/video/scales.mp4";
                imgpath= "http://covers.example/storage/video/cover/weight.png";
                break;
        }

        // SmallVideoController is an inner class, so it is created from player_view; it is given
        // every view it drives plus the callback before it is attached to the player and before
        // Create and preparePlay run.
        SmallVideoView.SmallVideoController smallvideocontroller = player_view.new SmallVideoController();
        smallvideocontroller.setAty(aty);
        smallvideocontroller.setLayout_video(layout_video);
        smallvideocontroller.setVideoview(player_view);
        smallvideocontroller.setLayout_controller(layout_controller);
        smallvideocontroller.setLayout_download(layout_download);
        smallvideocontroller.setBar_play(bar_play);
        smallvideocontroller.setText_view_play(text_view_play);
        smallvideocontroller.setImg_play(img_play);
        smallvideocontroller.setImg_amplification(img_amplification);
        smallvideocontroller.setImg_video(img_video);
        smallvideocontroller.setTxt_hiti(txt_hiti);
        smallvideocontroller.setI_smallvideo(i_smallvideo);
        player_view.setSmallvideocontroller(smallvideocontroller);
        player_view.Create(1);
        // Guards against an empty path by closing the screen instead of trying to play.
        if (StringUtils.isEmpty(voidepath)) {
            finish();
        } else {
            player_view.preparePlay(voidepath,imgpath);

        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                getBack();
                finish();
                break;
            case R.id.but_complete:
                getBack();
                finish();
                break;
            case R.id.title_tis:
                // The title text set to "全屏" acts as the screen-mode toggle; the controller
                // decides the new mode and reports it through i_smallvideo.
                player_view.getSmallvideocontroller().onWindowsChage();

                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for EventBus posts; it acts only on the APPWIDGET_UPDATE action, and
     * only when the player is in horizontal_screen mode, where the toggle switches it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverXixi(EventBusBean intent) {
        if (!StringUtils.isEmpty(intent)) {
            if (!StringUtils.isEmpty(intent.getIntent())) {
                if (intent
                        .getIntent()
                        .getAction()
                        .equals("cherish.fitcome.net.APPWIDGET_UPDATE")) {
                    // 10: full-screen mode
                    if (player_view.mode_screen == SmallVideoView.horizontal_screen) {
                        player_view.getSmallvideocontroller().onWindowsChage();
                    }
                }
            }
        }
    }

    /**
     * The Intent carries no extras, so callers learn only the code 30; each close path calls this
     * just before finish.
     */
    public void getBack() {
        Intent backin = new Intent();
        setResult(30, backin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity pauses playback so the video does not keep running in the
        // background.
        player_view.puse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the activity also stops the player.
        player_view.Stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed together with the activity.
        player_view.Destroy();
    }

    /**
     * Back in full screen leaves full screen instead of closing; otherwise it sets the result and
     * finishes. Only back key-down events are consumed; all other keys return false and are not
     * passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (player_view.mode_screen == SmallVideoView.horizontal_screen) {
                player_view.getSmallvideocontroller().onWindowsChage();
            } else {
                getBack();
                finish();
            }
            res = true;
        }
        return res;
    }

    /**
     * The callback the controller uses to report screen-mode changes and playback states back to
     * this screen.
     */
    I_SmallVideo i_smallvideo = new I_SmallVideo() {

        @Override
        public void onWindowsChage(int mode) {
            switch (mode) {
                // full screen: hide the title bar and the complete button
                case SmallVideoView.horizontal_screen:
                    // Full screen makes the title background transparent and removes the top bar
                    // and the complete button, so the video can use the freed space.
                    setTitleBgColorId(R.color.lucency);
                    top.setVisibility(View.GONE);
                    but_complete.setVisibility(View.GONE);
                    break;
                // small screen: show them again
                case SmallVideoView.vertical_screen:
                    // Returning to small screen restores the black title background and shows the
                    // removed views again.
                    setTitleBgColorId(R.color.black);
                    top.setVisibility(View.VISIBLE);
                    but_complete.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onVideoStata(int stata) {
            switch (stata) {
                // When the controller reports chreat_start, the screen mode is toggled through the
                // same controller call the title button uses.
                case SmallVideoView.SmallVideoController.chreat_start:
                    player_view.getSmallvideocontroller().onWindowsChage();
                    break;
                default:
                    break;
            }

        }
    };


}
