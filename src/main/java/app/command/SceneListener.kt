/*
 * Empty interface with no members; DeviceManager implements it, so implementing it requires
 * nothing.
 */
package app.command

interface SceneListener {
}
