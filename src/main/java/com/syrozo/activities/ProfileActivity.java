/*
 * Shows one user's profile, chosen by the PROFILE_USER_ID intent extra, and pages through that
 * user's reviews. onCreate binds the views and attaches an empty ReviewAdapter. Each onResume
 * cancels any page request, clears the list and fetches the user with a first page of reviews to
 * fill the header and star rows, then registers a Mugen scroll listener that calls loadData near
 * the end of the list to append the next page. isLoading, hasLoadedAllItems and currentPage are
 * shared by the callbacks and the listener and decide whether a page is requested and which one.
 * loadData reads userProfile, so it relies on the user response having arrived.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.Review;
import com.syrozo.models.User;
import com.syrozo.services.UserService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    /**
     * Assigned by ProfileActivity$$ViewBinder when ButterKnife.bind runs in onCreate; they are not
     * private because the binder sets them directly.
     */
    ImageView _profileImage;
    TextView _rating;
    ImageView _ratingStars1;
    ImageView _ratingStars2;
    ImageView _ratingStars3;
    ImageView _ratingStars4;
    ImageView _ratingStars5;
    TextView _name;
    TextView _swayedDistance;
    RecyclerView _reviewsList;
    TextView empty_text_reviews;
    private ReviewAdapter reviewAdapter;
    private User userProfile;
    private UserService userService;

    /**
     * True only while a loadData request is pending, so Mugen does not start a second page request
     * on top of it.
     */
    private boolean isLoading = false;
    /**
     * Taken from the last flag of the newest page received; once true, Mugen stops asking for
     * pages.
     */
    private boolean hasLoadedAllItems = false;
    /**
     * Number of the newest page appended; the reviews that arrive with the user count as page 0.
     */
    private int currentPage;
    /**
     * The page request in flight, if any. onResume cancels it, so a page of the list it clears is
     * never appended to the reloaded one.
     */
    private Call<PaginatedModel<Review>> pageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // contentFrameLayout and toolbar come from BaseActivity; the profile layout is inflated
        // into that frame, so ButterKnife.bind must run after the inflate or its required views
        // would not be found.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        LoggerUtil.getInst().logEvent("Profile Screen");
        getLayoutInflater().inflate(R.layout.activity_profile, contentFrameLayout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        userService = RetrofitClient.getUserService();
        _reviewsList.setAdapter(reviewAdapter = new ReviewAdapter());
        _reviewsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume: the page counter restarts, a pending page request
        // is cancelled and the adapter is emptied, so returning to the screen does not show
        // reviews twice.
        currentPage = 0;
        if (pageCall != null) pageCall.cancel();
        reviewAdapter.clearData();
        final ImageView[] ratingStars = {_ratingStars1, _ratingStars2, _ratingStars3, _ratingStars4, _ratingStars5};
        // -1 is used when the extra is missing, and is sent to the service as it is.
        int profileUserId = getIntent().getIntExtra("PROFILE_USER_ID", -1);
        // The user cannot dismiss the dialog; each branch of the callback below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.profile_loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        userService.getUserWithReviews(profileUserId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    userProfile = response.body();
                    Utilities.setProfileImage(ProfileActivity.this, userProfile.getProfilePic(), _profileImage, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);

                    // A null rating shows as 0 with all stars off. A star is lit when its position
                    // is at most the rating, so 3.5 lights stars 1 to 3 and leaves 4 and 5 off; a
                    // fraction never lights a star.
                    double rating = userProfile.getRating() == null ? 0 : userProfile.getRating();
                    _rating.setText(rating + "");
                    for (int i = 0; i < 5; i++) {
                        ratingStars[i].setImageResource(i + 1 <= rating ? R.drawable.star_large_on_icon : R.drawable.star_large_off_icon);
                    }
                    _name.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
                    // Miles are truncated, not rounded: 12.9 shows as 12 followed by the km
                    // string.
                    int swayedDistance = userProfile.getMiles() == null ? 0 : userProfile.getMiles().intValue();
                    _swayedDistance.setText(swayedDistance + " " + getString(R.string.km));

                    // Reviews that came with the user fill the list as page 0 and set
                    // hasLoadedAllItems from their last flag; when there are none, the empty text
                    // replaces the list.
                    if (userProfile.getReviews() != null && userProfile.getReviews().getData().size() > 0) {
                        reviewAdapter.onNext(userProfile.getReviews().getData());
                        hasLoadedAllItems = userProfile.getReviews().getLast();
                        _reviewsList.setVisibility(View.VISIBLE);
                        empty_text_reviews.setVisibility(View.GONE);
                    } else {
                        _reviewsList.setVisibility(View.GONE);
                        empty_text_reviews.setVisibility(View.VISIBLE);
                    }

                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d(ProfileActivity.class.getSimpleName(), response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.dismiss();
                Log.d(ProfileActivity.class.getSimpleName(), Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });

        // Mugen calls onLoadMore near the end of the list, but only while isLoading and
        // hasLoadedAllItems are both false. The listener of an earlier resume is removed first.
        _reviewsList.clearOnScrollListeners();
        Mugen.with(_reviewsList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the newest one appended; because currentPage moves only
                // on a successful response, a failed page is requested again on the next scroll.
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
     * Open the facebook profile.
     */
    public void openFacebook(View view) {
        // userProfile stays null until the user response arrives, so a tap before then shows the
        // same error as a profile with no link.
        if (userProfile == null || TextUtils.isEmpty(userProfile.getFacebookLink())) {
            showFacebookLinkErrorDialog();
        } else {
            Utilities.openFacebookProfile(ProfileActivity.this, userProfile.getFacebookUserId(), userProfile.getFacebookLink());
        }
    }

    private void loadData(final int page) {
        isLoading = true;
        // Uses the id from userProfile, which only the user response in onResume sets. The call is
        // kept in pageCall so onResume can cancel it.
        pageCall = userService.getReviews(userProfile.getUserId(), page);
        pageCall.enqueue(new Callback<PaginatedModel<Review>>() {
            @Override
            public void onResponse(Call<PaginatedModel<Review>> call, Response<PaginatedModel<Review>> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    PaginatedModel<Review> paginatedModel = response.body();
                    if (paginatedModel != null) {
                        reviewAdapter.onNext(paginatedModel.getData());
                        hasLoadedAllItems = paginatedModel.getLast();
                    }
                    // currentPage advances on any successful response, even one with no body, so
                    // such a page is skipped rather than requested again.
                    currentPage = page;
                } else {
                    Log.d(ProfileActivity.class.getSimpleName(), response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<PaginatedModel<Review>> call, Throwable t) {
                isLoading = false;
                // A request cancelled by onResume ends here; isLoading is cleared but no error is
                // shown for it.
                if (call.isCanceled()) return;
                Log.d(ProfileActivity.class.getSimpleName(), Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Holds one review row: the reviewer's picture, name and five-star rating, and the review's
     * own five stars and text, each looked up once when the row is inflated.
     */
    private static class ReviewHolder extends RecyclerView.ViewHolder {
        ImageView reviewerProfileImage;
        ImageView[] reviewerRatingStars;
        TextView reviewerName;
        ImageView[] reviewRatingStars;
        TextView reviewText;

        public ReviewHolder(View itemView) {
            super(itemView);
            reviewerProfileImage = (ImageView) itemView.findViewById(R.id.reviewer_profile_image);
            reviewerRatingStars = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.reviewer_rating_star_1),
                    (ImageView) itemView.findViewById(R.id.reviewer_rating_star_2),
                    (ImageView) itemView.findViewById(R.id.reviewer_rating_star_3),
                    (ImageView) itemView.findViewById(R.id.reviewer_rating_star_4),
                    (ImageView) itemView.findViewById(R.id.reviewer_rating_star_5)
            };
            reviewerName = (TextView) itemView.findViewById(R.id.reviewer_name);
            reviewRatingStars = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.review_rating_star_1),
                    (ImageView) itemView.findViewById(R.id.review_rating_star_2),
                    (ImageView) itemView.findViewById(R.id.review_rating_star_3),
                    (ImageView) itemView.findViewById(R.id.review_rating_star_4),
                    (ImageView) itemView.findViewById(R.id.review_rating_star_5)
            };
            reviewText = (TextView) itemView.findViewById(R.id.review_text);
        }

        /**
         * Sets every view of the row, so a recycled holder keeps nothing from its previous review;
         * both star rows follow the header's rule, with a null rating taken as 0.
         */
        public void loadReview(Review review) {
            Utilities.setProfileImage(reviewerProfileImage.getContext(), review.getReviewerProfilePic(), reviewerProfileImage, 50, ProfileImageGlideTransform.Corner.TOP_RIGHT);

            double reviewerRating = review.getReviewerRating() == null ? 0 : review.getReviewerRating();
            for (int i = 0; i < 5; i++) {
                reviewerRatingStars[i].setImageResource(i + 1 <= reviewerRating ? R.drawable.star_on_icon : R.drawable.star_off_icon);
            }
            reviewerName.setText(review.getReviewerName());
            double rating = (review.getRating() == null ? 0 : review.getRating());
            for (int i = 0; i < 5; i++) {
                reviewRatingStars[i].setImageResource(i + 1 <= rating ? R.drawable.star_on_icon : R.drawable.star_off_icon);
            }
            reviewText.setText(review.getReviewText());
        }
    }

    /**
     * Backs the list with an in-memory list that grows only through onNext and empties through
     * clearData.
     */
    private static class ReviewAdapter extends RecyclerView.Adapter<ReviewHolder> {

        List<Review> reviewList;

        public ReviewAdapter() {
            this.reviewList = new ArrayList<>();
        }

        @Override
        public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_reviews_row_item, parent, false);
            return new ReviewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReviewHolder holder, int position) {
            Review review = getItem(position);
            // getItem yields null for a position past the end of the list, and such a row is left
            // unbound.
            if (review == null) {
                // fail safe for npe
                return;
            }
            holder.loadReview(review);
        }

        private Review getItem(final int location) {
            if (reviewList.size() > location) {
                return reviewList.get(location);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return reviewList.size();
        }

        /**
         * A null page is ignored; otherwise the reviews are appended in order with no check for
         * duplicates, and the whole list is redrawn.
         */
        public void onNext(List<Review> reviews) {
            if (reviews == null) {
                return;
            }
            reviewList.addAll(reviews);
            notifyDataSetChanged();
        }

        public void clearData() {
            reviewList.clear();
            notifyDataSetChanged();
        }
    }
}
