/*
 * Exposes a KeyStore's keys as a Set: every query and mutation is forwarded to the backing store,
 * which enforces mutability. Bulk operations check mutability first and then use the superclass's
 * element-by-element versions, and serialization goes through SetSerialForm once the store is
 * built.
 */
package app.collect;

import app.base.AbstractSetBase;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class SerializableKeySet extends AbstractSetBase implements Serializable {
    /**
     * Shares the single KeyStore.EMPTY instance, so every use of EMPTY sees the same store.
     */
    public static final SerializableKeySet EMPTY = new SerializableKeySet(KeyStore.EMPTY);
    public final KeyStore backing;

    public SerializableKeySet(int initialCapacity) {
        super(0);
        this.backing = new KeyStore(initialCapacity);
    }

    public SerializableKeySet(KeyStore keyStore) {
        super(0);
        this.backing = keyStore;
    }

    /**
     * Serialization writes a SetSerialForm in place of this object, and is refused while the
     * backing store's built flag is still false.
     */
    private final Object writeReplace() throws NotSerializableException {
        if (!this.backing.built) {
            throw new NotSerializableException("The set cannot be serialized while it is being built.");
        }
        return new SetSerialForm(this, 1);
    }

    public final boolean contains(Object obj) {
        return this.backing.containsKey(obj);
    }

    public final boolean add(Object obj) {
        // A non-negative index from addKey counts as a change; a negative one returns false.
        return this.backing.addKey(obj) >= 0;
    }

    public final boolean remove(Object obj) {
        KeyStore keyStore = this.backing;
        // Checked before the lookup, so a read-only store throws even when the key is absent.
        keyStore.checkIsMutable();
        int index = keyStore.findKey(obj);
        if (index < 0) {
            return false;
        }
        keyStore.removeKeyAt(index);
        return true;
    }

    public final Iterator iterator() {
        return new KeyStoreIterator(this.backing, 1);
    }

    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final int getSize() {
        return this.backing.size;
    }

    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    public final boolean addAll(Collection collection) {
        // Forces a NullPointerException for a null collection before the mutability check runs.
        collection.getClass();
        this.backing.checkIsMutable();
        return super.addAll(collection);
    }

    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.backing.checkIsMutable();
        return super.removeAll(collection);
    }

    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.backing.checkIsMutable();
        return super.retainAll(collection);
    }
}
