package com.yy.wewatch;

/**
 * Accesses application resources.
 */
public final class R {
    public static final class anim {
        public static final int alpha_out = 0x7f040000;

        public static final int dialog_in = 0x7f040001;

        public static final int dialog_out = 0x7f040002;

        public static final int k_coin_dialog_in = 0x7f040003;

        public static final int left_out = 0x7f040004;

        public static final int rotate_loading = 0x7f040005;

        public static final int umeng_socialize_fade_in = 0x7f040006;

        public static final int umeng_socialize_fade_out = 0x7f040007;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f040008;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f040009;

        public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000a;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f04000b;
    }

    public static final class array {
        public static final int rank_desc_array = 0x7f0b0000;

        public static final int rank_title_array = 0x7f0b0001;

        public static final int rank_win_array = 0x7f0b0002;
    }

    public static final class attr {
        public static final int border_color = 0x7f010001;

        public static final int border_overlay = 0x7f010002;

        public static final int border_width = 0x7f010000;

        public static final int progress = 0x7f01000e;

        public static final int progress_background = 0x7f01000c;

        public static final int progress_height = 0x7f01000d;

        public static final int progress_thumb = 0x7f01000b;

        public static final int xcr_border_color = 0x7f010004;

        public static final int xcr_border_overlay = 0x7f010005;

        public static final int xcr_border_radius = 0x7f010006;

        public static final int xcr_border_width = 0x7f010003;

        public static final int xcr_drawable_radius = 0x7f010007;

        public static final int xcrm_border_color = 0x7f010009;

        public static final int xcrm_border_width = 0x7f010008;

        public static final int xcrm_drawable_radius = 0x7f01000a;
    }

    public static final class color {
        public static final int btn_normal = 0x7f080004;

        public static final int contents_text = 0x7f08000b;

        public static final int encode_view = 0x7f08000c;

        public static final int layer_background = 0x7f080008;

        public static final int me_item_normal = 0x7f080000;

        public static final int me_item_press = 0x7f080001;

        public static final int possible_result_points = 0x7f08000d;

        public static final int result_minor_text = 0x7f08000e;

        public static final int result_points = 0x7f08000f;

        public static final int result_text = 0x7f080010;

        public static final int result_view = 0x7f080011;

        public static final int round_bg_color = 0x7f080005;

        public static final int star_user_interval = 0x7f080007;

        public static final int status_text = 0x7f080012;

        public static final int tab_text_normal = 0x7f080002;

        public static final int tab_text_selected = 0x7f080003;

        public static final int transparent = 0x7f080013;

        public static final int umeng_socialize_color_group = 0x7f080017;

        public static final int umeng_socialize_comments_bg = 0x7f080016;

        public static final int umeng_socialize_divider = 0x7f08001a;

        public static final int umeng_socialize_edit_bg = 0x7f080021;

        public static final int umeng_socialize_grid_divider_line = 0x7f080022;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f080019;

        public static final int umeng_socialize_list_item_textcolor = 0x7f080018;

        public static final int umeng_socialize_text_friends_list = 0x7f08001d;

        public static final int umeng_socialize_text_share_content = 0x7f08001e;

        public static final int umeng_socialize_text_time = 0x7f08001b;

        public static final int umeng_socialize_text_title = 0x7f08001c;

        public static final int umeng_socialize_text_ucenter = 0x7f080020;

        public static final int umeng_socialize_ucenter_bg = 0x7f08001f;

        public static final int update_progressbar = 0x7f080006;

        public static final int user_info_tab_num = 0x7f08000a;

        public static final int user_info_tab_text = 0x7f080009;

        public static final int viewfinder_laser = 0x7f080014;

        public static final int viewfinder_mask = 0x7f080015;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;

        public static final int activity_vertical_margin = 0x7f090001;

        public static final int alphabet_size = 0x7f090006;

        public static final int half_linkmic_status_view_radius = 0x7f090005;

        public static final int half_owner_view_radius = 0x7f090003;

        public static final int owner_view_radius = 0x7f090002;

        public static final int skip_margin_bottom = 0x7f090004;

        public static final int umeng_socialize_pad_window_height = 0x7f090007;

        public static final int umeng_socialize_pad_window_width = 0x7f090008;
    }

    public static final class drawable {
        public static final int add_focus = 0x7f020000;

        public static final int add_pic = 0x7f020001;

        public static final int advance_notice_edittext_bg = 0x7f020002;

        public static final int advance_notice_edittext_disable = 0x7f020003;

        public static final int advance_notice_edittext_enable = 0x7f020004;

        public static final int advance_notice_icon = 0x7f020005;

        public static final int advance_notice_pic = 0x7f020006;

        public static final int advance_notice_red_point = 0x7f020007;

        public static final int advance_notice_timeline = 0x7f020008;

        public static final int advance_notice_verticle_line = 0x7f020009;

        public static final int all_love_it = 0x7f02000a;

        public static final int audience_number = 0x7f02000b;

        public static final int back = 0x7f02000c;

        public static final int back2main_btn = 0x7f02000d;

        public static final int background_scan = 0x7f02000e;

        public static final int banner_dian_blur = 0x7f02000f;

        public static final int banner_dian_focus = 0x7f020010;

        public static final int blacklist = 0x7f020011;

        public static final int blacklist_icon = 0x7f020012;

        public static final int broadcast_number = 0x7f020013;

        public static final int btn_blue_normal = 0x7f020014;

        public static final int btn_blue_press = 0x7f020015;

        public static final int btn_blue_selector = 0x7f020016;

        public static final int btn_close = 0x7f020017;

        public static final int btn_keyboard = 0x7f020018;

        public static final int btn_location = 0x7f020019;

        public static final int btn_play = 0x7f02001a;

        public static final int btn_scan_return = 0x7f02001b;

        public static final int btn_scan_return_press = 0x7f02001c;

        public static final int btn_share_drawable = 0x7f02001d;

        public static final int btn_share_normal = 0x7f02001e;

        public static final int btn_share_press = 0x7f02001f;

        public static final int btn_share_selector = 0x7f020020;

        public static final int btn_stop = 0x7f020021;

        public static final int btn_text_selector = 0x7f020022;

        public static final int bulletin_blue_bg = 0x7f020023;

        public static final int bulletin_orange_bg = 0x7f020024;

        public static final int camera_switch = 0x7f020025;

        public static final int cancel_load_normal = 0x7f020026;

        public static final int cancel_load_press = 0x7f020027;

        public static final int cancel_load_selector = 0x7f020028;

        public static final int checkbox_big_selector = 0x7f020029;

        public static final int close_icon = 0x7f02002a;

        public static final int close_live = 0x7f02002b;

        public static final int comment_checkbox_selector = 0x7f02002c;

        public static final int comment_edittext_bg = 0x7f02002d;

        public static final int comment_off = 0x7f02002e;

        public static final int comment_on = 0x7f02002f;

        public static final int copyright = 0x7f020030;

        public static final int corner_bg = 0x7f020031;

        public static final int cover_one = 0x7f020032;

        public static final int cover_three = 0x7f020033;

        public static final int cover_two = 0x7f020034;

        public static final int current_scale = 0x7f020035;

        public static final int cursor_shape = 0x7f020036;

        public static final int dialog_close = 0x7f020037;

        public static final int dialog_split = 0x7f020038;

        public static final int discovery_big_snapshot = 0x7f020039;

        public static final int discovery_normal = 0x7f02003a;

        public static final int discovery_play = 0x7f02003b;

        public static final int discovery_press = 0x7f02003c;

        public static final int discovery_small_snapshot = 0x7f02003d;

        public static final int edit_submit_disable = 0x7f02003e;

        public static final int edit_submit_enable = 0x7f02003f;

        public static final int fans = 0x7f020040;

        public static final int focus_line = 0x7f020041;

        public static final int follow_btn_shape = 0x7f020042;

        public static final int follow_success = 0x7f020043;

        public static final int fullscreen_normal = 0x7f020044;

        public static final int fullscreen_press = 0x7f020045;

        public static final int fullscreen_selector = 0x7f020046;

        public static final int get_k_coin = 0x7f020047;

        public static final int get_k_coin_bg = 0x7f020048;

        public static final int go_to_top = 0x7f020049;

        public static final int gradient_bg = 0x7f02004a;

        public static final int headshot_default = 0x7f02004b;

        public static final int headshot_female = 0x7f02004c;

        public static final int headshot_male = 0x7f02004d;

        public static final int heart = 0x7f02004e;

        public static final int heart1 = 0x7f02004f;

        public static final int heart2 = 0x7f020050;

        public static final int heart3 = 0x7f020051;

        public static final int heart4 = 0x7f020052;

        public static final int heart5 = 0x7f020053;

        public static final int heart_number = 0x7f020054;

        public static final int heart_total = 0x7f020055;

        public static final int hearts = 0x7f020056;

        public static final int ic_launcher = 0x7f020057;

        public static final int icon_beta = 0x7f020058;

        public static final int icon_bronze = 0x7f020059;

        public static final int icon_close_white = 0x7f02005a;

        public static final int icon_close_white_small = 0x7f02005b;

        public static final int icon_copy_link_normal = 0x7f02005c;

        public static final int icon_copy_link_press = 0x7f02005d;

        public static final int icon_gold = 0x7f02005e;

        public static final int icon_new = 0x7f02005f;

        public static final int icon_qr_code_normal = 0x7f020060;

        public static final int icon_qr_code_press = 0x7f020061;

        public static final int icon_silver = 0x7f020062;

        public static final int icon_star = 0x7f020063;

        public static final int icon_video = 0x7f020064;

        public static final int icon_wechat_friend_normal = 0x7f020065;

        public static final int icon_wechat_friend_press = 0x7f020066;

        public static final int icon_wechat_normal = 0x7f020067;

        public static final int icon_wechat_press = 0x7f020068;

        public static final int icon_weibo_normal = 0x7f020069;

        public static final int icon_weibo_press = 0x7f02006a;

        public static final int k_coin = 0x7f02006b;

        public static final int left_slide = 0x7f02006c;

        public static final int link_mic_tag = 0x7f02006d;

        public static final int live = 0x7f02006e;

        public static final int live_alert = 0x7f02006f;

        public static final int live_begin_edittext_bg = 0x7f020070;

        public static final int live_btn_normal = 0x7f020071;

        public static final int live_btn_press = 0x7f020072;

