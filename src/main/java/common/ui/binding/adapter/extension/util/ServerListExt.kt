package common.ui.binding.adapter.extension.util

import android.content.Context
import welrerio.smarthomekit.user.sdk.bean.Server

/**
 * The server recommended for the country of the app's locale; failing that the "CN" server, and
 * failing that the first one. Null for an empty list.
 */
fun List<Server>.firstUseAppOrCN(context: Context): Server? {
    val country = context.resources.configuration.locales.get(0).country
    return firstOrNull { it.recommend?.nationCodes?.any { code -> code.equals(country, ignoreCase = true) } == true }
        ?: firstOrNull { it.code == "CN" }
        ?: firstOrNull()
}
