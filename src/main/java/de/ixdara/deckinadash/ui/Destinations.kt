/*
 * Three string constants naming the reading, settings and about routes.
 */
package de.ixdara.deckinadash.ui

/** Navigation routes. */
internal object Destinations {
    const val READING = "reading"
    const val SETTINGS = "settings"
    const val ABOUT = "about"
}
