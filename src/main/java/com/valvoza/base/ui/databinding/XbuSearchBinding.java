/*
 * Binds the xbu_search layout. bind looks up each child view by id on the given root and packs the
 * results, together with the root, into one holder whose public final fields give typed access to
 * the spinner, the edit field, the trailing text and the divider. Both inflate overloads load the
 * layout and route through bind, so every path shares the same missing-view check.
 */
package com.valvoza.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvoza.base.ui.R;
import com.valvoza.base.ui.widget.SelfSpinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@code xbu_search}.
 *
 */
@SuppressWarnings("ALL")
public final class XbuSearchBinding implements ViewBinding {
  /**
   * When the holder is built through bind, rootView and clWrapConstraint are the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchWrap;

  @NonNull
  public final ConstraintLayout clWrapConstraint;

  @NonNull
  public final AppCompatEditText etContentEdit;

  @NonNull
  public final SelfSpinner spStartSpinner;

  @NonNull
  public final AppCompatTextView tvEndText;

  @NonNull
  public final View viewSplit;

  public XbuSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchWrap, @NonNull ConstraintLayout clWrapConstraint,
      @NonNull AppCompatEditText etContentEdit, @NonNull SelfSpinner spStartSpinner,
      @NonNull AppCompatTextView tvEndText, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.clSearchWrap = clSearchWrap;
    this.clWrapConstraint = clWrapConstraint;
    this.etContentEdit = etContentEdit;
    this.spStartSpinner = spStartSpinner;
    this.tvEndText = tvEndText;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XbuSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XbuSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation rather than inside the inflater, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.xbu_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XbuSearchBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup sets id first and breaks out of this labelled block on a null result. Because
    // the lookups run in order, a layout missing both etContentEdit and tvEndText reports only
    // etContentEdit.
    missingId: {
      id = R.id.clSearchWrap;
      ConstraintLayout clSearchWrap = rootView.findViewById(id);
      if (clSearchWrap == null) {
        break missingId;
      }

      // No lookup is done here: the root itself is used as clWrapConstraint. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clWrapConstraint = (ConstraintLayout) rootView;

      id = R.id.etContentEdit;
      AppCompatEditText etContentEdit = rootView.findViewById(id);
      if (etContentEdit == null) {
        break missingId;
      }

      id = R.id.spStartSpinner;
      SelfSpinner spStartSpinner = rootView.findViewById(id);
      if (spStartSpinner == null) {
        break missingId;
      }

      id = R.id.tvEndText;
      AppCompatTextView tvEndText = rootView.findViewById(id);
      if (tvEndText == null) {
        break missingId;
      }

      id = R.id.viewSplit;
      View viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      return new XbuSearchBinding((ConstraintLayout) rootView, clSearchWrap, clWrapConstraint,
          etContentEdit, spStartSpinner, tvEndText, viewSplit);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing tvEndText is reported by a name ending in id/tvEndText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
