/*
 * Holds a name, an explanation title and body, and an array of PublisherBookBean products, each
 * with a getter and setter.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.PublisherBookBean;

public class PublisherTemplateBean {
    private String name;
    private String explanationTitle;
    private String explanationContent;
    /**
     * The products getter returns the stored array itself rather than a copy, so changing its
     * elements changes this bean; it is null until set.
     */
    private PublisherBookBean[] products;

    public String getName() {
        return this.name;
    }

    public String getExplanationTitle() {
        return this.explanationTitle;
    }

    public String getExplanationContent() {
        return this.explanationContent;
    }

    public PublisherBookBean[] getProducts() {
        return this.products;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExplanationTitle(String explanationTitle) {
        this.explanationTitle = explanationTitle;
    }

    public void setExplanationContent(String explanationContent) {
        this.explanationContent = explanationContent;
    }

    public void setProducts(PublisherBookBean[] products) {
        this.products = products;
    }
}
