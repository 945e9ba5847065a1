/*
 * Connects the activity's view fields to the views of its inflated layout, and later disconnects
 * them. bind looks up each view by its resource id through the Finder, casts it and stores it in
 * the matching field of the target. It then returns an InnerUnbinder holding that target. Calling
 * unbind on that object sets every one of those fields back to null and drops the target.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrozo.R;

public class CreateProfileActivity$$ViewBinder<T extends CreateProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup because it only keeps a reference to the target, so
    // it still covers the fields filled in below.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each pair finds a view that must exist under source and casts it to the field's declared
    // type. The quoted text names the field for the error message if the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.input_profile_image, "field '_profileImage'");
    target._profileImage = finder.castView(view, R.id.input_profile_image, "field '_profileImage'");
    view = finder.findRequiredView(source, R.id.input_first_name, "field '_firstNameText'");
    target._firstNameText = finder.castView(view, R.id.input_first_name, "field '_firstNameText'");
    view = finder.findRequiredView(source, R.id.input_last_name, "field '_lastNameText'");
    target._lastNameText = finder.castView(view, R.id.input_last_name, "field '_lastNameText'");
    view = finder.findRequiredView(source, R.id.input_email, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.input_email, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.input_mobile_number, "field '_mobileNumberText'");
    target._mobileNumberText = finder.castView(view, R.id.input_mobile_number, "field '_mobileNumberText'");
    view = finder.findRequiredView(source, R.id.input_gender_male, "field '_genderMaleOption'");
    target._genderMaleOption = finder.castView(view, R.id.input_gender_male, "field '_genderMaleOption'");
    view = finder.findRequiredView(source, R.id.input_gender_female, "field '_genderFemaleOption'");
    target._genderFemaleOption = finder.castView(view, R.id.input_gender_female, "field '_genderFemaleOption'");
    view = finder.findRequiredView(source, R.id.input_driving_license, "field '_drivingLicenseText'");
    target._drivingLicenseText = finder.castView(view, R.id.input_driving_license, "field '_drivingLicenseText'");
    view = finder.findRequiredView(source, R.id.uploaded_driving_license, "field '_drivingLicenseUploadedImage'");
    target._drivingLicenseUploadedImage = finder.castView(view, R.id.uploaded_driving_license, "field '_drivingLicenseUploadedImage'");
    view = finder.findRequiredView(source, R.id.input_national_id, "field '_nationalIdText'");
    target._nationalIdText = finder.castView(view, R.id.input_national_id, "field '_nationalIdText'");
    view = finder.findRequiredView(source, R.id.uploaded_national_id, "field '_nationalIdUploadedImage'");
    target._nationalIdUploadedImage = finder.castView(view, R.id.uploaded_national_id, "field '_nationalIdUploadedImage'");
    view = finder.findRequiredView(source, R.id.btn_signup, "field '_signupButton'");
    target._signupButton = finder.castView(view, R.id.btn_signup, "field '_signupButton'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder that also clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CreateProfileActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second call fails here and each unbinder works
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same thirteen fields that bind sets. A field added to bind must also be nulled
     * here, or the activity keeps holding that view.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target._profileImage = null;
      target._firstNameText = null;
      target._lastNameText = null;
      target._emailText = null;
      target._mobileNumberText = null;
      target._genderMaleOption = null;
      target._genderFemaleOption = null;
      target._drivingLicenseText = null;
      target._drivingLicenseUploadedImage = null;
      target._nationalIdText = null;
      target._nationalIdUploadedImage = null;
      target._signupButton = null;
    }
  }
}
