/*
 * Shared map from long id to online-status providers, with no access methods of its own.
 */
package app.devicecache

import android.util.LongSparseArray
import app.device.api.OnlineStatusProvider

object GroupCache {
    @JvmField
    val groups = LongSparseArray<OnlineStatusProvider>()
}
