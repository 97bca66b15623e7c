package com.obdera.chinaacc.campusContest;

public final class R {
	public static final class attr {
		public static final int sidebuffer = 0x7f010000;
		public static final int isDropDownStyle = 0x7f010001;
		public static final int isOnBottomStyle = 0x7f010002;
		public static final int isAutoLoadOnBottom = 0x7f010003;
	}
	public static final class color {
		//通用色
		public static final int black=0x7f080000;
		public static final int gray=0x7f080001;
		public static final int white=0x7f080002;
		public static final int blue=0x7f080003;
		public static final int red=0x7f080004;
		public static final int rank=0x7f080005;
		
		public static final int blue_bg = 0x7f08000a;
		public static final int option_normal = 0x7f080009;
		public static final int drop_down_list_header_font_color = 0x7f080006;
		public static final int drop_down_list_header_second_font_color = 0x7f080007;
		public static final int drop_down_list_footer_font_color = 0x7f080008;
		public static final int dialog_btn_bg_pressed=0x7f08000b;
		public static final int dialog_btn_bg_normal=0x7f08000c;
		public static final int text_color_pressed=0x7f08000d;
		public static final int text_color_normal=0x7f08000e;
//		答题结束相关
		public static final int text_color_sector=0x7f08001c;

		
		/**
		 * 以下为新浪微博、人人网等配色
		 */
		public static final int umeng_socialize_comments_bg = 0x7f08000f;
		public static final int umeng_socialize_list_item_textcolor = 0x7f080011;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f080012;
		public static final int umeng_socialize_color_group = 0x7f080010;
		public static final int umeng_socialize_divider = 0x7f080013;

		public static final int umeng_socialize_text_time = 0x7f080014;
		public static final int umeng_socialize_text_title = 0x7f080015;
		public static final int umeng_socialize_text_friends_list = 0x7f080016;
		public static final int umeng_socialize_text_share_content = 0x7f080017;

		public static final int umeng_socialize_ucenter_bg = 0x7f080018;
		public static final int umeng_socialize_text_ucenter = 0x7f080019;
		public static final int umeng_socialize_edit_bg = 0x7f08001a;
		public static final int umeng_socialize_grid_divider_line = 0x7f08001b;

	}
	public static final class anim {
		//通用
        public static final int anim_left_in=0x7f040000;
        public static final int anim_left_out=0x7f040001;
        public static final int anim_right_in=0x7f040002;

        /**
         * 以下为新浪微博、人人网等动画
         */
		public static final int umeng_socialize_fade_in = 0x7f040003;
		public static final int umeng_socialize_fade_out = 0x7f040004;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040005;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040006;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040007;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040008;
	}
	public static final class drawable {
	    public static final int ic_launcher=0x7f020022;
	    public static final int setting=0x7f02003d;
	    public static final int setting_arrow=0x7f02003e;
	    public static final int setting_background=0x7f02003f;
	    public static final int setting_item=0x7f020040;
	    public static final int img01=0x7f020024;
	    public static final int logo_click=0x7f02002a;
	    public static final int imglogo=0x7f020025;
	    public static final int login_transverseline=0x7f020026;
	    public static final int login_verticalline=0x7f020027;
	    public static final int loginbtn_highlight=0x7f020028;
	    public static final int loginbtn_normal=0x7f020029;
	    public static final int answer_img_results = 0x7f020006;
	    public static final int answer_results_line = 0x7f020007;
	    public static final int xlistview_arrow = 0x7f020065;
	    
