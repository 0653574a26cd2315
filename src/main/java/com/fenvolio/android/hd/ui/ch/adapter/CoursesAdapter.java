/*
 * Binds a course's lesson list to rows, inflating courses_item itself and reusing recycled rows.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;

import java.util.List;

/**
 * List adapter of the lessons of a course, one courses_item row each: the lesson name, and a lock
 * while the lesson has no play URL (not bought yet).
 */
public class CoursesAdapter extends ArrayAdapter {
    /**
     * This is the same list passed to the superclass. The count and rows follow changes to it once
     * notifyDataSetChanged is called.
     */
    List<PublicResources> tempTaskListArray;

    public CoursesAdapter(Context context, List<PublicResources> myTaskListArray) {
        // Resource 0 is passed because getView inflates its own layout; the superclass's default
        // row building is never used.
        super(context, 0, myTaskListArray);
        tempTaskListArray = myTaskListArray;
    }

    @Override
    public int getCount() {
        return tempTaskListArray.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no row is offered for reuse. attachToRoot false leaves adding the row
        // to the list view.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.courses_item, parent, false);
        }
        // Example: a lesson with a null resUrl shows the lock, while one with a URL hides it.
        PublicResources resources = tempTaskListArray.get(position);
        ((TextView) view.findViewById(R.id.courses_item_name)).setText(resources.getResName());
        // Set both ways, because a recycled row may carry the other state.
        view.findViewById(R.id.courses_item_lock)
                .setVisibility(resources.getResUrl() == null ? View.VISIBLE : View.GONE);
        return view;
    }
}
