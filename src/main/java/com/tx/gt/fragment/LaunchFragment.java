/*
 * Shows one page of an image sequence, using the arguments stored by newInstance. On the last page
 * it reveals a start button that opens WelcomeActivity and finishes the host activity.
 */
package com.tx.gt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tx.gt.R;
import com.tx.gt.activity.WelcomeActivity;

public class LaunchFragment extends Fragment {
    /**
     * Stores the page count, this page's zero-based index and the drawable id in the arguments
     * bundle, so they are still available if the system re-creates the fragment.
     */
    public static LaunchFragment newInstance(int imageSize, int position, int resId) {
        LaunchFragment fragment = new LaunchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("count", imageSize);
        bundle.putInt("position", position);
        bundle.putInt("image_id", resId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        Bundle bundle = getArguments();
        int imageSize = bundle.getInt("count", 0);
        int position = bundle.getInt("position", 0);
        int resId = bundle.getInt("image_id", 0);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_launch,container,false);
        ImageView ivLaunch = view.findViewById(R.id.iv_launch);
        Button btnStart = view.findViewById(R.id.btn_start);
        ivLaunch.setImageResource(resId);
        // Only the last page gets the button; for example, with a count of 3 only position 2
        // matches. With the default count of 0, no position matches.
        if (position == (imageSize - 1)) {
            btnStart.setVisibility(View.VISIBLE);
            btnStart.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(context, WelcomeActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so pressing back
                // from WelcomeActivity does not return to these pages.
                getActivity().finish();
            });
        }
        return view;
    }
}
