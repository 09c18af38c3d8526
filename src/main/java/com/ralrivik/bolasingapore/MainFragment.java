/*
 * Supplies pages to a ViewPager2: two pages, each built as a new FragmentBlankContentByDate.
 */
package com.ralrivik.bolasingapore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MainFragment extends FragmentStateAdapter {
    private static int NUM_ITEMS = 2;

    public MainFragment(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment createFragment(int position) {
        return new FragmentBlankContentByDate();
    }
}
