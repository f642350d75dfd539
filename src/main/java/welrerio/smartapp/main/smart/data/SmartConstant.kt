/*
 * Declares a key constant whose value is its own name.
 */
package welrerio.smartapp.main.smart.data

const val ARG_SCENCE_CONDITION = "ARG_SCENCE_CONDITION"
