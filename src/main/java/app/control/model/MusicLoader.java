/*
 * Reads every audio entry from the shared external media store, sorted by title, into a list of
 * Music items. Each item gets a title, artist, album, size, duration, id, content URI and a
 * display name without its file extension. A missing resolver or a failed query returns an empty
 * list.
 */
package app.control.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MusicLoader {
    static
    {
        new ArrayList<>();
    }


    public static ArrayList<Music> loadMusicList(Context context) {
        ArrayList<Music> list = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return list;
        }
        // A null projection asks for all columns, and the title column sets the sort order.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            Music item = new Music();
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            // An artist stored as "<unknown>" becomes "Unknown Artist", and singer gets the same
            // value below.
            if ("<unknown>".equals(artist)) {
                artist = "Unknown Artist";
            }
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // Appending the row id to the external audio URI gives a per-track content URI, which
            // MusicPlayer opens.
            String uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();

            //filter title -> display name
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

            // Everything from the last dot onward is dropped: "song.mp3" becomes "song", "a.b.mp3"
            // becomes "a.b", and a name without a dot is kept as it is.
            if (displayName != null && displayName.length() > 0) {
                int index = displayName.lastIndexOf('.');
                if (index > -1 && index < displayName.length()) {
                    displayName = displayName.substring(0, index);
                }
            }

            item.title = title;
            item.artist = artist;
            item.album = album;
            item.size = size;
            item.duration = duration;
            item.uri = uri;
            item.displayName = displayName;
            item.id = String.valueOf(id);
            item.name = displayName;
            item.singer = artist;
            list.add(item);
        }
        cursor.close();

        return list;
    }
}
