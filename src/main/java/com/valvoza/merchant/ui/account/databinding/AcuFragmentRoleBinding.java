/*
 * Binds the role layout to typed fields: the root LinearLayout plus seventeen references, sixteen
 * of them child views found by id. The remaining one, contentLayout, is the root itself. Callers
 * get an instance from inflate, which inflates and then binds, or from bind on an existing root.
 * bind checks the views in a fixed order and throws on the first missing one, so a returned
 * instance never holds a null view. The fields are fixed at construction and nothing else is
 * shared.
 */
package com.valvoza.merchant.ui.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvoza.base.ui.widget.shape.ShapeFrameLayout;
import com.valvoza.merchant.ui.account.R;

public final class AcuFragmentRoleBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeFrameLayout businessLayout;

  /**
   * Same object as rootView, because bind takes it from the root instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView exit;

  @NonNull
  public final Guideline gl2;

  @NonNull
  public final Guideline gl3;

  @NonNull
  public final Guideline gl5;

  @NonNull
  public final ImageView headBoss;

  @NonNull
  public final ImageView headBoss2;

  @NonNull
  public final ImageView headBoss4;

  @NonNull
  public final ShapeFrameLayout lectureLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final ShapeFrameLayout stuLayout;

  @NonNull
  public final TextView titleManager;

  @NonNull
  public final TextView titleStudent;

  @NonNull
  public final TextView titleTeacher;

  @NonNull
  public final TextView titleView;

  /**
   * Only assigns the references; the null checks happen in bind, so building an instance directly
   * skips them.
   */
  public AcuFragmentRoleBinding(@NonNull LinearLayout rootView, @NonNull ShapeFrameLayout businessLayout, @NonNull LinearLayout contentLayout,
      @NonNull TextView exit, @NonNull Guideline gl2, @NonNull Guideline gl3, @NonNull Guideline gl5,
      @NonNull ImageView headBoss, @NonNull ImageView headBoss2, @NonNull ImageView headBoss4,
      @NonNull ShapeFrameLayout lectureLayout, @NonNull TextView name, @NonNull RelativeLayout nameLayout,
      @NonNull ShapeFrameLayout stuLayout, @NonNull TextView titleManager, @NonNull TextView titleStudent,
      @NonNull TextView titleTeacher, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.businessLayout = businessLayout;
    this.contentLayout = contentLayout;
    this.exit = exit;
    this.gl2 = gl2;
    this.gl3 = gl3;
    this.gl5 = gl5;
    this.headBoss = headBoss;
    this.headBoss2 = headBoss2;
    this.headBoss4 = headBoss4;
    this.lectureLayout = lectureLayout;
    this.name = name;
    this.nameLayout = nameLayout;
    this.stuLayout = stuLayout;
    this.titleManager = titleManager;
    this.titleStudent = titleStudent;
    this.titleTeacher = titleTeacher;
    this.titleView = titleView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcuFragmentRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcuFragmentRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it; attaching
    // is done separately below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.acu_fragment_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcuFragmentRoleBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching, so a break leaves id naming the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.businessLayout;
      ShapeFrameLayout businessLayout = rootView.findViewById(id);
      if (businessLayout == null) {
        break missingId;
      }

      // This cast happens only after businessLayout is found. A missing businessLayout is
      // therefore reported before a wrong root type, which would throw ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.exit;
      TextView exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.gl2;
      Guideline gl2 = rootView.findViewById(id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.gl3;
      Guideline gl3 = rootView.findViewById(id);
      if (gl3 == null) {
        break missingId;
      }

      id = R.id.gl5;
      Guideline gl5 = rootView.findViewById(id);
      if (gl5 == null) {
        break missingId;
      }

      // Ids written with underscores, such as head_boss, head_boss2 and head_boss4, are stored in
      // camel-case fields.
      id = R.id.head_boss;
      ImageView headBoss = rootView.findViewById(id);
      if (headBoss == null) {
        break missingId;
      }

      id = R.id.head_boss2;
      ImageView headBoss2 = rootView.findViewById(id);
      if (headBoss2 == null) {
        break missingId;
      }

      id = R.id.head_boss4;
      ImageView headBoss4 = rootView.findViewById(id);
      if (headBoss4 == null) {
        break missingId;
      }

      id = R.id.lectureLayout;
      ShapeFrameLayout lectureLayout = rootView.findViewById(id);
      if (lectureLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.stuLayout;
      ShapeFrameLayout stuLayout = rootView.findViewById(id);
      if (stuLayout == null) {
        break missingId;
      }

      id = R.id.titleManager;
      TextView titleManager = rootView.findViewById(id);
      if (titleManager == null) {
        break missingId;
      }

      id = R.id.titleStudent;
      TextView titleStudent = rootView.findViewById(id);
      if (titleStudent == null) {
        break missingId;
      }

      id = R.id.titleTeacher;
      TextView titleTeacher = rootView.findViewById(id);
      if (titleTeacher == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast again here; this cannot fail once the contentLayout cast above has
      // succeeded.
      return new AcuFragmentRoleBinding((LinearLayout) rootView, businessLayout, contentLayout,
          exit, gl2, gl3, gl5, headBoss, headBoss2, headBoss4, lectureLayout, name, nameLayout,
          stuLayout, titleManager, titleStudent, titleTeacher, titleView);
    }
    // For example, if titleTeacher is missing, the fourteen lookups before it succeeded, id is
    // R.id.titleTeacher, and getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
