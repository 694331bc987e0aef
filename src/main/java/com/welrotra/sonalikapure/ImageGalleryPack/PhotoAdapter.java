/*
 * Turns each Photos item into a row for a ListView. A row view is reused when the list offers one;
 * otherwise a new one is inflated. Glide loads the item's image address into the picture, and the
 * item's name goes into the title text.
 */
package com.welrotra.sonalikapure.ImageGalleryPack;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrotra.sonalikapure.R;

import java.util.ArrayList;

public class PhotoAdapter extends ArrayAdapter<Photos> {

    public PhotoAdapter(Activity context, ArrayList<Photos> photosArray) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // adapter's default resource.
        super(context, 0, photosArray);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.photo_gallery_list_item, parent, false);
        }
        Photos photos = getItem(position);

        ImageView imageView = listItemView.findViewById(R.id.image_title);

        Glide.with(getContext())
                .load(photos.image)
                .into(imageView);


        TextView nameTextView = listItemView.findViewById(R.id.room_title);
        nameTextView.setText(photos.getName());

        return listItemView;
    }
}
