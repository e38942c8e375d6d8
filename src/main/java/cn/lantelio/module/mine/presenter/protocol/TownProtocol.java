/*
 * A town entry for a picker wheel. It holds area codes and gives the picker a shortened name using
 * the same rule as ProvinceProtocol.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * Description：乡级实体类
 */
public class TownProtocol implements Serializable, IPickerViewData {

    public String name;
    public String code;
    public int level;
    public String yhdName;
    public String subArea;
    public String pCode;

    @Override
    public String getPickerViewText() {
        String name = "";
        // Names of six or more characters keep their first six plus "..". For example, an
        // eight-character name comes back as six characters and two dots. The name must be
        // non-null here.
        if (this.name.length() >= 6) {
            name = this.name.substring(0, 6) + "..";
        } else {
            name = this.name;
        }
        return name;
    }
}
