/*
 * Implements Analytics with no effect. Start, finish and error ignore their arguments and return
 * an empty map, and each sendEvent overload returns without doing anything.
 */
package com.calbeno.lanbetix_shared.services

class AnalyticsImpl: Analytics {
    override fun start(
        sourceNamespace: String,
        sourceClass: String,
        sourceFunction: String,
        eventParams: Map<String, String>?
    ): Map<String, String> {
        // The result is an empty map whatever eventParams holds, so anything merged from it adds
        // no entries; finish and error do the same.
        return emptyMap()
    }

    override fun finish(
        sourceNamespace: String,
        sourceClass: String,
        sourceFunction: String,
        eventParams: Map<String, String>?
    ): Map<String, String> {
        return emptyMap()
    }

    override fun error(
        sourceNamespace: String,
        sourceClass: String,
        sourceFunction: String,
        eventParams: Map<String, String>?,
        exception: Throwable?
    ): Map<String, String> {
        return emptyMap()
    }

    override fun sendEvent(eventId: String) {

    }

    override fun sendEvent(eventId: String, paramName: String, value: String) {

    }

    override fun sendEvent(eventId: String, parameters: Map<String, String>) {

    }
}
