/*
 * Empty interface that declares no members, so an implementer takes on no methods.
 */
package app.command

interface SceneObserver {
}
