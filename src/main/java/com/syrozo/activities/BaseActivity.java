/*
 * Base activity that gives its subclasses a navigation drawer, an unread-notification badge,
 * review dialogs, message dialogs and spinner setup. onCreate sets the shared layout, keeps the
 * SwayApplication and registers for foreground callbacks; onPostCreate wires the drawer toggle and
 * badge. The unread count reaches the screen two ways: a local broadcast received while the
 * activity is started, and a server request each time the app becomes foreground. Both store it on
 * the application object before redrawing the counter. The application's current activity is set
 * in onResume and cleared in onPause and onDestroy, but only while it still points here.
 */
package com.syrozo.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sjl.foreground.Foreground;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.SwayApplication;
import com.syrozo.models.CountResponse;
import com.syrozo.models.Review;
import com.syrozo.models.ReviewDTO;
import com.syrozo.utils.BadgeDrawerArrowDrawable;
import com.syrozo.utils.NothingSelectedSpinnerAdapter;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.ReviewsPagerAdapter;
import com.syrozo.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Surface menu to other activities
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
    Foreground.Listener {

  /**
   * Filled by BaseActivity$$ViewBinder; onPostCreate and the drawer helpers expect these to be
   * set.
   */
  @BindView(R.id.content_frame) FrameLayout contentFrameLayout;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.drawer) DrawerLayout drawerLayout;

  @BindView(R.id.navigation_view) NavigationView navigationView;
  @BindView(R.id.menu_copyright) TextView menuCopyright;

  /**
   * Application object cast in onCreate; it holds the shared unread count and the current
   * activity.
   */
  protected SwayApplication swayApplication;

  ActionBarDrawerToggle actionBarDrawerToggle;
  /**
   * Created in onPostCreate. An earlier counter update throws inside setMenuNotificationCounter's
   * try and is only logged.
   */
  BadgeDrawerArrowDrawable badgeDrawable;

  /**
   * Kept so onDestroy can remove this activity from the Foreground listeners.
   */
  private Foreground.Binding listenerBinding;

  /**
   * Expects the extras to carry "count" as a decimal string, e.g. "7" stores 7 and shows 7 on both
   * counters. A non-numeric value makes parseInt throw.
   */
  private BroadcastReceiver notificationsCountReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, @NonNull Intent intent) {
      Bundle bundle = intent.getExtras();
      int count = Integer.parseInt(bundle.getString("count"));
      swayApplication.setUnreadNotificationsCount(count);
      setMenuNotificationCounter(swayApplication.getUnreadNotificationsCount());
    }
  };

  /**
   * Wraps the base context with Calligraphy so views inflated by this activity get its font
   * handling.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base);

    LoggerUtil.getInst().logEvent("Main Screen");

    // The cast throws ClassCastException unless the application object is a SwayApplication.
    swayApplication = (SwayApplication) this.getApplicationContext();

    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
      @Override public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
          return;
        }
        // Get new Instance ID token
        String token = task.getResult().getToken();
      }
    });

    // Register listener
    listenerBinding = Foreground.get(getApplication()).addListener(this);
  }

  @Override protected void onResume() {
    // With no saved session, login is started and this activity finished, but super.onResume and
    // setCurrentActivity still run afterwards.
    if (SessionManager.getInstance().getSession() == null) navigateToLoginActivity();
    super.onResume();
    swayApplication.setCurrentActivity(this);
  }

  @Override public void onBackPressed() {
    // Back closes an open drawer first and leaves the activity only when the drawer is already
    // closed.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else {
      super.onBackPressed();
    }
  }

  protected void navigateToLoginActivity() {
    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
    // CLEAR_TOP removes any activities above an existing LoginActivity in the task.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Runs after onCreate and state restore, so the toggle can read the drawer's restored open or
    // closed state.
    navigationView.setNavigationItemSelectedListener(this);

    actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
        R.string.drawer_close) {
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
      }

      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
      }

      // Hides the soft keyboard as soon as the drawer starts moving, using whichever view has
      // focus.
      public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);

        InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
          inputMethodManager.hideSoftInputFromWindow(
              BaseActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
      }

      public void onDrawerStateChanged(int newState) {
        applyFontToMenu(navigationView);
      }
    };

    drawerLayout.addDrawerListener(actionBarDrawerToggle);
    // Syncs the icon with the drawer state once the listener is attached.
    actionBarDrawerToggle.syncState();

    badgeDrawable = new BadgeDrawerArrowDrawable(this);
    // The badge drawable replaces the toggle's default arrow, so the unread count can be drawn on
    // the hamburger icon.
    actionBarDrawerToggle.setDrawerArrowDrawable(badgeDrawable);

    // Shows the cached count at once; the server value arrives through onBecameForeground.
    setMenuNotificationCounter(swayApplication.getUnreadNotificationsCount());
    setCopyrightText();

    // Synced again so the newly set badge drawable reflects the current drawer state.
    actionBarDrawerToggle.syncState();
  }

  @Override protected void onStart() {
    super.onStart();
    // Registered in onStart and removed in onStop, so only a started activity reacts to count
    // broadcasts.
    LocalBroadcastManager.getInstance(this).registerReceiver(notificationsCountReceiver,
        new IntentFilter("UNREAD_NOTIFICATIONS_COUNT"));
  }

  @Override protected void onStop() {
    super.onStop();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationsCountReceiver);
  }

  @Override protected void onPause() {
    // Also called in onDestroy; see clearReferences for why the check is needed.
    clearReferences();
    super.onPause();
  }

  @Override protected void onDestroy() {
    clearReferences();
    // Removes this activity from the Foreground listeners so it no longer receives callbacks after
    // being destroyed.
    listenerBinding.unbind();
    super.onDestroy();
  }

  @Override public void onBecameForeground() {
    // Asks the notification service for the unread count asynchronously. A successful body updates
    // the shared count and this badge; an error body or a failure is only logged.
    Call<CountResponse> unreadNotificationsCount =
        RetrofitClient.getNotificationService().getUnreadNotificationsCount();
    unreadNotificationsCount.enqueue(new retrofit2.Callback<CountResponse>() {
      @Override public void onResponse(@NonNull Call<CountResponse> call,
          @NonNull Response<CountResponse> response) {
        if (response.isSuccessful()) {
          swayApplication.setUnreadNotificationsCount(response.body().getCount());
          setMenuNotificationCounter(swayApplication.getUnreadNotificationsCount());
        } else {
          Log.d("BaseActivity", response.errorBody().toString());
        }
      }

      @Override public void onFailure(@NonNull Call<CountResponse> call, @NonNull Throwable t) {
        Log.d("BaseActivity", Log.getStackTraceString(t));
      }
    });
  }

  @Override public void onBecameBackground() {
  }

  private void clearReferences() {
    // Compares before clearing so that pausing or destroying this activity after another has
    // become current does not erase the other's entry.
    if (this.equals(this.swayApplication.getCurrentActivity())) {
      this.swayApplication.setCurrentActivity(null);
    }
  }

  private void applyFontToMenu(View v) {
    if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) v;
      for (int i = 0; i < vg.getChildCount(); i++) {
        applyFontToMenu(vg.getChildAt(i));
      }
    }
  }

  @Override public boolean onNavigationItemSelected(MenuItem menuItem) {

    Intent intent;
    // Each screen opens with REORDER_TO_FRONT, which brings an existing instance of that activity
    // forward instead of stacking a new one. Unlisted ids only close the drawer.
    switch (menuItem.getItemId()) {
      case R.id.trips:
        intent = new Intent(getApplicationContext(), MyTripsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      case R.id.conversations:
        intent = new Intent(getApplicationContext(), ConversationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      case R.id.notifications:
        intent = new Intent(getApplicationContext(), NotificationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      case R.id.settings:
        intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      case R.id.my_profile:
        intent = new Intent(getApplicationContext(), ProfileActivity.class);
        // Needs a live session; getSession returning null here would throw.
        intent.putExtra("PROFILE_USER_ID",
            SessionManager.getInstance().getSession().getUserId());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      case R.id.wallet:
        intent = new Intent(getApplicationContext(), WalletActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        break;
      // Logout clears the Facebook login, the saved session and the Firebase instance ID, then
      // opens login and finishes this screen. The instance ID is deleted off the main thread,
      // where Firebase refuses the blocking call.
      case R.id.logout:
        LoginManager.getInstance().logOut();
        SessionManager.getInstance().saveSession(null);
        new Thread(() -> {
          try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }).start();
        intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        break;
    }

    drawerLayout.closeDrawer(Gravity.START);

    // Returning false leaves the tapped item unmarked as selected in the navigation view.
    return false;
  }

  /**
   * Review dialogs
   */
  protected Dialog constructReviewDialog(ReviewDTO reviewDTO) {
    // Builds a full-screen, undimmed, transparent-background dialog and returns it unshown, so the
    // caller decides when to show it.
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.activity_review);

    final Window window = dialog.getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    final ImageView[] ratingStars = {(ImageView) dialog.findViewById(R.id.rating_star_1),
        (ImageView) dialog.findViewById(R.id.rating_star_2),
        (ImageView) dialog.findViewById(R.id.rating_star_3),
        (ImageView) dialog.findViewById(R.id.rating_star_4),
        (ImageView) dialog.findViewById(R.id.rating_star_5)};
    // A one-element array so the star listeners can change the rating. It stays 0 until a star is
    // tapped, so submitting without one sends a rating of 0.0.
    final int[] ratingSelected = {0};

    final EditText inputReview = (EditText) dialog.findViewById(R.id.input_review);
    ImageView closeIcon = (ImageView) dialog.findViewById(R.id.close_icon);
    closeIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    ImageView profileImage = (ImageView) dialog.findViewById(R.id.profile_image);
    TextView fullName = (TextView) dialog.findViewById(R.id.full_name);

    Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Only empty text is rejected; text of spaces alone passes.
        if (inputReview.getText().toString().isEmpty()) {
          showMissingFieldsDialog();
        } else {

          InputMethodManager inputManager = (InputMethodManager)
              getSystemService(Context.INPUT_METHOD_SERVICE);

          inputManager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);

          Review review = new Review();
          // The reviewed user comes from the DTO and the reviewer from the current session, which
          // must exist.
          review.setReviewedUser(reviewDTO.getUserId());

          review.setReviewer(SessionManager.getInstance().getSession().getUserId());
          review.setReviewText(inputReview.getText().toString());

          // E.g. tapping the third star sets 3, sent as 3.0.
          review.setRating((double) ratingSelected[0]);
          submitReview(dialog, review);
        }
      }
    });

    Utilities.setProfileImage(this, reviewDTO.getProfilePic(), profileImage, 100,
        ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
    fullName.setText(reviewDTO.getUserName());

    // Every star starts off. Tapping star index i stores i + 1, turns stars 0..i on and the rest
    // off; tapping index 2 gives three lit stars and a rating of 3.
    for (int i = 0; i < 5; i += 1) {
      final int currentIndex = i;
      ratingStars[i].setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ratingSelected[0] = currentIndex + 1;
          for (int j = 0; j <= currentIndex; j += 1)
            ratingStars[j].setImageResource(R.drawable.review_star_on_icon);
          for (int j = currentIndex + 1; j < 5; j += 1)
            ratingStars[j].setImageResource(R.drawable.review_star_off_icon);
        }
      });
      ratingStars[i].setImageResource(R.drawable.review_star_off_icon);
    }

    return dialog;
  }

  /**
   * Pager variant for several users: it shows the dialog itself and returns nothing. A close tap
   * on any page dismisses the whole dialog.
   */
  protected void constructReviewDialog(ArrayList<ReviewDTO> reviewDTOs) {
    final Dialog dialog = new Dialog(this);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_review_view_pager);

    final Window window = dialog.getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);

    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    ((ViewPager) dialog.findViewById(R.id.review_view_pager)).setAdapter(new ReviewsPagerAdapter(this, reviewDTOs, new ReviewsPagerAdapter.OnCloseIconClick() {
      @Override public void onCloseIconClicked() {
        dialog.dismiss();
      }
    }));

    dialog.show();
  }

  /**
   * Shows a blocking progress dialog the user cannot cancel while the review is posted.
   */
  private void submitReview(final Dialog dialog, Review review) {

    final ProgressDialog progressDialog;
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(getString(R.string.review_saving_review));
    progressDialog.show();
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    Call<Review> submitReview = RetrofitClient.getUserService().submitReview(review);
    submitReview.enqueue(new retrofit2.Callback<Review>() {
      @Override public void onResponse(Call<Review> call, Response<Review> response) {
        // On success the same dialog swaps its review form for the thanks layout and stays open
        // until closed. An error body or failure dismisses the progress dialog and shows the
        // generic error instead.
        if (response.isSuccessful()) {
          LinearLayout reviewLayout = (LinearLayout) dialog.findViewById(R.id.review_layout);
          LinearLayout thanksLayout = (LinearLayout) dialog.findViewById(R.id.review_thanks_layout);

          reviewLayout.setVisibility(View.GONE);
          thanksLayout.setVisibility(View.VISIBLE);
          progressDialog.dismiss();
        } else {
          progressDialog.dismiss();
          Log.d("ReviewDialog", response.errorBody().toString());
          showGenericErrorDialog();
        }
      }

      @Override public void onFailure(Call<Review> call, Throwable t) {
        progressDialog.dismiss();
        Log.d("ReviewDialog", Log.getStackTraceString(t));
        showGenericErrorDialog();
      }
    });
  }

  private void setCopyrightText() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);

    String appName = getResources().getString(R.string.app_name);

    // Gives the upper-cased app name, a © sign and the current year from the device calendar.
    this.menuCopyright.setText(appName.toUpperCase() + " © " + year);
  }

  /**
   * Common methods
   */

  public void closeDrawer(View view) {
    drawerLayout.closeDrawer(Gravity.START);
  }

  public void openMapsActivity(View view) {
    Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
    startActivity(intent);
  }

  protected void openProfileActivity(Integer userId) {
    Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
    intent.putExtra("PROFILE_USER_ID", userId);
    // CLEAR_TOP returns to an existing ProfileActivity in the task, dropping activities above it,
    // rather than stacking another.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  protected void initSpinner(Spinner spinner, int stringArrayResourceId, int promptId) {
    // Both overloads use one layout for the closed item and the dropdown rows, then wrap the
    // adapter in NothingSelectedSpinnerAdapter with the given prompt.
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, stringArrayResourceId,
        R.layout.spinner_dropdown_item);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, promptId, this));
  }

  protected void initSpinner(Spinner spinner, String[] stringArray, int promptId) {
    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_dropdown_item, stringArray);
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, promptId, this));
  }

  /**
   * Zero or negative hides the menu counter and the badge. Counts from 1 to 99 show as themselves;
   * larger ones cap at "+99", e.g. 42 shows "42" and 150 shows "+99". Any exception, such as a
   * missing action view, is only logged.
   */
  private void setMenuNotificationCounter(int notificationCount) {
    try {
      Menu menu = navigationView.getMenu();
      MenuItem menuItem = menu.findItem(R.id.notifications);
      View actionView = menuItem.getActionView();
      TextView tv = actionView.findViewById(R.id.counterView);
      if (notificationCount <= 0) {
        tv.setVisibility(View.INVISIBLE);
        badgeDrawable.setEnabled(false);
      } else {
        String count;
        if (notificationCount > 99) {
          count = "+99";
        } else {
          count = String.valueOf(notificationCount);
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(count);

        badgeDrawable.setEnabled(true);
        badgeDrawable.setText(count);
      }
    } catch (Exception e) {
      Log.d("BaseActivity", Log.getStackTraceString(e));
    }
  }

  public void showAbout(View view) {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.activity_about);
    Window window = dialog.getWindow();

    window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    ImageView closeIcon = (ImageView) dialog.findViewById(R.id.close_icon);
    closeIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    TextView termsAndConditions = (TextView) dialog.findViewById(R.id.about_terms_link);
    // LinkMovementMethod makes links in the terms text respond to taps.
    termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

    dialog.show();
  }

  public void showMissingFieldsDialog() {
    // Each of these message dialogs has a single OK button whose handler does nothing beyond the
    // default dismiss.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.dialog_missing_fields)).setPositiveButton(
        R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        }).show();
  }

  public void showGenericErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.dialog_generic_error)).setPositiveButton(
        R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        }).show();
  }

  public void showFacebookLinkErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.dialog_facebook_link_error)).setPositiveButton(
        R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        }).show();
  }

  /**
   * Shows the given reason with OK, plus a "Recharge" button that opens the wallet with
   * REORDER_TO_FRONT.
   */
  public void showInsufficientErrorDialog(String reason) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(reason).setPositiveButton(R.string.dialog_button_ok,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        }).setNegativeButton("Recharge", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        intent = new Intent(getApplicationContext(), WalletActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
      }
    }).show();
  }
}
