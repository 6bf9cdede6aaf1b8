/*
 * Holds resource ids as int constants, grouped into one nested class per kind: attributes,
 * booleans, colors, dimensions, drawables, view ids, integers, layouts, strings, styles and
 * styleables. The outer class and every nested class have only a private constructor, so the
 * constants are reached statically and nothing is instantiated. StyleableIds differs from the
 * rest: it pairs arrays of attribute ids with index constants that give each attribute's position
 * in its array. Each plain int field is a compile-time constant, so code that uses one has the
 * number copied into it when compiled; the int[] fields are read at run time instead.
 */
package resources;

/** Resource ids of the compat notification and font resources. */
public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Six of these ids, fontProviderAuthority through fontProviderQuery, reappear in
     * StyleableIds.FontFamily in the same order, and font, fontStyle and fontWeight reappear in
     * StyleableIds.FontFamilyFont.
     */
    public static final class AttrIds {
        private AttrIds() {}

        public static final int font = 2130968862;
        public static final int fontProviderAuthority = 2130968865;
        public static final int fontProviderCerts = 2130968866;
        public static final int fontProviderFetchStrategy = 2130968867;
        public static final int fontProviderFetchTimeout = 2130968868;
        public static final int fontProviderPackage = 2130968869;
        public static final int fontProviderQuery = 2130968870;
        public static final int fontStyle = 2130968871;
        /**
         * The value between fontStyle and this one has no constant here; it appears in
         * StyleableIds.FontFamilyFont at index 7, the position named fontVariationSettings there.
         */
        public static final int fontWeight = 2130968873;
    }

    /**
     * Within each nested class the values rise in declaration order, which is also the
     * alphabetical order of the names.
     */
    public static final class BoolIds {
        private BoolIds() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class ColorIds {
        private ColorIds() {}

        public static final int notification_action_color_filter = 2131099819;
        public static final int notification_icon_bg_color = 2131099820;
        public static final int ripple_material_light = 2131099835;
        public static final int secondary_text_default_material_light = 2131099837;
    }

    public static final class DimenIds {
        private DimenIds() {}

        public static final int compat_button_inset_horizontal_material = 2131165304;
        public static final int compat_button_inset_vertical_material = 2131165305;
        public static final int compat_button_padding_horizontal_material = 2131165306;
        public static final int compat_button_padding_vertical_material = 2131165307;
        public static final int compat_control_corner_material = 2131165308;
        public static final int notification_action_icon_size = 2131165439;
        public static final int notification_action_text_size = 2131165440;
        public static final int notification_big_circle_margin = 2131165441;
        public static final int notification_content_margin_start = 2131165442;
        public static final int notification_large_icon_height = 2131165443;
        public static final int notification_large_icon_width = 2131165444;
        public static final int notification_main_column_padding_top = 2131165445;
        public static final int notification_media_narrow_margin = 2131165446;
        public static final int notification_right_icon_size = 2131165447;
        public static final int notification_right_side_padding_top = 2131165448;
        public static final int notification_small_icon_background_padding = 2131165449;
        public static final int notification_small_icon_size_as_large = 2131165450;
        public static final int notification_subtext_size = 2131165451;
        public static final int notification_top_pad = 2131165452;
        public static final int notification_top_pad_large_text = 2131165453;
    }

    public static final class DrawableIds {
        private DrawableIds() {}

        public static final int notification_action_background = 2131231239;
        public static final int notification_bg = 2131231240;
        public static final int notification_bg_low = 2131231241;
        public static final int notification_bg_low_normal = 2131231242;
        public static final int notification_bg_low_pressed = 2131231243;
        public static final int notification_bg_normal = 2131231244;
        public static final int notification_bg_normal_pressed = 2131231245;
        public static final int notification_icon_background = 2131231246;
        public static final int notification_template_icon_bg = 2131231247;
        public static final int notification_template_icon_low_bg = 2131231248;
        public static final int notification_tile_bg = 2131231249;
        public static final int notify_panel_notification_icon_bg = 2131231250;
    }

    /**
     * Values rise with the names but are not consecutive; for example, action_container is
     * 2131361840 and action_divider is 2131361842.
     */
    public static final class IdIds {
        private IdIds() {}

        public static final int action_container = 2131361840;
        public static final int action_divider = 2131361842;
        public static final int action_image = 2131361843;
        public static final int action_text = 2131361849;
        public static final int actions = 2131361853;
        public static final int async = 2131361870;
        public static final int blocking = 2131361879;
        public static final int chronometer = 2131361935;
        public static final int forever = 2131362018;
        public static final int icon = 2131362032;
        public static final int icon_group = 2131362034;
        public static final int info = 2131362082;
        public static final int italic = 2131362084;
        public static final int line1 = 2131362093;
        public static final int line3 = 2131362095;
        public static final int normal = 2131362185;
        public static final int notification_background = 2131362186;
        public static final int notification_main_column = 2131362188;
        public static final int notification_main_column_container = 2131362189;
        public static final int right_icon = 2131362214;
        public static final int right_side = 2131362215;
        public static final int tag_transition_group = 2131362289;
        public static final int text = 2131362292;
        public static final int text2 = 2131362293;
        public static final int time = 2131362305;
        public static final int title = 2131362310;
    }

    /**
     * Like BoolIds and StringIds, this kind holds a single id but still gets its own class,
     * reached as ResourceIds.IntegerIds.status_bar_notification_info_maxnum.
     */
    public static final class IntegerIds {
        private IntegerIds() {}

        public static final int status_bar_notification_info_maxnum = 2131427355;
    }

    public static final class LayoutIds {
        private LayoutIds() {}

        public static final int notification_action = 2131558567;
        public static final int notification_action_tombstone = 2131558568;
        public static final int notification_template_custom_big = 2131558577;
        public static final int notification_template_icon_group = 2131558578;
        public static final int notification_template_part_chronometer = 2131558582;
        public static final int notification_template_part_time = 2131558583;
    }

    public static final class StringIds {
        private StringIds() {}

        public static final int status_bar_notification_info_overflow = 2131755247;
    }

    public static final class StyleIds {
        private StyleIds() {}

        public static final int TextAppearance_Compat_Notification = 2131820869;
        public static final int TextAppearance_Compat_Notification_Info = 2131820870;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820872;
        public static final int TextAppearance_Compat_Notification_Time = 2131820875;
        public static final int TextAppearance_Compat_Notification_Title = 2131820877;
        public static final int Widget_Compat_NotificationActionContainer = 2131821066;
        public static final int Widget_Compat_NotificationActionText = 2131821067;
    }

    /**
     * Each int[] lists attribute ids, and each constant named Array_attr gives that attribute's
     * position in the array, so a value read by position can be mapped back to its attribute. The
     * indexes follow array order, not name order.
     */
    public static final class StyleableIds {
        private StyleableIds() {}

        /**
         * The same six ids, in the same order, as AttrIds.fontProviderAuthority through
         * AttrIds.fontProviderQuery, so index 0 is the authority entry and index 5 the query
         * entry.
         */
        public static final int[] FontFamily = { 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Entries 5, 6 and 8 equal AttrIds.font, fontStyle and fontWeight; the other entries have
         * no AttrIds constant in this class.
         */
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968862, 2130968871, 2130968872, 2130968873, 2130969256 };
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Index 2 rather than 1, because in the array the android fontWeight entry comes before
         * the fontStyle entry; an index cannot be guessed from name order.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * As a check, FontFamilyFont[5] is 2130968862, the same value as AttrIds.font, so this
         * index and that id name the same attribute.
         */
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
