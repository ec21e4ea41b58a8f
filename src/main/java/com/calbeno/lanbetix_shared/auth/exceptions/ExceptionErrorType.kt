/*
 * Numeric error codes for ExceptionError. fromException never returns NoError (0), and Unknown is
 * 999.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

enum class ExceptionErrorType(val value: Int) {
    NoError(0),
    AccessTokenNotFound(1),
    AccessTokenNotValid(2),
    AlreadySet(3),
    KeyNotFound(4),
    NetworkReachability(5),
    RefreshTokenExpired(6),
    SecureStorageNotSupported(7),
    ServerIsUnreachable(8),
    WrongCredentials(9),
    Unknown(999),
}
