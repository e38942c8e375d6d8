package cn.lantelio.greendao.entity;

/**
 * A search keyword the user entered.
 * Entity of table "SEARCH_RECORD" (see SearchRecordDao).
 */
public class SearchRecord {

    private Long id;
    private String value;

    public SearchRecord(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
