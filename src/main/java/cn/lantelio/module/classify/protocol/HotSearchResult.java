/*
 * Hot search result of getHotData; unlike the other result types here, neither it nor its nested
 * ListBean is Serializable.
 */
package cn.lantelio.module.classify.protocol;

import java.util.List;

public class HotSearchResult {

    public List<ListBean> list;


    public static class ListBean {

        public String categoryId;
        public String categoryName;
    }
}