	    public static final int icon_recents = 0x7f020023;
	    public static final int ranking_tabbtn_diqu_pressed = 0x7f020037;
	    public static final int ranking_tabbtn_normal = 0x7f020038;
	    public static final int ranking_tabbtn_quanguo_pressed = 0x7f020039;
	    public static final int ranking_tabbtn_quanxiao_pressed = 0x7f02003a;
	    public static final int strart_to_answer = 0x7f02004a;
	    public static final int btn_starting_toanswer_highlight = 0x7f020011;
	    public static final int btn_starting_toanswer_normal = 0x7f020012;
	    public static final int btn_view_score_highlight = 0x7f020013;
	    public static final int btn_view_score_normal = 0x7f020014;
	    public static final int btn_ydj_highlight = 0x7f020015;
	    public static final int btn_ydj_normal = 0x7f020016;
	    public static final int about_iconbg = 0x7f020003;
	    public static final int about_icon_arrow_left=0x7f020000;
	    public static final int about_icon_arrow_right=0x7f020001;
	    public static final int about_icon_loading=0x7f020002;
	    public static final int about_label=0x7f020004;
	    // 答题相关
	    public static final int btn_menu_normal=0x7f02000f;
	    public static final int btn_menu_highlight=0x7f02000e;
	    public static final int topbar=0x7f02004b;
	    public static final int pop_topbarbg=0x7f020034;
	    public static final int pop_selectedbg=0x7f020033;
	    public static final int pop_line_list=0x7f020032;
	    public static final int pop_arrow_normal=0x7f020031;
	    public static final int pop_arrow_highlight=0x7f020030;
	    public static final int public_bar_btnbg_answer=0x7f020035;
	    public static final int btn_back_normal=0x7f02000c;
	    public static final int btn_back_highlight=0x7f02000b;
	    public static final int btn_back_selector=0x7f02000d;
	    public static final int false_option_selector = 0x7f020021;
	    public static final int true_option_selector = 0x7f02004c;
	    public static final int mult_option_selector = 0x7f02002b;
	    public static final int single_option_selector = 0x7f020049;
	    public static final int selector_options = 0x7f02003b;
	    public static final int selector_options_text = 0x7f02003c;
	    public static final int dotted_line_horizontal=0x7f02001c;
	    public static final int dotted_line_vertical=0x7f02001d;
	    public static final int dialog_shape=0x7f02001b;
	    public static final int btnbg_yingdajiang=0x7f020017;
	    
	    public static final int duoxuan_square_highlight=0x7f02001f;
	    public static final int duoxuan_square_normal=0x7f020020;
	    public static final int danxuan_circle_highlight=0x7f020019;
	    public static final int danxuan_circle_normal=0x7f02001a;
	    public static final int panduan_correct_fighlight=0x7f02002c;
	    public static final int panduan_correct_normal=0x7f02002d;
	    public static final int panduan_error_highlight=0x7f02002e;
	    public static final int panduan_error_normal=0x7f02002f;
	    public static final int share_btn_highlight=0x7f020043;
	    public static final int share_btn_normal=0x7f020044;
	    public static final int share_btn_qq=0x7f020045;
	    public static final int share_btn_renren=0x7f020046;
	    public static final int share_btn_weibo=0x7f020047;
	    public static final int share_btn_weixin=0x7f020048;
	    public static final int bottom_ok_button = 0x7f02000a;
	    public static final int share_bg = 0x7f020042;
	    public static final int btn_share_cancel_selector=0x7f020010;
	    public static final int share_bar = 0x7f020041;
	    // notice
	    public static final int announcement_popbar = 0x7f020005;
	    public static final int ranking_label = 0x7f020036;
	    public static final int check_score = 0x7f020018;
	    
	    public static final int vi_progressbar = 0x7f020064;
	    public static final int vi_ic_refresh = 0x7f020063;
	    public static final int drop_down_list_arrow = 0x7f02001e;
	    
	    public static final int bottom_dialog_btn_bg_color = 0x7f020008;
	    public static final int bottom_dialog_btn_text_color = 0x7f020009;
	    
	    // UMENG
	    
        public static final int umeng_socialize_wechat_gray=0x7f02005f;
        public static final int umeng_socialize_wxcircle=0x7f020061;
        public static final int umeng_socialize_wxcircle_gray=0x7f020062;
        public static final int umeng_socialize_qq_off=0x7f020050;
        public static final int umeng_socialize_qq_on=0x7f020051;
        public static final int umeng_socialize_oauth_check_off=0x7f02004e;
        public static final int umeng_socialize_oauth_check_on=0x7f02004f;
        public static final int umeng_socialize_oauth_check=0x7f02004d;
        public static final int umeng_socialize_wechat=0x7f02005e;
        public static final int umeng_socialize_window_shadow_pad=0x7f020060;
        public static final int umeng_socialize_title_back_bt=0x7f020052;
        public static final int umeng_socialize_title_back_bt_normal=0x7f020053;
        public static final int umeng_socialize_title_back_bt_selected=0x7f020054;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f02005b;
        public static final int umeng_socialize_title_tab_left_normal=0x7f02005a;
        public static final int umeng_socialize_title_tab_right_normal=0x7f02005c;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f02005d;
        public static final int umeng_socialize_title_tab_button_left=0x7f020058;
        public static final int umeng_socialize_title_tab_button_right=0x7f020059;
        public static final int umeng_socialize_title_right_bt=0x7f020055;
        public static final int umeng_socialize_title_right_bt_normal=0x7f020056;
        public static final int umeng_socialize_title_right_bt_selected=0x7f020057;
	}
	
