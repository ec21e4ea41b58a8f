package com.calbeno.dakshaandroid.utils

private const val PACKAGE_NAME = "com.calbeno.dakshaandroid"

/**
 * Test tags in resource-id form, "<package>:id/<name>", which is how testTagsAsResourceId shows
 * them to UI automation.
 */
fun prependPackageName(name: String): String = "$PACKAGE_NAME:id/$name"

@JvmName("prependPackageNameTo")
fun String.prependPackageName(): String = prependPackageName(this)
