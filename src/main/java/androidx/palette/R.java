package androidx.palette;

public final class R {
   private R() {}

   public static final class attr {
      public static int font = 2130969276;
      public static int fontProviderAuthority = 2130969278;
      public static int fontProviderCerts = 2130969279;
      public static int fontProviderFetchStrategy = 2130969280;
      public static int fontProviderFetchTimeout = 2130969281;
      public static int fontProviderPackage = 2130969282;
      public static int fontProviderQuery = 2130969283;
      public static int fontStyle = 2130969285;
      public static int fontVariationSettings = 2130969286;
      public static int fontWeight = 2130969287;
      public static int ttcIndex = 2130970308;

      private attr() {}
   }

   public static final class color {
      public static int notification_action_color_filter = 2131100558;
      public static int notification_icon_bg_color = 2131100559;
      public static int ripple_material_light = 2131100943;
      public static int secondary_text_default_material_light = 2131100945;

      private color() {}
   }

   public static final class dimen {
      public static int compat_button_inset_horizontal_material = 2131166054;
      public static int compat_button_inset_vertical_material = 2131166055;
      public static int compat_button_padding_horizontal_material = 2131166056;
      public static int compat_button_padding_vertical_material = 2131166057;
      public static int compat_control_corner_material = 2131166058;
      public static int compat_notification_large_icon_max_height = 2131166059;
      public static int compat_notification_large_icon_max_width = 2131166060;
      public static int notification_action_icon_size = 2131167048;
      public static int notification_action_text_size = 2131167049;
      public static int notification_big_circle_margin = 2131167050;
      public static int notification_content_margin_start = 2131167051;
      public static int notification_large_icon_height = 2131167052;
      public static int notification_large_icon_width = 2131167053;
      public static int notification_main_column_padding_top = 2131167054;
      public static int notification_media_narrow_margin = 2131167055;
      public static int notification_right_icon_size = 2131167056;
      public static int notification_right_side_padding_top = 2131167057;
      public static int notification_small_icon_background_padding = 2131167058;
      public static int notification_small_icon_size_as_large = 2131167059;
      public static int notification_subtext_size = 2131167060;
      public static int notification_top_pad = 2131167061;
      public static int notification_top_pad_large_text = 2131167062;

      private dimen() {}
   }

   public static final class drawable {
      public static int notification_action_background = 2131232022;
      public static int notification_bg = 2131232023;
      public static int notification_bg_low = 2131232024;
      public static int notification_bg_low_normal = 2131232025;
      public static int notification_bg_low_pressed = 2131232026;
      public static int notification_bg_normal = 2131232027;
      public static int notification_bg_normal_pressed = 2131232028;
      public static int notification_icon_background = 2131232029;
      public static int notification_template_icon_bg = 2131232030;
      public static int notification_template_icon_low_bg = 2131232031;
      public static int notification_tile_bg = 2131232032;
      public static int notify_panel_notification_icon_bg = 2131232033;

      private drawable() {}
   }

   public static final class id {
      public static int action_container = 2131427472;
      public static int action_divider = 2131427474;
      public static int action_image = 2131427478;
      public static int action_text = 2131427484;
      public static int actions = 2131427485;
      public static int async = 2131427544;
      public static int blocking = 2131427609;
      public static int chronometer = 2131427779;
      public static int forever = 2131428168;
      public static int icon = 2131428300;
      public static int icon_group = 2131428301;
      public static int info = 2131428349;
      public static int italic = 2131428363;
      public static int line1 = 2131428547;
      public static int line3 = 2131428548;
      public static int normal = 2131428851;
      public static int notification_background = 2131428858;
      public static int notification_main_column = 2131428859;
      public static int notification_main_column_container = 2131428860;
      public static int right_icon = 2131429113;
      public static int right_side = 2131429114;
      public static int tag_transition_group = 2131429373;
      public static int text = 2131429379;
      public static int text2 = 2131429380;
      public static int time = 2131429418;
      public static int title = 2131429420;

      private id() {}
   }

   public static final class integer {
      public static int status_bar_notification_info_maxnum = 2131492971;

      private integer() {}
   }

   public static final class layout {
      public static int notification_action = 2131624314;
      public static int notification_action_tombstone = 2131624315;
      public static int notification_template_custom_big = 2131624324;
      public static int notification_template_icon_group = 2131624325;
      public static int notification_template_part_chronometer = 2131624329;
      public static int notification_template_part_time = 2131624330;

      private layout() {}
   }

   public static final class string {
      public static int status_bar_notification_info_overflow = 2132018245;

      private string() {}
   }

   public static final class style {
      public static int TextAppearance_Compat_Notification = 2132083216;
      public static int TextAppearance_Compat_Notification_Info = 2132083217;
      public static int TextAppearance_Compat_Notification_Line2 = 2132083219;
      public static int TextAppearance_Compat_Notification_Time = 2132083222;
      public static int TextAppearance_Compat_Notification_Title = 2132083224;
      public static int Widget_Compat_NotificationActionContainer = 2132083624;
      public static int Widget_Compat_NotificationActionText = 2132083625;

      private style() {}
   }

   public static final class styleable {
      public static int FontFamilyFont_android_font = 0;
      public static int FontFamilyFont_android_fontStyle = 2;
      public static int FontFamilyFont_android_fontVariationSettings = 4;
      public static int FontFamilyFont_android_fontWeight = 1;
      public static int FontFamilyFont_android_ttcIndex = 3;
      public static int FontFamilyFont_font = 5;
      public static int FontFamilyFont_fontStyle = 6;
      public static int FontFamilyFont_fontVariationSettings = 7;
      public static int FontFamilyFont_fontWeight = 8;
      public static int FontFamilyFont_ttcIndex = 9;
      public static int FontFamily_fontProviderAuthority = 0;
      public static int FontFamily_fontProviderCerts = 1;
      public static int FontFamily_fontProviderFetchStrategy = 2;
      public static int FontFamily_fontProviderFetchTimeout = 3;
      public static int FontFamily_fontProviderPackage = 4;
      public static int FontFamily_fontProviderQuery = 5;
      public static int FontFamily_fontProviderSystemFontFamily = 6;
      public static int[] FontFamily = new int[]{2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284};
      public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969276, 2130969285, 2130969286, 2130969287, 2130970308};

      private styleable() {}
   }
}
