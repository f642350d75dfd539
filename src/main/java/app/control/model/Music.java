package app.control.model;

/**
 * One audio track of the phone's media store, as listed and played by the music screens and kept
 * per user as JSON (tracks are matched by id).
 */
public class Music {
    public String id;
    public String name;
    public String singer;
    public String title;
    public String artist;
    public String album;
    public String displayName;
    public String uri;
    public long size;
    public long duration;
    /** Nonzero while this track is the one playing. */
    public int playState;
    public boolean selected;
}
