package app.main.device.control.viewmodels

/** The settle-mode screen's state, under the name SymphonySettleModeFragment imports. */
typealias SymphonySettleModeViewModel = app.control.viewmodel.LightColorViewModel
