package cn.lantelio.greendao.entity;

/**
 * Cached JSON of a screen, stored under a type such as HOME_RECOMMEND.
 * Entity of table "CACHE_DATA" (see CacheDataDao).
 */
public class CacheData {

    private Long id;
    private String type;
    private String value;

    public CacheData(Long id, String type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
