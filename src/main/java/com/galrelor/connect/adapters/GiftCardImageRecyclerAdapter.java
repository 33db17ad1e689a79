/*
 * Shows a row of gift card images loaded from URLs and tracks one selected position, which starts
 * at the first image. onBindViewHolder loads each URL with Picasso and marks the selected row as
 * activated. A tap in ViewHolder stores the new position, rebinds every row so that only that row
 * stays activated, and passes the position and URL to the listener.
 */
package com.galrelor.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.ConnectApp;
import com.galrelor.connect.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftCardImageRecyclerAdapter extends RecyclerView.Adapter<GiftCardImageRecyclerAdapter.ViewHolder> {

    private List<String> urlList;
    private int selectedPosition = 0;
    private OnItemSelectedListener onItemSelectedListener = null;

    public GiftCardImageRecyclerAdapter(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * Reports the current selection as soon as a listener is registered, so it learns the starting
     * image without waiting for a tap. The list must hold an entry at selectedPosition when a
     * non-null listener is passed.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        if (listener != null) {
            listener.onItemSelected(selectedPosition, urlList.get(selectedPosition));
        }
    }

    @NonNull
    @Override
    public GiftCardImageRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_gift_card_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftCardImageRecyclerAdapter.ViewHolder holder, int position) {
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.mTextView.setVisibility(View.GONE);
        // Tagging every request with the app instance groups them under one Picasso tag, so they
        // can be paused, resumed or cancelled together.
        Picasso.get().load(urlList.get(position)).tag(ConnectApp.getInstance()).into(holder.mImageView);
        // The activated state marks the selected image. It is set on every bind because holders
        // are reused for other positions.
        holder.parentView.setActivated(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return urlList != null ? urlList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView mImageView;
        public TextView mTextView;
        public View parentView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A holder that is no longer tied to an adapter position ignores the tap.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // Every row is rebound because both the old and the new selected rows must change
                // their activated state.
                notifyDataSetChanged();
                if (position != RecyclerView.NO_POSITION && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position, urlList.get(position));
                }
            });
            parentView = itemView;
            mImageView = itemView.findViewById(R.id.gift_card_image_view);
            mTextView = itemView.findViewById(R.id.no_image_text_view);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedPosition, String url);
    }
}
