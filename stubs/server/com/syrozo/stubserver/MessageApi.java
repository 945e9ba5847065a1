// Replacement of the app's API server, for runs and tests on this machine: conversations between
// two users and their messages (MessagesService). Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.JsonObject;
import com.syrozo.stubserver.StubApiServer.ApiError;
import com.syrozo.stubserver.StubApiServer.Reply;
import com.syrozo.stubserver.StubApiServer.Request;
import com.syrozo.stubserver.StubData.ConversationRec;
import com.syrozo.stubserver.StubData.MessageRec;
import com.syrozo.stubserver.StubData.UserRec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.syrozo.stubserver.StubData.str;

class MessageApi {

    private final StubData d;

    MessageApi(StubData d) {
        this.d = d;
    }

    /** GET /user/conversations?page= : UserConversation rows, latest message first. */
    Reply getConversations(Request r) {
        int me = r.caller.id;
        List<ConversationRec> mine = new ArrayList<>();
        for (ConversationRec c : d.conversations.values()) {
            if ((c.userA == me || c.userB == me) && !c.messages.isEmpty()) mine.add(c);
        }
        mine.sort(Comparator.comparing((ConversationRec c) -> last(c).sent).reversed());
        return Reply.json(StubData.page(mine, r.intParam("page"), c -> {
            UserRec other = d.users.get(c.other(me));
            int unread = 0;
            for (MessageRec m : c.messages) {
                if (m.sender != me && !m.read) unread++;
            }
            JsonObject json = new JsonObject();
            json.addProperty("conversationId", c.id);
            json.addProperty("userId", other.id);
            json.addProperty("userName", other.fullName());
            StubData.put(json, "profilePic", other.profilePic);
            json.addProperty("lastMessage", last(c).content);
            json.addProperty("noOfUnreadMessages", unread);
            return json;
        }));
    }

    /** GET /user/conversation/messages?conversationId=&page= : newest first; mine to read become read. */
    Reply getMessages(Request r) {
        ConversationRec c = conversation(r.caller, r.intParam("conversationId"));
        return Reply.json(messagePage(c, r.caller.id, r.intParam("page")));
    }

    /** GET /user/getConversationWithUser?userId= : page 0 of the pair's messages, 404 while none exist. */
    Reply getConversationWithUser(Request r) {
        ConversationRec c = between(r.caller.id, r.intParam("userId"));
        if (c == null || c.messages.isEmpty()) throw new ApiError(404, "no conversation with this user yet");
        return Reply.json(messagePage(c, r.caller.id, 0));
    }

    /** POST /user/sendMessage?userId= (opens the pair's conversation if needed) or ?conversationId= */
    Reply sendMessage(Request r) {
        ConversationRec c;
        Integer conversationId = r.intParam("conversationId");
        if (conversationId != null) {
            c = conversation(r.caller, conversationId);
        } else {
            int other = r.intParam("userId");
            c = between(r.caller.id, other);
            if (c == null) {
                c = new ConversationRec();
                c.id = d.nextId();
                c.userA = r.caller.id;
                c.userB = other;
                d.conversations.put(c.id, c);
            }
        }
        MessageRec m = new MessageRec();
        m.id = d.nextId();
        m.conversationId = c.id;
        m.sender = r.caller.id;
        m.content = str(r.json(), "messageContent");
        m.sent = d.now();
        c.messages.add(m);
        return Reply.json(d.messageJson(m));
    }

    /** PUT /user/markMessageAsRead?conversationId=&messageId= */
    Reply markMessageAsRead(Request r) {
        ConversationRec c = conversation(r.caller, r.intParam("conversationId"));
        int messageId = r.intParam("messageId");
        for (MessageRec m : c.messages) {
            if (m.id == messageId && m.sender != r.caller.id) m.read = true;
        }
        return Reply.ok();
    }

    private JsonObject messagePage(ConversationRec c, int me, int page) {
        List<MessageRec> newestFirst = new ArrayList<>(c.messages);
        Collections.reverse(newestFirst);
        JsonObject json = StubData.page(newestFirst, page, d::messageJson);
        for (MessageRec m : StubData.pageItems(newestFirst, page)) {
            if (m.sender != me) m.read = true;
        }
        return json;
    }

    private ConversationRec conversation(UserRec caller, int id) {
        ConversationRec c = d.conversations.get(id);
        if (c == null || (c.userA != caller.id && c.userB != caller.id)) {
            throw new ApiError(404, "no conversation " + id);
        }
        return c;
    }

    private ConversationRec between(int a, int b) {
        for (ConversationRec c : d.conversations.values()) {
            if ((c.userA == a && c.userB == b) || (c.userA == b && c.userB == a)) return c;
        }
        return null;
    }

    private static MessageRec last(ConversationRec c) {
        return c.messages.get(c.messages.size() - 1);
    }
}
