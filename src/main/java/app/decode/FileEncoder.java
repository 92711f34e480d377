package app.decode;

import java.io.File;

/**
 * 将数据写入文件的接口。
 *
 * @param <T> 数据的类型。
 */
public interface FileEncoder<T> {
  /**
   * 将数据写入给定的文件。
   *
   * @param data 数据。
   * @param file 写入的文件。
   * @param options 配置如何编码数据的选项。
   */
  boolean encode(T data, File file, Options options);
}
