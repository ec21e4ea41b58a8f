/*
 * Marker exception with no message or cause; callers tell it apart by type.
 */
package com.calbeno.lanbetix_shared.services.exceptions

class AccessDeniedException : Exception()
