/*
 * Base AppCompatActivity. onCreate removes the title bar, inflates getContentViewId(), binds views
 * with ButterKnife, creates the RxPermissions helper, and then calls initData and setViewsValue in
 * that order. isActivityPause is set in onStop and cleared in onStart, and it gates toasts and the
 * loading dialog. isStateSaved is set in onSaveInstanceState and cleared in onPostResume; while it
 * is set, removeFragment queues back-stack pops in penddingOperations, which onPostResume runs and
 * then clears. It also keeps one reusable loading dialog and one reusable permission alert.
 */
package com.cytato.liveui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.ui.ViewUtil;
import com.cytato.liveui.R;
import com.cytato.liveui.interfaces.IInitialize;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements IInitialize {

    /**
     * Evaluated per instance through getClass, so each subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Request code that startAppSettings passes to the settings screen.
     */
    public static final int SETTINGS_REQ_CODE = 10001;
    public boolean isActivityPause;
    public Dialog dialog;
    public boolean isStateSaved;
    public List<Runnable> penddingOperations = new ArrayList<>();
    public Unbinder unbinder;

    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);
        // Null before onCreate and after onDestroy; isGranted checks for that.
        mRxPermissions = new RxPermissions(this);
        this.initData(savedInstanceState);
        setViewsValue();
    }

    public RxPermissions mRxPermissions;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRxPermissions = null;
        // Dismissed if showing; the reference is dropped either way.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
    }

    public AlertDialog mAlertDialog;

    /**
     * 提示被拒绝的权限并跳转到系统设置界面修改
     */
    public void checkDeniedPermissionsNeverAskAgain(String msg) {
        // The alert is built once and reused, so later calls only replace the message and show it
        // again if it is hidden.
        if (!isFinishing()) {
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton(R.string.liveui_setting,
                                (dialog, which) -> {
                                    startAppSettings();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                                })
                        .setNegativeButton(R.string.liveui_cancel, null)
                        .create();
            }
            mAlertDialog.setMessage(msg);
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    /**
     * 跳去系统设置界面
     */
    public void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name opens this app's details page in system
        // settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, SETTINGS_REQ_CODE);
    }

    /**
     * 权限是否已经被授予
     */
    public boolean isGranted(String permName) {
        if (mRxPermissions != null) {
            return mRxPermissions.isGranted(permName);
        }
        // Also reached before onCreate or after onDestroy, not only when the permission is denied.
        return false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        this.isStateSaved = false;
        // Runs the pops queued by removeFragment while state was saved; fragment transactions are
        // allowed again at this point.
        if (this.penddingOperations != null && !this.penddingOperations.isEmpty()) {
            for (Runnable runnable : this.penddingOperations) {
                runnable.run();
            }
            // 已执行的操作不再重复执行
            this.penddingOperations.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.isStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityPause = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityPause = true;
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        // The transaction is already begun; with a null fragment it is simply never committed.
        if (fragment == null) {
            return;
        }
        // The simple class name serves as both tag and back-stack name. commitAllowingStateLoss
        // avoids an exception after onSaveInstanceState, but such an add may not survive a state
        // restore.
        beginTransaction.add(containerViewId,
                fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void removeFragment() {
        // With one entry or none, the activity finishes instead. For example, a count of 1 leads
        // to finish().
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (this.isStateSaved) {
                // Popping after onSaveInstanceState would throw, so the pop is deferred to
                // onPostResume.
                this.penddingOperations.add((Runnable) () -> getSupportFragmentManager().popBackStack());
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            this.finish();
        }
    }

    public void showView(View mView) {
        ViewUtil.showView(mView);
    }

    public void hideView(View mView) {
        ViewUtil.hideView(mView);
    }

    public void goneView(View mView) {
        ViewUtil.goneView(mView);
    }

    public void showToast(String content) {
        // Toasts are dropped between onStop and onStart.
        if (!isActivityPause) {
            ToastUtils.show(this, content);
        }
    }

    public void showToast(@StringRes int resourceId) {
        if (!isActivityPause) {
            ToastUtils.show(this, resourceId);
        }
    }

    public void hideToast() {
        ToastUtils.dismiss();
    }

    public void showLoadingDialog(String msg) {
        // While stopped, the call is ignored and the dialog is neither created nor shown.
        if (!isActivityPause) {
            // Built once; msg is applied on every call.
            if (dialog == null) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.liveui_dialog_text_tip);
                // 设置背景透明
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            // An empty or null msg keeps the current text.
            if (!TextUtils.isEmpty(msg)) {
                tvTitle.setText(msg);
            }
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if showLoadingDialog never created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void startService(Class<? extends Service> serviceClz) {
        startService(new Intent(this, serviceClz));
    }

    public void startActivity(Class<? extends Activity> activityClz) {
        startActivity(new Intent(this, activityClz));
    }

    public void startActivityForResult(Class<? extends Activity> activityClz, int requestCode) {
        startActivityForResult(new Intent(this, activityClz), requestCode);
    }

    public boolean isActivityPause() {
        return isActivityPause;
    }
}
