package app.persistence.dao

/** The light mode entity (table LightCustomMode). */
typealias CustomLightMode = LightCustomModeItem

/** A light mode with its color items. */
typealias CustomModeWithColors = CustomModeAndModeColor

/** A symphony mode with its items. */
typealias CustomSymphonyModeWithItems = CustomSymphonyModeAndModeItem
