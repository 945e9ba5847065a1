/*
 * Attaches each view of the settings layout to its matching SettingsActivity field, and later
 * clears those fields again. bind first runs the base-class binding, then for each id looks the
 * view up in the source, casts it to the field's type and stores it. The unbinder it returns is
 * this file's InnerUnbinder, whose unbind calls the base version before setting the same fields
 * back to null. The field lists in bind and unbind have to stay the same: a field added to one and
 * not the other is either never set or never released.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

/**
 * Extends the base activity binder, so fields declared in BaseActivity are bound by the superclass
 * and this class handles only the settings views.
 */
public class SettingsActivity$$ViewBinder<T extends com.syrozo.activities.SettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The base bind runs first and returns the unbinder. The cast assumes that unbinder was built
    // through the createUnbinder override below.
    InnerUnbinder<T> unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Each field is bound in two steps. findRequiredView fails with the quoted field description
    // if the id is not in the inflated layout. castView fails if the view is not of the field's
    // declared type; for example, tv_full_name must be a TextView.
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.profile_image, "field '_profileImage'");
    target._profileImage = finder.castView(view, R.id.profile_image, "field '_profileImage'");
    view = finder.findRequiredView(source, R.id.tv_full_name, "field '_fullName'");
    target._fullName = finder.castView(view, R.id.tv_full_name, "field '_fullName'");
    view = finder.findRequiredView(source, R.id.tv_mobile_number, "field '_mobileNumber'");
    target._mobileNumber = finder.castView(view, R.id.tv_mobile_number, "field '_mobileNumber'");
    view = finder.findRequiredView(source, R.id.tv_email_status, "field '_emailStatus'");
    target._emailStatus = finder.castView(view, R.id.tv_email_status, "field '_emailStatus'");
    view = finder.findRequiredView(source, R.id.list_address, "field '_listAddress'");
    target._listAddress = finder.castView(view, R.id.list_address, "field '_listAddress'");
    view = finder.findRequiredView(source, R.id.layout_new_address, "field '_layoutNewAddress'");
    target._layoutNewAddress = finder.castView(view, R.id.layout_new_address, "field '_layoutNewAddress'");
    view = finder.findRequiredView(source, R.id.input_destination_name, "field '_destinationName'");
    target._destinationName = finder.castView(view, R.id.input_destination_name, "field '_destinationName'");
    view = finder.findRequiredView(source, R.id.input_destination_address, "field '_destinationAddress'");
    target._destinationAddress = finder.castView(view, R.id.input_destination_address, "field '_destinationAddress'");
    view = finder.findRequiredView(source, R.id.btn_submit_address, "field '_submitAddress'");
    target._submitAddress = finder.castView(view, R.id.btn_submit_address, "field '_submitAddress'");
    view = finder.findRequiredView(source, R.id.btn_cancel_address, "field '_cancelAddress'");
    target._cancelAddress = finder.castView(view, R.id.btn_cancel_address, "field '_cancelAddress'");
    view = finder.findRequiredView(source, R.id.list_cars, "field '_listCars'");
    target._listCars = finder.castView(view, R.id.list_cars, "field '_listCars'");
    view = finder.findRequiredView(source, R.id.layout_new_car, "field '_layoutNewCar'");
    target._layoutNewCar = finder.castView(view, R.id.layout_new_car, "field '_layoutNewCar'");
    view = finder.findRequiredView(source, R.id.input_model_name, "field '_carModelName'");
    target._carModelName = finder.castView(view, R.id.input_model_name, "field '_carModelName'");
    // carVersionLayout is the one field here without a leading underscore. Its description string
    // repeats the field name exactly, so renaming the field means renaming it here and in unbind
    // as well.
    view = finder.findRequiredView(source, R.id.layout_car_version, "field 'carVersionLayout'");
    target.carVersionLayout = finder.castView(view, R.id.layout_car_version, "field 'carVersionLayout'");
    view = finder.findRequiredView(source, R.id.input_model_version, "field '_carModelVersion'");
    target._carModelVersion = finder.castView(view, R.id.input_model_version, "field '_carModelVersion'");
    view = finder.findRequiredView(source, R.id.input_plate_number, "field '_carPlateNumber'");
    target._carPlateNumber = finder.castView(view, R.id.input_plate_number, "field '_carPlateNumber'");
    view = finder.findRequiredView(source, R.id.input_colour, "field '_carColour'");
    target._carColour = finder.castView(view, R.id.input_colour, "field '_carColour'");
    view = finder.findRequiredView(source, R.id.layout_car_license, "field '_carLicenseLayout'");
    target._carLicenseLayout = finder.castView(view, R.id.layout_car_license, "field '_carLicenseLayout'");
    view = finder.findRequiredView(source, R.id.input_car_license, "field '_carLicenseText'");
    target._carLicenseText = finder.castView(view, R.id.input_car_license, "field '_carLicenseText'");
    view = finder.findRequiredView(source, R.id.uploaded_car_license, "field '_carLicenseUploadedImage'");
    target._carLicenseUploadedImage = finder.castView(view, R.id.uploaded_car_license, "field '_carLicenseUploadedImage'");
    view = finder.findRequiredView(source, R.id.spinner_fuel, "field '_carFuel'");
    target._carFuel = finder.castView(view, R.id.spinner_fuel, "field '_carFuel'");
    view = finder.findRequiredView(source, R.id.btn_submit_car, "field '_submitCar'");
    target._submitCar = finder.castView(view, R.id.btn_submit_car, "field '_submitCar'");
    view = finder.findRequiredView(source, R.id.btn_cancel_car, "field '_cancelCar'");
    target._cancelCar = finder.castView(view, R.id.btn_cancel_car, "field '_cancelCar'");
    // The same unbinder is returned, so one later call releases both the base fields and the
    // settings fields.
    return unbinder;
  }

  /**
   * Overrides the factory so the base binder creates the settings-specific unbinder, which also
   * clears the settings fields.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target through its superclass and adds the settings fields to the set that is
   * cleared on unbind.
   */
  protected static class InnerUnbinder<T extends com.syrozo.activities.SettingsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first. Then every settings field that bind assigned is set to
     * null, so the activity holds no view references after unbinding, and any use of these fields
     * after that point sees null.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target._scrollView = null;
      target._profileImage = null;
      target._fullName = null;
      target._mobileNumber = null;
      target._emailStatus = null;
      target._listAddress = null;
      target._layoutNewAddress = null;
      target._destinationName = null;
      target._destinationAddress = null;
      target._submitAddress = null;
      target._cancelAddress = null;
      target._listCars = null;
      target._layoutNewCar = null;
      target._carModelName = null;
      target.carVersionLayout = null;
      target._carModelVersion = null;
      target._carPlateNumber = null;
      target._carColour = null;
      target._carLicenseLayout = null;
      target._carLicenseText = null;
      target._carLicenseUploadedImage = null;
      target._carFuel = null;
      target._submitCar = null;
      target._cancelCar = null;
    }
  }
}
