/*
 * Passes a possibly null message through; fromException maps it to code 9.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class WrongCredentialsException(message: String?): Exception(message)
