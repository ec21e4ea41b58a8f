/*
 * SessionExpiredException subtype with a fixed deleted-account message, so fromException reports
 * code 6.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class AccountDeletedException: SessionExpiredException("Your account does not exist. Please contact your system administrator.")
