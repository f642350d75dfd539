/*
 * Keeps the music-mode state for one device in LiveData: the track list, the colour palette, the
 * visual style, the play mode and the current track. Each value is also saved in
 * SharePreferencesUtils under a key that ends with the current user id. initData must run before
 * the rest: it loads colours and tracks off the main thread, restores the style (which may send a
 * light-mode command), then loads the play mode and the last played track. Colour edits copy the
 * current list, save it and publish it while holding one mutex, so overlapping edits are applied
 * one after another. Track changes go through getNextMusic and playNextMusic, and the title
 * mapping saves whichever track becomes current.
 */
package welrerio.smartapp.device.control.viewmodels

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.common.data.local.prefs.SharePreferencesUtils
import app.user.UserManager
import app.base.ErrorHandlingViewModel
import app.colorful.dialog.BottomDialogItem
import app.command.CommandSender
import app.control.model.Music
import app.control.model.MusicColor
import app.data.AppUtils
import app.ui.image.OneShot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.MusicStyle
import java.util.Random

/**
 * deviceId and target address the light-mode command in setMusicStyle, and dataLayer answers the
 * capability check in restoreMusicStyle.
 */
internal class MusicViewModel(
    private val deviceId: Long,
    private val target: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    val stylesState = MutableLiveData<OneShot<List<MusicStyle>>>()
    var colorItems = MutableLiveData<ArrayList<BottomDialogItem>>()
    @JvmField
    var needsStyleReset = false
    var musicList = MutableLiveData<ArrayList<Music>>()
    var colorList = MutableLiveData<List<MusicColor>>()
    var currentStyle = MutableLiveData<MusicStyle>()
    var playingIndex = MutableLiveData<Int>()
    var currentMusic = MutableLiveData<Music>()
    private var gson: Gson = Gson()
    /**
     * False from the moment setMusicStyle starts a device-style command until 200 ms after that
     * command is sent.
     */
    @JvmField var styleReady = true
    var playMode = MutableLiveData<Int>()
    /**
     * Fallback palette that getColorList uses only when no saved colour list exists.
     */
    private var presetColors = arrayOf(
        MusicColor(255, 0, 0),
        MusicColor(0xFF, 165, 0),
        MusicColor(0, 0xFF, 0),
        MusicColor(0, 127, 0xFF),
        MusicColor(0, 0, 0xFF),
        MusicColor(139, 0, 0xFF),
        MusicColor(0xFF, 0xFF, 0)
    )
    /**
     * If there is no current user this stays null, and the string templates then put the text
     * "null" at the end of every preference key.
     */
    private var userId: String? = null
    /**
     * Serialises the read-copy-save-publish sequence of addColor, removeColor and colorChange, so
     * one edit cannot overwrite another edit's result.
     */
    private val colorMutex = Mutex()

    /** Read by the Java click handlers. */
    @JvmField
    val commandTarget: CommandTarget = target

    fun getDeviceId() = deviceId

    fun getDataLayer() = dataLayer

    /** Runs the block in this view model's scope. */
    private fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    init {
        // Read once, so every later read and write of preferences uses the user who was current
        // when the model was created.
        this.userId = UserManager.getInstance().getCurrentUser()?.getUid()
    }

    fun initData() {
        launch {
            colorList.setValue(getColorList())
            musicList.setValue(getMusicList())
            restoreMusicStyle(this@MusicViewModel)
            // With no saved value the play mode starts at 1, which getNextMusic treats as in-order
            // play.
            playMode.setValue(SharePreferencesUtils.getInt("SAVE_MUSIC_PLAY_MODEL$userId", 1))
            playingIndex.setValue(-1)
            val musics: List<Music>? = musicList.getValue()
            val json = SharePreferencesUtils.getString("SAVE_LAST_PLAY_MUSIC$userId", null)
            if (!TextUtils.isEmpty(json)) {
                try {
                    val saved: Music = gson.fromJson(json, object : TypeToken<Music?>() {}.type)
                    // musicList was just set from getMusicList, so it is never null here. A saved
                    // track whose id is missing from the list throws, and the catch below falls
                    // back to the first track. With no saved JSON at all, currentMusic stays
                    // unset.
                    val found = musics!!.firstOrNull { m -> m.id == saved.id }
                        ?: throw RuntimeException("music not in list")
                    currentMusic.setValue(found)
                } catch (ignored: Exception) {
                    if (musics != null && !musics.isEmpty()) {
                        currentMusic.setValue(musics[0])
                    }
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.Default. A saved list is used as it is, so a stored "[]" gives an empty
     * palette, not the presets, because only a null or empty string counts as "no list".
     */
    private suspend fun getColorList(): List<MusicColor> = withContext(Dispatchers.Default) {
        val jsonColorList = SharePreferencesUtils.getString("SAVE_MUSICCOLOR_LIST$userId", null)
        val colorList: MutableList<MusicColor> = ArrayList()
        if (!TextUtils.isEmpty(jsonColorList)) {
            colorList.addAll(
                gson.fromJson<Collection<MusicColor>>(
                    jsonColorList,
                    object : TypeToken<ArrayList<MusicColor>>() {}.type
                )
            )
        } else {
            colorList.addAll(presetColors)
        }
        colorList
    }

    private suspend fun getMusicList(): ArrayList<Music> = withContext(Dispatchers.Default) {
        val musicList = ArrayList<Music>()
        val jsonMusicList = SharePreferencesUtils.getString("MusicUser=$userId", null)
        if (!TextUtils.isEmpty(jsonMusicList)) {
            musicList.addAll(
                gson.fromJson<ArrayList<Music>>(jsonMusicList, object : TypeToken<ArrayList<Music>>() {}.type)
            )
        }
        musicList
    }

    fun addColor(musicColor: MusicColor) {
        launch {
            colorMutex.withLock { colorList.setValue(addColorCoroutine(musicColor)) }
        }
    }

    /**
     * Copies the current list and appends the colour, so duplicates are allowed. The new list is
     * saved before it is returned for publishing.
     */
    private suspend fun addColorCoroutine(musicColor: MusicColor): ArrayList<MusicColor> =
        withContext(Dispatchers.Default) {
            val musicColors = colorList.getValue()
            val newColorList =
                if (musicColors != null && musicColors.isNotEmpty()) ArrayList<MusicColor>(musicColors) else ArrayList()
            newColorList.add(musicColor)
            val `object` = gson.toJson(newColorList)
            SharePreferencesUtils.putString("SAVE_MUSICCOLOR_LIST$userId", `object`)
            newColorList
        }

    fun removeColor(musicColor: MusicColor) {
        launch {
            colorMutex.withLock { colorList.setValue(removeColorCoroutine(musicColor)) }
        }
    }

    private suspend fun removeColorCoroutine(musicColor: MusicColor): ArrayList<MusicColor> =
        withContext(Dispatchers.Default) {
            val musicColors = colorList.getValue()
            val newColorList =
                if (musicColors != null && musicColors.isNotEmpty()) ArrayList<MusicColor>(musicColors) else ArrayList()
            // ArrayList.remove drops only the first element equal to the colour. If no element
            // matches, the list is saved unchanged.
            newColorList.remove(musicColor)
            val `object` = gson.toJson(newColorList)
            SharePreferencesUtils.putString("SAVE_MUSICCOLOR_LIST$userId", `object`)
            newColorList
        }

    fun colorChange(position: Int, r: Int, g: Int, b: Int) {
        launch {
            colorMutex.withLock { colorList.setValue(colorChangeCoroutine(position, r, g, b)) }
        }
    }

    /**
     * position must be a valid index into the current list. With no list at all, null is saved and
     * published.
     */
    private suspend fun colorChangeCoroutine(position: Int, r: Int, g: Int, b: Int): ArrayList<MusicColor>? =
        withContext(Dispatchers.Default) {
            val list = colorList.getValue()
            val newColors =
                if (list != null) ArrayList<MusicColor>(list) else null
            // The new colour replaces the entry at position in the copy; the published list is
            // never changed in place.
            newColors?.set(position, MusicColor(r, g, b))
            val `object` = gson.toJson(newColors)
            SharePreferencesUtils.putString("SAVE_MUSICCOLOR_LIST$userId", `object`)
            newColors
        }

    /**
     * Saves and publishes the new list, then keeps the current track if its id is still present.
     * Example: current id 7, new ids [3, 7] gives the id-7 entry and the flag false; new ids [3,
     * 5] gives id 3 and the flag true.
     */
    fun setMusicList(musicArrayList: ArrayList<Music>) {
        SharePreferencesUtils.putString("MusicUser=$userId", gson.toJson(musicArrayList))
        musicList.setValue(musicArrayList)
        if (!musicArrayList.isEmpty()) {
            val current = currentMusic.getValue()
            val found = musicArrayList.firstOrNull { m -> m.id == current?.id }
            if (found == null) {
                needsStyleReset = true
                currentMusic.setValue(musicArrayList[0])
            } else {
                needsStyleReset = false
                currentMusic.setValue(found)
            }
        } else {
            currentMusic.setValue(null)
        }
    }

    /**
     * Saves and publishes the style at once, before any command goes out. Only device styles send
     * a command, and they send the enum ordinal, so the order of MusicStyle's constants matters.
     * The 300 ms wait comes before the send and the 200 ms wait after it.
     */
    fun setMusicStyle(musicStyleName: String, showLoading: Boolean) {
        val musicStyle = MusicStyle.valueOf(musicStyleName)
        if (musicStyle.isDeviceMusicStyle()) {
            styleReady = false
            launch {
                if (showLoading) {
                    showLoadingMessage(AppUtils.getApplicationString(R.string.zg_sending))
                }
                delay(300L)
                CommandSender.sendLightMode(deviceId, musicStyle.ordinal, target)
                delay(200L)
                styleReady = true
                if (showLoading) {
                    requestLoading()
                }
            }
        }
        SharePreferencesUtils.putString("SAVE_MUSIC_STYLE$userId", musicStyleName)
        currentStyle.setValue(MusicStyle.valueOf(musicStyleName))
    }

    /**
     * The map runs only when currentMusic changes while the result is observed, and each run also
     * saves that track as the last played one. Example: the third of five tracks gives "3 of 5"; a
     * track not found by equality gives "0 of 5".
     */
    var currentMusicTitle: LiveData<String> = Transformations.map(currentMusic) { input: Music? ->
        val musics: List<Music>? = this.musicList.getValue()
        if (input != null && musics != null && !musics.isEmpty()) {
            val `object`: String = gson.toJson(input)
            SharePreferencesUtils.putString("SAVE_LAST_PLAY_MUSIC$userId", `object`)
            return@map String.format("%d of %d", musics.indexOf(input) + 1, musics.size)
        }
        ""
    }

    fun switchPlayMode() {
        val mode: Int = playMode.getValue() ?: 0
        // Cycles 1 → 2 → 3 → 1. An unset mode counts as 0 and becomes 1.
        val newMode = if (mode == 3) 1 else mode + 1
        playMode.setValue(newMode)
        SharePreferencesUtils.putInt("SAVE_MUSIC_PLAY_MODEL$userId", newMode)
    }

    // Picks the next track for random (2) or single cycle (3) play mode; null means play in order
    fun getNextMusic(): Music? {
        val musics = musicList.getValue()
        val mode = playMode.getValue()
        // Throws if the music list has never been set. If the current track is not in the list,
        // the index is -1, and single cycle then returns null to play in order.
        val currentIndex: Int = musics!!.indexOf(currentMusic.getValue())
        val r = Random()
        val next: Music?
        when (mode) {
            2 -> {
                // random play
                var newIndex = 0
                // With more than two tracks, a random index that hits the current track is moved
                // one step. Example with five tracks: index 4 is the last, so it moves down to 3;
                // index 0 moves up to 1; index 3 is above 5/2 and not last, so it moves up to 4.
                if (musics.size > 2) {
                    newIndex = r.nextInt(musics.size)
                    if (newIndex == currentIndex) {
                        if (newIndex > musics.size / 2 && newIndex != musics.size - 1 || newIndex == 0) {
                            newIndex++
                        } else {
                            newIndex--
                        }
                    }
                } else if (musics.size > 1 && currentIndex == 0) {
                    newIndex = 1
                }
                next = musics[newIndex]
            }
            3 -> // single cycle
                next = if (currentIndex >= 0) musics[currentIndex] else null
            else -> next = null
        }
        return next
    }

    /**
     * If getNextMusic gives null, play goes in order: the next index, or 0 after the last track or
     * in a one-track list. A current track missing from the list has index -1, so it moves to
     * index 0.
     */
    fun playNextMusic() {
        val musics = musicList.getValue()
        if (musics != null && !musics.isEmpty()) {
            val currentIndex: Int = musics.indexOf(currentMusic.getValue())
            var next = getNextMusic()
            if (next == null) {
                next = if (currentIndex != musics.size - 1 && musics.size != 1) {
                    musics.get(currentIndex + 1)
                } else {
                    musics.get(0)
                }
            }
            currentMusic.setValue(next)
        }
    }

    internal class MusicViewModelFactory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds a MusicViewModel, so the unchecked cast only
         * succeeds when MusicViewModel is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MusicViewModel(deviceId, target, dataLayer) as T
        }
    }

    companion object {
        @JvmStatic
        fun restoreMusicStyle(model: MusicViewModel) {
            val hasWhite: Boolean = model.dataLayer.hasCapability(model.deviceId, model.target, "UniteCommand")
            val saved = SharePreferencesUtils.getString(
                "SAVE_MUSIC_STYLE${model.userId}",
                MusicStyle.DEFAULT.name
            )
            // The saved name goes through valueOf, so a stored name that matches no MusicStyle
            // constant throws IllegalArgumentException.
            var defaultStyle = MusicStyle.valueOf(saved!!)
            // device-side styles need UniteCommand support, app-side styles must not be used with it
            if (hasWhite) {
                if (!defaultStyle.isDeviceMusicStyle()) {
                    defaultStyle = MusicStyle.BREATHE
                }
            } else {
                if (defaultStyle.isDeviceMusicStyle()) {
                    defaultStyle = MusicStyle.DEFAULT
                }
            }
            // showLoading is false, so a device style sends its command here without showing a
            // loading message.
            model.setMusicStyle(defaultStyle.name, false)
        }
    }
}
