/*
 * Fixed user-facing message; fromException has no case for it, giving Unknown.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class VerificationCodeExpiredException :
    Exception("The verification code has expired. Select Resend Code to send a new verification code.")
