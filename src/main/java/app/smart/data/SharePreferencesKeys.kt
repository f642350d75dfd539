package app.smart.data

import app.data.MicColorKeys

/** Preference keys of the colour screens. */
object SharePreferencesKeys {
    /** The current user's saved microphone colour list. */
    val MIC_COLOR_LIST_KEY: String
        get() = MicColorKeys.getMicColorListKey()
}
