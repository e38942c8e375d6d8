/*
 * An empty presenter type with no fields or behaviour of its own.
 */
package cn.lantelio.presenter;

public class BasePresenter {
}
