package shared.app.scene.smart.guide

import app.scene.edit.SceneConditionViewModel

/** The create-smart guide's model: the condition picked on its first page. */
typealias CreateSmartGuideViewModel = SceneConditionViewModel
