package app.core.main.ui.menu

import smart.scene.ui.SceneActionDialogListener

/** The automation list's scene menu: edit, or switch the automation on or off. */
typealias SceneMenuListener = SceneActionDialogListener
