/*
 * Binds the profile screen's views into a ProfileActivity with ButterKnife and releases them
 * again. bind lets the base class bind its views first, then looks up each view by id, casts it
 * and stores it in the target's matching field. The unbinder it returns later calls super.unbind
 * and then sets each of these fields to null.
 */
package com.syrozo.activities;



import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast succeeds only if the base bind returns the unbinder made by createUnbinder, and the
    // base class's views are bound before any field here is set.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, and castView does the same when the view's type does not fit the field, so a removed
    // or retyped view fails here rather than later as a null.
    target._profileImage = finder.castView(finder.findRequiredView(source, R.id.profile_image, "field '_profileImage'"), R.id.profile_image, "field '_profileImage'");
    target._rating = finder.castView(finder.findRequiredView(source, R.id.rating, "field '_rating'"), R.id.rating, "field '_rating'");
    target._ratingStars1 = finder.castView(finder.findRequiredView(source, R.id.rating_star_1, "field '_ratingStars1'"), R.id.rating_star_1, "field '_ratingStars1'");
    target._ratingStars2 = finder.castView(finder.findRequiredView(source, R.id.rating_star_2, "field '_ratingStars2'"), R.id.rating_star_2, "field '_ratingStars2'");
    target._ratingStars3 = finder.castView(finder.findRequiredView(source, R.id.rating_star_3, "field '_ratingStars3'"), R.id.rating_star_3, "field '_ratingStars3'");
    target._ratingStars4 = finder.castView(finder.findRequiredView(source, R.id.rating_star_4, "field '_ratingStars4'"), R.id.rating_star_4, "field '_ratingStars4'");
    target._ratingStars5 = finder.castView(finder.findRequiredView(source, R.id.rating_star_5, "field '_ratingStars5'"), R.id.rating_star_5, "field '_ratingStars5'");
    target._name = finder.castView(finder.findRequiredView(source, R.id.name, "field '_name'"), R.id.name, "field '_name'");
    target._swayedDistance = finder.castView(finder.findRequiredView(source, R.id.swayed_distance, "field '_swayedDistance'"), R.id.swayed_distance, "field '_swayedDistance'");
    target._reviewsList = finder.castView(finder.findRequiredView(source, R.id.list_reviews, "field '_reviewsList'"), R.id.list_reviews, "field '_reviewsList'");
    target.empty_text_reviews = finder.castView(finder.findRequiredView(source, R.id.empty_text_reviews, "field 'empty_text_reviews'"), R.id.empty_text_reviews, "field 'empty_text_reviews'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Returns the unbinder whose unbind also clears the fields set in bind.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfileActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Nulling each field drops the activity's references to its views; any field added to bind
      // needs a matching line here.
      target._profileImage = null;
      target._rating = null;
      target._ratingStars1 = null;
      target._ratingStars2 = null;
      target._ratingStars3 = null;
      target._ratingStars4 = null;
      target._ratingStars5 = null;
      target._name = null;
      target._swayedDistance = null;
      target._reviewsList = null;
      target.empty_text_reviews = null;
    }
  }
}
