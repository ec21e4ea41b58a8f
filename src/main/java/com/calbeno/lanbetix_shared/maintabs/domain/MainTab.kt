/*
 * Names the three main tabs the view model can list and select.
 */
package com.calbeno.lanbetix_shared.maintabs.domain

enum class MainTab {
    Comments,
    Cases,
    Dashboard
}
