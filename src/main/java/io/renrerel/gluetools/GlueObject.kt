/*
 * Declares an empty open class that other classes can extend.
 */
package io.renrerel.gluetools

open class GlueObject
{
} //GlueObject
