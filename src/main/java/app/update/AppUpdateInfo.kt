/*
 * Carries an update check's status, new version, download url and release notes.
 */
package app.update

import welrerio.smartapp.domain.splash.UpdateStatus

data class AppUpdateInfo(
    val state: UpdateStatus,
    val newVersion: String,
    val newBuildVersion: String,
    val updateUrl: String?,
    val content: String
)
