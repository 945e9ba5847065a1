/*
 * One entry of the conversation list. It has getters only, so every value comes from parsed JSON
 * and can't be changed in code.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserConversation {

    /**
     * Same key as ConversationMessage.conversationId, which links an entry to its messages.
     */
    @SerializedName("conversationId")
    @Expose
    private Integer conversationId;

    @SerializedName("userId")
    @Expose
    private Integer userId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("lastMessage")
    @Expose
    private String lastMessage;

    /**
     * Primitive int, so a missing key reads as 0 unread rather than null.
     */
    @SerializedName("noOfUnreadMessages")
    @Expose
    private int noOfUnreadMessages;

    public Integer getConversationId() {
        return conversationId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getNoOfUnreadMessages() {
        return noOfUnreadMessages;
    }
}
