/*
 * Holds colour-palette state with no methods, so callers fill and read the live lists directly:
 * the current colour list and a history of bottom-dialog items.
 */
package app.control.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.ErrorHandlingViewModel
import app.colorful.dialog.BottomDialogItem
import app.control.model.MusicColor
import com.google.gson.Gson
import java.util.ArrayList

class ColorPaletteViewModel : ErrorHandlingViewModel() {
    /**
     * The field holds an instance of class Gson, built once per view model.
     */
    var gson = Gson()

    /**
     * Seven built-in entries, each made from three integer arguments; the property is a var, so
     * the whole array can be swapped.
     */
    var defaultColors = arrayOf(
        MusicColor(255, 0, 0), MusicColor(255, 165, 0), MusicColor(0, 255, 0),
        MusicColor(0, 127, 255), MusicColor(0, 0, 255), MusicColor(139, 0, 255),
        MusicColor(255, 255, 0)
    )

    var colorList = MutableLiveData<List<MusicColor>>()
    var colorHistory = MutableLiveData<ArrayList<BottomDialogItem>>()
}
