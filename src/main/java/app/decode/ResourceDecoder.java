package app.decode;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * 将数据源解码为资源的接口。
 *
 * @param <T> The type of the source data the resource will be decoded from.
 */
public interface ResourceDecoder<T> {

  /**
   * 如果此解码器能够解码提供的数据，则返回{@code true}。
   *
   * @param source The data to decode.
   * @param options The options to apply when decoding.
   * @throws IOException If an error occurs reading the data.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * 将给定的数据解码为资源。
   *
   * @param source The data to decode.
   * @param width The requested output width.
   * @param height The requested output height.
   * @param options The options to apply when decoding.
   * @throws IOException If an error occurs reading the data.
   */
  Resource decode(T source, int width, int height, Options options)
      throws IOException;
}
