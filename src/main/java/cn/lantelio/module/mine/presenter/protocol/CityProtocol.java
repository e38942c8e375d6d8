/*
 * Describes one city for a picker wheel, with its parent code, its sub-areas and the text the
 * picker shows.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class CityProtocol implements IPickerViewData {
    public String code;
    public String name;

    public String yhdName;

    public String pCode;
    public ArrayList<TownProtocol> subArea;
    public String level;

    /**
     * Names of six or more characters are cut to their first six and followed by "..". An
     * 8-character name shows as 6 characters plus "..", and so does a name of exactly 6. A
     * 5-character name is returned unchanged.
     */
    @Override
    public String getPickerViewText() {
            if (name.length() >= 6) {
                return name.substring(0, 6) + "..";
            }
        return name;
    }
}
