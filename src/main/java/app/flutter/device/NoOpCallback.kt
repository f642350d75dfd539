/*
 * Reply callback that discards whatever reply it receives.
 */
package app.flutter.device

object NoOpCallback : PigeonApiBase.ReplyCallback<Any> {
    override fun onReply(reply: Any?) {}
}
