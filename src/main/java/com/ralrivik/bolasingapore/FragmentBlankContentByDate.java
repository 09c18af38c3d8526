package com.ralrivik.bolasingapore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A blank page of the main screen's pager. The tabs only choose how the list is ordered; the list
 * itself (rcvData01 in swiperefresh) belongs to MainActivity.
 */
public class FragmentBlankContentByDate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank_content, container, false);
    }
}
