/*
 * Looks up each of the activity's 28 annotated views by resource id, casts it to the field's
 * declared type and assigns it to the activity. This runs after whatever binding the base
 * activity's binder does. bind runs the parent binding first and then fills the fields one by one.
 * Unbinding also runs the parent step first, then sets the same 28 fields back to null.
 * createUnbinder supplies the unbinder subclass that bind casts to, so the two must stay paired.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;
import com.syrozo.utils.CheckableImageView;

/**
 * The type parameter keeps target typed as this activity or a subclass, so the field assignments
 * below need no casts.
 */
public class PostTripActivity$$ViewBinder<T extends PostTripActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description in its message if the layout lacks
   * the id. castView fails the same way if the view is not of the field's type. A layout change
   * that drops or retypes a view therefore surfaces at bind time rather than later as a null
   * field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder below returns this class's InnerUnbinder for the base
    // bind to use. Calling super first means base-class fields are bound before any of these.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // Each find-and-cast pair matches one bound field of the activity. Adding a bound field means
    // adding a pair here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.post_trip_title, "field '_postTripTitle'");
    target._postTripTitle = finder.castView(view, R.id.post_trip_title, "field '_postTripTitle'");
    view = finder.findRequiredView(source, R.id.layout_new_car, "field '_layoutNewCar'");
    target._layoutNewCar = finder.castView(view, R.id.layout_new_car, "field '_layoutNewCar'");
    view = finder.findRequiredView(source, R.id.layout_select_car, "field '_layoutSelectCar'");
    target._layoutSelectCar = finder.castView(view, R.id.layout_select_car, "field '_layoutSelectCar'");
    view = finder.findRequiredView(source, R.id.input_details, "field '_details'");
    target._details = finder.castView(view, R.id.input_details, "field '_details'");
    view = finder.findRequiredView(source, R.id.list_cars, "field '_listCars'");
    target._listCars = finder.castView(view, R.id.list_cars, "field '_listCars'");
    view = finder.findRequiredView(source, R.id.input_car_model, "field '_carModelName'");
    target._carModelName = finder.castView(view, R.id.input_car_model, "field '_carModelName'");
    view = finder.findRequiredView(source, R.id.input_car_colour, "field '_carColour'");
    target._carColour = finder.castView(view, R.id.input_car_colour, "field '_carColour'");
    view = finder.findRequiredView(source, R.id.input_car_version, "field '_carModelVersion'");
    target._carModelVersion = finder.castView(view, R.id.input_car_version, "field '_carModelVersion'");
    view = finder.findRequiredView(source, R.id.layout_input_car_version, "field 'inputCarVersionLayout'");
    target.inputCarVersionLayout = finder.castView(view, R.id.layout_input_car_version, "field 'inputCarVersionLayout'");
    view = finder.findRequiredView(source, R.id.layout_car_license, "field '_carLicenseLayout'");
    target._carLicenseLayout = finder.castView(view, R.id.layout_car_license, "field '_carLicenseLayout'");
    view = finder.findRequiredView(source, R.id.input_car_license, "field '_carLicenseText'");
    target._carLicenseText = finder.castView(view, R.id.input_car_license, "field '_carLicenseText'");
    view = finder.findRequiredView(source, R.id.uploaded_car_license, "field '_carLicenseUploadedImage'");
    target._carLicenseUploadedImage = finder.castView(view, R.id.uploaded_car_license, "field '_carLicenseUploadedImage'");
    view = finder.findRequiredView(source, R.id.layout_driving_license, "field '_drivingLicenseLayout'");
    target._drivingLicenseLayout = finder.castView(view, R.id.layout_driving_license, "field '_drivingLicenseLayout'");
    view = finder.findRequiredView(source, R.id.input_driving_license, "field '_drivingLicenseText'");
    target._drivingLicenseText = finder.castView(view, R.id.input_driving_license, "field '_drivingLicenseText'");
    view = finder.findRequiredView(source, R.id.uploaded_driving_license, "field '_drivingLicenseUploadedImage'");
    target._drivingLicenseUploadedImage = finder.castView(view, R.id.uploaded_driving_license, "field '_drivingLicenseUploadedImage'");
    view = finder.findRequiredView(source, R.id.spinner_fuel, "field '_carFuel'");
    target._carFuel = finder.castView(view, R.id.spinner_fuel, "field '_carFuel'");
    view = finder.findRequiredView(source, R.id.spinner_seat, "field '_carSeats'");
    target._carSeats = finder.castView(view, R.id.spinner_seat, "field '_carSeats'");
    view = finder.findRequiredView(source, R.id.input_plate_number, "field '_carPlateNumber'");
    target._carPlateNumber = finder.castView(view, R.id.input_plate_number, "field '_carPlateNumber'");
    view = finder.findRequiredView(source, R.id.toggle_no_smoking, "field '_noSmokingCheck'");
    target._noSmokingCheck = finder.castView(view, R.id.toggle_no_smoking, "field '_noSmokingCheck'");
    view = finder.findRequiredView(source, R.id.toggle_detour, "field '_detourCheck'");
    target._detourCheck = finder.castView(view, R.id.toggle_detour, "field '_detourCheck'");
    view = finder.findRequiredView(source, R.id.toggle_pets, "field '_petsCheck'");
    target._petsCheck = finder.castView(view, R.id.toggle_pets, "field '_petsCheck'");
    view = finder.findRequiredView(source, R.id.label_males_only, "field '_malesOnlyLabel'");
    target._malesOnlyLabel = finder.castView(view, R.id.label_males_only, "field '_malesOnlyLabel'");
    view = finder.findRequiredView(source, R.id.toggle_males_only, "field '_malesOnlyCheck'");
    target._malesOnlyCheck = finder.castView(view, R.id.toggle_males_only, "field '_malesOnlyCheck'");
    view = finder.findRequiredView(source, R.id.label_females_only, "field '_femalesOnlyLabel'");
    target._femalesOnlyLabel = finder.castView(view, R.id.label_females_only, "field '_femalesOnlyLabel'");
    view = finder.findRequiredView(source, R.id.toggle_females_only, "field '_femalesOnlyCheck'");
    target._femalesOnlyCheck = finder.castView(view, R.id.toggle_females_only, "field '_femalesOnlyCheck'");
    view = finder.findRequiredView(source, R.id.toggle_baggage, "field '_baggageCheck'");
    target._baggageCheck = finder.castView(view, R.id.toggle_baggage, "field '_baggageCheck'");
    view = finder.findRequiredView(source, R.id.toggle_chatty, "field '_chattyCheck'");
    target._chattyCheck = finder.castView(view, R.id.toggle_chatty, "field '_chattyCheck'");
    view = finder.findRequiredView(source, R.id.toggle_no_music, "field '_noMusicCheck'");
    target._noMusicCheck = finder.castView(view, R.id.toggle_no_music, "field '_noMusicCheck'");
    // The caller keeps this unbinder and later releases the views through it.
    return unbinder;
  }

  /**
   * Overriding this is what makes the cast in bind valid, because the object returned here also
   * clears this activity's own fields on unbind.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Extends the base unbinder so clearing chains up the hierarchy: base fields are cleared first,
   * then this activity's.
   */
  protected static class InnerUnbinder<T extends PostTripActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Nulling every bound field drops the activity's references to its views. Any code that reads
     * these fields after unbinding sees null.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      // This list must match the fields set in bind; a field left out here keeps its view
      // reference after unbinding.
      target._postTripTitle = null;
      target._layoutNewCar = null;
      target._layoutSelectCar = null;
      target._details = null;
      target._listCars = null;
      target._carModelName = null;
      target._carColour = null;
      target._carModelVersion = null;
      target.inputCarVersionLayout = null;
      target._carLicenseLayout = null;
      target._carLicenseText = null;
      target._carLicenseUploadedImage = null;
      target._drivingLicenseLayout = null;
      target._drivingLicenseText = null;
      target._drivingLicenseUploadedImage = null;
      target._carFuel = null;
      target._carSeats = null;
      target._carPlateNumber = null;
      target._noSmokingCheck = null;
      target._detourCheck = null;
      target._petsCheck = null;
      target._malesOnlyLabel = null;
      target._malesOnlyCheck = null;
      target._femalesOnlyLabel = null;
      target._femalesOnlyCheck = null;
      target._baggageCheck = null;
      target._chattyCheck = null;
      target._noMusicCheck = null;
    }
  }
}
