/*
 * Defines the fixed catalogue of statistics events, grouped by screen or feature, each constant
 * pairing a Chinese description with a shorter event name. In every constant the event name is the
 * constant's own name with the REPORT_ACTION_ prefix removed, so Storage_Enter_Click belongs to
 * REPORT_ACTION_Storage_Enter_Click. The two strings are set once by the constructor and read back
 * through the two getters; no method here changes them. Callers choose a constant and read
 * whichever string they need.
 */
package com.yy.wewatch.report;

/**
 * 统计
 *
 */
public enum ReportAction {
//首页相关
    REPORT_ACTION_Newer_SkipBtn_Click("新手指引跳过按钮点击", "Newer_SkipBtn_Click"),
    /**
     * The home-page block continues here. The constant names show the naming scheme: area, then
     * the element, then a suffix (_Click, _Count or _DClick).
     */
    REPORT_ACTION_TitleBar_MoreBtn_Click("顶部导航更多按钮点击", "TitleBar_MoreBtn_Click"),
    REPORT_ACTION_TitleBar_ScanBtn_Click("顶部导航扫一扫按钮点击", "TitleBar_ScanBtn_Click"),
    REPORT_ACTION_TitleBar_SearchBtn_Click("顶部导航搜索入口按钮点击", "TitleBar_SearchBtn_Click"),
    /**
     * The _Click suffix does not always mean a tap. This label, and the two ranking-list labels
     * below it, record that a screen was shown.
     */
    REPORT_ACTION_Discovery_WonderfulEnter_Click("精彩界面展示", "Discovery_WonderfulEnter_Click"),
    REPORT_ACTION_Discovery_PopularEnter_Click("排行界面人气榜展示", "Discovery_PopularEnter_Click"),
    REPORT_ACTION_Discovery_FreshEnter_Click("排行界面新人榜展示", "Discovery_FreshEnter_Click"),

//直播预告相关
    REPORT_ACTION_AdvanceNotice_Enter_Click("直播预告按钮点击", "AdvanceNotice_Enter_Click"),
    /**
     * The _Count events record tallies, such as notices counted or published, rather than a single
     * button press.
     */
    REPORT_ACTION_AdvanceNotice_Num_Count("直播预告计数", "AdvanceNotice_Num_Count"),
    REPORT_ACTION_AdvanceNotice_PublishNum_Count("直播预告发布计数", "AdvanceNotice_PublishNum_Count"),
    REPORT_ACTION_AdvanceNotice_PublishBtn_Click("直播预告发布按钮点击", "AdvanceNotice_PublishBtn_Click"),
    REPORT_ACTION_AdvanceNotice_TimeCtrl_Click("直播预告时间设定调整", "AdvanceNotice_TimeCtrl_Click"),
    REPORT_ACTION_AdvanceNotice_ImageCtrl_Click("直播预告添加图片按钮点击", "AdvanceNotice_ImageCtrl_Click"),
    /**
     * Push messages have two counts: messages sent and messages clicked.
     */
    REPORT_ACTION_AdvanceNotice_PushNum_Count("直播预告推送消息计数", "AdvanceNotice_PushNum_Count"),
    REPORT_ACTION_AdvanceNotice_PushClick_Count("直播预告推送消息点击计数", "AdvanceNotice_PushClick_Count"),
    REPORT_ACTION_AdvanceNotice_ShareBtn_Click("分享按钮点击", "AdvanceNotice_ShareBtn_Click"),
    REPORT_ACTION_AdvanceNotice_FollowBtn_Click("关注按钮点击", "AdvanceNotice_FollowBtn_Click"),
    REPORT_ACTION_AdvanceNotice_EditBtn_Click("编辑按钮点击", "AdvanceNotice_EditBtn_Click"),
    REPORT_ACTION_AdvanceNotice_DeleteBtn_Click("删除按钮点击", "AdvanceNotice_DeleteBtn_Click"),
    REPORT_ACTION_AdvanceNotice_DeleteNum_Count("删除直播预告计数", "AdvanceNotice_DeleteNum_Count"),
    REPORT_ACTION_AdvanceNotice_DeleteDialog_Click("删除直播弹框按钮点击", "AdvanceNotice_DeleteDialog_Click"),
    REPORT_ACTION_AdvanceNotice_PlayBtn_Click("立即开播按钮点击", "AdvanceNotice_PlayBtn_Click"),
    REPORT_ACTION_AdvanceNotice_MyBtn_Click("我的直播预告点击", "AdvanceNotice_MyBtn_Click"),
    REPORT_ACTION_AdvanceNotice_AddOneBtn_Click("来一发链接点击", "AdvanceNotice_AddOneBtn_Click"),
    /**
     * _DClick marks a double tap on a title bar. The three constants tell apart which title was
     * double-tapped: Discovery, Advance Notice or My Advance Notice.
     */
    REPORT_ACTION_AdvanceNotice_DiscoveryTitle_DClick("双击“发现”title区", "AdvanceNotice_DiscoveryTitle_DClick"),
    REPORT_ACTION_AdvanceNotice_ANTitle_DClick("双击“直播预告”title区", "AdvanceNotice_ANTitle_DClick"),
    REPORT_ACTION_AdvanceNotice_MyTitle_DClick("双击“我的直播预告”title区", "AdvanceNotice_MyTitle_DClick"),

//直播间人员相关
    REPORT_ACTION_Live_Enter_Click("直播间观众端展示", "Live_Enter_Click"),
    /**
     * These are the viewer-side Live events. The host side reuses the same More, Share and
     * FullScreen button names under PublishVideo.
     */
    REPORT_ACTION_Live_MoreBtn_Click("直播间观众端更多按钮点击", "Live_MoreBtn_Click"),
    REPORT_ACTION_Live_ShareBtn_Click("直播间观众端分享按钮点击", "Live_ShareBtn_Click"),
    REPORT_ACTION_Live_FullScreenBtn_Click("直播间观众端全屏按钮点击", "Live_FullScreenBtn_Click"),

//直播和重播
    //直播
    REPORT_ACTION_PublishVideo_PublishBtn_Click("直播按钮点击", "PublishVideo_PublishBtn_Click"),
    /**
     * These are the host-side live-room events. Beside the buttons the viewer also has, they add
     * camera switch, flash, microphone, broadcast and edit controls.
     */
    REPORT_ACTION_PublishVideo_Enter_Click("直播间主播端展示", "PublishVideo_Enter_Click"),
    REPORT_ACTION_PublishVideo_MoreBtn_Click("直播间主播端更多按钮点击", "PublishVideo_MoreBtn_Click"),
    REPORT_ACTION_PublishVideo_CameraBtn_Click("直播间主播端摄像头切换按钮点击", "PublishVideo_CameraBtn_Click"),
    REPORT_ACTION_PublishVideo_FlashBtn_Click("直播间主播端闪光灯按钮点击", "PublishVideo_FlashBtn_Click"),
    REPORT_ACTION_PublishVideo_MikeBtn_Click("直播间主播端麦克风按钮点击", "PublishVideo_MikeBtn_Click"),
    REPORT_ACTION_PublishVideo_BroadcastBtn_Click("直播间主播端广播按钮点击", "PublishVideo_BroadcastBtn_Click"),
    REPORT_ACTION_PublishVideo_EditBtn_Click("直播间主播端编辑按钮点击", "PublishVideo_EditBtn_Click"),
    REPORT_ACTION_PublishVideo_FullScreenBtn_Click("直播间主播端全屏按钮点击", "PublishVideo_FullScreenBtn_Click"),
    //重播
    REPORT_ACTION_Vod_Enter_Click("重播界面展示", "Vod_Enter_Click"),
    /**
     * The replay screen repeats the viewer's More, Share and FullScreen set under the Vod prefix.
     */
    REPORT_ACTION_Vod_MoreBtn_Click("重播界面更多按钮点击", "Vod_MoreBtn_Click"),
    REPORT_ACTION_Vod_ShareBtn_Click("重播界面分享按钮点击", "Vod_ShareBtn_Click"),
    REPORT_ACTION_Vod_FullScreenBtn_Click("重播界面全屏按钮点击", "Vod_FullScreenBtn_Click"),

//搜索热词相关
    REPORT_ACTION_HotWords_StarUserInfoEnter_Click("搜索热词页明星播主资料入口点击", "HotWords_StarUserInfoEnter_Click"),
    REPORT_ACTION_HotWords_ActivityTitle_Click("搜索热词页活动标题点击", "HotWords_ActivityTitle_Click"),
    REPORT_ACTION_HotWords_AllWatch_Click("搜索热词页大家都在看点击", "HotWords_AllWatch_Click"),
    /**
     * The search-result tab events, like the profile tab events below, record that a tab was
     * shown, although their names end in _Click.
     */
    REPORT_ACTION_Search_UserTab_Click("搜索结果页用户页签展示", "Search_UserTab_Click"),
    REPORT_ACTION_Search_LiveTab_Click("搜索结果页直播页签展示", "Search_LiveTab_Click"),

//用户资料页相关
    REPORT_ACTION_UserInfo_Enter_Click("用户资料页展示", "UserInfo_Enter_Click"),
    REPORT_ACTION_UserInfo_FocusTab_Click("用户资料页关注页签展示", "UserInfo_FocusTab_Click"),
    REPORT_ACTION_UserInfo_FansTab_Click("用户资料页粉丝页签展示", "UserInfo_FansTab_Click"),

//个人中心页相关
    REPORT_ACTION_Me_Enter_Click("个人中心页展示", "Me_Enter_Click"),

//设置-清理缓存栏
    REPORT_ACTION_Storage_NotEnough_Count("存储不足提示计数", "Storage_NotEnough_Count"),
    REPORT_ACTION_Storage_Enter_Click("清理缓存栏点击", "Storage_Enter_Click"),
    /**
     * Result, size and time taken of a cache clean are three separate events. The enum only names
     * them and has no field for the measured value.
     */
    REPORT_ACTION_Storage_CleanCacheResult_Count("清理缓存结果", "Storage_CleanCacheResult_Count"),
    REPORT_ACTION_Storage_CleanCacheSize_Count("清理缓存大小", "Storage_CleanCacheSize_Count"),
    REPORT_ACTION_Storage_CleanCacheTime_Count("清理缓存耗时", "Storage_CleanCacheTime_Count"),

//网络-切换网络弹窗
    REPORT_ACTION_Network_SwitchDialogNum_Count("切换网络弹窗计数", "Network_SwitchDialogNum_Count"),
    REPORT_ACTION_Network_SwitchDialogBtn_Click("切换网络弹窗按钮点击", "Network_SwitchDialogBtn_Click"),
    REPORT_ACTION_Network_WifiTipNum_Count("wifi网络提示tips计数", "Network_WifiTipNum_Count"),

//登录
    REPORT_ACTION_Login_LoginBtn_Click("登录_登录按钮点击", "Login_LoginBtn_Click"),
    /**
     * The login outcome is a single result event, separate from the login button press.
     */
    REPORT_ACTION_Login_LoginResult_Count("登录结果计数", "Login_LoginResult_Count"),
    REPORT_ACTION_Login_SkipBtn_Click("先跳过点击", "Login_SkipBtn_Click"),
    REPORT_ACTION_Login_UserProtocolBtn_Click("用户协议点击", "Login_UserProtocolBtn_Click"),

//登录_注册
    REPORT_ACTION_Register_SubmitSuccess_Count("提交注册成功", "Register_SubmitSuccess_Count"),
    /**
     * Registration splits its outcome into separate success and failure events, unlike the single
     * Login_LoginResult_Count.
     */
    REPORT_ACTION_Register_SubmitFailure_Count("提交注册失败", "Register_SubmitFailure_Count"),
    REPORT_ACTION_Register_GetCodeBtn_Click("注册_获取验证码按钮点击", "Register_GetCodeBtn_Click"),
    /**
     * Code delivery and code pass are counted apart, so the two steps can be told from each other.
     * The password flow below repeats this pair.
     */
    REPORT_ACTION_Register_CodeDelivery_Count("注册_验证码下发计数", "Register_CodeDelivery_Count"),
    REPORT_ACTION_Register_CodePass_Count("注册_验证码通过计数", "Register_CodePass_Count"),
    REPORT_ACTION_Register_NextBtn_Click("注册_下一步按钮点击", "Register_NextBtn_Click"),
    REPORT_ACTION_Register_BackBtn_Click("注册_返回按钮点击", "Register_BackBtn_Click"),

//登录_改密
    REPORT_ACTION_Pwd_ForgetPwdBtn_Click("忘记密码点击", "Pwd_ForgetPwdBtn_Click"),
    REPORT_ACTION_Pwd_GetCodeBtn_Click("改密_获取验证码按钮点击", "Pwd_GetCodeBtn_Click"),
    REPORT_ACTION_Pwd_CodeDelivery_Count("改密_验证码下发计数", "Pwd_CodeDelivery_Count"),
    REPORT_ACTION_Pwd_CodePass_Count("改密_验证码通过计数", "Pwd_CodePass_Count"),
    REPORT_ACTION_Pwd_NextBtn_Click("改密_下一步按钮点击", "Pwd_NextBtn_Click"),
    /**
     * BackBtn1 is the back button in the forgot-password code flow. BackBtn2 is the back button on
     * the change-password screen entered through Pwd_Enter_Click.
     */
    REPORT_ACTION_Pwd_BackBtn1_Click("改密_返回按钮点击", "Pwd_BackBtn1_Click"),
    REPORT_ACTION_Pwd_Enter_Click("修改密码栏点击", "Pwd_Enter_Click"),
    REPORT_ACTION_Pwd_BackBtn2_Click("修改密码_返回按钮点击", "Pwd_BackBtn2_Click"),

//消息通知栏相关
    REPORT_ACTION_MsgNotify_Enter_Click("消息通知栏点击", "MsgNotify_Enter_Click"),
    /**
     * The labels for these switches say each event stands for both a click and a status count, so
     * one event name serves both uses.
     */
    REPORT_ACTION_MsgNotify_AllSwitch_Click("消息通知_一键开关点击/状态计数", "MsgNotify_AllSwitch_Click"),
    REPORT_ACTION_MsgNotify_FollowMeSwitch_Click("消息通知_有人关注我开关点击/状态计数", "MsgNotify_FollowMeSwitch_Click"),
    REPORT_ACTION_MsgNotify_FollowPublishSwitch_Click("消息通知_我关注的人开关点击/状态计数", "MsgNotify_FollowPublishSwitch_Click"),
    REPORT_ACTION_MsgNotify_ANTimeUpSwitch_Click("消息通知_预约直播开关点击/状态计数", "MsgNotify_ANTimeUpSwitch_Click"),
    REPORT_ACTION_MsgNotify_DisturbSwitch_Click("消息通知_免打扰开关点击/状态计数", "MsgNotify_DisturbSwitch_Click"),
    REPORT_ACTION_MsgNotify_UpToRank_Click("消息通知_排行榜上榜开关点击/状态计数", "MsgNotify_UpToRank_Click"),
    /**
     * The voice and vibration switches sit under a notification-method sub-group in their labels.
     */
    REPORT_ACTION_MsgNotify_VoiceNotifySwitch_Click("消息通知_通知方式_声音按钮点击/状态计数", "MsgNotify_VoiceNotifySwitch_Click"),
    REPORT_ACTION_MsgNotify_ShockNotifySwitch_Click("消息通知_通知方式_振动按钮点击/状态计数", "MsgNotify_ShockNotifySwitch_Click"),
    REPORT_ACTION_MsgNotify_BackBtn_Click("消息通知_返回按钮点击", "MsgNotify_BackBtn_Click"),

//意见反馈
    REPORT_ACTION_Feedback_Enter_Click("意见反馈栏点击", "Feedback_Enter_Click"),
    REPORT_ACTION_Feedback_SubmitBtn_Click("意见反馈_提交按钮点击", "Feedback_SubmitBtn_Click"),
    REPORT_ACTION_Feedback_SubmitResult_Count("意见反馈_提交结果", "Feedback_SubmitResult_Count"),
    REPORT_ACTION_Feedback_BackBtn_Click("意见反馈_返回按钮点击", "Feedback_BackBtn_Click"),

//关于
    REPORT_ACTION_About_Enter_Click("关于栏点击", "About_Enter_Click"),
    REPORT_ACTION_About_BackBtn_Click("关于_返回按钮点击", "About_BackBtn_Click"),

//主播显示界面举报
    REPORT_ACTION_Report_ReportBtn_Click("举报按钮点击", "Report_ReportBtn_Click"),
    REPORT_ACTION_Report_SubmitResult_Count("举报提交结果", "Report_SubmitResult_Count"),
    /**
     * The semicolon closes the constant list. A new constant goes before it, with a comma added
     * after the constant that precedes it.
     */
    REPORT_ACTION_Report_ConfirmDialogBtn_Click("举报确认浮层按钮点击", "Report_ConfirmDialogBtn_Click");


    /**
     * This is the Chinese description for readers of the statistics. It is assigned only in the
     * constructor.
     */
    private String label;
    /**
     * This is the event name used as the event's identifier. It matches name() without the
     * REPORT_ACTION_ prefix but is a separate string, so renaming a constant does not change it.
     */
    private String eventName;

    /**
     * Enum constructors are implicitly private, so only the constants above create instances.
     * Declaration order sets ordinal(), so inserting a constant mid-list shifts the ordinals of
     * every constant after it.
     */
    ReportAction(String label, String eventName) {
        this.label = label;
        this.eventName = eventName;
    }

    /**
     * Returns the description passed to the constructor.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Returns the event name passed to the constructor. It is the short form, not name().
     */
    public final String getEventName() {
        return eventName;
    }
}
