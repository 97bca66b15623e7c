package com.obdera;

public final class R {

  /** Resource constants for the package. */
  public static final class dimen {
  
		public static final int arrow_margin_left = 2131034113;
		public static final int progressbar_margin_left = 2131034112;
		public static final int header_hint_textsize = 2131034115;
		public static final int progress_size = 2131034116;
		public static final int update_at_textsize = 2131034114;
		
  }

  /** Drawable resources */	
  public static final class drawable {
  
		public static final int xlistview_arrow = 2130837605;
		public static final int ic_launcher = 2130837538;
  }

  /** Resource id */
  public static final class id {
	
		public static final int leftButton = 2131099648;
		public static final int rightButton = 2131099649;
		public static final int titlebarTextView = 2131099650;
		public static final int about_app_icon = 2131099651;
		public static final int about_app_name = 2131099652;
		public static final int about_app_version = 2131099653;
		public static final int about_app_content = 2131099654;
		public static final int feedback_content = 2131099655;
		public static final int feedback_contact = 2131099656;
		public static final int feedback_btn_commit = 2131099657;
		public static final int webview = 2131099658;
		public static final int xlistview_footer_content = 2131099778;
		public static final int xlistview_footer_progressbar = 2131099779;
		public static final int xlistview_footer_hint_textview = 2131099780;
		public static final int xlistview_header_content = 2131099781;
		public static final int xlistview_header_text = 2131099782;
		public static final int xlistview_header_hint_textview = 2131099783;
		public static final int xlistview_header_time = 2131099784;
		public static final int xlistview_header_arrow = 2131099785;
		public static final int xlistview_header_progressbar = 2131099786;
  }

  /** Layout resources */
  public static final class layout {
		public static final int xlistview_footer = 2130903074;
		public static final int xlistview_header = 2130903075;
 }

  public static final class string {
		public static final int xlistview_header_hint_normal = 2131165184;
		public static final int xlistview_header_hint_ready = 2131165185;
		public static final int xlistview_header_hint_loading = 2131165186;
		public static final int xlistview_header_last_time = 2131165187;
		public static final int xlistview_footer_hint_normal = 2131165188;
		public static final int xlistview_footer_hint_ready = 2131165189;
		public static final int xlistview_updated_at = 2131165190;
		public static final int xlistview_not_updated_yet = 2131165191;
		public static final int xlistview_time_error = 2131165192;
		public static final int xlistview_updated_just_now = 2131165193;
  }

}
