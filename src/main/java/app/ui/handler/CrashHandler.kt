/*
 * On an uncaught exception, prints the stack trace and appends it to the file log with "Crash". It
 * then opens the crash report screen with the same text, kills its own process and exits.
 * appContext must be set before any crash, because the handler dereferences it with !!.
 */
package app.ui.handler

import android.content.Context
import android.os.Process
import wifi.util.FileLogger
import java.io.PrintWriter
import java.io.StringWriter
import welrerio.smartapp.core.exception.CrashReportActivity

object CrashHandler : Thread.UncaughtExceptionHandler {


    var appContext: Context? = null

    override fun uncaughtException(t: Thread, e: Throwable) {
        e.printStackTrace()
        val stringWriter = StringWriter()
        e.printStackTrace(PrintWriter(stringWriter))
        val stringOne: String = stringWriter.toString()
        val appContext = appContext!!
        FileLogger.appendLog(appContext, stringOne, "Crash", null)
        CrashReportActivity.start(stringOne)

        // Nothing after killProcess is expected to run, so the second start call is not reached
        // in practice.
        Process.killProcess(Process.myPid())
        System.exit(0)
        CrashReportActivity.start(stringWriter.toString())

    }

}
