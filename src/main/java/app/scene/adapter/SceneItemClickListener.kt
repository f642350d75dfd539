/*
 * Sends a tap on a scene row to the adapter's onItemClick with that row's scene, and does nothing
 * when the holder's position has no item.
 */
package app.scene.adapter

import android.view.View
import welrerio.smartapp.main.smart.adapter.SmartSceneAdapter

class SceneItemClickListener(
    val adapter: SmartSceneAdapter,
    val holder: SmartSceneAdapter.SceneViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.apply {
            val scene = currentList.getOrNull(holder.absoluteAdapterPosition) ?: return
            onItemClick.invoke(scene)
        }
    }

}
