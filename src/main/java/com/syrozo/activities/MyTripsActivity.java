/*
 * Shows a paged list of the trips returned by TripService.getMyTrips, one row per trip with
 * driver, route, start time, rating stars and buttons chosen by the ride status. onResume empties
 * the adapter and reloads page 0 behind a blocking progress dialog, then registers a Mugen scroll
 * listener whose load-more calls loadData for the following pages. isLoading, hasLoadedAllItems
 * and currentPage are shared state: the network callbacks write them and the scroll callbacks read
 * them to decide whether to ask for more. TripsAdapter owns the trip list, and TripHolder fills
 * each row and wires clicks that open other activities or a review dialog.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.ReviewDTO;
import com.syrozo.models.Trip;
import com.syrozo.services.TripService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class MyTripsActivity extends BaseActivity {

    private final static String LOG_TAG = "MyTripsActivity";

    /**
     * Assigned by the generated view binder when ButterKnife.bind runs in onCreate, and set back
     * to null by its unbinder, as is empty_layout_trips.
     */
    RecyclerView _tripsList;

    LinearLayout empty_layout_trips;

    private TripsAdapter tripsAdapter;
    /**
     * True while a page request is outstanding; the scroll callback reports it through isLoading()
     * so no second load-more starts meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Copied from the last successful response's getLast(); once true, the scroll callback reports
     * the list as complete.
     */
    private boolean hasLoadedAllItems = false;
    /**
     * Index of the last page whose rows are in the adapter, starting at 0. loadData moves it only
     * after a successful status, so a page that failed is asked for again on the next load-more.
     */
    private int currentPage;
    /**
     * The page request in flight, if any. onResume cancels it, so a page of the list it clears is
     * never appended to the reloaded one.
     */
    private Call<PaginatedModel<Trip>> pageCall;
    private TripService tripService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.getInst().logEvent("My Trips Screen");
        // The layout goes into the inherited content frame, and ButterKnife.bind must follow it,
        // because the binder's findRequiredView needs list_trips and empty_layout_trips to be in
        // the view tree already.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_my_trips, contentFrameLayout);
        ButterKnife.bind(this);

        // toolbar is an inherited field filled by the base view binder, so this call has to come
        // after ButterKnife.bind.
        setSupportActionBar(toolbar);

        tripService = RetrofitClient.getTripService();

        // The adapter is created once per activity; onResume only clears its rows.
        tripsAdapter = new TripsAdapter();
        _tripsList.setAdapter(tripsAdapter);
        _tripsList.setLayoutManager(new LinearLayoutManager(this));
        //add item decoration
        _tripsList.addItemDecoration(
                new DividerItemDecoration(_tripsList.getContext(),
                        DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the list from page 0, so the counter is reset and the rows removed
        // before the new request goes out.
        currentPage = 0;
        if (pageCall != null) pageCall.cancel();
        tripsAdapter.clearData();
        // The user cannot dismiss this dialog; only the page 0 callbacks close it, on success, on
        // an error status or on failure.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.trips_list_searching));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Set before the request is queued so a scroll during the page 0 load does not trigger
        // load-more.
        isLoading = true;

        tripService.getMyTrips(currentPage).enqueue(new Callback<PaginatedModel<Trip>>() {
            @Override
            public void onResponse(Call<PaginatedModel<Trip>> call, retrofit2.Response<PaginatedModel<Trip>> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<Trip> body = response.body();
                    if (body != null) {
                        // A non-empty first page shows the list and hides the empty layout, while
                        // a null or empty data list does the reverse. An error status or a failure
                        // leaves both views as they were.
                        if (body.getData() != null && body.getData().size() > 0) {
                            tripsAdapter.onNext(body.getData());
                            empty_layout_trips.setVisibility(View.GONE);
                            _tripsList.setVisibility(View.VISIBLE);
                        }
                        else {
                            empty_layout_trips.setVisibility(View.VISIBLE);
                            _tripsList.setVisibility(View.GONE);
                        }
                        // Read even when the first page is empty, so an empty last page also stops
                        // further load-more calls.
                        hasLoadedAllItems = body.getLast();
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d(LOG_TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                isLoading = false;
                progressDialog.dismiss();
                Log.d(LOG_TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });

        // Registered on each resume, after the page 0 request is queued, in place of the earlier
        // resume's listener. onLoadMore always asks for the page after the last one stored, for
        // example currentPage 2 requests page 3.
        _tripsList.clearOnScrollListeners();
        Mugen.with(_tripsList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }

            @Override
            public boolean isLoading() {
                // Both flags are read from the activity fields at call time, so values written by
                // the network callbacks apply at the next scroll check.
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadedAllItems;
            }
        }).start();
    }

    /**
     * Fetches one later page and appends its rows. The call is kept in pageCall so onResume can
     * cancel it. On a successful status currentPage becomes page even when the body is null; on an
     * error status or a non-cancel failure the generic error dialog is shown and currentPage
     * stays, so the same page is requested on the next load-more.
     */
    private void loadData(final int page) {
        isLoading = true;
        pageCall = tripService.getMyTrips(page);
        pageCall.enqueue(new Callback<PaginatedModel<Trip>>() {
            @Override
            public void onResponse(Call<PaginatedModel<Trip>> call, retrofit2.Response<PaginatedModel<Trip>> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<Trip> body = response.body();
                    if (body != null) {
                        // Rows are appended after those already shown; onNext ignores a null data
                        // list.
                        tripsAdapter.onNext(body.getData());
                        hasLoadedAllItems = body.getLast();
                    }
                    currentPage = page;
                } else {
                    Log.d(LOG_TAG, response.errorBody().toString());
                    showGenericErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                isLoading = false;
                // A call cancelled by onResume also lands here; it clears isLoading and then
                // returns without logging or showing the error dialog.
                if (call.isCanceled()) return;
                Log.d(LOG_TAG, Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Holds the views of one list_my_trips_row_item row, found once when the holder is created.
     * Because the holder is reused for other trips, loadTrip sets every listener, text and
     * visibility it relies on each time it binds.
     */
    private class TripHolder extends RecyclerView.ViewHolder
    {
        TextView driverName;

        ImageView driverProfileImage;

        /**
         * Five star images in left-to-right order, lit by loadTrip from the driver's rating.
         */
        ImageView[] driverRatingStars;

        TextView fromAddress;

        TextView toAddress;

        TextView schedule;

        Button topButton;

        Button middleButton;

        Button bottomButton;

        /**
         * Shown in place of middleButton by setButtonContactDriver, which colors its background;
         * clicks on that slot go to contactDriverButton.
         */
        RelativeLayout middleButtonLayout;

        Button contactDriverButton;

        public TripHolder(View itemView) {
            super(itemView);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            driverProfileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            driverRatingStars = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.rating_star_1),
                    (ImageView) itemView.findViewById(R.id.rating_star_2),
                    (ImageView) itemView.findViewById(R.id.rating_star_3),
                    (ImageView) itemView.findViewById(R.id.rating_star_4),
                    (ImageView) itemView.findViewById(R.id.rating_star_5)};
            fromAddress = (TextView) itemView.findViewById(R.id.from_address);
            toAddress = (TextView) itemView.findViewById(R.id.to_address);
            schedule = (TextView) itemView.findViewById(R.id.schedule);
            topButton = (Button) itemView.findViewById(R.id.btn_top);
            middleButton = (Button) itemView.findViewById(R.id.btn_middle);
            bottomButton = (Button) itemView.findViewById(R.id.btn_bottom);
            middleButtonLayout = (RelativeLayout) itemView.findViewById(R.id.btn_middle_layout);
            contactDriverButton = (Button) itemView.findViewById(R.id.btn_contact_driver);
        }

        public void loadTrip(final Trip trip) {
            // Both the name and the photo open the driver's profile through openProfileActivity
            // with the driver's id.
            driverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileActivity(trip.getDriverId());
                }
            });
            driverProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileActivity(trip.getDriverId());
                }
            });
            driverName.setText(trip.getDriverName());
            Utilities.setProfileImage(driverProfileImage.getContext(),
                    trip.getDriverProfilePic(),
                    driverProfileImage,
                    50,
                    ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);

            // A missing rating counts as 0, so every star is off. Star i, counted from 1, is on
            // when i is at most the rating, so fractions round down: 3.7 lights stars 1 to 3 and
            // leaves 4 and 5 off.
            double rating = trip.getDriverRating() == null ? 0 : trip.getDriverRating();
            for(int i = 0; i < driverRatingStars.length; i++) {
                driverRatingStars[i].setImageResource((i+1) <= rating ?
                        R.drawable.star_on_icon :
                        R.drawable.star_off_icon);
            }

            fromAddress.setText(trip.getStartLocationName());
            toAddress.setText(trip.getEndLocationName());
            schedule.setText(Utilities.parseDate(schedule.getContext(), trip.getStartTime()));

            // A reused row may carry another trip's visibilities, so all three buttons are made
            // visible and the contact layout hidden before the status branch hides what it does
            // not use.
            topButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            middleButtonLayout.setVisibility(View.GONE);

            // With no ride status only the bottom View trip button remains.
            if(trip.getRideStatus() == null) {
                topButton.setVisibility(View.GONE);
                middleButton.setVisibility(View.GONE);
                setButtonViewTrip(bottomButton,trip.getTripId());
            }
            else {
                // REQUESTED and APPROVED show a status badge on top, the contact layout in the
                // middle and View trip at the bottom; CANCELED shows only the middle canceled
                // badge; REJECTED shows the declined badge and an other-trips button; FINISHED
                // shows a leave-review button over a finished badge.
                switch (trip.getRideStatus()) {
                    case REQUESTED:
                        setButtonPending(topButton);
                        setButtonContactDriver(trip.getDriverId());
                        setButtonViewTrip(bottomButton,trip.getTripId());
                        break;
                    case APPROVED:
                        setButtonConfirmed(topButton);
                        setButtonContactDriver(trip.getDriverId());
                        setButtonViewTrip(bottomButton,trip.getTripId());
                        break;
                    case CANCELED:
                        topButton.setVisibility(View.GONE);
                        setButtonCanceled(middleButton);
                        bottomButton.setVisibility(View.GONE);
                        break;
                    case REJECTED:
                        setButtonDeclined(topButton);
                        setButtonOtherTrips(middleButton, trip.getTripId());
                        bottomButton.setVisibility(View.GONE);
                        break;
                    case FINISHED:
                        setButtonLeaveReview(topButton, trip.getDriverId(), trip.getDriverProfilePic(), trip.getDriverName());
                        // setButtonLeaveReview, unlike the pending, confirmed and declined
                        // setters, does not set visibility itself.
                        topButton.setVisibility(View.VISIBLE);
                        setButtonFinished(middleButton);
                        bottomButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The badge setters recolor the button's background drawable, set white text and install
         * an empty click listener, which replaces any handler left on this reused button by a
         * previous trip.
         */
        private void setButtonPending(Button button) {
            button.setVisibility(View.VISIBLE);
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.pending_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_pending));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Swaps the middle slot to the contact layout and, on click, opens ConvMessagesActivity
         * with the given id under CONVERSATION_USER_ID; the callers pass the driver's id.
         */
        private void setButtonContactDriver(final Integer conversationUserId) {
            middleButtonLayout.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.GONE);
            Utilities.getDrawable(middleButtonLayout)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.contact_driver_background));
            contactDriverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ConvMessagesActivity.class);
                    intent.putExtra("CONVERSATION_USER_ID", conversationUserId);
                    startActivity(intent);
                }
            });
        }

        /**
         * Opens TripInformationActivity with the trip id under TRIP_ID. Visibility is left to
         * loadTrip, which has already made the button visible.
         */
        private void setButtonViewTrip(Button button, final Integer tripId) {
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.view_trip_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_view_trip));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TripInformationActivity.class);
                    intent.putExtra("TRIP_ID", tripId);
                    startActivity(intent);
                }
            });
        }

        private void setButtonConfirmed(Button button) {
            button.setVisibility(View.VISIBLE);
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.confirmed_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_confirmed));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * The review dialog is built on each click by constructReviewDialog from a ReviewDTO
         * holding the driver's id, picture and name.
         */
        private void setButtonLeaveReview(Button button, final Integer userId, final String profilePic, final String userName) {
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.leave_review_background));
            // Uses the form_label color for text where the other setters use white.
            button.setTextColor(getResources().getColor(R.color.form_label));
            button.setText(getResources().getText(R.string.trip_info_leave_review));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewDTO reviewDTO = new ReviewDTO(userId, profilePic, userName);
                    constructReviewDialog(reviewDTO).show();
                }
            });
        }

        private void setButtonFinished(Button button) {
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.finished_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_finished));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        private void setButtonCanceled(Button button) {
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.cancelled_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_cancelled));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        private void setButtonDeclined(Button button) {
            button.setVisibility(View.VISIBLE);
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.declined_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_declined));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Opens FindTripsActivity with this trip's id under SIMILAR_TRIP_ID.
         */
        private void setButtonOtherTrips(Button button, final Integer tripId) {
            Utilities.getDrawable(button)
                    .setColor(MyTripsActivity.this.getResources().getColor(R.color.other_trips_background));
            button.setTextColor(Color.WHITE);
            button.setText(getResources().getText(R.string.trip_info_other_trips));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), FindTripsActivity.class);
                    intent.putExtra("SIMILAR_TRIP_ID", tripId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Keeps every loaded trip in one list in arrival order. onNext appends a page and clearData
     * empties it, and each is followed by a full notifyDataSetChanged.
     */
    private class TripsAdapter extends RecyclerView.Adapter<TripHolder> {

        List<Trip> tripList = new ArrayList<>();

        public TripsAdapter() {

        }

        @Override
        public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_my_trips_row_item, parent, false);
            return new TripHolder(view);
        }

        @Override
        public void onBindViewHolder(TripHolder holder, int position) {
            Trip trip = getItem(position);
            // getItem returns null for a position past the end of the list, and the row is then
            // left unbound.
            if (trip == null) {
                return;
            }

            holder.loadTrip(trip);
        }

        private Trip getItem(int position) {
            if (tripList.size() > position)
                return tripList.get(position);
            else
                return null;
        }

        @Override
        public int getItemCount() {
            return tripList.size();
        }

        /**
         * A null page is ignored; an empty one adds nothing but still refreshes the list.
         */
        public void onNext(List<Trip> tripsList) {
            if (tripsList == null) {
                return;
            }
            tripList.addAll(tripsList);
            notifyDataSetChanged();
        }

        public void clearData() {
            tripList.clear();
            notifyDataSetChanged();
        }
    }
}
