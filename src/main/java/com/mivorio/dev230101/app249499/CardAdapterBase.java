package com.mivorio.dev230101.app249499;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of cards: each card's view comes from the CardLayoutProvider, which shows
 * the item that createItem makes for that position on it.
 */
public abstract class CardAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface SizeListener {
        void onCountChanged(int count);
    }

    protected SizeListener sizeListener;
    protected int adPlacement;
    protected boolean isNewItem;
    private final CardLayoutProvider layoutProvider;

    public CardAdapterBase(CardLayoutProvider layoutProvider, String resourcesName) {
        this.layoutProvider = layoutProvider;
    }

    public abstract CardItem createItem(Context context, int index, int columnCount);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(layoutProvider.createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cards stand in a single column.
        layoutProvider.showItem(holder.itemView, createItem(holder.itemView.getContext(), position, 1), position);
    }
}
