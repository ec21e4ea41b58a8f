/*
 * Maps permission strings to enum entries, where each entry's value is the same as its name, and
 * lets callers check a string before converting it.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

enum class ApplicationPermission(val value: String) {
    Unspecified("Unspecified"),
    ViewCases("ViewCases"),
    CreateCases("CreateCases"),
    EditCases("EditCases"),
    MobileCommentStream("MobileCommentStream"),
    ViewCustomerCaseEmail("ViewCustomerCaseEmail"),
    EditCaseAssignment("EditCaseAssignment");

    companion object {
        /**
         * Matching is exact and case-sensitive; first throws NoSuchElementException when no value
         * matches, so call exists first for untrusted input.
         */
        fun fromName(value: String): ApplicationPermission = ApplicationPermission.entries.first { it.value == value }

        fun exists(value: String): Boolean {
            return ApplicationPermission.entries.any { it.value == value }
        }
    }
}
