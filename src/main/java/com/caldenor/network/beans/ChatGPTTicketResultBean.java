package com.caldenor.network.beans;

/**
 * Reply of the ticket request that comes before a chat request; an empty code means no ticket.
 */
public class ChatGPTTicketResultBean {

    public String code;
}
