/*
 * Holds the child views of one inflated row, so getView can rebind a recycled row without looking
 * its views up again. UserGridAdapter.inflateView fills either the two button fields or the three
 * sets of cell fields, depending on viewType. The getters turn a 1-based column number into the
 * matching field.
 */
package com.yy.wewatch.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder {

    GridViewHolder(UserGridAdapter adapter) {
        this.adapter = adapter;
    }

    final UserGridAdapter adapter;

    /**
     * Layout this holder was built for, set by inflateView; getView compares it with the wanted
     * type and inflates a new row when they differ.
     */
    int viewType;

    public RelativeLayout cell1;
    public RelativeLayout cell2;
    public RelativeLayout cell3;

    public TextView subtitle1;
    public TextView subtitle2;
    public TextView subtitle3;
    public TextView name1;
    public TextView name2;
    public TextView name3;
    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;
    public ImageView action1;
    public ImageView action2;
    public ImageView action3;

    /** buttons **/
    public ImageView leftButton;
    public ImageView rightButton;

    /**
     * Columns run from 1 to 3; any other value returns null, so callers must stay within that
     * range.
     */
    TextView getSubtitle(int position) {
        if (position == 1) {
            return subtitle1;
        } else if (position == 2) {
            return subtitle2;
        } else if (position == 3) {
            return subtitle3;
        }
        return null;
    }

    TextView getName(int position) {
        if (position == 1) {
            return name1;
        } else if (position == 2) {
            return name2;
        } else if (position == 3) {
            return name3;
        }
        return null;
    }

    ImageView getAvatar(int position) {
        if (position == 1) {
            return avatar1;
        } else if (position == 2) {
            return avatar2;
        } else if (position == 3) {
            return avatar3;
        }
        return null;
    }

    public final ImageView getAction(int position) {
        if (position == 1) {
            return action1;
        } else if (position == 2) {
            return action2;
        } else if (position == 3) {
            return action3;
        }
        return null;
    }

    public final RelativeLayout getCell(int position) {
        if (position == 1) {
            return cell1;
        } else if (position == 2) {
            return cell2;
        } else if (position == 3) {
            return cell3;
        }
        return null;
    }
}
