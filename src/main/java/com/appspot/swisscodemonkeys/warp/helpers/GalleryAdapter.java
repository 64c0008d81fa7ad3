/*
 * Shows ImageItems as list rows, each with an original and a warped image. Rows are recycled
 * through a ViewHolder kept in the view tag. getView resets both images to a placeholder, records
 * the bound item in the holder, and asks the item to load both bitmaps with callbacks. Each
 * callback goes through applyBitmap, which drops a bitmap whose row has since been bound to
 * another item.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.resources.R;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

    /**
     * Every count and lookup reads this list directly, so its contents decide the rows and their
     * order.
     */
    public final List<ImageItem> items = new ArrayList<ImageItem>();
    private final LayoutInflater inflater;

    public GalleryAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    static final class ViewHolder {

        ImageView originalView;
        ImageView warpedView;
        TextView optionsView;

        ImageItem item;
    }

    /**
     * Shares the adapter's lock with getView, so the holder.item check and a row rebind cannot
     * interleave. The identity check drops bitmaps for an item the recycled row no longer shows.
     */
    final synchronized void applyBitmap(final Bitmap bitmap, ImageView imageView, View row, final ImageItem item) {
        ViewHolder holder = (ViewHolder) row.getTag();
        if (holder.item != item) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    public final ImageItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public final synchronized View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_entry, null);
            holder = new ViewHolder();
            holder.originalView = (ImageView) convertView.findViewById(R.id.original);
            holder.warpedView = (ImageView) convertView.findViewById(R.id.warped);
            holder.optionsView = (TextView) convertView.findViewById(R.id.options);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Placeholders replace the previous item's bitmaps on a recycled row until the new loads
        // arrive.
        holder.optionsView.setVisibility(View.GONE);

        // temporary placeholder
        holder.originalView.setImageResource(R.drawable.warp_placeholder);
        holder.warpedView.setImageResource(R.drawable.warp_placeholder);

        // Must be set before the loads, so their callbacks pass the check in applyBitmap. A
        // callback that runs at once re-enters the same monitor, which Java allows.
        holder.item = items.get(position);

        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
        final ImageItem item = holder.item;
        final View row = convertView;
        item.loadOriginal(new OriginalCallback(this, finalHolder, row, item));
        item.loadWarped(new WarpedCallback(this, finalHolder, row, item));

        return convertView;
    }
}
