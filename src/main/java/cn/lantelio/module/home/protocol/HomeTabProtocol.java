package cn.lantelio.module.home.protocol;

import java.util.List;

/**
 * 首页顶部分类标签.
 */
public class HomeTabProtocol {
    public List<HomeClassifyTab> list;

    public static class HomeClassifyTab {
        public String id;
        public String name;
        /** 标签类型: 推荐, 频道, 分类 (见 HomeFragment) */
        public int type;
        /** 未选中 / 选中时的图标 */
        public String icon1;
        public String icon2;
    }
}
