/*
 * Specializes FragmentVPAdapter to plain Fragment pages and only passes the FragmentManager
 * through, adding no behavior of its own.
 */
package com.belvaren.ui.fragments.magazine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvaren.adapter.FragmentVPAdapter;

public class MagezineVpAdapter extends FragmentVPAdapter<Fragment> {
    public MagezineVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
