package com.mivorio.dev230101.app249499;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, keeps it in the ImageCache, and sets it on the view
 * only while the view's tag still names that asset.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String ref;

    public ImageLoadTask(ImageView imageView, String ref) {
        this.imageView = imageView;
        this.ref = ref;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream in = imageView.getContext().getAssets().open(ref);
            try {
                return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            ImageCache.getInstance(imageView.getContext()).put(ref, drawable);
            if (ref.equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
                imageView.setTag(null);
            }
        }
    }
}
