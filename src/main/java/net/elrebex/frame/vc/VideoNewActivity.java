package net.elrebex.frame.vc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import java.io.IOException;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.FileUtils;

/**
 * 录制视频：按一下开始、再按一下停止。视频和首帧图片的路径以 CHAT_HAIR_VIDEO 广播（"path"、"imgPath"）
 * 交给打开本页的聊天或发帖页，然后关闭。
 */
public class VideoNewActivity extends BaseActivity implements SurfaceHolder.Callback {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.surface_video)
    SurfaceView surface_video;
    @BindView(click = true, id = R.id.btn_record)
    Button btn_record;
    private Camera camera;
    private MediaRecorder recorder;
    private String name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_new);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        surface_video.getHolder().addCallback(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_record:
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            release();
            showTips(R.string.video_record_failed);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void startRecord() {
        if (camera == null) {
            showTips(R.string.video_record_failed);
            return;
        }
        name = "VID_" + System.currentTimeMillis();
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoSize(640, 480);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(path());
            recorder.setPreviewDisplay(surface_video.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            btn_record.setText(R.string.video_record_stop);
        } catch (IOException | RuntimeException e) {
            release();
            showTips(R.string.video_record_failed);
        }
    }

    /**
     * stop 在没有录到画面时抛出，这时不交出视频
     */
    private void stopRecord() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            showTips(R.string.video_record_failed);
            btn_record.setText(R.string.video_record_start);
            return;
        }
        release();
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path(), MediaStore.Images.Thumbnails.MINI_KIND);
        Intent intent = new Intent("cherish.fitcome.net.CHAT_HAIR_VIDEO");
        intent.setPackage(getPackageName());
        intent.putExtra("path", path());
        intent.putExtra("imgPath", FileUtils.saveBitmap(frame, name, "jpg"));
        sendBroadcast(intent);
        finish();
    }

    private String path() {
        return FileUtils.getSavePath(AppConfig.videoPath) + "/" + name + ".mp4";
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
