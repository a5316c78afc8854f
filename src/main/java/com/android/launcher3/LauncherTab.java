/*
 * Slides a full-screen web page in from the left edge over the launcher, driven by the launcher's
 * scroll gestures and by its own swipe-to-close touch handling. The launcher calls
 * LauncherOverlays, which forwards the start, progress and end of a drag to ABLauncherClient. The
 * client moves its content view by translation and reports each progress value through
 * LauncherClientCallbacks to the workspace. Progress runs from 0, with the content fully
 * off-screen at minus the display width, to 1, with the content at translation 0. The client's
 * views exist only after onAttachedToWindow, so that call must come before any move, back or hide
 * call that touches them.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.a.a.a_2;
import com.google.android.a.a.b_2;

import daldavex.milan.util.StatusBarUtils;

/**
 * Class for handling the Launcher overlay
 */
@SuppressWarnings("FieldCanBeLocal")
public class LauncherTab {

    private final Workspace mWorkspace;
    private final Launcher mLauncher;
    /**
     * Set only when the tab is enabled; it stays null if the tab never was enabled.
     */
    private a_2 mLauncherClient;

    /**
     * Constructor for creating the LauncherTab
     *
     * @param launcher        the current Launcher
     * @param prefLauncherTab bool flag for showing/hiding the LauncherTab
     */
    public LauncherTab(Launcher launcher, boolean prefLauncherTab) {
        mLauncher = launcher;
        mWorkspace = launcher.getWorkspace();

        // Runs after mLauncher is assigned because updateLauncherTab builds the client from it.
        updateLauncherTab(prefLauncherTab);

        // prefLauncherTab is checked first, so isConnected is never called on a null client when
        // the tab is disabled; when enabled, this installs a second fresh LauncherOverlays in
        // place of the one set in updateLauncherTab.
        if (prefLauncherTab && mLauncherClient.isConnected()) {
            launcher.setLauncherOverlay(new LauncherOverlays());
        }
    }

    /**
     * Method for updating the LauncherTab if it has been enabled/disabled in the settings
     *
     * @param enabled bool flag for showing/hiding the LauncherTab
     */
    protected void updateLauncherTab(boolean enabled) {
        if (enabled) {
            // Each enable builds a new client, replacing any earlier one held in mLauncherClient.
            mLauncherClient = new ABLauncherClient(mLauncher, new LauncherClientCallbacks());
            mLauncher.setLauncherOverlay(new LauncherOverlays());
        } else {
            // Disabling only detaches the overlay; mLauncherClient keeps its previous value, so
            // getClient may still return the old client.
            mLauncher.setLauncherOverlay(null);
        }
    }

    /**
     * @return the current active launcher client
     */
    public a_2 getClient() {
        return mLauncherClient;
    }

    /**
     * Client class for implementing the A&B custom launcher client
     */
    @SuppressWarnings("deprecation")
    private class ABLauncherClient implements a_2, View.OnClickListener, View.OnTouchListener {

        private final Activity activity;
        private final LauncherClientCallbacks launcherClientCallbacks;
        /**
         * Display width in pixels, read once at construction; it is both the travel distance of
         * the slide and the divisor for touch progress.
         */
        private final float contentWidth;
        private View containerView;

        /**
         * True only from the moment an opening animation reaches 1 until closeLauncherTab runs; it
         * gates back, hide and touch handling.
         */
        private boolean isTabShown;
        private boolean isMoving;
        /**
         * Last progress seen by updateMove, used by endMove as the opening animation's start
         * value.
         */
        private float updateMoveProgress;
        private Window window;
        private WindowManager.LayoutParams containerViewLayoutParams;
        private View contentView;
        private WebView contentWebView;
        private ValueAnimator openingAnimationValueAnimator;
        private ValueAnimator closingAnimationValueAnimator;

        private float originalScrollX;
        private boolean isSwiping;
        /**
         * Leftward finger travel in pixels that a drag must exceed before the content starts
         * following it.
         */
        private final float MINIMUM_MOVEMENT_FOR_TAB_REMOVAL_START = 100;

        /**
         * Constructor for creating a new ABLauncherClient
         *
         * @param activity                the current Activity (Launcher)
         * @param launcherClientCallbacks LauncherClientCallbacks object
         */
        public ABLauncherClient(Activity activity, LauncherClientCallbacks launcherClientCallbacks) {
            this.activity = activity;
            this.launcherClientCallbacks = launcherClientCallbacks;

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            contentWidth = size.x;
        }

