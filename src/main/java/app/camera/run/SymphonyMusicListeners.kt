package app.camera.run

// The names SymphonyMusicModeFragment registers its bars' listeners by.
typealias ColorSeekListener = HueSeekBarListener2
typealias SensitiveSeekListener = RecordSensitivityListener
typealias LightSeekListener = PointLightSeekListener
typealias Light2SeekListener = LightSeekBarListener2
typealias Sensitive2SeekListener = SensitivitySeekBarListener
