/*
 * Lists the two screens the app can open after the splash screen.
 */
package welrerio.smartapp.splash

enum class LaunchDestination {
    LOGIN_OR_REGISTER_ACTIVITY,
    MAIN_ACTIVITY
}
