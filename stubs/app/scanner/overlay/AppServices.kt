// Stand-ins for the app's remote config, analytics, ad loading and VIP (billing) services: each records or answers from what it is given.
package app.scanner.overlay

import android.content.Context
import android.os.Bundle

/**
 * Values as the remote config would hand them out; a key with no value reads 0.
 */
object RemoteConfig {
    val values: MutableMap<String, Long> = HashMap()

    @JvmStatic
    fun getLong(key: String): Long = values[key] ?: 0L
}

object Analytics {
    val events: MutableList<Pair<String, Bundle?>> = ArrayList()

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }
}

/**
 * One loader per ad slot; it counts the load requests it was given.
 */
class AdLoader private constructor(val slot: String) {
    var loadCount = 0
        private set

    fun load(context: Context) {
        loadCount++
    }

    companion object {
        private val slots = HashMap<String, AdLoader>()

        @JvmStatic
        fun get(context: Context, slot: String): AdLoader = slots.getOrPut(slot) { AdLoader(slot) }
    }
}

/**
 * No purchase can be made here, so the user is not VIP unless a test says so.
 */
object VipStatus {
    private var vip = false

    @JvmStatic
    fun isVip(): Boolean = vip

    fun setVip(vip: Boolean) {
        this.vip = vip
    }
}
