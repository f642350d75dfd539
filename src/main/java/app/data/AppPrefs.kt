/*
 * Gives one object over whatever AppHelper.preferences returns. Callers can pass it where a
 * SharedPreferences is expected, and Java code can use its static helpers. Every call reads prefs
 * again instead of caching it, so it always works on what AppHelper holds at that moment. The put
 * helpers each open their own editor and apply it, which writes in the background. commitString
 * and edit(commit = true) write synchronously.
 */
package app.data

import android.content.SharedPreferences
import app.server.common.AppHelper

/**
 * The app's settings, kept in AppHelper.preferences (the default shared preferences that
 * WelrerioApp and AppUtils.initApp open), so what one screen saves the next start reads.
 */
object AppPrefs : SharedPreferences {

    /**
     * Java code can reach the object as AppPrefs.instance or AppPrefs.getInstance() instead of
     * AppPrefs.INSTANCE.
     */
    @JvmField
    val instance: AppPrefs = this

    @JvmStatic
    fun getInstance(): AppPrefs = this

    @JvmStatic
    val prefs: SharedPreferences
        get() = AppHelper.preferences

    /**
     * Gives null when the key is absent, because null is the default passed.
     */
    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /** Writes at once (commit), for values read back right after. */
    @JvmStatic
    fun commitString(key: String, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    override fun getAll(): MutableMap<String, *> = prefs.all

    override fun getString(key: String?, defValue: String?): String? = prefs.getString(key, defValue)

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        prefs.getStringSet(key, defValues)

    override fun getInt(key: String?, defValue: Int): Int = prefs.getInt(key, defValue)

    override fun getLong(key: String?, defValue: Long): Long = prefs.getLong(key, defValue)

    override fun getFloat(key: String?, defValue: Float): Float = prefs.getFloat(key, defValue)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    override fun contains(key: String?): Boolean = prefs.contains(key)

    /**
     * Nothing done on the returned editor is stored until apply or commit is called on it.
     */
    override fun edit(): SharedPreferences.Editor = prefs.edit()

    /** Runs [action] on one editor, then applies it (or commits it when [commit] is true). */
    inline fun edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        // The action runs before the single apply or commit, so all of its puts are written
        // together.
        editor.action()
        if (commit) editor.commit() else editor.apply()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
