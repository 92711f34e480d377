/*
 * Externalizable proxy for a SerializableKeySet. Writing records the key count and then each key
 * in iteration order. Reading rebuilds a KeyStore from the stream, and readResolve hands the
 * rebuilt set to the deserializer in place of this form.
 */
package app.collect;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Serial form of a SerializableKeySet: its keys; reading gives back a built set. */
public final class SetSerialForm implements Externalizable {
    private static final long serialVersionUID = 0L;

    private SerializableKeySet set;
    public final int kind;

    /**
     * Externalizable needs a public no-arg constructor; readExternal then replaces this EMPTY set.
     */
    public SetSerialForm() {
        this(SerializableKeySet.EMPTY, 1);
    }

    public SetSerialForm(SerializableKeySet set, int kind) {
        this.set = set;
        this.kind = kind;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(set.size());
        for (Object key : set) {
            out.writeObject(key);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int size = in.readInt();
        KeyStore store = new KeyStore(size);
        for (int i = 0; i < size; i++) {
            // A repeated key in the stream is dropped by addKey, so the rebuilt set can hold fewer
            // keys than the count read.
            store.addKey(in.readObject());
        }
        set = new SerializableKeySet(store.build());
    }

    /**
     * Serialization calls this after readExternal, so callers receive the SerializableKeySet,
     * never the form.
     */
    private Object readResolve() {
        return set;
    }
}
