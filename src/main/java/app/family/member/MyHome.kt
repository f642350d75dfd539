package app.family.member

import androidx.recyclerview.widget.DiffUtil

data class MyHome(
    val homeId: Long,
    val name: String,
    val devCount: Int,
    val roomCount: Int,
    val isStatus: Boolean,
    val activated: Boolean,
    val role: String,
    val displarOrder: Int
) {

    companion object {

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MyHome> =
                object : DiffUtil.ItemCallback<MyHome>() {

                    override fun areItemsTheSame(oldItem: MyHome, newItem: MyHome): Boolean {
                        // Items are matched by full equality, so any field change is seen as a
                        // different item, not an update in place.
                        return oldItem == newItem
                    }

                    override fun areContentsTheSame(oldItem: MyHome, newItem: MyHome): Boolean {
                        return oldItem == newItem
                    }
                }
    }
}
