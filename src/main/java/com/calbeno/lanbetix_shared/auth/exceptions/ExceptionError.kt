/*
 * Converts a caught exception into a flat pair of numeric code and message, for callers that need
 * plain error data instead of exception types. The code comes from ExceptionErrorType.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

data class ExceptionError(
    val type: Int,
    val message: String,
) {
    companion object {
        fun fromException(exception: Exception): ExceptionError {
           // A subclass matches its parent's branch: AccountDeletedException and
           // AccountSuspendedException both give RefreshTokenExpired (6). Any unlisted type, such
           // as the verification-code exceptions, gives Unknown (999).
           val type = when (exception) {
               is AccessTokenNotFoundException -> ExceptionErrorType.AccessTokenNotFound
               is AccessTokenNotValidException -> ExceptionErrorType.AccessTokenNotValid
               is AlreadySetException -> ExceptionErrorType.AlreadySet
               is KeyNotFoundInSecureStorageException -> ExceptionErrorType.KeyNotFound
               is NetworkReachabilityException -> ExceptionErrorType.NetworkReachability
               is SessionExpiredException -> ExceptionErrorType.RefreshTokenExpired
               is SecureStorageNotSupportedException -> ExceptionErrorType.SecureStorageNotSupported
               is ServerIsUnreachableException -> ExceptionErrorType.ServerIsUnreachable
               is WrongCredentialsException -> ExceptionErrorType.WrongCredentials
               else -> ExceptionErrorType.Unknown
           }

           // A null message, as on the message-less exceptions, becomes an empty string.
           return ExceptionError(
               type.value,
               exception.message ?: ""
           )
        }
    }
}
