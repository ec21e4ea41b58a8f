/*
 * Message-less exception that ExceptionError.fromException maps to the AccessTokenNotFound code,
 * 1.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class AccessTokenNotFoundException: Exception()
