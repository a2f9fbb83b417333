/* Stand-in for the JungleMediaPlayer library (mediaplayer.*), which no registry serves: the video to play. */
package mediaplayer.base;

public class VideoInfo {
    private final String url;

    public VideoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
