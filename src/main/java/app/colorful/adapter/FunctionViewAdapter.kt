/*
 * Serves a fixed set of prebuilt page views to a RecyclerView. Each position is its own view type,
 * and onCreateViewHolder wraps the view at that index, so nothing needs binding afterwards.
 */
package app.colorful.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FunctionViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val views = ArrayList<View>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(views[viewType]) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return views.size
    }

    /**
     * Appends two or three pages in the order internal, custom, then the optional symphony scene.
     * Calling it again appends the same view instances again.
     */
    fun addFunctionViews(
        internalFunctionView: View,
        customFunctionView: View,
        symphonyCustomSceneView: View?
    ) {
        views.add(internalFunctionView)
        views.add(customFunctionView)
        if (symphonyCustomSceneView != null) {
            views.add(symphonyCustomSceneView)
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
