package com.britedor.model;

/**
 * One payment option on the payment screen: the mode's name as the server knows it (e.g.
 * "cash_on_delivery"), the text and image shown, and whether it is chosen or unavailable.
 */
public class PaymentItem {

    private String name;
    private String displayName;
    private String imageUrl;
    private boolean selected;
    private boolean disabled;

    public PaymentItem(String name, String displayName, String imageUrl) {
        this.name = name;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
