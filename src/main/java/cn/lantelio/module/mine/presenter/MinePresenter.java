/*
 * Declares an empty presenter with no members or behaviour.
 */
package cn.lantelio.module.mine.presenter;

public class MinePresenter {
}
