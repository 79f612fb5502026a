/*
 * Rescales the display metrics of a Context's Resources so that a design size spans the full
 * recorded screen width or height, and can write the original values back. initWithApplication
 * records the device's original metrics once into the shared static config. adaptDensity and
 * adaptXdpi compute their targets from that record and write them into DisplayMetrics, and
 * applyAdjustment copies the recorded values back. Per-activity adaptation and the font-scale
 * reset share one static ActivityLifecycleCallbacks slot, which cancelAdaptation empties.
 * initWithApplication must run before adaptDensity or adaptXdpi, because both read config without
 * a null check.
 */
package core.databinding;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 屏幕适配工具类
 */
public final class ScreenAdapter {

    /**
     * Log tag used for the two unmatched-type errors below.
     */
    public static final String TAG = "ScreenAdapter";

    /**
     * 基于宽度进行适配
     */
    public static final int BASE_ON_WIDTH = 0;
    /**
     * 基于高度进行适配
     */
    public static final int BASE_ON_HEIGHT = 1;

    /**
     * 调整密度
     */
    public static final int ADJUST_DENSITY = 0;
    /**
     * 调整 X轴DPI
     */
    public static final int ADJUST_XDPI = 1;

    /**
     * 适配配置信息
     */
    public static AdapterConfig config;
    /**
     * 界面回调接口
     */
    public static Application.ActivityLifecycleCallbacks activityCallbacks;

    /**
     * The constructor is public but always throws, so no instance can be made and every member is
     * used statically.
     */
    public ScreenAdapter() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取当前设备的配置信息
     *
     * @return 适配配置信息
     */
    public static AdapterConfig getConfig() {
        // Returns the shared record, which stays null until initWithApplication has run.
        return config;
    }

    /**
     * 恢复Densitys的调整数据
     */
    public static void applyDisplayAdjustments(@NonNull Context context) {
        // Restores the density group first and then xdpi. Both steps do nothing when no config has
        // been recorded.
        applyAdjustment(context, ADJUST_DENSITY);
        applyAdjustment(context, ADJUST_XDPI);
    }

    /**
     * 恢复Densitys的调整数据
     *
     * @param adjustType 调整类型 <br>
     *                   1.{@link #ADJUST_DENSITY}  <br>
     *                   2.{@link #ADJUST_XDPI}
     */
    public static void applyAdjustment(@NonNull Context context, int adjustType) {

        // Without a recorded config there is nothing to restore, so the method returns silently.
        if (config != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            if (adjustType == ADJUST_DENSITY) {
                // Each field is compared and written back on its own, so a partly adapted metrics
                // object is fully restored.
                if (displayMetrics.density != config.getDensity())
                    displayMetrics.density = config.getDensity();
                // densityDpi is recorded as a float and cast back to an int here, for example
                // 440.0 becomes 440.
                if (displayMetrics.densityDpi != config.getDensityDpi())
                    displayMetrics.densityDpi = (int) config.getDensityDpi();
                if (displayMetrics.scaledDensity != config.getScaledDensity())
                    displayMetrics.scaledDensity = config.getScaledDensity();
            } else if (adjustType == ADJUST_XDPI) {
                if (displayMetrics.xdpi != config.getXdpi())
                    displayMetrics.xdpi = config.getXdpi();
            } else {
                // An adjustType other than ADJUST_DENSITY or ADJUST_XDPI only logs and leaves the
                // metrics unchanged.
                Log.e(TAG, "未匹配到数据！");
            }
        }
    }

    /**
     * 获取当前设备的配置信息
     *
     * @return 适配配置信息
     */
    public static AdapterConfig getAdapterConfig() {
        // Returns the same static field as getConfig.
        return config;
    }

    /**
     * 基于宽度进行适配
     */
    public static void initWidthAdapter(@NonNull Context context, float designSize) {
        // Width-based density adaptation. Example: a designSize of 360 on a 1080 px wide screen
        // gives a density of 3.0.
        initAdapterByStrategy(context, designSize, BASE_ON_WIDTH, ADJUST_DENSITY);
    }

