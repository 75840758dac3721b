/*
 * Supplies a ViewPager with one LaunchFragment per image resource, passing each the page count,
 * its index and its image; only the visible page's fragment reaches the resumed state.
 */
package com.tx.gt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tx.gt.fragment.LaunchFragment;

public class LaunchImproveAdapter extends FragmentPagerAdapter {
    private final int[] mImageArray;

    public LaunchImproveAdapter(FragmentManager fm, int []imageArray) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mImageArray = imageArray;
    }

    @Override
    public Fragment getItem(int position) {
        return LaunchFragment.newInstance(mImageArray.length,position, mImageArray[position]);
    }

    @Override
    public int getCount() {
        return mImageArray.length;
    }
}
