/*
 * Message-less; LoginViewModel catches it to enter MFA mode instead of showing an error.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class VerificationCodeRequiredException : Exception()
