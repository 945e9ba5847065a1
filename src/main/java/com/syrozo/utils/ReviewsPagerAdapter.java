/*
 * Shows one review form per ReviewDTO as a page of a ViewPager and sends each filled-in form to
 * the server. instantiateItem inflates a page, fills in the reviewed user's picture and name, and
 * wires the star, close and submit listeners. Each of those listeners captures the page's position
 * and reads reviewDTOS at that index. Closing a page removes its entry and rebuilds all pages
 * through notifyDataSetChanged, except when only one entry is left, where the owner is told
 * through OnCloseIconClick instead. Submitting builds a Review from the page's state, posts it
 * with Retrofit behind a blocking progress dialog, and on success swaps the form for a thank-you
 * layout.
 */
package com.syrozo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.Review;
import com.syrozo.models.ReviewDTO;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewsPagerAdapter extends PagerAdapter {

  Context context;
  /**
   * The list is held by reference, so entries removed by the close icon also disappear from the
   * caller's list.
   */
  ArrayList<ReviewDTO> reviewDTOS;
  LayoutInflater inflater;
  /**
   * Invoked only when the close icon is tapped while exactly one entry remains.
   */
  OnCloseIconClick onCloseIconClick;

  public ReviewsPagerAdapter(Context context, ArrayList<ReviewDTO> reviewDTOS, OnCloseIconClick
      onCloseIconClick) {
    this.context = context;
    this.reviewDTOS = reviewDTOS;
    this.onCloseIconClick = onCloseIconClick;
    // The context must be an Activity; any other Context fails this cast with a
    // ClassCastException.
    inflater = ((Activity) context).getLayoutInflater();
  }

  /**
   * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so each page's
   * captured position again matches its index in reviewDTOS after a removal.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    return reviewDTOS.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page is keyed by its own root View, which is what instantiateItem returns.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    // attachToRoot is false because the page is added to the container explicitly at the end of
    // this method.
    final View view = inflater.inflate(R.layout.activity_review, container, false);
    final ImageView[] ratingStars = new ImageView[]{(ImageView) view.findViewById(R.id
        .rating_star_1), (ImageView) view.findViewById(R.id.rating_star_2), (ImageView)
        view.findViewById(R.id.rating_star_3), (ImageView) view.findViewById(R.id.rating_star_4), (ImageView)
        view.findViewById(R.id.rating_star_5)};
    // A one-element array lets the star listeners change the rating that the submit listener later
    // reads; it stays 0 when no star is tapped, and that 0 is then sent as the rating.
    final int[] ratingSelected = new int[]{0};
    final EditText _inputReview = (EditText) view.findViewById(R.id.input_review);
    ImageView closeReviewView = (ImageView) view.findViewById(R.id.close_icon);
    final ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);
    final TextView fullName = (TextView) view.findViewById(R.id.full_name);
    Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);

    closeReviewView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With two or more entries the page is dropped in place; with exactly one the owner is
        // notified; with none nothing happens.
        if (reviewDTOS.size() > 1) {
          reviewDTOS.remove(position);
          notifyDataSetChanged();
        } else if (reviewDTOS.size() == 1) {
          onCloseIconClick.onCloseIconClicked();
        }
      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        // Only the review text is checked here; a missing star rating does not block submission.
        if (_inputReview.getText().toString().isEmpty()) {
          showMissingFieldsDialog(context);
          return;
        }
        Review review = new Review();
        // The reviewed user comes from this page's entry, and the reviewer comes from the current
        // session.
        review.setReviewedUser(reviewDTOS.get(position).getUserId());
        review.setReviewer(SessionManager.getInstance().getSession().getUserId());
        review.setReviewText(_inputReview.getText().toString());
        review.setRating((double) ratingSelected[0]);
        // The page's root view is passed along so the response can switch that page's layouts.
        submitReview(view, review);
      }
    });

    Utilities.setProfileImage(context, reviewDTOS.get(position).getProfilePic(), profileImage,
        100, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
    fullName.setText(reviewDTOS.get(position).getUserName());

    // Every star starts off. Tapping star i lights stars 0 to i and darkens the rest; for example,
    // tapping the third star (currentIndex 2) sets the rating to 3, turns stars 0–2 on and turns
    // stars 3–4 off.
    for (int i = 0; i < 5; i++) {
      final int currentIndex = i;
      ratingStars[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ratingSelected[0] = currentIndex + 1;
          for (int i = 0; i <= currentIndex; i++) {
            ratingStars[i].setImageResource(R.drawable.review_star_on_icon);
          }
          for (int i = currentIndex + 1; i < 5; i++) {
            ratingStars[i].setImageResource(R.drawable.review_star_off_icon);
          }
        }
      });
      ratingStars[i].setImageResource(R.drawable.review_star_off_icon);
    }

    container.addView(view);

    return view;
  }

  public void showMissingFieldsDialog(Context context) {
    new AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.dialog_missing_fields))
        .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        })
        .show();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the root view that instantiateItem added, which is the same object ViewPager holds
    // as the page key.
    container.removeView((View) object);
  }

  private void submitReview(final View view, Review review) {
    final ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(context.getString(R.string.review_saving_review));
    progressDialog.show();
    // Back presses and outside touches can't dismiss the dialog, so it stays up until one of the
    // callbacks below dismisses it.
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    Call<Review> call = RetrofitClient.getUserService().submitReview(review);
    // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
    // page's views directly.
    call.enqueue(new Callback<Review>() {
      @Override
      public void onResponse(Call<Review> call, Response<Review> response) {
        // A 2xx response hides the form and shows the thank-you layout inside the same page.
        if (response.isSuccessful()) {
          LinearLayout reviewLayout = (LinearLayout) view.findViewById(R.id.review_layout);
          LinearLayout reviewThanks = (LinearLayout) view.findViewById(R.id.review_thanks_layout);

          reviewLayout.setVisibility(View.GONE);
          reviewThanks.setVisibility(View.VISIBLE);
          progressDialog.dismiss();
        } else {
          // A non-2xx response and a transport failure both dismiss the progress dialog and end in
          // the same generic error dialog.
          progressDialog.dismiss();
          Log.d("ReviewDialog", response.errorBody().toString());
          showGenericErrorDialog();
        }
      }

      @Override
      public void onFailure(Call<Review> call, Throwable t) {
        progressDialog.dismiss();
        Log.d("ReviewDialog", Log.getStackTraceString(t));
        showGenericErrorDialog();
      }
    });
  }


  public void showGenericErrorDialog() {
    new AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.dialog_generic_error))
        .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        })
        .show();
  }

  /**
   * Implemented by the adapter's creator and called when the last remaining page is closed.
   */
  public interface OnCloseIconClick {
    void onCloseIconClicked();
  }
}
