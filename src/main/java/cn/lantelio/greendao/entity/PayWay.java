package cn.lantelio.greendao.entity;

/**
 * A pay way of the offline pay code, decoded by gson from getUserSecret (payWays[]).
 * value is the numeric pay-way code, name the label shown for it.
 * Entity of table "PAY_WAY" (see PayWayDao).
 */
public class PayWay {

    private Long id;
    private String name;
    private String value;

    public PayWay(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public PayWay() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
