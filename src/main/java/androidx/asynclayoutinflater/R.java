package androidx.asynclayoutinflater;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968631;
        public static final int font = 2130969257;
        public static final int fontProviderAuthority = 2130969259;
        public static final int fontProviderCerts = 2130969260;
        public static final int fontProviderFetchStrategy = 2130969262;
        public static final int fontProviderFetchTimeout = 2130969263;
        public static final int fontProviderPackage = 2130969264;
        public static final int fontProviderQuery = 2130969265;
        public static final int fontStyle = 2130969267;
        public static final int fontVariationSettings = 2130969268;
        public static final int fontWeight = 2130969269;
        public static final int ttcIndex = 2130970257;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100887;
        public static final int notification_icon_bg_color = 2131100890;
        public static final int ripple_material_light = 2131101322;
        public static final int secondary_text_default_material_light = 2131101347;

        private color() {
        }
    }

    public static final class dimen {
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

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231612;
        public static final int notification_bg = 2131231613;
        public static final int notification_bg_low = 2131231614;
        public static final int notification_bg_low_normal = 2131231615;
        public static final int notification_bg_low_pressed = 2131231616;
        public static final int notification_bg_normal = 2131231617;
        public static final int notification_bg_normal_pressed = 2131231618;
        public static final int notification_icon_background = 2131231620;
        public static final int notification_template_icon_bg = 2131231622;
        public static final int notification_template_icon_low_bg = 2131231623;
        public static final int notification_tile_bg = 2131231624;
        public static final int notify_panel_notification_icon_bg = 2131231625;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131427452;
        public static final int action_divider = 2131427454;
        public static final int action_image = 2131427456;
        public static final int action_text = 2131427468;
        public static final int actions = 2131427469;
        public static final int async = 2131427588;
        public static final int blocking = 2131427649;
        public static final int chronometer = 2131427961;
        public static final int forever = 2131428709;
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
        public static final int right_icon = 2131429660;
        public static final int right_side = 2131429661;
        public static final int tag_transition_group = 2131429982;
        public static final int tag_unhandled_key_event_manager = 2131429983;
        public static final int tag_unhandled_key_listeners = 2131429984;
        public static final int text = 2131430004;
        public static final int text2 = 2131430006;
        public static final int time = 2131430048;
        public static final int title = 2131430056;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492940;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131624899;
        public static final int notification_action_tombstone = 2131624900;
        public static final int notification_template_custom_big = 2131624907;
        public static final int notification_template_icon_group = 2131624908;
        public static final int notification_template_part_chronometer = 2131624912;
        public static final int notification_template_part_time = 2131624913;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2132019041;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083591;
        public static final int TextAppearance_Compat_Notification_Info = 2132083592;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083594;
        public static final int TextAppearance_Compat_Notification_Time = 2132083597;
        public static final int TextAppearance_Compat_Notification_Title = 2132083599;
        public static final int Widget_Compat_NotificationActionContainer = 2132084010;
        public static final int Widget_Compat_NotificationActionText = 2132084011;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0x00000003;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_lStar = 0x00000002;
        public static final int ColorStateListItem_lStar = 0x00000004;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static final int FontFamily_fontProviderPackage = 0x00000005;
        public static final int FontFamily_fontProviderQuery = 0x00000006;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000a;
        public static final int GradientColor_android_endY = 0x0000000b;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968631, 2130969409 };
        public static final int[] FontFamily = { 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266 };
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969257, 2130969267, 2130969268, 2130969269, 2130970257 };
        public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int[] GradientColorItem = { 16843173, 16844052 };

        private styleable() {
        }
    }
}
