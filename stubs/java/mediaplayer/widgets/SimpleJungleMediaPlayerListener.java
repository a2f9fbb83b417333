/* Stand-in for the JungleMediaPlayer library (mediaplayer.*), which no registry serves: a player listener that ignores everything, for callers to override. */
package mediaplayer.widgets;

public class SimpleJungleMediaPlayerListener implements JungleMediaPlayer.Listener {
    @Override
    public void onTitleBackClicked() {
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
    }

    @Override
    public void onError(int what, boolean show, String msg) {
    }
}
