package cn.selnorex.pedometer.spotifymusic;

/**
 * EventBus event: the title of the song a media-session player shows.
 */
public class TittleMessage {
    private final String title;

    public TittleMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
