/*
 * Getters always return the default module and setters do nothing, so no module selection persists
 * between calls.
 */
package com.calbeno.lanbetix_shared.services

internal class PreferencesServiceImpl() : PreferencesService {
    override fun getSelectedModule(): PrimaryModule {
        return PreferencesService.defaultModule
    }

    override fun startupModule(availableModules: List<PrimaryModule>): PrimaryModule {
        return PreferencesService.defaultModule
    }

    override fun selectDefaultModule() {
    }

    override fun setSelectedModule(value: PrimaryModule) {
    }
}
