/*
 * A province entry for a picker wheel. It holds area codes and a list of its cities, and gives the
 * picker a shortened name.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * des:省级实体类
 */
public class ProvinceProtocol implements IPickerViewData {

    public String name;
    public String code;
    public String level;
    public String yhdName;
    public String pCode;
    public ArrayList<CityProtocol> subArea;

    @Override
    public String getPickerViewText() {
        String name = "";
        // Names of six or more characters keep their first six plus "..", so a six-character name
        // gets ".." added. The name must be set before the picker asks for text.
        if (this.name.length() >= 6) {
            name = this.name.substring(0, 6) + "..";
        } else {
            name = this.name;
        }
        return name;
    }
}