    /**
     * 传入适配模式进行适配
     */
    public static void initAdapterWithMode(@NonNull Context context,
                                           float designSize,
                                           int mode) {
        // The strategy is fixed to ADJUST_DENSITY. A mode other than BASE_ON_HEIGHT is treated as
        // width.
        initAdapterByStrategy(context, designSize, mode, ADJUST_DENSITY);
    }

    /**
     * 传入适配策略进行适配
     */
    public static void initAdapterByStrategy(@NonNull Context context,
                                             float designSize,
                                             int mode,
                                             int strategy) {
        // Only an exact zero is rejected, because designSize is the divisor below. A negative
        // value passes and produces a negative target.
        if (designSize == 0.f) {
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        }
        if (strategy == ADJUST_DENSITY) {
            adaptDensity(context, designSize, mode);
        } else if (strategy == ADJUST_XDPI) {
            adaptXdpi(context, designSize, mode);
        } else {
            // An unknown strategy logs an error and changes no metrics.
            Log.e(TAG, "未匹配到数据！");
        }
    }

    /**
     * 调整密度
     */
    public static void adaptDensity(@NonNull Context context,
                                    float designSize,
                                    int mode) {

        float targetDensity;
        // mode picks which recorded pixel dimension is divided by designSize. Any value other than
        // BASE_ON_HEIGHT uses the width, the same as BASE_ON_WIDTH.
        if (mode == BASE_ON_WIDTH) {
            targetDensity = config.getScreenWidth() * 1.0f / designSize;
        } else if (mode == BASE_ON_HEIGHT) {
            targetDensity = config.getScreenHeight() * 1.0f / designSize;
        } else {
            targetDensity = config.getScreenWidth() * 1.0f / designSize;
        }
        // Density 1.0 corresponds to 160 dpi on Android. The cast truncates, so 1080 / 384 =
        // 2.8125 gives 450.
        int targetDensityDpi = (int) (160 * targetDensity);

        // Keeps the recorded ratio of scaledDensity to density, which reflects the user's font
        // scale. Example: recorded 3.15 / 2.625 = 1.2, so a new density of 3.0 gives a
        // scaledDensity of 3.6.
        final float targetScaledDensity = (config.getScaledDensity() / config.getDensity()) * targetDensity;

        // The metrics object returned by Resources is modified in place, so later dp and sp
        // conversions through these Resources use the new values until applyAdjustment restores
        // them.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 添加显示指标设置时，将影响程序中使用的显示指标
        displayMetrics.density = targetDensity;
        displayMetrics.densityDpi = targetDensityDpi;
        displayMetrics.scaledDensity = targetScaledDensity;

        // The computed dpi is printed to standard output on every call.
        System.out.println("系统原始 修改后的 targetDensityDpi====" + targetDensityDpi);
    }

    /**
     * 调整 x轴 Dpi
     */
    public static void adaptXdpi(@NonNull Context context,
                                 float designSize,
                                 int mode) {

        float targetXdpi;
        if (mode == BASE_ON_WIDTH) {
            // Example: 1080 px wide with a designSize of 360 gives 1080 × 72 / 360 = 216.
            targetXdpi = config.getScreenWidth() * 72.0f / designSize;
        } else if (mode == BASE_ON_HEIGHT) {
            targetXdpi = config.getScreenHeight() * 72.0f / designSize;
        } else {
            targetXdpi = config.getScreenWidth() * 72.0f / designSize;
        }

        // Only xdpi changes here. density, densityDpi and scaledDensity keep their current values.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 添加显示指标设置时，将影响程序中使用的显示指标
        displayMetrics.xdpi = targetXdpi;

    }

