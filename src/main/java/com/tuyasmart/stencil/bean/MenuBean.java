package com.tuyasmart.stencil.bean;

/**
 * A menu row: title, subtitle, the tag that names it, and whether it can be chosen.
 */
public class MenuBean {
    private String title;
    private String subTitle;
    private String tag;
    private boolean disable;

    /**
     * The fields are fixed here; there are no setters.
     */
    public MenuBean(String title, String subTitle, String tag, boolean disable) {
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.disable = disable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public boolean isDisable() {
        return disable;
    }
}
