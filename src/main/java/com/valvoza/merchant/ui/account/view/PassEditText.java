/*
 * A password field that shows an eye icon at its end and switches between masked and plain text
 * when that icon is tapped. The passwordHidden flag holds the state, and updatePasswordVisibility
 * turns it into both the end drawable and the transformation method, so the icon and the masking
 * change together. Each constructor calls initView, which applies the flag once so the field
 * starts masked with the closed-eye icon. After that, onTouchEvent flips the flag whenever a
 * finger lifts inside the icon's horizontal span.
 */
package com.valvoza.merchant.ui.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.valvoza.merchant.ui.account.R;

/**
 * 带隐藏/显示密码的输入框
 */

public class PassEditText extends AppCompatEditText {
   
   /**
    * Starts true, so a new field is masked. Writing it directly does not refresh the icon or
    * masking, because the method that applies it is private and only runs from initView and a
    * toggle.
    */
   public boolean passwordHidden = true;
   
   public static final int MODE_DEFAULT = 0;
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final int MODE_THREE = 3;
   
   
   public PassEditText(Context context) {
      super(context);
      initView(context, null);
   }
   
   public PassEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView(context, attrs);
   }
   
   public PassEditText(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context, attrs);
   }
   
   /**
    * The intrinsic-bounds setter gives the drawable a bounds width equal to its image width, and
    * onTouchEvent uses that width to size the tap zone.
    */
   private void updatePasswordVisibility() {
      if (passwordHidden) {
         setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.acu_pass_eye_close, 0);
         setTransformationMethod(PasswordTransformationMethod.getInstance());
      } else {
         setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.acu_pass_eye_open, 0);
         // HideReturnsTransformationMethod shows the characters as typed and only hides carriage
         // returns, so this branch leaves the password readable.
         setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }
   }
   
   private void initView(Context context, AttributeSet attrs) {
      updatePasswordVisibility();
   }
   
   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Only the lift is checked, so the toggle happens on release and depends on where the finger
      // ends up, not where it went down.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         // Index 2 is the right drawable. With none set, touches never toggle.
         Drawable drawableRight = getCompoundDrawables()[2];
         // The tap zone runs from the inner edge of the right padding back by the icon's width,
         // with x measured from the view's left edge. For example, with width 600, paddingRight 20
         // and an icon 48 wide, any x from 532 to 580 toggles, while x 590 falls in the padding
         // and does nothing.
         if (drawableRight != null && event.getX() <= (getWidth() - getPaddingRight()) &&
               event.getX() >= (getWidth() - getPaddingRight() - drawableRight.getBounds().width())) {
            passwordHidden = !passwordHidden;
            updatePasswordVisibility();
         }
      }
      // The event always reaches the superclass, even after a toggle, so normal EditText handling
      // such as focus and cursor placement still happens.
      return super.onTouchEvent(event);
   }
   
   @Override
   public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
   }
   
   @Override
   public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
   }
}
