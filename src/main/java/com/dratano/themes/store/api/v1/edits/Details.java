/*
 * Holds the four editable fields of a theme listing as a plain mutable bean: three strings and a
 * price. Each field is read and written only through its own getter and setter, with no validation
 * or copying in between.
 */
package com.dratano.themes.store.api.v1.edits;

/**
 * Editable details of a theme listing.
 */
public final class Details {
    private String defaultLanguage;
    private String designerWebsite;
    private String designerEmail;
    /**
     * Primitive double, so an unset price reads as 0.0 rather than null.
     */
    private double price;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getDesignerWebsite() {
        return designerWebsite;
    }

    public void setDesignerWebsite(String designerWebsite) {
        this.designerWebsite = designerWebsite;
    }

    public String getDesignerEmail() {
        return designerEmail;
    }

    public void setDesignerEmail(String designerEmail) {
        this.designerEmail = designerEmail;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
