/*
 * Pairs a success flag with a ChatGPTResultBean; both fields are public, the flag starts false,
 * and the result stays null until set.
 */
package com.caldenor.network.beans;

public class ChatGPTTalkResultBean {

    public boolean success;
    public ChatGPTResultBean resultBean;

    public ChatGPTResultBean getResultBean() {
        return resultBean;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setResultBean(ChatGPTResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
