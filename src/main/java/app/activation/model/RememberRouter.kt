/*
 * Holds a remembered Wi-Fi router's SSID and password, with equality and hashing over both fields,
 * plus one shared DiffUtil callback for list adapters.
 */
package app.activation.model

import androidx.recyclerview.widget.DiffUtil

data class RememberRouter(val ssid: String,
                          val password: String){
    override fun equals(other: Any?): Boolean {
        return (this === other) ||
                (other is RememberRouter && this.ssid == other.ssid && this.password == other.password)
    }

    override fun hashCode(): Int {
        return this.ssid.hashCode()*31 + this.password.hashCode()
    }

    companion object {
        /**
         * Contents count as the same when only the SSID matches, while items must match on both
         * SSID and password.
         */
        val diffCallback: DiffUtil.ItemCallback<RememberRouter> =  object: DiffUtil.ItemCallback<RememberRouter>(){
            override fun areContentsTheSame(oldItem: RememberRouter, newItem: RememberRouter): Boolean {
                return oldItem.ssid == newItem.ssid
            }

            override fun areItemsTheSame(oldItem: RememberRouter, newItem: RememberRouter): Boolean {
                return oldItem == newItem
            }

        }
    }

}
