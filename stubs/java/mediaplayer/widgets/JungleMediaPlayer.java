/* Stand-in for the JungleMediaPlayer library (mediaplayer.*), which no registry serves: a FrameLayout holding Android's VideoView, with no controls of its own. */
package mediaplayer.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import mediaplayer.base.VideoInfo;

public class JungleMediaPlayer extends FrameLayout {
    /** What the player tells its screen. */
    public interface Listener {
        void onTitleBackClicked();

        void onStartPlay();

        void onAuditionCompleted();

        void onPlayComplete();

        void onStartSeek();

        void onSeekComplete();

        void onResumed();

        void onPaused();

        void onStopped();

        void onReplayMedia(int startMillSeconds);

        void onReloadFromPosition(int playPosition);

        void onLoading();

        void onLoadFailed();

        void onFinishLoading();

        void onToggleFullscreen(boolean isFullScreen, boolean reverseOrientation);

        void onError(int what, boolean show, String msg);
    }

    private final VideoView videoView;
    private Listener listener = new SimpleJungleMediaPlayerListener();
    private boolean fullscreen;

    public JungleMediaPlayer(Context context) {
        this(context, null);
    }

    public JungleMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onFinishLoading();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onPlayComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onLoadFailed();
                listener.onError(what, true, "video error " + what + "/" + extra);
                // handled here: no system error dialog
                return true;
            }
        });
    }

    /** A null listener is taken as one that ignores everything. */
    public void setPlayerListener(Listener listener) {
        this.listener = listener != null ? listener : new SimpleJungleMediaPlayerListener();
    }

    /** Accepted; this player never reloads after an error. */
    public void setAutoReloadWhenError(boolean autoReload) {
    }

    public void playMedia(VideoInfo info) {
        listener.onLoading();
        videoView.setVideoURI(Uri.parse(info.getUrl()));
        videoView.start();
        listener.onStartPlay();
    }

    public void stop() {
        videoView.stopPlayback();
        listener.onStopped();
    }

    /** Stops playback and lets go of the listener; the player is not used after this. */
    public void destroy() {
        videoView.stopPlayback();
        listener = new SimpleJungleMediaPlayerListener();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Records the mode and tells the listener; the screen lays the player out for it. */
    public void switchFullScreen(boolean fullScreen) {
        fullscreen = fullScreen;
        listener.onToggleFullscreen(fullScreen, false);
    }
}
