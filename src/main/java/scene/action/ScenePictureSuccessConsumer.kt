/*
 * RxJava consumer that forwards the emitted ScenePictureList unchanged to the value callback's
 * onSuccess.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList

internal class ScenePictureSuccessConsumer<T : ScenePictureList>(private val callback: ApiValueCallback<ScenePictureList>) :
    Consumer<ScenePictureList> {
    override fun accept(t: ScenePictureList) {
        callback.onSuccess(t)
    }
}
