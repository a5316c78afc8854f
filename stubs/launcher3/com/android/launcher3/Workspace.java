// Stand-in for AOSP Launcher3 (a host program no registry serves): the home-screen pages.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.android.launcher3.LauncherSettings.Favorites;
import com.android.launcher3.folder.FolderIcon;

import de.zaldaria.launcher.theming.ThemeUtils;
import de.zaldaria.launcher.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One grid per desktop screen, one page shown at a time. A horizontal swipe changes the page; a
 * swipe to the right on the first page drives the launcher overlay; a swipe up shows all apps; a
 * long press is a long click. The stand-in shows no widgets.
 */
public class Workspace extends FrameLayout {
    private final List<GridLayout> mPages = new ArrayList<>();
    private final int mTouchSlop;
    private final GestureDetector mLongPressDetector;
    private Launcher mLauncher;
    private PageIndicatorView mPageIndicator;
    private Launcher.LauncherOverlay mLauncherOverlay;
    private int mCurrentPage;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private boolean mOverlayScrolling;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLongPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    void setup(Launcher launcher, PageIndicatorView pageIndicator) {
        mLauncher = launcher;
        mPageIndicator = pageIndicator;
    }

    void setLauncherOverlay(Launcher.LauncherOverlay overlay) {
        mLauncherOverlay = overlay;
    }

    /** Desktop items go to their screen's grid (screens in id order), hotseat items by rank. */
    void bindItems(List<ItemInfo> items, ViewGroup hotseat) {
        // Unlike Launcher3, each bind here throws away every page and hotseat view and builds them
        // again from the items.
        removeAllViews();
        mPages.clear();
        hotseat.removeAllViews();
        TreeMap<Integer, GridLayout> screens = new TreeMap<>();
        TreeMap<Integer, ItemInfo> hotseatItems = new TreeMap<>();
        for (ItemInfo item : items) {
            if (item.container == Favorites.CONTAINER_HOTSEAT) {
                hotseatItems.put(item.screenId, item);
            } else {
                GridLayout page = screens.get(item.screenId);
                if (page == null) {
                    page = new GridLayout(getContext());
                    screens.put(item.screenId, page);
                }
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        GridLayout.spec(item.cellY, item.spanY, 1f),
                        GridLayout.spec(item.cellX, item.spanX, 1f));
                page.addView(createItemView(item, page), lp);
            }
        }
        for (GridLayout page : screens.values()) {
            mPages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (ItemInfo item : hotseatItems.values()) {
            hotseat.addView(createItemView(item, hotseat),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(mPages.size());
        }
        snapToPageImmediately(mCurrentPage);
    }

    private View createItemView(ItemInfo item, ViewGroup parent) {
        if (item instanceof FolderInfo) {
            FolderIcon icon = new FolderIcon(getContext(), (FolderInfo) item);
            icon.setOnClickListener(v -> mLauncher.openFolder((FolderInfo) item));
            ThemeUtils.INSTANCE.tintFolderName(icon);
            return icon;
        }
        BubbleTextView view = new BubbleTextView(getContext());
        view.applyFromWorkspaceItem((WorkspaceItemInfo) item);
        ThemeUtils.INSTANCE.tintBubbleText(view, parent);
        return view;
    }

    /**
     * Launcher3 scrolls straight to the page, but this stub clamps the index, shows only that
     * page's grid and hides the rest.
     */
    public boolean snapToPageImmediately(int whichPage) {
        mCurrentPage = Math.max(0, Math.min(whichPage, mPages.size() - 1));
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setVisibility(i == mCurrentPage ? VISIBLE : GONE);
        }
        if (mPageIndicator != null) {
            mPageIndicator.setActiveMarker(mCurrentPage);
        }
        return true;
    }

    /** The overlay's progress, from 0 (hidden) to 1 (open), pushes the pages aside. */
    public void onOverlayScrollChanged(float progress) {
        // Launcher3 also fades the workspace and moves the hotseat with the overlay, but this stub
        // only slides the pages sideways.
        setTranslationX(progress * getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.max(Math.abs(ev.getX() - mDownX), mDownY - ev.getY()) > mTouchSlop) {
            mSwiping = true;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mLongPressDetector.onTouchEvent(ev);
        float dx = ev.getX() - mDownX;
        float up = mDownY - ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPage == 0 && mLauncherOverlay != null
                        && (mOverlayScrolling || dx > Math.max(mTouchSlop, Math.abs(up)))) {
                    if (!mOverlayScrolling) {
                        mOverlayScrolling = true;
                        mLauncherOverlay.onScrollInteractionBegin();
                    }
                    mLauncherOverlay.onScrollChange(Math.min(1f, dx / getWidth()),
                            getLayoutDirection() == LAYOUT_DIRECTION_RTL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOverlayScrolling) {
                    mOverlayScrolling = false;
                    mLauncherOverlay.onScrollInteractionEnd();
                } else if (up > Math.max(mTouchSlop, Math.abs(dx))) {
                    mLauncher.showAllApps();
                } else if (Math.abs(dx) > mTouchSlop) {
                    snapToPageImmediately(mCurrentPage + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
