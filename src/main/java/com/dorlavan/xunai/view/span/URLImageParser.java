package com.dorlavan.xunai.view.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Gives the drawable of an image URL inside a TextView's text (e.g. an emoji picture in a room
 * notice). The drawable is empty at first; once the picture is loaded it is drawn at the given
 * height (width in proportion) and the TextView is redrawn.
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;
    private final int imageHeight;

    public URLImageParser(TextView textView, Context context, int imageHeight) {
        this.textView = textView;
        this.context = context.getApplicationContext();
        this.imageHeight = imageHeight;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        urlDrawable.setBounds(0, 0, imageHeight, imageHeight);
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource.getHeight() <= 0) {
                    return;
                }
                int width = resource.getWidth() * imageHeight / resource.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), resource);
                drawable.setBounds(0, 0, width, imageHeight);
                urlDrawable.setBounds(0, 0, width, imageHeight);
                urlDrawable.drawable = drawable;
                // Setting the same text again makes the TextView measure the span anew.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * Draws the loaded picture once there is one, nothing before.
     */
    private static class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
