/*
 * Has no fields, so an instance only signals that it was sent.
 */
package de.zaldaria.launcher.theming

class ThemesChangedEvent
