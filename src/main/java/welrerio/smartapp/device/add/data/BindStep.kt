/*
 * Pairs a step number with that step's loading, failed or success state.
 */
package welrerio.smartapp.device.add.data

data class BindStep(val step:Int,val state: State){

    enum class State{
        Loading,
        Failed,
        Success
    }
}
