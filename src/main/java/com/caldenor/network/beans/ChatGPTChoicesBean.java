package com.caldenor.network.beans;

/**
 * One answer of the chat service, holding the message it sent back.
 */
public class ChatGPTChoicesBean {

    public Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message {
        public String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
