package com.valnolor.funtoosh.Database;

/**
 * A row of the Config table: a key/value pair from the server's app config.
 */
public class Config {
    /**
     * Defaults to 0, which the insert turns into a newly assigned id.
     */
    private int id;
    private String key;
    private String value;

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
