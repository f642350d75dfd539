package app.command

/**
 * The home manager as the scene repository names it: the same marker type as SceneObserver.
 */
typealias HomeObserver = SceneObserver
