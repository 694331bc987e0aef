/*
 * Binds Video items to rows of the video_list_content layout for a ListView. Each row shows the
 * thumbnail Glide loads from imageVideo and the nameVideo title, and recycled rows are reused
 * through convertView.
 */
package com.welrotra.sonalikapure.VideoPack;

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

public class VideoAdapter extends ArrayAdapter<Video> {

    public VideoAdapter(Activity context, ArrayList<Video> videos) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view.
        super(context, 0, videos);
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;

        // A new row is inflated only when no recycled view is offered; attachToRoot is false
        // because the ListView adds the row itself.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_list_content, parent, false);
        }

        Video video = getItem(position);

        ImageView imageView = listItemView.findViewById(R.id.video_img);
        if (video != null) {
            Glide.with(getContext())
                    .load(video.imageVideo)
                    .into(imageView);

            TextView name = listItemView.findViewById(R.id.video_title);
            name.setText(video.nameVideo);
        }
        return listItemView;
    }
}
