package de.zaldaria.launcher.data.cache;

import de.zaldaria.launcher.data.models.LocalStoreItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * In-memory cache of local store items; publishes a snapshot on every change.
 */
public class LocalStoreItemsCache extends daldavex.milan.rx.LatestValueFlowable<List<LocalStoreItem>>{

    private final List<LocalStoreItem> items = new LinkedList<>();
    private final Object lock = new Object();

    private LocalStoreItemsCache() {}

    public void merge(List<LocalStoreItem> themes) {
        if(themes == null){
            return;
        }
        List<LocalStoreItem> snapshot;
        synchronized (lock){
            // Items with the id of an incoming one are removed first, so each merged item appears
            // once, at the end of the list, with its new fields.
            Set<Long> ids = new HashSet<>();
            for (LocalStoreItem theme : themes) {
                ids.add(theme.getId());
            }
            for (Iterator<LocalStoreItem> it = items.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().getId())) {
                    it.remove();
                }
            }
            items.addAll(themes);
            snapshot = new ArrayList<>(items);
        }
        // The snapshot is published after the lock is released, so listeners never run while
        // holding it.
        emit(snapshot);
    }

    /**
     * Null clears the cache and publishes an empty list; merge with null does nothing.
     */
    public void replace(List<LocalStoreItem> themes) {
        List<LocalStoreItem> snapshot;
        synchronized (lock){
            items.clear();
            if(themes != null){
                items.addAll(themes);
            }
            snapshot = new ArrayList<>(items);
        }
        emit(snapshot);
    }

    public static LocalStoreItemsCache create(){
        return new LocalStoreItemsCache();
    }

}
