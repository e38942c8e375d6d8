/*
 * Data holder for one page of SelectItemBean entries and its page number.
 */
package cn.lantelio.module.home.protocol;

import java.util.List;

/**
 * 精选商品的一页.
 */
public class SelectBean {
    public int page;
    public List<SelectItemBean> list;
}
