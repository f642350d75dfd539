package app.common.data.local.prefs

/** The app's preferences, under the name the music screen uses. */
typealias SharePreferencesUtils = app.data.AppPrefs
