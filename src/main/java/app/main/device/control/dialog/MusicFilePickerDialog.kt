/*
 * Reads the phone's music from MediaStore into Music records, then shows one of two dialogs. If
 * there is no music, it shows a notice. Otherwise it shows a multi-choice list whose ticks are
 * kept in a BooleanArray that runs parallel to the track list. OK hands the ticked tracks to
 * OnFilePickedListener, and cancel hands it nothing.
 */
package app.main.device.control.dialog

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import app.control.model.Music
import welrerio.smartapp.R

/**
 * Lists the phone's music (MediaStore audio marked as music) with check boxes; on confirm the
 * checked tracks go to the listener.
 */
class MusicFilePickerDialog(private val context: Context, private val listener: OnFilePickedListener) {

    interface OnFilePickedListener {
        fun onFilesPicked(files: ArrayList<Music>)
    }

    fun loadMusic(): List<Music> {
        val tracks = ArrayList<Music>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION
        )
        // Keeps only rows whose IS_MUSIC is not "0", sorted by title. A null cursor leaves the
        // list empty, and use closes the cursor after the loop.
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Audio.Media.IS_MUSIC + " != ?", arrayOf("0"), MediaStore.Audio.Media.TITLE
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order, from 0 for the id to 6 for the
                // duration; changing the projection means changing these indexes.
                val id = cursor.getLong(0)
                tracks.add(Music().apply {
                    this.id = id.toString()
                    title = cursor.getString(1)
                    name = title
                    artist = cursor.getString(2)
                    singer = artist
                    album = cursor.getString(3)
                    displayName = cursor.getString(4)
                    size = cursor.getLong(5)
                    duration = cursor.getLong(6)
                    // Builds the track's content URI by appending the row id to the audio
                    // collection URI.
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString()
                })
            }
        }
        return tracks
    }

    fun show() {
        val tracks = loadMusic()
        if (tracks.isEmpty()) {
            AlertDialog.Builder(context).setMessage(R.string.str_no_add_music)
                .setPositiveButton(android.R.string.ok, null).show()
            return
        }
        // Starts all false; the dialog updates it as boxes change, so entry i always belongs to
        // tracks[i].
        val checked = BooleanArray(tracks.size)
        AlertDialog.Builder(context)
            .setTitle(R.string.str_please_choose)
            .setMultiChoiceItems(tracks.map { it.name ?: it.displayName ?: "" }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val picked = ArrayList<Music>()
                for ((index, track) in tracks.withIndex()) {
                    if (checked[index]) picked.add(track)
                }
                // Called even when nothing is ticked, and then the list is empty.
                listener.onFilesPicked(picked)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
