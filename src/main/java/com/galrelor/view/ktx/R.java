package com.galrelor.view.ktx;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int alpha = 2130968631;

    public static final int font = 2130969257;

    public static final int fontProviderAuthority = 2130969259;

    public static final int fontProviderCerts = 2130969260;

    public static final int fontProviderFetchStrategy = 2130969262;

    public static final int fontProviderFetchTimeout = 2130969263;

    public static final int fontProviderPackage = 2130969264;

    public static final int fontProviderQuery = 2130969265;

    public static final int fontProviderSystemFontFamily = 2130969266;

    public static final int fontStyle = 2130969267;

    public static final int fontVariationSettings = 2130969268;

    public static final int fontWeight = 2130969269;

    public static final int lStar = 2130969409;

    public static final int nestedScrollViewStyle = 2130969719;

    public static final int queryPatterns = 2130969821;

    public static final int shortcutMatchRequired = 2130969900;

    public static final int ttcIndex = 2130970257;
  }

  public static final class color {
    private color() {}

    public static final int androidx_core_ripple_material_light = 2131099677;

    public static final int androidx_core_secondary_text_default_material_light = 2131099678;

    public static final int call_notification_answer_color = 2131099736;

    public static final int call_notification_decline_color = 2131099737;

    public static final int notification_action_color_filter = 2131100887;

    public static final int notification_icon_bg_color = 2131100890;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131165342;

    public static final int compat_button_inset_vertical_material = 2131165343;

    public static final int compat_button_padding_horizontal_material = 2131165344;

    public static final int compat_button_padding_vertical_material = 2131165345;

    public static final int compat_control_corner_material = 2131165346;

    public static final int compat_notification_large_icon_max_height = 2131165347;

    public static final int compat_notification_large_icon_max_width = 2131165348;

    public static final int notification_action_icon_size = 2131166121;

    public static final int notification_action_text_size = 2131166122;

    public static final int notification_big_circle_margin = 2131166123;

    public static final int notification_content_margin_start = 2131166124;

    public static final int notification_large_icon_height = 2131166125;

    public static final int notification_large_icon_width = 2131166126;

    public static final int notification_main_column_padding_top = 2131166127;

    public static final int notification_media_narrow_margin = 2131166128;

    public static final int notification_right_icon_size = 2131166130;

    public static final int notification_right_side_padding_top = 2131166131;

    public static final int notification_small_icon_background_padding = 2131166132;

    public static final int notification_small_icon_size_as_large = 2131166133;

    public static final int notification_subtext_size = 2131166134;

    public static final int notification_top_pad = 2131166135;

    public static final int notification_top_pad_large_text = 2131166136;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_call_answer = 2131231253;

    public static final int ic_call_answer_low = 2131231254;

    public static final int ic_call_answer_video = 2131231255;

    public static final int ic_call_answer_video_low = 2131231256;

    public static final int ic_call_decline = 2131231257;

    public static final int ic_call_decline_low = 2131231258;

    public static final int notification_action_background = 2131231612;

    public static final int notification_bg = 2131231613;

    public static final int notification_bg_low = 2131231614;

    public static final int notification_bg_low_normal = 2131231615;

    public static final int notification_bg_low_pressed = 2131231616;

    public static final int notification_bg_normal = 2131231617;

    public static final int notification_bg_normal_pressed = 2131231618;

    public static final int notification_icon_background = 2131231620;

    public static final int notification_oversize_large_icon_bg = 2131231621;

    public static final int notification_template_icon_bg = 2131231622;

    public static final int notification_template_icon_low_bg = 2131231623;

    public static final int notification_tile_bg = 2131231624;

    public static final int notify_panel_notification_icon_bg = 2131231625;
  }

  public static final class id {
    private id() {}

    public static final int accessibility_action_clickable_span = 2131427397;

    public static final int accessibility_custom_action_0 = 2131427398;

    public static final int accessibility_custom_action_1 = 2131427399;

    public static final int accessibility_custom_action_10 = 2131427400;

    public static final int accessibility_custom_action_11 = 2131427401;

    public static final int accessibility_custom_action_12 = 2131427402;

    public static final int accessibility_custom_action_13 = 2131427403;

    public static final int accessibility_custom_action_14 = 2131427404;

    public static final int accessibility_custom_action_15 = 2131427405;

    public static final int accessibility_custom_action_16 = 2131427406;

    public static final int accessibility_custom_action_17 = 2131427407;

    public static final int accessibility_custom_action_18 = 2131427408;

    public static final int accessibility_custom_action_19 = 2131427409;

    public static final int accessibility_custom_action_2 = 2131427410;

    public static final int accessibility_custom_action_20 = 2131427411;

    public static final int accessibility_custom_action_21 = 2131427412;

    public static final int accessibility_custom_action_22 = 2131427413;

    public static final int accessibility_custom_action_23 = 2131427414;

    public static final int accessibility_custom_action_24 = 2131427415;

    public static final int accessibility_custom_action_25 = 2131427416;

    public static final int accessibility_custom_action_26 = 2131427417;

    public static final int accessibility_custom_action_27 = 2131427418;

    public static final int accessibility_custom_action_28 = 2131427419;

    public static final int accessibility_custom_action_29 = 2131427420;

    public static final int accessibility_custom_action_3 = 2131427421;

    public static final int accessibility_custom_action_30 = 2131427422;

    public static final int accessibility_custom_action_31 = 2131427423;

    public static final int accessibility_custom_action_4 = 2131427424;

    public static final int accessibility_custom_action_5 = 2131427425;

    public static final int accessibility_custom_action_6 = 2131427426;

    public static final int accessibility_custom_action_7 = 2131427427;

    public static final int accessibility_custom_action_8 = 2131427428;

    public static final int accessibility_custom_action_9 = 2131427429;

    public static final int action_container = 2131427452;

    public static final int action_divider = 2131427454;

    public static final int action_image = 2131427456;

    public static final int action_text = 2131427468;

    public static final int actions = 2131427469;

    public static final int async = 2131427588;

    public static final int blocking = 2131427649;

    public static final int chronometer = 2131427961;

    public static final int dataBinding = 2131428281;

    public static final int dialog_button = 2131428356;

    public static final int edit_text_id = 2131428510;

    public static final int forever = 2131428709;

    public static final int hide_ime_id = 2131428857;

    public static final int icon = 2131428902;

    public static final int icon_group = 2131428903;

    public static final int info = 2131428931;

    public static final int italic = 2131428961;

    public static final int line1 = 2131429026;

    public static final int line3 = 2131429027;

    public static final int normal = 2131429315;

    public static final int notification_background = 2131429320;

    public static final int notification_main_column = 2131429321;

    public static final int notification_main_column_container = 2131429322;

    public static final int onAttachStateChangeListener = 2131429356;

    public static final int onDateChanged = 2131429357;

    public static final int right_icon = 2131429660;

    public static final int right_side = 2131429661;

    public static final int tag_accessibility_actions = 2131429971;

    public static final int tag_accessibility_clickable_spans = 2131429972;

    public static final int tag_accessibility_heading = 2131429973;

    public static final int tag_accessibility_pane_title = 2131429974;

    public static final int tag_on_apply_window_listener = 2131429976;

    public static final int tag_on_receive_content_listener = 2131429977;

    public static final int tag_on_receive_content_mime_types = 2131429978;

    public static final int tag_screen_reader_focusable = 2131429979;

    public static final int tag_state_description = 2131429980;

    public static final int tag_transition_group = 2131429982;

    public static final int tag_unhandled_key_event_manager = 2131429983;

    public static final int tag_unhandled_key_listeners = 2131429984;

    public static final int tag_window_insets_animation_callback = 2131429985;

    public static final int text = 2131430004;

    public static final int text2 = 2131430006;

    public static final int textWatcher = 2131430016;

    public static final int time = 2131430048;

    public static final int title = 2131430056;

    public static final int view_tree_lifecycle_owner = 2131430282;

    public static final int view_tree_view_model_store_owner = 2131430285;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131492940;
  }

  public static final class layout {
    private layout() {}

    public static final int custom_dialog = 2131624371;

    public static final int ime_base_split_test_activity = 2131624797;

    public static final int ime_secondary_split_test_activity = 2131624798;

    public static final int notification_action = 2131624899;

    public static final int notification_action_tombstone = 2131624900;

    public static final int notification_template_custom_big = 2131624907;

    public static final int notification_template_icon_group = 2131624908;

    public static final int notification_template_part_chronometer = 2131624912;

    public static final int notification_template_part_time = 2131624913;
  }

  public static final class string {
    private string() {}

    public static final int androidx_startup = 2132017274;

    public static final int call_notification_answer_action = 2132017463;

    public static final int call_notification_answer_video_action = 2132017464;

    public static final int call_notification_decline_action = 2132017465;

    public static final int call_notification_hang_up_action = 2132017466;

    public static final int call_notification_incoming_text = 2132017467;

    public static final int call_notification_ongoing_text = 2132017468;

    public static final int call_notification_screening_text = 2132017469;

    public static final int status_bar_notification_info_overflow = 2132019041;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2132083591;

    public static final int TextAppearance_Compat_Notification_Info = 2132083592;

    public static final int TextAppearance_Compat_Notification_Line2 = 2132083594;

    public static final int TextAppearance_Compat_Notification_Time = 2132083597;

    public static final int TextAppearance_Compat_Notification_Title = 2132083599;

    public static final int Widget_Compat_NotificationActionContainer = 2132084010;

    public static final int Widget_Compat_NotificationActionText = 2132084011;
  }

  public static final class styleable {
    private styleable() {}

    public static final int Capability_queryPatterns = 0;

    public static final int Capability_shortcutMatchRequired = 1;

    public static final int ColorStateListItem_alpha = 3;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_lStar = 2;

    public static final int ColorStateListItem_lStar = 4;

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFallbackQuery = 2;

    public static final int FontFamily_fontProviderFetchStrategy = 3;

    public static final int FontFamily_fontProviderFetchTimeout = 4;

    public static final int FontFamily_fontProviderPackage = 5;

    public static final int FontFamily_fontProviderQuery = 6;

    public static final int FontFamily_fontProviderSystemFontFamily = 7;

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    public static final int[] Capability = new int[] {
        2130969821,
        2130969900
    };

    public static final int[] ColorStateListItem = new int[] {
        16843173,
        16843551,
        16844359,
        2130968631,
        2130969409
    };

    public static final int[] FontFamily = new int[] {
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266
    };

    public static final int[] FontFamilyFont = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969257,
        2130969267,
        2130969268,
        2130969269,
        2130970257
    };

    public static final int[] GradientColor = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] GradientColorItem = new int[] {
        16843173,
        16844052
    };
  }
}
