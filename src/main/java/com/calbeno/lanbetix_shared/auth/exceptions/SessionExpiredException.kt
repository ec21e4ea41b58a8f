/*
 * Open base mapped to code 6. Its no-argument constructor leaves the message null.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

open class SessionExpiredException: Exception {

    constructor(message: String): super(message)
    constructor()
}
