/*
 * Binds the conversations screen's list and empty-state text into the activity after the base
 * binder has bound its own views, and clears both fields on unbind. The cast of the base bind
 * result relies on it being the unbinder that createUnbinder here creates for this target.
 */
package com.syrozo.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

public class ConversationsActivity$$ViewBinder<T extends ConversationsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, and castView
    // then casts the view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.list_conversations, "field '_conversationsList'");
    target._conversationsList = finder.castView(view, R.id.list_conversations, "field '_conversationsList'");
    view = finder.findRequiredView(source, R.id.empty_text_messages, "field 'empty_text_messages'");
    target.empty_text_messages = finder.castView(view, R.id.empty_text_messages, "field 'empty_text_messages'");

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ConversationsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first, then this class's two fields, so the activity keeps no
     * view references after unbinding.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target._conversationsList = null;
      target.empty_text_messages = null;
    }
  }
}
