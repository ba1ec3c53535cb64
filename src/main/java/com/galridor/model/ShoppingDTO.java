/*
 * Plain mutable holder for four strings, named for an icon's link, name, content and download
 * link. Values come from the four-argument constructor or from the setters after the no-argument
 * constructor. Nothing is checked, so any field may be null or empty.
 */
package com.galridor.model;

public class ShoppingDTO {
    private String linkIcon;
    private String NameIcon;
    private String ContentIcon;
    private String linkDownloadIcon;

    /**
     * Arguments are stored in the order given. Swapping the two link arguments at a call site
     * compiles without error and silently mixes up the fields.
     */
    public ShoppingDTO(String linkIcon, String nameIcon, String contentIcon, String linkDownloadIcon) {
        this.linkIcon = linkIcon;
        NameIcon = nameIcon;
        ContentIcon = contentIcon;
        this.linkDownloadIcon = linkDownloadIcon;
    }



    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getNameIcon() {
        return NameIcon;
    }

    public void setNameIcon(String nameIcon) {
        NameIcon = nameIcon;
    }

    public String getContentIcon() {
        return ContentIcon;
    }

    public void setContentIcon(String contentIcon) {
        ContentIcon = contentIcon;
    }

    public String getLinkDownloadIcon() {
        return linkDownloadIcon;
    }

    public void setLinkDownloadIcon(String linkDownloadIcon) {
        this.linkDownloadIcon = linkDownloadIcon;
    }

    /**
     * Leaves all four fields null until the setters are called.
     */
    public ShoppingDTO() {
    }


}
