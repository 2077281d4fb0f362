package com.britedor.model;

/**
 * One payment option in the checkout list: its name and icon, whether it is the chosen one, and
 * whether it is disabled (cash on delivery below its minimum order).
 */
public class PaymentItem {

    private String displayName;
    private String imageUrl;
    private boolean selected;
    private boolean disabled;

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
