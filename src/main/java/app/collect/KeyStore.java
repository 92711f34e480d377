/*
 * An insertion-ordered key array and a HashMap from each key to its slot, which every mutation
 * keeps in step. This gives lookups by hash and removal by swapping with the last key. After
 * build, addKey, removeKeyAt and clear throw, while lookups keep working. EMPTY is one shared
 * store that is already built.
 */
package app.collect;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Keys kept in an array, found through a hash index. A built store is read-only; every mutation
 * checks that first.
 */
public final class KeyStore {
    public static final KeyStore EMPTY = new KeyStore(0).build();

    public boolean built;
    public int size;
    /**
     * Package-private so KeyStoreIterator can read it directly; slots from size upward are always
     * null.
     */
    Object[] keys;
    private final HashMap<Object, Integer> index;

    public KeyStore(int capacity) {
        keys = new Object[capacity];
        index = new HashMap<>(capacity);
    }

    /** Makes the store read-only and returns it. */
    public KeyStore build() {
        built = true;
        return this;
    }

    public void checkIsMutable() {
        if (built) {
            throw new UnsupportedOperationException();
        }
    }

    public boolean containsKey(Object key) {
        return index.containsKey(key);
    }

    /** Index of the key, or -1 when absent. */
    public int findKey(Object key) {
        Integer i = index.get(key);
        return i == null ? -1 : i;
    }

    /** Index of the newly added key, or -1 when it was already present. */
    public int addKey(Object key) {
        checkIsMutable();
        if (index.containsKey(key)) {
            return -1;
        }
        if (size == keys.length) {
            // Growth example: a store made with capacity 0 goes to 8 on its first add, then to 16
            // when the ninth key arrives.
            keys = Arrays.copyOf(keys, Math.max(8, size * 2));
        }
        keys[size] = key;
        index.put(key, size);
        // Returns the slot and then bumps size, so the first key gets 0.
        return size++;
    }

    /** Removes the key at i; the last key moves into its place. */
    public void removeKeyAt(int i) {
        checkIsMutable();
        // The removed key leaves the index before its slot is overwritten. Example: for keys
        // [a,b,c], removeKeyAt(0) leaves [c,b] with c indexed at 0.
        index.remove(keys[i]);
        size--;
        if (i != size) {
            keys[i] = keys[size];
            index.put(keys[i], i);
        }
        keys[size] = null;
    }

    public void clear() {
        checkIsMutable();
        // Only live slots are nulled, and the array keeps its grown capacity for reuse.
        Arrays.fill(keys, 0, size, null);
        index.clear();
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
