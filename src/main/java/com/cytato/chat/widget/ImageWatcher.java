/*
 * Shows a chat picture in one full-screen ImageView. Helper builds the watcher, copies its loader
 * and error picture into it, and adds it, hidden, on top of the activity's content. show picks the
 * URL that matches the tapped view's place in the list and passes it to the loader. The loader's
 * callbacks then put a placeholder, the bitmap or an error picture into the ImageView. The
 * activity's back handling has to call handleBackPressed for back to hide the viewer.
 */
package com.cytato.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * A full-screen viewer of a chat picture over the activity's content: shown from the tapped image,
 * filled by the loader, hidden by a tap or by back.
 */
public class ImageWatcher extends FrameLayout {

    public interface LoadCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface Loader {
        void load(Context context, String url, LoadCallback lc);
    }

    private final ImageView image;
    private Loader loader;
    /**
     * 0 means no error resource is set, so load failures show the loader's own error drawable.
     */
    private int errorImageRes;

    /**
     * The constructor is private, so Helper.create is the only place a watcher is made and added
     * to the content view.
     */
    private ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The watcher starts hidden; show makes it visible, and a tap on the black area hides it
        // again.
        setVisibility(GONE);
        setOnClickListener(v -> setVisibility(GONE));
    }

    public void show(ImageView origin, List<ImageView> imageViews, List<String> urls) {
        // With no URLs or no loader, nothing is shown and the visibility is left as it was.
        if (urls == null || urls.isEmpty() || loader == null) {
            return;
        }
        // indexOf returns -1 when origin is not in imageViews, and max turns that into 0, the
        // first URL; for example, an origin third in the list picks index 2.
        int index = Math.max(0, imageViews.indexOf(origin));
        setVisibility(VISIBLE);
        // bringToFront keeps the viewer above views added to the content view after it.
        bringToFront();
        // min clamps the index to the last URL when there are more views than URLs; for example,
        // index 4 with 3 URLs loads urls.get(2).
        loader.load(getContext(), urls.get(Math.min(index, urls.size() - 1)), new LoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                image.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A set error resource takes priority over the loader's error drawable.
                if (errorImageRes != 0) {
                    image.setImageResource(errorImageRes);
                } else {
                    image.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    /** Hides the viewer if it shows: true when back was used for that. */
    public boolean handleBackPressed() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    public static class Helper {
        private final Activity activity;
        private int errorImageRes;
        private Loader loader;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        public Helper setErrorImageRes(int res) {
            errorImageRes = res;
            return this;
        }

        public Helper setLoader(Loader loader) {
            this.loader = loader;
            return this;
        }

        /**
         * The loader and error resource are copied at creation, so Helper setters called later
         * don't reach this watcher.
         */
        public ImageWatcher create() {
            ImageWatcher watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            watcher.errorImageRes = errorImageRes;
            // android.R.id.content is the activity's content frame, and match_parent makes the
            // watcher cover all of it.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }
}
