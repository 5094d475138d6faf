/*
 * Plain card data behind CardItem, filled only through the nested CardItemBuilder, whose setters
 * write each value straight into one item and return the builder so calls chain. The interface
 * reads back the texts, the wide image, the icon, the primary color and the click listener. The
 * alt and square images, column count, new flag, ad placement, pro mode and context sit in
 * package-private fields with no getter in this class.
 */
package com.mivorio.dev230101.app249499;

import android.content.Context;

import com.bumptech.glide.load.Key;

public final class CardItemImpl implements CardItem {
    String title;
    String subtitle;
    String description;
    String wideImageUrl;
    Key wideImageSignature;
    /**
     * 0 stands for no placeholder; CardLayoutProvider hands it to Glide unchanged.
     */
    int wideImageDrawableId;
    String altImageUrl;
    Key altImageSignature;
    int altImageDrawableId;
    String squareImageUrl;
    Key squareImageSignature;
    int squareImageDrawableId;
    int iconResId;
    int columnCount;
    int primaryColor;
    boolean isNew;
    ItemClickListener clickListener;
    int adPlacement;
    boolean proMode;
    Context context;

    @Override public String getTitle() { return title; }
    @Override public String getSubtitle() { return subtitle; }
    @Override public String getDescription() { return description; }
    @Override public String getWideImageUrl() { return wideImageUrl; }
    @Override public Key getWideImageSignature() { return wideImageSignature; }
    @Override public int getWideImageDrawableId() { return wideImageDrawableId; }
    @Override public int getIconResId() { return iconResId; }
    @Override public int getPrimaryColor() { return primaryColor; }
    @Override public ItemClickListener getClickListener() { return clickListener; }

    public static final class CardItemBuilder {
        /**
         * The builder holds a single item and build returns that same object, so setters called
         * after build still change the built card; use one builder per card.
         */
        private final CardItemImpl item = new CardItemImpl();

        public CardItemBuilder setTitle(String title) { item.title = title; return this; }
        public CardItemBuilder setSubtitle(String subtitle) { item.subtitle = subtitle; return this; }
        public CardItemBuilder setDescription(String description) { item.description = description; return this; }

        /**
         * Sets URL, signature and placeholder together; CardLayoutProvider loads the URL only when
         * the signature is not null.
         */
        public CardItemBuilder setWideImage(String url, Key signature, int drawableId) {
            item.wideImageUrl = url;
            item.wideImageSignature = signature;
            item.wideImageDrawableId = drawableId;
            return this;
        }

        public CardItemBuilder setAltImage(String url, Key signature, int drawableId) {
            item.altImageUrl = url;
            item.altImageSignature = signature;
            item.altImageDrawableId = drawableId;
            return this;
        }

        public CardItemBuilder setSquareImage(String url, Key signature, int drawableId) {
            item.squareImageUrl = url;
            item.squareImageSignature = signature;
            item.squareImageDrawableId = drawableId;
            return this;
        }

        /**
         * These pass a drawable id of 0, so the card shows no placeholder while the image loads.
         */
        public CardItemBuilder setWideImageUrl(String url, Key signature) { return setWideImage(url, signature, 0); }
        public CardItemBuilder setAltImageUrl(String url, Key signature) { return setAltImage(url, signature, 0); }
        public CardItemBuilder setIconResId(int iconResId) { item.iconResId = iconResId; return this; }
        public CardItemBuilder setColumnCount(int columnCount) { item.columnCount = columnCount; return this; }
        public CardItemBuilder setPrimaryColor(int primaryColor) { item.primaryColor = primaryColor; return this; }
        public CardItemBuilder setNew(boolean isNew) { item.isNew = isNew; return this; }
        public CardItemBuilder setClickListener(ItemClickListener listener) { item.clickListener = listener; return this; }
        public CardItemBuilder setAdPlacement(int adPlacement) { item.adPlacement = adPlacement; return this; }
        public CardItemBuilder setProMode(boolean proMode) { item.proMode = proMode; return this; }
        public CardItemBuilder setContext(Context context) { item.context = context; return this; }

        /**
         * Nothing is checked: unset strings stay null and unset ints stay 0.
         */
        public CardItem build() {
            return item;
        }
    }
}
