/*
 * Message-less; code 5, and LoginViewModel rewords it as "Login URL not found."
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class NetworkReachabilityException: Exception()
