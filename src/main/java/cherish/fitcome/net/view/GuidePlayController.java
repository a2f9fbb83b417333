/*
 * Drives an inline guide video player: it sizes the video area, shows a cover image, decides
 * whether the video is a local file, an already cached download or a network file to fetch, and
 * switches the overlay views as playback starts, pauses, stops or fails. The owner must hand in
 * every view, the Activity and the I_SmallVideo listener through the setters before onCreate, then
 * call preparePlay and let the start button or playvoide load the file. The flags stata,
 * upload_complete and downloading carry the state between the click handlers, the download
 * callbacks and the call* lifecycle methods, and each state change is also reported to the
 * listener through onVideoStata.
 */
package cherish.fitcome.net.view;

import cherish.elrebex.net.view.MyAlertDialog;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.i.I_SmallVideo;
import cherish.elrebex.net.util.CountDownTime;
import net.elrebex.frame.uitl.FileUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.TipsUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_Count_Down_return;

public class GuidePlayController {
    /**
     * Layout types for onCreate: voide_square gives a width-by-width box with fullscreen disabled,
     * voide_rectangle gives a 16:9 box that may go fullscreen.
     */
    public static final int voide_square = 0;
    public static final int voide_rectangle = 1;
    /**
     * State codes kept in stata and sent to I_SmallVideo.onVideoStata; updata_hand_stata marks a
     * download the host paused, stopped or destroyed, so its completion stops instead of playing.
     */
    public static final int init_state = 10;
    public static final int updata_stata = 11;
    public static final int updata_eror_stata = 12;
    public static final int start_stata = 13;
    public static final int plus_stata = 15;
    public static final int stop_stata = 16;
    public static final int chreat_start = 17;
    public static final int updata_hand_stata = 18;
    public static final int guide_click_stata = 19;
    private ImageView img_play;
    private ImageView img_video;
    private FrameLayout layout_controller;
    private RelativeLayout layout_video;
    private TextView txt_hiti;
    private Activity aty;
    private MyVideoView videoview;
    private I_SmallVideo i_smallvideo;
    public int voide_type;
    private ImageView img_amplification;
    private GuidePlayButton but_start;
    private TextView txt_start_hiti, txt_guide_hiti;
    private LinearLayout lt_start;
    /**
     * Current state code; the download success callback starts playback only while it still equals
     * updata_stata.
     */
    public int stata = init_state;
    /**
     * When true, the next onStart also reports chreat_start before start_stata; the start button
     * sets it again on each press.
     */
    public boolean one_start = true;
    boolean fullscreen = false;
    private boolean allow_fullscreen = true;
    boolean isshow = false;
    /**
     * Set by onStart, so taps on the video toggle the overlay controls only after playback has
     * begun once.
     */
    public boolean allow_show = false;
    /**
     * Latest download percent written by onUpload(int) and read by mHandler; oldProgress keeps the
     * highest value shown, so the button's progress never moves backwards.
     */
    int progress = 0;
    int oldProgress = 0;
    public int mode_screen = updata_stata;
    /**
     * True once a playable file path has been set on videoview; most controls do nothing until
     * then.
     */
    public boolean upload_complete = false;
    public String videourl;
    public String imgurl;
    public MyAlertDialog myDialog;
    /**
     * True between starting and ending a download, so a second press on the start button only
     * re-shows the download state.
     */
    private boolean downloading = false;
    View.OnTouchListener touch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (upload_complete) {
                if (allow_show) {
                    oncontrol();
                }
            }

