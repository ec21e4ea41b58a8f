package com.calbeno.lanbetix_shared.di

import kotlinx.serialization.Serializable

/**
 * A common error representation
 */
@Serializable
data class CommonError(val message: String)