        public static final int live_btn_selector = 0x7f020073;

        public static final int live_edittext_bg = 0x7f020074;

        public static final int live_like_count = 0x7f020075;

        public static final int live_like_count_solid = 0x7f020076;

        public static final int live_location_off = 0x7f020077;

        public static final int live_location_on = 0x7f020078;

        public static final int live_lock_off = 0x7f020079;

        public static final int live_lock_on = 0x7f02007a;

        public static final int live_normal = 0x7f02007b;

        public static final int live_press = 0x7f02007c;

        public static final int live_qr_code = 0x7f02007d;

        public static final int live_room_info_edittext_bg = 0x7f02007e;

        public static final int live_share_off = 0x7f02007f;

        public static final int live_share_on = 0x7f020080;

        public static final int live_tag = 0x7f020081;

        public static final int live_text_bg = 0x7f020082;

        public static final int live_viewer = 0x7f020083;

        public static final int load_bg = 0x7f020084;

        public static final int location_selected = 0x7f020085;

        public static final int location_unselected = 0x7f020086;

        public static final int login_btn_bg = 0x7f020087;

        public static final int login_down_arrow = 0x7f020088;

        public static final int login_edittext_bg = 0x7f020089;

        public static final int logo_circal = 0x7f02008a;

        public static final int logo_dot = 0x7f02008b;

        public static final int logout_btn_normal = 0x7f02008c;

        public static final int logout_btn_press = 0x7f02008d;

        public static final int logout_btn_selector = 0x7f02008e;

        public static final int main_bg = 0x7f02008f;

        public static final int me_item_selector = 0x7f020090;

        public static final int me_normal = 0x7f020091;

        public static final int me_press = 0x7f020092;

        public static final int menu_camera_normal = 0x7f020093;

        public static final int menu_camera_press = 0x7f020094;

        public static final int menu_camera_selector = 0x7f020095;

        public static final int menu_close_link_mic = 0x7f020096;

        public static final int menu_edit_normal = 0x7f020097;

        public static final int menu_edit_press = 0x7f020098;

        public static final int menu_edit_selector = 0x7f020099;

        public static final int menu_flashlight_disable = 0x7f02009a;

        public static final int menu_flashlight_from_off_to_on_selector = 0x7f02009b;

        public static final int menu_flashlight_from_on_to_off_selector = 0x7f02009c;

        public static final int menu_flashlight_off = 0x7f02009d;

        public static final int menu_flashlight_on = 0x7f02009e;

        public static final int menu_fullscreen_normal = 0x7f02009f;

        public static final int menu_fullscreen_press = 0x7f0200a0;

        public static final int menu_fullscreen_selector = 0x7f0200a1;

        public static final int menu_notice_normal = 0x7f0200a2;

        public static final int menu_notice_press = 0x7f0200a3;

        public static final int menu_notice_selector = 0x7f0200a4;

        public static final int menu_report_normal = 0x7f0200a5;

        public static final int menu_report_press = 0x7f0200a6;

        public static final int menu_report_selector = 0x7f0200a7;

        public static final int menu_share_normal = 0x7f0200a8;

        public static final int menu_share_press = 0x7f0200a9;

        public static final int menu_share_selector = 0x7f0200aa;

        public static final int menu_voice_from_off_to_on_selector = 0x7f0200ab;

        public static final int menu_voice_from_on_to_off_selector = 0x7f0200ac;

        public static final int menu_voice_off = 0x7f0200ad;

        public static final int menu_voice_on = 0x7f0200ae;

        public static final int more_function = 0x7f0200af;

        public static final int most_popular_rookie = 0x7f0200b0;

        public static final int most_popular_user = 0x7f0200b1;

        public static final int myseekbar_background = 0x7f0200b2;

        public static final int myseekbar_progress_background = 0x7f0200b3;

        public static final int no_advance_notice = 0x7f0200b4;

        public static final int notice_blue_bg = 0x7f0200b5;

        public static final int notice_orange_bg = 0x7f0200b6;

        public static final int play = 0x7f0200b7;

        public static final int praise_selector = 0x7f0200b8;

        public static final int profile_bg = 0x7f0200b9;

        public static final int progress_animation = 0x7f0200ba;

        public static final int progress_drawable = 0x7f0200bb;

        public static final int pushlogo = 0x7f0200bc;

        public static final int pushlogo2 = 0x7f0200bd;

        public static final int pwd_eye = 0x7f0200be;

        public static final int pwd_eye_press = 0x7f0200bf;

        public static final int qr_code_normal = 0x7f0200c0;

        public static final int qr_code_press = 0x7f0200c1;

        public static final int qr_code_selector = 0x7f0200c2;

        public static final int qrcode_scan = 0x7f0200c3;

        public static final int question = 0x7f0200c4;

        public static final int record_failed = 0x7f0200c5;

        public static final int red_point = 0x7f0200c6;

        public static final int register_name = 0x7f0200c7;

        public static final int register_pwd = 0x7f0200c8;

        public static final int reload_bg = 0x7f0200c9;

        public static final int replay = 0x7f0200ca;

        public static final int replay_heart_total = 0x7f0200cb;

        public static final int replay_tag = 0x7f0200cc;

        public static final int replay_video = 0x7f0200cd;

        public static final int replay_viewer_total = 0x7f0200ce;

        public static final int report_orange = 0x7f0200cf;

        public static final int report_violation = 0x7f0200d0;

        public static final int retry_btn_bg = 0x7f0200d1;

        public static final int round_bg = 0x7f0200d2;

        public static final int search = 0x7f0200d3;

        public static final int search_box = 0x7f0200d4;

        public static final int search_cursor_shape = 0x7f0200d5;

        public static final int search_focus_add = 0x7f0200d6;

        public static final int search_focus_cancel = 0x7f0200d7;

        public static final int search_no_result = 0x7f0200d8;

        public static final int search_play = 0x7f0200d9;

        public static final int search_tab_live_off = 0x7f0200da;

        public static final int search_tab_live_on = 0x7f0200db;

        public static final int search_tab_live_selector = 0x7f0200dc;

        public static final int search_tab_user_off = 0x7f0200dd;

        public static final int search_tab_user_on = 0x7f0200de;

        public static final int search_tab_user_selector = 0x7f0200df;

        public static final int search_white = 0x7f0200e0;

        public static final int seekbar_bg = 0x7f0200e1;

        public static final int seekbar_layerlist = 0x7f0200e2;

        public static final int seekbar_play = 0x7f0200e3;

        public static final int seekbar_progress = 0x7f0200e4;

        public static final int seekbar_seek = 0x7f0200e5;

        public static final int seekbar_stop = 0x7f0200e6;

        public static final int seekbar_thumb = 0x7f0200e7;

        public static final int select_big = 0x7f0200e8;

        public static final int setting = 0x7f0200e9;

        public static final int setting_blacklist = 0x7f0200ea;

        public static final int setting_fans = 0x7f0200eb;

        public static final int setting_focus = 0x7f0200ec;

        public static final int setting_focus1 = 0x7f0200ed;

        public static final int setting_live = 0x7f0200ee;

        public static final int setting_right_arrow = 0x7f0200ef;

        public static final int setting_search = 0x7f0200f0;

        public static final int setting_trailer = 0x7f0200f1;

        public static final int share_cancel_btn_normal = 0x7f0200f2;

        public static final int share_cancel_btn_press = 0x7f0200f3;

        public static final int share_cancel_btn_selector = 0x7f0200f4;

        public static final int share_close_selector = 0x7f0200f5;

        public static final int share_link_selector = 0x7f0200f6;

        public static final int share_qr_code_selector = 0x7f0200f7;

        public static final int share_view_close_normal = 0x7f0200f8;

        public static final int share_view_close_press = 0x7f0200f9;

        public static final int share_wechat_friend_selector = 0x7f0200fa;

        public static final int share_wechat_selector = 0x7f0200fb;

        public static final int share_weibo_selector = 0x7f0200fc;

        public static final int skip = 0x7f0200fd;

        public static final int splash_bg = 0x7f0200fe;

        public static final int start_play = 0x7f0200ff;

        public static final int stop_play = 0x7f020100;

        public static final int submit_btn_disable = 0x7f020101;

        public static final int submit_btn_normal = 0x7f020102;

        public static final int submit_btn_pressed = 0x7f020103;

        public static final int submit_btn_selector = 0x7f020104;

        public static final int switch_camera = 0x7f020105;

        public static final int tab_cursor = 0x7f020106;

        public static final int tab_discovery_bg = 0x7f020107;

        public static final int tab_live = 0x7f020108;

        public static final int tab_live_bg = 0x7f020109;

        public static final int tab_profile = 0x7f02010a;

        public static final int tab_text_selector = 0x7f02010b;

        public static final int tab_user_fans = 0x7f02010c;

        public static final int tab_user_follows = 0x7f02010d;

        public static final int tab_user_live = 0x7f02010e;

        public static final int textview_bg = 0x7f02010f;

        public static final int textview_green_bg = 0x7f020110;

        public static final int textview_green_no_corner_bg = 0x7f020111;

        public static final int textview_linkmic_bg = 0x7f020112;

        public static final int textview_linkmic_no_corner_bg = 0x7f020113;

        public static final int textview_orange_bg = 0x7f020114;

        public static final int textview_orange_no_corner_bg = 0x7f020115;

        public static final int textview_red_bg = 0x7f020116;

        public static final int tile_twill_loading = 0x7f020117;

        public static final int title_tab_left_normal = 0x7f020118;

        public static final int title_tab_left_press = 0x7f020119;

        public static final int title_tab_right_normal = 0x7f02011a;

        public static final int title_tab_right_press = 0x7f02011b;

        public static final int titlebar_more = 0x7f02011c;

        public static final int trailer_follow_normal = 0x7f02011d;

        public static final int trailer_follow_press = 0x7f02011e;

        public static final int trailer_list_delete = 0x7f02011f;

        public static final int trailer_list_edit = 0x7f020120;

        public static final int trailer_share_normal = 0x7f020121;

        public static final int trailer_share_press = 0x7f020122;

        public static final int triangle = 0x7f020123;

        public static final int twill_loading = 0x7f020124;

        public static final int udpate_progressbar = 0x7f020125;

        public static final int umeng_socialize_action_back = 0x7f020126;

        public static final int umeng_socialize_action_back_normal = 0x7f020127;

