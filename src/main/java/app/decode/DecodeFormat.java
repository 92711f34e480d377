package app.decode;

/** 解码图像时偏好的位图格式 */
public enum DecodeFormat {
  /** 优先使用 ARGB_8888。 */
  PREFER_ARGB_8888,
  /** 优先使用 RGB_565。 */
  PREFER_RGB_565;

  /** 默认格式，即 ARGB_8888。 */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
