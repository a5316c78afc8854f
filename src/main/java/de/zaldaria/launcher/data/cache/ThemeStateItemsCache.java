package de.zaldaria.launcher.data.cache;

import de.zaldaria.launcher.data.models.LocalStoreItem;
import de.zaldaria.launcher.data.models.ThemeState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.g_2;

/**
 * In-memory cache of theme states with their store items; publishes a snapshot on every change.
 */
public class ThemeStateItemsCache extends daldavex.milan.e.a_2<List<g_2<ThemeState, LocalStoreItem>>>{

    /**
     * A LinkedList keeps insertion order, so merged entries move to the end; removeAll relies on
     * equals of the pair type to find existing entries.
     */
    private final List<g_2<ThemeState, LocalStoreItem>> items = new LinkedList<>();
    private final Object lock = new Object();

    private ThemeStateItemsCache() {}

    /**
     * Entries equal to ones in the list are dropped and re-added, so a merge replaces stale copies
     * instead of duplicating them; null input changes nothing and publishes nothing.
     */
    public void merge(List<g_2<ThemeState, LocalStoreItem>> themes) {
        if(themes == null){
            return;
        }
        List<g_2<ThemeState, LocalStoreItem>> snapshot;
        synchronized (lock){
            items.removeAll(themes);
            items.addAll(themes);
            // The copy is taken under the lock so b receives a list no later merge or replace can
            // modify.
            snapshot = new ArrayList<>(items);
        }
        // Publishing happens outside the lock so a subscriber that calls back into this cache
        // cannot deadlock.
        b(snapshot);
    }

    /**
     * A null argument empties the cache and still publishes an empty snapshot, unlike merge.
     */
    public void replace(List<g_2<ThemeState, LocalStoreItem>> themes) {
        List<g_2<ThemeState, LocalStoreItem>> snapshot;
        synchronized (lock){
            items.clear();
            if(themes != null){
                items.addAll(themes);
            }
            snapshot = new ArrayList<>(items);
        }
        b(snapshot);
    }

    public static ThemeStateItemsCache create(){
        return new ThemeStateItemsCache();
    }

}
