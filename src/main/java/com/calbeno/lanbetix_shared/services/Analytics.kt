/*
 * Analytics contract: start, finish and error take a source namespace, class and function plus
 * optional string parameters and return a string map. The sendEvent overloads record an event id
 * with no parameters, one parameter or many.
 */
package com.calbeno.lanbetix_shared.services

interface Analytics{
    fun start(sourceNamespace: String, sourceClass: String, sourceFunction: String, eventParams: Map<String, String>? = null) : Map<String, String>
    fun finish(sourceNamespace: String, sourceClass: String, sourceFunction: String, eventParams: Map<String, String>? = null): Map<String, String>
    fun error(
        sourceNamespace: String,
        sourceClass: String,
        sourceFunction: String,
        eventParams: Map<String, String>? = null,
        exception: Throwable? = null): Map<String, String>
    fun sendEvent(eventId: String)
    fun sendEvent(eventId: String, paramName: String, value: String)
    fun sendEvent(eventId: String, parameters: Map<String, String>)
}
