/*
 * Maps each control tab to a () -> Fragment value. Callers hold that value and invoke it when the
 * tab is shown, so no fragment is built until then. Each method returns the same factory object on
 * every call.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment

/**
 * Hands out the fragment factory of each control tab; every call of a factory builds a new fragment.
 */
object DeviceControlTabItem {
    @JvmStatic fun createFunctionTab(): () -> Fragment = FunctionTabFactory
    @JvmStatic fun createSymphonySettleTab(): () -> Fragment = SymphonySettleTabFactory
    @JvmStatic fun createSymphonyFunctionTab(): () -> Fragment = SymphonyFunctionTabFactory
    @JvmStatic fun createSymphonyCustomTab(): () -> Fragment = SymphonyCustomTabFactory
    @JvmStatic fun createSymphonyMusicTab(): () -> Fragment = SymphonyMusicTabFactory
    /**
     * Returns the colorful-tab factory; the method name is used as it stands.
     */
    @JvmStatic fun createSymphonyColofulTab(): () -> Fragment = SymphonyColorfulTabFactory
    @JvmStatic fun createSymphonySceneTab(): () -> Fragment = SymphonySceneTabFactory
    /**
     * The single-colour tabs are cool, warm, CCT, RGB and RGBW, one factory each.
     */
    @JvmStatic fun createCoolTab(): () -> Fragment = CoolTabFactory
    @JvmStatic fun createWarmTab(): () -> Fragment = WarmTabFactory
    @JvmStatic fun createCCTTab(): () -> Fragment = CctTabFactory
    @JvmStatic fun createRGBTab(): () -> Fragment = RgbTabFactory
    @JvmStatic fun createRGBWTab(): () -> Fragment = RgbwTabFactory
    @JvmStatic fun createMicTab(): () -> Fragment = MicTabFactory
    @JvmStatic fun createDoubleMicTab(): () -> Fragment = DoubleMicTabFactory
    @JvmStatic fun createMusicTab(): () -> Fragment = MusicTabFactory
    /**
     * The old microphone and old music tabs have factories of their own, separate from the newer
     * mic and music tabs.
     */
    @JvmStatic fun createOldMicTab(): () -> Fragment = OldMicTabFactory
    @JvmStatic fun createOldMusicTab(): () -> Fragment = OldMusicTabFactory
    @JvmStatic fun createCinemaTab(): () -> Fragment = CinemaTabFactory
    @JvmStatic fun createCameraTab(): () -> Fragment = CameraTabFactory
}
