/*
 * A fragment that only inflates the meditation instructions layout; the activity swaps it in by
 * tag, and the settings screen can open it.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnedor.gpsforthesoul.R;

import roboguice.fragment.RoboFragment;

public class InstructionsFragment extends RoboFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_meditate_instructions, null);
    }
}
