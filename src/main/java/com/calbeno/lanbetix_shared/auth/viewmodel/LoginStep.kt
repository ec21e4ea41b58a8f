/*
 * Declaration order drives the view model's step comparisons: BaseUrl < UserName < Password.
 */
package com.calbeno.lanbetix_shared.auth.viewmodel

enum class LoginStep {
    BaseUrl, UserName, Password
}
