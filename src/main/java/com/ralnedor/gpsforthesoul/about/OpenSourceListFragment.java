/*
 * Lists the open-source projects from OpenSourceProject's static list, showing each project's
 * logo, name and link in a row inflated from a layout. The adapter overrides getView entirely: it
 * inflates a row only when no recycled view is passed in, then fills it by position.
 */
package com.ralnedor.gpsforthesoul.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;

import javax.inject.Inject;

import roboguice.fragment.RoboListFragment;

public class OpenSourceListFragment extends RoboListFragment {

    @Inject
    private LayoutInflater inflater;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListAdapter adapter = new ArrayAdapter<OpenSourceProject>(getActivity(), -1, OpenSourceProject.projects) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused and rebound, so every field is set on each call and
                // none keeps text or an image from its previous project.
                View view = convertView;
                if (view == null) {
                    view = newView();
                }
                bindView(position, view);
                return view;
            }

            private void bindView(int position, View view) {
                ImageView logo = (ImageView) view.findViewById(R.id.img_project);
                TextView name = (TextView) view.findViewById(R.id.txt_project_name);
                TextView link = (TextView) view.findViewById(R.id.txt_project_link);

                // Reads the shared static list directly by position, which lines up with the
                // adapter's items because the adapter was built from that same list.
                OpenSourceProject project = OpenSourceProject.projects.get(position);
                logo.setImageResource(project.getResId());
                name.setText(project.getName());
                link.setText(project.getLink());
            }

            private View newView() {
                return inflater.inflate(R.layout.project_list_item, null);
            }
        };

        setListAdapter(adapter);
    }
}
