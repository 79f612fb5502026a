/*
 * Wraps the acu_fragment_associate_course_teacher layout, whose root is a RecyclerView exposed
 * both as the root and as recyclerView.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentAssociateCourseTeacherBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private AcuFragmentAssociateCourseTeacherBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentAssociateCourseTeacherBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the RecyclerView root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentAssociateCourseTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acu_fragment_associate_course_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentAssociateCourseTeacherBinding bind(@NonNull View rootView) {
    // This check is needed because casting null to RecyclerView succeeds. It turns a null root
    // into an immediate NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root is the list itself, so recyclerView and getRoot() refer
    // to the same object. A root of any other type throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new AcuFragmentAssociateCourseTeacherBinding((RecyclerView) rootView, recyclerView);
  }
}