        @Override
        public void onAttachedToWindow() {
            window = activity.getWindow();

            containerViewLayoutParams = new WindowManager.LayoutParams();
            containerViewLayoutParams.x = 0;
            containerViewLayoutParams.y = 0;

            // Inflated without a parent and then added to the activity window on top of its
            // existing content.
            containerView = LayoutInflater.from(activity).inflate(
                    de.zaldaria.android10.fast.and.furious.theme.store.R.layout.layout_launcher_tab, null);
            containerView.setLayoutParams(containerViewLayoutParams);

            window.addContentView(containerView, containerViewLayoutParams);

            contentView = containerView.findViewById(R.id.contentLinearLayout);
            // Starts parked one full width to the left and hidden until a move begins.
            contentView.setTranslationX(-contentWidth);
            contentView.setVisibility(View.GONE);

            contentWebView = contentView.findViewById(R.id.contentWebView);

            ConstraintLayout.LayoutParams constraintLayoutParams = ((ConstraintLayout.LayoutParams) contentWebView.getLayoutParams());
            // Pushes the page down by the status bar height so it starts below the status bar.
            constraintLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity.getResources());
            contentWebView.setLayoutParams(constraintLayoutParams);

            contentWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // open links in browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    // A link that some activity can handle opens there, and the overlay closes
                    // without animation; otherwise returning false lets the WebView load the link
                    // itself.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        hideOverlay(false);
                        return true;
                    }
                    return false;
                }
            });

            // enable JavaScript
            contentWebView.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = contentWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptEnabled(true);

            contentWebView.loadUrl(activity.getString(
                    de.zaldaria.android10.fast.and.furious.theme.store.R.string.minus_one_page_url));

            isTabShown = false;
        }

        @Override
        public void onDetachedFromWindow() {

        }

        @Override
        public boolean isConnected() {
            // Always reports a connection, so the constructor's overlay check passes whenever the
            // tab is enabled.
            return true;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
            if (closingAnimationValueAnimator != null) {
                // end() jumps the animator to its final value 0, whose update runs
                // closeLauncherTab at once, so the tab is fully closed before the activity pauses;
                // only the closing animator is handled here.
                if (closingAnimationValueAnimator.isStarted() || closingAnimationValueAnimator.isRunning()) {
                    // end running animator if A&B tab gets hidden/stopped
                    closingAnimationValueAnimator.end();
                }
            }
        }

        @Override
        public void onDestroy() {
            if (closingAnimationValueAnimator != null) {
                // Same as onPause: finishing the animator runs closeLauncherTab immediately.
                if (closingAnimationValueAnimator.isStarted() || closingAnimationValueAnimator.isRunning()) {
                    // end running animator if A&B tab gets hidden/stopped
                    closingAnimationValueAnimator.end();
                }
            }
        }

        @Override
        public boolean onBackPressed() {
            // Back is consumed only while the tab is shown; closing then animates from fully open.
            if (isTabShown) {
                animateClosing(1.0f);
                return true;
            }
            return false;
        }

        @Override
        public void hideOverlay(boolean animate) {
            // Does nothing when the tab is not shown; the non-animated path closes at once.
            if (isTabShown) {
                if (animate) {
                    animateClosing(1.0f);
                } else {
                    closeLauncherTab();
                }
            }
        }

        @Override
        public void startMove() {
            // Resets to fully off-screen before showing, so each drag starts from the left edge.
            contentView.setTranslationX(-contentWidth);
            contentView.setVisibility(View.VISIBLE);
            isMoving = true;
        }

        @Override
        public void updateMove(float progress) {
            // Updates arriving outside a startMove/endMove pair are ignored.
            if (isMoving) {
                updateMoveProgress = progress;
                // Example: with width 1080 and progress 0.25, translation is 810, so the content
                // sits at -810 and is three quarters hidden.
                float translation = (1.0f - progress) * contentWidth;
                contentView.setTranslationX(-Math.round(translation));
                launcherClientCallbacks.onOverlayScrollChanged(progress);
            }
        }

        @Override
        public void endMove() {
            // Whatever the final drag progress, releasing opens the tab fully by animating from
            // that progress to 1; there is no snap-back on this path.
            if (!isTabShown) {
                animateOpening(updateMoveProgress);
            }
            isMoving = false;
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Touches are handled only while the tab is shown; otherwise returning false lets the
            // event pass on.
            if (isTabShown) {
                final float x = event.getX();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // down

                    originalScrollX = event.getX();

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // move

                    float currentMovement = originalScrollX - x;
                    // Movement is positive only for leftward travel, so rightward drags never
                    // start a swipe.
                    if (currentMovement > MINIMUM_MOVEMENT_FOR_TAB_REMOVAL_START) {

                        // user has swiped through minimum border
                        isSwiping = true;

                        // Equals 1 - movement/width, so the content follows the finger. Example:
                        // width 1080 and movement 270 give 0.75 and translation -270.
                        float progress = 1 - 1 / (contentWidth / currentMovement);
                        contentView.setTranslationX(-(contentWidth - (contentWidth * progress)));
                        launcherClientCallbacks.onOverlayScrollChanged(progress);

                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && isSwiping) {
                    // up

                    isSwiping = false;

                    // Closing needs leftward travel beyond a quarter of the width, 270 px for
                    // width 1080; shorter swipes snap back to fully open.
                    float currentMovement = originalScrollX - x;
                    if (currentMovement > contentWidth / 4) {
                        // progress is movement/width, so the animation starts from where the
                        // finger left the content. Example: width 1080 and movement 540 close from
                        // 0.5.
                        float progress = 1 / (contentWidth / currentMovement);
                        animateClosing(1 - progress);
                    } else {
                        // return to previous state
                        contentView.setTranslationX(0);
                        // Reports 1 so the workspace matches the content's return to translation
                        // 0.
                        launcherClientCallbacks.onOverlayScrollChanged(1f);
                    }

                    // Only a completed swipe consumes the event; down and move events return
                    // false.
                    return true;
                }
            }
            return false;
        }

        /**
         * OnClickListener method for the A&B tab for registering user's touch
         *
         * @param v listener view
         */
        @Override
        public void onClick(View v) {
            // Reacts only to clicks on the web view, opening a fixed page in an external activity
            // and closing the overlay without animation.
            if (v == contentWebView) {
                Intent nowIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://world.example"));
                if (nowIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(nowIntent);
                    hideOverlay(false);
                }
            }
        }

        /**
         * Method for animating the opening animation
         *
         * @param progress current tab opening progress
         */
        private void animateOpening(float progress) {
            // Starts from the current drag progress, so the slide continues from where the finger
            // released.
            openingAnimationValueAnimator = ValueAnimator.ofFloat(progress, 1f);
            openingAnimationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    contentView.setTranslationX(-(contentWidth - (contentWidth * value)));
                    launcherClientCallbacks.onOverlayScrollChanged(value);
                    // At the final value the container starts receiving touches and the tab counts
                    // as shown, which enables back, hide and swipe-to-close.
                    if(value == 1) {
                        onRegisterListeners();
                        isTabShown = true;
                    }
                }
            });
            openingAnimationValueAnimator.start();
        }

        /**
         * Method for animating the closing animation
         *
         * @param progress current tab closing progress
         */
        private void animateClosing(float progress) {
            // Runs from progress down to 0; callers pass 1 for a full close or the remaining
            // fraction after a swipe.
            closingAnimationValueAnimator = ValueAnimator.ofFloat(progress, 0f);
            closingAnimationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // At 0, closeLauncherTab sets the final position, progress report, flag and
                    // visibility, instead of only moving the view.
                    if(value == 0) {
                        closeLauncherTab();
                    } else {
                        contentView.setTranslationX(-(contentWidth - (contentWidth * value)));
                        launcherClientCallbacks.onOverlayScrollChanged(value);
                    }
                }
            });
            closingAnimationValueAnimator.start();
        }

        /**
         * Method for closing the A&B tab
         */
        private void closeLauncherTab() {
            // Reports 0 to the workspace and clears isTabShown before hiding, so later back or
            // hide calls do nothing.
            contentView.setTranslationX(-contentWidth);
            launcherClientCallbacks.onOverlayScrollChanged(0f);
            isTabShown = false;
            onUnregisterListeners();
            contentView.setVisibility(View.GONE);
        }

        private void onRegisterListeners() {
            // Making the container clickable lets it consume the down event, so the following move
            // and up events reach onTouch even though onTouch returns false for them.
            containerView.setOnTouchListener(this);
            containerView.setClickable(true);
        }

        private void onUnregisterListeners() {
            // The touch listener set at registration stays attached; onTouch ignores events once
            // isTabShown is false.
            contentWebView.setOnClickListener(null);
            containerView.setClickable(false);
        }
    }

    /**
     * Callbacks class for implementing the A&B custom launcher callbacks
     */
    private class LauncherClientCallbacks extends b_2 {

        @Override
        public void onOverlayScrollChanged(float progress) {
            // Every progress report moves the workspace in step with the overlay.
            mWorkspace.onOverlayScrollChanged(progress);
        }
    }

    /**
     * LauncherOverlay class for implementing the A&B custom LauncherOverlay
     */
    private class LauncherOverlays implements Launcher.LauncherOverlay {

        @Override
        public void onScrollInteractionBegin() {
            // Reads mLauncherClient at call time, so it drives whichever client updateLauncherTab
            // created last.
            mLauncherClient.startMove();
        }

        @Override
        public void onScrollInteractionEnd() {
            mLauncherClient.endMove();
        }

        @Override
        public void onScrollChange(float progress, boolean rtl) {
            mLauncherClient.updateMove(progress);
        }

        /**
         * Launcher callbacks are ignored; progress reaches the workspace through
         * LauncherClientCallbacks instead.
         */
        @Override
        public void setOverlayCallbacks(Launcher.LauncherOverlayCallbacks callbacks) {

        }
    }
}
