/*
 * Declares the Retrofit calls behind user messaging: paged reads of conversations and their
 * messages, sending messages, and read receipts. Paged lists come back wrapped in PaginatedModel,
 * with the page chosen by a query parameter.
 */
package com.syrozo.services;

import com.syrozo.models.ConversationMessage;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.UserConversation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MessagesService
{
    @GET("/user/conversations")
    Call<PaginatedModel<UserConversation>> getConversations(@Query("page") int page);

    @GET("/user/conversation/messages")
    Call<PaginatedModel<ConversationMessage>> getMessages(@Query("conversationId") Integer conversationId,
                                                          @Query("page") int page);

    @POST("/user/sendMessage")
    Call<ConversationMessage> sendMessageToUser(@Query("userId") Integer userId, @Body ConversationMessage message);

    /**
     * Uses the same path as sendMessageToUser; the two requests differ only in carrying
     * conversationId instead of userId as the query parameter.
     */
    @POST("/user/sendMessage")
    Call<ConversationMessage> sendMessageToConversation(@Query("conversationId") Integer conversationId, @Body ConversationMessage message);

    /**
     * Unlike getMessages, this sends no page parameter.
     */
    @GET("/user/getConversationWithUser")
    Call<PaginatedModel<ConversationMessage>> getConversationWithUser(@Query("userId") Integer userId);

    /**
     * A read receipt names both the conversation and the message, and returns no body.
     */
    @PUT("/user/markMessageAsRead")
    Call<Void> markMessageAsRead(@Query("conversationId") Integer conversationId, @Query("messageId") Integer messageId);
}
