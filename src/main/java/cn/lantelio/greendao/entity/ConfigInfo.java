package cn.lantelio.greendao.entity;

/**
 * A key/value setting, e.g. PAY_SECRET or VALID_TIME of the offline pay code.
 * Entity of table "CONFIG_INFO" (see ConfigInfoDao).
 */
public class ConfigInfo {

    private Long id;
    private String key;
    private String value;

    public ConfigInfo(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
