/*
 * Shows a list of bitmaps as image rows and reports long-pressed rows by position to an
 * OnButtonClicked listener. The listener is supplied through setButtonClicked rather than the
 * constructor, and the list passed in is read directly for counts and binding.
 */
package com.app.golden.shield.sphere.andr.insurance.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnButtonClicked;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {
    Context context;
    ArrayList<Bitmap> photos;

    public OnButtonClicked getButtonClicked() {
        return buttonClicked;
    }

    public void setButtonClicked(OnButtonClicked buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    /**
     * Must be set through setButtonClicked before any row is long-pressed, since each long click
     * calls it.
     */
    OnButtonClicked buttonClicked;

    public PhotosAdapter(Context context, ArrayList<Bitmap> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        Bitmap currentImage = photos.get(i);
        holder.img.setImageBitmap(currentImage);
        // The position i is captured when the row is bound and passed unchanged to the listener;
        // returning true consumes the long press so no normal click follows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                buttonClicked.butoonClicked(i);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Holds the row's thumbnail view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        public ViewHolder(View row) {
            super(row);
            img = (ImageView) row.findViewById(R.id.imageView_cars_form_thumb);
        }
    }
}
