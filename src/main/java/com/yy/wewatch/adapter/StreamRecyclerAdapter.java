/*
 * Supplies a RecyclerView with one avatar per user in the given list, using the user's avatar URL
 * and a gender-based placeholder. Each StreamViewHolder handles taps on its own avatar and reports
 * the tapped position to the listener field.
 */
package com.yy.wewatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.wewatch.R;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;

import java.util.ArrayList;

public final class StreamRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserInfo> items = null;

    public StreamRecyclerAdapter(ArrayList<UserInfo> arr) {
        items = arr;
    }
    
    /**
     * Public so StreamViewHolder can read it on each tap; taps are ignored while it is null.
     */
    public OnPositionClickListener listener;
    
    private void setListener(OnPositionClickListener list) {
        listener = list;
    }

    public final Object getItem(int p) {
        return items.get(p);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        StreamViewHolder holder = (StreamViewHolder)viewholder;
        UserInfo info = items.get(position);
        // Gender 1, 2 and 0 each map to a placeholder drawable; other values pass 0.
        int gender = 0;
        if (info.gender==1) {
            gender = R.drawable.user_profile_default;
        } else if (info.gender==2) {
            gender = R.drawable.girl_profile_default;
        } else if (info.gender == 0) {
            gender = R.drawable.asexual_profile_default;
        }
        ImageLoader.getInstance().display(holder.avatar, info.avatar, gender);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int p) {
        LayoutInflater inflator = LayoutInflater.from(vg.getContext());
        // Inflated without a parent; the holder finds the avatar and registers itself as the
        // avatar's click listener.
        View view = inflator.inflate(R.layout.mic_stream_item, null);
        RecyclerView.ViewHolder holder = new StreamViewHolder(this, view);
        return holder;
    }
}
