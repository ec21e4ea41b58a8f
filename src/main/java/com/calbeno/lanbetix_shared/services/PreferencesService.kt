package com.calbeno.lanbetix_shared.services

/**
 * Chooses which PrimaryModule the app shows at startup and remembers the user's choice across
 * runs.
 */
interface PreferencesService {

    /**
     * Get the module that was selected by the user during the previous application session (App re-run).
     * If nothing was selected this method returns defaultModule, which is CommentStream.
     *
     */
    fun getSelectedModule(): PrimaryModule

    /**
     * Set the passed primary module as a last module that was selected during the App session.
     * After the app restart this module will be the startup module to display.
     *
     * @param value
     */
    fun setSelectedModule(value: PrimaryModule)

    /**
     * Select a default startup module based on available app modules.
     *
     * @param availableModules
     * @return A startup module.
     */
    fun startupModule(availableModules: List<PrimaryModule>): PrimaryModule

    /**
     * Resets the selected startup module to CommentStream.
     */
    fun selectDefaultModule()

    companion object {
        // CommentStream is the fallback module whenever nothing else applies.
        val defaultModule = PrimaryModule.CommentStream
    }
}
