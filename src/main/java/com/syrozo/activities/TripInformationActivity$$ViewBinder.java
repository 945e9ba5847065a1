/*
 * Binds each view-backed field of TripInformationActivity to its view in the inflated layout, and
 * later clears those fields again. bind first lets the parent binder set the fields it knows
 * about. It then looks up each of this screen's ids, casts the view to the field's declared type
 * and stores it on the target. createUnbinder supplies the InnerUnbinder that bind returns, and
 * that unbinder's unbind nulls the same fields after the parent has cleared its own. Binding must
 * run after the layout holding these ids is inflated, since every lookup is required.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

// Generated code from Butter Knife. Do not modify!
public class TripInformationActivity$$ViewBinder<T extends TripInformationActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Binding runs in a fixed order: the parent's fields first, then this screen's fields, each as a
   * find-then-cast pair. source is the object searched for views, and target is the activity that
   * receives them.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the parent binder returns the unbinder built by createUnbinder
    // below. Any other Unbinder type would throw ClassCastException here, before any field of this
    // screen is set.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Each lookup overwrites this scratch variable, so it only holds the view currently being
    // cast.
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // source. A layout missing any of these ids therefore stops binding at the first missing one
    // and leaves every later field unset.
    view = finder.findRequiredView(source, R.id.driver_name, "field '_driverName'");
    // castView converts the found view to the target field's type. A view of the wrong class in
    // the layout, such as a TextView where an ImageView field is declared, fails here with the
    // field description in the message.
    target._driverName = finder.castView(view, R.id.driver_name, "field '_driverName'");
    view = finder.findRequiredView(source, R.id.profile_image, "field '_driverProfileImage'");
    target._driverProfileImage = finder.castView(view, R.id.profile_image, "field '_driverProfileImage'");
    // The five rating star ids map one-to-one onto five ImageView fields, and the activity lights
    // them by index, so all five must exist in the layout.
    view = finder.findRequiredView(source, R.id.rating_star_1, "field '_driverRatingStars1'");
    target._driverRatingStars1 = finder.castView(view, R.id.rating_star_1, "field '_driverRatingStars1'");
    view = finder.findRequiredView(source, R.id.rating_star_2, "field '_driverRatingStars2'");
    target._driverRatingStars2 = finder.castView(view, R.id.rating_star_2, "field '_driverRatingStars2'");
    view = finder.findRequiredView(source, R.id.rating_star_3, "field '_driverRatingStars3'");
    target._driverRatingStars3 = finder.castView(view, R.id.rating_star_3, "field '_driverRatingStars3'");
    view = finder.findRequiredView(source, R.id.rating_star_4, "field '_driverRatingStars4'");
    target._driverRatingStars4 = finder.castView(view, R.id.rating_star_4, "field '_driverRatingStars4'");
    view = finder.findRequiredView(source, R.id.rating_star_5, "field '_driverRatingStars5'");
    target._driverRatingStars5 = finder.castView(view, R.id.rating_star_5, "field '_driverRatingStars5'");
    view = finder.findRequiredView(source, R.id.schedule, "field '_schedule'");
    target._schedule = finder.castView(view, R.id.schedule, "field '_schedule'");
    view = finder.findRequiredView(source, R.id.cost, "field '_cost'");
    target._cost = finder.castView(view, R.id.cost, "field '_cost'");
    view = finder.findRequiredView(source, R.id.seats_available, "field '_seatsAvailable'");
    target._seatsAvailable = finder.castView(view, R.id.seats_available, "field '_seatsAvailable'");
    view = finder.findRequiredView(source, R.id.btn_send_message, "field '_sendMessage'");
    target._sendMessage = finder.castView(view, R.id.btn_send_message, "field '_sendMessage'");
    view = finder.findRequiredView(source, R.id.btn_visit_facebook, "field '_visitFacebook'");
    target._visitFacebook = finder.castView(view, R.id.btn_visit_facebook, "field '_visitFacebook'");
    view = finder.findRequiredView(source, R.id.btn_share_trip, "field '_shareTrip'");
    target._shareTrip = finder.castView(view, R.id.btn_share_trip, "field '_shareTrip'");
    view = finder.findRequiredView(source, R.id.pick_up_point, "field '_pickUpPoint'");
    target._pickUpPoint = finder.castView(view, R.id.pick_up_point, "field '_pickUpPoint'");
    view = finder.findRequiredView(source, R.id.drop_off_point, "field '_dropOffPoint'");
    target._dropOffPoint = finder.castView(view, R.id.drop_off_point, "field '_dropOffPoint'");
    view = finder.findRequiredView(source, R.id.details, "field '_details'");
    target._details = finder.castView(view, R.id.details, "field '_details'");
    view = finder.findRequiredView(source, R.id.preferences_smoking, "field '_prefSmoking'");
    target._prefSmoking = finder.castView(view, R.id.preferences_smoking, "field '_prefSmoking'");
    view = finder.findRequiredView(source, R.id.preferences_pets, "field '_prefPets'");
    target._prefPets = finder.castView(view, R.id.preferences_pets, "field '_prefPets'");
    view = finder.findRequiredView(source, R.id.preferences_baggage, "field '_prefBaggage'");
    target._prefBaggage = finder.castView(view, R.id.preferences_baggage, "field '_prefBaggage'");
    view = finder.findRequiredView(source, R.id.preferences_music, "field '_prefMusic'");
    target._prefMusic = finder.castView(view, R.id.preferences_music, "field '_prefMusic'");
    view = finder.findRequiredView(source, R.id.preferences_detour, "field '_prefDetour'");
    target._prefDetour = finder.castView(view, R.id.preferences_detour, "field '_prefDetour'");
    view = finder.findRequiredView(source, R.id.preferences_males, "field '_prefMales'");
    target._prefMales = finder.castView(view, R.id.preferences_males, "field '_prefMales'");
    view = finder.findRequiredView(source, R.id.preferences_females, "field '_prefFemales'");
    target._prefFemales = finder.castView(view, R.id.preferences_females, "field '_prefFemales'");
    view = finder.findRequiredView(source, R.id.preferences_chatty, "field '_prefChatty'");
    target._prefChatty = finder.castView(view, R.id.preferences_chatty, "field '_prefChatty'");
    // Four seat image ids and four seat status ids are bound. The activity puts the driver's
    // picture in slot 1 and the riders' pictures in slots 2 to 4.
    view = finder.findRequiredView(source, R.id.ride_group_profile_image_1, "field '_rideGroupProfileImage1'");
    target._rideGroupProfileImage1 = finder.castView(view, R.id.ride_group_profile_image_1, "field '_rideGroupProfileImage1'");
    view = finder.findRequiredView(source, R.id.ride_group_profile_image_2, "field '_rideGroupProfileImage2'");
    target._rideGroupProfileImage2 = finder.castView(view, R.id.ride_group_profile_image_2, "field '_rideGroupProfileImage2'");
    view = finder.findRequiredView(source, R.id.ride_group_profile_image_3, "field '_rideGroupProfileImage3'");
    target._rideGroupProfileImage3 = finder.castView(view, R.id.ride_group_profile_image_3, "field '_rideGroupProfileImage3'");
    view = finder.findRequiredView(source, R.id.ride_group_profile_image_4, "field '_rideGroupProfileImage4'");
    target._rideGroupProfileImage4 = finder.castView(view, R.id.ride_group_profile_image_4, "field '_rideGroupProfileImage4'");
    view = finder.findRequiredView(source, R.id.ride_group_status_1, "field '_rideGroupStatus1'");
    target._rideGroupStatus1 = finder.castView(view, R.id.ride_group_status_1, "field '_rideGroupStatus1'");
    view = finder.findRequiredView(source, R.id.ride_group_status_2, "field '_rideGroupStatus2'");
    target._rideGroupStatus2 = finder.castView(view, R.id.ride_group_status_2, "field '_rideGroupStatus2'");
    view = finder.findRequiredView(source, R.id.ride_group_status_3, "field '_rideGroupStatus3'");
    target._rideGroupStatus3 = finder.castView(view, R.id.ride_group_status_3, "field '_rideGroupStatus3'");
    view = finder.findRequiredView(source, R.id.ride_group_status_4, "field '_rideGroupStatus4'");
    target._rideGroupStatus4 = finder.castView(view, R.id.ride_group_status_4, "field '_rideGroupStatus4'");
    // The back control binds to an ImageView field and the action control to a Button field, so
    // the layout's view classes must match those types.
    view = finder.findRequiredView(source, R.id.btn_back, "field '_backButton'");
    target._backButton = finder.castView(view, R.id.btn_back, "field '_backButton'");
    view = finder.findRequiredView(source, R.id.btn_action, "field '_actionButton'");
    target._actionButton = finder.castView(view, R.id.btn_action, "field '_actionButton'");
    // Callers keep the returned unbinder to release these view references later.
    return unbinder;
  }

  /**
   * Overriding the factory makes the unbinder this file's InnerUnbinder. That satisfies the cast
   * in bind and makes unbind clear this screen's fields too.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and, on unbind, clears the references set in bind. Its type parameter is
   * bounded by TripInformationActivity so that those fields can be reached directly.
   */
  protected static class InnerUnbinder<T extends TripInformationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent clears its own fields first, then this class clears the fields this screen
      // added, mirroring the order used in bind.
      super.unbind(target);

      // Nulling every field drops the activity's references to its views. Any code touching one of
      // these fields after unbinding gets a NullPointerException.
      target._driverName = null;
      target._driverProfileImage = null;
      target._driverRatingStars1 = null;
      target._driverRatingStars2 = null;
      target._driverRatingStars3 = null;
      target._driverRatingStars4 = null;
      target._driverRatingStars5 = null;
      target._schedule = null;
      target._cost = null;
      target._seatsAvailable = null;
      target._sendMessage = null;
      target._visitFacebook = null;
      target._shareTrip = null;
      target._pickUpPoint = null;
      target._dropOffPoint = null;
      target._details = null;
      target._prefSmoking = null;
      target._prefPets = null;
      target._prefBaggage = null;
      target._prefMusic = null;
      target._prefDetour = null;
      target._prefMales = null;
      target._prefFemales = null;
      target._prefChatty = null;
      target._rideGroupProfileImage1 = null;
      target._rideGroupProfileImage2 = null;
      target._rideGroupProfileImage3 = null;
      target._rideGroupProfileImage4 = null;
      target._rideGroupStatus1 = null;
      target._rideGroupStatus2 = null;
      target._rideGroupStatus3 = null;
      target._rideGroupStatus4 = null;
      target._backButton = null;
      target._actionButton = null;
    }
  }
}
