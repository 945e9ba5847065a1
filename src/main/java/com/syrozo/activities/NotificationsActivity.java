/*
 * Shows the user's notifications as an endlessly scrolling list. onResume reloads page 0 behind a
 * blocking progress dialog and re-arms a Mugen scroll listener that fetches later pages through
 * loadData. isLoading, hasLoadedAllItems and currentPage are the state both paths share, and
 * pageCall lets a reload cancel a later page still in flight. NotificationHolder binds each row,
 * and its Approve and Reject buttons go through updateRideStatus, which reloads page 0 on success.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.models.Notification;
import com.syrozo.models.PaginatedModel;
import com.syrozo.services.NotificationService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's notifications, a page at a time. A join-trip request still waiting for the driver's
 * answer (no additional message yet) offers Approve and Reject, which send the ride's new status
 * and reload the list. Only the base views are bound by ButterKnife; this screen's own views are
 * looked up directly.
 */
public class NotificationsActivity extends BaseActivity {

    private final static String TAG = "NotificationsActivity";

    /**
     * Looked up in onCreate after the screen's layout has been inflated into the content frame.
     */
    RecyclerView _notificationsList;
    TextView empty_text_notifications;

    private NotificationService notificationService;
    private NotificationsAdapter notificationsAdapter;
    /**
     * True while a page request is out. Mugen reads it together with hasLoadedAllItems to decide
     * whether to call onLoadMore.
     */
    private boolean isLoading = false;
    private boolean hasLoadedAllItems = false;
    /**
     * Number of the last page added to the list. It is set to 0 by loadFirstPage and moves on only
     * when a later page succeeds, so a failed page is requested again on the next scroll.
     */
    private int currentPage;
    // the page request in flight; loadFirstPage cancels it so it adds nothing to the reloaded list
    private Call<PaginatedModel<Notification>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.getInst().logEvent("Notifications Screen");
        // contentFrameLayout belongs to the base activity. The inflate must come before bind and
        // the findViewById calls, because both search the content frame.
        contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_notifications, contentFrameLayout);
        ButterKnife.bind(this);
        _notificationsList = findViewById(R.id.list_notifications);
        empty_text_notifications = findViewById(R.id.empty_text_notifications);

        // Comes after bind, which fills the base views, toolbar among them.
        setSupportActionBar(toolbar);

        notificationService = RetrofitClient.getNotificationService();

        // The adapter is created once. Reloads clear and refill it rather than replacing it.
        _notificationsList.setAdapter(notificationsAdapter = new NotificationsAdapter());
        _notificationsList.setLayoutManager(new LinearLayoutManager(this));
        _notificationsList.addItemDecoration(new DividerItemDecoration(_notificationsList.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen shows notifications that arrived in the
        // meantime.
        loadFirstPage();

        // it will start to load more items when the user scroll down to the bottom
        // (in place of the listener of an earlier resume)
        _notificationsList.clearOnScrollListeners();
        // Mugen calls onLoadMore near the bottom of the list while isLoading and hasLoadedAllItems
        // are both false. Example: after page 2 has loaded, the next request is for page 3.
        Mugen.with(_notificationsList, new MugenCallbacks() {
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

    private void loadFirstPage() {
        currentPage = 0;
        // Cancelled first so a later page still in flight cannot append rows after the clear. Its
        // onFailure sees isCanceled and stays silent.
        if (pageCall != null) pageCall.cancel();
        // Rows vanish at once, before page 0 returns; the progress dialog covers the gap.
        notificationsAdapter.clearData();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.notifications_loading));
        progressDialog.show();
        // Back and outside taps cannot close the dialog. Only the response or failure callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        isLoading = true;

        notificationService.getNotifications(currentPage).enqueue(new Callback<PaginatedModel<Notification>>() {
            @Override
            public void onResponse(Call<PaginatedModel<Notification>> call, Response<PaginatedModel<Notification>> response) {
                isLoading = false;
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    PaginatedModel<Notification> body = response.body();
                    if (body != null) {
                        // A null or empty data list counts as empty. Example: a first page with 0
                        // items shows the empty text and hides the list.
                        boolean empty = body.getData() == null || body.getData().isEmpty();
                        notificationsAdapter.onNext(body.getData());
                        empty_text_notifications.setVisibility(empty ? View.VISIBLE : View.GONE);
                        _notificationsList.setVisibility(empty ? View.GONE : View.VISIBLE);
                        // When this is true, Mugen stops asking for more pages.
                        hasLoadedAllItems = body.getLast();
                    }
                } else {
                    Log.d(TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<Notification>> call, Throwable t) {
                isLoading = false;
                progressDialog.dismiss();
                Log.d(TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    private void loadData(final int page) {
        isLoading = true;

        // Kept so that loadFirstPage can cancel it. Each new page call replaces the reference.
        pageCall = notificationService.getNotifications(page);
        pageCall.enqueue(new Callback<PaginatedModel<Notification>>() {
            @Override
            public void onResponse(Call<PaginatedModel<Notification>> call, Response<PaginatedModel<Notification>> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<Notification> body = response.body();
                    if (body != null) {
                        notificationsAdapter.onNext(body.getData());
                        hasLoadedAllItems = body.getLast();
                    }
                    // Advances even when the body is null, but never on an error status or a
                    // failure, so those retry the same page number next time.
                    currentPage = page;
                } else {
                    Log.d(TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<Notification>> call, Throwable t) {
                isLoading = false;
                // A call cancelled by loadFirstPage lands here. It shows no error, because the
                // reload has already replaced the list.
                if (call.isCanceled()) return;
                Log.d(TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Sends the driver's answer to a join request: status is a Trip.RideStatus name, "approved" or
     * "rejected". On success the list is loaded again, showing the answered request.
     */
    private void updateRideStatus(Notification notification, String status) {
        // Blocks the screen until the server answers, so the same request cannot be approved and
        // rejected at once.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.notifications_saving));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Both ids go with the status. The server's answer later appears as the notification's
        // additional message, which hides the buttons once the list reloads.
        notificationService.updateRideStatus(notification.getNotificationId(), notification.getRideId(), status)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            // Reloading from page 0 refreshes the answered row but drops any later
                            // pages; the user scrolls again to reach them.
                            loadFirstPage();
                        } else {
                            Log.d(TAG, response.errorBody().toString());
                            showGenericErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d(TAG, Log.getStackTraceString(t));
                        showGenericErrorDialog();
                    }
                });
    }

    /**
     * Holds every loaded page in arrival order. onNext appends rows and clearData removes them
     * all.
     */
    private class NotificationsAdapter extends RecyclerView.Adapter<NotificationHolder> {

        List<Notification> notificationList = new ArrayList<>();

        @Override
        public NotificationHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_notifications_row_item, viewGroup, false);
            return new NotificationHolder(rowView);
        }

        @Override
        public void onBindViewHolder(NotificationHolder holder, int position) {
            holder.loadNotification(notificationList.get(position));
        }

        @Override
        public int getItemCount() {
            return notificationList.size();
        }

        /**
         * Appends one page. Null data is ignored, while an empty list still triggers a redraw.
         */
        public void onNext(List<Notification> data) {
            if (data == null) {
                return;
            }
            notificationList.addAll(data);
            // Rebinds every row, not just the appended ones.
            notifyDataSetChanged();
        }

        public void clearData() {
            notificationList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Each row's views are looked up once per holder and reused as rows are recycled.
     */
    private class NotificationHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView description;
        TextView secondaryDescription;
        TextView additionalMessage;
        TextView time;
        LinearLayout actionsLayout;
        Button approveButton;
        Button rejectButton;

        public NotificationHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            description = itemView.findViewById(R.id.notification_description);
            secondaryDescription = itemView.findViewById(R.id.notification_secondary_description);
            additionalMessage = itemView.findViewById(R.id.notification_additional_message);
            time = itemView.findViewById(R.id.notification_time);
            actionsLayout = itemView.findViewById(R.id.layout_notification_actions);
            approveButton = itemView.findViewById(R.id.btn_approve);
            rejectButton = itemView.findViewById(R.id.btn_reject);
        }

        public void loadNotification(final Notification notification) {
            Utilities.setProfileImage(profileImage.getContext(), notification.getProfilePic(), profileImage, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
            description.setText(notification.getDescription());
            secondaryDescription.setText(notification.getSecondaryDescription());
            additionalMessage.setText(notification.getAdditionalMessage());
            // getAdditionalTextColor must return a color resource id, because it goes through
            // ContextCompat.getColor.
            additionalMessage.setTextColor(ContextCompat.getColor(additionalMessage.getContext(), notification.getAdditionalTextColor()));
            // TextUtils.isEmpty treats null and "" alike, so either one hides the line.
            additionalMessage.setVisibility(TextUtils.isEmpty(notification.getAdditionalMessage()) ? View.GONE : View.VISIBLE);
            time.setText(Utilities.parseDate(time.getContext(), notification.getCreatedTime()));

            // A join request is answered once: the server then gives it an additional message
            // (the answer), so only requests without one show the buttons.
            boolean pending = notification.getNotificationType() == Notification.NotificationType.JOIN_TRIP_REQUEST
                    && TextUtils.isEmpty(notification.getAdditionalMessage());
            // Set on every bind because a recycled holder keeps its previous row's state. Example:
            // a pending row reused for an answered one must lose its buttons.
            actionsLayout.setVisibility(pending ? View.VISIBLE : View.GONE);
            // Replaced on every bind so each listener captures this row's notification, not the
            // one the holder showed before.
            approveButton.setOnClickListener(v -> updateRideStatus(notification, "approved"));
            rejectButton.setOnClickListener(v -> updateRideStatus(notification, "rejected"));
        }
    }
}
