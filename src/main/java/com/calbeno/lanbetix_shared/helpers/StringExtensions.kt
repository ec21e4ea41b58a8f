package com.calbeno.lanbetix_shared.helpers

/**
 * String extension functions for common string operations
 */
object StringExtensions {

    /**
     * Gets the domain part of an email address
     * @return Domain string (e.g., "example.com" from "user@example.com")
     */
    fun String.getEmailDomain(): String {
        return if (this.contains("@")) {
            // Only the part between the first and second "@" is returned, so "a@b@c" gives "b";
            // "user@" gives "".
            this.split("@").getOrNull(1) ?: ""
        } else {
            ""
        }
    }

    /**
     * Gets initials from a name string
     * @return Uppercase initials (max 2 characters)
     */
    fun String.getInitials(): String {
        val parts = this.split(" ")
        // Repeated spaces yield empty parts, which firstOrNull drops, so "ada  lovelace" gives
        // "AL".
        val initials = parts.mapNotNull { part ->
            part.firstOrNull()?.toString()?.uppercase()
        }.joinToString("")

        // Only the first two initials are kept: "Ada Mary Lovelace" gives "AM".
        return if (initials.length > 2) {
            initials.substring(0, 2)
        } else {
            initials
        }
    }
}
