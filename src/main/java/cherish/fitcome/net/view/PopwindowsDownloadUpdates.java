/*
 * Shows a full-screen update popup with a progress bar and downloads a new APK into the app's save
 * folder, then hands the file to the installer. The constructor displays the window and binds the
 * progress views, so it must run before downLoadFile. The download callback's onLoading writes the
 * percentage into the shared field progress and posts message 1. The handler then applies it to
 * the bar and the label, only ever moving forward. Success or failure both clear MyApplication's
 * isPopwindowsShow flag and dismiss the window; failure also shows a toast that depends on the
 * error text.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.SystemUtils;

import java.io.File;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 版本升级提示UI
 */
public class PopwindowsDownloadUpdates extends PopupWindow {

    /**
     * Target folder for the download; downLoadFile clears and installs from this location.
     */
    private File folder = FileUtils.getSaveFolder("cherish/apk");
    public String Url;
    public Context mContext;
    public ProgressBar content_view_progress;
    private TextView content_view_text;
    /**
     * Last percentage reported by the download callback, written in onLoading and read by the
     * handler; oldProgress is the last value actually drawn.
     */
    int progress = 0;
    int oldProgress = 0;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Zero and any value not above the last drawn one are skipped, so the bar
                    // never moves backwards; e.g. 42 followed by a late 40 leaves 42 shown.
                    if (progress != 0 && progress > oldProgress) {
                        oldProgress = progress;
                        content_view_progress.setProgress(progress);
                        String txt = content_view_text.getText().toString();

                        if (!StringUtils.isEmpty(txt)) {
                            // The label holds text like "37%"; stripping the sign gives 37, and
                            // the text is rewritten only when the new value is higher.
                            int txtNumber = Integer.parseInt(txt.replace("%", ""));
                            if (txtNumber < progress) {
                                content_view_text.setText(progress + "%");
                            }
                        } else {
                            // On the first update the label is still empty, so the percentage is
                            // written without comparing.
                            content_view_text.setText(progress + "%");
                        }
                        LogUtils.e(PopwindowsDownloadUpdates.class.getSimpleName(), "进度：" + progress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PopwindowsDownloadUpdates(Context con, View parent) {
        mContext = con;
        LogUtils.e("xxxxxxxxxx", "PopwindowsDownloadUpdates");
        View view = View.inflate(con, R.layout.view_update_notification, null);
        Animation animation = AnimationUtils.loadAnimation(con, R.anim.fade_ins);
        view.startAnimation(animation);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.lt_download);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(con, R.anim.push_bottom_in_2));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        this.update();
        content_view_progress = (ProgressBar) view.findViewById(R.id.content_view_progress);
        content_view_text = (TextView) view.findViewById(R.id.content_view_text);
        // The bar runs 0 to 100, matching the percentage computed in onLoading.
        content_view_progress.setMax(100);
    }


    public void downLoadFile(String downLoadUrl, long mytotalBytes) {
        // Any earlier elrebex.apk is deleted first, so the installer gets only the file written by
        // this download.
        File fileApk = new File(folder + File.separator + "elrebex.apk");
        if (fileApk.exists()) {
            fileApk.delete();
        }

        YHOkHttp.download(downLoadUrl, FileUtils.getSavePath("cherish/apk"), "elrebex.apk", new HttpCallBack() {
            @Override
            public void onLoading(float progress1, long total, int id) {
                // The callback reports a fraction; 0.425 becomes 42 after truncation.
                progress = (int) (progress1 * 100);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(File response, int id) {
                // Installs from the same folder and file name used for the delete and the
                // download.
                SystemUtils.installApk(MyApplication.getInstance().getApplicationContext(), new File(folder + File.separator + "" + "elrebex" + ".apk"));
                MyApplication.getInstance().isPopwindowsShow = false;
                PopwindowsDownloadUpdates.this.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtils.e("下载出错:", errorNo + " " + strMsg);
                MyApplication.getInstance().isPopwindowsShow = false;
                PopwindowsDownloadUpdates.this.dismiss();

                // Timeout errors get a message that appends the raw error text; every other
                // failure gets a generic retry message.
                if (strMsg.contains("ETIMEDOUT")) {
                    TipToast.makeText(mContext, "网络不给力,请换个时间下载" + strMsg, 0).show();
                } else {
                    TipToast.makeText(mContext, "下载失败,请稍后重试", 0).show();
                }

            }
        }, "");


    }
}
