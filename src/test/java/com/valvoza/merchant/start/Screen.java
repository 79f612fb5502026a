package com.valvoza.merchant.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a person would: the launcher page first, then each page it starts, in front. */
public class Screen {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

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

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Runs the main looper, starts what was started and drops what finished, until nothing changes. */
    public Screen settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) continue;
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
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

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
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

    public Screen click(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new AssertionError("nothing shows " + idOrText + "\n" + text());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        return settle();
    }

    public Screen type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new AssertionError("no text field " + id + "\n" + text());
        ((EditText) view).setText(text);
        return settle();
    }

    public Screen back() {
        top().onBackPressed();
        return settle();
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
