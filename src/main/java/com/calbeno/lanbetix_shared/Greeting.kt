/*
 * Builds a greeting from the Platform that getPlatform returns when the Greeting is created.
 */
package com.calbeno.lanbetix_shared

class Greeting {
    private val platform = getPlatform()

    fun greet(): String {
        return "Hello, ${platform.name}!"
    }
}