        public static final int umeng_socialize_action_back_selected = 0x7f020128;

        public static final int umeng_socialize_at_button = 0x7f020129;

        public static final int umeng_socialize_at_normal = 0x7f02012a;

        public static final int umeng_socialize_at_selected = 0x7f02012b;

        public static final int umeng_socialize_bind_bg = 0x7f02012c;

        public static final int umeng_socialize_button_blue = 0x7f02012d;

        public static final int umeng_socialize_button_grey = 0x7f02012e;

        public static final int umeng_socialize_button_grey_blue = 0x7f02012f;

        public static final int umeng_socialize_button_login = 0x7f020130;

        public static final int umeng_socialize_button_login_normal = 0x7f020131;

        public static final int umeng_socialize_button_login_pressed = 0x7f020132;

        public static final int umeng_socialize_button_red = 0x7f020133;

        public static final int umeng_socialize_button_red_blue = 0x7f020134;

        public static final int umeng_socialize_button_white = 0x7f020135;

        public static final int umeng_socialize_button_white_blue = 0x7f020136;

        public static final int umeng_socialize_default_avatar = 0x7f020137;

        public static final int umeng_socialize_douban_off = 0x7f020138;

        public static final int umeng_socialize_douban_on = 0x7f020139;

        public static final int umeng_socialize_facebook = 0x7f02013a;

        public static final int umeng_socialize_fetch_image = 0x7f02013b;

        public static final int umeng_socialize_follow_check = 0x7f02013c;

        public static final int umeng_socialize_follow_off = 0x7f02013d;

        public static final int umeng_socialize_follow_on = 0x7f02013e;

        public static final int umeng_socialize_google = 0x7f02013f;

        public static final int umeng_socialize_light_bar_bg = 0x7f020140;

        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020141;

        public static final int umeng_socialize_location_ic = 0x7f020142;

        public static final int umeng_socialize_location_off = 0x7f020143;

        public static final int umeng_socialize_location_on = 0x7f020144;

        public static final int umeng_socialize_nav_bar_bg = 0x7f020145;

        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020146;

        public static final int umeng_socialize_oauth_check = 0x7f020147;

        public static final int umeng_socialize_oauth_check_off = 0x7f020148;

        public static final int umeng_socialize_oauth_check_on = 0x7f020149;

        public static final int umeng_socialize_qq_off = 0x7f02014a;

        public static final int umeng_socialize_qq_on = 0x7f02014b;

        public static final int umeng_socialize_qzone_off = 0x7f02014c;

        public static final int umeng_socialize_qzone_on = 0x7f02014d;

        public static final int umeng_socialize_refersh = 0x7f02014e;

        public static final int umeng_socialize_renren_off = 0x7f02014f;

        public static final int umeng_socialize_renren_on = 0x7f020150;

        public static final int umeng_socialize_search_icon = 0x7f020151;

        public static final int umeng_socialize_shape_solid_black = 0x7f020152;

        public static final int umeng_socialize_shape_solid_grey = 0x7f020153;

        public static final int umeng_socialize_share_music = 0x7f020154;

        public static final int umeng_socialize_share_pic = 0x7f020155;

        public static final int umeng_socialize_share_to_button = 0x7f020156;

        public static final int umeng_socialize_share_transparent_corner = 0x7f020157;

        public static final int umeng_socialize_share_video = 0x7f020158;

        public static final int umeng_socialize_shareboard_item_background = 0x7f020159;

        public static final int umeng_socialize_sidebar_normal = 0x7f02015a;

        public static final int umeng_socialize_sidebar_selected = 0x7f02015b;

        public static final int umeng_socialize_sidebar_selector = 0x7f02015c;

        public static final int umeng_socialize_sina_off = 0x7f02015d;

        public static final int umeng_socialize_sina_on = 0x7f02015e;

        public static final int umeng_socialize_title_back_bt = 0x7f02015f;

        public static final int umeng_socialize_title_back_bt_normal = 0x7f020160;

        public static final int umeng_socialize_title_back_bt_selected = 0x7f020161;

        public static final int umeng_socialize_title_right_bt = 0x7f020162;

        public static final int umeng_socialize_title_right_bt_normal = 0x7f020163;

        public static final int umeng_socialize_title_right_bt_selected = 0x7f020164;

        public static final int umeng_socialize_title_tab_button_left = 0x7f020165;

        public static final int umeng_socialize_title_tab_button_right = 0x7f020166;

        public static final int umeng_socialize_title_tab_left_normal = 0x7f020167;

        public static final int umeng_socialize_title_tab_left_pressed = 0x7f020168;

        public static final int umeng_socialize_title_tab_right_normal = 0x7f020169;

        public static final int umeng_socialize_title_tab_right_pressed = 0x7f02016a;

        public static final int umeng_socialize_twitter = 0x7f02016b;

        public static final int umeng_socialize_tx_off = 0x7f02016c;

        public static final int umeng_socialize_tx_on = 0x7f02016d;

        public static final int umeng_socialize_wechat = 0x7f02016e;

        public static final int umeng_socialize_wechat_gray = 0x7f02016f;

        public static final int umeng_socialize_window_shadow_pad = 0x7f020170;

        public static final int umeng_socialize_wxcircle = 0x7f020171;

        public static final int umeng_socialize_wxcircle_gray = 0x7f020172;

        public static final int umeng_socialize_x_button = 0x7f020173;

        public static final int unblacklist = 0x7f020174;

        public static final int unfollow_btn_shape = 0x7f020175;

        public static final int unselect_big = 0x7f020176;

        public static final int update_btn_normal = 0x7f020177;

        public static final int update_btn_press = 0x7f020178;

        public static final int update_btn_selector = 0x7f020179;

        public static final int user_fans = 0x7f02017a;

        public static final int user_fans_grey = 0x7f02017b;

        public static final int user_follows = 0x7f02017c;

        public static final int user_follows_grey = 0x7f02017d;

        public static final int user_live = 0x7f02017e;

        public static final int user_live_grey = 0x7f02017f;

        public static final int user_star_text_bg = 0x7f020180;

        public static final int verify_btn_enabled = 0x7f020181;

        public static final int verify_btn_selector = 0x7f020182;

        public static final int verify_btn_unabled = 0x7f020183;

        public static final int verify_code = 0x7f020184;

        public static final int verify_edittext_bg = 0x7f020185;

        public static final int verify_phone = 0x7f020186;

        public static final int videos = 0x7f020187;

        public static final int viewer_number = 0x7f020188;

        public static final int viewer_total = 0x7f020189;

        public static final int wechat_friend_share = 0x7f02018a;

        public static final int wechat_share = 0x7f02018b;

        public static final int weibo_share = 0x7f02018c;

        public static final int wewatch_icon = 0x7f02018d;

        public static final int wewatch_id = 0x7f02018e;

        public static final int wewatch_logo = 0x7f02018f;

        public static final int white_cursor_shape = 0x7f020190;

        public static final int xlistview_arrow = 0x7f020191;

        public static final int yingyongbao_logo = 0x7f020192;

        public static final int yy_bear_logo = 0x7f020193;

        public static final int yy_logo = 0x7f020194;

        public static final int zoomin = 0x7f020195;

        public static final int zoomout = 0x7f020196;
    }

    public static final class id {
        public static final int LinearLayout1 = 0x7f0a00fb;

        public static final int aboutLayout = 0x7f0a000d;

        public static final int accountlist_dropdown_layout = 0x7f0a0008;

        public static final int accountlist_dropdown_txt = 0x7f0a0009;

        public static final int addFocus = 0x7f0a015c;

        public static final int addPic = 0x7f0a017c;

        public static final int addToBlackList = 0x7f0a00a1;

        public static final int addToFocus = 0x7f0a00a3;

        public static final int address = 0x7f0a0136;

        public static final int adv_pager = 0x7f0a0086;

        public static final int adv_pager_mask = 0x7f0a0088;

        public static final int agreement = 0x7f0a010b;

        public static final int back = 0x7f0a0093;

        public static final int banner_dian_viewGroup = 0x7f0a0087;

        public static final int beginView = 0x7f0a0059;

        public static final int bt_submit = 0x7f0a00b4;

        public static final int btn_back = 0x7f0a00af;

        public static final int btn_cancel = 0x7f0a009b;

        public static final int btn_ok = 0x7f0a009a;

        public static final int bulletinInfoRelativeLayout = 0x7f0a016c;

        public static final int bulletinInfoView = 0x7f0a016d;

        public static final int bulletinView = 0x7f0a0124;

        public static final int button = 0x7f0a0095;

        public static final int button1 = 0x7f0a0031;

        public static final int button2 = 0x7f0a010a;

        public static final int button_login = 0x7f0a0075;

        public static final int camera_preview = 0x7f0a0058;

        public static final int cancel = 0x7f0a0022;

        public static final int cancelLoadBtn = 0x7f0a0133;

        public static final int cancelTextView = 0x7f0a008b;

        public static final int cb_notification_type_knock = 0x7f0a00ec;

        public static final int cb_notification_type_sound = 0x7f0a00e9;

        public static final int center_text = 0x7f0a0070;

        public static final int checkBox1 = 0x7f0a014b;

        public static final int checkBox2 = 0x7f0a00d6;

        public static final int checkBox3 = 0x7f0a00d7;

        public static final int checkBox4 = 0x7f0a00d9;

        public static final int checkBox5 = 0x7f0a00df;

        public static final int checkBox_ranklist = 0x7f0a00dd;

        public static final int chooseLayout = 0x7f0a0014;

        public static final int chronometer = 0x7f0a014d;

        public static final int cleanCache_relativeLayout = 0x7f0a00f0;

        public static final int clipImageLayout = 0x7f0a001f;

        public static final int closeLive = 0x7f0a00a8;

        public static final int closeReplay = 0x7f0a0180;

        public static final int close_live = 0x7f0a002a;

        public static final int comment_edittext = 0x7f0a0129;

        public static final int comment_view = 0x7f0a011f;

        public static final int contentLayout = 0x7f0a0108;

        public static final int content_view_image = 0x7f0a0148;

        public static final int content_view_progress = 0x7f0a014a;

        public static final int content_view_text1 = 0x7f0a0149;

        public static final int control_thumb = 0x7f0a020f;

        public static final int copyright_logo = 0x7f0a0066;

        public static final int datePicker = 0x7f0a0178;

