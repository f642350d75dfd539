/*
 * Lets a scene screen push mode values and load the current setting, which may be null.
 */
package app.device.control.scene

import app.control.model.DeviceModeInfo

interface SceneDataSource {
    fun applySceneValues(mode: Int, speed: Int, brightness: Int)

    suspend fun loadSetting(): DeviceModeInfo?
}
