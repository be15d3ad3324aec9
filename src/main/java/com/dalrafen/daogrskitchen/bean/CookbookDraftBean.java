/*
 * Adds a creation-date string to CookbookBean, plus a helper that formats the date part for
 * display.
 */
package com.dalrafen.daogrskitchen.bean;

public class CookbookDraftBean extends CookbookBean {
    private String create_date ;

    public String getCreate_date() {
        return create_date;
    }
    /**
     * Keeps the text before the first space and swaps hyphens for slashes, so "yyyy-MM-dd
     * HH:mm:ss" becomes "yyyy/MM/dd". It throws if there is no space or the field is null.
     */
    public String createDateShowString() {
        return create_date.substring(0,create_date.indexOf(" ")).replace("-","/");
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