	public static final class id {
        public static final int titlebarTextView=0x7f060002;
        public static final int leftButton=0x7f060000;
        public static final int rightButton=0x7f060001;
        public static final int rightButton2=0x7f060075;
        public static final int title=0x7f060024;
        public static final int msg=0x7f060025;
        public static final int btn_dialog_cancel=0x7f060026;
        public static final int btn_dialog_commit=0x7f060027;
        public static final int about_text=0x7f06000b;
        public static final int webview=0x7f06000a;
        public static final int feedback_content=0x7f060007;
        public static final int feedback_contact=0x7f060008;
        public static final int feedback_btn_commit=0x7f060009;
        public static final int about_app_name=0x7f060004;
        public static final int about_app_version=0x7f060005;
        public static final int about_app_content=0x7f060006;
        public static final int about_app_icon=0x7f060003;
        public static final int arrow_left=0x7f06000c;
        public static final int arrow_right=0x7f06000f;
        public static final int gridview=0x7f06000e;
        public static final int contest_rule_txt=0x7f060010;
        public static final int tv_ques_type=0x7f060011;
        public static final int tv_question_state=0x7f060012;
        public static final int tv_have_do_num=0x7f060013;
        public static final int tv_total_num=0x7f060014;
        public static final int score_text=0x7f060016;
        public static final int score=0x7f060017;
        public static final int max_score_lay=0x7f060018;
        public static final int max_score=0x7f06001a;
        public static final int last_score=0x7f060019;
        public static final int logo_middle=0x7f060020;
        public static final int description_notice=0x7f06001e;
        public static final int exam_rule_txt=0x7f06001d;
        public static final int logo_imageview1=0x7f060022;
        public static final int logo_click_image=0x7f060023;
        public static final int regist2_top_background=0x7f06006e;
        public static final int logo_textview_layout1=0x7f060021;
        public static final int notice_list=0x7f06001f;
        public static final int appGroup=0x7f06000d;
        public static final int rank_school=0x7f06001b;
        public static final int rank_country=0x7f06001c;
        public static final int rank=0x7f060067;
        public static final int viewFlow=0x7f060015;
        public static final int rank_name=0x7f060068;
        public static final int rank_mobile=0x7f060069;
        public static final int rank_region=0x7f06006a;
        public static final int is_not_login_textview=0x7f060031;
        public static final int title_notice=0x7f060050;
        public static final int share_textview=0x7f06002f;
        public static final int sina_weibo_btn=0x7f060032;
        public static final int renren_btn=0x7f060033;
        public static final int qq_btn=0x7f060034;
        public static final int weixin_btn=0x7f060035;
        public static final int share_cancel=0x7f060036;
        public static final int drop_down_list_footer_progress_bar=0x7f060037;
        public static final int drop_down_list_footer_button=0x7f060038;
        public static final int drop_down_list_header_progress_bar=0x7f060039;
        public static final int drop_down_list_header_default_text_layout=0x7f06003a;
        public static final int drop_down_list_header_image=0x7f06003b;
        public static final int drop_down_list_header_default_text=0x7f06003c;
        public static final int drop_down_list_header_second_text=0x7f06003d;
        public static final int fill_top_background=0x7f06003f;
        public static final int table_layout=0x7f060040;
        public static final int real_name_edit=0x7f060041;
        public static final int phone_edit=0x7f060042;
        public static final int region_edit=0x7f060043;
        public static final int school_edit=0x7f060044;
        public static final int major_edit=0x7f060045;
        public static final int studyNum_edit=0x7f060046;
        public static final int email_edit=0x7f060047;
        public static final int next_textview=0x7f060048;
        public static final int exam_stop_txt=0x7f060049;
        public static final int exam_next_txt=0x7f06004a;
        public static final int webview_content=0x7f06004b;
        public static final int tv_exam_content=0x7f06004c;
        public static final int tv_options=0x7f06004d;
        public static final int app_icon=0x7f06004e;
        public static final int app_name=0x7f06004f;
        public static final int login_top_background=0x7f060051;
        public static final int tablayout=0x7f060052;
        public static final int username_edit=0x7f060053;
        public static final int password_edit=0x7f060054;
        public static final int login_textview=0x7f060055;
        public static final int setting_about=0x7f060059;
        public static final int setting_rule=0x7f060058;
        public static final int setting_login=0x7f06005a;
        public static final int setting_login_textview=0x7f06005b;
        public static final int noDataLy=0x7f06005d;
        public static final int main_slider_layout=0x7f06005c;
        public static final int main_gallery_tv=0x7f060061;
        public static final int checkTextView=0x7f06005f;
        public static final int startTextView=0x7f06005e;
        public static final int content_layout=0x7f060060;
        public static final int value_item_layout=0x7f060062;
        public static final int false_option=0x7f060063;
        public static final int mult_option=0x7f060064;
        public static final int single_option=0x7f060065;
        public static final int true_option=0x7f060066;
        public static final int info_textview=0x7f06006c;
        public static final int info_textview2=0x7f060030;
        public static final int regist_top_background=0x7f06006b;
        public static final int first_layout=0x7f060028;
        public static final int school_rank=0x7f060029;
        public static final int region_rank=0x7f06002a;
        public static final int country_rank=0x7f06002b;
        public static final int info_textview_layout=0x7f06002d;
        public static final int listview_layout=0x7f06002c;
        public static final int rank_listview=0x7f06002e;
        public static final int regist_textview=0x7f06006f;
        public static final int main_textview=0x7f060070;
        public static final int rightText=0x7f060074;
        public static final int middleText=0x7f060073;
        public static final int titlebar=0x7f060072;
        public static final int start_answer_question=0x7f060071;
        public static final int repeat_password_edit=0x7f06006d;
        public static final int dialog_ok_button=0x7f06003e;
        public static final int progress_bar_parent=0x7f06007a;
        
