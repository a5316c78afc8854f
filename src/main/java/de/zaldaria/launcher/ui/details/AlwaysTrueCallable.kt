/*
 * Supplies a constant true, letting a completed theme-status update continue as a Single.
 */
package de.zaldaria.launcher.ui.details

import java.util.concurrent.Callable

internal object AlwaysTrueCallable : Callable<Boolean> {
    override fun call(): Boolean {
        return true
    }
}
