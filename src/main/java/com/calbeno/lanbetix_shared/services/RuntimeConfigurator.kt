package com.calbeno.lanbetix_shared.services

/**
 * Some application flavors might need runtime configurations they can be done here.
 */
interface RuntimeConfigurator {
    /**
     * Setups a runtime configurator asynchronously.
     * It is applications duty to make sure settings are initialized before actually usage.
     */
    suspend fun setupAsync()

    /// <summary>
    /// Retrieves a requested setting from the storage.
    /// Will return an empty string if the parameter doesn't exist
    /// </summary>
    /// <param name="key">The case sensitive requested key</param>
    fun getSetting(key: String): String

    /// <summary>
    /// Sets the value of the application parameter, by adding or updating it
    /// </summary>
    /// <param name="key">The key that will be added or update</param>
    /// <param name="value">The value that is associated with the key</param>
    fun setSetting(key: String, value: String)

    /**
     *  Almost the same as get setting, but returns Long and throw the exception if the saved value is not a long.
     *  Returns 0 if the key was not found.
     */
    fun getLong(key: String): Long

    /**
     * Set the numerical value.
     */
    fun setLong(key: String, value: Long)

}
