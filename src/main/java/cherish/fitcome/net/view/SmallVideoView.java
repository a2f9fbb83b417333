/*
 * A video player view that shows a cover image, fetches the video from a local path or over the
 * network and drives an overlay through its inner SmallVideoController, which keeps a state code
 * and reports each change to an I_SmallVideo listener. The calling code must first hand the view
 * its controller, and give that controller its widgets, activity, view and listener, before
 * calling Create and then preparePlay. playvoide plays a local file directly; for an http(s)
 * address it plays a cached copy under an MD5 file name or downloads one first. The download
 * callbacks, the pause, stop and destroy calls, and the media listeners all share upload_complete
 * and the controller's stata field.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_Count_Down_return;

public class SmallVideoView extends MyVideoView {


    // 竖屏 11
    public static final int vertical_screen = 11;
    // 横屏 10
    public static final int horizontal_screen = 10;
   // 切换屏幕 12
    public static final int chage_screen = 12;

    /**
     * Controller that owns the overlay widgets; Create, preparePlay and every playback method
     * dereference it, so it must be set through setSmallvideocontroller first.
     */
    private SmallVideoController smallvideocontroller;//底部控制器

    public int mode_screen = vertical_screen;//当前的屏幕模式 是横还是竖屏
    /**
     * True once a playable file is set on the player, either an existing local or cached file or a
     * finished download; while false, pause, stop and destroy only mark the controller state
     * instead of touching the player.
     */
    public boolean upload_complete = false;//下载是否完成
    public String videourl ;//视频的地址
    public String imgurl;// 图片服务器的地址
    public MyAlertDialog myDialog;
    public SmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

     public void Create(int voide_type) {

         // The controller sizes the video area and wires its buttons here, using this view's
         // context for drawables.
         smallvideocontroller.onCreate(voide_type,getContext());
    }


    @SuppressLint("ClickableViewAccessibility")
    public void preparePlay(String url,String imgurl) {

        // Kept in a field because playvoide, the download callbacks and Destroy all read it later.
        videourl = url;
        LogUtils.e("打印图像和视屏","图像"+imgurl+"视屏"+url);
        if (!StringUtils.isEmpty(imgurl)) {
            if(imgurl.startsWith("http://") || imgurl.startsWith("https://"))
            {
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgurl), smallvideocontroller.img_video);
            }else {
                ImageLoader.getInstance().displayImage("file://"+NetDisposeUrl.Imgurl(imgurl), smallvideocontroller.img_video);
            }
        }
        // An empty video address switches straight to the error overlay; the listeners below are
        // still registered.
        if (StringUtils.isEmpty(videourl)) {
            smallvideocontroller.onUpEror();

        }

        //视屏的触摸监听事件
        this.setOnTouchListener(touch);
        //准备播放工作
        this.setOnCompletionListener(player_listener);
        this.setOnErrorListener(errorlistener);

    }


    /**
     * 播放视屏的开始方法
     */
    public void playvoide() {


        if(!StringUtils.isEmpty(videourl)) {
            //判断是本地资源还是网络资源
            //第一步判断是不是网络资源  http://  或者  https://
            if (videourl.startsWith("http://") || videourl.startsWith("https://")) {
                //播放在线信息
                upNetData();
            } else {
                //播放本地资源视频
                upnativeData();
            }
        }else {
            smallvideocontroller.onUpEror();

        }

    }

    /**
     * Plays a local file only if it exists; a missing file leads to the error overlay rather than
     * an attempt to play it.
     */
    public void upnativeData() {
        //视屏要加载的文件对象
        File file = new File(videourl);

        if (file.exists()) {
            upload_complete = true;
            setVideoPath(file.getPath());
            smallvideocontroller.onStart();
        }else {
            smallvideocontroller.onUpEror();
        }
    }

    /**
     * Each remote address maps to one cache file named by the MD5 of the address plus .mp4, so a
     * second call with the same address plays the cached copy without any network access.
     */
    public void upNetData() {
        upload_complete = false;
        //建立虚拟文件夹
        File file = FileUtils.getSaveFolder("cherish/video");
        String filepath = FileUtils.getSavePath("cherish/video");
        //将要保存的视频文件名字
        File fileVoie = new File(file + File.separator + MathUtil.getMd5Value(videourl) + ".mp4");

        if (fileVoie.exists()) {
            upload_complete = true;
            setVideoPath(fileVoie.getPath());
            smallvideocontroller.onStart();
        } else {

            // With no connection only a toast is shown and the controller state is left unchanged;
            // on Wi-Fi the download starts at once, and on any other network the user must confirm
            // in a dialog first.
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                if (NetworkUtil.isWiFi(MyApplication.getInstance().getApplicationContext())) {
                    onDownload(filepath, MathUtil.getMd5Value(videourl) + ".mp4");
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiDialog(getContext(), R.string.health_hint, R.string.video_none_wifi, R.string.back, R.string.determine, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                            // The download only begins when the confirm button is pressed; the
                            // dialog is dismissed before it starts.
                            onDownload(filepath, MathUtil.getMd5Value(videourl) + ".mp4");
                        }
                    });
                }
            } else  {
                TipToast.makeText(MyApplication.getInstance().getApplicationContext(),R.string.network_no_connection, Toast.LENGTH_LONG).show();
            }


        }
    }

    public void onDownload(String file,String filename){
        // Switches the overlay to the download view and sets stata to updata_stata before the
        // request starts, so onSuccess can later see whether that state was replaced.
        smallvideocontroller.onUpload();
        YHOkHttp.download(videourl, file, filename, new HttpCallBack() {
            @Override
            public void onLoading(float progress, long total,int i) {
                // Progress arrives as a fraction and is scaled to a whole percentage, e.g. 0.425
                // becomes 42; the handler then does the widget update.
                smallvideocontroller.onUpload((int) (progress*100));
                LogUtils.e("PopwindowsDownloadUpdates", "进度："+progress);
            }
            @Override
            public void onSuccess(File response,int i) {
                upload_complete = true;
                setVideoPath(response.getPath());
                // If pause, stop or destroy ran during the download, stata was changed to
                // updata_hand_stata, so the finished video is shown stopped instead of starting on
                // its own.
                if(smallvideocontroller.stata == SmallVideoView.SmallVideoController.updata_stata){
                    smallvideocontroller.onStart();
                }else
                {
                    smallvideocontroller.onstop();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                upload_complete = false;
                smallvideocontroller.onUpEror();
                LogUtils.e("视频下载失败：",strMsg+" "+errorNo);
                //建立虚拟文件夹
                File file = FileUtils.getSaveFolder("cherish/video");
                //下载失败的视频文件
                File fileVoie = new File(file + File.separator + MathUtil.getMd5Value(videourl) + ".mp4");
                if(fileVoie.exists()){
                    fileVoie.delete();
                }
            }
        },videourl);

    }

    //播放暂停
    public void puse() {
        // Before the download finishes there is nothing to pause, so only the state mark is set;
        // onSuccess reads that mark.
        if(upload_complete) {
            if (isPlaying()) {
                smallvideocontroller.onpuse();
            }
        }else
        {
            smallvideocontroller.stata = SmallVideoController.updata_hand_stata;
        }


    }

    public void Stop() {
        if(upload_complete) {
            smallvideocontroller.onstop();
        }else
        {
            smallvideocontroller.stata = SmallVideoController.updata_hand_stata;
        }
    }

    /**
     * Cancels the request started by onDownload, which passed the same address as its last
     * argument, then leaves the view in the same state as Stop.
     */
    public void Destroy() {
        if(!StringUtils.isEmpty(videourl)) {
            YHOkHttp.cancel(videourl);
        }
        if(upload_complete) {
            smallvideocontroller.onstop();
        }else
        {
            smallvideocontroller.stata = SmallVideoController.updata_hand_stata;
        }
        this.destroyDrawingCache();
    }

    //touch的监听事件
    View.OnTouchListener touch = new OnTouchListener() {
        // The overlay is toggled only once a file is ready; returning false leaves the event
        // unconsumed, so other touch handling still runs.
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(upload_complete) {
                smallvideocontroller.oncontrol();
            }
            return false;
        }
    };
    //播放完成调用的监听事件
    MediaPlayer.OnCompletionListener player_listener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // A video that ends in landscape is first switched back to portrait, then shown
            // stopped, and one_start is reset so the next start reports chreat_start again.
            if(mode_screen ==horizontal_screen && smallvideocontroller.allow_fullscreen) {
                smallvideocontroller.onWindowsChage();//用于切换竖屏
            }
            smallvideocontroller.onstop();
            smallvideocontroller.one_start = true;
        }
    };
    //播放失败 调用的监听事件
    MediaPlayer.OnErrorListener errorlistener = new MediaPlayer.OnErrorListener() {

        // Any player error shows the error overlay; returning true marks the error as handled, so
        // the completion listener is not called for it.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            smallvideocontroller.onUpEror();
            return true;
        }
    };

    /**
     * Inner (non-static) class, so it calls the outer view's start, pause, isPlaying and playvoide
     * and reads its upload_complete directly; each state method sets overlay visibility, tells the
     * listener the new code and stores it in stata.
     */
    public class SmallVideoController {
        public static final int init_state = 10;//初始态
        public static final int updata_stata = 11;// 视频下载中
        public static final int updata_eror_stata = 12;// 数据加载错误或者断网
        public static final int start_stata = 13;//播放中
        public static final int chreat_start = 17;//第一次点击播放
        public static final int plus_stata = 15;// 暂停
        public static final int stop_stata = 16;// 停止
        /**
         * Set by the outer view when pause, stop or destroy happens before the download completes.
         */
        public static final int updata_hand_stata = 18;// 下载完成之前被暂停、停止或销毁


        public int stata = init_state;//当前状态
        public int voide_type;//当前的视频类型
        /**
         * True until the first onStart after creation or after playback completes; it makes
         * onStart report chreat_start once before start_stata.
         */
        public boolean one_start = true;
        boolean fullscreen = false;
        /**
         * Cleared for square videos by onCreate; when false, touches never show the overlay and
         * the window never changes orientation.
         */
        public boolean allow_fullscreen = true;//是否允许切换到横屏
        /**
         * Whether the overlay buttons are currently visible; oncontrol and the timer's end
         * callback both read it.
         */
        boolean isshow = false;

        int progress = 0;
        /**
         * Highest percentage shown so far; the handler ignores any value not above it.
         */
        int oldProgress = 0;

        public static final int voide_square = 0;//正方形
        public static final int voide_rectangle = 1;//长方形

        private FrameLayout layout_controller;//中间控制容器
        private RelativeLayout layout_video;//视频容器
        private ImageView img_video;//首屏图像加载
        private ImageView img_play;//播放暂停方法
        private ProgressBar bar_play;//进度加载条
        private TextView text_view_play;//进度显示
        private LinearLayout layout_download;//下载显示
        private TextView txt_hiti;//错误提示
        private ImageView img_amplification;//横屏
        private I_SmallVideo i_smallvideo;

        private CountDownTime count_down_time;//计时器

        private Activity aty;
        private SmallVideoView videoview;


        /**
         * 当onCreate结束后进入这个状态
         * 此时显示进入到显示首张图片的状态，点击图片位置后进入缓冲状态，下载视屏，缓冲结束进入播放状态
         */

        public void onCreate(int voide_type,Context aty) {

            // Square videos get a square area as wide as the screen; rectangle videos get 16:9
            // with integer division, e.g. a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603
            // in height.
            int screenwidth = ScreenUtils.getScreenWidth(MyApplication.getInstance().getApplicationContext());
            ViewGroup.LayoutParams lp = layout_video.getLayoutParams();

            this.voide_type = voide_type;
            switch (voide_type) {
                case voide_square:
                    lp.width = screenwidth;
                    lp.height = screenwidth;
                    allow_fullscreen = false;
                    break;
                case voide_rectangle:
                    lp.width = screenwidth;
                    lp.height = (screenwidth / 16) * 9;
                    allow_fullscreen = true;
                    break;
            }

            layout_video.setLayoutParams(lp);

            //播放事件
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once a file is ready the button toggles between pause and play; before that
                    // a tap starts loading the video through playvoide.
                    if (upload_complete) {
                        if (isPlaying()) {
                            smallvideocontroller.onpuse();
                        } else {
                            smallvideocontroller.onStart();
                        }
                    } else {
                        playvoide();
                        LogUtils.e("gggg", "gg");
                    }
                }
            });
            txt_hiti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            img_amplification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWindowsChage();
                }
            });
            /**
             * 控制器自动隐藏的计时器
             */
            count_down_time = new CountDownTime(3000, 1000);
            // When the timer reports its end, the overlay buttons are hidden if they are showing,
            // so the overlay opened by onShow closes again.
            count_down_time.count_down_return = new I_Count_Down_return() {
                @Override
                public void Count_Down_return(int times) {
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

            //初始化状态
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.GONE);
        }
        /**
         * 视屏下载时的方法
         */
        public void onUpload() {
            // Download view: cover image and progress area visible, play button hidden.
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.GONE);
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.VISIBLE);
            txt_hiti.setVisibility(View.GONE);

            i_smallvideo.onVideoStata(updata_stata);
            stata = updata_stata;

        }

        /**
         * May run on the download callback's thread, so it only stores the value and posts message
         * 1 to mHandler to update the widgets.
         */
        public void onUpload(int pageoff) {
            progress = pageoff;
            mHandler.sendEmptyMessage(1);
        }

        /**
         * 视屏加载错误
         */
        public void onUpEror() {
            // The error text replaces both the cover image and the play button.
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.VISIBLE);

            i_smallvideo.onVideoStata(updata_eror_stata);
            stata = updata_eror_stata;

        }

        /**
         * 播放视屏方法
         */
        public void onStart() {
            // Calls the outer player's start after the overlay is cleared; stata always ends as
            // start_stata, even on a first start that also reported chreat_start.
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);
            img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.puse_friends));
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.GONE);
            if (one_start) {
                i_smallvideo.onVideoStata(chreat_start);
                one_start = false;
                stata = chreat_start;
            }
            start();

            i_smallvideo.onVideoStata(start_stata);
            stata = start_stata;
        }

        /**
         * 保持暂停状态
         */
        public void onpuse() {

            // Keeps the video frame visible with the play button on top, then pauses the outer
            // player.
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.GONE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.GONE);
            pause();

            i_smallvideo.onVideoStata(plus_stata);
            stata = plus_stata;
        }

        //停止播放的方法
        public void onstop() {

            // Shows the cover image and play button again and pauses only if playing; the video
            // path stays set, so a later onStart resumes without reloading.
            layout_controller.setVisibility(View.VISIBLE);
            img_video.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageDrawable(aty.getResources().getDrawable(R.drawable.play_friends));
            img_amplification.setVisibility(View.GONE);
            layout_download.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.GONE);
            if (isPlaying()) {
                pause();
            }

            i_smallvideo.onVideoStata(stop_stata);
            stata = stop_stata;
        }

        //控制器开启
        public void oncontrol() {
            // Each touch flips the overlay between shown and hidden, but only for videos that
            // allow full screen.
            layout_controller.setVisibility(View.VISIBLE);
            if(allow_fullscreen) {
                if (!isshow) {
                    onShow();
                } else {
                    onHide();
                }
            }
        }

        /**
         * 显示切换窗口的控制器
         */
        public void onShow() {
            // Starting the timer here makes the overlay hide itself when the timer ends.
            isshow = true;
            img_amplification.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            count_down_time.start();
        }

        /**
         * 隐藏切换窗口的控制器
         */
        public void onHide() {
            isshow = false;
            img_amplification.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);
            count_down_time.cancel();
        }
        /**
         * 改变窗口的显示状态
         */
        public void onWindowsChage() {
            // Landscape fills the parent and hides the window chrome; portrait recomputes the same
            // size as onCreate. mode_screen is written through the videoview field, which the
            // completion listener reads to decide whether to switch back.
            if(allow_fullscreen) {
                if (!fullscreen) {
                    //切换到横屏模式
                    ScreenUtils.chageWindowfull(true, aty);
                    aty.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams lp = layout_video.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                    lp.height = ViewGroup.LayoutParams.FILL_PARENT;
                    layout_video.setLayoutParams(lp);
                    videoview.mode_screen = horizontal_screen;
                    fullscreen = true;
                    if(!StringUtils.isEmpty(i_smallvideo)){
                        i_smallvideo.onWindowsChage(horizontal_screen);
                    }
                } else {
                    //切换为竖屏模式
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
                            lp.height = (screenwidth / 16) * 9;
                            break;
                    }
                    layout_video.setLayoutParams(lp);
                    videoview.mode_screen = vertical_screen;
                    fullscreen = false;
                    if(!StringUtils.isEmpty(i_smallvideo)){
                        i_smallvideo.onWindowsChage(vertical_screen);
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

        public ProgressBar getBar_play() {
            return bar_play;
        }

        public void setBar_play(ProgressBar bar_play) {
            this.bar_play = bar_play;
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

        public LinearLayout getLayout_download() {
            return layout_download;
        }

        public void setLayout_download(LinearLayout layout_download) {
            this.layout_download = layout_download;
        }

        public TextView getText_view_play() {
            return text_view_play;
        }

        public void setText_view_play(TextView text_view_play) {
            this.text_view_play = text_view_play;
        }


        public Activity getAty() {
            return aty;
        }

        public void setAty(Activity aty) {
            this.aty = aty;
        }

        public SmallVideoView getVideoview() {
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

        /**
         * Created with no looper argument, so it binds to the thread that builds the controller;
         * progress updates from the download are applied there.
         */
        @SuppressLint("HandlerLeak")
        public Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // A progress of 0 is ignored and only values above oldProgress are shown,
                        // e.g. 42 then 40 leaves the bar at 42.
                        if (progress != 0) {
                            if (progress > oldProgress) {
                                oldProgress = progress;
                                bar_play.setProgress(progress);
                                String txt = text_view_play.getText().toString();
                                if (!StringUtils.isEmpty(txt)) {
                                    // The label is parsed back to a number after removing the %
                                    // sign, so it only ever moves forward as well.
                                    int txtNumber = Integer.parseInt(txt.replace("%", ""));
                                    if (txtNumber < progress) {
                                        text_view_play.setText(progress + "%");
                                    }
                                } else {
                                    text_view_play.setText(progress + "%");
                                }
                                LogUtils.e("PopwindowsDownloadUpdates", "进度：" + progress);

                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };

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
    }

    public SmallVideoController getSmallvideocontroller() {
        return smallvideocontroller;
    }

    public void setSmallvideocontroller(SmallVideoController smallvideocontroller) {
        this.smallvideocontroller = smallvideocontroller;
    }
}
