package app.core.scene.condition.dialog

import smart.scene.ui.SelectCityFragment

/** The place picker of the weather condition screen: the city chooser sheet. */
typealias CityPickerDialog = SelectCityFragment
