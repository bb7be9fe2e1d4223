/*
 * Describes one menu item by a name, a url and a resource id, all three set by the only
 * constructor. image is left null until setImage is called, and every field can be changed later
 * through its setter.
 */
package com.game.sdk.domain;

public class FloatMenu {

    private String name;
    private String url;
    /**
     * Boxed Integer, so it may hold null, and unboxing it to int would then throw a
     * NullPointerException.
     */
    private Integer resId;
    private String image;

    public FloatMenu(String name, String url, Integer resId) {
        this.name = name;
        this.url = url;
        this.resId = resId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Integer getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
