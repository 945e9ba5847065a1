/*
 * Binds the five view fields of a BaseActivity to views looked up by id in a source, and returns
 * an unbinder that sets those fields back to null. bind finds each required view, casts it to the
 * field's type and stores it on the target. The unbinder holds the target only until its first
 * unbind call.
 */
package com.syrozo.activities;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.syrozo.R;

@SuppressWarnings("all")
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call drops the target reference after clearing
      // the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contentFrameLayout = null;
      target.toolbar = null;
      target.drawerLayout = null;
      target.navigationView = null;
      target.menuCopyright = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // findRequiredView fails for an id the source lacks, so a layout missing any of these five
    // views stops binding partway.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentFrameLayout'");
    target.contentFrameLayout = finder.castView(view, R.id.content_frame, "field 'contentFrameLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.menu_copyright, "field 'menuCopyright'");
    target.menuCopyright = finder.castView(view, R.id.menu_copyright, "field 'menuCopyright'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }
}
