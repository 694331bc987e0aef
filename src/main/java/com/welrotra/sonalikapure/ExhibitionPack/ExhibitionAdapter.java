/*
 * Binds Exhibition items to grid cells. Each cell shows the item's image through Glide and its
 * name as a caption.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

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

public class ExhibitionAdapter extends ArrayAdapter<Exhibition> {


    public ExhibitionAdapter(Activity context, ArrayList<Exhibition> exhibitions) {

        // Resource 0 is passed because getView inflates exhibition_list itself.
        super(context, 0, exhibitions);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View listItemView = convertView;
        // A recycled cell is reused when offered. Otherwise a new one is inflated without
        // attaching it, since the GridView attaches it.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.exhibition_list, parent, false);

        }


        Exhibition exhibition = getItem(position);
        ImageView iconView = listItemView.findViewById(R.id.travel_img);

        // When getItem gives null, the cell keeps whatever image and title a recycled view last
        // showed.
        if (exhibition != null) {
            Glide.with(getContext()).load(exhibition.getImage()).into(iconView);

            TextView nameTextView = listItemView.findViewById(R.id.travel_img_title);
            nameTextView.setText(exhibition.getName());
        }

        return listItemView;
    }
}
