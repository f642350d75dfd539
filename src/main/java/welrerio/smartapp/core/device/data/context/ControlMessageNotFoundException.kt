/*
 * Exception whose message names the id for which no control information was found.
 */
package welrerio.smartapp.core.device.data.context

class ControlMessageNotFoundException(id :Long) :Exception(
        "Could not found control info by id: $id"
)
