/*
 * Fixed user-facing message; fromException has no case for it, giving Unknown.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class VerificationCodeInvalidException :
    Exception("The verification code you entered is not correct. Please try again.")
