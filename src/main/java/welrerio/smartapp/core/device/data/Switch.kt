package welrerio.smartapp.core.device.data