        public static final int decode = 0x7f0a0000;

        public static final int decode_failed = 0x7f0a0001;

        public static final int decode_succeeded = 0x7f0a0002;

        public static final int detailChildLayout = 0x7f0a0152;

        public static final int detailLayout = 0x7f0a0151;

        public static final int detailName = 0x7f0a0153;

        public static final int detailSignature = 0x7f0a0155;

        public static final int discovery = 0x7f0a0047;

        public static final int discovery_bubble = 0x7f0a0049;

        public static final int discovery_textview = 0x7f0a0048;

        public static final int divider = 0x7f0a0044;

        public static final int divider1 = 0x7f0a008e;

        public static final int divider2 = 0x7f0a008f;

        public static final int divider3 = 0x7f0a00d8;

        public static final int divider4 = 0x7f0a00de;

        public static final int divider5 = 0x7f0a00e0;

        public static final int divider6 = 0x7f0a00e2;

        public static final int divider7 = 0x7f0a00e4;

        public static final int divider_line1 = 0x7f0a00bb;

        public static final int divider_line2 = 0x7f0a00bd;

        public static final int divider_line3 = 0x7f0a00bf;

        public static final int divider_line4 = 0x7f0a00c1;

        public static final int divider_line5 = 0x7f0a00c3;

        public static final int divider_ranklist = 0x7f0a00da;

        public static final int duringTime = 0x7f0a0210;

        public static final int editInfoRelativeLayout = 0x7f0a016e;

        public static final int editLayout = 0x7f0a0011;

        public static final int editText = 0x7f0a0013;

        public static final int editText1 = 0x7f0a002b;

        public static final int editText2 = 0x7f0a0039;

        public static final int editText3 = 0x7f0a005c;

        public static final int editTextSubmit = 0x7f0a0012;

        public static final int editText_code = 0x7f0a00a7;

        public static final int editText_pwd = 0x7f0a0073;

        public static final int editText_title = 0x7f0a0083;

        public static final int editText_user = 0x7f0a0071;

        public static final int edit_relativelayout = 0x7f0a0127;

        public static final int endInflateView = 0x7f0a0057;

        public static final int endView = 0x7f0a0056;

        public static final int fans = 0x7f0a0157;

        public static final int fansImg = 0x7f0a0156;

        public static final int feedback_relativeLayout = 0x7f0a00f2;

        public static final int floatTitle = 0x7f0a00b0;

        public static final int focusDividerLine = 0x7f0a0154;

        public static final int focusDividerLine1 = 0x7f0a0161;

        public static final int focus_img = 0x7f0a0113;

        public static final int focus_img1 = 0x7f0a01af;

        public static final int focus_img2 = 0x7f0a01b4;

        public static final int focus_img3 = 0x7f0a01b9;

        public static final int frameLayout = 0x7f0a0131;

        public static final int frameLayout1 = 0x7f0a0068;

        public static final int goToTop = 0x7f0a013a;

        public static final int groupInfo = 0x7f0a0139;

        public static final int groupInfoImg = 0x7f0a0138;

        public static final int group_hot_live = 0x7f0a00be;

        public static final int group_user_star = 0x7f0a00ba;

        public static final int group_we_watch = 0x7f0a00c2;

        public static final int header = 0x7f0a01ea;

        public static final int heartImg = 0x7f0a012a;

        public static final int heartLayout = 0x7f0a0128;

        public static final int heartNumber = 0x7f0a012b;

        public static final int heartTotal = 0x7f0a0092;

        public static final int hearts = 0x7f0a0159;

        public static final int heartsImg = 0x7f0a0158;

        public static final int hot_live_layout = 0x7f0a00c0;

        public static final int hourPicker = 0x7f0a0179;

        public static final int icon = 0x7f0a014c;

        public static final int imageView = 0x7f0a008a;

        public static final int imageView1 = 0x7f0a000e;

        public static final int imageView10 = 0x7f0a00cd;

        public static final int imageView11 = 0x7f0a00cf;

        public static final int imageView12 = 0x7f0a0183;

        public static final int imageView13 = 0x7f0a0185;

        public static final int imageView14 = 0x7f0a0187;

        public static final int imageView2 = 0x7f0a000b;

        public static final int imageView3 = 0x7f0a002e;

        public static final int imageView4 = 0x7f0a002c;

        public static final int imageView5 = 0x7f0a002d;

        public static final int imageView6 = 0x7f0a00c6;

        public static final int imageView7 = 0x7f0a00c7;

        public static final int imageView8 = 0x7f0a00c9;

        public static final int imageView9 = 0x7f0a00cb;

        public static final int imageView_account_list = 0x7f0a0072;

        public static final int imageView_add_focus = 0x7f0a01c2;

        public static final int imageView_back = 0x7f0a0060;

        public static final int imageView_big_snapshot = 0x7f0a0146;

        public static final int imageView_big_snapshot1 = 0x7f0a018a;

        public static final int imageView_big_snapshot2 = 0x7f0a0192;

        public static final int imageView_big_snapshot3 = 0x7f0a019a;

        public static final int imageView_big_snapshot4 = 0x7f0a01a2;

        public static final int imageView_broad = 0x7f0a01c8;

        public static final int imageView_close = 0x7f0a011b;

        public static final int imageView_code = 0x7f0a00a5;

        public static final int imageView_delete = 0x7f0a0078;

        public static final int imageView_edit = 0x7f0a0079;

        public static final int imageView_edit_bg = 0x7f0a0082;

        public static final int imageView_fans = 0x7f0a01c5;

        public static final int imageView_fav = 0x7f0a0144;

        public static final int imageView_follow = 0x7f0a007f;

        public static final int imageView_k_coin = 0x7f0a00d2;

        public static final int imageView_live_tab = 0x7f0a01aa;

        public static final int imageView_people = 0x7f0a0142;

        public static final int imageView_play = 0x7f0a013d;

        public static final int imageView_play1 = 0x7f0a018c;

        public static final int imageView_play2 = 0x7f0a0194;

        public static final int imageView_play3 = 0x7f0a019c;

        public static final int imageView_play4 = 0x7f0a01a4;

        public static final int imageView_pwd_visiable = 0x7f0a0074;

        public static final int imageView_question = 0x7f0a00d4;

        public static final int imageView_small_snapshot = 0x7f0a013c;

        public static final int imageView_submit = 0x7f0a0084;

        public static final int imageView_trailer_img = 0x7f0a0077;

        public static final int imageView_user = 0x7f0a0110;

        public static final int imageView_user1 = 0x7f0a01ac;

        public static final int imageView_user2 = 0x7f0a01b1;

        public static final int imageView_user3 = 0x7f0a01b6;

        public static final int imageView_user_tab = 0x7f0a01a9;

        public static final int image_k_coin = 0x7f0a010c;

        public static final int imageview_search = 0x7f0a00b8;

        public static final int imageview_win = 0x7f0a01be;

        public static final int img_tag = 0x7f0a014e;

        public static final int indexLayout = 0x7f0a006f;

        public static final int iv_blacklist_icon = 0x7f0a009d;

        public static final int iv_fans = 0x7f0a0104;

        public static final int iv_follow_btn = 0x7f0a00fa;

        public static final int iv_follows = 0x7f0a0100;

        public static final int iv_headshot = 0x7f0a00f7;

        public static final int iv_heart = 0x7f0a00f5;

        public static final int iv_live = 0x7f0a00fc;

        public static final int iv_report = 0x7f0a009c;

        public static final int iv_seperator = 0x7f0a0107;

        public static final int launch_product_query = 0x7f0a0003;

        public static final int layout_item1 = 0x7f0a01ab;

        public static final int layout_item2 = 0x7f0a01b0;

        public static final int layout_item3 = 0x7f0a01b5;

        public static final int linearLayout = 0x7f0a0094;

        public static final int linearLayout1 = 0x7f0a0020;

        public static final int linearLayout2 = 0x7f0a0182;

        public static final int linearLayout_rank1 = 0x7f0a0173;

        public static final int linearLayout_rank_title = 0x7f0a0174;

        public static final int linearLayout_search_no_result = 0x7f0a00ee;

        public static final int link_layout = 0x7f0a01bc;

        public static final int linkmicStatusView = 0x7f0a0122;

        public static final int listView = 0x7f0a0007;

        public static final int listView1 = 0x7f0a0032;

        public static final int listview1 = 0x7f0a0016;

        public static final int live = 0x7f0a004d;

        public static final int liveState = 0x7f0a0135;

        public static final int liveState_img = 0x7f0a013e;

        public static final int liveState_top = 0x7f0a0147;

        public static final int liveState_top1 = 0x7f0a018b;

        public static final int liveState_top2 = 0x7f0a0193;

        public static final int liveState_top3 = 0x7f0a019b;

        public static final int liveState_top4 = 0x7f0a01a3;

        public static final int liveView = 0x7f0a0055;

        public static final int live_textview = 0x7f0a004c;

        public static final int livetime = 0x7f0a01a8;

        public static final int ll_center = 0x7f0a0033;

        public static final int ll_stat = 0x7f0a00ab;

        public static final int loadingView = 0x7f0a0027;

        public static final int loading_img = 0x7f0a0132;

        public static final int loadinglayout = 0x7f0a0019;

        public static final int logoutBtn = 0x7f0a00f3;

        public static final int mainLayout = 0x7f0a0045;

        public static final int market_logo = 0x7f0a0065;

        public static final int me = 0x7f0a004f;

        public static final int me_bubble = 0x7f0a0051;

        public static final int me_textview = 0x7f0a0050;

        public static final int minutePicker = 0x7f0a017a;

        public static final int moreFunction = 0x7f0a0126;

        public static final int myseekbar = 0x7f0a0212;

        public static final int notification_relativeLayout = 0x7f0a00ef;

        public static final int ok = 0x7f0a0021;

        public static final int okTextView = 0x7f0a008c;

        public static final int ownerChildLayout = 0x7f0a0164;

        public static final int ownerLayout = 0x7f0a0163;

        public static final int ownerTextView = 0x7f0a0165;

        public static final int ownerView = 0x7f0a0123;

        public static final int picLayout = 0x7f0a0177;

        public static final int pinnedSectionListView = 0x7f0a006e;

        public static final int playBtn = 0x7f0a007b;

        public static final int popupMenu = 0x7f0a0125;

        public static final int position = 0x7f0a0168;

