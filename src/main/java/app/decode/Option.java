/*
 * Describes one named decoding option: a non-empty key, a default value and an updater that writes
 * the option into a digest. Equality and hashing use only the key, so two options with the same
 * key but different defaults or updaters count as the same entry when used as map keys in Options.
 * Options also fills the lazily cached key bytes when it builds a disk cache key.
 */
package app.decode;

import android.text.TextUtils;

import errors.Failures;

import java.security.MessageDigest;

/**
 * 带有键、默认值和摘要更新器的选项。
 *
 * @param <T> 值的类型。
 */
public final class Option<T> {
  public final String key;
  public final T value;
  public final DigestUpdater<T> updater;

  /** 键的字节形式，首次使用时生成。 */
  public volatile byte[] keyBytes;

  /**
   * 创建一个使用空摘要更新器的{@code Option}。
   *
   * @param key 键，不能为空。
   * @param defaultValue 值不存在时使用的默认值。
   */
  @SuppressWarnings("unchecked")
  public static <T> Option<T> of(String key, T defaultValue) {
    // The unchecked cast holds because the empty updater never reads its value.
    return new Option<>(key, defaultValue, (DigestUpdater<T>) EMPTY_UPDATER);
  }

  /**
   * @param key 键，不能为空。
   * @param defaultValue 值不存在时使用的默认值。
   * @param updater 将键和值写入摘要的更新器。
   */
  public Option(String key, T defaultValue,
      DigestUpdater<T> updater) {
    if (TextUtils.isEmpty(key)) {
      Failures.fail("Must not be null or empty");
      // Ends construction with a NullPointerException if the failure call returns normally.
      throw null;
    }
    this.key = key;
    this.value = defaultValue;
    this.updater = updater;
  }

  /** 不向摘要写入任何内容的更新器。 */
  public static final DigestUpdater<Object> EMPTY_UPDATER =
      new DigestUpdater<Object>() {
        @Override
        public void updateDigest(byte[] keyBytes, Object value,
            MessageDigest messageDigest) {
          // 不包含在摘要中。
        }
      };

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='" + key + '\''
        + '}';
  }
}
