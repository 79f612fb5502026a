package com.valvoza.merchant.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a person would: the launcher page first, then each page it starts, in front. As on a device,
 * the page below is paused and stopped while another is in front, and restarted, handed the result it asked for,
 * and resumed when that one finishes.
 */
public class Screen {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** A page started for a result: the page that asked, and the intent it asked with. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private final List<String> outside = new ArrayList<>();
    private int toasts;
    /** The platform's runtime permissions that the app asks for, by group: allowing one allows its group. */
    private static final String[][] RUNTIME_GROUPS = {
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.CAMERA},
            {Manifest.permission.RECORD_AUDIO},
            {Manifest.permission.READ_PHONE_STATE},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
    };

    /** As on a phone, the manifest's install-time permissions (all but the runtime ones) are granted. */
    public Screen() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions) {
                if (group(permission) == null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] group(String permission) {
        for (String[] group : RUNTIME_GROUPS) if (Arrays.asList(group).contains(permission)) return group;
        return null;
    }

    /** Launches the manifest's launcher activity. */
    public static Screen launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Screen screen = new Screen();
        screen.start(intent);
        screen.settle();
        return screen;
    }

    /**
     * Launches the app and signs in by password as a person would: agrees to the privacy terms when they are asked
     * (once per run), then the login page's password sign-in with the given phone and the demo password. Leaves the
     * screen on the page after sign-in (the role choice), for the test's next step.
     */
    public static Screen signIn(String phone) {
        Screen screen = launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", phone).type("codeInput", "demo1234").click("login").waitFor(1500);
        return screen;
    }

    /** Opens one activity that no launcher entry reaches. */
    public static Screen open(Class<? extends Activity> type) {
        Screen screen = new Screen();
        screen.start(new Intent(RuntimeEnvironment.getApplication(), type));
        return screen.settle();
    }

    /** Opens one activity with the extras its caller would give. */
    public static Screen open(Intent intent) {
        Screen screen = new Screen();
        screen.start(intent);
        return screen.settle();
    }

    private void start(Intent intent) {
        start(intent, -1);
    }

    /** Starts a page in front: the one below is paused, then stopped once the new one shows. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && (below.get().isFinishing() || paused.contains(below.get()))) below = null;
        if (below != null) {
            below.pause();
            paused.add(below.get());
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type, intent);
            if (page.get() instanceof ComponentActivity) platformBack((ComponentActivity) page.get());
            stack.add(page.setup());
            if (below != null && requestCode >= 0) {
                callers.put(page.get(), below.get());
                requests.put(page.get(), intent);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        if (below != null && !translucent(stack.get(stack.size() - 1).get())) {
            below.stop();
            stopped.add(below.get());
        }
    }

    /**
     * The platform's back at the end of a page's back dispatcher (Activity.onBackPressed: finishAfterTransition, which
     * runs the page's finish()); Robolectric's stands in with a bare mark of finished, which skips a page's finish().
     */
    private static void platformBack(ComponentActivity page) {
        page.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                page.finishAfterTransition();
            }
        });
    }

    /** A translucent or floating page leaves the one below it shown (paused, not stopped). */
    private static boolean translucent(Activity page) {
        android.content.res.TypedArray a = page.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean see = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return see;
    }

    /** Takes a finished page away; when it was in front, the page below comes back with the result it asked for. */
    private void finish(int index) {
        ActivityController<? extends Activity> page = stack.remove(index);
        Activity finished = page.get();
        if (stopped.remove(finished)) page.destroy();
        else if (paused.contains(finished)) page.stop().destroy();
        else page.pause().stop().destroy();
        paused.remove(finished);
        Activity caller = callers.remove(finished);
        Intent request = requests.remove(finished);
        if (index != stack.size() || stack.isEmpty()) return;
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (top.get().isFinishing()) return;
        if (stopped.remove(top.get())) top.restart();
        if (caller == top.get()) {
            ShadowActivity shadow = shadowOf(finished);
            shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (paused.remove(top.get())) top.resume();
    }

    /** Runs the main looper, starts what was started and drops what finished, until nothing changes. */
    public Screen settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // read, not taken: a test may still take a page's request for a result itself
            List<ShadowActivity.IntentForResult> forResults = ReflectionHelpers.getField(
                    Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "startedActivitiesForResults");
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    outside.add(next.getAction() + " " + next.getDataString());
                    continue;
                }
                int requestCode = -1;
                for (ShadowActivity.IntentForResult asked : forResults) if (asked.intent == next) requestCode = asked.requestCode;
                start(next, requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) return this;
        }
        return this;
    }

    /** Waits for background work (the server's answers), running the main looper and its clock meanwhile. */
    public Screen waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (View root : roots()) computeScroll(root);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return settle();
    }

    /** A drawing pass's scroll step (a pager's or scroller's animation), which the test host doesn't draw. */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The windows on screen: the top page's and the dialogs and popups over it (a window on the page's token, or a
     * popup on the token of one of those), and an overlay over every page; the pages below and theirs are covered.
     * With no page opened through the screen (a test's own host activity), every window.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Set<IBinder> tokens = new HashSet<>();
        if (top() != null) tokens.add(top().getActivityToken());
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            WindowManager.LayoutParams params = root == null ? null : (WindowManager.LayoutParams) root.getLayoutParams();
            if (params == null || top() != null && !tokens.contains(params.token) && params.type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) continue;
            tokens.add(root.getWindowToken());
            if (root.isShown()) roots.add(root);
        }
        return roots;
    }

    /**
     * The visible view whose id name or text is the given one, the last drawn first: one on screen before one
     * scrolled out of its window (a ViewPager's other page).
     */
    public View find(String idOrText) {
        List<View> roots = roots();
        for (boolean onScreen : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), idOrText, onScreen);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(View view, String idOrText, boolean onScreen) {
        if (!view.isShown()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View v = find(group.getChildAt(i), idOrText, onScreen);
                if (v != null) return v;
            }
        }
        if (onScreen && !view.getGlobalVisibleRect(new Rect())) return null;
        if (idOrText.equals(idName(view))) return view;
        if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) return view;
        return null;
    }

    /**
     * Taps the view as a finger would: the first clickable view from it up takes the tap, or the list of a row that is
     * not; a disabled view takes it and does nothing.
     */
    public Screen click(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new AssertionError("nothing shows " + idOrText + "\n" + text());
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AbsListView)) view = (View) view.getParent();
        if (!view.isEnabled()) return settle();
        if (view.isClickable()) view.performClick();
        else if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            if (list.getAdapter().isEnabled(position)) list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        return settle();
    }

    /** A long press: the first long-clickable view from the one found up takes it, unless disabled. */
    public Screen press(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new AssertionError("nothing shows " + idOrText + "\n" + text());
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.isEnabled()) view.performLongClick();
        return settle();
    }

    /** The keyboard's action key on the text field: the action its editor info asks for (search, send, done…). */
    public Screen enter(String id) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new AssertionError("no text field " + id + "\n" + text());
        EditorInfo info = new EditorInfo();
        view.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        return settle();
    }

    public Screen type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new AssertionError("no text field " + id + "\n" + text());
        ((EditText) view).setText(text);
        return settle();
    }

    /**
     * Presses back as the platform does: the key goes to the top focusable window, a dialog or popup window first (an
     * XPopup's layer takes it over its page), else the page, whose back dispatcher and onBackPressed run.
     */
    public Screen back() {
        View window = null;
        for (View root : roots()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) window = root;
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** Moves the list or scroll view with the given id about a screen further, as a swipe would. */
    public Screen scroll(String id) {
        View view = find(id);
        if (view == null) throw new AssertionError("nothing shows " + id + "\n" + text());
        int by = view.getHeight();
        if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(by);
        else view.scrollBy(0, by);
        return waitFor(100);
    }

    /** Swipes the pager with the given id to its next page, or moves the horizontal list about a screen further. */
    public Screen swipe(String id) {
        View view = find(id);
        if (view == null) throw new AssertionError("nothing shows " + id + "\n" + text());
        if (view instanceof ViewPager) ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1, false);
        else if (view instanceof ViewPager2) ((ViewPager2) view).setCurrentItem(((ViewPager2) view).getCurrentItem() + 1, false);
        else view.scrollBy(view.getWidth(), 0);
        return waitFor(100);
    }

    /**
     * Answers the platform's permission prompt that a page raised, as a person tapping 允许 (allow) or 拒绝 would:
     * the permissions are granted (with the others of their group) or refused and the page that asked is handed the answer.
     */
    public Screen answerPermissions(boolean allow) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answered.add(request)) continue;
            String[] asked = request.requestedPermissions;
            int[] results = new int[asked.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                for (String permission : asked) {
                    String[] group = group(permission);
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group == null ? new String[]{permission} : group);
                }
            }
            else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
            return settle();
        }
        throw new AssertionError("no permission prompt shows\n" + text());
    }

    /** The intents handed to another app since the last call. */
    public List<String> takeOutside() {
        List<String> taken = new ArrayList<>(outside);
        outside.clear();
        return taken;
    }

    /** The text of a toast shown since the last call, or null. */
    public String newToast() {
        int shown = ShadowToast.shownToastCount();
        if (shown == toasts) return null;
        toasts = shown;
        String text = ShadowToast.getTextOfLatestToast();
        View own = ShadowToast.getLatestToast().getView();
        return text == null && own != null ? texts(own).trim() : String.valueOf(text);
    }

    /** The texts a toast's own view shows. */
    private static String texts(View view) {
        if (view instanceof TextView) return " " + ((TextView) view).getText();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** What the screen shows: each visible view as class, id and text, indented by depth. */
    public String text() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== ").append(top == null ? "(no page)" : top.getClass().getName()).append('\n');
        for (View root : roots()) print(root, 0, out);
        return out.toString();
    }

    private void print(View view, int depth, StringBuilder out) {
        if (!view.isShown()) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (!id.isEmpty() || (text != null && text.length() > 0) || depth == 0) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (!id.isEmpty()) out.append(" #").append(id);
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1, out);
        }
    }
}
