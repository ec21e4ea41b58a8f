/*
 * Message-less exception that ExceptionError.fromException maps to the AlreadySet code, 3.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class AlreadySetException: Exception()
