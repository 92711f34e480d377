package app.decode;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** 解析图像头以获得有关图像的信息的接口。 */
public interface ImageHeaderParser {

  /**
   * 返回缓冲区中的图像是否具有透明度。
   *
   * @see #hasAlpha(InputStream, ArrayPool)
   */
  boolean hasAlpha(ByteBuffer byteBuffer, ArrayPool byteArrayPool)
      throws IOException;

  /**
   * 读取输入流的内容，并返回图像是否具有透明度。
   *
   * @param is      输入流，其内容将被读取。
   * @param byteArrayPool  用于复用字节数组的缓冲池。
   * @return 如果图像具有透明度，则为{@code true}，否则为{@code false}。
   * @throws IOException 如果读取数据时发生错误。
   **/
  boolean hasAlpha(InputStream is, ArrayPool byteArrayPool)
      throws IOException;

  /**
   * 返回缓冲区中图像的类型。
   *
   * @see #getImageType(InputStream)
   */
  ImageType getImageType(ByteBuffer byteBuffer) throws IOException;

  /**
   * 读取输入流中包含的图像的图像类型。
   *
   * @param is The inputstream whose contents will be read.
   * @throws IOException if an error is encountered getting the image type.
   */
  ImageType getImageType(InputStream is) throws IOException;

  /**
   * 返回缓冲区中图像的方向。
   *
   * @see #getOrientation(InputStream, ArrayPool)
   */
  int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool)
      throws IOException;

  /**
   * 读取输入流的内容并返回图像的方向。
   */
  int getOrientation(InputStream is, ArrayPool byteArrayPool)
      throws IOException;
}
