/*
 * Matches scene tasks whose actionType equals the given string, and can be passed wherever a
 * (SceneTask) -> Boolean is expected.
 */
package welrerio.smartapp.main.smart.viewmodels

import welrerio.smarthomekit.scene.sdk.bean.SceneTask

internal class BaseSmartEditViewModelUpdateSmartSceneTasksPredicate(
    private val actionType: String,
) : (SceneTask) -> Boolean {
    override fun invoke(sceneTask: SceneTask): Boolean {
        return sceneTask.actionType == actionType
    }
}
