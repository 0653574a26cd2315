/*
 * Shows each Pts description as plain text in a list_six row, after swapping one HTML bullet
 * entity for a middle dot.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.dateFormat.Pts;

import java.util.List;

public class PointAdapter extends ArrayAdapter{
    /**
     * The superclass is given this same list, and getCount reads its size.
     */
    List<Pts> pts;

    public PointAdapter(Context context, List<Pts> pts) {
        super(context, 0, pts);
        this.pts = pts;
    }


    @Override
    public int getCount() {
        return pts.size();
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_six, parent, false);
        }
        // getDes must not return null, because contains is called on it directly. The check only
        // skips the replace when there is nothing to change.
        String des = pts.get(position).getDes();
        // 把 HTML 实体 &#8226; 换成中点
        if(des.contains("&#8226;")){
            // Example: "a&#8226;b" becomes "a·b". Every occurrence is replaced.
            des = des.replace("&#8226;","·");
        }

        ((TextView)view.findViewById(R.id.point_view)).setText(des);

        return view;
    }
}
