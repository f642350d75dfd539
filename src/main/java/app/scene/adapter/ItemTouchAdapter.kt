package app.scene.adapter

/**
 * Interface for handling item touch callbacks (drag and swipe).
 */
interface ItemTouchAdapter {
    /**
     * Called when an item is moved via drag.
     *
     * @param fromPosition Original position
     * @param toPosition New position
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * Called when an item is dismissed via swipe.
     *
     * @param position Position of the dismissed item
     */
    fun onItemDismiss(position: Int)
}
