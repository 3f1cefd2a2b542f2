/*
 * Binds a list of archive entries to RecyclerView rows with a single row layout. Each bind fills
 * six text fields, forwards the entry's fields to the OnArchiveClicked callback on row click, and
 * plays a slide-in animation only for positions beyond the furthest one animated so far. The
 * adapter reads the list passed to its constructor directly, so changes to it appear once the
 * caller notifies the adapter.
 */
package com.app.golden.shield.sphere.andr.insurance.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.interfaces.OnArchiveClicked;
import com.app.golden.shield.sphere.andr.insurance.models.ArchiveElement;
import com.app.golden.shield.sphere.andr.insurance.views.TextViewWithTypeFace;

import java.util.ArrayList;

public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ViewHolder>{
    Context context;
    ArrayList<ArchiveElement> archiveElms;
    OnArchiveClicked clicked;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public ArchiveAdapter(Context context, ArrayList<ArchiveElement> archiveElms, OnArchiveClicked clicked) {
        this.context = context;
        this.clicked = clicked;
        this.archiveElms = archiveElms;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // One row type for every position, so all rows share the archive_list_item layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Final so the click listener below captures the entry bound at this time.
        final ArchiveElement currentArchive = archiveElms.get(i);
        holder.id.setText(currentArchive.getOrderId());
        holder.fullname.setText(currentArchive.getFullname());
        holder.email.setText(currentArchive.getEmail());
        holder.mobile.setText(currentArchive.getMobileNumber());
        // A null region shows "N/A", but the click callback still receives the raw null.
        if (currentArchive.getRegion() != null)
            holder.region.setText(currentArchive.getRegion());
        else
            holder.region.setText("N/A");
        holder.timeStamp.setText(currentArchive.getTimeStamp());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked.butoonClicked(currentArchive.getOrderId(),
                        currentArchive.getFullname(),
                        currentArchive.getEmail(),
                        currentArchive.getMobileNumber(),
                        currentArchive.getRegion(),
                        currentArchive.getTimeStamp());
            }
        });
        // Example: binding 0, 1, 2 animates each; scrolling back to 1 skips it because 1 is not
        // above 2.
        setItemEnteranceAnimation(holder.itemView, i);
    }

    @Override
    public int getItemCount() {
        return archiveElms.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
        // Stops any running entrance animation when the row leaves the screen, so a recycled view
        // does not carry it into its next bind.
        holder.itemView.clearAnimation();
    }

    public void setItemEnteranceAnimation(View viewToAnimate, int position) {
        // Only positions past lastPosition animate, so each position animates at most once per
        // adapter instance.
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Caches the six text views of a row so binding avoids repeated findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextViewWithTypeFace id, fullname, email, mobile, region, timeStamp;
        public ViewHolder(View row) {
            super(row);
            id = (TextViewWithTypeFace) row.findViewById(R.id.textView_id_archive);
            fullname = (TextViewWithTypeFace) row.findViewById(R.id.textView_name_archive);
            email = (TextViewWithTypeFace) row.findViewById(R.id.textView_email_archive);
            mobile = (TextViewWithTypeFace) row.findViewById(R.id.textView_mobile_archive);
            region = (TextViewWithTypeFace) row.findViewById(R.id.textView_region_archive);
            timeStamp = (TextViewWithTypeFace) row.findViewById(R.id.textView_time_archive);
        }
    }
}
