/*
 * Provides the Ktor HttpClient, the authorization header provider and a RestApiService built from
 * them. Error replies are mapped to typed auth exceptions: a 4xx reply reaches the validator,
 * whose JSON error message is matched against known values before the status code is checked.
 */
package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.auth.domain.AuthErrorDTO
import com.calbeno.lanbetix_shared.auth.exceptions.SessionExpiredException
import com.calbeno.lanbetix_shared.auth.exceptions.VerificationCodeInvalidException
import com.calbeno.lanbetix_shared.auth.exceptions.VerificationCodeRequiredException
import com.calbeno.lanbetix_shared.auth.exceptions.WrongCredentialsException
import com.calbeno.lanbetix_shared.network.RestApiService
import com.calbeno.lanbetix_shared.network.RestApiServiceImp
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.dsl.module

val networkModule = module {
    // Defined without a type argument, so it is bound as HttpClient and shared as one instance per
    // Koin context.
    single {
        HttpClient(OkHttp) {
            // 4xx and 5xx replies throw, as ClientRequestException and ServerResponseException.
            expectSuccess = true
            install(ContentNegotiation) {
                // ignoreUnknownKeys lets a reply carry fields the DTOs lack without failing to
                // decode.
                json(Json { ignoreUnknownKeys = true })
            }
            HttpResponseValidator {
                handleResponseExceptionWithRequest { exception, _ ->
                    val response = (exception as? ClientRequestException)?.response
                        ?: return@handleResponseExceptionWithRequest
                    // A body that isn't AuthErrorDTO JSON fails inside runCatching and gives null.
                    // A 400 with such a body still becomes WrongCredentialsException(null).
                    val message = runCatching { response.body<AuthErrorDTO>().message }.getOrNull()
                    // Other replies (the code-resent 401 among them) keep their exception.
                    when {
                        // The message checks come first, so a 400 whose message is
                        // verification_code_required raises VerificationCodeRequiredException
                        // rather than WrongCredentialsException.
                        message == "verification_code_required" -> throw VerificationCodeRequiredException()
                        message == "verification_code_invalid" -> throw VerificationCodeInvalidException()
                        message == "refresh_token_expired" -> throw SessionExpiredException(message)
                        response.status == HttpStatusCode.BadRequest -> throw WrongCredentialsException(message)
                    }
                }
            }
        }
    }
    single<AuthorizationHeaderProvider> { AuthorizationHeaderProviderImp() }
    // Each get() is resolved from the type of the matching constructor parameter.
    single<RestApiService> { RestApiServiceImp(get(), get()) }
}
