/*
 * Feeds a list view with prediction entries read from the shared PredictionManager's state and
 * shows at most a configurable number of them. Each row is an AdvanceNoticeItemView that is built
 * once, reused when the row is recycled, and rebound to the entry and its position.
 */
package com.yy.wewatch.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.wewatch.custom.live.PredictionManager;
import com.yy.wewatch.custom.view.AdvanceNoticeItemView;
import com.yy.wewatch.data.PredictionInfo;

public final class AdvanceNoticeAdapter extends BaseAdapter {
    private Activity activity = null;
    private PredictionManager data = null;
    
    private int limit = 20;

    public AdvanceNoticeAdapter(PredictionManager mgr, Activity act) {
        data = mgr;
        activity = act;
    }

    public final void setLimit(int count) {
        limit = count;
    }

    public final int getCount() {
        // Returns the smaller of the cap and the item count. For example, a limit of 20 with 7
        // items gives 7, and with 35 items gives 20.
        if (limit>data.state.items.size()) {
            return data.state.items.size();
        }
        return limit;
    }

    public final Object getItem(int p) {
        return data.state.items.get(p);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View conView, ViewGroup arg2) {
        AdvanceNoticeItemView view;
        if (conView==null) {
            view = new AdvanceNoticeItemView(activity, data);
            conView = view;
        } else {
            view = (AdvanceNoticeItemView)conView;
        }
        
        PredictionInfo item = (PredictionInfo)getItem(position);
        view.showAdvanceNotice(item, position);
        return conView;
    }
}
