/*
 * Primary modules a user can select; CommentStream is the default.
 */
package com.calbeno.lanbetix_shared.services

enum class PrimaryModule {Cases, CommentStream, Legal, Logout}
