package app.decode;

/**
 * 扩展了{@link FileEncoder}的接口，可根据{@link Options}给出编码策略。
 *
 * @param <T> 数据的类型。
 */
public interface StrategyEncoder<T> extends FileEncoder<T> {
  /**
   * 返回持久化源数据的编码策略。
   */
  int getEncodeStrategy(Options options);
}
