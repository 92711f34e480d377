/*
 * Walks the store's slots from 0 and rereads the live size on every call, so removals made through
 * remove keep it consistent. next records the slot it returned so remove can delete that key; a
 * second remove without a new next throws IllegalStateException.
 */
package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the keys of a KeyStore; remove() needs a mutable store. */
public final class KeyStoreIterator implements Iterator {
    public final KeyStore store;
    public final int kind;
    private int next;
    private int last = -1;

    public KeyStoreIterator(KeyStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next < store.size;
    }

    @Override
    public Object next() {
        if (next >= store.size) {
            throw new NoSuchElementException();
        }
        last = next++;
        return store.keys[last];
    }

    @Override
    public void remove() {
        store.checkIsMutable();
        if (last < 0) {
            throw new IllegalStateException();
        }
        // The last key moves into the removed slot, so it is visited next.
        store.removeKeyAt(last);
        // Example: over [a,b,c], next returns a, then remove moves c into slot 0 and rewinds to
        // it, so the walk yields c and then b. Each key is visited once, though not in insertion
        // order.
        next = last;
        last = -1;
    }
}
