package app.smart.device.control.viewmodel

/** The microphone colour list screen's view model, under the name its coroutine helpers use. */
typealias ColorViewModel = app.control.viewmodel.ColorPaletteViewModel
