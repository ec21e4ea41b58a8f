/*
 * SessionExpiredException subtype with a fixed suspended-account message, so fromException reports
 * code 6.
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class AccountSuspendedException: SessionExpiredException("Your account is suspended. Please contact your system administrator.")
