/*
 * Declares the name that each platform implementation supplies and that Greeting puts in its text.
 */
package com.calbeno.lanbetix_shared

interface Platform {
    val name: String
}
