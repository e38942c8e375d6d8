/*
 * Holds one delivery address read from or written to JSON, with each annotated field bound to its
 * wire key. Region data comes as matching code and name pairs for province, city and county, and
 * isDefault() turns the string flag into a boolean.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressItemProtocol implements Serializable {
    @Expose
    public String id;
    @Expose
    public String address;
    /**
     * The raw flag string shares its name with the isDefault() method, which Java allows because
     * fields and methods are resolved separately.
     */
    @Expose
    @SerializedName("is_default")
    public String isDefault;
    @Expose
    @SerializedName("deliver_name")
    public String userName;
    @Expose
    @SerializedName("telephone")
    public String userMobile;
    @Expose
    @SerializedName("fixed_telephone")
    public String userPhone;
    @Expose
    @SerializedName("post_code")
    public String postCode;


    @Expose
    @SerializedName("province_code")
    public String provinceCode;
    @Expose
    @SerializedName("city_code")
    public String cityCode;
    @Expose
    @SerializedName("county_code")
    public String countyCode;

    @Expose
    @SerializedName("province_name")
    public String provinceName;
    @Expose
    @SerializedName("city_name")
    public String cityName;
    @Expose
    @SerializedName("county_name")
    public String countyName;

    /**
     * True only for the exact strings "1" or "true". "0", "TRUE" or a null field all give false,
     * because equals is called on the literal.
     */
    public boolean isDefault(){
        return "1".equals(isDefault) || "true".equals(isDefault);
    }

}
