package app.scene.edit

/** The tap-to-run page's model, as its scene actions name it. */
typealias SceneViewModel = SceneListViewModel
