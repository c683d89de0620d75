/*
 * Full-screen placeholder for a lost network connection; tapping anywhere on its root layout asks
 * the host MainActivity to check the connection again.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvaren.ui.activity.MainActivity;
import com.tellerel.R;

import org.xutils.x;

public class NetWorkNotConnectedFragment extends Fragment {
    private RelativeLayout root_no_net;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.netnotconnectedlayout, container, false);

        // No fields here carry view annotations, so the root view is still looked up with
        // findViewById below.
        x.view().inject(this, rootView);

        root_no_net = rootView.findViewById(R.id.root_no_net);

        // The listener casts the host to MainActivity, so this fragment works only inside that
        // activity; any other host throws ClassCastException on tap.
        root_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).checkNet();
            }
        });
        return rootView;
    }
}
