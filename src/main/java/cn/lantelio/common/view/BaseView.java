/*
 * Empty class with no members or behavior.
 */
package cn.lantelio.common.view;

public class BaseView {
}
