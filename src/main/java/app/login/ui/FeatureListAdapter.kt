package app.login.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils
import app.util.text.TextHelper
import welrerio.smartapp.R

/**
 * Adapter for the feature list in anonymous login screens.
 *
 * Shows three feature items, each with a title and a content text taken
 * from a single string resource separated by "|&&|".
 */
class FeatureListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Setup RecyclerView when attached.
     *
     * @param recyclerView RecyclerView to configure
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Each attach sets a new layout manager and adds another decoration, so attaching the
        // adapter twice stacks the spacing.
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.addItemDecoration(SpacingItemDecoration())
    }

    /**
     * Create view holder for feature items.
     *
     * @param viewGroup Parent view group
     * @param viewType Type of view to create
     * @return FeatureViewHolder instance
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Not attached to the parent here; RecyclerView adds the view itself.
        val inflate = with(TextHelper) { viewGroup.inflateChecked("parent", R.layout.login_item_experience_head, viewGroup, false) }
        return FeatureViewHolder(inflate)
    }

    /**
     * Bind feature content to view holder.
     *
     * @param viewHolder View holder to update
     * @param position Position of the item in the list
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The resource is split on every bind; items come in title/content pairs, so position 2
        // reads indexes 4 and 5, and the string needs at least six segments or the lookup throws.
        val items = AppUtils.getApplicationString(R.string.login_anonymous_contents).split("|&&|")
        (viewHolder.itemView.findViewById<View>(ViewIds.tv_feature_title) as TextView).setText(items[position * 2])
        (viewHolder.itemView.findViewById<View>(ViewIds.tv_feature_content) as TextView).setText(items[(position * 2) + 1])
    }

    /**
     * Get total number of features in the list.
     *
     * @return Always returns 3
     */
    override fun getItemCount(): Int {
        // The count is fixed to match the three pairs expected in the content string; raising it
        // needs more segments there.
        return 3
    }

    /**
     * View holder for individual feature items.
     */
    private class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Decoration for adding spacing between feature items.
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Add bottom spacing to each item.
         *
         * @param out Output rectangle for item offsets
         * @param view Target view
         * @param parent Parent RecyclerView
         * @param state RecyclerView state
         */
        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets 15 dp below it, including the last one.
            out.bottom = AppUtils.dpToPx(15)
        }
    }
}