        public static final int predictionLayout = 0x7f0a01c9;

        public static final int predictionRedPoint = 0x7f0a01ca;

        public static final int preview = 0x7f0a017b;

        public static final int previewLayout = 0x7f0a0054;

        public static final int preview_view = 0x7f0a001c;

        public static final int progressBar = 0x7f0a006c;

        public static final int progressBar1 = 0x7f0a001a;

        public static final int progress_bar_parent = 0x7f0a01f5;

        public static final int progressbar = 0x7f0a017e;

        public static final int publishView = 0x7f0a005a;

        public static final int qrScanLayout = 0x7f0a01cb;

        public static final int qr_layout = 0x7f0a01bb;

        public static final int qrcode = 0x7f0a008d;

        public static final int quit = 0x7f0a0004;

        public static final int rank_cursor = 0x7f0a0175;

        public static final int recyclerLayout = 0x7f0a012e;

        public static final int recyclerView = 0x7f0a012f;

        public static final int recyclerView_rank_list = 0x7f0a00ed;

        public static final int recyclerView_star_user_list = 0x7f0a00bc;

        public static final int relativeLayout = 0x7f0a0137;

        public static final int relativeLayout1 = 0x7f0a0037;

        public static final int relativeLayout10 = 0x7f0a00ea;

        public static final int relativeLayout2 = 0x7f0a0038;

        public static final int relativeLayout3 = 0x7f0a005e;

        public static final int relativeLayout4 = 0x7f0a003b;

        public static final int relativeLayout5 = 0x7f0a003c;

        public static final int relativeLayout6 = 0x7f0a00cc;

        public static final int relativeLayout7 = 0x7f0a00d1;

        public static final int relativeLayout8 = 0x7f0a00e5;

        public static final int relativeLayout9 = 0x7f0a00e7;

        public static final int relativeLayout_add = 0x7f0a0017;

        public static final int relativeLayout_broad = 0x7f0a01c6;

        public static final int relativeLayout_edit = 0x7f0a0081;

        public static final int relativeLayout_fans = 0x7f0a01c3;

        public static final int relativeLayout_fav = 0x7f0a0140;

        public static final int relativeLayout_focus = 0x7f0a01c0;

        public static final int relativeLayout_follow = 0x7f0a007d;

        public static final int relativeLayout_head = 0x7f0a0170;

        public static final int relativeLayout_left = 0x7f0a01bd;

        public static final int relativeLayout_loc = 0x7f0a011c;

        public static final int relativeLayout_normal = 0x7f0a0076;

        public static final int relativeLayout_people = 0x7f0a013f;

        public static final int relativeLayout_ranklist = 0x7f0a00db;

        public static final int relativeLayout_search = 0x7f0a00b7;

        public static final int relativeLayout_search_background = 0x7f0a00b6;

        public static final int relativeLayout_title = 0x7f0a011a;

        public static final int relativelayout1 = 0x7f0a010e;

        public static final int relativelayout2 = 0x7f0a0134;

        public static final int relativelayout3 = 0x7f0a005b;

        public static final int relativelayout_img = 0x7f0a013b;

        public static final int relativelayout_item1 = 0x7f0a0188;

        public static final int relativelayout_item2 = 0x7f0a0190;

        public static final int relativelayout_item3 = 0x7f0a0198;

        public static final int relativelayout_item4 = 0x7f0a01a0;

        public static final int relativelayout_snapshot = 0x7f0a0145;

        public static final int relativelayout_snapshot1 = 0x7f0a0189;

        public static final int relativelayout_snapshot2 = 0x7f0a0191;

        public static final int relativelayout_snapshot3 = 0x7f0a0199;

        public static final int relativelayout_snapshot4 = 0x7f0a01a1;

        public static final int releaseView = 0x7f0a0015;

        public static final int reloadBtn = 0x7f0a017f;

        public static final int reloadImg = 0x7f0a017d;

        public static final int remote_view_group = 0x7f0a0024;

        public static final int removeFromBlackList = 0x7f0a00a2;

        public static final int removeFromFocus = 0x7f0a00a4;

        public static final int replayView = 0x7f0a006b;

        public static final int replay_heart_total = 0x7f0a0186;

        public static final int replay_viewer_total = 0x7f0a0184;

        public static final int restart_preview = 0x7f0a0005;

        public static final int return_scan_result = 0x7f0a0006;

        public static final int rl_center = 0x7f0a0035;

        public static final int rl_fansInc = 0x7f0a00a9;

        public static final int rl_linkmic_notify = 0x7f0a0114;

        public static final int rl_linkmic_tip_bg = 0x7f0a0115;

        public static final int rl_username = 0x7f0a009f;

        public static final int roomEditInfoView = 0x7f0a016f;

        public static final int rootLayout = 0x7f0a003e;

        public static final int rootView = 0x7f0a0052;

        public static final int rootview = 0x7f0a0023;

        public static final int scale = 0x7f0a016b;

        public static final int scan_view = 0x7f0a001e;

        public static final int scrollView1 = 0x7f0a00c5;

        public static final int search_text = 0x7f0a01dc;

        public static final int section = 0x7f0a01da;

        public static final int shareViewClose = 0x7f0a01ba;

        public static final int showAdvLayout = 0x7f0a0062;

        public static final int showAdvProgressBar = 0x7f0a0063;

        public static final int showAdvWebView = 0x7f0a0064;

        public static final int simpleLayout = 0x7f0a014f;

        public static final int simpleName = 0x7f0a0150;

        public static final int sl_center = 0x7f0a0034;

        public static final int slideBar = 0x7f0a01dd;

        public static final int snapshot = 0x7f0a0069;

        public static final int stateLayout = 0x7f0a000f;

        public static final int stateTextView = 0x7f0a0010;

        public static final int surfaceview = 0x7f0a0130;

        public static final int switchCamera = 0x7f0a0029;

        public static final int tab_discovery = 0x7f0a0046;

        public static final int tab_fans = 0x7f0a0103;

        public static final int tab_follows = 0x7f0a00ff;

        public static final int tab_live = 0x7f0a004a;

        public static final int tab_me = 0x7f0a004e;

        public static final int tabbar = 0x7f0a00f4;

        public static final int textView = 0x7f0a006d;

        public static final int textView1 = 0x7f0a000c;

        public static final int textView10 = 0x7f0a00ce;

        public static final int textView11 = 0x7f0a00d0;

        public static final int textView12 = 0x7f0a0181;

        public static final int textView2 = 0x7f0a002f;

        public static final int textView3 = 0x7f0a0030;

        public static final int textView4 = 0x7f0a003d;

        public static final int textView5 = 0x7f0a003a;

        public static final int textView6 = 0x7f0a0036;

        public static final int textView7 = 0x7f0a00a0;

        public static final int textView8 = 0x7f0a00c8;

        public static final int textView9 = 0x7f0a00ca;

        public static final int textView_add = 0x7f0a0018;

        public static final int textView_broad = 0x7f0a01c7;

        public static final int textView_change = 0x7f0a00a6;

        public static final int textView_comment = 0x7f0a01c1;

        public static final int textView_fans = 0x7f0a01c4;

        public static final int textView_fav = 0x7f0a0143;

        public static final int textView_follow = 0x7f0a007e;

        public static final int textView_follow_txt = 0x7f0a0080;

        public static final int textView_k_coin = 0x7f0a00d3;

        public static final int textView_k_coin_num = 0x7f0a00d5;

        public static final int textView_loading = 0x7f0a001b;

        public static final int textView_name = 0x7f0a007c;

        public static final int textView_network = 0x7f0a003f;

        public static final int textView_people = 0x7f0a0141;

        public static final int textView_ranklist = 0x7f0a00dc;

        public static final int textView_time = 0x7f0a007a;

        public static final int textView_title = 0x7f0a0061;

        public static final int text_audience_number1 = 0x7f0a018e;

        public static final int text_audience_number2 = 0x7f0a0196;

        public static final int text_audience_number3 = 0x7f0a019e;

        public static final int text_audience_number4 = 0x7f0a01a6;

        public static final int text_broadcaster1 = 0x7f0a018d;

        public static final int text_broadcaster2 = 0x7f0a0195;

        public static final int text_broadcaster3 = 0x7f0a019d;

        public static final int text_broadcaster4 = 0x7f0a01a5;

        public static final int text_description = 0x7f0a0176;

        public static final int text_fans_number = 0x7f0a0112;

        public static final int text_fans_number1 = 0x7f0a01ae;

        public static final int text_fans_number2 = 0x7f0a01b3;

        public static final int text_fans_number3 = 0x7f0a01b8;

        public static final int text_live_title1 = 0x7f0a018f;

        public static final int text_live_title2 = 0x7f0a0197;

        public static final int text_live_title3 = 0x7f0a019f;

        public static final int text_live_title4 = 0x7f0a01a7;

        public static final int text_sequence = 0x7f0a01bf;

        public static final int text_top_user_name = 0x7f0a0171;

        public static final int text_user_name = 0x7f0a0111;

        public static final int text_user_name1 = 0x7f0a01ad;

        public static final int text_user_name2 = 0x7f0a01b2;

        public static final int text_user_name3 = 0x7f0a01b7;

        public static final int text_win = 0x7f0a0172;

        public static final int textview_cancel = 0x7f0a00b9;

        public static final int textview_k_coin_desc = 0x7f0a010d;

        public static final int tip1 = 0x7f0a015f;

        public static final int tip2 = 0x7f0a0160;

        public static final int tipAddFocus = 0x7f0a0162;

        public static final int tips = 0x7f0a0090;

        public static final int tipsChildLayout = 0x7f0a015e;

        public static final int tipsLayout = 0x7f0a015d;

        public static final int title = 0x7f0a0121;

        public static final int title_tab_layout = 0x7f0a0040;

        public static final int title_tab_left = 0x7f0a0041;

        public static final int title_tab_right = 0x7f0a0042;

        public static final int titlebar = 0x7f0a000a;

        public static final int titlebar_more = 0x7f0a0043;

        public static final int totalTime = 0x7f0a0211;

        public static final int tv_addup = 0x7f0a00ac;

        public static final int tv_beginTime = 0x7f0a00e1;

        public static final int tv_cacheSize = 0x7f0a00f1;

        public static final int tv_content = 0x7f0a0089;

        public static final int tv_endTime = 0x7f0a00e3;