        public static final int menu_title=0x7f060057;
        public static final int panelContent=0x7f060056;
        
        public static final int webView = 0x7f060079;
        
        public static final int umeng_socialize_titlebar = 0x7f060076;
        public static final int umeng_socialize_follow = 0x7f060077;
        public static final int umeng_socialize_follow_check = 0x7f060078;
        public static final int umeng_socialize_title_bar_leftBt = 0x7f06007b;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f06007c;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f06007d;
        public static final int umeng_socialize_title_middle_left = 0x7f06007e;
        public static final int umeng_socialize_title_middle_right = 0x7f06007f;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f060080;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f060081;
        
        public static final int xlistview_footer_hint_textview = 0x7f060084;
        public static final int xlistview_footer_progressbar = 0x7f060083;
        public static final int xlistview_footer_content = 0x7f060082;
        public static final int xlistview_header_progressbar = 0x7f06008a;
        public static final int xlistview_header_content = 0x7f060085;
        public static final int xlistview_header_text = 0x7f060086;
        public static final int xlistview_header_hint_textview = 0x7f060087;
        public static final int xlistview_header_time = 0x7f060088;
        public static final int xlistview_header_arrow = 0x7f060089;
        public static final int action_settings = 0x7f06008b;
        
	}
	public static final class layout {
	    public static final int activity_about=0x7f030000;
        public static final int activity_contest_rule=0x7f030001;
        public static final int activity_exam_center=0x7f030002;
        public static final int activity_exam_result=0x7f030003;
        public static final int activity_exam_rule=0x7f030004;
        public static final int activity_notice_description=0x7f030005;
        public static final int activity_notice_list=0x7f030006;
        public static final int activity_splash=0x7f030007;
        public static final int footer_exam_center=0x7f030010;
        public static final int item_exam_center=0x7f030011;
        public static final int item_more_app=0x7f030012;
        public static final int login_layout=0x7f030014;
        public static final int main_layout=0x7f030015;
        public static final int regist_layout=0x7f03001c;
        public static final int regist_layout2=0x7f03001d;
        public static final int titlebar_layout=0x7f03001f;
		public static final int dialog_social_share=0x7f03000b;
		public static final int item_notice_list=0x7f030013;
		
		public static final int rank_item = 0x7f03001b;
		public static final int check_score_layout = 0x7f030009;
		public static final int check_score_layout1 = 0x7f03000a;
		public static final int fill_info_dialog = 0x7f03000e;
		public static final int fill_info_layout = 0x7f03000f;
		public static final int drop_down_list_footer = 0x7f03000c;
		public static final int drop_down_list_header = 0x7f03000d;
		//进入答题
		public static final int start_exam_layout = 0x7f03001e;
		public static final int mian_content_layout = 0x7f030016;
		public static final int opion_item_single = 0x7f030019;
		public static final int opion_item_true = 0x7f03001a;
		public static final int opion_item_false = 0x7f030017;
		public static final int opion_item_mult = 0x7f030018;
		
