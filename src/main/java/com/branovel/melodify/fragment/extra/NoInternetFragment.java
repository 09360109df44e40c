/*
 * Shows a static layout with no logic: the fragment inflates fragment_no_internet without
 * attaching it to the container and returns it unchanged.
 */
package com.branovel.melodify.fragment.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branovel.melodify.R;

public class NoInternetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_internet, container, false);


        return view;
    }
}
