/*
 * Shows one conversation as a chat list, loads its history page by page from the messages service,
 * and sends new messages. onResume resets paging, clears the adapter and fetches the first page,
 * either by conversation id or, when only a user id is given, by that user. It then installs a
 * load-more listener that calls loadData for each older page. Between onStart and onStop a local
 * broadcast receiver takes pushed messages: those of this conversation are prepended and marked
 * read, and others raise a notification. conversationId, currentPage and the isLoading,
 * hasLoadedAllItems and sendingMsg flags are shared by all these paths and callbacks.
 */
package com.syrozo.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.ConversationMessage;
import com.syrozo.models.PaginatedModel;
import com.syrozo.services.MessagesService;
import com.syrozo.services.SwayFirebaseMessagingService;
import com.syrozo.utils.Utilities;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConvMessagesActivity  extends BaseActivity {

    private MessagesService messagesService;
    /**
     * Page number of the last page added to the list. onResume resets it to 0, and loadData
     * advances it only after a successful response.
     */
    private int currentPage;
    /**
     * Stays -1 while no conversation is known. At -1, loadData does nothing, sendMessage posts to
     * conversationUserId, and every broadcast goes to the notification branch.
     */
    private int conversationId = -1;
    /**
     * Only read when the launching intent carries no conversation id, and only as the target of
     * getConversationWithUser and sendMessageToUser.
     */
    private int conversationUserId = -1;
    /**
     * True while a page request is pending. The load-more callback reports it so no second page is
     * requested meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Copied from the last page's getLast(). Once true, the load-more callback stops asking for
     * pages.
     */
    private boolean hasLoadedAllItems = false;

    private MessagesAdapter messagesAdapter;
    /**
     * Set for the whole time a send request is pending, so a second tap cannot post the same text
     * twice.
     */
    private boolean sendingMsg = false;
    /**
     * The older page request in flight, if any. onResume cancels it, so a page of the list it
     * clears is never appended to the reloaded one.
     */
    private Call<PaginatedModel<ConversationMessage>> pageCall;

    /**
     * Handles "NEW_MESSAGE" local broadcasts, whose extras all arrive as strings, so numeric
     * fields go through Integer.parseInt.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload's conversation id is compared with the shown one. While conversationId
            // is still -1, a message never matches and is shown as a notification instead.
            if (conversationId == Integer.parseInt(intent.getExtras().getString("conversationId"))) {
                // mandar al adapter
                ConversationMessage conversationMessage = new ConversationMessage();
                conversationMessage.setMessageContent(intent.getExtras().getString("fullMessage"));
                conversationMessage.setConversationId(Integer.parseInt(intent.getExtras().getString("conversationId")));
                conversationMessage.setMessageId(Integer.parseInt(intent.getExtras().getString("messageId")));
                conversationMessage.setSender(Integer.parseInt(intent.getExtras().getString("senderId")));
                conversationMessage.setSenderName(intent.getExtras().getString("senderName"));
                conversationMessage.setSentTime(intent.getExtras().getString("sentTime"));

                ArrayList<ConversationMessage> data = new ArrayList<>();
                data.add(conversationMessage);
                // onPrev inserts at index 0, which the reversed layout draws at the bottom as the
                // newest message.
                messagesAdapter.onPrev(data);

                // mandar al servicio para marcar como leido
                messagesService.markMessageAsRead(conversationMessage.getConversationId(), conversationMessage.getMessageId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            Log.d("ConvMessagesActivity", response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                    }
                });
            } else {
                // diferente conversacion al foreground
                NotificationCompat.Builder builder = new NotificationCompat.Builder(ConvMessagesActivity.this,
                        SwayFirebaseMessagingService.notificationChannel(ConvMessagesActivity.this)).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(intent.getExtras().getString("senderName")).setContentText(intent.getExtras().getString("fullMessage")).setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                Intent resultIntent = new Intent(ConvMessagesActivity.this, ConvMessagesActivity.class);

                // Passed as a string, the same form onResume parses when "CONVERSATION_ID" is
                // absent.
                resultIntent.putExtra("conversationId", intent.getExtras().getString("conversationId"));
                // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused
                // and its extras are replaced, so tapping opens the conversation of the latest
                // notification.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        ConvMessagesActivity.this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );


                builder.setContentIntent(resultPendingIntent);

                NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

                // A fixed id means each new notification replaces the one already shown instead of
                // adding another.
                int NOTIFICATION_ID = 0;
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = builder.build();
                    // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    nm.notify(NOTIFICATION_ID, notification);
                } else {
                    notification = builder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    nm.notify(NOTIFICATION_ID, notification);
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.getInst().logEvent("ConvMessages Screen");
        contentFrameLayout = (FrameLayout)findViewById(R.id.content_frame);
        // The screen's layout is inflated into the frame before ButterKnife.bind, so the bound
        // views exist when bind looks them up.
        getLayoutInflater().inflate(R.layout.activity_conv_messages, contentFrameLayout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        messagesService = RetrofitClient.getMessagesService();
        _messagesList.setAdapter(messagesAdapter = new MessagesAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With reverse layout, item 0 is drawn at the bottom. Newer messages prepended with onPrev
        // appear at the bottom, and pages appended with onNext grow upwards.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        _messagesList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 0 into an emptied adapter.
        currentPage = 0;
        // Cancelling the stored page call keeps a page from the cleared list from being appended
        // to the new one; its onFailure sees isCanceled and shows no error.
        if (pageCall != null) pageCall.cancel();
        messagesAdapter.clearData();

        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.conversation_loading));
        loadingDialog.show();
        // The dialog cannot be dismissed by the user. Each callback below dismisses it on success,
        // error and failure.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Set before the request so the load-more listener installed below does not ask for page 1
        // while page 0 is pending.
        isLoading = true;

        // Two launch forms are accepted: an int "CONVERSATION_ID" extra, or a string
        // "conversationId" extra as put by the notification built in the receiver.
        if (getIntent().hasExtra("CONVERSATION_ID") || getIntent().hasExtra("conversationId")) {
            conversationId = getIntent().getIntExtra("CONVERSATION_ID", -1);
            if (conversationId == -1) {
                // came from a notification
                conversationId = Integer.parseInt(getIntent().getStringExtra("conversationId"));
            }

            messagesService.getMessages(conversationId, currentPage).enqueue(new Callback<PaginatedModel<ConversationMessage>>() {
                @Override
                public void onResponse(Call<PaginatedModel<ConversationMessage>> call, Response<PaginatedModel<ConversationMessage>> response) {
                    isLoading = false;
                    if (response.isSuccessful()) {
                        PaginatedModel<ConversationMessage> messages = response.body();
                        if (messages != null) {
                            messagesAdapter.onNext(messages.getData());
                            hasLoadedAllItems = messages.getLast();

                            // Position 0 is the bottom row, so this shows the newest message.
                            _messagesList.scrollToPosition(0);
                        }
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.dismiss();
                        Log.d("ConvMessagesActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<PaginatedModel<ConversationMessage>> call, Throwable t) {
                    isLoading = false;
                    loadingDialog.dismiss();
                    Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        } else {
            // Without a conversation id, the conversation is looked up by the other user's id,
            // with -1 when that extra is missing too.
            conversationUserId = getIntent().getIntExtra("CONVERSATION_USER_ID", -1);
            messagesService.getConversationWithUser(conversationUserId).enqueue(new Callback<PaginatedModel<ConversationMessage>>() {
                @Override
                public void onResponse(Call<PaginatedModel<ConversationMessage>> call, Response<PaginatedModel<ConversationMessage>> response) {
                    isLoading = false;
                    if (response.isSuccessful()){

                        PaginatedModel<ConversationMessage> messages = response.body();
                        if (messages != null) {
                            messagesAdapter.onNext(messages.getData());
                            hasLoadedAllItems = messages.getLast();

                            _messagesList.scrollToPosition(0);

                            // The conversation id is taken from the first message, so later paging
                            // and sending use the conversation endpoints. With no messages it
                            // stays -1.
                            if (messages.getData() != null && !messages.getData().isEmpty()) {
                                conversationId = messages.getData().get(0).getConversationId();
                            }
                        }
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.dismiss();
                        // A 404 only closes the dialog, leaving an empty list and conversationId
                        // at -1, so the first send goes through sendMessageToUser.
                        if (response.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                            Log.d("ConvMessagesActivity", response.errorBody().toString());
                            showGenericErrorDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaginatedModel<ConversationMessage>> call, Throwable t) {
                    isLoading = false;
                    loadingDialog.dismiss();
                    Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }
        // The load-more callbacks read isLoading and hasLoadedAllItems, so both flags must be kept
        // current by every request path. They replace the listener of an earlier resume.
        _messagesList.clearOnScrollListeners();
        // Mugen calls onLoadMore unless isLoading or hasLoadedAllItems is true. Example: after
        // page 0, currentPage is 0, so page 1 is requested; if that fails currentPage stays 0, and
        // page 1 is requested again next time.
        Mugen.with(_messagesList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadedAllItems;
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only runs while the activity is started, and onStop unregisters it.
        // Broadcasts sent while stopped are not handled here.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("NEW_MESSAGE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * Fetches one older page of the known conversation and appends it. It is called only from the
     * load-more callback.
     */
    private void loadData(final int pageToLoad) {
        // Without a conversation id there is nothing to page, and isLoading is left as it was.
        if (conversationId == -1) {
            return;
        }
        isLoading = true;
        // Kept in pageCall so onResume can cancel it before clearing the list.
        pageCall = messagesService.getMessages(conversationId, pageToLoad);
        pageCall.enqueue(new Callback<PaginatedModel<ConversationMessage>>() {
            @Override
            public void onResponse(Call<PaginatedModel<ConversationMessage>> call, Response<PaginatedModel<ConversationMessage>> response) {
                isLoading = false;
                if (response.isSuccessful()){

                    PaginatedModel<ConversationMessage> messages = response.body();
                    if (messages != null) {
                        // Older messages go to the end of the list, which the reversed layout
                        // draws above the loaded ones.
                        messagesAdapter.onNext(messages.getData());
                        hasLoadedAllItems = messages.getLast();
                    }

                    // Advanced even when the body is null, so the next load asks for the following
                    // page.
                    currentPage = pageToLoad;
                } else {
                    Log.d("ConvMessagesActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<ConversationMessage>> call, Throwable t) {
                isLoading = false;
                // A cancelled call was stopped by onResume, which is not an error, so no dialog is
                // shown.
                if (call.isCanceled()) return;
                Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Holds the views of one message row and styles it by whether the current session user sent
     * the message.
     */
    private class MessageHolder extends RecyclerView.ViewHolder {
        protected TextView authorName;
        protected TextView dateTime;
        protected TextView messageText;
        protected RelativeLayout layoutMessage;
        protected ImageView imageCornerArrow;
        protected RelativeLayout.LayoutParams imageCornerLayoutParams;

        public MessageHolder(View itemView) {
            super(itemView);
            layoutMessage = (RelativeLayout) itemView.findViewById(R.id.layout_message);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            dateTime = (TextView) itemView.findViewById(R.id.date_time);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            imageCornerArrow = (ImageView) itemView.findViewById(R.id.image_corner_arrow);
            // The arrow's own LayoutParams object is kept and its rules are changed in place on
            // each bind.
            imageCornerLayoutParams = (RelativeLayout.LayoutParams) imageCornerArrow.getLayoutParams();
        }

        public void loadMessage(ConversationMessage message) {
            dateTime.setText(Utilities.parseDate(dateTime.getContext(), message.getSentTime()));
            messageText.setText(message.getMessageContent());
            // Own messages get the "you" label, their own colours and background, and the arrow at
            // the start. Others show the sender's name with the arrow at the end.
            if (SessionManager.getInstance().getSession().getUserId().equals(message.getSender())) {
                authorName.setText(authorName.getContext().getString(R.string.message_you));
                authorName.setTextColor(getResources().getColor(R.color.message_me_author));
                layoutMessage.setBackground(getResources().getDrawable(R.drawable.message_list_element_author_me));
                imageCornerArrow.setImageResource(R.drawable.message_corner_me);
                // Each branch adds one alignment rule and removes the other. Holders are recycled,
                // so without the removal a row could keep the previous message's alignment.
                imageCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                imageCornerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                authorName.setText(message.getSenderName());
                authorName.setTextColor(getResources().getColor(R.color.message_other_author));
                layoutMessage.setBackground(getResources().getDrawable(R.drawable.message_list_element_author_other));
                imageCornerArrow.setImageResource(R.drawable.message_corner_other);
                imageCornerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                imageCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
    }

    /**
     * Stores messages newest first. onPrev adds at the front and onNext at the back, and each
     * change rebinds the whole list.
     */
    private class MessagesAdapter extends RecyclerView.Adapter<MessageHolder> {
        List<ConversationMessage> messageList = new ArrayList<>();
        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_messages_row_item, parent, false);
            return new MessageHolder(v);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            // getItem returns null for a position past the end, and such a row is left unbound.
            ConversationMessage message = getItem(position);
            if (message == null) {
                return;
            }
            holder.loadMessage(message);
        }

        private ConversationMessage getItem(int position) {
            if (messageList.size() > position) {
                return messageList.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }

        public void onNext(List<ConversationMessage> data) {
            if (data == null) return;
            messageList.addAll(data);
            this.notifyDataSetChanged();
        }

        public void onPrev(List<ConversationMessage> data) {
            if (data == null) return;
            messageList.addAll(0, data);
            this.notifyDataSetChanged();
        }

        /**
         * Used by onResume before each reload so pages from an earlier load are not kept.
         */
        public void clearData() {
            messageList.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.list_messages)
    RecyclerView _messagesList;

    @BindView(R.id.input_send_message)
    EditText _sendMessage;

    /**
     * Sends the input text and, on success, prepends the server's copy of the message, clears the
     * input and scrolls to the newest row.
     */
    public void sendMessage(View view) {
        // Empty text is ignored. Text of only spaces is still sent.
        if (_sendMessage.getText().toString().isEmpty()) {
            return;
        }
        if (sendingMsg) {
            return;
        }
        sendingMsg = true;
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setMessageContent(_sendMessage.getText().toString());
        // With no known conversation, the message is addressed to the user, and the returned
        // message supplies the conversation id.
        if (conversationId == -1) {
            messagesService.sendMessageToUser(conversationUserId, conversationMessage).enqueue(new Callback<ConversationMessage>() {
                @Override
                public void onResponse(Call<ConversationMessage> call, Response<ConversationMessage> response) {
                    if (response.isSuccessful()) {
                        // sendingMsg is cleared on success, error and failure alike, so sending is
                        // possible again after every outcome.
                        sendingMsg = false;
                        ConversationMessage message = response.body();
                        if (message != null) {
                            // From here on, sends, paging and incoming broadcasts use this
                            // conversation id.
                            conversationId = message.getConversationId();
                        }

                        ArrayList<ConversationMessage> data = new ArrayList<>();
                        data.add(message);
                        messagesAdapter.onPrev(data);
                        _sendMessage.setText("");
                        _messagesList.scrollToPosition(0);
                    } else {
                        sendingMsg = false;
                        Log.d("ConvMessagesActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<ConversationMessage> call, Throwable t) {
                    sendingMsg = false;
                    Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        } else {
            messagesService.sendMessageToConversation(conversationId, conversationMessage).enqueue(new Callback<ConversationMessage>() {
                @Override
                public void onResponse(Call<ConversationMessage> call, Response<ConversationMessage> response) {
                    if (response.isSuccessful()) {
                        sendingMsg = false;
                        ConversationMessage message = response.body();

                        ArrayList<ConversationMessage> data = new ArrayList<>();
                        data.add(message);
                        messagesAdapter.onPrev(data);
                        _sendMessage.setText("");
                        _messagesList.scrollToPosition(0);
                    } else {
                        sendingMsg = false;
                        Log.d("ConvMessagesActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<ConversationMessage> call, Throwable t) {
                    sendingMsg = false;
                    Log.d("ConvMessagesActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }
    }
}