		// 分享相关
		public static final int bottom_dialog_layout = 0x7f030008;
		
		public static final int xlistview_footer=0x7f030022;
		public static final int xlistview_header=0x7f030023;
		
		public static final int umeng_socialize_oauth_dialog = 0x7f030020;
		public static final int umeng_socialize_titile_bar = 0x7f030021;

	}
	public static final class style {
	    //通用
	    public static final int Global=0x7f09000e;
        public static final int Player=0x7f09000f;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int titlebar_text=0x7f090002;//标题
        public static final int answer_score_text=0x7f090004;
        public static final int answer_result_text=0x7f090003;
        public static final int exam_rule_text=0x7f090005;
        public static final int drop_down_list_header_progress_bar_style=0x7f090006;
        public static final int drop_down_list_footer_font_style=0x7f09000a;
        public static final int drop_down_list_header_font_style=0x7f090008;
        public static final int drop_down_list_header_second_font_style=0x7f090009;
        public static final int drop_down_list_footer_progress_bar_style=0x7f090007;
		
		public static final int bottomDialog = 0x7f09000c;
		public static final int MyDialog = 0x7f09000d;
		
		public static final int exam_options=0x7f09000b;
		
		public static final int umeng_socialize_popup_dialog = 0x7f090014;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f090013;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090010;
		public static final int umeng_socialize_action_bar_item_im = 0x7f090011;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f090012;
		
		public static final int Theme_UMDialog = 0x7f090018;
		public static final int Theme_UMDefault = 0x7f090019;
		public static final int umeng_socialize_dialog_animations = 0x7f090015;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f090016;
		public static final int umeng_socialize_shareboard_animation = 0x7f090017;
		public static final int umeng_socialize_divider = 0x7f09001a;
		public static final int umeng_socialize_list_item = 0x7f09001b;
		public static final int umeng_socialize_edit_padding = 0x7f09001c;
	}
	public static final class string {
	    //通用
	    public static final int app_name=0x7f07000a;
        public static final int action_settings = 0x7f07000b;
        // About
        public static final int logoText1=0x7f070017;
        public static final int logoText2=0x7f070018;
        
        //notice_list
        public static final int drop_down_list_header_default_text=0x7f07000d;
        public static final int drop_down_list_header_pull_text=0x7f07000e;
        public static final int drop_down_list_header_release_text=0x7f07000f;
        public static final int drop_down_list_header_loading_text=0x7f070010;
        public static final int drop_down_list_footer_default_text=0x7f070011;
        public static final int drop_down_list_footer_loading_text=0x7f070012;
        public static final int drop_down_list_footer_no_more_text=0x7f070013;
        public static final int exam_num_has_two_chance=0x7f070014;
        public static final int exam_num_has_one_chance=0x7f070015;
       
        public static final int hello_world=0x7f07000c;
        public static final int xlistview_header_hint_normal = 0x7f070000;
        public static final int xlistview_header_hint_ready = 0x7f070001;
        public static final int xlistview_header_hint_loading = 0x7f070002;
        public static final int xlistview_header_last_time = 0x7f070003;
        public static final int xlistview_footer_hint_ready = 0x7f070005;
        public static final int xlistview_footer_hint_normal = 0x7f070004;
        public static final int xlistview_updated_at = 0x7f070006;
        public static final int xlistview_updated_just_now = 0x7f070009;
        
        public static final int pull_to_refresh_pull_label=0x7f070019;
        public static final int pull_to_refresh_release_label=0x7f07001a;
        public static final int pull_to_refresh_refreshing_label=0x7f07001b;
        public static final int pull_to_refresh_tap_label=0x7f07001c;
        
        public static final int exam_num_has_no_chance = 0x7f070016;
        
        public static final int xlistview_not_updated_yet=0x7f070007;
        public static final int xlistview_time_error=0x7f070008;
        
        public static final int umeng_example_home_btn_plus = 0x7f07004c;
        
