/*
 * Inflates the card layout and binds a CardItem to it: texts, icon, header color, an optional
 * Glide-loaded wide image, and a click handler that reports the bound position.
 */
package com.mivorio.dev230101.app249499;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Makes the card view and shows a CardItem on it.
 */
public class CardLayoutProvider {
    public View createView(ViewGroup parent) {
        // Passing the parent without attaching lets the XML layout params apply, while
        // RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
    }

    public void showItem(View view, final CardItem item, final int position) {
        ((TextView) view.findViewById(R.id.card_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.card_subtitle)).setText(item.getSubtitle());
        ((TextView) view.findViewById(R.id.card_description)).setText(item.getDescription());
        ((ImageView) view.findViewById(R.id.card_icon)).setImageResource(item.getIconResId());
        view.findViewById(R.id.card_header).setBackgroundColor(item.getPrimaryColor());

        // Without a signature the card has no image. A drawable id of 0 means no placeholder.
        if (item.getWideImageSignature() != null) {
            Glide.with(view.getContext())
                    .load(item.getWideImageUrl())
                    .signature(item.getWideImageSignature())
                    .placeholder(item.getWideImageDrawableId())
                    .into((ImageView) view.findViewById(R.id.card_image));
        }

        // A new listener replaces the old one on every bind, so a recycled view reports its latest
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's click listener must not be null, or the click throws.
                item.getClickListener().onPageSelected(position);
            }
        });
    }
}
