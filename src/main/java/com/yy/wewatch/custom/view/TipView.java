/*
 * Toast with a custom layout whose message sits in one TextView. The constructors inflate the
 * layout and keep that TextView, so setMessage can change the text later. showShort centres the
 * toast vertically and shows it with the Toast.LENGTH_LONG duration.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;

public final class TipView extends Toast {

    public TipView(Context context) {
        super(context);
        // The layout is inflated without a parent because the toast receives it directly through
        // setView.
        RelativeLayout relativelayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.get_k_coin_view, null);
        messageView = (TextView)relativelayout.findViewById(
                R.id.tv_videoplayer_toast_message);
        setView(relativelayout);
    }

    /**
     * Same inflation as the public constructor, with the text set at once. Being private, it can
     * only be called from inside this class.
     */
    private TipView(Context context, String msg) {
        super(context);
        RelativeLayout relativelayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.get_k_coin_view, null);
        messageView = (TextView)relativelayout.findViewById(
                R.id.tv_videoplayer_toast_message);
        messageView.setText(msg);
        setView(relativelayout);
    }

    public final void setMessage(String string) {
        messageView.setText(string);
    }

    public final void showShort() {
        setDuration(Toast.LENGTH_LONG);
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        show();

        return;
    }

    private TextView messageView = null;
}