        public static final int tv_fans = 0x7f0a0106;

        public static final int tv_fansInc = 0x7f0a00aa;

        public static final int tv_fansnum = 0x7f0a0105;

        public static final int tv_feedback = 0x7f0a00b1;

        public static final int tv_follows = 0x7f0a0102;

        public static final int tv_followsnum = 0x7f0a0101;

        public static final int tv_heartnum = 0x7f0a00f6;

        public static final int tv_like = 0x7f0a00ad;

        public static final int tv_linkmic_status = 0x7f0a0119;

        public static final int tv_linkmic_tip = 0x7f0a0116;

        public static final int tv_linkmic_tip_cancel = 0x7f0a0117;

        public static final int tv_linkmic_tip_confrim = 0x7f0a0118;

        public static final int tv_live = 0x7f0a00fe;

        public static final int tv_livenum = 0x7f0a00fd;

        public static final int tv_nickname = 0x7f0a009e;

        public static final int tv_notification_type = 0x7f0a00e6;

        public static final int tv_notification_type_knock = 0x7f0a00eb;

        public static final int tv_notification_type_sound = 0x7f0a00e8;

        public static final int tv_registRes = 0x7f0a005d;

        public static final int tv_resetTips = 0x7f0a005f;

        public static final int tv_share = 0x7f0a00ae;

        public static final int tv_sign = 0x7f0a00f9;

        public static final int tv_submit_res = 0x7f0a00b3;

        public static final int tv_username = 0x7f0a00f8;

        public static final int tv_verifyRes = 0x7f0a0109;

        public static final int tv_wordNum = 0x7f0a00b2;

        public static final int twillLoadImg = 0x7f0a011d;

        public static final int twillLoadTextView = 0x7f0a011e;

        public static final int twillLoading = 0x7f0a0026;

        public static final int umeng_socialize_alert_body = 0x7f0a01e0;

        public static final int umeng_socialize_alert_button = 0x7f0a01e2;

        public static final int umeng_socialize_alert_footer = 0x7f0a01e1;

        public static final int umeng_socialize_avatar_imv = 0x7f0a01d1;

        public static final int umeng_socialize_bind_cancel = 0x7f0a01e9;

        public static final int umeng_socialize_bind_douban = 0x7f0a01e7;

        public static final int umeng_socialize_bind_no_tip = 0x7f0a01e8;

        public static final int umeng_socialize_bind_qzone = 0x7f0a01e3;

        public static final int umeng_socialize_bind_renren = 0x7f0a01e6;

        public static final int umeng_socialize_bind_sina = 0x7f0a01e5;

        public static final int umeng_socialize_bind_tel = 0x7f0a01e4;

        public static final int umeng_socialize_first_area = 0x7f0a01ed;

        public static final int umeng_socialize_first_area_title = 0x7f0a01ec;

        public static final int umeng_socialize_follow = 0x7f0a01f2;

        public static final int umeng_socialize_follow_check = 0x7f0a01f3;

        public static final int umeng_socialize_follow_layout = 0x7f0a01f9;

        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0a01f0;

        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0a01d3;

        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0a01d5;

        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0a01d4;

        public static final int umeng_socialize_line_serach = 0x7f0a01db;

        public static final int umeng_socialize_list_fds = 0x7f0a01ce;

        public static final int umeng_socialize_list_fds_root = 0x7f0a01d0;

        public static final int umeng_socialize_list_progress = 0x7f0a01cf;

        public static final int umeng_socialize_list_recently_fds_root = 0x7f0a01cd;

        public static final int umeng_socialize_location_ic = 0x7f0a01fb;

        public static final int umeng_socialize_location_progressbar = 0x7f0a01fc;

        public static final int umeng_socialize_platforms_lv = 0x7f0a01d8;

        public static final int umeng_socialize_platforms_lv_second = 0x7f0a01d9;

        public static final int umeng_socialize_post_fetch_image = 0x7f0a0203;

        public static final int umeng_socialize_progress = 0x7f0a01de;

        public static final int umeng_socialize_second_area = 0x7f0a01ef;

        public static final int umeng_socialize_second_area_title = 0x7f0a01ee;

        public static final int umeng_socialize_share_at = 0x7f0a01fd;

        public static final int umeng_socialize_share_bottom_area = 0x7f0a01f8;

        public static final int umeng_socialize_share_edittext = 0x7f0a0201;

        public static final int umeng_socialize_share_info = 0x7f0a01d7;

        public static final int umeng_socialize_share_location = 0x7f0a01fa;

        public static final int umeng_socialize_share_previewImg = 0x7f0a01fe;

        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0a0200;

        public static final int umeng_socialize_share_previewImg_remove = 0x7f0a01ff;

        public static final int umeng_socialize_share_root = 0x7f0a01f6;

        public static final int umeng_socialize_share_titlebar = 0x7f0a01f7;

        public static final int umeng_socialize_share_word_num = 0x7f0a0202;

        public static final int umeng_socialize_shareboard_image = 0x7f0a0204;

        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0a0205;

        public static final int umeng_socialize_spinner_img = 0x7f0a0206;

        public static final int umeng_socialize_spinner_txt = 0x7f0a0207;

        public static final int umeng_socialize_switcher = 0x7f0a01cc;

        public static final int umeng_socialize_text_view = 0x7f0a01d2;

        public static final int umeng_socialize_tipinfo = 0x7f0a01df;

        public static final int umeng_socialize_title = 0x7f0a01d6;

        public static final int umeng_socialize_title_bar_leftBt = 0x7f0a0208;

        public static final int umeng_socialize_title_bar_middleTv = 0x7f0a0209;

        public static final int umeng_socialize_title_bar_middle_tab = 0x7f0a020a;

        public static final int umeng_socialize_title_bar_rightBt = 0x7f0a020d;

        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0a020e;

        public static final int umeng_socialize_title_middle_left = 0x7f0a020b;

        public static final int umeng_socialize_title_middle_right = 0x7f0a020c;

        public static final int umeng_socialize_titlebar = 0x7f0a01f1;

        public static final int umeng_xp_ScrollView = 0x7f0a01eb;

        public static final int unuseImg = 0x7f0a004b;

        public static final int update_info = 0x7f0a0098;

        public static final int update_info_layout = 0x7f0a0097;

        public static final int update_progress = 0x7f0a0099;

        public static final int update_title = 0x7f0a0096;

        public static final int verifyLayout = 0x7f0a0067;

        public static final int video_view1 = 0x7f0a0025;

        public static final int video_view2 = 0x7f0a0053;

        public static final int videos = 0x7f0a015b;

        public static final int videosImg = 0x7f0a015a;

        public static final int view_split = 0x7f0a0085;

        public static final int viewerLayout = 0x7f0a0120;

        public static final int viewerNumber = 0x7f0a012d;

        public static final int viewerNumberImg = 0x7f0a012c;

        public static final int viewerTotal = 0x7f0a0091;

        public static final int viewfinder_view = 0x7f0a001d;

        public static final int viewpager = 0x7f0a0028;

        public static final int vodView = 0x7f0a006a;

        public static final int we_watch_layout = 0x7f0a00c4;

        public static final int webView = 0x7f0a01f4;

        public static final int wrapLayout = 0x7f0a010f;

        public static final int xlistview = 0x7f0a00b5;

        public static final int xlistview_footer_content = 0x7f0a0213;

        public static final int xlistview_footer_hint_textview = 0x7f0a0214;

        public static final int xlistview_footer_progressbar = 0x7f0a0215;

        public static final int xlistview_header_arrow = 0x7f0a0219;

        public static final int xlistview_header_content = 0x7f0a0216;

        public static final int xlistview_header_hint_textview = 0x7f0a0218;

        public static final int xlistview_header_progressbar = 0x7f0a021a;

        public static final int xlistview_header_text = 0x7f0a0217;

        public static final int zoomLayout = 0x7f0a0166;

        public static final int zoombar = 0x7f0a0167;

        public static final int zoomin = 0x7f0a016a;

        public static final int zoomout = 0x7f0a0169;
    }

    public static final class layout {
        public static final int accountlist_dropdown = 0x7f030000;

        public static final int accountlist_dropdown_item = 0x7f030001;

        public static final int activity_about = 0x7f030002;

        public static final int activity_advance_notice = 0x7f030003;

        public static final int activity_capture = 0x7f030004;

        public static final int activity_clip_headshot = 0x7f030005;

        public static final int activity_live = 0x7f030006;

        public static final int activity_live_beginview = 0x7f030007;

        public static final int activity_location = 0x7f030008;

        public static final int activity_login = 0x7f030009;

        public static final int activity_main = 0x7f03000a;

        public static final int activity_new_live = 0x7f03000b;

        public static final int activity_new_publish = 0x7f03000c;

        public static final int activity_publish_video = 0x7f03000d;

        public static final int activity_register = 0x7f03000e;

        public static final int activity_reset_password = 0x7f03000f;

        public static final int activity_show_adv = 0x7f030010;

        public static final int activity_splash = 0x7f030011;

        public static final int activity_verify = 0x7f030012;

        public static final int activity_vod = 0x7f030013;

        public static final int activity_whitelist = 0x7f030014;

        public static final int activity_yy_login = 0x7f030015;

        public static final int advance_notice_item_view = 0x7f030016;

        public static final int base_adv_bar = 0x7f030017;

        public static final int comment_horizontal_item = 0x7f030018;

        public static final int comment_item = 0x7f030019;

        public static final int dialog_anonymous = 0x7f03001a;

        public static final int dialog_confirm = 0x7f03001b;

        public static final int dialog_gen_qrcode = 0x7f03001c;

        public static final int dialog_headshot = 0x7f03001d;

        public static final int dialog_network_change = 0x7f03001e;

        public static final int dialog_publish = 0x7f03001f;

        public static final int dialog_share = 0x7f030020;

        public static final int dialog_update = 0x7f030021;

        public static final int dialog_userinfo = 0x7f030022;

        public static final int dialog_verify = 0x7f030023;

        public static final int endtips_layout = 0x7f030024;

        public static final int fragment_about = 0x7f030025;

        public static final int fragment_discovery = 0x7f030026;

        public static final int fragment_feedback = 0x7f030027;

        public static final int fragment_history = 0x7f030028;

        public static final int fragment_hotwords = 0x7f030029;

        public static final int fragment_me = 0x7f03002a;

