// Stands in for the in-app messaging SDK: the message, its display hook, the callbacks and their metrics.
package app.scanner.overlay

import android.app.Activity
import java.util.Collections
import java.util.concurrent.Executor

class InAppAction(val url: String?)

class InAppImage(val url: String?)

class InAppMessage(val data: Map<String, String>?, private val action: InAppAction?) {
    fun action(): InAppAction? = action
}

class CollectionSettings(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}

class SchedulerSet(val io: Executor)

/**
 * Records what the handler reports: the impression, actions not taken, and the metrics sent on a scheduler.
 */
class InAppCallbacks(val dataCollection: CollectionSettings, val schedulers: SchedulerSet) {
    var impressionLogged = false
    val metrics: MutableList<String> = Collections.synchronizedList(mutableListOf())

    fun logImpression() {
        impressionLogged = true
        metrics += "impression"
    }

    fun logActionNotTaken(reason: String) {
        metrics += "not taken: $reason"
    }

    companion object {
        fun maybeToTask(maybe: Runnable, scheduler: Executor) = scheduler.execute(maybe)
    }
}

/** Sends a click for an [InAppAction], else a dismissal of the given type. */
class MetricsAction(private val callbacks: InAppCallbacks, private val arg: Any) : Runnable {
    override fun run() {
        callbacks.metrics += if (arg is InAppAction) "click ${arg.url}" else "dismiss $arg"
    }
}

interface CompletableTask {
    fun toMaybe(): Runnable
}

class ActionCompletable(val kind: Int, private val action: Runnable) : CompletableTask {
    override fun toMaybe(): Runnable = action
}

/** The SDK's display entry: hands a message shown on [activity] to the registered push dialog handlers. */
object InAppMessaging {
    fun display(
        activity: Activity,
        message: InAppMessage,
        callbacks: InAppCallbacks?,
        banner: InAppImage?,
        title: String?,
        body: String?,
        source: String
    ) = PushDialogBase.dispatch(activity, PushData(source, message, callbacks, banner, title, body))
}
