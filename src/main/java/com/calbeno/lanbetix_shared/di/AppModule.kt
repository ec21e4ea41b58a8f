/*
 * Combines the shared, platform-specific and network Koin modules into one startup list.
 */
package com.calbeno.lanbetix_shared.di

import org.koin.core.module.Module

fun appModule(): List<Module> = listOf(
    commonModule, platformModule, platformSpecificModule, networkModule
)
