package app.support.mapper;

/** Maps a value with the index of its match. */
public interface ValueMapper {
    int map(int value, int match);
}