    /**
     * 重置字体比例
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void registerFontScaleReset(@NonNull Application application) {
        // activityCallbacks is shared with registerActivityAdapter, so if either has already
        // registered a callback, this call does nothing.
        if (activityCallbacks == null) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Resets the font scale for each activity created after registration.
                    // Activities that already exist are not touched.
                    if (activity != null)
                        resetFontScale(activity);
                }

                // The remaining lifecycle events are not used.
                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * 适配界面
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void registerActivityAdapter(@NonNull Application application, float designSize,
                                               int mode, int strategy) {
        // This uses the same shared slot, so a later call with a different designSize, mode or
        // strategy is ignored until cancelAdaptation clears it.
        if (activityCallbacks == null) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The designSize, mode and strategy captured at registration are applied to
                    // every newly created activity's metrics, and a designSize of 0 throws here.
                    if (activity != null)
                        initAdapterByStrategy(activity, designSize, mode, strategy);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * 重置字体比例
     */
    public static void resetFontScale(@NonNull Context context) {
        // Any exception during the reset is swallowed, so a failure leaves the font scale as it
        // was instead of breaking the caller.
        try {
            Resources resources = context.getResources();
            // A fontScale of exactly 1 needs no change. Any other value, larger or smaller,
            // triggers the reset.
            if (resources.getConfiguration().fontScale != 1) {
                Configuration configuration = new Configuration();
                // setToDefaults sets fontScale to 1, and every other field of this new
                // configuration also holds its default value.
                configuration.setToDefaults();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 根据应用程序实例获取适配信息
     */
    public static void initWithApplication(@NonNull Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // Only the first call records anything. Later calls keep the first values even if the
        // metrics have been adapted since, so restores go back to the originals.
        if (config == null) {
            config = new AdapterConfig();
            config.setScreenWidth(displayMetrics.widthPixels);
            config.setScreenHeight(displayMetrics.heightPixels);
            config.setDensity(displayMetrics.density);
            // The int densityDpi is stored into a float field and cast back in applyAdjustment.
            int densityDpi = displayMetrics.densityDpi;

            System.out.println("系统原始densityDpi====" + densityDpi);

            config.setDensityDpi(densityDpi);
            config.setScaledDensity(displayMetrics.scaledDensity);
            config.setXdpi(displayMetrics.xdpi);
        }

        // This registration sits outside the config check, so each call to initWithApplication
        // adds another listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // After a font-scale change, the recorded scaledDensity is refreshed from the
                    // current metrics, so the next adaptDensity ratio includes the new scale.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // 字体比例变化后，更新记录的 scaledDensity
                        getConfig().setScaledDensity(
                                application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                // Low-memory events are not used.
                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 根据应用程序实例取消适配
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void cancelAdaptation(@NonNull Application application, @NonNull int... adaptTypes) {
        // Unregisters whichever callback occupies the shared slot and clears the slot, so a
        // register method can install a new one afterwards.
        if (activityCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
            activityCallbacks = null;
        }
        // Only the listed types are restored. With no arguments the callback is removed but the
        // metrics stay adapted.
        for (int adjustType : adaptTypes) {
            applyAdjustment(application, adjustType);
        }
    }

    /**
     * 适配配置信息
     */
    public static class AdapterConfig {
        /**
         * 密度
         */
        public float density;
        /**
         * 密度 dpi
         */
        public float densityDpi;
        /**
         * 密度比例
         */
        public float scaledDensity;
        /**
         * X轴 dpi
         */
        public float xdpi;
        /**
         * 屏幕高度
         */
        public int screenHeight;
        /**
         * 屏幕宽度
         */
        public int screenWidth;

        /**
         * The getters return the values recorded by initWithApplication and are the only source
         * that the adapt and restore methods read.
         */
        public float getDensity() {
            return density;
        }

        public float getDensityDpi() {
            return densityDpi;
        }

        public float getScaledDensity() {
            return scaledDensity;
        }

        public float getXdpi() {
            return xdpi;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setDensityDpi(float densityDpi) {
            this.densityDpi = densityDpi;
        }

        /**
         * scaledDensity is the only field that is rewritten after the first recording, by the
         * configuration listener in initWithApplication.
         */
        public void setScaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
        }

        public void setXdpi(float xdpi) {
            this.xdpi = xdpi;
        }

        /**
         * The screen height and width are raw pixels taken at the first recording and are never
         * refreshed in this class.
         */
        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }
    }
}
