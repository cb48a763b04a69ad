/*
 * Shows up to four live or recorded session results in fixed slots taken from an inflated layout.
 * onFinishInflate finds the seven views of each slot and wraps them in an ItemViewHolder array,
 * which updateData indexes by list position. For each session it picks a status badge, a play icon
 * and an audience count from endedAt, flag, videoState and whether a snapshot view exists. It then
 * fills in the broadcaster name, a cleaned title and the snapshot image, and attaches a click
 * listener bound to that session. Slots beyond the list length are made invisible and lose their
 * click listener.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StringUtils;

import java.util.ArrayList;

public class SearchWeWatchView extends LinearLayout {
    
		 //第一个直播地址
	    private RelativeLayout relativelayoutItem1= null;
	    /**
	     * The views of slot 1 end up in mViewHolderArr[0]; the groups for slots 2 to 4 follow the
	     * same pattern and map to indices 1 to 3.
	     */
	    private ImageView      mSnapShotImg1= null;
	    private ImageView      mPlayImg1= null;
	    private TextView       mBroadcaster1= null;
	    private TextView       mLiveState1= null;
	    private TextView       mAudienceNum1= null;
	    private TextView       mVideoTitle1= null;
	   
	 // 第二个
	    private RelativeLayout relativelayoutItem2= null;
	    private ImageView      mSnapShotImg2= null;
	    private ImageView      mPlayImg2= null;
	    private TextView       mBroadcaster2= null;
	    private TextView       mLiveState2= null;
	    private TextView       mAudienceNum2= null;
	    private TextView       mVideoTitle2= null;
	   
	   // 第三个
	    private RelativeLayout relativelayoutItem3= null;
	    private ImageView      mSnapShotImg3= null;
	    private ImageView      mPlayImg3= null;
	    private TextView       mBroadcaster3= null;
	    private TextView       mLiveState3= null;
	    private TextView       mAudienceNum3= null;
	    private TextView       mVideoTitle3= null;
	    

	   // 第四个
	    private RelativeLayout relativelayoutItem4= null;
	    private ImageView      mSnapShotImg4= null;
	    private ImageView      mPlayImg4= null;
	    private TextView       mBroadcaster4= null;
	    private TextView       mLiveState4= null;
	    private TextView       mAudienceNum4= null;
	    private TextView       mVideoTitle4= null;
	   

	    /**
	     * Holds one holder per slot, index 0 to 3. It stays null until onFinishInflate runs, so
	     * updateData must not be called before the layout has been inflated.
	     */
	    private ItemViewHolder[] mViewHolderArr = null;
	    
	    Activity mActivity = null;
	    
    /**
     * The constructors only pass through to LinearLayout; all child lookup happens in
     * onFinishInflate.
     */
    public SearchWeWatchView(Context context) {
		super(context);
	}

    public SearchWeWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWeWatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	  /**
	   * Runs once the XML children have been inflated, which is the earliest point at which
	   * findViewById can find the slot views. Each lookup assumes the layout defines that id with
	   * a matching type, or the cast throws a ClassCastException.
	   */
	  @Override
	  protected void onFinishInflate() {
	        super.onFinishInflate();
	
	        relativelayoutItem1 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item1);
	        mSnapShotImg1 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img1);
	        mPlayImg1 = (ImageView) findViewById(R.id.wewatch_list_play_img1);
	        mBroadcaster1 = (TextView) findViewById(R.id.wewatch_list_broadcaster1);
	        mLiveState1 = (TextView) findViewById(R.id.wewatch_list_live_state1);
	        mAudienceNum1 = (TextView) findViewById(R.id.wewatch_list_audience_num1);
	        mVideoTitle1 = (TextView) findViewById(R.id.wewatch_list_video_title1);
	
	     
	        relativelayoutItem2 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item2);
	        mSnapShotImg2 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img2);
	        mPlayImg2 = (ImageView) findViewById(R.id.wewatch_list_play_img2);
	        mBroadcaster2 = (TextView) findViewById(R.id.wewatch_list_broadcaster2);
	        mLiveState2 = (TextView) findViewById(R.id.wewatch_list_live_state2);
	        mAudienceNum2 = (TextView) findViewById(R.id.wewatch_list_audience_num2);
	        mVideoTitle2 = (TextView) findViewById(R.id.wewatch_list_video_title2);
	       
	        relativelayoutItem3 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item3);
	        mSnapShotImg3 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img3);
	        mPlayImg3 = (ImageView) findViewById(R.id.wewatch_list_play_img3);
	        mBroadcaster3 = (TextView) findViewById(R.id.wewatch_list_broadcaster3);
	        mLiveState3 = (TextView) findViewById(R.id.wewatch_list_live_state3);
	        mAudienceNum3 = (TextView) findViewById(R.id.wewatch_list_audience_num3);
	        mVideoTitle3 = (TextView) findViewById(R.id.wewatch_list_video_title3);
	        
	        relativelayoutItem4 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item4);
	        mSnapShotImg4 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img4);
	        mPlayImg4 = (ImageView) findViewById(R.id.wewatch_list_play_img4);
	        mBroadcaster4 = (TextView) findViewById(R.id.wewatch_list_broadcaster4);
	        mLiveState4 = (TextView) findViewById(R.id.wewatch_list_live_state4);
	        mAudienceNum4 = (TextView) findViewById(R.id.wewatch_list_audience_num4);
	        mVideoTitle4 = (TextView) findViewById(R.id.wewatch_list_video_title4);
	       
	        // The holder order fixes the mapping: list element i is always drawn into slot i+1.
	        mViewHolderArr = new ItemViewHolder[4]; 
	        mViewHolderArr[0] = new ItemViewHolder(this, mSnapShotImg1, mPlayImg1, mBroadcaster1, mLiveState1,
	        		mAudienceNum1, mVideoTitle1, relativelayoutItem1);
	        mViewHolderArr[1] = new ItemViewHolder(this, mSnapShotImg2, mPlayImg2, mBroadcaster2, mLiveState2,
	        		mAudienceNum2, mVideoTitle2, relativelayoutItem2);
	        mViewHolderArr[2] = new ItemViewHolder(this, mSnapShotImg3, mPlayImg3, mBroadcaster3, mLiveState3,
	        		mAudienceNum3, mVideoTitle3, relativelayoutItem3);
	        mViewHolderArr[3] = new ItemViewHolder(this, mSnapShotImg4, mPlayImg4, mBroadcaster4, mLiveState4,
	        		mAudienceNum4, mVideoTitle4, relativelayoutItem4);
	    }
	  /**
	   * Repeats the lookups and holder construction of onFinishInflate, rebuilding mViewHolderArr
	   * from whatever views the current layout holds.
	   */
	  private void initViews(){
		  
	        relativelayoutItem1 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item1);
	        mSnapShotImg1 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img1);
	        mPlayImg1 = (ImageView) findViewById(R.id.wewatch_list_play_img1);
	        mBroadcaster1 = (TextView) findViewById(R.id.wewatch_list_broadcaster1);
	        mLiveState1 = (TextView) findViewById(R.id.wewatch_list_live_state1);
	        mAudienceNum1 = (TextView) findViewById(R.id.wewatch_list_audience_num1);
	        mVideoTitle1 = (TextView) findViewById(R.id.wewatch_list_video_title1);
	
	     
	        relativelayoutItem2 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item2);
	        mSnapShotImg2 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img2);
	        mPlayImg2 = (ImageView) findViewById(R.id.wewatch_list_play_img2);
	        mBroadcaster2 = (TextView) findViewById(R.id.wewatch_list_broadcaster2);
	        mLiveState2 = (TextView) findViewById(R.id.wewatch_list_live_state2);
	        mAudienceNum2 = (TextView) findViewById(R.id.wewatch_list_audience_num2);
	        mVideoTitle2 = (TextView) findViewById(R.id.wewatch_list_video_title2);
	       
	        relativelayoutItem3 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item3);
	        mSnapShotImg3 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img3);
	        mPlayImg3 = (ImageView) findViewById(R.id.wewatch_list_play_img3);
	        mBroadcaster3 = (TextView) findViewById(R.id.wewatch_list_broadcaster3);
	        mLiveState3 = (TextView) findViewById(R.id.wewatch_list_live_state3);
	        mAudienceNum3 = (TextView) findViewById(R.id.wewatch_list_audience_num3);
	        mVideoTitle3 = (TextView) findViewById(R.id.wewatch_list_video_title3);
	        
	        relativelayoutItem4 = (RelativeLayout) findViewById(R.id.wewatch_list_relativelayout_item4);
	        mSnapShotImg4 = (ImageView) findViewById(R.id.wewatch_list_snapshot_img4);
	        mPlayImg4 = (ImageView) findViewById(R.id.wewatch_list_play_img4);
	        mBroadcaster4 = (TextView) findViewById(R.id.wewatch_list_broadcaster4);
	        mLiveState4 = (TextView) findViewById(R.id.wewatch_list_live_state4);
	        mAudienceNum4 = (TextView) findViewById(R.id.wewatch_list_audience_num4);
	        mVideoTitle4 = (TextView) findViewById(R.id.wewatch_list_video_title4);
	       
	        mViewHolderArr = new ItemViewHolder[4]; 
	        mViewHolderArr[0] = new ItemViewHolder(this, mSnapShotImg1, mPlayImg1, mBroadcaster1, mLiveState1,
	        		mAudienceNum1, mVideoTitle1, relativelayoutItem1);
	        mViewHolderArr[1] = new ItemViewHolder(this, mSnapShotImg2, mPlayImg2, mBroadcaster2, mLiveState2,
	        		mAudienceNum2, mVideoTitle2, relativelayoutItem2);
	        mViewHolderArr[2] = new ItemViewHolder(this, mSnapShotImg3, mPlayImg3, mBroadcaster3, mLiveState3,
	        		mAudienceNum3, mVideoTitle3, relativelayoutItem3);
	        mViewHolderArr[3] = new ItemViewHolder(this, mSnapShotImg4, mPlayImg4, mBroadcaster4, mLiveState4,
	        		mAudienceNum4, mVideoTitle4, relativelayoutItem4);
	  
	  }
	  
	  public void setActivity(Activity activity) {
	    	mActivity = activity;
	  }

	    /**
	     * 更新所有数据 设置整个视图中的数据
	     */
	    public void updateData(ArrayList<LiveSessionInfo> list) {
	    	// A null list throws here. An empty list skips both loops, so every slot keeps what it
	    	// showed before and no slot is hidden.
	    	if(!list.isEmpty()){
		    	// Fills up to four slots, one per session.
		    	for(int i = 0; i < 4 && i < list.size(); i++){
		    		LiveSessionInfo info = list.get(i);
		    		ItemViewHolder viewHolder = mViewHolderArr[i];
		    
	        // An endedAt of 0 marks a running session. Any other value takes the recorded branch
	        // below, which shows the cumulative addupCount instead of the current onlineCount.
	        if (info.endedAt == 0) {//直播
	             // A flag of 2 selects the 连麦直播 badge with the live_lianmai background; every
	             // other flag gets the plain LIVE badge.
	             if (info.flag == 2) {
	                 viewHolder.liveState.setVisibility(View.VISIBLE);
	                
	                 viewHolder.liveState.setText("连麦直播");
	                 viewHolder.liveState.setTextColor(Color.WHITE);
	                 viewHolder.liveState.setBackgroundResource(R.drawable.live_lianmai);
	
	             } else {
	                 viewHolder.liveState.setVisibility(View.VISIBLE);
	                
	                 viewHolder.liveState.setText("LIVE");
	                 viewHolder.liveState.setTextColor(Color.WHITE);
	                
	                 viewHolder.liveState.setBackgroundResource(R.drawable.live);
	             }
	

	             // The play icon is only for recordings, so it is hidden on live items. It has to
	             // be set every time, because a reused slot may still show it from an earlier
	             // replay.
	             viewHolder.playImg.setVisibility(View.GONE);
	
	             viewHolder.audienceNum.setText(String.valueOf(info.onlineCount));
	
	         } else {//录像回放
	             // Without a snapshot view the badge is hidden and only the play icon shows,
	             // whatever videoState is.
	             if (viewHolder.snapShotImg != null) {
	                 // A videoState of 0 shows the 已结束 text in opaque grey, with no badge
	                 // background and no play icon. Any other value shows the REPLAY badge and the
	                 // play icon.
	                 if (info.videoState == 0) {
	          
	                	 viewHolder.liveState.setVisibility(View.VISIBLE);
	                	 viewHolder.liveState.setText("已结束");
		                 viewHolder.liveState.setTextColor(0xff9fadb6);
	                	
	                	 // The background is cleared because the slot may still carry a LIVE or
	                	 // REPLAY drawable from an earlier update.
	                	 viewHolder.liveState.setBackgroundDrawable(null);
	                	 viewHolder.playImg.setVisibility(View.GONE);
		                 
	             	 
	                 } else {//REPLAY
	                	 viewHolder.liveState.setVisibility(View.VISIBLE);
	                	 viewHolder.liveState.setText("REPLAY");
	                	 viewHolder.liveState.setTextColor(Color.WHITE);
	                	 
		                 viewHolder.liveState.setBackgroundResource(R.drawable.replay);
		      
	                   
	                	 viewHolder.playImg.setVisibility(View.VISIBLE);
	                 }
	             } else {
	                 viewHolder.liveState.setVisibility(View.GONE);

	            	 viewHolder.playImg.setVisibility(View.VISIBLE);
	             }
	
	             viewHolder.audienceNum.setText(String.valueOf(info.addupCount));
	
	         }


		        String name;
		        // Falls back to the owner's nickname when the location is missing, empty, or holds
		        // the literal text "null"; otherwise the location description is shown. owner must
		        // be non-null here.
		        if (info.owner.location == null || TextUtils.isEmpty(info.owner.location.desc)||info.owner.location.desc.equals(new String("null"))) {
		            name = info.owner.nickname;    
		        } else {
		            name = info.owner.location.desc;  
		        }
		       
		        // Only names that containsSpecialChar flags are shortened. If truncateByType
		        // changes the text, an ellipsis marks the cut; an unchanged result is used as is.
		        if(StringUtils.containsSpecialChar(name)){
		        	String nametmp = StringUtils.truncateByType(name, 1);
				       
				       if(!nametmp.equals(name)){
				    	   name = nametmp+"...";
				       } else {
				    	   name = nametmp ;
				      }
		        	
		        }
		        
		        viewHolder.broadcaster.setText(name);
		        
		        String sourceStr = info.title;
		        // Strips leading whitespace only: trim drops both ends, and indexOf finds where
		        // the trimmed text starts in the original. Example: two spaces, "Hi", a space and
		        // a newline trims to "Hi", which is found at index 2. That gives "Hi", a space and
		        // the newline, and the newline then becomes a second space. An all-blank title
		        // trims to an empty string found at 0, so it is kept whole. A null title throws.
		        String title    = sourceStr.substring(sourceStr.indexOf(sourceStr.trim()), sourceStr.length())
		        						.replace('\n', ' ');
		        viewHolder.videoTitle.setText(title);
		        
		        // search_live_default is the placeholder handed to ImageLoader for this slot's
		        // snapshot.
		        ImageLoader.getInstance().display(viewHolder.snapShotImg, 
		        		info.snapshot,R.drawable.search_live_default);
		        
		        // Shows the whole container as soon as any session is bound.
		        setVisibility(View.VISIBLE);
		        
		     
		        // A fresh listener is attached on each update, so a click always refers to the
		        // session now shown in this slot.
		        mViewHolderArr[i].itemLayout.setOnClickListener(new SearchItemClickListener(this, info));
		        mViewHolderArr[i].itemLayout.setVisibility(View.VISIBLE);
		    	}
		    	// Hides the unused slots from list.size() up to index 3. With three sessions only
		    	// index 3 is hidden; with four or more the loop does not run. INVISIBLE keeps each
		    	// slot's space, so the filled items stay in place, and clearing the listener stops
		    	// a hidden slot from opening a stale session.
		    	for(int i = list.size(); i < 4; i++){
		    		mViewHolderArr[i].itemLayout.setOnClickListener(null);
		    		mViewHolderArr[i].itemLayout.setVisibility(View.INVISIBLE);
		    	}
	    }
	    }
	    
	    /**
	     * Attaches a listener bound to the given session to an item layout, the same way
	     * updateData does inline.
	     */
	    private void setItemClickListener(View itemLayout,LiveSessionInfo info) {
		    itemLayout.setOnClickListener(new SearchItemClickListener(this, info));
	    }
	    
	  
	    
	    /**
	     * Applies to one holder the same badge, count, name, title and snapshot rules as the loop
	     * body of updateData. It does not touch the click listener or the visibility of the slot
	     * or of this view.
	     */
	    private static void bindViewHolder(ItemViewHolder holder, final LiveSessionInfo info) {
        if (info.endedAt == 0) {//直播
            if (info.flag == 2) {
                holder.liveState.setVisibility(View.VISIBLE);
               
                holder.liveState.setText("连麦直播");
                holder.liveState.setTextColor(Color.WHITE);
                holder.liveState.setBackgroundResource(R.drawable.live_lianmai);

            } else {
                holder.liveState.setVisibility(View.VISIBLE);
               
                holder.liveState.setText("LIVE");
                holder.liveState.setTextColor(Color.WHITE);
               
                holder.liveState.setBackgroundResource(R.drawable.live);
            }
            holder.playImg.setVisibility(View.GONE);
            holder.audienceNum.setText(String.valueOf(info.onlineCount));
        } else {//录像回放
            if (holder.snapShotImg != null) {
                if (info.videoState == 0) {
    	        	 holder.liveState.setVisibility(View.VISIBLE);
            		 holder.liveState.setText("已结束");
	                 holder.liveState.setTextColor(0xff9fadb6);
                	
                	 holder.liveState.setBackgroundDrawable(null);
                	 holder.playImg.setVisibility(View.GONE);
	                 
                 
                } else {//REPLAY
               	 holder.liveState.setVisibility(View.VISIBLE);
               	 holder.liveState.setText("REPLAY");
               	 holder.liveState.setTextColor(Color.WHITE);
               	 
		         holder.liveState.setBackgroundResource(R.drawable.replay);
		         
               	 holder.playImg.setVisibility(View.VISIBLE);
                }
            } else {
            	 holder.liveState.setVisibility(View.GONE);
               
                holder.playImg.setVisibility(View.VISIBLE);
            }
            holder.audienceNum.setText(String.valueOf(info.addupCount));
        }

        String name;
        if (info.owner.location == null || TextUtils.isEmpty(info.owner.location.desc)||info.owner.location.desc.equals(new String("null"))) {
            name = info.owner.nickname;   
        } else {
            name = info.owner.location.desc;
        }
        
        if(StringUtils.containsSpecialChar(name)){
        	String nametmp = StringUtils.truncateByType(name, 1);
		       
		       if(!nametmp.equals(name)){
		    	   name = nametmp+"...";
		       } else {
		    	   name = nametmp ;
		      }
        }
        
        holder.broadcaster.setText(name);
        
        String sourceStr = info.title;
        String title    = sourceStr.substring(sourceStr.indexOf(sourceStr.trim()), sourceStr.length())
        						.replace('\n', ' ');
        holder.videoTitle.setText(title);
        
        ImageLoader.getInstance().display(holder.snapShotImg, 
        		info.snapshot,R.drawable.search_live_default);
        
    }
}
