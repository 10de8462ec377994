/*
 * Reports an unbounded item count so the carousel scrolls without end, and maps each position back
 * onto the slide list by remainder; with 3 slides, position 7 shows slide 1. An empty list gives
 * no items, which also keeps the remainder from dividing by zero. The click listener receives the
 * raw adapter position, so it must take the same remainder to find the slide.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.Carousel;
import com.torvofen.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home carousel, endless: position p shows slide p % count; clicks report the raw position.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.Holder> {

    private final Context context;
    private final List<Carousel> carousels = new ArrayList<>();
    private ItemClickCallbacks.OnItemClickListener onItemClickListener;

    public CarouselAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show until this is called
     * again.
     */
    public void setCarousels(List<Carousel> list) {
        carousels.clear();
        carousels.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickCallbacks.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_carousel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Carousel carousel = carousels.get(position % carousels.size());
        // With no URL the image is left as it was, so a reused holder keeps its earlier picture.
        if (carousel.getImgurl() != null) {
            holder.imageView.setImageURI(ImageUtils.toUri(carousel.getImgurl()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not at bind time.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carousels.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;

        Holder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_carousel);
        }
    }
}
