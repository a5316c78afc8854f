// Stand-in for the launcher-client library's callbacks class (no registry serves it), as LauncherTab extends it.
package com.google.android.a.a;

/**
 * Receives how far the overlay is open, from 0 (hidden) to 1 (open).
 */
public abstract class b_2 {
    public void onOverlayScrollChanged(float progress) {
    }
}
