/*
 * Read-only holder for one page of results. With no setters, the fields stay at 0 and null unless
 * filled by reflection, such as JSON parsing.
 */
package cn.lantelio.common.protocol;

import java.util.List;

/**
 * 分页数据: 当前页, 总页数, 本页列表.
 */
public class DataPageProtocol<T> {
    private int currentPage;
    private int totalPage;
    private List<T> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }
}
