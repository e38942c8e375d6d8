/*
 * Pairs a code with a display name for a single region entry.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class CityItemProtocol {
    public String code;
    public String name;
}
