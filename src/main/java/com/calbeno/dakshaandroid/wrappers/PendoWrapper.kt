package com.calbeno.dakshaandroid.wrappers

import android.content.Context
import org.json.JSONException
import sdk.pendo.io.Pendo

fun setup(context: Context, appKey: String) {

	// The two trailing arguments are passed as null.
	Pendo.setup(context, appKey, null, null)
}

fun startSession(
	visitorId: String,
	accountId: String,
	visitorData: Map<String, Any>,
	accountData: Map<String, Any>
) {

	Pendo.startSession(visitorId, accountId, visitorData, accountData)
}

/**
 * Tracks an event with Pendo
 * @param eventName Event name
 * @param properties Properties for the event
 */
@Throws(JSONException::class)
fun track(eventName: String, properties: Map<String, Any>?) {

	// A null properties map is forwarded unchanged.
	Pendo.track(eventName, properties)
}
