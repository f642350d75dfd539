package welrerio.smartapp.domain.splash

/**
 * Result of the update check; the constant names are used exactly as they stand.
 */
enum class UpdateStatus{
    // 未更新
    NoUpdate,

    // 强制更新
    ForceUpdate,

    // 更新提示
    TipsUpdate,

    // 静默更新
    SilenceTips
}
