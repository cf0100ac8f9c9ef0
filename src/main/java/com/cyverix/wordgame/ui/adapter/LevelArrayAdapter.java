/*
 * Adapts a list of Level objects for a list view, one LevelView per row.
 */
package com.cyverix.wordgame.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyverix.wordgame.data.model.Level;
import com.cyverix.wordgame.ui.view.LevelView;

import java.util.LinkedList;

/**
 * Gives one LevelView a level.
 */
public class LevelArrayAdapter extends ArrayAdapter<Level> {

    public LevelArrayAdapter(Context context, int resource, LinkedList<Level> levelLinkedList) {
        super(context, resource, levelLinkedList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new LevelView from the Level at position on every call.
        return new LevelView(getContext(), getItem(position));
    }
}
