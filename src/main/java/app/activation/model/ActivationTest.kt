/*
 * Holds the switch and step number for simulated activation failures.
 */
package app.activation.model

data class ActivationTest(
    var isOpen: Boolean,
    var testStep: Int,
    var data: Any? = null
)