        public static final int umeng_socialize_back=0x7f070020;
        public static final int umeng_socialize_cancel_btn_str=0x7f07004f;
        public static final int umeng_socialize_comment=0x7f07001e;
        public static final int umeng_socialize_comment_detail=0x7f07001f;
        public static final int umeng_socialize_content_hint=0x7f07004e;
        public static final int umeng_socialize_friends=0x7f070022;
        public static final int umeng_socialize_img_des=0x7f070051;
        public static final int umeng_socialize_login=0x7f07002d;
        public static final int umeng_socialize_login_qq=0x7f07002c;
        public static final int umeng_socialize_msg_hor=0x7f070028;
        public static final int umeng_socialize_msg_min=0x7f070027;
        public static final int umeng_socialize_msg_sec=0x7f070026;
        public static final int umeng_socialize_near_At=0x7f070021;
        public static final int umeng_socialize_network_break_alert=0x7f07001d;
        public static final int umeng_socialize_send=0x7f070023;
        public static final int umeng_socialize_send_btn_str=0x7f070050;
        public static final int umeng_socialize_tip_blacklist=0x7f070024;
        public static final int umeng_socialize_tip_loginfailed=0x7f070025;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f070029;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f07002a;
        public static final int umeng_socialize_share=0x7f070052;
        public static final int umeng_socialize_share_content=0x7f07002b;
        public static final int umeng_socialize_text_add_custom_platform=0x7f07004b;
        public static final int umeng_socialize_text_authorize=0x7f07002f;
        public static final int umeng_socialize_text_choose_account=0x7f07002e;
        public static final int umeng_socialize_text_comment_hint=0x7f070033;
        public static final int umeng_socialize_text_douban_key=0x7f070048;
        public static final int umeng_socialize_text_friend_list=0x7f070034;
        public static final int umeng_socialize_text_loading_message=0x7f070042;
        public static final int umeng_socialize_text_login_fail=0x7f070032;
        public static final int umeng_socialize_text_qq_key=0x7f070045;
        public static final int umeng_socialize_text_qq_zone_key=0x7f070046;
        public static final int umeng_socialize_text_renren_key=0x7f070047;
        public static final int umeng_socialize_text_sina_key=0x7f070044;
        public static final int umeng_socialize_text_tencent_key=0x7f070043;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f070036;
        public static final int umeng_socialize_text_tencent_no_install=0x7f070039;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f070037;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f070038;
        public static final int umeng_socialize_text_unauthorize=0x7f070030;
        public static final int umeng_socialize_text_ucenter=0x7f070031;
        public static final int umeng_socialize_text_visitor=0x7f070035;
        public static final int umeng_socialize_text_waitting=0x7f07003a;
        public static final int umeng_socialize_text_waitting_message=0x7f070041;
        public static final int umeng_socialize_text_waitting_qq=0x7f07003f;
        public static final int umeng_socialize_text_waitting_redirect=0x7f070040;
        public static final int umeng_socialize_text_waitting_share=0x7f07004d;
        public static final int umeng_socialize_text_waitting_weixin=0x7f07003b;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f07003c;
        public static final int umeng_socialize_text_waitting_yixin=0x7f07003d;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f07003e;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f07004a;
        public static final int umeng_socialize_text_weixin_key=0x7f070049;

        public static final int com_facebook_loading=0x7f070053;

	}
	public static final class dimen {
		//通用
		public static final int progressbar_margin_left=0x7f050000;
		public static final int arrow_margin_left=0x7f050001;
		public static final int update_at_textsize=0x7f050002;
		public static final int header_hint_textsize=0x7f050003;
		public static final int progress_size=0x7f050004;
		
		public static final int drop_down_list_header_padding_top = 0x7f050007;
		public static final int drop_down_list_header_padding_bottom = 0x7f050008;
		public static final int drop_down_list_header_release_min_distance = 0x7f050009;
		public static final int drop_down_list_header_progress_bar_height = 0x7f05000a;
		public static final int drop_down_list_footer_progress_bar_height = 0x7f05000b;
		public static final int drop_down_list_footer_button_margin_left = 0x7f05000c;
		public static final int drop_down_list_footer_button_height = 0x7f05000d;
		public static final int alphabet_size = 0x7f05000e;
		public static final int activity_horizontal_margin = 0x7f050005;
		public static final int activity_vertical_margin = 0x7f050006;
		
		public static final int umeng_socialize_pad_window_height = 0x7f05000f;
		public static final int umeng_socialize_pad_window_width = 0x7f050010;
	}
	public static final class menu {
		public static final int splash = 0x7f0a0000;
	}
	public static final class styleable {
		// indices into the attribute arrays below
		public static final int ViewFlow_sidebuffer = 0;
		public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
		public static final int drop_down_list_attr_isDropDownStyle = 0;
		public static final int drop_down_list_attr_isOnBottomStyle = 1;
		public static final int[] ViewFlow = {0x7f010000};
		public static final int[] drop_down_list_attr = {0x7f010001, 0x7f010002, 0x7f010003};
	}
}
