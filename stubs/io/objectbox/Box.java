/*
 * Small working replacement of ObjectBox's Box (the real store's native core has no Arm build for the JVM).
 * Keeps the entities in memory, as JSON, and in one file, so they survive a restart; the entity's "id"
 * field is its key (0 = new, given the next id). Tells its queries' subscriptions about every change.
 */
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> entityClass;
    private final File file;
    private final Field idField;
    private final TreeMap<Long, JsonElement> rows = new TreeMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    /**
     * The real Box is obtained from BoxStore.boxFor rather than built over a file.
     */
    public Box(Class<T> entityClass, File file) {
        this.entityClass = entityClass;
        this.file = file;
        try {
            idField = entityClass.getDeclaredField("id");
            idField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Map<Long, JsonElement> saved = GSON.fromJson(reader, new TypeToken<TreeMap<Long, JsonElement>>() { }.getType());
                if (saved != null) rows.putAll(saved);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public long put(T entity) {
        long id;
        synchronized (this) {
            id = putRow(entity);
            save();
        }
        changed();
        return id;
    }

    public void put(Collection<T> entities) {
        synchronized (this) {
            for (T entity : entities) putRow(entity);
            save();
        }
        changed();
    }

    public synchronized T get(long id) {
        JsonElement row = rows.get(id);
        return row == null ? null : GSON.fromJson(row, entityClass);
    }

    public synchronized List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (JsonElement row : rows.values()) all.add(GSON.fromJson(row, entityClass));
        return all;
    }

    public boolean remove(long id) {
        boolean removed;
        synchronized (this) {
            removed = rows.remove(id) != null;
            save();
        }
        if (removed) changed();
        return removed;
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private long putRow(T entity) {
        try {
            long id = idField.getLong(entity);
            if (id == 0) {
                id = rows.isEmpty() ? 1 : rows.lastKey() + 1;
                idField.setLong(entity, id);
            }
            rows.put(id, GSON.toJsonTree(entity));
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(rows, writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Listeners run on the thread that called put or remove, before that call returns, whereas
     * ObjectBox itself notifies its observers asynchronously on a background thread.
     */
    private void changed() {
        for (Runnable listener : changeListeners) listener.run();
    }
}