        public static final int fragment_notification = 0x7f03002b;

        public static final int fragment_ranklist = 0x7f03002c;

        public static final int fragment_search = 0x7f03002d;

        public static final int fragment_setting = 0x7f03002e;

        public static final int fragment_user_live = 0x7f03002f;

        public static final int fragment_userinfo = 0x7f030030;

        public static final int fragment_userprotocol = 0x7f030031;

        public static final int fragment_verify = 0x7f030032;

        public static final int get_k_coin_view = 0x7f030033;

        public static final int history_dialog = 0x7f030034;

        public static final int history_item = 0x7f030035;

        public static final int hotwords_star_listview_item = 0x7f030036;

        public static final int linkmic_status_view = 0x7f030037;

        public static final int live_room_bulletins = 0x7f030038;

        public static final int live_room_info_edit = 0x7f030039;

        public static final int live_view = 0x7f03003a;

        public static final int loading_layout = 0x7f03003b;

        public static final int location_item = 0x7f03003c;

        public static final int main_listview_item_view1 = 0x7f03003d;

        public static final int main_listview_item_view2 = 0x7f03003e;

        public static final int main_listview_item_view3 = 0x7f03003f;

        public static final int main_listview_item_view4 = 0x7f030040;

        public static final int main_listview_item_view5 = 0x7f030041;

        public static final int me_item = 0x7f030042;

        public static final int notification_item = 0x7f030043;

        public static final int online_member_item = 0x7f030044;

        public static final int owner_view = 0x7f030045;

        public static final int publish_live_view = 0x7f030046;

        public static final int ranklist_top_item = 0x7f030047;

        public static final int release_view = 0x7f030048;

        public static final int reload_view = 0x7f030049;

        public static final int replay_layout = 0x7f03004a;

        public static final int search_everyone_watch_view = 0x7f03004b;

        public static final int search_live_result_listview_item = 0x7f03004c;

        public static final int search_no_result = 0x7f03004d;

        public static final int search_tab_listview_item = 0x7f03004e;

        public static final int search_user_result_listview_item = 0x7f03004f;

        public static final int share_view = 0x7f030050;

        public static final int star_user_listview_item_view = 0x7f030051;

        public static final int titlebar_popup_window = 0x7f030052;

        public static final int umeng_bak_at_list = 0x7f030053;

        public static final int umeng_bak_at_list_item = 0x7f030054;

        public static final int umeng_bak_platform_item_simple = 0x7f030055;

        public static final int umeng_bak_platform_selector_dialog = 0x7f030056;

        public static final int umeng_socialize_at_item = 0x7f030057;

        public static final int umeng_socialize_at_overlay = 0x7f030058;

        public static final int umeng_socialize_at_view = 0x7f030059;

        public static final int umeng_socialize_base_alert_dialog = 0x7f03005a;

        public static final int umeng_socialize_base_alert_dialog_button = 0x7f03005b;

        public static final int umeng_socialize_bind_select_dialog = 0x7f03005c;

        public static final int umeng_socialize_composer_header = 0x7f03005d;

        public static final int umeng_socialize_failed_load_page = 0x7f03005e;

        public static final int umeng_socialize_full_alert_dialog = 0x7f03005f;

        public static final int umeng_socialize_full_alert_dialog_item = 0x7f030060;

        public static final int umeng_socialize_full_curtain = 0x7f030061;

        public static final int umeng_socialize_oauth_dialog = 0x7f030062;

        public static final int umeng_socialize_post_share = 0x7f030063;

        public static final int umeng_socialize_shareboard_item = 0x7f030064;

        public static final int umeng_socialize_simple_spinner_item = 0x7f030065;

        public static final int umeng_socialize_titile_bar = 0x7f030066;

        public static final int userinfo_item = 0x7f030067;

        public static final int userinfo_live_item = 0x7f030068;

        public static final int userinfo_tab = 0x7f030069;

        public static final int userinfo_view = 0x7f03006a;

        public static final int vod_view = 0x7f03006b;

        public static final int whitelist_item = 0x7f03006c;

        public static final int whitelist_item_group = 0x7f03006d;

        public static final int xlistview_footer = 0x7f03006e;

        public static final int xlistview_header = 0x7f03006f;
    }

    public static final class raw {
        public static final int beep = 0x7f050000;
    }

    public static final class string {
        public static final int K_coin_web_address = 0x7f0600a7;

        public static final int account_force_logout = 0x7f060068;

        public static final int account_has_registered = 0x7f060014;

        public static final int account_not_exist = 0x7f060015;

        public static final int account_or_passwd_wrong = 0x7f06001b;

        public static final int action_settings = 0x7f060004;

        public static final int add_focus = 0x7f060093;

        public static final int already_login_pc = 0x7f06001c;

        public static final int app_name = 0x7f060000;

        public static final int app_name_chn = 0x7f060002;

        public static final int audience_upper_limit = 0x7f060023;

        public static final int back_main = 0x7f060079;

        public static final int begin_time = 0x7f060041;

        public static final int blank_1 = 0x7f06008e;

        public static final int blank_3 = 0x7f06008f;

        public static final int cache_clean = 0x7f060036;

        public static final int cache_cleaning = 0x7f060038;

        public static final int camera_not_ready = 0x7f060072;

        public static final int cancel = 0x7f060005;

        public static final int cancel_link_mic_tip = 0x7f0600ae;

        public static final int check_network_setting = 0x7f0600a9;

        public static final int clean_success = 0x7f060039;

        public static final int close_link_mic_tip = 0x7f0600b6;

        public static final int confirm = 0x7f060006;

        public static final int confirm_link_mic_tip = 0x7f0600ad;

        public static final int copy_success = 0x7f060070;

        public static final int delete_trailer_tip = 0x7f060076;

        public static final int delete_video_tip = 0x7f060077;

        public static final int discovery_tab = 0x7f06000a;

        public static final int do_later = 0x7f060009;

        public static final int duplicate_join = 0x7f060024;

        public static final int duplicate_live = 0x7f06001f;

        public static final int end_time = 0x7f060042;

        public static final int exit_tip = 0x7f06006f;

        public static final int fault_upper_limit = 0x7f060019;

        public static final int feedback = 0x7f060037;

        public static final int feedback_submit = 0x7f060046;

        public static final int feedback_submit_fail = 0x7f060048;

        public static final int feedback_submit_success = 0x7f060047;

        public static final int follower_broadcast_inform = 0x7f06003d;

        public static final int get_k_coin_with_first_login = 0x7f0600a5;

        public static final int get_k_coin_with_first_share = 0x7f0600a6;

        public static final int get_k_coin_with_register = 0x7f0600a4;

        public static final int get_sms_success = 0x7f06006e;

        public static final int get_verifycode = 0x7f060054;

        public static final int getting_mic_tip = 0x7f0600b1;

        public static final int go_on = 0x7f060008;

        public static final int has_focus = 0x7f060094;

        public static final int have_link_mic_tip = 0x7f0600ac;

        public static final int hello_world = 0x7f060003;

        public static final int input_valid_phone = 0x7f060053;

        public static final int join_live_fail = 0x7f060073;

        public static final int join_live_room = 0x7f06006a;

        public static final int leave_live_room = 0x7f06006b;

        public static final int link_mic_close_tip = 0x7f0600b4;

        public static final int link_mic_drop_tip = 0x7f0600b3;

        public static final int link_mic_failure_tip = 0x7f0600b0;

        public static final int link_mic_success_tip = 0x7f0600af;

        public static final int linking_mic_tip = 0x7f0600b2;

        public static final int live_close = 0x7f060078;

        public static final int live_end = 0x7f060060;

        public static final int live_rejoin = 0x7f060063;

        public static final int live_tab = 0x7f06000b;

        public static final int live_upper_limit = 0x7f06001e;

        public static final int load_data_failed = 0x7f0600a8;

        public static final int loading = 0x7f0600ab;

        public static final int location_loading = 0x7f060075;

        public static final int location_secret = 0x7f060074;

        public static final int login_first = 0x7f06005f;

        public static final int login_loading = 0x7f060066;

        public static final int me_tab = 0x7f06000c;

        public static final int message_notification = 0x7f060035;

        public static final int msg_error = 0x7f060031;

        public static final int msg_invalid_value = 0x7f060032;

        public static final int my_appoinment_intime = 0x7f06003e;

        public static final int no_Live_permission = 0x7f06001d;

        public static final int no_access_permission = 0x7f060022;

        public static final int no_content_input = 0x7f060029;

        public static final int no_content_nickName = 0x7f06002a;

        public static final int no_content_profileInfo = 0x7f06002b;

        public static final int no_content_pwd = 0x7f06002d;

        public static final int no_content_ticket = 0x7f06002c;

        public static final int no_interruption = 0x7f060040;

        public static final int no_permession_to_check_userinfo = 0x7f0600a2;

        public static final int no_response = 0x7f060027;

        public static final int no_search_result = 0x7f060028;

        public static final int no_switch_camera = 0x7f060071;

        public static final int not_in_session = 0x7f060025;

        public static final int not_open_camera = 0x7f060069;

        public static final int notification_content = 0x7f06003b;

        public static final int notification_type = 0x7f060043;

        public static final int notification_type_knock = 0x7f060045;

        public static final int notification_type_sound = 0x7f060044;

        public static final int operation_success = 0x7f06000e;

        public static final int other_link_mic_success_tip = 0x7f0600b5;

        public static final int param_malform = 0x7f060010;

        public static final int param_missed = 0x7f06000f;

        public static final int passwd_len_error = 0x7f060057;

        public static final int phone_number_has_registered = 0x7f060013;

        public static final int phonenum_empty = 0x7f06005b;

        public static final int phonenum_other_account = 0x7f060067;

        public static final int phonenum_too_long = 0x7f06005d;

        public static final int phonenum_too_short = 0x7f06005c;

        public static final int publish_cmd_stop = 0x7f060062;

        public static final int publish_failed = 0x7f060061;

        public static final int pull_to_refresh_pull_label = 0x7f0600b7;

        public static final int pull_to_refresh_refreshing_label = 0x7f0600b9;

        public static final int pull_to_refresh_release_label = 0x7f0600b8;

        public static final int pull_to_refresh_tap_label = 0x7f0600ba;

        public static final int pwd_modify = 0x7f060051;

        public static final int record_failed = 0x7f06004e;

