/*
 * Message-less exception that ExceptionError.fromException maps to the AccessTokenNotValid code,
 * 2.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class AccessTokenNotValidException: Exception()
