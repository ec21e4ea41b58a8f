/*
 * Fixed message and code 8; LoginViewModel replaces the message with "Login URL not found."
 */
package com.calbeno.lanbetix_shared.auth.exceptions

class ServerIsUnreachableException: Exception("Server is unreachable. Please check your base URL address.")
