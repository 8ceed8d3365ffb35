/*
 * Wraps a list of ChatGPTChoicesBean; the field is public, so callers can read or replace it
 * without the accessors.
 */
package com.caldenor.network.beans;

import java.util.List;

public class ChatGPTResultBean {

    public List<ChatGPTChoicesBean> choices;

    public List<ChatGPTChoicesBean> getChoices() {
        return choices;
    }

    public void setChoices(List<ChatGPTChoicesBean> choices) {
        this.choices = choices;
    }
}
