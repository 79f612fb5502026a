/*
 * Adapts Matisse's ImageEngine callbacks to Glide, so the picker's grid and preview images load
 * through Glide. Full-size loads keep the requested width and height at high priority. Thumbnails
 * are square, center-cropped bitmaps shown over the supplied placeholder until they are ready.
 */
package com.cytato.liveui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable drawable, ImageView imageView, Uri uri) {
        // asBitmap() makes Glide decode a single still frame, so GIF thumbnails in the grid do not
        // animate.
        Glide.with(context).asBitmap().load(uri).placeholder(drawable).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable drawable, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(drawable).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reporting true tells Matisse this engine can show animated GIFs through loadGifImage.
        return true;
    }
}
