/*
 * Holds one chat message parsed from JSON under the keys named by @SerializedName, with plain
 * getters and setters and no other state or logic.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationMessage {

    /**
     * Uses the same JSON key as UserConversation.conversationId, which is what ties a message to
     * its conversation entry.
     */
    @SerializedName("conversationId")
    @Expose
    private Integer conversationId;

    @SerializedName("messageId")
    @Expose
    private Integer messageId;

    /**
     * The sender is kept as a numeric id, and senderName carries the display name beside it. Both
     * are nullable, so either may be absent.
     */
    @SerializedName("sender")
    @Expose
    private Integer sender;

    @SerializedName("senderName")
    @Expose
    private String senderName;

    @SerializedName("messageContent")
    @Expose
    private String messageContent;

    /**
     * Kept as the string received; nothing here parses or checks its format.
     */
    @SerializedName("sentTime")
    @Expose
    private String sentTime;

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getSender() {
        return sender;
    }

    public void setSender(Integer sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }
}
