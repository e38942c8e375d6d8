/*
 * Data holder for one icon entry: name, image, code and an int type.
 */
package cn.lantelio.module.home.protocol;

/**
 * 首页顶部图标入口.
 */
public class HomeTopIconProtocol {
    public String name;
    public String img;
    public String code;
    public int type;
}
