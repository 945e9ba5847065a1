/*
 * Binds the trips list and the empty-search layout of a FindTripsActivity after the base binder
 * has bound its own views, and returns an unbinder that clears those two fields after the base
 * unbind has run.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

public class FindTripsActivity$$ViewBinder<T extends FindTripsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the source has no view with
    // this id, so a layout lacking list_trips cannot bind.
    view = finder.findRequiredView(source, R.id.list_trips, "field '_tripsList'");
    target._tripsList = finder.castView(view, R.id.list_trips, "field '_tripsList'");
    view = finder.findRequiredView(source, R.id.empty_layout_search, "field 'empty_layout_search'");
    target.empty_layout_search = finder.castView(view, R.id.empty_layout_search, "field 'empty_layout_search'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FindTripsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Base fields are released first, then this class's two views, so the activity drops every
      // bound view reference.
      super.unbind(target);

      target._tripsList = null;
      target.empty_layout_search = null;
    }
  }
}
