/*
 * Deletes the regular files directly inside the app's external-files logs folder; subfolders and
 * their contents are left in place.
 */
package welrerio.smartapp.base.version

import welrerio.smartapp.WelrerioApp
import java.io.File

object ClearLogsAction : () -> Unit {

    override fun invoke() {
        // If the external directory or the file listing is null, the !! throws; the catch prints
        // the error, so clearing is best effort.
        try {
            val logDir = File(WelrerioApp.instance.getExternalFilesDir(null)!!.absolutePath + "/logs")
            if (logDir.exists() && logDir.isDirectory) {
                for (item in logDir.listFiles()!!) {
                    if (item.isFile) {
                        item.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
