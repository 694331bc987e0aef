/*
 * Turns Certification items into list rows. Each row shows the name in a text view and the image
 * loaded by Glide from the item's address.
 */
package com.welrotra.sonalikapure.CertificationPack;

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

public class CertificationAdapter extends ArrayAdapter<Certification> {

    public CertificationAdapter(Activity context, ArrayList<Certification> certifications) {

        // The resource id is 0 because getView inflates its own row layout and never relies on the
        // base class's default view.
        super(context, 0, certifications);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.certfication_list, parent, false);

        }


        Certification certification = getItem(position);

        ImageView iconView = listItemView.findViewById(R.id.ar_img);

        // Glide loads the image asynchronously into the recycled view, which is why the image is
        // set on every bind.
        Glide.with(getContext()).load(certification.getImageID()).into(iconView);
        TextView nameTextView = listItemView.findViewById(R.id.appnames);
        nameTextView.setText(certification.getAppName());


        return listItemView;
    }
}
