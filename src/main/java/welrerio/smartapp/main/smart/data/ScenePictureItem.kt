/*
 * Wraps a scene background or icon together with a mutable check flag.
 */
package welrerio.smartapp.main.smart.data

import welrerio.smarthomekit.scene.sdk.bean.SceneBgAndIcon

data class ScenePictureItem(val sceneBgAndIcon: SceneBgAndIcon, var isCheck:Boolean)
