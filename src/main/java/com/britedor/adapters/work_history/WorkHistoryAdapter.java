/*
 * Feeds an AdapterView from a list of ProjectWorkResponse. getView inflates a work_history_item
 * cell or reuses a recycled one, fills in its image and name, and connects its tap to the
 * WorkHistoryListener. The list is read directly, so the owner of the list calls
 * notifyDataSetChanged after changing it.
 */
package com.britedor.adapters.work_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.rest.response.work_history.ProjectWorkResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Grid of a business's past projects: the primary image and the name of each. Tapping a cell
 * passes its project to the listener.
 */
public class WorkHistoryAdapter extends BaseAdapter {

    public interface WorkHistoryListener {
        void onWorkHistoryClick(ProjectWorkResponse projectWorkResponse);
    }

    private Context context;
    private WorkHistoryListener workHistoryListener;
    private List<ProjectWorkResponse> projectWorkResponses;

    public WorkHistoryAdapter(Context context, WorkHistoryListener workHistoryListener, List<ProjectWorkResponse> projectWorkResponses) {
        this.context = context;
        this.workHistoryListener = workHistoryListener;
        this.projectWorkResponses = projectWorkResponses;
    }

    @Override
    public int getCount() {
        return projectWorkResponses.size();
    }

    @Override
    public Object getItem(int i) {
        return projectWorkResponses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id stays tied to its project only while the order
        // of the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View cell = view;
        // A recycled cell arrives as view and is reused without inflating. Its image, title and
        // listener are all replaced below, so it never shows the previous project.
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.work_history_item, viewGroup, false);
        }
        final ProjectWorkResponse projectWorkResponse = projectWorkResponses.get(i);
        SimpleDraweeView imageView = (SimpleDraweeView) cell.findViewById(R.id.imageView);
        imageView.setImageURI(projectWorkResponse.getPrimaryUrl());
        TextView title = (TextView) cell.findViewById(R.id.title);
        title.setText(projectWorkResponse.getName());
        // A new listener is set on every bind. It captures the final project object rather than
        // the position, so a tap always reports the project that the cell is showing.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workHistoryListener.onWorkHistoryClick(projectWorkResponse);
            }
        });
        return cell;
    }
}
