package com.fenvabex.statistics;

public final class R {
   public static final class attr {
      public static final int font = 2130772019;
      public static final int fontProviderAuthority = 2130772012;
      public static final int fontProviderCerts = 2130772015;
      public static final int fontProviderFetchStrategy = 2130772016;
      public static final int fontProviderFetchTimeout = 2130772017;
      public static final int fontProviderPackage = 2130772013;
      public static final int fontProviderQuery = 2130772014;
      public static final int fontStyle = 2130772018;
      public static final int fontWeight = 2130772020;
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131230720;
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131361792;
      public static final int notification_icon_bg_color = 2131361793;
      public static final int notification_material_background_media_default_color = 2131361794;
      public static final int primary_text_default_material_dark = 2131361795;
      public static final int ripple_material_light = 2131361796;
      public static final int secondary_text_default_material_dark = 2131361797;
      public static final int secondary_text_default_material_light = 2131361798;
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131296260;
      public static final int compat_button_inset_vertical_material = 2131296261;
      public static final int compat_button_padding_horizontal_material = 2131296262;
      public static final int compat_button_padding_vertical_material = 2131296263;
      public static final int compat_control_corner_material = 2131296264;
      public static final int notification_action_icon_size = 2131296265;
      public static final int notification_action_text_size = 2131296266;
      public static final int notification_big_circle_margin = 2131296267;
      public static final int notification_content_margin_start = 2131296257;
      public static final int notification_large_icon_height = 2131296268;
      public static final int notification_large_icon_width = 2131296269;
      public static final int notification_main_column_padding_top = 2131296258;
      public static final int notification_media_narrow_margin = 2131296259;
      public static final int notification_right_icon_size = 2131296270;
      public static final int notification_right_side_padding_top = 2131296256;
      public static final int notification_small_icon_background_padding = 2131296271;
      public static final int notification_small_icon_size_as_large = 2131296272;
      public static final int notification_subtext_size = 2131296273;
      public static final int notification_top_pad = 2131296274;
      public static final int notification_top_pad_large_text = 2131296275;
   }

   public static final class drawable {
      public static final int notification_action_background = 2130837564;
      public static final int notification_bg = 2130837565;
      public static final int notification_bg_low = 2130837566;
      public static final int notification_bg_low_normal = 2130837567;
      public static final int notification_bg_low_pressed = 2130837568;
      public static final int notification_bg_normal = 2130837569;
      public static final int notification_bg_normal_pressed = 2130837570;
      public static final int notification_icon_background = 2130837571;
      public static final int notification_template_icon_bg = 2130837592;
      public static final int notification_template_icon_low_bg = 2130837593;
      public static final int notification_tile_bg = 2130837572;
      public static final int notify_panel_notification_icon_bg = 2130837573;
   }

   public static final class id {
      public static final int action0 = 2131492927;
      public static final int action_container = 2131492924;
      public static final int action_divider = 2131492931;
      public static final int action_image = 2131492925;
      public static final int action_text = 2131492926;
      public static final int actions = 2131492941;
      public static final int async = 2131492878;
      public static final int blocking = 2131492879;
      public static final int cancel_action = 2131492928;
      public static final int chronometer = 2131492936;
      public static final int end_padder = 2131492943;
      public static final int forever = 2131492880;
      public static final int icon = 2131492938;
      public static final int icon_group = 2131492942;
      public static final int info = 2131492937;
      public static final int italic = 2131492881;
      public static final int line1 = 2131492864;
      public static final int line3 = 2131492865;
      public static final int media_actions = 2131492930;
      public static final int normal = 2131492882;
      public static final int notification_background = 2131492939;
      public static final int notification_main_column = 2131492933;
      public static final int notification_main_column_container = 2131492932;
      public static final int right_icon = 2131492940;
      public static final int right_side = 2131492934;
      public static final int status_bar_latest_event_content = 2131492929;
      public static final int text = 2131492866;
      public static final int text2 = 2131492867;
      public static final int time = 2131492935;
      public static final int title = 2131492868;
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131558400;
      public static final int status_bar_notification_info_maxnum = 2131558401;
   }

   public static final class layout {
      public static final int notification_action = 2130903053;
      public static final int notification_action_tombstone = 2130903054;
      public static final int notification_media_action = 2130903055;
      public static final int notification_media_cancel_action = 2130903056;
      public static final int notification_template_big_media = 2130903057;
      public static final int notification_template_big_media_custom = 2130903058;
      public static final int notification_template_big_media_narrow = 2130903059;
      public static final int notification_template_big_media_narrow_custom = 2130903060;
      public static final int notification_template_custom_big = 2130903061;
      public static final int notification_template_icon_group = 2130903062;
      public static final int notification_template_lines_media = 2130903063;
      public static final int notification_template_media = 2130903064;
      public static final int notification_template_media_custom = 2130903065;
      public static final int notification_template_part_chronometer = 2130903066;
      public static final int notification_template_part_time = 2130903067;
   }

   public static final class string {
      public static final int app_name = 2131165291;
      public static final int permission_name_calendar = 2131165282;
      public static final int permission_name_camera = 2131165283;
      public static final int permission_name_contacts = 2131165284;
      public static final int permission_name_location = 2131165285;
      public static final int permission_name_microphone = 2131165286;
      public static final int permission_name_phone = 2131165287;
      public static final int permission_name_sensors = 2131165288;
      public static final int permission_name_sms = 2131165289;
      public static final int permission_name_storage = 2131165290;
      public static final int status_bar_notification_info_overflow = 2131165184;
   }

   public static final class style {
      public static final int Permission = 2131427338;
      public static final int Permission_Theme = 2131427341;
      public static final int Permission_Theme_Activity = 2131427342;
      public static final int Permission_Theme_Dialog = 2131427343;
      public static final int TextAppearance_Compat_Notification = 2131427328;
      public static final int TextAppearance_Compat_Notification_Info = 2131427329;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131427330;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131427344;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427345;
      public static final int TextAppearance_Compat_Notification_Media = 2131427331;
      public static final int TextAppearance_Compat_Notification_Time = 2131427332;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131427333;
      public static final int TextAppearance_Compat_Notification_Title = 2131427334;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131427335;
      public static final int Widget_Compat_NotificationActionContainer = 2131427336;
      public static final int Widget_Compat_NotificationActionText = 2131427337;
   }

   public static final class styleable {
      public static final int FontFamilyFont_font = 1;
      public static final int FontFamilyFont_fontStyle = 0;
      public static final int FontFamilyFont_fontWeight = 2;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 3;
      public static final int FontFamily_fontProviderFetchStrategy = 4;
      public static final int FontFamily_fontProviderFetchTimeout = 5;
      public static final int FontFamily_fontProviderPackage = 1;
      public static final int FontFamily_fontProviderQuery = 2;
      public static final int[] FontFamily = new int[]{2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017};
      public static final int[] FontFamilyFont = new int[]{2130772018, 2130772019, 2130772020};
   }

   public static final class xml {
      public static final int permission_file_paths = 2131034112;
   }
}
