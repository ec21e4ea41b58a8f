/*
 * Holds a global provider slot and fetches the secure storage bound in Koin, so startKoin must
 * have run first.
 */
package com.calbeno.dakshaandroid

import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.dakshaandroid.services.SecureStorageImpl
import org.koin.core.context.GlobalContext

var legacyViewProvider: LegacyViewProvider? = null
fun registerLegacyViewProvider(provider: LegacyViewProvider) { legacyViewProvider = provider }

fun secureStorageImplementation(): SecureStorageImpl {
    val storage: SecureStorage =
        GlobalContext.get().scopeRegistry.rootScope.get(SecureStorage::class, null, null)
    // The cast throws if a different SecureStorage is bound.
    return storage as SecureStorageImpl
}
