package app.core.scene.ui.widget

import smart.scene.ui.SelectCityFragment

/** The place picker of the value condition screen: the city chooser sheet. */
typealias PlaceChooseDialog = SelectCityFragment
