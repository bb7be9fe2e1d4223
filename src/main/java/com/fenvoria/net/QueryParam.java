/*
 * One form field; a null value is stored as an empty string.
 */
package com.fenvoria.net;

public class QueryParam {
    public String key;
    public String value;

    public QueryParam(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }
}
