package app.util

import androidx.annotation.StringRes
import welrerio.smartapp.WelrerioApp

/**
 * A string of the app's resources, for code that has no context of its own.
 */
fun loadString(@StringRes id: Int): String = WelrerioApp.instance.getString(id)
