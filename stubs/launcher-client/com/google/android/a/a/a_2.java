// Stand-in for the launcher-client library's client interface (no registry serves it), with the members LauncherTab implements.
package com.google.android.a.a;

/**
 * A client of the launcher overlay (the -1 page): the launcher forwards its lifecycle and the
 * overlay scroll to it.
 */
public interface a_2 {
    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean isConnected();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void hideOverlay(boolean animate);

    void startMove();

    void updateMove(float progress);

    void endMove();
}
