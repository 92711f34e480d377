package app.decode;

import java.security.MessageDigest;

/**
 * 用于将{@link Option}的内容写入{@link MessageDigest}的接口。
 *
 * @param <T> 接口处理的{@link Option}值对象的类型。
 */
public interface DigestUpdater<T> {
  /**
   * 将给定选项的键和值写入{@code messageDigest}中。
   *
   * @param keyBytes 选项键的字节形式。
   * @param value {@code T}对象。
   * @param messageDigest 接收更新的摘要。
   */
  void updateDigest(byte[] keyBytes, T value,
      MessageDigest messageDigest);
}
