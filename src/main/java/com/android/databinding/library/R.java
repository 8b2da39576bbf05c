package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public final static int font = 2130968808;
        public final static int fontProviderAuthority = 2130968810;
        public final static int fontProviderCerts = 2130968811;
        public final static int fontProviderFetchStrategy = 2130968812;
        public final static int fontProviderFetchTimeout = 2130968813;
        public final static int fontProviderPackage = 2130968814;
        public final static int fontProviderQuery = 2130968815;
        public final static int fontStyle = 2130968816;
        public final static int fontWeight = 2130968818;

        private attr() {
        }
    }

    public static final class bool {
        public final static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public final static int notification_action_color_filter = 2131099781;
        public final static int notification_icon_bg_color = 2131099782;
        public final static int ripple_material_light = 2131099793;
        public final static int secondary_text_default_material_light = 2131099795;

        private color() {
        }
    }

    public static final class dimen {
        public final static int compat_button_inset_horizontal_material = 2131165929;
        public final static int compat_button_inset_vertical_material = 2131165930;
        public final static int compat_button_padding_horizontal_material = 2131165931;
        public final static int compat_button_padding_vertical_material = 2131165932;
        public final static int compat_control_corner_material = 2131165933;
        public final static int notification_action_icon_size = 2131166043;
        public final static int notification_action_text_size = 2131166044;
        public final static int notification_big_circle_margin = 2131166045;
        public final static int notification_content_margin_start = 2131166046;
        public final static int notification_large_icon_height = 2131166047;
        public final static int notification_large_icon_width = 2131166048;
        public final static int notification_main_column_padding_top = 2131166049;
        public final static int notification_media_narrow_margin = 2131166050;
        public final static int notification_right_icon_size = 2131166051;
        public final static int notification_right_side_padding_top = 2131166052;
        public final static int notification_small_icon_background_padding = 2131166053;
        public final static int notification_small_icon_size_as_large = 2131166054;
        public final static int notification_subtext_size = 2131166055;
        public final static int notification_top_pad = 2131166056;
        public final static int notification_top_pad_large_text = 2131166057;

        private dimen() {
        }
    }

    public static final class drawable {
        public final static int notification_action_background = 2131230859;
        public final static int notification_bg = 2131230860;
        public final static int notification_bg_low = 2131230861;
        public final static int notification_bg_low_normal = 2131230862;
        public final static int notification_bg_low_pressed = 2131230863;
        public final static int notification_bg_normal = 2131230864;
        public final static int notification_bg_normal_pressed = 2131230865;
        public final static int notification_icon_background = 2131230866;
        public final static int notification_template_icon_bg = 2131230867;
        public final static int notification_template_icon_low_bg = 2131230868;
        public final static int notification_tile_bg = 2131230869;
        public final static int notify_panel_notification_icon_bg = 2131230870;

        private drawable() {
        }
    }

    public static final class id {
        public final static int action_container = 2131296270;
        public final static int action_divider = 2131296272;
        public final static int action_image = 2131296273;
        public final static int action_text = 2131296279;
        public final static int actions = 2131296280;
        public final static int async = 2131296294;
        public final static int blocking = 2131296298;
        public final static int chronometer = 2131296311;
        public final static int dataBinding;
        public final static int forever = 2131296347;
        public final static int icon = 2131296359;
        public final static int icon_group = 2131296361;
        public final static int info = 2131296365;
        public final static int italic = 2131296367;
        public final static int line1 = 2131296374;
        public final static int line3 = 2131296375;
        public final static int normal = 2131296392;
        public final static int notification_background = 2131296393;
        public final static int notification_main_column = 2131296394;
        public final static int notification_main_column_container = 2131296395;
        public final static int right_icon = 2131296412;
        public final static int right_side = 2131296413;
        public final static int text = 2131296467;
        public final static int text2 = 2131296468;
        public final static int time = 2131296479;
        public final static int title = 2131296480;

        static {
            dataBinding = 2131296323;
        }

        private id() {
        }
    }

    public static final class integer {
        public final static int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public final static int notification_action = 2131492919;
        public final static int notification_action_tombstone = 2131492920;
        public final static int notification_template_custom_big = 2131492927;
        public final static int notification_template_icon_group = 2131492928;
        public final static int notification_template_part_chronometer = 2131492932;
        public final static int notification_template_part_time = 2131492933;

        private layout() {
        }
    }

    public static final class string {
        public final static int status_bar_notification_info_overflow = 2131558473;

        private string() {
        }
    }

    public static final class style {
        public final static int TextAppearance_Compat_Notification = 2131624224;
        public final static int TextAppearance_Compat_Notification_Info = 2131624225;
        public final static int TextAppearance_Compat_Notification_Line2 = 2131624227;
        public final static int TextAppearance_Compat_Notification_Time = 2131624230;
        public final static int TextAppearance_Compat_Notification_Title = 2131624232;
        public final static int Widget_Compat_NotificationActionContainer = 2131624400;
        public final static int Widget_Compat_NotificationActionText = 2131624401;

        private style() {
        }
    }

    public static final class styleable {
        public final static int FontFamily[] = {
                2130968810, 2130968811, 2130968812, 2130968813,
                2130968814, 2130968815
        };
        public final static int FontFamilyFont[] = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130968808, 2130968816, 2130968817,
                2130968818, 2130969154
        };
        public final static int FontFamilyFont_android_font = 0;
        public final static int FontFamilyFont_android_fontStyle = 2;
        public final static int FontFamilyFont_android_fontVariationSettings = 4;
        public final static int FontFamilyFont_android_fontWeight = 1;
        public final static int FontFamilyFont_android_ttcIndex = 3;
        public final static int FontFamilyFont_font = 5;
        public final static int FontFamilyFont_fontStyle = 6;
        public final static int FontFamilyFont_fontVariationSettings = 7;
        public final static int FontFamilyFont_fontWeight = 8;
        public final static int FontFamilyFont_ttcIndex = 9;
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