        public static final int record_failed_share = 0x7f06004f;

        public static final int register_success = 0x7f060050;

        public static final int regain_verifycode = 0x7f060055;

        public static final int reload = 0x7f0600aa;

        public static final int repeat_passwd_error = 0x7f060058;

        public static final int report_confirm = 0x7f06004c;

        public static final int report_type_1 = 0x7f060049;

        public static final int report_type_2 = 0x7f06004a;

        public static final int report_violation_success = 0x7f06004b;

        public static final int reset_passwd_hint = 0x7f060056;

        public static final int reset_passwd_success = 0x7f06005e;

        public static final int rule_password = 0x7f060090;

        public static final int sdcard_not_exist = 0x7f060065;

        public static final int search_cancel = 0x7f060091;

        public static final int search_hint = 0x7f06006c;

        public static final int search_hint_no_live = 0x7f06006d;

        public static final int search_no_result = 0x7f060092;

        public static final int server_erro = 0x7f06000d;

        public static final int session_not_exist = 0x7f060020;

        public static final int session_offline = 0x7f060021;

        public static final int setting = 0x7f060034;

        public static final int setting_about = 0x7f060033;

        public static final int someone_fan_me = 0x7f06003c;

        public static final int submitting_tips = 0x7f06003a;

        public static final int ticket_invalid = 0x7f060011;

        public static final int tip_capture = 0x7f06002e;

        public static final int tip_capture_join = 0x7f06002f;

        public static final int tip_scan_qrcode_join = 0x7f060030;

        public static final int token_invalid = 0x7f06001a;

        public static final int try_again = 0x7f060007;

        public static final int umeng_example_home_btn_plus = 0x7f0600eb;

        public static final int umeng_socialize_back = 0x7f0600be;

        public static final int umeng_socialize_cancel_btn_str = 0x7f0600ee;

        public static final int umeng_socialize_comment = 0x7f0600bc;

        public static final int umeng_socialize_comment_detail = 0x7f0600bd;

        public static final int umeng_socialize_content_hint = 0x7f0600ed;

        public static final int umeng_socialize_friends = 0x7f0600c0;

        public static final int umeng_socialize_img_des = 0x7f0600f0;

        public static final int umeng_socialize_login = 0x7f0600cb;

        public static final int umeng_socialize_login_qq = 0x7f0600ca;

        public static final int umeng_socialize_msg_hor = 0x7f0600c6;

        public static final int umeng_socialize_msg_min = 0x7f0600c5;

        public static final int umeng_socialize_msg_sec = 0x7f0600c4;

        public static final int umeng_socialize_near_At = 0x7f0600bf;

        public static final int umeng_socialize_network_break_alert = 0x7f0600bb;

        public static final int umeng_socialize_send = 0x7f0600c1;

        public static final int umeng_socialize_send_btn_str = 0x7f0600ef;

        public static final int umeng_socialize_share = 0x7f0600f1;

        public static final int umeng_socialize_share_content = 0x7f0600c9;

        public static final int umeng_socialize_text_add_custom_platform = 0x7f0600ea;

        public static final int umeng_socialize_text_authorize = 0x7f0600cd;

        public static final int umeng_socialize_text_choose_account = 0x7f0600cc;

        public static final int umeng_socialize_text_comment_hint = 0x7f0600d1;

        public static final int umeng_socialize_text_douban_key = 0x7f0600e7;

        public static final int umeng_socialize_text_friend_list = 0x7f0600d2;

        public static final int umeng_socialize_text_loading_message = 0x7f0600e1;

        public static final int umeng_socialize_text_login_fail = 0x7f0600d0;

        public static final int umeng_socialize_text_qq_key = 0x7f0600e4;

        public static final int umeng_socialize_text_qq_zone_key = 0x7f0600e5;

        public static final int umeng_socialize_text_renren_key = 0x7f0600e6;

        public static final int umeng_socialize_text_sina_key = 0x7f0600e3;

        public static final int umeng_socialize_text_tencent_key = 0x7f0600e2;

        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0600d4;

        public static final int umeng_socialize_text_tencent_no_install = 0x7f0600d7;

        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0600d5;

        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0600d6;

        public static final int umeng_socialize_text_ucenter = 0x7f0600cf;

        public static final int umeng_socialize_text_unauthorize = 0x7f0600ce;

        public static final int umeng_socialize_text_visitor = 0x7f0600d3;

        public static final int umeng_socialize_text_waitting = 0x7f0600d8;

        public static final int umeng_socialize_text_waitting_message = 0x7f0600e0;

        public static final int umeng_socialize_text_waitting_qq = 0x7f0600dd;

        public static final int umeng_socialize_text_waitting_qzone = 0x7f0600de;

        public static final int umeng_socialize_text_waitting_redirect = 0x7f0600df;

        public static final int umeng_socialize_text_waitting_share = 0x7f0600ec;

        public static final int umeng_socialize_text_waitting_weixin = 0x7f0600d9;

        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0600da;

        public static final int umeng_socialize_text_waitting_yixin = 0x7f0600db;

        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0600dc;

        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0600e9;

        public static final int umeng_socialize_text_weixin_key = 0x7f0600e8;

        public static final int umeng_socialize_tip_blacklist = 0x7f0600c2;

        public static final int umeng_socialize_tip_loginfailed = 0x7f0600c3;

        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0600c7;

        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0600c8;

        public static final int unknown_fault = 0x7f060026;

        public static final int up_to_ranklist = 0x7f06003f;

        public static final int update_bulletins_failure = 0x7f060095;

        public static final int update_change_network = 0x7f060088;

        public static final int update_check_fail = 0x7f06008c;

        public static final int update_config_fail = 0x7f060085;

        public static final int update_download = 0x7f060083;

        public static final int update_download_fail = 0x7f060086;

        public static final int update_install = 0x7f06008d;

        public static final int update_install_fail = 0x7f060087;

        public static final int update_notification = 0x7f06008b;

        public static final int update_now = 0x7f060084;

        public static final int update_promotion_recommend = 0x7f06008a;

        public static final int update_promotion_version_too_low = 0x7f060082;

        public static final int update_room_info_failure = 0x7f060096;

        public static final int update_title_discovery = 0x7f060089;

        public static final int update_title_install = 0x7f060081;

        public static final int upload_avatar_success = 0x7f060064;

        public static final int user_follow = 0x7f06009f;

        public static final int user_info = 0x7f0600a1;

        public static final int user_unfollow = 0x7f0600a0;

        public static final int username_letter_hint = 0x7f06005a;

        public static final int username_long_hint = 0x7f060059;

        public static final int userprotocol_agreement = 0x7f06004d;

        public static final int vericode_invalid = 0x7f060018;

        public static final int vericode_not_exist = 0x7f060016;

        public static final int vericode_not_match = 0x7f060017;

        public static final int vericode_upper_limit = 0x7f060012;

        public static final int verify_next = 0x7f060052;

        public static final int vod_error_tip = 0x7f0600a3;

        public static final int wewatch_version = 0x7f060001;

        public static final int xlistview_footer_hint_all_loaded = 0x7f060080;

        public static final int xlistview_footer_hint_normal = 0x7f06007e;

        public static final int xlistview_footer_hint_ready = 0x7f06007f;

        public static final int xlistview_header_hint_loading = 0x7f06007c;

        public static final int xlistview_header_hint_normal = 0x7f06007a;

        public static final int xlistview_header_hint_ready = 0x7f06007b;

        public static final int xlistview_header_last_time = 0x7f06007d;

        public static final int yy_login_account_limit = 0x7f06009b;

        public static final int yy_login_input_error = 0x7f06009a;

        public static final int yy_login_network_error = 0x7f060099;

        public static final int yy_login_null_pwd = 0x7f060098;

        public static final int yy_login_null_user = 0x7f060097;

        public static final int yy_login_piccode_error = 0x7f06009c;

        public static final int yy_login_server_error = 0x7f06009d;

        public static final int yy_login_timeout = 0x7f06009e;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;

        public static final int AppTheme = 0x7f070001;

        public static final int KCoinDialogAnimation = 0x7f070007;

        public static final int MyAppTheme = 0x7f070005;

        public static final int ProgressBar_Update = 0x7f070006;

        public static final int Theme_UMDefault = 0x7f070011;

        public static final int Theme_UMDialog = 0x7f070010;

        public static final int dialog = 0x7f070002;

        public static final int shareDialogAnimation = 0x7f070004;

        public static final int shareDialogStyle = 0x7f070003;

        public static final int umeng_socialize_action_bar_item_im = 0x7f070009;

        public static final int umeng_socialize_action_bar_item_tv = 0x7f07000a;

        public static final int umeng_socialize_action_bar_itemlayout = 0x7f070008;

        public static final int umeng_socialize_dialog_anim_fade = 0x7f07000e;

        public static final int umeng_socialize_dialog_animations = 0x7f07000d;

        public static final int umeng_socialize_divider = 0x7f070012;

        public static final int umeng_socialize_edit_padding = 0x7f070014;

        public static final int umeng_socialize_list_item = 0x7f070013;

        public static final int umeng_socialize_popup_dialog = 0x7f07000c;

        public static final int umeng_socialize_popup_dialog_anim = 0x7f07000b;

        public static final int umeng_socialize_shareboard_animation = 0x7f07000f;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };

        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_overlay = 2;

        public static final int CircleImageView_border_width = 0;

        public static final int[] MySeekBar = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };

        public static final int MySeekBar_progress = 3;

        public static final int MySeekBar_progress_background = 1;

        public static final int MySeekBar_progress_height = 2;

        public static final int MySeekBar_progress_thumb = 0;

        public static final int[] XCRoundRectImageView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };

        public static final int XCRoundRectImageView_xcr_border_color = 1;

        public static final int XCRoundRectImageView_xcr_border_overlay = 2;

        public static final int XCRoundRectImageView_xcr_border_radius = 3;

        public static final int XCRoundRectImageView_xcr_border_width = 0;

        public static final int XCRoundRectImageView_xcr_drawable_radius = 4;

        public static final int[] XCRoundRectMask = {
            0x7f010008, 0x7f010009, 0x7f01000a
        };

        public static final int XCRoundRectMask_xcrm_border_color = 1;

        public static final int XCRoundRectMask_xcrm_border_width = 0;

        public static final int XCRoundRectMask_xcrm_drawable_radius = 2;
    }
}
