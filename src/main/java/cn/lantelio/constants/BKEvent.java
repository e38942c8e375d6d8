/*
 * Event wrapper carrying one typed payload object, set through the constructor or directly.
 */
package cn.lantelio.constants;

/**
 * EventBus发送接收信息.
 *
 */
public class BKEvent<T> {
    public T obj;

    public BKEvent() {
    }

    public BKEvent(T obj) {
        this.obj = obj;
    }
}
