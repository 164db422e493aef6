package com.talribex.bee.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The share screen's grid. The framework's GridView holds every member the screen calls
 * (choice mode, checked positions, invalidateViews).
 */
public class GridViewCompat extends GridView {

    public GridViewCompat(Context context) {
        super(context);
    }

    public GridViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
