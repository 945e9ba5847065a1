/*
 * Shows a paged list of trips, fetched either with a search request or by a similar-trip id taken
 * from the launching intent. Each onResume cancels any page request still in flight, clears the
 * adapter, fetches page 0 behind a blocking progress dialog, and installs a Mugen scroll listener.
 * That listener calls loadData for the next page only while isLoading and hasLoadedAllItems are
 * both false. loadData appends each returned page and advances currentPage only on a successful
 * response. Each row shows a trip's driver, rating stars, route, schedule and preference icons,
 * and its buttons open the driver's profile or the trip details, or send a booking request.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.ErrorCodes;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.models.ErrorModel;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.SearchTripsRequest;
import com.syrozo.models.Trip;
import com.syrozo.services.TripService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindTripsActivity extends BaseActivity {

    private TripService tripService;

    @BindView(R.id.list_trips) RecyclerView _tripsList;
    @BindView(R.id.empty_layout_search) LinearLayout empty_layout_search;
    private TripsAdapter tripsAdapter;
    private SearchTripsRequest searchTripsRequest;
    /**
     * When non-null, every request goes to searchSimilarTrips instead of searchTrips; it holds -1
     * if the extra exists but cannot be read as an int.
     */
    private Integer similarTripsId;

    /**
     * Zero-based index of the last page appended. It is reset to 0 in onResume and moved forward
     * only by a successful loadData response, so a page that failed is asked for again on the next
     * scroll trigger.
     */
    private int currentPage;
    /**
     * True from the moment a request is sent until its callback runs; it keeps the scroll listener
     * from asking for a page while another one is pending.
     */
    private boolean isLoading = false;
    /**
     * Copied from getLast of the most recent page; once true, onLoadMore is no longer called.
     */
    private boolean hasLoadedAllItems = false;
    /**
     * The page request in flight, if any. onResume cancels it, so a page of the list it clears is
     * never appended to the reloaded one.
     */
    private Call<PaginatedModel<Trip>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.getInst().logEvent("Find Trips Screen");
        // The screen layout goes into the content frame, and ButterKnife.bind must come after this
        // inflate so that list_trips and empty_layout_search exist when the views are looked up.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_find_trips, contentFrameLayout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        tripService = RetrofitClient.getTripService();

        // Adapter, layout manager and divider are set up once here; onResume only refills the
        // data.
        tripsAdapter = new TripsAdapter();
        _tripsList.setAdapter(tripsAdapter);
        _tripsList.setLayoutManager(new LinearLayoutManager(this));
        _tripsList.addItemDecoration(new DividerItemDecoration(_tripsList.getContext(), DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The intent is read again on every resume, and a similar-trip id takes precedence over a
        // search request when both extras are present.
        if(getIntent().hasExtra("SIMILAR_TRIP_ID")){
            similarTripsId = getIntent().getIntExtra("SIMILAR_TRIP_ID", -1);
        }else{
            searchTripsRequest = Parcels.unwrap(getIntent().getParcelableExtra(SearchTripsRequest.class.getName()));
        }

        // Paging starts over on each resume, so the list always begins again at page 0.
        currentPage = 0;

        if (pageCall != null) pageCall.cancel();
        tripsAdapter.clearData();

        // The dialog cannot be dismissed by the user; it closes only in onResponse or onFailure of
        // the page 0 request below.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.trips_list_searching));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Set before the request is sent so that the scroll listener installed at the end of this
        // method cannot ask for page 1 while page 0 is still pending.
        isLoading = true;

        if(similarTripsId ==null) {
            tripService.searchTrips(searchTripsRequest, currentPage).enqueue(new Callback<PaginatedModel<Trip>>() {
                @Override
                public void onResponse(Call<PaginatedModel<Trip>> call, Response<PaginatedModel<Trip>> response) {
                    isLoading = false;
                    if (response.isSuccessful()) {
                        PaginatedModel<Trip> tripsPaginatedModel = response.body();
                        if (tripsPaginatedModel != null) {

                            // For page 0, a non-empty list shows the results and anything else
                            // shows the empty layout; a null body leaves both views and
                            // hasLoadedAllItems as they were.
                            if(tripsPaginatedModel.getData()!=null&&tripsPaginatedModel.getData().size()>0){
                                tripsAdapter.onNext(tripsPaginatedModel.getData());
                                empty_layout_search.setVisibility(View.GONE);
                                _tripsList.setVisibility(View.VISIBLE);
                            }else{
                                empty_layout_search.setVisibility(View.VISIBLE);
                                _tripsList.setVisibility(View.GONE);
                            }

                            // A single-page result sets this to true at once, so scrolling never
                            // triggers loadData.
                            hasLoadedAllItems = tripsPaginatedModel.getLast();
                        }
                    } else {
                        // A failed first page is only logged, with no error dialog; the progress
                        // dialog below is still dismissed.
                        Log.d(FindTripsActivity.class.getSimpleName(), response.errorBody().toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                    isLoading = false;
                    progressDialog.dismiss();
                    Log.d(FindTripsActivity.class.getSimpleName(), Log.getStackTraceString(t));
                }
            });
        }else{
            // Same handling as the search branch, but the request is keyed by the trip id instead
            // of by the search request.
            tripService.searchSimilarTrips(similarTripsId, currentPage).enqueue(new Callback<PaginatedModel<Trip>>() {
                @Override
                public void onResponse(Call<PaginatedModel<Trip>> call, Response<PaginatedModel<Trip>> response) {
                    isLoading = false;
                    if (response.isSuccessful()) {
                        PaginatedModel<Trip> tripsPaginatedModel = response.body();
                        if (tripsPaginatedModel != null) {

                            if(tripsPaginatedModel.getData()!=null&&tripsPaginatedModel.getData().size()>0){
                                tripsAdapter.onNext(tripsPaginatedModel.getData());
                                empty_layout_search.setVisibility(View.GONE);
                                _tripsList.setVisibility(View.VISIBLE);
                            }else{
                                empty_layout_search.setVisibility(View.VISIBLE);
                                _tripsList.setVisibility(View.GONE);
                            }

                            hasLoadedAllItems = tripsPaginatedModel.getLast();
                        }
                    } else {
                        Log.d(FindTripsActivity.class.getSimpleName(), response.errorBody().toString());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                    isLoading = false;
                    progressDialog.dismiss();
                    Log.d(FindTripsActivity.class.getSimpleName(), Log.getStackTraceString(t));
                }
            });
        }

        // onLoadMore only fires while neither flag below is true, so the two fields act as the
        // gate for paging. The listener of an earlier resume is removed first.
        _tripsList.clearOnScrollListeners();
        Mugen.with(_tripsList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one appended; for example, after page 0 this
                // asks for page 1, and currentPage becomes 1 only if that request succeeds.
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
     * Fetches one further page with the same request kind as onResume and stores the call in
     * pageCall so that a later resume can cancel it. Unlike the first page, errors here show the
     * generic error dialog, and no progress dialog is used.
     */
    private void loadData(final int page) {
        isLoading = true;
        if(similarTripsId ==null) {
            pageCall = tripService.searchTrips(searchTripsRequest, page);
            pageCall.enqueue(new Callback<PaginatedModel<Trip>>() {
                @Override
                public void onResponse(Call<PaginatedModel<Trip>> call, Response<PaginatedModel<Trip>> response) {
                    isLoading = false;
                    if (response.isSuccessful()) {
                        PaginatedModel<Trip> tripsPaginatedModel = response.body();
                        if (tripsPaginatedModel != null) {

                            if(tripsPaginatedModel.getData()!=null&&tripsPaginatedModel.getData().size()>0){
                                tripsAdapter.onNext(tripsPaginatedModel.getData());
                            }else if(tripsAdapter.getItemCount()==0){
                                empty_layout_search.setVisibility(View.VISIBLE);
                                _tripsList.setVisibility(View.GONE);
                            }

                            hasLoadedAllItems = tripsPaginatedModel.getLast();
                        }
                        // Advanced on any successful response, including one with a null body, so
                        // the next scroll asks for the page after this one.
                        currentPage = page;
                    } else {
                        Log.d(FindTripsActivity.class.getSimpleName(), response.errorBody().toString());
                        showGenericErrorDialog();
                    }

                }

                @Override
                public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                    isLoading = false;
                    // A cancel from onResume ends here; returning early keeps it from showing an
                    // error dialog for a request that was dropped on purpose.
                    if (call.isCanceled()) return;
                    Log.d(FindTripsActivity.class.getSimpleName(), Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }else{
            // Same paging flow as the search branch, keyed by the similar-trip id.
            pageCall = tripService.searchSimilarTrips(similarTripsId, page);
            pageCall.enqueue(new Callback<PaginatedModel<Trip>>() {
                @Override
                public void onResponse(Call<PaginatedModel<Trip>> call, Response<PaginatedModel<Trip>> response) {
                    isLoading = false;
                    if (response.isSuccessful()) {
                        PaginatedModel<Trip> tripsPaginatedModel = response.body();
                        if (tripsPaginatedModel != null) {

                            if(tripsPaginatedModel.getData()!=null&&tripsPaginatedModel.getData().size()>0){
                                tripsAdapter.onNext(tripsPaginatedModel.getData());
                            }else if(tripsAdapter.getItemCount()==0){
                                empty_layout_search.setVisibility(View.VISIBLE);
                                _tripsList.setVisibility(View.GONE);
                            }

                            hasLoadedAllItems = tripsPaginatedModel.getLast();
                        }
                        currentPage = page;
                    } else {
                        Log.d(FindTripsActivity.class.getSimpleName(), response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<PaginatedModel<Trip>> call, Throwable t) {
                    isLoading = false;
                    if (call.isCanceled()) return;
                    Log.d(FindTripsActivity.class.getSimpleName(), Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }
    }

    /**
     * Holds every trip appended since the last clear and redraws the whole list on each change,
     * because notifyDataSetChanged is used instead of range notifications.
     */
    private class TripsAdapter extends RecyclerView.Adapter<TripHolder> {

        List<Trip> tripList = new ArrayList<>();

        public TripsAdapter() {
        }

        @Override
        public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View tripRowItem = inflater.inflate(R.layout.list_trips_row_item, parent, false);
            return new TripHolder(tripRowItem);
        }

        @Override
        public void onBindViewHolder(TripHolder holder, int position) {
            final Trip trip = getItem(position);
            // getItem returns null for a position past the end of the list, and such a row is left
            // as it is.
            if (trip == null) return;
            holder.loadTrip(trip);
        }

        private Trip getItem(int position) {
            if (tripList.size() > position) {
                return tripList.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return tripList.size();
        }

        /**
         * A null page is ignored; otherwise the trips are appended after those already held, which
         * is how successive pages build one continuous list.
         */
        public void onNext(List<Trip> _tripList) {
            if (_tripList == null) {
                return;
            }
            tripList.addAll(_tripList);
            notifyDataSetChanged();
        }

        public void clearData() {
            tripList.clear();
            notifyDataSetChanged();
        }


    }
    /**
     * Looks up each row's views once when the row is created, so that binding only sets their
     * content and listeners.
     */
    private class TripHolder extends RecyclerView.ViewHolder {

        TextView driverName;
        ImageView driverProfileImage;
        ImageView[] driverRatingStars;

        TextView fromAddress;
        TextView toAddress;
        TextView schedule;

        ImageView prefSmoking;
        ImageView prefPets;
        ImageView prefBaggage;
        ImageView prefMusic;

        Button moreDetails;
        Button requestBook;

        public TripHolder(View itemView) {
            super(itemView);

            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            driverProfileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            // The five stars are kept in display order, because loadTrip lights them by index.
            driverRatingStars = new ImageView[]{(ImageView) itemView.findViewById(R.id.rating_star_1),
                    (ImageView) itemView.findViewById(R.id.rating_star_2),
                    (ImageView) itemView.findViewById(R.id.rating_star_3),
                    (ImageView) itemView.findViewById(R.id.rating_star_4),
                    (ImageView) itemView.findViewById(R.id.rating_star_5)};
            fromAddress = (TextView) itemView.findViewById(R.id.from_address);
            toAddress = (TextView) itemView.findViewById(R.id.to_address);
            schedule = (TextView) itemView.findViewById(R.id.schedule);

            prefSmoking = (ImageView) itemView.findViewById(R.id.preferences_smoking);
            prefPets = (ImageView) itemView.findViewById(R.id.preferences_pets);
            prefBaggage = (ImageView) itemView.findViewById(R.id.preferences_baggage);
            prefMusic = (ImageView) itemView.findViewById(R.id.preferences_music);

            moreDetails = (Button)itemView.findViewById(R.id.btn_more_details);
            requestBook = (Button) itemView.findViewById(R.id.btn_request_book);
        }

        /**
         * All listeners are replaced on every bind and capture this trip, so a recycled row always
         * acts on the trip it is currently showing.
         */
        public void loadTrip(final Trip trip){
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

            moreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TripInformationActivity.class);
                    intent.putExtra("TRIP_ID", trip.getTripId());
                    startActivity(intent);
                }
            });

            requestBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripService.bookRide(trip.getTripId()).enqueue(new Callback<ErrorModel>() {
                        @Override
                        public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {
                            if (response.isSuccessful()) {

                                // A successful HTTP response can still carry the
                                // insufficient-balance code, compared case-insensitively, and only
                                // that code shows its dialog. A null body or any other code opens
                                // MyTripsActivity.
                                if(response.body()!=null && !TextUtils.isEmpty(response.body().getErrorCode())
                                        && response.body().getErrorCode().equalsIgnoreCase(ErrorCodes.ERROR_INSUFFICIENT_BALANCE)){
                                    showInsufficientErrorDialog(response.body().getErrorDescription());
                                }else {
                                    Intent myTripsIntent = new Intent(getApplicationContext(), MyTripsActivity.class);
                                    startActivity(myTripsIntent);
                                }
                            } else {
                                // An HTTP error and a network failure both end in the same generic
                                // error dialog after logging.
                                Log.d(FindTripsActivity.class.getSimpleName(), response.errorBody().toString());
                                showGenericErrorDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ErrorModel> call, Throwable t) {
                            Log.d(FindTripsActivity.class.getSimpleName(), Log.getStackTraceString(t));
                            showGenericErrorDialog();
                        }
                    });
                }
            });


            driverName.setText(trip.getDriverName());
            Utilities.setProfileImage(driverProfileImage.getContext(), trip.getDriverProfilePic(), driverProfileImage, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);

            // Star i+1 is lit when i+1 is not greater than the rating; for example, 3.7 lights
            // stars 1 to 3 and leaves 4 and 5 off, and a null rating leaves all five off.
            double rating = trip.getDriverRating() == null ? 0 : trip.getDriverRating();
            for (int i = 0; i < 5; i++) {
                driverRatingStars[i].setImageResource(i + 1 <= rating ? R.drawable.star_on_icon : R.drawable.star_off_icon);
            }
            fromAddress.setText(trip.getStartLocationName());
            toAddress.setText(trip.getEndLocationName());
            schedule.setText(Utilities.parseDate(schedule.getContext(), trip.getStartTime()));
            // Each preference icon is on only when its value is exactly 1; null or any other value
            // shows the off icon.
            prefSmoking.setImageResource(trip.getSmokingPref() != null && trip.getSmokingPref() == 1 ? R.drawable.icon_smoking_on : R.drawable.icon_smoking_off);
            prefPets.setImageResource(trip.getPetsPref() != null && trip.getPetsPref() == 1 ? R.drawable.icon_pets_on : R.drawable.icon_pets_off);
            prefBaggage.setImageResource(trip.getBaggagePref() != null && trip.getBaggagePref() == 1 ? R.drawable.icon_baggage_on : R.drawable.icon_baggage_off);
            prefMusic.setImageResource(trip.getMusicPref() != null && trip.getMusicPref() == 1 ? R.drawable.icon_music_on : R.drawable.icon_music_off);
        }
    }

}
