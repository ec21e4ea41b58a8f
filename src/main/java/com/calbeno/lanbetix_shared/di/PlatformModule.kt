/*
 * Declares an empty Koin module that appModule includes; it registers nothing.
 */
package com.calbeno.lanbetix_shared.di

import org.koin.core.module.Module
import org.koin.dsl.module

val platformModule: Module = module { }
