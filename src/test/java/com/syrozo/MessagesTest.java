/*
 * Runs the messaging screens under Robolectric against the shared test server, with users made
 * through the test helpers and messages sent through the app's own MessagesService. Each helper
 * that sends switches the signed-in user to the sender and back to the receiver, so the screens
 * always show the receiver's view. Push messages are built by hand and handed to the messaging
 * service, which either adds them to an open conversation or posts a notification. Lists fill
 * asynchronously, so every check on rows waits for the adapter or the bound row first.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.syrozo.activities.ConvMessagesActivity;
import com.syrozo.activities.ConversationsActivity;
import com.syrozo.activities.ProfileActivity;
import com.syrozo.activities.TripInformationActivity;
import com.syrozo.models.ConversationMessage;
import com.syrozo.models.User;
import com.syrozo.models.UserConversation;
import com.syrozo.services.SwayFirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Conversations list, reading and sending messages, the new-message push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @Test
    public void conversationsFromDrawer() throws IOException {
        User me = TestSupport.signUp("Mona", "female");
        // Ten filler conversations fill the first page, so the later ones can only appear after
        // paging.
        for (int i = 0; i < 10; i++) send(TestSupport.signUp("Filler" + i, "male"), me, "hello " + i);
        User bassem = TestSupport.signUp("Bassem", "male");
        send(bassem, me, "Hi Mona");
        send(me, TestSupport.signUp("Carla", "female"), "Hi Carla");
        // send leaves the last receiver signed in, so the test signs in its own user before
        // opening the list.
        TestSupport.signIn(me);

        Intent toList = TestSupport.drawer(R.id.conversations);
        ConversationsActivity list = open(ConversationsActivity.class, toList);
        RecyclerView rows = list.findViewById(R.id.list_conversations);
        // The first page holds at least ten rows; scrolling to row nine loads the next page,
        // giving twelve: ten fillers, the unread message and the sent one.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        rows.scrollToPosition(9);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(0);

        // The conversation updated last is on top: the message this user sent comes first and
        // counts as read, and the message received just before it is second with one unread.
        View read = row(rows, 0);
        View unread = row(rows, 1);
        assertEquals("Carla Tester", text(read, R.id.username));
        assertEquals(View.INVISIBLE, read.findViewById(R.id.notifications_count).getVisibility());
        assertEquals("Bassem Tester", text(unread, R.id.username));
        assertEquals("Hi Mona", text(unread, R.id.input_last_message));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.notifications_count).getVisibility());
        assertEquals("1", text(unread, R.id.notifications_count));
        assertEquals(ContextCompat.getColor(list, R.color.conversations_unread_background),
                ((ColorDrawable) unread.getBackground()).getColor());

        // Tapping the row opens that conversation, whose newest message is at position zero.
        unread.performClick();
        ConvMessagesActivity conversation = open(ConvMessagesActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Hi Mona", text(row(conversation.findViewById(R.id.list_messages), 0), R.id.message_text));

        // Tapping the picture instead opens the sender's profile, passed as PROFILE_USER_ID.
        unread.findViewById(R.id.profile_image).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bassem.getUserId().intValue(), profile.getIntExtra("PROFILE_USER_ID", -1));

        // Signing up a new user leaves that user signed in, and they have no conversations yet.
        User dina = TestSupport.signUp("Dina", "female");
        // The screen is built from the same drawer intent and kept as a controller so it can be
        // resumed later.
        ActivityController<ConversationsActivity> screen = Robolectric.buildActivity(ConversationsActivity.class, toList).setup();
        ConversationsActivity empty = screen.get();
        TestSupport.waitFor(() -> empty.findViewById(R.id.empty_text_messages).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.list_conversations).getVisibility());

        // A first message arrives; back on the screen, the list shows it in place of the empty text.
        send(bassem, dina, "Hi Dina");
        // The list is reloaded on resume, so the new conversation replaces the empty text without
        // rebuilding the screen.
        screen.pause().resume();
        RecyclerView firstRows = empty.findViewById(R.id.list_conversations);
        TestSupport.waitFor(() -> firstRows.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, firstRows.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.empty_text_messages).getVisibility());
    }

    @Test
    public void messageDriverFromTrip() throws IOException {
        User driver = TestSupport.signUp("Omar", "male");
        Integer tripId = TestSupport.trip(driver);
        // The passenger is signed up last, so the trip screen is seen by a user who is not the
        // driver.
        TestSupport.signUp("Rana", "female");
        TripInformationActivity trip = open(TripInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripInformationActivity.class).putExtra("TRIP_ID", tripId));
        View contact = trip.findViewById(R.id.btn_send_message);
        TestSupport.waitFor(() -> contact.getVisibility() == View.VISIBLE);
        contact.performClick();
        Intent toDriver = shadowOf(trip).getNextStartedActivity();
        assertEquals(driver.getUserId().intValue(), toDriver.getIntExtra("CONVERSATION_USER_ID", -1));

        ConvMessagesActivity chat = open(ConvMessagesActivity.class, toDriver);
        RecyclerView messages = chat.findViewById(R.id.list_messages);
        EditText input = chat.findViewById(R.id.input_send_message);
        View sendButton = chat.findViewById(R.id.btn_send_message);
        // The chat shows a progress dialog while it loads; the test waits for it to close before
        // sending.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // An empty input sends nothing.
        sendButton.performClick();
        assertEquals(0, messages.getAdapter().getItemCount());

        input.setText("Is there room for a bag?");
        sendButton.performClick();
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("", input.getText().toString());
        input.setText("Thanks");
        sendButton.performClick();
        // A double tap must not send twice: the count stays at two.
        sendButton.performClick();
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // The newest message is at the top of the chat.
        assertEquals("Thanks", text(row(messages, 0), R.id.message_text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        TestSupport.signIn(driver);
        // Page 0 of the driver's conversations holds the one conversation, with both messages
        // still unread.
        List<UserConversation> driverSees = RetrofitClient.getMessagesService().getConversations(0).execute().body().getData();
        assertEquals(1, driverSees.size());
        assertEquals(2, driverSees.get(0).getNoOfUnreadMessages());
    }

    @Test
    public void newMessagePushElsewhereNotifies() throws IOException {
        User me = TestSupport.signUp("Hana", "female");
        ConversationMessage hello = send(TestSupport.signUp("Karim", "male"), me, "Are you coming?");
        // No chat is open, so the push must become a notification.
        push(hello);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Karim Tester", shadowOf(shown).getContentTitle().toString());
        assertEquals("Are you coming?", shadowOf(shown).getContentText().toString());
        // The tap intent carries the conversation id as a string extra, and the chat opens from
        // it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(String.valueOf(hello.getConversationId()), tap.getStringExtra("conversationId"));
        ConvMessagesActivity chat = open(ConvMessagesActivity.class, tap);
        RecyclerView messages = chat.findViewById(R.id.list_messages);
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Are you coming?", text(row(messages, 0), R.id.message_text));
    }

    @Test
    public void newMessagePushIntoOpenConversation() throws IOException {
        User me = TestSupport.signUp("Laila", "female");
        User karim = TestSupport.signUp("Karim", "male");
        ConversationMessage first = send(karim, me, "Hello");
        ConvMessagesActivity chat = open(ConvMessagesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConvMessagesActivity.class).putExtra("CONVERSATION_ID", first.getConversationId()));
        RecyclerView messages = chat.findViewById(R.id.list_messages);
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 1);

        // The push belongs to the open conversation, so it is added at the top of the list instead
        // of notifying.
        push(send(karim, me, "I am outside"));
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("I am outside", text(row(messages, 0), R.id.message_text));
        assertEquals("Karim Tester", text(row(messages, 0), R.id.author_name));
        // Showing the message in the open chat marks it read on the server; the wait allows for
        // that call.
        TestSupport.waitFor(() -> unread(me) == 0);
        NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A push for another conversation leaves the open list at two and posts a notification on
        // a channel that exists.
        ConversationMessage other = send(TestSupport.signUp("Sara", "female"), me, "Hi from Sara");
        push(other);
        TestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(2, messages.getAdapter().getItemCount());
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(String.valueOf(other.getConversationId()), tap.getStringExtra("conversationId"));
    }

    /** The sender's message through the app's MessagesService; leaves the receiver signed in. */
    private static ConversationMessage send(User from, User to, String text) throws IOException {
        // Sending needs the sender's session, and the call runs synchronously with execute.
        TestSupport.signIn(from);
        ConversationMessage message = new ConversationMessage();
        message.setMessageContent(text);
        // The server's reply holds the ids and sender details that push needs later.
        message = RetrofitClient.getMessagesService().sendMessageToUser(to.getUserId(), message).execute().body();
        // Ends signed in as the receiver, which the screens under test rely on.
        TestSupport.signIn(to);
        return message;
    }

    /**
     * Sums the unread counts on page 0 of the signed-in user's conversations.
     */
    private static int unread(User me) {
        try {
            int count = 0;
            for (UserConversation c : RetrofitClient.getMessagesService().getConversations(0).execute().body().getData()) {
                count += c.getNoOfUnreadMessages();
            }
            return count;
        } catch (IOException e) {
            // waitFor takes a lambda that cannot throw IOException, so it is rethrown as an
            // assertion failure.
            throw new AssertionError(e);
        }
    }

    private static void push(ConversationMessage m) {
        // Carries the data fields of a NewMessage push plus a title and body taken from the
        // message.
        RemoteMessage message = new RemoteMessage.Builder("app")
                .addData("type", "NewMessage")
                .addData("fullMessage", m.getMessageContent())
                .addData("conversationId", String.valueOf(m.getConversationId()))
                .addData("messageId", String.valueOf(m.getMessageId()))
                .addData("senderId", String.valueOf(m.getSender()))
                .addData("senderName", m.getSenderName())
                .addData("sentTime", m.getSentTime())
                .setNotification(m.getSenderName(), m.getMessageContent())
                .build();
        // A freshly created service is called directly, on the test thread, as if the push had
        // arrived.
        Robolectric.buildService(SwayFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity up to resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A row exists only after the adapter is filled and the list laid out, so the helper waits
        // for its view holder.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
