// Stand-in for the Pendo analytics SDK, which is not served on Maven Central: it keeps what the
// app hands it, so that a run can read it back, and sends nothing anywhere.
package sdk.pendo.io

import android.content.Context

object Pendo {
    var appKey: String? = null
        private set
    var visitorId: String? = null
        private set
    var accountId: String? = null
        private set
    var visitorData: Map<String, Any> = emptyMap()
        private set
    var accountData: Map<String, Any> = emptyMap()
        private set
    val trackedEvents = mutableListOf<Pair<String, Map<String, Any>?>>()

    @JvmStatic
    fun setup(context: Context, appKey: String, options: Any?, callbacks: Any?) {
        this.appKey = appKey
    }

    @JvmStatic
    fun startSession(visitorId: String, accountId: String, visitorData: Map<String, Any>, accountData: Map<String, Any>) {
        this.visitorId = visitorId
        this.accountId = accountId
        this.visitorData = visitorData
        this.accountData = accountData
    }

    @JvmStatic
    fun track(eventName: String, properties: Map<String, Any>?) {
        trackedEvents.add(eventName to properties)
    }
}
