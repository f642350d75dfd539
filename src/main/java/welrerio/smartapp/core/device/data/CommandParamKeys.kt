/*
 * Lists the string names used as parameter keys when building device commands, grouped loosely by
 * feature such as music sync, timers, colors and custom effects. Only the string values are seen
 * where parameters are read, and their styles differ between snake case, camel case and upper
 * case, so a new key must copy the exact spelling expected rather than follow a pattern.
 */
package welrerio.smartapp.core.device.data

/**
 * 此类罗列命令中所需参数名称
 */
interface CommandParamKeys {
    companion object {
        // music sync
        const val SYM_STRIP_MODE = "sym_strip_mode"
        const val SYM_DEVICE_MIC = "sym_device_mic"
        const val SYM_PART = "sym_part"
        const val SYM_MUSIC_PART = "sym_music_part"
        const val SYM_COL_COLOR = "sym_col_color"
        const val SYM_POINT = "sym_point"
        const val SYM_MUSIC_POINT = "sym_music_point"
        const val SYM_POINT_COLOR = "sym_point_color"
        const val MD5 = "md5"
        const val VERSION = "version"
        const val MIC_COLORS = "MIC_COLORS"
        const val SYM_CUSTOM_TASK = "SYM_CUSTOM_TASK"

        /**
         * Same string as CustomAttrKey.ELECTRIFY_STATE, so a command key and the custom attribute
         * name match.
         */
        const val ELECTRIFY_STATE = "electrifyState"
        const val GRADUAL_SECOND = "GRADUAL_SECOND"

        const val BACK_COLOR = "back_color"
        const val FORE_COLOR = "fore_color"
        const val TIMER_TASKS = "timer_tasks"

        const val TRAN_SECOND = "transition_second"
        const val BMP_PIXELS = "bitmap_pixels"
        const val RGB = "rgb"
        const val VOLUME = "volume"
        const val AMPLITUDE = "amplitude"
        const val MODE = "mode"
        /**
         * Unlike CustomAttrKey.SORTING_TYPE, whose value is rgb_sort, this key is sort_type.
         */
        const val SORT_TYPE = "sort_type"
        const val RUN_MODEL = "runModel"  //SMD灯带开关形式
        /**
         * Shares its value with CustomAttrKey.WIRING_TYPE.
         */
        const val WIRING_TYPE = "wiring_type"


        const val COLOR16 = "color_16"

        const val WARM_WHITE = "warm_white"
        const val COOL_WHITE = "cool_white"
        const val CCT = "cct"
        const val BRIGHTNESS = "brightness"
        const val TOTAL_FRAME = "total_frame" //总帧数
        const val CURRENT_FRAME = "current_frame" //当前帧数
        const val SENSITIVE = "sensitive" //音乐灵敏度
        const val COLOR_MODE = "color_mode" //音乐律动颜色模式
        const val IS_RGB = "isRGB"

        const val COUNT = "count" //自定义灯带点数
        const val CHANGE_TIME = "change_time" //自定义色彩变换时间
        const val BRIGHT_SECOND = "bright_second" //自定义亮度时间
        const val DARK_SECOND = "dark_second" //自定义黑暗时间
        const val INDEX = "index" //自定义命令用途

        const val DIRECTION = "direction" //流水灯方向
        const val SPEED = "speed" //场景灯速度
        const val DELAY_SECOND = "delay_second" //流水灯xx秒后全亮

        const val Timer_ITEM_NO = "item_no"

        const val IS_OPEN = "isOpen"
        const val UNITE_EXECUTE_TYPE = "unite_execute_type"

        const val IS_LOCAL_ONLINE = "isLocalOnline"

    }
}
