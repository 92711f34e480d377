/*
 * Subclasses supply only getSize; size is final and returns it, so AbstractSet's size-based
 * methods, such as isEmpty, follow getSize.
 */
package app.base;

import java.util.AbstractSet;

/** A set whose size comes from getSize(). */
public abstract class AbstractSetBase extends AbstractSet {
    public AbstractSetBase(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
