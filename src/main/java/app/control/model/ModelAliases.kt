package app.control.model

/** The names that the control screens use for these model classes. */
typealias FunctionItem = FunctionListItem
typealias IcTypeItem = SymphonyICTypeItem
typealias SceneItem = SymphonySceneItem
typealias ModeInfo = DeviceModeInfo
typealias MicInfo = DeviceMicInfo
typealias DeviceControlTab = DeviceControlTabItem
typealias GridMapItem = CropRect
