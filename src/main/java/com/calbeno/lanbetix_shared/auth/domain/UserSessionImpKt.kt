package com.calbeno.lanbetix_shared.auth.domain

/**
 * Marks an id that has not been set; ids equal to zero are never treated as real.
 */
internal const val UNCONFIGURED_LONG = 0L
