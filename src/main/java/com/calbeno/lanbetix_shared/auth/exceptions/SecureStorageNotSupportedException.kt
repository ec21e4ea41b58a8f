/*
 * Message-less exception that ExceptionError.fromException maps to SecureStorageNotSupported, 7.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class SecureStorageNotSupportedException: Exception()
