/*
 * Shows past live sessions for the account cached in DataManager in a pull-to-refresh list backed
 * by mSessionList, and lets a chosen session be deleted or shared. loadHistory requests pages of
 * 30 from "/live/session/history". A HistoryResponseCallback hands each response body to
 * handleHistoryResult, which replaces the list on REFRESH or appends to it on LOAD_MORE, then
 * turns pull-to-load on or off from the has_next flag. mSelectedPosition names the session that
 * deleteSelectedHistory removes on the server and that handleDeleteResult then removes from the
 * list, playing a slide-out animation when its row is on screen. The listener classes receive this
 * fragment and work through its package-private fields and methods.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.adapter.HistoryListAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {
    XListView mXListView = null;
    HistoryListAdapter mAdapter = null;
    /**
     * Passed to the adapter when it is created; each change to this list below is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    ArrayList<LiveSessionInfo> mSessionList = new ArrayList<LiveSessionInfo>();
    Dialog mMenuDialog = null;
    private ImageView mBackBtn = null;
    /**
     * Index into mSessionList of the session to delete, or -1 for none; it is set back to -1 after
     * an off-screen item is removed directly.
     */
    int mSelectedPosition = -1;
    RelativeLayout mLoadingLayout = null;
    
    /**
     * Operation codes for loadHistory and handleHistoryResult: REFRESH reloads from offset 0 and
     * replaces the list, LOAD_MORE fetches from the current list size and appends.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    
    /**
     * Codes matched by shareSession; only the first three have a branch there, so SHARE_TYPE_QR
     * and SHARE_TYPE_LINK produce no share.
     */
    private static final int SHARE_TYPE_WECHAT_FRIEND = 0;
    private static final int SHARE_TYPE_WECHAT = 1;
    private static final int SHARE_TYPE_WEIBO = 2;
    private static final int SHARE_TYPE_QR = 3;
    private static final int SHARE_TYPE_LINK = 4;
    
    /**
     * Each listener is built once per fragment with a reference back to it, so its callbacks act
     * on this fragment's fields.
     */
    private ItemActionListener mXListViewListener = new HistoryListLoadListener(this);
    private AdapterView.OnItemClickListener mOnItemClickListener = new HistoryItemClickListener(this);
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new HistoryItemLongClickListener(this);
    
    /**
     * A single listener serves the share label and all three layouts in the menu dialog, so it has
     * to tell them apart by the clicked view.
     */
    View.OnClickListener mDialogClickListener = new HistoryMenuClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imported_live, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is only created here, which is why onDetach checks mAdapter for null before
        // notifying it.
        mAdapter = new HistoryListAdapter(getActivity(), mSessionList);
        mLoadingLayout = (RelativeLayout)getView().findViewById(R.id.sv_loading_layout);
        
        mXListView = (XListView)getView().findViewById(R.id.imported_list_content);
        // Both pull directions start enabled; handleHistoryResult later disables pull-to-load when
        // the server reports no further page.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(mXListViewListener);
        mXListView.setOnItemClickListener(mOnItemClickListener);
        mXListView.setOnItemLongClickListener(mOnItemLongClickListener);
        mXListView.setAdapter(mAdapter);
        
        loadHistory(REFRESH);
    }

    @Override
    public void onAttach(Activity activity) {
        // Configures the host activity's action bar for this screen: sets the title text, gives
        // the back button its image and click handler, and hides the right button, the privilege
        // container and the bottom line.
        super.onAttach(activity);
        ((TextView)getActivity().findViewById(R.id.actionbar_title_center)).setText("我的直播历史");
        mBackBtn = (ImageView)getActivity().findViewById(R.id.actionbar_back_btn);
        mBackBtn.setImageResource(R.drawable.sess_back);
        mBackBtn.setOnClickListener(new HistoryBackClickListener(this));
        ((ImageView)getActivity().findViewById(R.id.actionbar_back_btn_right)).setVisibility(View.GONE);
        ((LinearLayout)getActivity().findViewById(R.id.actionbar_privilege_container)).setVisibility(View.GONE);
        getActivity().findViewById(R.id.actionbar_bottom_line).setVisibility(View.GONE);
        loadHistory(REFRESH);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // With the list cleared on detach, a reattached fragment starts empty until the next
        // successful REFRESH response fills it again.
        mSessionList.clear(); // 清理本地的session
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The dialog is built lazily on first use and reused on every later call, so its click
     * listeners are attached only once.
     */
    void showMenuDialog() {
        if(mMenuDialog == null) {
            mMenuDialog = new Dialog(getActivity(), R.style.CustomDialog);
            mMenuDialog.setContentView(R.layout.imported_list_menu_layout);
            TextView shareLabel = (TextView)mMenuDialog.findViewById(R.id.textView1);
            shareLabel.setOnClickListener(mDialogClickListener);
            RelativeLayout layout = (RelativeLayout)mMenuDialog.findViewById(R.id.relativeLayout1);
            layout.setOnClickListener(mDialogClickListener);
            layout = (RelativeLayout)mMenuDialog.findViewById(R.id.relativeLayout2);
            layout.setOnClickListener(mDialogClickListener);
            layout = (RelativeLayout)mMenuDialog.findViewById(R.id.relativeLayout3);
            layout.setOnClickListener(mDialogClickListener);
        }
        mMenuDialog.show();
    }
    
    /**
     * The offset is the number of items already held, so with 45 sessions loaded a LOAD_MORE asks
     * for offset 45, count 30, while a REFRESH always asks for offset 0. The cached account string
     * goes under "ticket", and ApiConfig.init runs before buildUrl on every request.
     */
    void loadHistory(int op) {
        Logger.debug("history_dev", "getHistory");
        int offset = (op == REFRESH ? 0 : mSessionList.size());
        HistoryResponseCallback responseHandler = new HistoryResponseCallback(this, op);
        RequestParams params = new RequestParams();
        String ticket = DataManager.getInstance().getCachedAccount();
        params.put("ticket", ticket);
        params.put("offset", "" + offset);
        params.put("count", "" + 30);
        
        ApiConfig.init();
        String url = ApiConfig.buildUrl("/live/session/history");
        ServerApi.get(url, params, responseHandler);
    }
    
    /**
     * Both pull indicators are stopped before parsing, so they end even on an error code or a body
     * that is not JSON; a JSONException is only logged and leaves the list unchanged.
     */
    void handleHistoryResult(String responseBody, int op) {
        try{
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            JSONObject jsonObject = new JSONObject(responseBody);
            int result = jsonObject.optInt("result_code");
            String resultDesc = jsonObject.optString("result_desc");
            if(result == 0) {
                Logger.info("WW", "get live history success");
                // The list is cleared only after a success code, so a failed refresh keeps the old
                // items on screen.
                if(op == REFRESH) {
                    mSessionList.clear();
                }

                String sessionStr = jsonObject.optString("sessions");
                // parseSessions keeps the entries read before any malformed element, so a bad
                // element shortens the page instead of failing the whole response.
                ArrayList<LiveSessionInfo> sessions = parseSessions(sessionStr);
                mLoadingLayout.setVisibility(View.GONE);
                mXListView.setVisibility(View.VISIBLE);
                mSessionList.addAll(sessions);
                // A has_next of 1 keeps pull-to-load on; any other value, including a missing key
                // for which optInt gives 0, turns it off.
                if (1 == jsonObject.optInt("has_next")){
                    mXListView.setPullLoadEnable(true);
                }else {
                    mXListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
                // After a REFRESH the list scrolls back to its first row.
                if(op == REFRESH) {
                    mXListView.setSelection(0);
                }
            }else {
                Logger.info("WW", "get live history failed due to " + resultDesc);
                ApiErrorHandler.getInstance().showError(getActivity(), result, null);
            }
        }catch(JSONException e) {
            e.printStackTrace();
            Logger.error("WW", "handleGetHistory responsebody json unmarshall exception " + e.toString());
        }
    }
    
    private void setPullLoadState(int op) {
        if(op == LOAD_MORE) {
            mXListView.setPullLoadEnable(true);
        }else {
            mXListView.setPullLoadEnable(false);
        }
    }
    /**
     * If sessionStr does not parse as a JSON array, an empty list is returned; if one element
     * fails, the entries already added are returned.
     */
    private static ArrayList<LiveSessionInfo> parseSessions(String sessionStr) {
        ArrayList<LiveSessionInfo> list = new ArrayList<LiveSessionInfo>();
        try{
            JSONArray array = new JSONArray(sessionStr);
            for(int i=0; i<array.length(); ++i) {
                list.add(new LiveSessionInfo(array.getJSONObject(i)));
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Sends a one-element list holding the sid at mSelectedPosition, which must be a valid index
     * here. The local list is changed only in handleDeleteResult, after the server reports
     * success.
     */
    void deleteSelectedHistory() {
        ArrayList<Long> list = new ArrayList<Long>();
        list.add(mSessionList.get(mSelectedPosition).sid);
        HistoryLiveCallback callback = new HistoryLiveCallback(this);
        ServerApi.removeLiveHistory(list, callback);
    }
    
     void handleDeleteResult(String responseBody) {
        try{
            JSONObject jsonObject = new JSONObject(responseBody);
            int result = jsonObject.optInt("result_code");
            String resultDesc = jsonObject.optString("result_desc");
            if(result == 0) {
                Logger.info("WW", "delete history success");
                if(mSelectedPosition >= 0 && mSelectedPosition < mSessionList.size()) {
                    int firstVisiblePosition = mXListView.getFirstVisiblePosition();
                    int lastVisiblePosition = mXListView.getLastVisiblePosition();
                    // Visible positions count header views, so the header count is added to the
                    // data index. With one header and mSelectedPosition 4, listPosition is 5; if
                    // the first visible position is 3, the row to animate is child 2.
                    int listPosition = mSelectedPosition + mXListView.getHeaderViewsCount();
                    if(listPosition >= firstVisiblePosition && listPosition <= lastVisiblePosition) {
                        View delView = mXListView.getChildAt(listPosition - firstVisiblePosition);
                        Animation aniDel = AnimationUtils.loadAnimation(getActivity(), R.anim.item_delete_left_out);
                        // For a visible row the list is not changed here and mSelectedPosition
                        // stays set; the slide-out animation is started with a
                        // DeleteAnimationListener tied to this fragment.
                        aniDel.setAnimationListener(new DeleteAnimationListener(this));
                        delView.startAnimation(aniDel);
                    }else {
                        // A row that is off screen needs no animation, so the session is removed
                        // at once and the selection is cleared.
                        mSessionList.remove(mSelectedPosition);
                        mAdapter.notifyDataSetChanged();
                        mSelectedPosition = -1;
                    }
                }
            }else {
                Logger.info("WW", "delete history failed due to " + resultDesc);
                ApiErrorHandler.getInstance().showError(getActivity(), result, null);
            }
        }catch(JSONException e) {
            e.printStackTrace();
            Logger.error("WW", "delete history responsebody json unmarshall exception " + e.toString());
        }
    }
    
    /**
     * Follows the same visible/off-screen split as handleDeleteResult, but compares
     * mSelectedPosition directly with the visible positions and adds the header count only when
     * picking the child index. With one header, index 4 and first visible 3, it picks child 2.
     */
    private void removeSelectedItem() {
        if(mSelectedPosition >= 0 && mSelectedPosition < mSessionList.size()) {
            int firstVisiblePosition = mXListView.getFirstVisiblePosition();
            int lastVisiblePosition = mXListView.getLastVisiblePosition();
            if(mSelectedPosition >= firstVisiblePosition && mSelectedPosition <= lastVisiblePosition) {
                View delView = mXListView.getChildAt(
                        mSelectedPosition - firstVisiblePosition + mXListView.getHeaderViewsCount());
                Animation aniDel = AnimationUtils.loadAnimation(getActivity(), R.anim.item_delete_left_out);
                aniDel.setAnimationListener(new DeleteAnimationListener(this));
                delView.startAnimation(aniDel);
            }else {
                mSessionList.remove(mSelectedPosition);
                mAdapter.notifyDataSetChanged();
                mSelectedPosition = -1;
            }
        }
    }
    
    /**
     * A null session returns without sharing. Each branch passes the title, snapshot, shareUrl and
     * a fixed description text to ShareHelper, along with a HistoryShareListener built with the
     * same ShareHelper type and session.
     */
    void shareSession(LiveSessionInfo session, int type) {
        Logger.info("WW", "HistoryFragment share type " + type);
        if (session == null) {
            return;
        }

        if (type == SHARE_TYPE_WECHAT_FRIEND) {
        	String shareUrl = session.shareUrl;
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.WeiXin, session);
            ShareHelper.share(ShareHelper.Type.WeiXin, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        } else if (type == SHARE_TYPE_WECHAT) {
        	String shareUrl = session.shareUrl;
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.Circle, session);
            ShareHelper.share(ShareHelper.Type.Circle, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        } else if (type == SHARE_TYPE_WEIBO) {
        	String shareUrl = session.shareUrl;
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.SinaWeibo, session);
            ShareHelper.share(ShareHelper.Type.SinaWeibo, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        }
    }
    
    /**
     * Same branches as shareSession without the null check; session.shareUrl is read first, so the
     * caller must pass a non-null session.
     */
    private void shareSessionNoCheck(LiveSessionInfo session, int type) {
        String shareUrl = session.shareUrl;
        if (type == SHARE_TYPE_WECHAT_FRIEND) {
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.WeiXin, session);
            ShareHelper.share(ShareHelper.Type.WeiXin, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        } else if (type == SHARE_TYPE_WECHAT) {
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.Circle, session);
            ShareHelper.share(ShareHelper.Type.Circle, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        } else if (type == SHARE_TYPE_WEIBO) {
        	HistoryShareListener listener = new HistoryShareListener(this, ShareHelper.Type.SinaWeibo, session);
            ShareHelper.share(ShareHelper.Type.SinaWeibo, getActivity(), session.title, "来看直播吧", session.snapshot, shareUrl, listener);
        }
    }
    
    /**
     * Every activity result, whatever its request code, is forwarded to
     * ShareHelper.onAuthorizeResult after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onAuthorizeResult(requestCode, resultCode, data);
    }
}
