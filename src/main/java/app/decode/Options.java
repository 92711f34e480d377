/*
 * Holds option values keyed by Option and acts as a cache Key. Lookups fall back to each option's
 * default. The disk cache key is built by letting each stored option's updater write its key bytes
 * and value, in map index order.
 */
package app.decode;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * 一个{@link Option}的映射。
 */
public final class Options implements Key {
  public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

  /**
   * 如果尚未设置值，则返回选项的默认值。
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // Uses containsKey rather than a null check, so an explicitly stored null is returned instead
    // of the default.
    return values.containsKey(option) ? (T) values.get(option) : option.value;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void updateDiskCacheKey(MessageDigest digest) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> key = (Option<?>) values.keyAt(i);
      Object value = values.valueAt(i);
      DigestUpdater updater = key.updater;
      if (key.keyBytes == null) {
        key.keyBytes = key.key.getBytes(Key.CHARSET);
      }
      updater.updateDigest(key.keyBytes, value, digest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values=" + values
        + '}';
  }
}
