package app.core.smart.choose.viewmodel

import app.scene.edit.AutoSceneListViewModel
import app.scene.edit.PerformSceneListViewModel

/** The tap-to-run chooser's model. */
typealias ChooseManualViewModel = PerformSceneListViewModel

/** The automation chooser's model. */
typealias ChooseSmartViewModel = AutoSceneListViewModel
