/*
 * Enumerates two primary modules, Cases and CommentStream, as plain named constants.
 */
package com.calbeno.lanbetix_shared.maintabs.domain

enum class LegacyPrimaryModule {
    Cases,
    CommentStream
}
