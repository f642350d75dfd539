/*
 * Holds one home's summary for a list, with a DiffUtil item callback for comparing two lists of
 * MyHome.
 */
package app.family.member

import androidx.recyclerview.widget.DiffUtil

data class MyHome(
    @JvmField
    val homeId: Long,
    @JvmField
    val name: String,
    @JvmField
    val devCount: Int,
    @JvmField
    val roomCount: Int,
    @JvmField
    val isStatus: Boolean,
    @JvmField
    val activated: Boolean,
    @JvmField
    val role: String,
    val displarOrder: Int
) {

    companion object {

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MyHome> =
                object : DiffUtil.ItemCallback<MyHome>() {

                    // Items match only on full data-class equality, so a change to any field, not
                    // just homeId, makes DiffUtil treat the home as removed and re-added.
                    override fun areItemsTheSame(oldItem: MyHome, newItem: MyHome): Boolean {
                        return oldItem == newItem
                    }

                    override fun areContentsTheSame(oldItem: MyHome, newItem: MyHome): Boolean {
                        return oldItem == newItem
                    }
                }
    }
}
