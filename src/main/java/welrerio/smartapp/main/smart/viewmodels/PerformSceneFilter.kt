/*
 * Keeps only scenes of the perform type, sorted by display order. The filtering runs on the
 * Default dispatcher, and only the finished list is emitted to the LiveData.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/**
 * emit runs back on the LiveData scope's context once withContext has returned the filtered list.
 */
internal suspend fun LiveDataScope<List<SceneBean>>.emitPerformScenes(
    allScenes: List<SceneBean>
) = emit(withContext(Dispatchers.Default) { filterPerformScene(allScenes) })

internal fun filterPerformScene(
    scenes: List<SceneBean>,
): List<SceneBean> = scenes
    .filter { it.type == SceneBean.SMART_TYPE_PERFORM }
    .sortedWith(DisplayOrderComparator())
