package com.welrotra.sonalikapure.List;

import android.view.View;

/**
 * Row holder of the inquiry list. Its rows bind the same three views as booking rows.
 */
public class InquiryViewHolder extends BookingViewHolder {

    public InquiryViewHolder(View itemView) {
        super(itemView);
    }
}
