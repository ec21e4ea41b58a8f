/*
 * Message-less exception that ExceptionError.fromException maps to the KeyNotFound code, 4.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class KeyNotFoundInSecureStorageException: Exception()
