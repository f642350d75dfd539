package app.support;

/** Maps a mapped value to its result. */
public interface ResultMapper {
    int map(int value);
}
