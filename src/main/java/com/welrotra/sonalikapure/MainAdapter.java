/*
 * Binds the home grid: each cell shows the drawable from ImageID and the label from ListItemsName
 * at the same position.
 */
package com.welrotra.sonalikapure;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class MainAdapter extends ArrayAdapter<String> {
    private final String[] ListItemsName;
    private final int[] ImageID;
    private final Activity Context;

    public MainAdapter(Activity context, String[] content, int[] image) {
        // Passing content to the superclass sets the cell count to its length, so image must be at
        // least as long.
        super(context, R.layout.home_list, content);

        this.Context = context;
        this.ListItemsName = content;
        this.ImageID = image;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = Context.getLayoutInflater();
        View ListViewSingle = inflater.inflate(R.layout.home_list, null, true);

        ImageView imageView = ListViewSingle.findViewById(R.id.home_img);
        TextView ListViewItems = ListViewSingle.findViewById(R.id.home_img_title);

        // Glide loads the drawable resource id into the cell asynchronously.
        Glide.with(getContext()).load(ImageID[position]).into(imageView);
        ListViewItems.setText(ListItemsName[position]);
        return ListViewSingle;
    }
}
