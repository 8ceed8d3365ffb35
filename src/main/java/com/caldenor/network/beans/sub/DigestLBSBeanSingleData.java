package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** One place of a digest location list: its description and large image. */
public class DigestLBSBeanSingleData implements Serializable {
    private String description;
    private String imageUrl_L;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl_L() {
        return imageUrl_L;
    }

    public void setImageUrl_L(String imageUrl_L) {
        this.imageUrl_L = imageUrl_L;
    }
}
