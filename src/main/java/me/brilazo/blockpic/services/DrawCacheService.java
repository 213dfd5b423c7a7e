/*
 * Keeps at most one DrawModel per player UUID in a HashMap: adding replaces the earlier one, and a
 * lookup gives null once it is removed or if none was added.
 */
package me.brilazo.blockpic.services;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.brilazo.blockpic.data.DrawModel;

/**
 * Each player's last draw, kept for undo.
 */
public class DrawCacheService {

    private final Map<UUID, DrawModel> cache = new HashMap<>();

    public void addCache(UUID uuid, DrawModel drawModel) {
        cache.put(uuid, drawModel);
    }

    public DrawModel getCacheIfPresent(UUID uuid) {
        return cache.get(uuid);
    }

    public void removeCache(UUID uuid) {
        cache.remove(uuid);
    }
}
