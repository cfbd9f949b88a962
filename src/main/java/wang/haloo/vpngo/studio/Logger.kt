/*
 * Provides two logging paths. Logger writes every message to android.util.Log under AppLog.
 * AdxLogger writes under Adx or a caller's tag and drops messages below its level. AdxLogger
 * builds lines as "event [info]: msg", leaving out the brackets when info is null.
 */
package wang.haloo.vpngo.studio

import android.util.Log

/**
 * The app's logging facade over android.util.Log.
 */
object Logger {
    private const val TAG = "AppLog"

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(msg: Any?, tag: String = TAG) {
        // msg is turned into text with toString, so a null msg prints as "null".
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun error(msg: String) {
        Log.e(TAG, msg)
    }
}

/**
 * A logger for one part of the app; level is the lowest android.util.Log priority it prints
 * (values below Log.VERBOSE print everything).
 */
class AdxLogger private constructor(private val level: Int) {

    private fun print(priority: Int, tag: String, msg: String, error: Throwable? = null) {
        // With level Log.WARN (5), debug (3) and info (4) are dropped, while warn (5) and error
        // (6) print.
        if (priority < level) return
        // A throwable's stack trace goes on a new line after the message.
        Log.println(priority, tag, if (error == null) msg else msg + '\n' + Log.getStackTraceString(error))
    }

    /**
     * line("connect", null, "ok") gives "connect: ok", and line("load", "banner", null) gives
     * "load [banner]: null".
     */
    private fun line(event: String, info: Any?, msg: Any?) =
        if (info == null) "$event: $msg" else "$event [$info]: $msg"

    fun d(msg: String) = print(Log.DEBUG, TAG, msg)

    fun debug(msg: String) = print(Log.DEBUG, TAG, msg)

    fun logDebug(msg: String) = print(Log.DEBUG, TAG, msg)

    fun log(msg: String) = print(Log.INFO, TAG, msg)

    fun error(msg: String) = print(Log.ERROR, TAG, msg)

    fun logWarning(msg: String) = print(Log.WARN, TAG, msg)

    fun e(tag: String, event: String, info: Any?, msg: String?) = print(Log.ERROR, tag, line(event, info, msg))

    fun log(tag: String, event: String, info: Any?, msg: String?) = print(Log.INFO, tag, line(event, info, msg))

    fun info(tag: String, event: String, info: Any?, msg: String?) = print(Log.INFO, tag, line(event, info, msg))

    fun warn(tag: String, event: String, info: Any?, msg: String?) = print(Log.WARN, tag, line(event, info, msg))

    fun logEvent(tag: String, event: String, info: Any?, result: Any?) = print(Log.INFO, tag, line(event, info, result))

    fun logError(tag: String, event: String, info: Any?, msg: String?) = print(Log.ERROR, tag, line(event, info, msg))

    companion object {
        private const val TAG = "Adx"

        // of and create behave the same; each returns a new logger with the given level.
        @JvmStatic
        fun of(level: Int) = AdxLogger(level)

        @JvmStatic
        fun create(level: Int) = AdxLogger(level)
    }
}
