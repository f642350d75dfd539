package welrerio.smartapp.main.smart.data

/**
 * 场景颜色、场景背景、场景图标 数据
 */
data class SceneStyleData(val sceneBackgrounds:List<ScenePictureItem>,
                          val sceneIcons:List<ScenePictureItem>,
                          val sceneColors : List<SceneColor>)
