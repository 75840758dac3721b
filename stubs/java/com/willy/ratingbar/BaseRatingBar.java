// Stand-in for SimpleRatingBar's BaseRatingBar: an android.widget.RatingBar (stars drawn and set by touch by the
// platform; android:numStars, android:rating, android:stepSize in XML) whose changes reach an OnRatingChangeListener,
// fromUser false for setRating.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChange(this, rating, fromUser));
    }
}
