/*
 * Shows the home screen as a fragment whose entire content is the fragment_home layout; it adds no
 * behaviour once the view exists.
 */
package com.lordatro.acharyakaushikproject.FRAGMENT;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lordatro.acharyakaushikproject.R;

public class HomeFragment extends Fragment {

    /**
     * Passes false for attachToRoot because the fragment host adds the returned view to the
     * container itself, and attaching here as well would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
