/*
 * Declares typed references to the eight views of the kld_dialog_knowlist_del layout: cancel and
 * confirm as ShapeTextView, content and title as TextView, input as EditText, and three plain
 * Views named line0 to line2. The constructor stores them in final fields. The static bind and
 * inflate overloads resolve or inflate that layout through ViewDataBinding and cast the result to
 * this type. When no component is given, they use DataBindingUtil's default one.
 */
package com.valvoza.merchant.ui.knowledge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeTextView;
import com.valvoza.merchant.ui.knowledge.R;

public abstract class KldDialogKnowlistDelBinding extends ViewDataBinding {

    @NonNull
    public final ShapeTextView cancel;

    @NonNull
    public final ShapeTextView confirm;

    @NonNull
    public final TextView content;

    @NonNull
    public final EditText input;

    @NonNull
    public final View line0;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView title;

    /**
     * Parameters run cancel, confirm, content, input, line0, line1, line2, title. Several share a
     * type, so swapping content and title, or passing the line views out of order, still compiles
     * but binds the wrong views.
     */
    public KldDialogKnowlistDelBinding(Object bindingComponent, View root, int localFieldCount, ShapeTextView cancel, ShapeTextView confirm, TextView content, EditText input, View line0, View line1, View line2, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.cancel = cancel;
        this.confirm = confirm;
        this.content = content;
        this.input = input;
        this.line0 = line0;
        this.line1 = line1;
        this.line2 = line2;
        this.title = title;
    }

    public static KldDialogKnowlistDelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static KldDialogKnowlistDelBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Returns the binding for a view already inflated from kld_dialog_knowlist_del, cast to
        // this type.
        return (KldDialogKnowlistDelBinding)bind(component, view, R.layout.kld_dialog_knowlist_del);
    }

    @NonNull
    public static KldDialogKnowlistDelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KldDialogKnowlistDelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static KldDialogKnowlistDelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (KldDialogKnowlistDelBinding)inflateInternal(inflater, R.layout.kld_dialog_knowlist_del, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static KldDialogKnowlistDelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null root and attachToRoot false, so the view comes back detached and
        // gets no layout params from a parent.
        return (KldDialogKnowlistDelBinding)inflateInternal(inflater, R.layout.kld_dialog_knowlist_del, null, false, component);
    }
}
