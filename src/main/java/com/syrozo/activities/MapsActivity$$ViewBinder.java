/*
 * Binds the six views of the maps screen to their fields on the activity, in addition to whatever
 * the base activity binder binds, and clears those fields again on unbind. bind looks up each view
 * by its resource id and casts it to the field's type. The unbinder it returns is the one that
 * later nulls the fields.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

public class MapsActivity$$ViewBinder<T extends MapsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is not in the inflated layout, so the layout must hold
    // all six ids; the quoted field name appears in that failure message.
    view = finder.findRequiredView(source, R.id.input_from, "field '_fromText'");
    target._fromText = finder.castView(view, R.id.input_from, "field '_fromText'");
    view = finder.findRequiredView(source, R.id.input_to, "field '_toText'");
    target._toText = finder.castView(view, R.id.input_to, "field '_toText'");
    view = finder.findRequiredView(source, R.id.input_schedule, "field '_scheduleText'");
    target._scheduleText = finder.castView(view, R.id.input_schedule, "field '_scheduleText'");
    view = finder.findRequiredView(source, R.id.img_map_pin, "field '_mapPin'");
    target._mapPin = finder.castView(view, R.id.img_map_pin, "field '_mapPin'");
    view = finder.findRequiredView(source, R.id.btn_post_ride, "field '_postRideButton'");
    target._postRideButton = finder.castView(view, R.id.btn_post_ride, "field '_postRideButton'");
    view = finder.findRequiredView(source, R.id.btn_find_ride, "field '_findRideButton'");
    target._findRideButton = finder.castView(view, R.id.btn_find_ride, "field '_findRideButton'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MapsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Lets the base unbinder clear its own fields first, then drops the references to this
     * screen's views.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target._fromText = null;
      target._toText = null;
      target._scheduleText = null;
      target._mapPin = null;
      target._postRideButton = null;
      target._findRideButton = null;
    }
  }
}
