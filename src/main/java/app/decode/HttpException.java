/*
 * Signals a failed HTTP request as an IOException, with a message such as "<url>, status code:
 * 404".
 */
package app.decode;

import java.io.IOException;

/** 为失败的HTTP请求返回的异常。 */
public final class HttpException extends IOException {
  private static final long serialVersionUID = 1;

  public HttpException(int statusCode, IOException cause, String url) {
    super(url + ", status code: " + statusCode, cause);
  }
}
