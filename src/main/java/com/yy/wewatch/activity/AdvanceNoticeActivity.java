/*
 * Shows a paged list of live-stream notices (public when the type is 0, the user's own otherwise)
 * and a slide-down panel for publishing a new one. onCreate wires the views, registers this
 * activity as a SizeChangeListener on PredictionManager's state, then requests the first page. The
 * manager reports back through onSizeReset, which rebinds the list and toggles layouts, and
 * through onSizeChanged, which shows an animated coloured tip for each operation and result code.
 * dispatchTouchEvent opens or closes the panel. tryPublish validates the form and posts a
 * multipart request to "/prediction/publish" with a callback built on the same manager. Camera and
 * gallery results reach whichever JsonResultCallback was last set.
 */
package com.yy.wewatch.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.AdvanceNoticeAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.PredictionManager;
import com.yy.wewatch.custom.live.PredictionPublishCallback;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.ReleaseView;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.listener.SizeChangeListener;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.ImageCodec;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdvanceNoticeActivity extends BaseActivity implements SizeChangeListener
{
    /**
     * Intent key for the notice type; it is read as a long and narrowed to int, and a missing
     * extra gives 0.
     */
    public static String UID_EXTRA = "uid_prediction";
    ReleaseView releaseView = null;
    ImageView backButton = null;
    private RelativeLayout contentLayout = null;
    private RelativeLayout noticeEmptyLayout = null;
    private RelativeLayout publishLayout = null;
    private RelativeLayout guideLayout = null;
    private RelativeLayout defaultLayout = null;
    EditText titleEdit = null;
    ImageView publishButton = null;
    XListView listView = null;
    AdvanceNoticeAdapter adapter = null;
    TextView tipText = null;
    TextView titleText = null;
    TextView linkText = null;
    PredictionManager noticeManager = null;
    
    /**
     * Receives the picked or captured image path in onActivityResult; while it is null, results
     * are dropped.
     */
    private JsonResultCallback pictureListener = null;
    /**
     * Set by createImageFile and read when the camera result returns; onActivityResult resets it
     * to "" on every result, including a cancelled one.
     */
    private String photoPath = "";

    //listView
    private final int PAGE_SIZE = 20;
    /**
     * Page index passed to loadPredictions in onCreate, so the first request asks for page 0.
     */
    int page = 0;
    private boolean refreshing = false;
    /**
     * Used with the item count in onSizeReset: an empty list hides the content only while this is
     * false.
     */
    boolean dataLoaded = false;
    //公共直播预告  0：个人直播预告为其他
    int noticeType = 0;
    
    /**
     * Field initializers run when the activity is constructed, so both listeners exist before
     * onCreate attaches them to views.
     */
    private TextWatcher titleWatcher = new AdvanceNoticeTextWatcher(this);
    private View.OnClickListener clickListener = new AdvanceNoticeClickListener(this);

    /**
     * Created during construction on the main thread, so it posts to the main looper.
     */
    Handler handler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The result is set to OK up front, so the caller gets RESULT_OK however the activity
        // finishes, including through the back key.
        setResult(RESULT_OK);

        // The narrowing cast keeps only the low 32 bits of the long extra.
        noticeType = (int)getIntent().getLongExtra(UID_EXTRA, 0);
        
        setContentView(R.layout.activity_advance_notice);

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);
        tipText = (TextView) findViewById(R.id.anim_text);
        titleText = (TextView)findViewById(R.id.header_title);
        
        titleText.setOnClickListener(clickListener);
        if(noticeType == 0) 
        	titleText.setText("直播预告");
        else
    		titleText.setText("我的直播预告");
        
        linkText = (TextView) findViewById(R.id.notice_link);
        // The link text is drawn underlined because the paint flags are set to
        // UNDERLINE_TEXT_FLAG.
        linkText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        linkText.setOnClickListener(clickListener);
        
        contentLayout = (RelativeLayout)findViewById(R.id.notice_content_layout);
        
        noticeEmptyLayout = (RelativeLayout)findViewById(R.id.notice_empty_layout);
        
        publishLayout = (RelativeLayout)findViewById(R.id.notice_add_layout);
        guideLayout = (RelativeLayout)findViewById(R.id.notice_guide_layout);
        defaultLayout = (RelativeLayout)findViewById(R.id.notice_default_layout);
        
        // Until the first onSizeReset calls updateVisibility, only the default layout shows.
        defaultLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noticeEmptyLayout.setVisibility(View.GONE);
        

        publishLayout.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
        
        titleEdit = (EditText) findViewById(R.id.notice_title);
        // The title field does not hold focus at start; taps on it are intercepted in
        // dispatchTouchEvent to open the release panel.
        titleEdit.clearFocus();
        titleEdit.addTextChangedListener(titleWatcher);
        
        publishButton = (ImageView) findViewById(R.id.camera_button);
        publishButton.setOnClickListener(clickListener);

        releaseView = (ReleaseView) findViewById(R.id.notice_release_view);
        releaseView.setActivity(this);
        // The panel stays hidden until showReleaseView slides it in.
        releaseView.setVisibility(View.GONE);

        listView = (XListView) findViewById(R.id.notice_list_view);
        // Both pull actions start enabled; onSizeReset later switches load-more on or off by item
        // count.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(listViewListener);
        
        dataLoaded = false;
        
        noticeManager = new PredictionManager(this);
        
        // The activity registers before the load below, so the load's outcome reaches onSizeReset
        // and onSizeChanged.
        noticeManager.state.listeners.add(this);
        
		noticeManager.loadPredictions(noticeType, page);
    }

    @Override protected void onResume() { super.onResume(); HiidoReporter.onPageResume(this); CurrentActivityTracker.currentActivity = this; }
    @Override protected void onPause() { super.onPause(); HiidoReporter.onPagePause(this); CurrentActivityTracker.currentActivity = null; }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);}
    
    /**
     * Repeats onCreate's view binding and listener wiring, but does not set the content view,
     * register with the manager or load data; the layout must already be set.
     */
    private void initViews()
    {
    	  backButton = (ImageView) findViewById(R.id.back_button);
          backButton.setOnClickListener(clickListener);
          tipText = (TextView) findViewById(R.id.anim_text);
          titleText = (TextView)findViewById(R.id.header_title);
          
          titleText.setOnClickListener(clickListener);
          if(noticeType == 0) 
          	titleText.setText("直播预告");
          else
      		titleText.setText("我的直播预告");
          
          linkText = (TextView) findViewById(R.id.notice_link);
          linkText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
          linkText.setOnClickListener(clickListener);
          
          contentLayout = (RelativeLayout)findViewById(R.id.notice_content_layout);
          
          noticeEmptyLayout = (RelativeLayout)findViewById(R.id.notice_empty_layout);
          
          publishLayout = (RelativeLayout)findViewById(R.id.notice_add_layout);
          guideLayout = (RelativeLayout)findViewById(R.id.notice_guide_layout);
          defaultLayout = (RelativeLayout)findViewById(R.id.notice_default_layout);
          
          defaultLayout.setVisibility(View.VISIBLE);
          contentLayout.setVisibility(View.GONE);
          noticeEmptyLayout.setVisibility(View.GONE);
          

          publishLayout.setVisibility(View.GONE);
          guideLayout.setVisibility(View.GONE);
          
          titleEdit = (EditText) findViewById(R.id.notice_title);
          titleEdit.clearFocus();
          titleEdit.addTextChangedListener(titleWatcher);
          
          publishButton = (ImageView) findViewById(R.id.camera_button);
          publishButton.setOnClickListener(clickListener);

          releaseView = (ReleaseView) findViewById(R.id.notice_release_view);
          releaseView.setActivity(this);
          releaseView.setVisibility(View.GONE);

          listView = (XListView) findViewById(R.id.notice_list_view);
          listView.setPullRefreshEnable(true);
          listView.setPullLoadEnable(true);
          listView.setXListViewListener(listViewListener);
    }

    /**
     * Although it is declared after onCreate in the source, this field is initialized at
     * construction, so it is non-null when onCreate hands it to the list view.
     */
    private ItemActionListener listViewListener = new AdvanceNoticeRefreshListener(this);

    // 如果当前页面没有数据，隐藏下面的内容
	private void updateVisibility(boolean has) 
	{
		// The public type (0) always shows the list and publish area, even when empty; only the
		// personal type with no data switches to the empty layout.
		if(has || noticeType == 0)
		{
			listView.setVisibility(View.VISIBLE);
			publishLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			guideLayout.setVisibility(View.VISIBLE);
			noticeEmptyLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
		}
		else if(noticeType != 0) 
		{
			listView.setVisibility(View.GONE);
			publishLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			guideLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
	        noticeEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Creates an empty file in the public DCIM directory, for example JPEG_<date>_<time>_<random
     * digits>.jpg, and records its path in photoPath for the camera result.
     */
    private File createImageFile() throws IOException 
    {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	    
	    if(!storageDir.exists())
	    {
	    	// If the directory still cannot be made, createTempFile throws IOException, which
	    	// openCamera catches and logs.
	    	storageDir.mkdirs();
	    }
	    
	    // createTempFile inserts random characters between prefix and suffix, so two captures in
	    // the same second get distinct files.
	    File image = File.createTempFile(imageFileName, /* prefix */".jpg" /* suffix */,storageDir /* directory */);
	    
	    photoPath = image.getAbsolutePath();
	    return image;
	}  
    
    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // When no installed app handles image capture, nothing happens and photoPath stays
        // unchanged.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            
            try {
                photoFile = createImageFile();
                
            } catch (IOException ex) {
                // Error occurred while creating the File
				Logger.error("WW", "advanceNoticeActivity IOException when create an image file");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
            	// The output file URI tells the camera where to write the image, which is why the
            	// 1011 branch of onActivityResult reads photoPath instead of the returned intent.
            	Uri URI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, URI);
                // Request code 1011 selects the photoPath branch in onActivityResult.
                startActivityForResult(takePictureIntent, 1011);
            }
        }
    }
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
    	
    	// Only finger-down events are inspected; every event still goes on to super, so the child
    	// views keep receiving touches.
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
        	
    		int x = (int) event.getRawX();
    		int y = (int) event.getRawY();
    		Rect rect = new Rect();
    		
    		// With the panel open, a tap outside both the content layout and the panel abandons
    		// the edit: focus is cleared, the panel slides up, the keyboard closes and an abort is
    		// reported.
    		if(releaseView.getVisibility() == View.VISIBLE) {
    			contentLayout.getGlobalVisibleRect(rect);
    			if(!rect.contains(x, y)) { 		
    				releaseView.getGlobalVisibleRect(rect);
    				if(!rect.contains(x, y)) {
    					// 放弃编辑
    					contentLayout.clearFocus();
    					hideReleaseView();
    					SoftInputHelper.hideKeyboard(this);
    					
        				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishNum_Count, 
        						ReportLabel.REPORT_LABEL_ABORT);
    				}
    			}	
    		}
    		else
    		{
    			// With the panel closed, a tap inside the title field opens the panel, or asks
    			// anonymous users to log in first.
    			titleEdit.getGlobalVisibleRect(rect);
    			if(rect.contains(x, y)) {
    				
    				//未登录时弹出登录框
    		    	if(WeWatchApplication.getInstance().getAnonymous())
    		    	{
			       	    AlertDialog.Builder builder = new AlertDialog.Builder(this);

			       	    builder.setMessage("登录使用更多功能，是否现在登录？")
			       	           .setTitle("提示");
			       	    // The confirm button gets AdvanceNoticeLogoutListener, the cancel button
			       	    // AdvanceNoticeDialogClickListener, and dismissing the dialog runs
			       	    // AdvanceNoticeCancelListener.
			       	    builder.setPositiveButton("确认", new AdvanceNoticeLogoutListener(this));
			       	    builder.setNegativeButton("取消", new AdvanceNoticeDialogClickListener(this));
			       	    builder.setOnCancelListener(new AdvanceNoticeCancelListener(this));

			       	    AlertDialog dialog = builder.create();
			       	    dialog.show();
    		    	}
    				else
    					// 展示发布页面
    					showReleaseView();
    			}
    		}
    	}
    	
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Builds the same login prompt as the anonymous branch of dispatchTouchEvent, with the same
	 * three listeners.
	 */
	private void showLoginDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

   	    builder.setMessage("登录使用更多功能，是否现在登录？")
   	           .setTitle("提示");
   	    builder.setPositiveButton("确认", new AdvanceNoticeLogoutListener(this));
   	    builder.setNegativeButton("取消", new AdvanceNoticeDialogClickListener(this));
   	    builder.setOnCancelListener(new AdvanceNoticeCancelListener(this));

   	    AlertDialog dialog = builder.create();
   	    dialog.show();
    }
	
    public final void countPredictionsThenPublish(int uid)
    {        
        // Requests page 0 of the given user's notices with a callback bound to this activity.
        ServerApi.listPredictions(uid, 0, new AdvanceNoticeCallback(this));
    }
    
	/**
	 * n is the number of existing notices; at 99 or more it skips publishing, closes the panel and
	 * shows the limit tip through onSizeChanged(0, 4).
	 */
	public final void tryPublish(int n)
    {
    	if(n < 99)
    	{
    		// If the panel's time fails its check, the recommended time is reset and the
    		// publish-failed tip (operation 0, result 1) is shown; nothing is sent.
    		if(releaseView.isTimeReasonable()) 
	    	{
	    		String title = titleEdit.getText().toString();
	    		
	    		// A blank or whitespace-only title shows an orange tip and returns early, leaving
	    		// the panel open and skipping the report below.
	    		if(title.trim().equals(""))
	    		{
	    			String str = "<font color='#FB890A'>"+"预告标题不能为空"+"</font>";
	    			tipText.setText(Html.fromHtml(str));
	    		    showTipText();
	    			return;
	    		}
	    		
				int time = releaseView.getTime();
				String picPath = releaseView.getPicPath();
				// The callback is constructed with noticeManager, the same manager this activity
				// listens to.
				PredictionPublishCallback callback = new PredictionPublishCallback(noticeManager);
				if(title != null && !title.equals(""))
				{
					RequestParams params = new RequestParams();
					// The request carries the cached account ticket, the start time as a decimal
					// string and the raw, untrimmed title.
					params.put("ticket", DataManager.getInstance().getCachedAccount());
					params.put("start_time", String.valueOf(time));
					params.put("title", title);
					// A poster is attached only when a picture was chosen, named from its
					// extension (photo.jpg becomes prediction.jpg) and declared as image/png.
					if(!TextUtils.isEmpty(picPath))
					{
						String fileName = "prediction." + FileUtil.fileExtension(picPath);
						ImageCodec.getInstance();
						params.putFile("poster", ImageCodec.encode(picPath), fileName, "image/png");
					}
					params.contentType = "multipart/form-data";
					ApiConfig.getInstance();
					ServerApi.post(ApiConfig.getUrl("/prediction/publish"), params, callback);
				}
	    		// The form is cleared and the panel closed right after posting, without waiting
	    		// for the server's answer.
	    		titleEdit.setText("");
	    		titleEdit.clearFocus();
	    		hideReleaseView();

	    		//清空picPath
	    		releaseView.setPicPath(null);
	    		
	    		SoftInputHelper.hideKeyboard(this);
	    	} 
	    	else 
	    	{
	    		//时间不能早于当前时间
	    		releaseView.resetRecommendTimeInit();

	    		onSizeChanged(0, 1);
	    	}
    		
    		//hiido 上报
    		if(noticeType != 0)
    		{
    			// The label depends on the notice type and, for the personal type, on whether the
    			// list is empty; this runs after a post and after a rejected time alike.
    			if(noticeManager.state.items.size() ==0)
    			{
            		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
            				ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_NONE);
    			}
    			else
    			{
    				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
    						ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_DEFAULT);
    			}
    		}
    		else
    		{
    			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
    					ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_DEFAULT);
    		}
    	}
    	else
    	{
    		hideReleaseView();
    		SoftInputHelper.hideKeyboard(this);
        	onSizeChanged(0, 4);
    	}
    }

    /**
     * Same validation, request and reporting as tryPublish's below-limit branch, without the count
     * check.
     */
    private void publish()
    {
    	if(releaseView.isTimeReasonable()) 
    	{
    		String title = titleEdit.getText().toString();
    		
    		if(title.trim().equals(""))
    		{
    			String str = "<font color='#FB890A'>"+"预告标题不能为空"+"</font>";
    			tipText.setText(Html.fromHtml(str));
    		    showTipText();
    			return;
    		}
    		
			int time = releaseView.getTime();
			String picPath = releaseView.getPicPath();
			PredictionPublishCallback callback = new PredictionPublishCallback(noticeManager);
			if(title != null && !title.equals(""))
			{
				RequestParams params = new RequestParams();
				params.put("ticket", DataManager.getInstance().getCachedAccount());
				params.put("start_time", String.valueOf(time));
				params.put("title", title);
				if(!TextUtils.isEmpty(picPath))
				{
					String fileName = "prediction." + FileUtil.fileExtension(picPath);
					ImageCodec.getInstance();
					params.putFile("poster", ImageCodec.encode(picPath), fileName, "image/png");
				}
				params.contentType = "multipart/form-data";
				ApiConfig.getInstance();
				ServerApi.post(ApiConfig.getUrl("/prediction/publish"), params, callback);
			}
    		titleEdit.setText("");
    		titleEdit.clearFocus();
    		hideReleaseView();

    		//清空picPath
    		releaseView.setPicPath(null);
    		
    		SoftInputHelper.hideKeyboard(this);
    	} 
    	else 
    	{
    		//时间不能早于当前时间
    		releaseView.resetRecommendTimeInit();

    		onSizeChanged(0, 1);
    	}
		
		//hiido 上报
		if(noticeType != 0)
		{
			if(noticeManager.state.items.size() ==0)
			{
        		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
        				ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_NONE);
			}
			else
			{
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
						ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_DEFAULT);
			}
		}
		else
		{
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishBtn_Click, 
					ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_DEFAULT);
		}
    }
    
    final void showReleaseView() {
    	// The panel's translationY runs from minus its height to 0 over 300 ms, so it slides down
    	// into place.
    	PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("translationY", -releaseView.getHeight(), 0);
    	ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(releaseView, alpha);
    	anim.setDuration(300);
    	anim.addListener(new AdvanceNoticeShowAnimListener(this));
    	anim.start();
    }
    
    private void hideReleaseView() {
    	// Reverses the slide, moving the panel up by its own height.
    	PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("translationY", 0, -releaseView.getHeight());
    	ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(releaseView, alpha);
    	anim.setDuration(300);
    	anim.addListener(new AdvanceNoticeHideAnimListener(this));
    	anim.start();
    }
    
    private void showTipText() 
    {   	
    	// The tip grows from nothing to full size on both axes, with the animator's default
    	// duration.
    	PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
    	PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
    	ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tipText, scalex, scaley);
    	anim.addListener(new AdvanceNoticeBlinkAnimListener(this));
    	anim.start();
    }
    
    void hideTipText() {
    	PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
    	PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
    	ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tipText, scalex, scaley);
    	anim.addListener(new AdvanceNoticeAnimEndListener(this));
    	anim.start();
    }
   
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A cancelled or failed result clears photoPath so a stale camera file is not passed on
    	// later.
    	if (resultCode != RESULT_OK) {
    		photoPath = "";
            return;
        }

        // Request code 1010 resolves the returned content URI to a file path by querying its
        // MediaStore DATA column and taking the first row.
        if (requestCode == 1010) {
            Uri originalUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(originalUri, filePathColumn , null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                if (pictureListener != null) {
                    pictureListener.onResult(path);
                }
            }
        }
        else if(requestCode == 1011) {
        	
        	if (pictureListener != null) {
        		pictureListener.onResult(photoPath);
        	}
        }
        // Reset after every handled result, so each camera capture uses a new file.
        photoPath = "";
    }

    /**
     * Creates the adapter on the first call and afterwards only notifies it, then clears the draft
     * title and poster, stops both pull indicators and recomputes pull-to-load-more and layout
     * visibility.
     */
    @Override public final void onSizeReset()
    {
        if (adapter == null) {
			adapter = new AdvanceNoticeAdapter(noticeManager, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

        //重置title和picPath
        titleEdit.setText("");
        releaseView.setPicPath(null);
        
        listView.stopRefresh();
        listView.stopLoadMore();
        
        //是否已经加载全部数据, 如果数据条数大于默认显示条数，
        //则下拉显示更多
        if(noticeManager.state.items.size() <= PAGE_SIZE)
        {
        	 listView.setPullLoadEnable(false);
        }
        else
        {
        	 listView.setPullLoadEnable(true);
        }
        
        // Empty with dataLoaded false hides the content; any item, or dataLoaded true, shows it.
        if(noticeManager.state.items.size() <= 0 && !dataLoaded)
		{
			//没有数据时隐藏其他内容
			updateVisibility(false);
		}
		else
		{
			updateVisibility(true);
		}
        
        //全部加载完毕
        if(noticeManager.state.items.size() <= adapter.getCount())
        {
        	listView.allDataLoaded();
        }
    }

    // resultCode: 0 成功, 1 失败, 2 网络异常, 4 超过上限
    // operation: 0 发布, 1 删除, 2 修改, 3 订阅, 4 取消订阅
    @Override public final void onSizeChanged(int operation, int resultCode) {
        String text = null;
        
        if(resultCode == 2)
        {
            text = "<font color='#FB890A'>网络异常</font><font color='#FFFFFF'>,请重试</font>";
        }
        else if(resultCode == 4)
        {
            text = "<font color='#FFFFFF'>最多可发布</font><font color='#FB890A'>99</font><font color='#FFFFFF'>个有效预告</font>";
        }
        else if(resultCode == 1) {
        	
	        	 if(operation == 0) 
	        	 {
	        		 text = "<font color='#FFFFFF'>发布预告</font><font color='#FB890A'>失败</font><font color='#FFFFFF'>,请重试</font>";
	        	 }
	        	 else if(operation == 3)
	        	 {
	        		 text = "<font color='#FFFFFF'>订阅</font><font color='#FB890A'>失败</font><font color='#FFFFFF'>,请重试</font>";
	        	 }
	        	 else if(operation == 4)
	        	 {
	        		 text = "<font color='#FFFFFF'>取消订阅</font><font color='#FB890A'>失败</font><font color='#FFFFFF'>,请重试</font>";
	        	 }
	        	 else if(operation == 1) 
	        	 {
	        		 text = "<font color='#FFFFFF'>删除预告</font><font color='#FB890A'>失败</font><font color='#FFFFFF'>,请重试</font>";
	        	 }
	        	 else if(operation == 2)
	        	 {
	        		 text = "<font color='#FFFFFF'>修改预告</font><font color='#FB890A'>失败</font><font color='#FFFFFF'>,请重试</font>";
	        	 }
	        	       	
        }
        else if(resultCode == 0) {
        	
	        	 if(operation == 0) 
	        	 {
	        		 //取消推荐时间定时器
	        		 releaseView.resetRecommendTimeInit();
	        		 text = "<font color='#FB890A'>直播预告发布成功</font>";
	        	 }
	        	 else if(operation == 3)
	        	 {
	        		 text = "<font color='#FB890A'>订阅成功，请留意开播时间</font>";
	        	 }
	        	 else if(operation == 4)
	        	 {
	        		 text = "<font color='#FB890A'>已取消订阅该直播</font>";
	        	 }
	        	 else if(operation == 1) 
	        	 {
	        		 text = "<font color='#FB890A'>直播预告删除成功</font>";
	        	 }
	        	 else if(operation == 2)
	        	 {
	        		 text = "<font color='#FB890A'>直播预告修改成功</font>";
	        	 }
	        	    	
        }
        	
        // Html.fromHtml turns the font tags into coloured spans before the tip animates in.
        tipText.setText(Html.fromHtml(text));
        showTipText();
    }

	private void showTip(String text) 
	{
		// Wraps any message in the same orange colour used by the other tips.
		text = "<font color='#FB890A'>"+text+"</font>";
		tipText.setText(Html.fromHtml(text));
	    showTipText();
	}

	//单独处理返回键的动画
	 @Override
     public boolean onKeyDown ( int paramInt , KeyEvent paramKeyEvent) 
     {
		boolean result = true;
		
         // Back always finishes and consumes the key; for the personal type the exit transition is
         // suppressed with zero animations.
         if(paramInt == KeyEvent.KEYCODE_BACK)
         {
        	 finish();
        	 
        	 if(noticeType != 0)
        	 {
		    	overridePendingTransition(0, 0);
        	 }
         }
         else
         {
        	 // Every other key gets the default handling.
        	 result = super.onKeyDown ( paramInt ,  paramKeyEvent);
         }

         return result;
     }
     
     public final int getNoticeType()
     {
    	 return noticeType;
     }
     
     public final PredictionManager getNoticeManager() {return noticeManager;}
     
     /**
      * Only one listener is kept; each call replaces the last, and it must be set before a camera
      * or gallery result arrives.
      */
     public final void setPictureListener(JsonResultCallback listener)
     {
    	 pictureListener = listener;
     }
 }
