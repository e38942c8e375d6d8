/*
 * Holds one product property: its name, its value and an optional image.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GoodsPrRelProtocol implements Serializable {
    @Expose
    public String proName;

    @Expose
    public String proValue;

    @Expose
    public String relImg;
}
