package welrerio.smartapp.family_manager.viewmodelkt

/** A room of a new home, as the cloud takes it: the room's name. */
typealias CloudRoom = String