            return false;
        }
    };

    MediaPlayer.OnErrorListener errorlistener = new MediaPlayer.OnErrorListener() {

        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onUpEror();
            return true;
        }
    };
    private CountDownTime count_down_time;

    public GuidePlayController(MyVideoView videoview) {
        this.videoview = videoview;
    }

    /**
     * The aty parameter is a Context used here only to load the play icon; later methods use the
     * Activity field from setAty, which must already be set, along with all the views.
     */
    public void onCreate(int voide_type, Context aty) {
        int screenwidth = ScreenUtils.getScreenWidth(MyApplication.getInstance().getApplicationContext());
        ViewGroup.LayoutParams lp = layout_video.getLayoutParams();
        this.voide_type = voide_type;
        switch (voide_type) {
            case voide_square:
                lp.width = screenwidth;
                lp.height = screenwidth;
                ;
                allow_fullscreen = false;
                break;
            case voide_rectangle:
                lp.width = screenwidth;
                // Integer division truncates before the multiply: for a 1080 px screen, 1080 / 16
                // = 67, and 67 * 9 gives 603 rather than 607.5.
                lp.height = screenwidth / 16 * 9;
                allow_fullscreen = true;
                break;
            default:
                break;
        }
        layout_video.setLayoutParams(lp);
        img_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Until a file is ready, the play overlay does nothing.
                if (upload_complete) {
                    if (videoview.isPlaying()) {
                        onpuse();
                    } else {
                        onStart();
                    }
                }
            }
        });
        but_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no URL only a tip is shown. A press while a download is already running
                // only resumes waiting for it, so a second download is not started.
                if (StringUtils.isEmpty(videourl)) {
                    TipsUtil.showTips("暂无视频，敬请期待");
                } else {
                    // While stata is updata_stata, meaning the download view is showing, no click
                    // event is reported to the listener.
                    if (stata != updata_stata) {
                        i_smallvideo.onVideoStata(guide_click_stata);
                    }
                    one_start = true;
                    LogUtils.e("是否下载完成", upload_complete);
                    if (upload_complete) {
                        if (!videoview.isPlaying()) {
                            onStart();
                        }
                    } else {
                        if (downloading) {
                            onUpload();
                        } else if (stata != updata_stata) {
                            playvoide();
                        }
                    }
                }
            }
        });
        txt_hiti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        img_amplification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onWindowsChage();
            }
        });
        // Counter used to hide the overlay automatically: onShow starts it, and its endTime
        // callback hides the controls if they are still shown.
        count_down_time = new CountDownTime(3000, 1000);
        count_down_time.count_down_return = new I_Count_Down_return() {

            @Override
            public void Count_Down_return(int seconds) {

            }

            @Override
            public void stataTime() {
                count_down_time.starttimestata = true;
                count_down_time.start();
            }

            @Override
            public void endTime() {
                count_down_time.starttimestata = false;
                count_down_time.cancel();
                if (isshow) {
                    onHide();
                }
            }
        };
        // Initial look: the cover image is shown, and the play, fullscreen and hint views stay
        // hidden until playback or a download changes them.
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.GONE);
        img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void preparePlay(String videourl, String imgurl) {
        this.videourl = videourl;
        LogUtils.e("打印图像和视屏", "图像" + imgurl + "视屏" + videourl);
        if (!StringUtils.isEmpty(imgurl)) {
            if (imgurl.startsWith("http://") || imgurl.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgurl), img_video);
            } else {
                ImageLoader.getInstance().displayImage("file://" + NetDisposeUrl.Imgurl(imgurl), img_video);
            }
        }
        if (StringUtils.isEmpty(this.videourl)) {
            onUpEror();
        }
        videoview.setOnTouchListener(touch);
        videoview.setOnErrorListener(errorlistener);
    }

    /**
     * Chooses between a network address and a local path by the http or https prefix; an empty URL
     * ends in onUpEror.
     */
    public void playvoide() {
        if (!StringUtils.isEmpty(videourl)) {
            if (videourl.startsWith("http://") ||
                    videourl.startsWith("https://")) {
                upNetData();// 网络视屏URL
            } else {
                upnativeData();// 本地的视屏
            }
        } else {
            onUpEror();
        }
    }

    /**
     * A local file plays at once if it exists; otherwise the error state is shown.
     */
    public void upnativeData() {
        File file = new File(videourl);
        if (file.exists()) {
            upload_complete = true;
            videoview.setVideoPath(file.getPath());
            onStart();
        } else {
            onUpEror();
        }
    }

    /**
     * Downloads are cached under cherish/video, named by the MD5 of the URL plus .mp4, so a second
     * call for the same URL finds the file and plays it without downloading. On Wi-Fi the download
     * starts directly. On another connection it starts only after the user confirms the dialog.
     * With no connection only a toast is shown, and the state is left as it was.
     */
    public void upNetData() {
        upload_complete = false;
        File folder = FileUtils.getSaveFolder("cherish/video");
        // path is the same cache folder as a string; it goes to the downloader with the same
        // hashed name, so the result lands where the existence check looks.
        final String path = FileUtils
                .getSavePath("cherish/video");
        File fileVoie = new File(folder + File.separator + MathUtil.getMd5Value(videourl) + ".mp4");
        if (fileVoie.exists()) {
            upload_complete = true;
            videoview.setVideoPath(fileVoie.getPath());
            onStart();
        } else {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                if (NetworkUtil.isWiFi(MyApplication.getInstance().getApplicationContext())) {
                    onDownload(path, MathUtil.getMd5Value(videourl) + ".mp4");
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiDialog(aty, R.string.health_hint, R.string.video_none_wifi, R.string.back, R.string.determine,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    onDownload(path, MathUtil.getMd5Value(videourl) + ".mp4");
                                }
                            });
                }
            } else {
                TipToast.makeText(
                        MyApplication.getInstance()
                                .getApplicationContext(),
                        R.string.network_no_connection, 1)
                        .show();
            }
        }
    }


    /**
     * onUpload runs first, so stata is updata_stata before the request starts; the URL is also
     * passed as the request tag, which callDestroy uses to cancel it.
     */
    public void onDownload(String path, String namevoide) {
        LogUtils.e("请求视屏：", path + "   ");
        onUpload();
        downloading = true;
        YHOkHttp.download(videourl, path, namevoide, new HttpCallBack() {
            @Override
            public void onSuccess(File response, int id) {
                downloading = false;
                upload_complete = true;
                videoview.setVideoPath(response.getPath());
                // A pause, stop or destroy during the download has replaced updata_stata with
                // updata_hand_stata, and an error sets updata_eror_stata; in those cases the file
                // is only loaded and the stop view is shown.
                if (stata == updata_stata) {
                    onStart();
                } else {
                    onstop();
                }
            }

            @Override
            public void onLoading(float progress, long total, int id) {
                // The callback's fraction becomes a whole percent, for example 0.425 gives 42, and
                // is passed on through mHandler.
                onUpload((int) (progress * 100));
                LogUtils.e("PopwindowsDownloadUpdates", "进度：" + progress);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                downloading = false;
                upload_complete = false;
                onUpEror();
                LogUtils.e("视频下载失败：", strMsg + " " + errorNo);
                // Removes any partly written file at the cache name, so the existence check in
                // upNetData does not later treat it as a finished video.
                File folder = FileUtils.getSaveFolder("cherish/video");
                File fileVoie = new File(folder + File.separator + MathUtil.getMd5Value(videourl) + ".mp4");
                if (fileVoie.exists()) {
                    fileVoie.delete();
                }
            }
        }, videourl);
    }

    /**
     * Host hooks: with a file ready they act on the player; otherwise they only mark the download
     * as handled, so its completion will not start playback.
     */
    public void callpuse() {
        if (upload_complete) {
            if (videoview.isPlaying()) {
                onpuse();
            }
        } else {
            stata = updata_hand_stata;
        }
    }

    public void callStop() {
        if (upload_complete) {
            onstop();
        } else {
            stata = updata_hand_stata;
        }
    }

    /**
     * Cancels any running download by its URL tag before stopping.
     */
    public void callDestroy() {
        if (!StringUtils.isEmpty(videourl)) {
            YHOkHttp.cancel(videourl);
        }
        if (upload_complete) {
            onstop();
        } else {
            stata = updata_hand_stata;
        }
        videoview.destroyDrawingCache();
    }

    /**
     * Shows the download state and sets stata to updata_stata. When the start button calls it
     * during a download, it also undoes an earlier updata_hand_stata, so the finished file starts
     * playing.
     */
    public void onUpload() {
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.GONE);
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);
        txt_guide_hiti.setText("下载完成后," + "下次可直接播放");
        txt_guide_hiti.setVisibility(View.VISIBLE);
        txt_start_hiti.setText("下载中");
        i_smallvideo.onVideoStata(updata_stata);
        stata = updata_stata;
    }

    /**
     * Only stores the value and posts message 1; the view update happens in mHandler.
     */
    public void onUpload(int progress) {
        this.progress = progress;
        mHandler.sendEmptyMessage(1);
    }

    public void onUpEror() {
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.GONE);
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);

        i_smallvideo.onVideoStata(updata_eror_stata);
        stata = updata_eror_stata;
    }

    /**
     * The cover and the start layout are hidden and the icon becomes pause; the play button stays
     * hidden until a tap shows the overlay.
     */
    public void onStart() {
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.GONE);
        img_play.setVisibility(View.GONE);
        img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.puse_friends));
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);
        getLt_start().setVisibility(View.GONE);
        if (one_start) {
            i_smallvideo.onVideoStata(chreat_start);
            one_start = false;
            stata = chreat_start;
        }
        videoview.start();
        allow_show = true;
        i_smallvideo.onVideoStata(start_stata);
        stata = start_stata;
    }

    /**
     * Pause keeps the last frame visible and shows the play icon, whereas onstop brings back the
     * cover image.
     */
    public void onpuse() {
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.GONE);
        img_play.setVisibility(View.VISIBLE);
        img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);
        if (videoview.isPlaying()) {
            videoview.pause();
        }
        i_smallvideo.onVideoStata(plus_stata);
        stata = plus_stata;
    }

    public void onstop() {
        layout_controller.setVisibility(View.VISIBLE);
        img_video.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.GONE);
        img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
        img_amplification.setVisibility(View.GONE);
        txt_hiti.setVisibility(View.GONE);
        if (videoview.isPlaying()) {
            videoview.pause();
        }
        i_smallvideo.onVideoStata(stop_stata);
        stata = stop_stata;
    }

    /**
     * Taps toggle the overlay only when fullscreen is allowed, so a square video never shows its
     * play and fullscreen buttons this way.
     */
    public void oncontrol() {
        layout_controller.setVisibility(View.VISIBLE);
        if (allow_fullscreen) {
            if (!isshow) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    /**
     * Starting the counter makes the overlay hide itself again through endTime.
     */
    public void onShow() {
        isshow = true;
        img_amplification.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.VISIBLE);
        count_down_time.start();
    }

    public void onHide() {
        isshow = false;
        img_amplification.setVisibility(View.GONE);
        img_play.setVisibility(View.GONE);
        count_down_time.cancel();
    }

    /**
     * Toggles between a landscape full-window layout that fills the parent and a portrait layout
     * sized as in onCreate; mode_screen and the value passed to onWindowsChage are 10 for full and
     * 11 for normal.
     */
    public void onWindowsChage() {
        if (allow_fullscreen) {
            if (!fullscreen) {
                ScreenUtils.chageWindowfull(true, aty);
                aty.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewGroup.LayoutParams lp = layout_video.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layout_video.setLayoutParams(lp);
                mode_screen = 10;
                fullscreen = true;
                if (!StringUtils.isEmpty(i_smallvideo)) {
                    i_smallvideo.onWindowsChage(10);
                }
            } else {
                ScreenUtils.chageWindowfull(false, aty);
                aty.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                int screenwidth = ScreenUtils.getScreenWidth(MyApplication.getInstance().getApplicationContext());
                ViewGroup.LayoutParams lp = layout_video.getLayoutParams();
                switch (voide_type) {
                    case voide_square:
                        lp.width = screenwidth;
                        lp.height = screenwidth;
                        break;
                    case voide_rectangle:
                        lp.width = screenwidth;
                        lp.height = screenwidth / 16 * 9;
                        break;
                    default:
                        break;
                }
                layout_video.setLayoutParams(lp);
                mode_screen = 11;
                fullscreen = false;
                if (!StringUtils.isEmpty(i_smallvideo)) {
                    i_smallvideo.onWindowsChage(11);
                }
            }
        }
    }

    public ImageView getImg_play() {
        return img_play;
    }

    public void setImg_play(ImageView img_play) {
        this.img_play = img_play;
    }

    public ImageView getImg_video() {
        return img_video;
    }

    public void setImg_video(ImageView img_video) {
        this.img_video = img_video;
    }

    public FrameLayout getLayout_controller() {
        return layout_controller;
    }

    public void setLayout_controller(FrameLayout layout_controller) {
        this.layout_controller = layout_controller;
    }

    public RelativeLayout getLayout_video() {
        return layout_video;
    }

    public void setLayout_video(RelativeLayout layout_video) {
        this.layout_video = layout_video;
    }

    public TextView getTxt_hiti() {
        return txt_hiti;
    }

    public void setTxt_hiti(TextView txt_hiti) {
        this.txt_hiti = txt_hiti;
    }

    public Activity getAty() {
        return aty;
    }

    public void setAty(Activity aty) {
        this.aty = aty;
    }

    public MyVideoView getVideoview() {
        return videoview;
    }

    public void setVideoview(SmallVideoView videoview) {
        this.videoview = videoview;
    }

    public I_SmallVideo getI_smallvideo() {
        return i_smallvideo;
    }

    public void setI_smallvideo(I_SmallVideo i_smallvideo) {
        this.i_smallvideo = i_smallvideo;
    }

    public ImageView getImg_amplification() {
        return img_amplification;
    }

    public void setImg_amplification(ImageView img_amplification) {
        this.img_amplification = img_amplification;
    }

    public boolean isAllow_fullscreen() {
        return allow_fullscreen;
    }

    public void setAllow_fullscreen(boolean allow_fullscreen) {
        this.allow_fullscreen = allow_fullscreen;
    }


    public GuidePlayButton getBut_start() {
        return but_start;
    }

    public void setBut_start(GuidePlayButton but_start) {
        this.but_start = but_start;
    }

    public TextView getTxt_start_hiti() {
        return txt_start_hiti;
    }

    public void setTxt_start_hiti(TextView txt_start_hiti) {
        this.txt_start_hiti = txt_start_hiti;
    }

    public TextView getTxt_guide_hiti() {
        return txt_guide_hiti;
    }

    public void setTxt_guide_hiti(TextView txt_guide_hiti) {
        this.txt_guide_hiti = txt_guide_hiti;
    }

    public LinearLayout getLt_start() {
        return lt_start;
    }

    public void setLt_start(LinearLayout lt_start) {
        this.lt_start = lt_start;
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that created the
     * controller. Message 1 applies progress to the start button only when it is non-zero and
     * above the last value shown.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (progress != 0) {
                        if (progress > oldProgress) {
                            oldProgress = progress;
                            but_start.setProgress(progress);
                            LogUtils.e("PopwindowsDownloadUpdates", "进度：" + progress);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
