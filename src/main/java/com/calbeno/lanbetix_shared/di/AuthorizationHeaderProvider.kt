/*
 * Supplies the Authorization header value; suspending, so implementations can fetch tokens first.
 */
package com.calbeno.lanbetix_shared.di

interface AuthorizationHeaderProvider {
    suspend fun getAuthorizationHeader(): String
}
