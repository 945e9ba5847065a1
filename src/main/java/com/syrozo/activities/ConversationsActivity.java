/*
 * Shows the user's conversations in a RecyclerView, loaded one page at a time. Each resume clears
 * the list and fetches page 0 behind a progress dialog the user cannot dismiss. If that page has
 * no items, an empty-state text replaces the list. A scroll listener then asks for the next page
 * as the list nears its end. The network callbacks and the scroll callbacks share isLoading,
 * hasLoadedAllItems and currentPage, and those flags decide whether another fetch starts. Tapping
 * a row opens that conversation's messages, and tapping its picture opens the user's profile.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.UserConversation;
import com.syrozo.services.MessagesService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationsActivity extends BaseActivity {

    private final static String TAG = "ConversationsActivity";

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate, and set back to null
     * when the binding is released.
     */
    @BindView(R.id.list_conversations) RecyclerView _conversationsList;
    @BindView(R.id.empty_text_messages) TextView empty_text_messages;

    private MessagesService messagesService;
    private ConversationsAdapter conversationsAdapter;
    /**
     * True while a page request is outstanding. The scroll callback reports it, so a second page
     * is not asked for at the same time.
     */
    private boolean isLoading = false;
    /**
     * Copied from the last flag of the most recent page received. Once it is true, the scroll
     * callback reports that nothing more is to be loaded.
     */
    private boolean hasLoadedAllItems = false;
    /**
     * Index of the last page appended. It moves forward only after a successful response, so a
     * failed page is asked for again on the next scroll. For example, if page 2 fails, currentPage
     * stays 1 and the next scroll requests page 2 again.
     */
    private int currentPage;
    // the page request in flight; onResume cancels it so it adds nothing to the reloaded list
    private Call<PaginatedModel<UserConversation>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.getInst().logEvent("Conversations Screen");
        contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_conversations, contentFrameLayout);
        // Binding must follow the inflate above, because the bound ids live in the layout inflated
        // into the content frame.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        messagesService = RetrofitClient.getMessagesService();

        // The adapter is kept in a field so that onResume can clear it and both request callbacks
        // can append to it.
        _conversationsList.setAdapter(conversationsAdapter = new ConversationsAdapter());
        _conversationsList.setLayoutManager(new LinearLayoutManager(this));
        _conversationsList.addItemDecoration(new DividerItemDecoration(_conversationsList.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // load initial data
        currentPage = 0; // start from first page
        if (pageCall != null) pageCall.cancel();
        // The list is emptied before page 0 is requested, so rows from before the resume are not
        // kept in front of the reloaded data.
        conversationsAdapter.clearData();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.conversation_loading));
        progressDialog.show();
        // The callbacks below are the only place the dialog is dismissed, on success, on an error
        // status and on failure.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        isLoading = true;

        messagesService.getConversations(currentPage).enqueue(new Callback<PaginatedModel<UserConversation>>() {
            @Override
            public void onResponse(Call<PaginatedModel<UserConversation>> call, Response<PaginatedModel<UserConversation>> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<UserConversation> body = response.body();
                    if(body != null) {
                        // An empty or null first page shows the empty-state text and hides the
                        // list. Any rows at all do the reverse.
                        if(body.getData() != null && body.getData().size() > 0) {
                            conversationsAdapter.onNext(body.getData());
                            empty_text_messages.setVisibility(View.GONE);
                            _conversationsList.setVisibility(View.VISIBLE);
                        } else {
                            empty_text_messages.setVisibility(View.VISIBLE);
                            _conversationsList.setVisibility(View.GONE);
                        }
                        // Taken from the page 0 reply whether or not it had rows, so a single last
                        // page stops further loading at once.
                        hasLoadedAllItems = body.getLast();
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d(TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<UserConversation>> call, Throwable t) {
                isLoading = false;
                progressDialog.dismiss();
                Log.d(TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });

        // it will start to load more items when the user scroll down to the bottom
        // (in place of the listener of an earlier resume)
        _conversationsList.clearOnScrollListeners();
        Mugen.with(_conversationsList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                // After page 0 has loaded, currentPage is 0, so this asks for page 1.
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

    /**
     * Fetches one page and appends it to the list. The call is stored in pageCall so that onResume
     * can cancel it.
     */
    private void loadData(final int page) {
        isLoading = true;

        pageCall = messagesService.getConversations(page);
        pageCall.enqueue(new Callback<PaginatedModel<UserConversation>>() {
            @Override
            public void onResponse(Call<PaginatedModel<UserConversation>> call, Response<PaginatedModel<UserConversation>> response) {
                // Cleared before the status is checked, so an error reply does not block later
                // scroll requests.
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<UserConversation> body = response.body();
                    if(body != null) {
                        // onNext ignores a null data list, so a body without data appends nothing.
                        conversationsAdapter.onNext(body.getData());
                        hasLoadedAllItems = body.getLast();
                    }
                    // Set even when the body was null, because any successful reply counts as this
                    // page having been fetched.
                    currentPage = page;
                } else {
                    Log.d(TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<UserConversation>> call, Throwable t) {
                isLoading = false;
                // A call cancelled by onResume ends here. It returns quietly, without logging or
                // showing the error dialog.
                if (call.isCanceled()) return;
                Log.d(TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Holds the rows in the order they were received. onNext appends pages and clearData empties
     * the list; both refresh the whole list.
     */
    private class ConversationsAdapter extends RecyclerView.Adapter<ConversationHolder> {

        List<UserConversation> conversationList = new ArrayList<>();

        @Override
        public ConversationHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_conversations_row_item, viewGroup, false);
            return new ConversationHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ConversationHolder holder, int position) {
            UserConversation userConversation = getItem(position);
            // getItem returns null for a position at or past the list size. In that case the row
            // keeps whatever it last showed.
            if (userConversation == null) {
                return;
            }
            holder.loadUserConversation(userConversation);
        }

        private UserConversation getItem(int position) {
            if (conversationList.size() > position) {
                return conversationList.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return conversationList.size();
        }

        public void onNext(List<UserConversation> data) {
            if(data == null) {
                return;
            }
            conversationList.addAll(data);
            notifyDataSetChanged();
        }

        public void clearData() {
            conversationList.clear();
            notifyDataSetChanged();
        }
    }

    private class ConversationHolder extends  RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView username;
        TextView notificationCount;
        RelativeLayout lastMessageLayout;
        TextView lastMessage;
        ImageView lastMessageCorner;

        public ConversationHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            username = (TextView) itemView.findViewById(R.id.username);
            notificationCount = (TextView) itemView.findViewById(R.id.notifications_count);
            lastMessageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_last_message);
            lastMessage = (TextView) itemView.findViewById(R.id.input_last_message);
            lastMessageCorner = (ImageView) itemView.findViewById(R.id.last_message_corner);
        }

        /**
         * Holders are reused between rows, so both branches set the background, the count
         * visibility, the bubble colour and the corner image. Leaving one out would carry unread
         * styling over onto a read row.
         */
        public void loadUserConversation(final UserConversation conversation) {
            int notification_count = conversation.getNoOfUnreadMessages();
            if (notification_count > 0) {
                itemView.setBackgroundColor(getResources().getColor(R.color.conversations_unread_background));
                notificationCount.setVisibility(View.VISIBLE);
                Utilities.getDrawable(lastMessageLayout).setColor(Color.WHITE);
                lastMessageCorner.setImageResource(R.drawable.conversations_corner_arrow_unread);
            } else {
                itemView.setBackgroundColor(getResources().getColor(R.color.activity_light_background));
                notificationCount.setVisibility(View.INVISIBLE);
                Utilities.getDrawable(lastMessageLayout).setColor(Color.TRANSPARENT);
                lastMessageCorner.setImageResource(R.drawable.conversations_corner_arrow_read);
            }

            // The click listeners are replaced on every bind, so each one captures the
            // conversation currently bound rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConvMessagesActivity(conversation.getConversationId());
                }
            });

            Utilities.setProfileImage(profileImage.getContext(), conversation.getProfilePic(), profileImage, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileActivity(conversation.getUserId());
                }
            });

            this.username.setText(conversation.getUserName());
            // The count is turned into a String first, because setText with an int would treat the
            // number as a resource id.
            this.notificationCount.setText(conversation.getNoOfUnreadMessages()+"");
            this.lastMessage.setText(conversation.getLastMessage());
        }

        /**
         * The id travels as an Integer extra under the key CONVERSATION_ID, so whatever reads it
         * must use that same key.
         */
        private void openConvMessagesActivity(Integer conversationId) {
            Intent openConvActivity = new Intent(getApplicationContext(), ConvMessagesActivity.class);
            openConvActivity.putExtra("CONVERSATION_ID", conversationId);
            startActivity(openConvActivity);
        }
    }
    
}
