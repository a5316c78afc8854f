package de.zaldaria.launcher.data.cache;

import de.zaldaria.launcher.data.models.LocalStoreItem;
import de.zaldaria.launcher.data.models.ThemeState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * In-memory cache of theme states with their store items; publishes a snapshot on every change.
 */
public class ThemeStateItemsCache extends daldavex.milan.rx.LatestValueFlowable<List<Pair<ThemeState, LocalStoreItem>>>{

    /**
     * A LinkedList keeps insertion order, so merged entries move to the end; existing entries are
     * found by their store item id.
     */
    private final List<Pair<ThemeState, LocalStoreItem>> items = new LinkedList<>();
    private final Object lock = new Object();

    private ThemeStateItemsCache() {}

    /**
     * Entries for the same store item as one in the list are dropped and the new ones added, so a
     * merge replaces stale copies (another state, new rating) instead of duplicating them; null
     * input changes nothing and publishes nothing.
     */
    public void merge(List<Pair<ThemeState, LocalStoreItem>> themes) {
        if(themes == null){
            return;
        }
        List<Pair<ThemeState, LocalStoreItem>> snapshot;
        synchronized (lock){
            Set<Long> ids = new HashSet<>();
            for (Pair<ThemeState, LocalStoreItem> theme : themes) {
                ids.add(theme.getSecond().getId());
            }
            for (Iterator<Pair<ThemeState, LocalStoreItem>> it = items.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().getSecond().getId())) {
                    it.remove();
                }
            }
            items.addAll(themes);
            // The copy is taken under the lock so emit gets a list no later merge or replace can
            // modify.
            snapshot = new ArrayList<>(items);
        }
        // Publishing happens outside the lock so a subscriber that calls back into this cache
        // cannot deadlock.
        emit(snapshot);
    }

    /**
     * A null argument empties the cache and still publishes an empty snapshot, unlike merge.
     */
    public void replace(List<Pair<ThemeState, LocalStoreItem>> themes) {
        List<Pair<ThemeState, LocalStoreItem>> snapshot;
        synchronized (lock){
            items.clear();
            if(themes != null){
                items.addAll(themes);
            }
            snapshot = new ArrayList<>(items);
        }
        emit(snapshot);
    }

    public static ThemeStateItemsCache create(){
        return new ThemeStateItemsCache();
    }

}
