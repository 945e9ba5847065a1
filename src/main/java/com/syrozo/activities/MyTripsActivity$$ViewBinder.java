/*
 * Binds the two list views of MyTripsActivity after the base activity binder has bound its own
 * views and supplied the unbinder. Each view is looked up by id as required and cast into the
 * target's field. Unbinding runs the base unbind first and then clears these fields.
 */
package com.syrozo.activities;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

public class MyTripsActivity$$ViewBinder<T extends MyTripsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_trips, "field '_tripsList'");
    target._tripsList = finder.castView(view, R.id.list_trips, "field '_tripsList'");
    view = finder.findRequiredView(source, R.id.empty_layout_trips, "field 'empty_layout_trips'");
    target.empty_layout_trips = finder.castView(view, R.id.empty_layout_trips, "field 'empty_layout_trips'");

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyTripsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Setting the fields to null drops the activity's references to the row list and the empty
      // layout once unbinding is done.
      target._tripsList = null;
      target.empty_layout_trips = null;
    }
  }
}
