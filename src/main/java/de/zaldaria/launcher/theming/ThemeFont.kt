/*
 * Locates a font by path, optionally within a named package.
 */
package de.zaldaria.launcher.theming

data class ThemeFont(val packageName: String?, val fontPath: String)
