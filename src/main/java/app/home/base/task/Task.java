package app.home.base.task;

/**
 * 在 emitter 上执行并发射结果的任务接口。
 */
public interface Task<I> {
    /**
     * The implementation must emit through the input and then complete it itself.
     */
    void apply(I input);
}
