package com.zenralia.ambient;

public final class R {
	public static final class array {
		public static final int color_placeholders = 0x7f070002;
		public static final int pref_server_entries = 0x7f070003;
		public static final int pref_server_values = 0x7f070004;
		public static final int pref_update_connection_type_entries = 0x7f070000;
		public static final int pref_update_connection_type_values = 0x7f070001;
	}
	public static final class attr {
		@SuppressWarnings("hiding")
		public static final int adSize = 0x7f010036;
		@SuppressWarnings("hiding")
		public static final int adSizes = 0x7f010037;
		@SuppressWarnings("hiding")
		public static final int adUnitId = 0x7f010038;
		@SuppressWarnings("hiding")
		public static final int anchorPoint = 0x7f010007;
		@SuppressWarnings("hiding")
		public static final int background = 0x7f01000f;
		@SuppressWarnings("hiding")
		public static final int border_color = 0x7f010013;
		@SuppressWarnings("hiding")
		public static final int border_width = 0x7f010012;
		@SuppressWarnings("hiding")
		public static final int cameraBearing = 0x7f01003a;
		@SuppressWarnings("hiding")
		public static final int cameraTargetLat = 0x7f01003b;
		@SuppressWarnings("hiding")
		public static final int cameraTargetLng = 0x7f01003c;
		@SuppressWarnings("hiding")
		public static final int cameraTilt = 0x7f01003d;
		@SuppressWarnings("hiding")
		public static final int cameraZoom = 0x7f01003e;
		@SuppressWarnings("hiding")
		public static final int centered = 0x7f010025;
		@SuppressWarnings("hiding")
		public static final int collapsedHeight = 0x7f010001;
		@SuppressWarnings("hiding")
		public static final int component = 0x7f01000d;
		@SuppressWarnings("hiding")
		public static final int corner_radius = 0x7f010011;
		@SuppressWarnings("hiding")
		public static final int dragView = 0x7f010005;
		@SuppressWarnings("hiding")
		public static final int fadeColor = 0x7f010003;
		@SuppressWarnings("hiding")
		public static final int fillColor = 0x7f010029;
		@SuppressWarnings("hiding")
		public static final int flingVelocity = 0x7f010004;
		@SuppressWarnings("hiding")
		public static final int fragmentName = 0x7f01000c;
		@SuppressWarnings("hiding")
		public static final int icon = 0x7f01000b;
		@SuppressWarnings("hiding")
		public static final int id = 0x7f010009;
		@SuppressWarnings("hiding")
		public static final int mapType = 0x7f010039;
		@SuppressWarnings("hiding")
		public static final int mutate_background = 0x7f010014;
		@SuppressWarnings("hiding")
		public static final int name = 0x7f010010;
		@SuppressWarnings("hiding")
		public static final int oval = 0x7f010015;
		@SuppressWarnings("hiding")
		public static final int pageColor = 0x7f01002a;
		@SuppressWarnings("hiding")
		public static final int parallaxDistance = 0x7f010008;
		@SuppressWarnings("hiding")
		public static final int pluginBadgeLogo = 0x7f010035;
		@SuppressWarnings("hiding")
		public static final int pluginBrandLogoDark = 0x7f010034;
		@SuppressWarnings("hiding")
		public static final int pluginBrandLogoLight = 0x7f010033;
		@SuppressWarnings("hiding")
		public static final int pluginDescription = 0x7f010030;
		@SuppressWarnings("hiding")
		public static final int pluginPrivacyPolicyUrl = 0x7f010032;
		@SuppressWarnings("hiding")
		public static final int pluginProperties = 0x7f010031;
		@SuppressWarnings("hiding")
		public static final int pluginTitle = 0x7f01002f;
		@SuppressWarnings("hiding")
		public static final int pstsDividerColor = 0x7f01001a;
		@SuppressWarnings("hiding")
		public static final int pstsDividerPadding = 0x7f01001d;
		@SuppressWarnings("hiding")
		public static final int pstsInactiveTabTextColor = 0x7f010023;
		@SuppressWarnings("hiding")
		public static final int pstsIndicatorColor = 0x7f010018;
		@SuppressWarnings("hiding")
		public static final int pstsIndicatorHeight = 0x7f01001b;
		@SuppressWarnings("hiding")
		public static final int pstsScrollOffset = 0x7f01001f;
		@SuppressWarnings("hiding")
		public static final int pstsShouldExpand = 0x7f010021;
		@SuppressWarnings("hiding")
		public static final int pstsTabBackground = 0x7f010020;
		@SuppressWarnings("hiding")
		public static final int pstsTabPaddingLeftRight = 0x7f01001e;
		@SuppressWarnings("hiding")
		public static final int pstsTextAllCaps = 0x7f010022;
		@SuppressWarnings("hiding")
		public static final int pstsUnderlineColor = 0x7f010019;
		@SuppressWarnings("hiding")
		public static final int pstsUnderlineHeight = 0x7f01001c;
		@SuppressWarnings("hiding")
		public static final int radius = 0x7f01002b;
		@SuppressWarnings("hiding")
		public static final int selectedColor = 0x7f010026;
		@SuppressWarnings("hiding")
		public static final int shadowDrawable = 0x7f010016;
		@SuppressWarnings("hiding")
		public static final int shadowHeight = 0x7f010002;
		@SuppressWarnings("hiding")
		public static final int shadowVisible = 0x7f010017;
		@SuppressWarnings("hiding")
		public static final int snap = 0x7f01002d;
		@SuppressWarnings("hiding")
		public static final int spacing = 0x7f01002c;
		@SuppressWarnings("hiding")
		public static final int startExpanded = 0x7f010006;
		@SuppressWarnings("hiding")
		public static final int storeListPreferredItemHeightSmall = 0x7f010000;
		@SuppressWarnings("hiding")
		public static final int strokeColor = 0x7f01002e;
		@SuppressWarnings("hiding")
		public static final int strokeWidth = 0x7f010027;
		@SuppressWarnings("hiding")
		public static final int title = 0x7f01000a;
		@SuppressWarnings("hiding")
		public static final int type = 0x7f01000e;
		@SuppressWarnings("hiding")
		public static final int uiCompass = 0x7f01003f;
		@SuppressWarnings("hiding")
		public static final int uiRotateGestures = 0x7f010040;
		@SuppressWarnings("hiding")
		public static final int uiScrollGestures = 0x7f010041;
		@SuppressWarnings("hiding")
		public static final int uiTiltGestures = 0x7f010042;
		@SuppressWarnings("hiding")
		public static final int uiZoomControls = 0x7f010043;
		@SuppressWarnings("hiding")
		public static final int uiZoomGestures = 0x7f010044;
		@SuppressWarnings("hiding")
		public static final int unselectedColor = 0x7f010028;
		@SuppressWarnings("hiding")
		public static final int useViewLifecycle = 0x7f010045;
		@SuppressWarnings("hiding")
		public static final int vpiCirclePageIndicatorStyle = 0x7f010024;
		@SuppressWarnings("hiding")
		public static final int zOrderOnTop = 0x7f010046;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0d0000;
		public static final int default_circle_indicator_snap = 0x7f0d0001;
	}
	public static final class color {
		public static final int ab_cancelable_text = 0x7f08002a;
		public static final int action_bar_background = 0x7f080001;
		public static final int actionbar_text = 0x7f08000a;
		public static final int background_tab_pressed = 0x7f080012;
		public static final int btn_transparent_focused = 0x7f080008;
		public static final int btn_transparent_normal = 0x7f080007;
		public static final int btn_transparent_pressed = 0x7f080009;
		public static final int common_action_bar_splitter = 0x7f080057;
		public static final int common_signin_btn_dark_text_default = 0x7f08004e;
		public static final int common_signin_btn_dark_text_disabled = 0x7f080050;
		public static final int common_signin_btn_dark_text_focused = 0x7f080051;
		public static final int common_signin_btn_dark_text_pressed = 0x7f08004f;
		public static final int common_signin_btn_default_background = 0x7f080056;
		public static final int common_signin_btn_light_text_default = 0x7f080052;
		public static final int common_signin_btn_light_text_disabled = 0x7f080054;
		public static final int common_signin_btn_light_text_focused = 0x7f080055;
		public static final int common_signin_btn_light_text_pressed = 0x7f080053;
		public static final int common_signin_btn_text_dark = 0x7f080058;
		public static final int common_signin_btn_text_light = 0x7f080059;
		public static final int component_category_title = 0x7f08001c;
		public static final int default_circle_indicator_fill_color = 0x7f08004b;
		public static final int default_circle_indicator_page_color = 0x7f08004c;
		public static final int default_circle_indicator_stroke_color = 0x7f08004d;
		public static final int details_ab_logo_color_initial = 0x7f08002d;
		public static final int details_ab_logo_color_scrolled = 0x7f08002e;
		public static final int details_ab_title_color_final = 0x7f080031;
		public static final int details_ab_title_color_initial = 0x7f080030;
		public static final int details_author = 0x7f08001f;
		public static final int details_available_via_notification_text_color = 0x7f080033;
		public static final int details_background = 0x7f080026;
		public static final int details_bg = 0x7f080028;
		public static final int details_buy_btn_txt = 0x7f08001e;
		public static final int details_componentlist_bg = 0x7f080027;
		public static final int details_line_break_bg = 0x7f080020;
		public static final int details_rate_text = 0x7f08002b;
		public static final int details_rated_text = 0x7f08002c;
		public static final int details_read_more = 0x7f080024;
		public static final int details_read_more_version_size_label = 0x7f080032;
		public static final int details_review_primary = 0x7f080029;
		public static final int details_section_header_primary = 0x7f080021;
		public static final int details_section_header_secondary = 0x7f080022;
		public static final int details_section_highlight = 0x7f080023;
		public static final int details_section_paragraph = 0x7f080025;
		public static final int details_sticky_header_bg_color = 0x7f08002f;
		public static final int details_title = 0x7f08001d;
		public static final int details_viewpager_bg_color_dark = 0x7f080042;
		public static final int details_viewpager_bg_color_light = 0x7f080043;
		public static final int download_percentage = 0x7f080039;
		public static final int download_progress = 0x7f08003a;
		public static final int drawer_account_primary = 0x7f08000e;
		public static final int drawer_account_secondary = 0x7f08000f;
		public static final int drawer_divider_line = 0x7f080010;
		public static final int drawer_extra_accounts_bg = 0x7f080011;
		public static final int drawer_item_default = 0x7f08000c;
		public static final int drawer_item_pressed = 0x7f08000d;
		public static final int drawer_item_textcolor = 0x7f08000b;
		public static final int highlight_color = 0x7f080041;
		public static final int highlight_text = 0x7f080004;
		public static final int highlight_text_disabled = 0x7f080005;
		public static final int line_break = 0x7f080006;
		public static final int listing_content_bg = 0x7f080017;
		public static final int mystuff_update_btn_txt = 0x7f08004a;
		public static final int offwhite = 0x7f080000;
		public static final int placeholder_1 = 0x7f08003b;
		public static final int placeholder_2 = 0x7f08003c;
		public static final int placeholder_3 = 0x7f08003d;
		public static final int placeholder_4 = 0x7f08003e;
		public static final int placeholder_5 = 0x7f08003f;
		public static final int placeholder_6 = 0x7f080040;
		public static final int primary_text = 0x7f080002;
		public static final int rate_dialog_bg = 0x7f080034;
		public static final int rate_dialog_delete = 0x7f080035;
		public static final int rate_dialog_hint = 0x7f080037;
		public static final int rate_dialog_theme_name = 0x7f080036;
		public static final int report_dialog_title_color = 0x7f080038;
		public static final int report_theme_submit_text_color = 0x7f08005a;
		public static final int search_context_title_color = 0x7f080044;
		public static final int search_fragment_background = 0x7f080047;
		public static final int search_row_item_selected = 0x7f080046;
		public static final int search_row_item_text_color = 0x7f080045;
		public static final int search_text_color = 0x7f080049;
		public static final int search_text_hit_color = 0x7f080048;
		public static final int secondary_text = 0x7f080003;
		public static final int tab_bg_color = 0x7f080013;
		public static final int tab_indicator = 0x7f080014;
		public static final int tab_text_active = 0x7f080015;
		public static final int tab_text_inactive = 0x7f080016;
		public static final int theme_listing_text_author = 0x7f080019;
		public static final int theme_listing_text_price = 0x7f08001a;
		public static final int theme_listing_text_title = 0x7f080018;
		public static final int theme_listing_update_avail_text = 0x7f08001b;
	}
	public static final class dimen {
		public static final int app_icon_size = 0x7f090000;
		public static final int button_bar_height = 0x7f090001;
		public static final int component_category_card_height = 0x7f09000b;
		public static final int component_category_card_width = 0x7f09000a;
		public static final int component_icon_width_height = 0x7f09000d;
		public static final int default_circle_indicator_radius = 0x7f09001f;
		public static final int default_circle_indicator_spacing = 0x7f090020;
		public static final int default_circle_indicator_stroke_width = 0x7f090021;
		public static final int detail_view_header_title_width = 0x7f090018;
		public static final int detail_view_ratings_num_of_downloads_width = 0x7f09001e;
		public static final int detail_view_ratings_num_of_ratings_width = 0x7f09001d;
		public static final int detail_view_ratings_padding_bottom = 0x7f09001c;
		public static final int detail_view_ratings_padding_end = 0x7f09001a;
		public static final int detail_view_ratings_padding_start = 0x7f090019;
		public static final int detail_view_ratings_padding_top = 0x7f09001b;
		public static final int eula_padding = 0x7f090017;
		public static final int preview_image_height = 0x7f090016;
		public static final int preview_image_margin_top = 0x7f090015;
		public static final int price_btn_installed_or_update_margin_top = 0x7f090013;
		public static final int price_btn_uninstalled_margin_top = 0x7f090012;
		public static final int rating_popup_height = 0x7f09000e;
		public static final int rating_popup_width = 0x7f09000f;
		public static final int ratings_header_height = 0x7f090014;
		public static final int report_popup_height = 0x7f090010;
		public static final int report_popup_width = 0x7f090011;
		public static final int sliding_up_panel_parallax_distance = 0x7f090002;
		public static final int tab_strip_height = 0x7f09000c;
		public static final int theme_preview_card_container_warning_symbol_margin_bottom = 0x7f090007;
		public static final int theme_preview_card_container_warning_symbol_margin_right = 0x7f090006;
		public static final int theme_preview_card_image_height = 0x7f090005;
		public static final int theme_preview_card_width = 0x7f090004;
		public static final int theme_preview_info_padding_bottom = 0x7f090009;
		public static final int theme_preview_info_padding_top = 0x7f090008;
		public static final int user_account_row_height = 0x7f090003;
	}
	public static final class drawable {
		public static final int ab_overlay = 0x7f020000;
		public static final int ab_shade = 0x7f020001;
		public static final int ab_tab_bg = 0x7f020002;
		public static final int ab_tab_shadow = 0x7f020003;
		public static final int background_tab = 0x7f020004;
		public static final int bg_button_full = 0x7f020005;
		public static final int bg_button_full_disabled = 0x7f020006;
		public static final int bg_button_full_focused = 0x7f020007;
		public static final int bg_button_full_normal = 0x7f020008;
		public static final int bg_button_full_pressed = 0x7f020009;
		public static final int bg_button_hollow = 0x7f02000a;
		public static final int bg_button_hollow_focused = 0x7f02000b;
		public static final int bg_button_hollow_normal = 0x7f02000c;
		public static final int bg_button_hollow_pressed = 0x7f02000d;
		public static final int bg_button_hollow_rated = 0x7f02000e;
		public static final int bg_button_hollow_rated_focused = 0x7f02000f;
		public static final int bg_button_hollow_rated_normal = 0x7f020010;
		public static final int bg_button_hollow_rated_pressed = 0x7f020011;
		public static final int bg_button_transparent = 0x7f020012;
		public static final int bg_component_bootanim = 0x7f020013;
		public static final int bg_component_controls = 0x7f020014;
		public static final int bg_component_fonts = 0x7f020015;
		public static final int bg_component_icons = 0x7f020016;
		public static final int bg_component_navbar = 0x7f020017;
		public static final int bg_component_sounds = 0x7f020018;
		public static final int bg_component_statusbar = 0x7f020019;
		public static final int bg_component_wallpaper = 0x7f02001a;
		public static final int bg_listing_sideshadow = 0x7f02001b;
		public static final int bg_shadow_rounded = 0x7f02001c;
		public static final int btn_vertical_divider = 0x7f02001d;
		public static final int card_bg = 0x7f02001e;
		public static final int card_listing_bg = 0x7f02001f;
		public static final int card_listing_bg_normal = 0x7f020020;
		public static final int card_listing_bg_pressed = 0x7f020021;
		public static final int common_signin_btn_icon_dark = 0x7f020022;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020023;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020024;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020025;
		public static final int common_signin_btn_icon_disabled_light = 0x7f020026;
		public static final int common_signin_btn_icon_focus_dark = 0x7f020027;
		public static final int common_signin_btn_icon_focus_light = 0x7f020028;
		public static final int common_signin_btn_icon_light = 0x7f020029;
		public static final int common_signin_btn_icon_normal_dark = 0x7f02002a;
		public static final int common_signin_btn_icon_normal_light = 0x7f02002b;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f02002c;
		public static final int common_signin_btn_icon_pressed_light = 0x7f02002d;
		public static final int common_signin_btn_text_dark = 0x7f02002e;
		public static final int common_signin_btn_text_disabled_dark = 0x7f02002f;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020030;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020031;
		public static final int common_signin_btn_text_disabled_light = 0x7f020032;
		public static final int common_signin_btn_text_focus_dark = 0x7f020033;
		public static final int common_signin_btn_text_focus_light = 0x7f020034;
		public static final int common_signin_btn_text_light = 0x7f020035;
		public static final int common_signin_btn_text_normal_dark = 0x7f020036;
		public static final int common_signin_btn_text_normal_light = 0x7f020037;
		public static final int common_signin_btn_text_pressed_dark = 0x7f020038;
		public static final int common_signin_btn_text_pressed_light = 0x7f020039;
		public static final int component_category = 0x7f02003a;
		public static final int details_background = 0x7f02003b;
		public static final int drawer_item_bg = 0x7f02003c;
		public static final int ic_ab_back = 0x7f02003d;
		public static final int ic_ab_back_white = 0x7f02003e;
		public static final int ic_ab_bootanim = 0x7f02003f;
		public static final int ic_ab_cart = 0x7f020040;
		public static final int ic_ab_cart_white = 0x7f020041;
		public static final int ic_ab_close = 0x7f020042;
		public static final int ic_ab_collections = 0x7f020043;
		public static final int ic_ab_collections_white = 0x7f020044;
		public static final int ic_ab_components = 0x7f020045;
		public static final int ic_ab_controls = 0x7f020046;
		public static final int ic_ab_drawer = 0x7f020047;
		public static final int ic_ab_fonts = 0x7f020048;
		public static final int ic_ab_icons = 0x7f020049;
		public static final int ic_ab_logo = 0x7f02004a;
		public static final int ic_ab_mystuff = 0x7f02004b;
		public static final int ic_ab_navbar = 0x7f02004c;
		public static final int ic_ab_search = 0x7f02004d;
		public static final int ic_ab_search_color = 0x7f02004e;
		public static final int ic_ab_search_text = 0x7f02004f;
		public static final int ic_ab_search_voice = 0x7f020050;
		public static final int ic_ab_search_white = 0x7f020051;
		public static final int ic_ab_settings = 0x7f020052;
		public static final int ic_ab_sounds = 0x7f020053;
		public static final int ic_ab_statusbar = 0x7f020054;
		public static final int ic_ab_wallpaper = 0x7f020055;
		public static final int ic_actionbar = 0x7f020056;
		public static final int ic_addtocart = 0x7f020057;
		public static final int ic_addtocart_added = 0x7f020058;
		public static final int ic_compid_bootanim = 0x7f020059;
		public static final int ic_compid_controls = 0x7f02005a;
		public static final int ic_compid_fonts = 0x7f02005b;
		public static final int ic_compid_icons = 0x7f02005c;
		public static final int ic_compid_lockwall = 0x7f02005d;
		public static final int ic_compid_navbar = 0x7f02005e;
		public static final int ic_compid_sounds = 0x7f02005f;
		public static final int ic_compid_statusbar = 0x7f020060;
		public static final int ic_compid_wallpaper = 0x7f020061;
		public static final int ic_compselect_bootanim = 0x7f020062;
		public static final int ic_compselect_controls = 0x7f020063;
		public static final int ic_compselect_fonts = 0x7f020064;
		public static final int ic_compselect_icons = 0x7f020065;
		public static final int ic_compselect_lockwall = 0x7f020066;
		public static final int ic_compselect_navbar = 0x7f020067;
		public static final int ic_compselect_sounds = 0x7f020068;
		public static final int ic_compselect_statusbar = 0x7f020069;
		public static final int ic_compselect_wallpaper = 0x7f02006a;
		public static final int ic_designer_email = 0x7f02006b;
		public static final int ic_designer_website = 0x7f02006c;
		public static final int ic_drawer = 0x7f02006d;
		public static final int ic_menu_arrow = 0x7f02006e;
		public static final int ic_nav_accountpicker_normal = 0x7f02006f;
		public static final int ic_nav_accountpicker_normal_active = 0x7f020070;
		public static final int ic_nav_accountpicker_pressed = 0x7f020071;
		public static final int ic_nav_accountpicker_pressed_active = 0x7f020072;
		public static final int ic_nav_cmaccount = 0x7f020073;
		public static final int ic_nav_collections = 0x7f020074;
		public static final int ic_nav_components = 0x7f020075;
		public static final int ic_nav_featured = 0x7f020076;
		public static final int ic_nav_mystuff = 0x7f020077;
		public static final int ic_nav_settings = 0x7f020078;
		public static final int ic_nav_showcase = 0x7f020079;
		public static final int ic_nav_themechooser = 0x7f02007a;
		public static final int ic_navbar_white = 0x7f02007b;
		public static final int ic_notif = 0x7f02007c;
		public static final int ic_openarrow = 0x7f02007d;
		public static final int ic_plusone_medium_off_client = 0x7f02007e;
		public static final int ic_plusone_small_off_client = 0x7f02007f;
		public static final int ic_plusone_standard_off_client = 0x7f020080;
		public static final int ic_plusone_tall_off_client = 0x7f020081;
		public static final int ic_preview_black = 0x7f020082;
		public static final int ic_preview_white = 0x7f020083;
		public static final int ic_profile_placeholder1 = 0x7f020084;
		public static final int ic_profile_placeholder2 = 0x7f020085;
		public static final int ic_profile_placeholder3 = 0x7f020086;
		public static final int ic_profile_placeholder4 = 0x7f020087;
		public static final int ic_profile_placeholder5 = 0x7f020088;
		public static final int ic_ratestar_half = 0x7f020089;
		public static final int ic_ratestar_large_half = 0x7f02008a;
		public static final int ic_ratestar_large_off = 0x7f02008b;
		public static final int ic_ratestar_large_on = 0x7f02008c;
		public static final int ic_ratestar_off = 0x7f02008d;
		public static final int ic_ratestar_on = 0x7f02008e;
		public static final int ic_ratestar_small_half = 0x7f02008f;
		public static final int ic_ratestar_small_off = 0x7f020090;
		public static final int ic_ratestar_small_on = 0x7f020091;
		public static final int ic_search_colorchosen = 0x7f020092;
		public static final int ic_sort = 0x7f020093;
		public static final int ic_sounds_white = 0x7f020094;
		public static final int ic_theme_report = 0x7f020095;
		public static final int img_touchstate_overlay = 0x7f020096;
		public static final int label_error = 0x7f020097;
		public static final int line = 0x7f020098;
		public static final int progress = 0x7f020099;
		public static final int progress_bg = 0x7f02009a;
		public static final int progress_bg2 = 0x7f02009b;
		public static final int ratingbar = 0x7f02009c;
		public static final int ratingbar_large = 0x7f02009d;
		public static final int ratingbar_small = 0x7f02009e;
		public static final int ribbon_featured = 0x7f02009f;
		public static final int search_item_background = 0x7f0200a0;
	}
	public static final class id {
		public static final int abusive_or_hateful = 0x7f0f002d;
		public static final int accounts = 0x7f0f001f;
		public static final int action_search = 0x7f0f0086;
		public static final int action_sort_alphabetically = 0x7f0f0088;
		public static final int action_sort_newest = 0x7f0f0087;
		public static final int action_sort_popular = 0x7f0f008a;
		public static final int action_sort_rating = 0x7f0f0089;
		public static final int apply_btn = 0x7f0f0049;
		public static final int author = 0x7f0f0034;
		public static final int available_via_store = 0x7f0f004b;
		public static final int back_button = 0x7f0f0070;
		public static final int background = 0x7f0f006e;
		public static final int boot_anims = 0x7f0f007d;
		public static final int button_bar = 0x7f0f006f;
		public static final int buy_price_btn = 0x7f0f004a;
		public static final int cancel = 0x7f0f002e;
		public static final int cancel_download_btn = 0x7f0f004c;
		public static final int chooser = 0x7f0f0084;
		public static final int close = 0x7f0f0008;
		public static final int compat_warning = 0x7f0f0047;
		public static final int components = 0x7f0f0081;
		public static final int components_container = 0x7f0f0041;
		public static final int contact_designer = 0x7f0f0045;
		public static final int content = 0x7f0f0011;
		public static final int content_button = 0x7f0f0076;
		public static final int content_msg = 0x7f0f0075;
		public static final int context_title = 0x7f0f0073;
		public static final int controls = 0x7f0f0079;
		public static final int delete = 0x7f0f0028;
		public static final int description = 0x7f0f0015;
		public static final int description_container = 0x7f0f0042;
		public static final int description_read_more = 0x7f0f0043;
		public static final int designer_info_container = 0x7f0f0044;
		public static final int details = 0x7f0f0036;
		public static final int divider = 0x7f0f0000;
		public static final int download_install_progress_bar = 0x7f0f0048;
		public static final int download_state = 0x7f0f004d;
		public static final int drawer_divider = 0x7f0f0083;
		public static final int drawer_layout = 0x7f0f0010;
		public static final int email = 0x7f0f005f;
		public static final int feature_banner = 0x7f0f006c;
		public static final int fonts = 0x7f0f007c;
		public static final int full_image_view = 0x7f0f0037;
		public static final int fullscreen_icon = 0x7f0f0039;
		public static final int get_themes = 0x7f0f0064;
		public static final int header_background = 0x7f0f003b;
		public static final int header_shadow = 0x7f0f003d;
		public static final int hybrid = 0x7f0f0003;
		public static final int icon = 0x7f0f001d;
		public static final int icon_container = 0x7f0f0040;
		public static final int icons = 0x7f0f0077;
		public static final int image = 0x7f0f003f;
		public static final int image_container = 0x7f0f006b;
		public static final int included_components_container = 0x7f0f004e;
		public static final int info_container = 0x7f0f006d;
		public static final int label = 0x7f0f001e;
		public static final int left_drawer = 0x7f0f0013;
		public static final int left_drawer_container = 0x7f0f0012;
		public static final int line_break = 0x7f0f0027;
		public static final int line_break_container = 0x7f0f004f;
		public static final int list = 0x7f0f000b;
		public static final int loadingAnim = 0x7f0f0020;
		public static final int main_content = 0x7f0f000a;
		public static final int message = 0x7f0f0026;
		public static final int more_by_this_designer_container = 0x7f0f0050;
		public static final int more_by_this_designer_container_previews = 0x7f0f0051;
		public static final int my_stuff = 0x7f0f0082;
		public static final int name = 0x7f0f005e;
		public static final int nav_bars = 0x7f0f007a;
		public static final int next_button = 0x7f0f0072;
		public static final int no_connection_button = 0x7f0f000e;
		public static final int no_connection_container = 0x7f0f000c;
		public static final int no_connection_loading = 0x7f0f000f;
		public static final int no_connection_text = 0x7f0f000d;
		public static final int none = 0x7f0f0004;
		public static final int normal = 0x7f0f0005;
		public static final int num_of_downloads = 0x7f0f0056;
		public static final int num_of_ratings = 0x7f0f0055;
		public static final int num_updates_available = 0x7f0f0061;
		public static final int page_indicator = 0x7f0f0038;
		public static final int pager = 0x7f0f0033;
		public static final int preview_loading_indicator = 0x7f0f0032;
		public static final int price = 0x7f0f0035;
		public static final int purchase = 0x7f0f0031;
		public static final int radio_group = 0x7f0f002b;
		public static final int rating = 0x7f0f0025;
		public static final int rating_bar = 0x7f0f0054;
		public static final int rating_btn = 0x7f0f0057;
		public static final int rating_container = 0x7f0f0023;
		public static final int rating_downloads_container = 0x7f0f0052;
		public static final int rating_number = 0x7f0f0053;
		public static final int report_theme = 0x7f0f0059;
		public static final int report_theme_container = 0x7f0f0058;
		public static final int reporting_container = 0x7f0f002a;
		public static final int results_list = 0x7f0f002f;
		public static final int retry = 0x7f0f0022;
		public static final int review_container = 0x7f0f005a;
		public static final int review_date = 0x7f0f0068;
		public static final int review_fulltext = 0x7f0f006a;
		public static final int review_rating_bar = 0x7f0f0067;
		public static final int review_read_more = 0x7f0f005c;
		public static final int review_title = 0x7f0f0069;
		public static final int reviewer_image = 0x7f0f0065;
		public static final int reviewer_name = 0x7f0f0066;
		public static final int reviews = 0x7f0f005b;
		public static final int satellite = 0x7f0f0006;
		public static final int scrollview = 0x7f0f0014;
		public static final int search_text = 0x7f0f0074;
		public static final int settings = 0x7f0f0085;
		public static final int sexual_or_graphic = 0x7f0f002c;
		public static final int size = 0x7f0f001c;
		public static final int size_label = 0x7f0f001b;
		public static final int skip_button = 0x7f0f0071;
		public static final int sliding_layout = 0x7f0f0030;
		public static final int sound_packs = 0x7f0f007e;
		public static final int standard = 0x7f0f0001;
		public static final int status_bars = 0x7f0f0078;
		public static final int status_text = 0x7f0f0021;
		public static final int submit = 0x7f0f0029;
		public static final int tabs = 0x7f0f003e;
		public static final int terrain = 0x7f0f0007;
		public static final int theme_name = 0x7f0f0024;
		public static final int theme_packs = 0x7f0f0080;
		public static final int title = 0x7f0f0009;
		public static final int title_purchase_header = 0x7f0f003a;
		public static final int title_purchase_header_contents = 0x7f0f003c;
		public static final int update_all = 0x7f0f0062;
		public static final int update_all_container = 0x7f0f0060;
		public static final int update_container = 0x7f0f0016;
		public static final int update_date = 0x7f0f0017;
		public static final int update_description = 0x7f0f0018;
		public static final int update_read_more = 0x7f0f005d;
		public static final int updating_progress = 0x7f0f0063;
		public static final int user_account = 0x7f0f0002;
		public static final int username = 0x7f0f007f;
		public static final int version = 0x7f0f001a;
		public static final int version_label = 0x7f0f0019;
		public static final int visit_website = 0x7f0f0046;
		public static final int wallpapers = 0x7f0f007b;
	}
	public static final class integer {
		public static final int ambientsdk_version = 0x7f0a0005;
		public static final int component_list_num_of_columns = 0x7f0a0000;
		public static final int default_circle_indicator_orientation = 0x7f0a0004;
		public static final int google_play_services_version = 0x7f0a0003;
		public static final int max_message_length_num_chars = 0x7f0a0001;
		public static final int max_num_more_by_this_designer_cards = 0x7f0a0002;
		public static final int min_ambientcore_version = 0x7f0a0006;
		public static final int needs_contacts_access = 0x7f0a0007;
		@SuppressWarnings("hiding")
		public static final int supports_forward_lookup = 0x7f0a0008;
		public static final int supports_spam = 0x7f0a0009;
	}
	public static final class layout {
		public static final int action_bar_cancelable = 0x7f040000;
		public static final int activity_full_review_list = 0x7f040001;
		public static final int activity_main = 0x7f040002;
		public static final int activity_theme_detail_description = 0x7f040003;
		public static final int drawer_list_divider_item = 0x7f040004;
		public static final int drawer_list_standard_item = 0x7f040005;
		public static final int drawer_list_user_account_item = 0x7f040006;
		public static final int empty = 0x7f040007;
		public static final int fragment_component_category_list = 0x7f040008;
		public static final int fragment_rate_theme = 0x7f040009;
		public static final int fragment_report_theme = 0x7f04000a;
		public static final int fragment_search = 0x7f04000b;
		public static final int fragment_store_browse = 0x7f04000c;
		public static final int fragment_store_component_detail = 0x7f04000d;
		public static final int fragment_theme_detail = 0x7f04000e;
		public static final int fragment_theme_packs = 0x7f04000f;
		public static final int fragment_themelist = 0x7f040010;
		public static final int image_preview_item = 0x7f040011;
		public static final int include_details_componentlist = 0x7f040012;
		public static final int include_details_description = 0x7f040013;
		public static final int include_details_designer_info = 0x7f040014;
		public static final int include_details_header = 0x7f040015;
		public static final int include_details_included_components = 0x7f040016;
		public static final int include_details_line_break = 0x7f040017;
		public static final int include_details_more_by_this_designer = 0x7f040018;
		public static final int include_details_ratings = 0x7f040019;
		public static final int include_details_report_theme = 0x7f04001a;
		public static final int include_details_reviews = 0x7f04001b;
		public static final int include_details_update_description = 0x7f04001c;
		public static final int included_component_text = 0x7f04001d;
		public static final int item_account = 0x7f04001e;
		public static final int item_header_update_all = 0x7f04001f;
		public static final int item_no_themes_available = 0x7f040020;
		public static final int item_review = 0x7f040021;
		public static final int item_review_full = 0x7f040022;
		public static final int item_theme_browse = 0x7f040023;
		public static final int item_theme_category = 0x7f040024;
		public static final int preference_list_fragment = 0x7f040025;
		public static final int search_context_header = 0x7f040026;
		public static final int search_row_item = 0x7f040027;
		public static final int update_view = 0x7f040028;
	}
	public static final class menu {
		public static final int main_activity_actions = 0x7f0e0000;
		public static final int sort_list_actions = 0x7f0e0001;
	}
	public static final class mipmap {
		public static final int ic_app_themes = 0x7f030000;
	}
	public static final class plurals {
		public static final int all_reviews_title = 0x7f0b0001;
		public static final int number_of_updates_avail = 0x7f0b0000;
		public static final int update_notification_msg = 0x7f0b0003;
		public static final int update_notification_title = 0x7f0b0002;
	}
	public static final class string {
		public static final int about = 0x7f060059;
		public static final int about_theme_name = 0x7f060042;
		public static final int all = 0x7f060020;
		public static final int app_name = 0x7f060005;
		public static final int applied = 0x7f06003d;
		public static final int apply = 0x7f06003c;
		public static final int auth_client_needs_enabling_title = 0x7f060098;
		public static final int auth_client_needs_installation_title = 0x7f060099;
		public static final int auth_client_needs_update_title = 0x7f06009a;
		public static final int auth_client_play_services_err_notification_msg = 0x7f06009b;
		public static final int auth_client_requested_by_msg = 0x7f06009c;
		public static final int auth_client_using_bad_version_title = 0x7f060097;
		public static final int auth_failed_msg = 0x7f06001c;
		public static final int auth_failed_title = 0x7f06001b;
		public static final int available_via_store = 0x7f060014;
		public static final int cancel = 0x7f060050;
		public static final int category_boot_animations = 0x7f06002f;
		public static final int category_controls = 0x7f06002c;
		public static final int category_fonts = 0x7f06002d;
		public static final int category_icons = 0x7f06002a;
		public static final int category_navigation_bar = 0x7f06002e;
		public static final int category_sound_packs = 0x7f060031;
		public static final int category_status_bar = 0x7f06002b;
		public static final int category_wallpapers = 0x7f060030;
		public static final int change_theme = 0x7f060012;
		public static final int checking_for_updates = 0x7f060026;
		public static final int common_cyanogen_ambient_unknown_issue = 0x7f06007d;
		public static final int common_google_play_services_enable_button = 0x7f060089;
		public static final int common_google_play_services_enable_text = 0x7f060088;
		public static final int common_google_play_services_enable_title = 0x7f060087;
		public static final int common_google_play_services_install_button = 0x7f060086;
		public static final int common_google_play_services_install_text_phone = 0x7f060084;
		public static final int common_google_play_services_install_text_tablet = 0x7f060085;
		public static final int common_google_play_services_install_title = 0x7f060083;
		public static final int common_google_play_services_invalid_account_text = 0x7f06008f;
		public static final int common_google_play_services_invalid_account_title = 0x7f06008e;
		public static final int common_google_play_services_network_error_text = 0x7f06008d;
		public static final int common_google_play_services_network_error_title = 0x7f06008c;
		public static final int common_google_play_services_unknown_issue = 0x7f060090;
		public static final int common_google_play_services_unsupported_date_text = 0x7f060093;
		public static final int common_google_play_services_unsupported_text = 0x7f060092;
		public static final int common_google_play_services_unsupported_title = 0x7f060091;
		public static final int common_google_play_services_update_button = 0x7f060094;
		public static final int common_google_play_services_update_text = 0x7f06008b;
		public static final int common_google_play_services_update_title = 0x7f06008a;
		public static final int common_signin_button_text = 0x7f060095;
		public static final int common_signin_button_text_long = 0x7f060096;
		public static final int components = 0x7f06000c;
		public static final int contact_the_designer = 0x7f060034;
		public static final int deep_link_create_a_link = 0x7f0600a7;
		public static final int deep_link_create_a_link_with = 0x7f0600a6;
		public static final int deep_link_link = 0x7f0600a0;
		public static final int deep_link_make_a_task = 0x7f0600a5;
		public static final int deep_link_make_a_task_with = 0x7f0600a4;
		public static final int deep_link_note = 0x7f06009e;
		public static final int deep_link_take_a_note = 0x7f0600a3;
		public static final int deep_link_take_a_note_with = 0x7f0600a2;
		public static final int deep_link_task = 0x7f06009f;
		public static final int deep_link_view_label = 0x7f0600a1;
		public static final int delete = 0x7f06004a;
		public static final int download_error_notification_text = 0x7f060056;
		public static final int downloads = 0x7f060043;
		public static final int email_designer = 0x7f060036;
		public static final int error_authentication = 0x7f060019;
		public static final int error_connection = 0x7f060017;
		public static final int error_dialog_button_text = 0x7f060054;
		public static final int error_invalid_response = 0x7f060018;
		public static final int error_nav_item_needs_authentication = 0x7f06001a;
		public static final int eula_accept = 0x7f060076;
		public static final int eula_decline = 0x7f060075;
		public static final int eula_message = 0x7f060077;
		public static final int featured = 0x7f06000a;
		public static final int font_preview_letters = 0x7f060015;
		public static final int for_sale = 0x7f060021;
		public static final int free = 0x7f06001f;
		public static final int ga_trackingId = 0x7f060000;
		public static final int general = 0x7f060058;
		public static final int get_themes = 0x7f060074;
		public static final int included_component_boot_animation = 0x7f060066;
		public static final int included_component_controls = 0x7f06006c;
		public static final int included_component_font = 0x7f060067;
		public static final int included_component_icon_pack = 0x7f060068;
		public static final int included_component_lockscreen_wallpaper = 0x7f06006e;
		public static final int included_component_navigation_bar = 0x7f060069;
		public static final int included_component_sound_pack = 0x7f06006a;
		public static final int included_component_status_bar = 0x7f06006b;
		public static final int included_component_wallpaper = 0x7f06006d;
		public static final int included_components_header_title = 0x7f060065;
		public static final int incompatible_newer = 0x7f060041;
		public static final int incompatible_outdated = 0x7f060040;
		public static final int install_ambient_msg = 0x7f06007e;
		public static final int install_button_title = 0x7f06007f;
		public static final int installed = 0x7f060029;
		public static final int installing = 0x7f060052;
		public static final int installing_error_notification_text = 0x7f060055;
		public static final int installing_notification_text = 0x7f060051;
		public static final int location_client_powered_by_google = 0x7f06009d;
		public static final int more_by_this_designer = 0x7f060037;
		public static final int my_stuff = 0x7f06000e;
		public static final int my_themes = 0x7f060028;
		public static final int no_recent_searches = 0x7f060070;
		public static final int no_themes_available = 0x7f060073;
		public static final int no_updates = 0x7f060024;
		public static final int paid_3rd_party_price = 0x7f060023;
		public static final int play_store = 0x7f06007c;
		public static final int pm_error_notification_text = 0x7f060057;
		public static final int pref_server_default_value = 0x7f060004;
		public static final int pref_summary_clear_sarch_history = 0x7f06005e;
		public static final int pref_summary_download_notifications = 0x7f06005b;
		public static final int pref_summary_opensource_licenses = 0x7f06005f;
		public static final int pref_title_buildversion = 0x7f060061;
		public static final int pref_title_clear_search_history = 0x7f06005d;
		public static final int pref_title_download_notifications = 0x7f06005a;
		public static final int pref_title_opensource_licenses = 0x7f060060;
		public static final int pref_title_update_connection_type = 0x7f06005c;
		public static final int pref_update_connection_always = 0x7f060003;
		public static final int pref_update_connection_never = 0x7f060001;
		public static final int pref_update_connection_type_any_time = 0x7f060064;
		public static final int pref_update_connection_type_never_update = 0x7f060062;
		public static final int pref_update_connection_type_over_wifi = 0x7f060063;
		public static final int pref_update_connection_wifi = 0x7f060002;
		public static final int premium = 0x7f060022;
		public static final int price_free = 0x7f060016;
		public static final int price_installed = 0x7f06003a;
		public static final int price_uninstall = 0x7f06003b;
		public static final int purchase = 0x7f060011;
		public static final int rate = 0x7f060044;
		public static final int rate_message_hint = 0x7f060048;
		public static final int rate_the_theme = 0x7f06004b;
		public static final int rate_title = 0x7f060046;
		public static final int rate_title_hint = 0x7f060047;
		public static final int rated = 0x7f060045;
		public static final int read_more = 0x7f060033;
		public static final int recent_searches = 0x7f06006f;
		public static final int report_dialog_reason_abusive_hateful = 0x7f06004f;
		public static final int report_dialog_reason_sexual_graphic = 0x7f06004e;
		public static final int report_dialog_reason_title = 0x7f06004d;
		public static final int report_dialog_title = 0x7f06004c;
		public static final int report_theme = 0x7f060038;
		public static final int retry = 0x7f06001d;
		public static final int search = 0x7f060007;
		public static final int search_hint = 0x7f060008;
		public static final int send_email_chooser = 0x7f060039;
		public static final int settings = 0x7f060010;
		public static final int showcase = 0x7f06000d;
		public static final int size = 0x7f06003f;
		public static final int sort_alphabetically = 0x7f060079;
		public static final int sort_newest = 0x7f060078;
		public static final int sort_popular = 0x7f06007b;
		public static final int sort_rating = 0x7f06007a;
		public static final int submit = 0x7f060049;
		public static final int suggested_searches = 0x7f060071;
		public static final int theme_chooser = 0x7f06000f;
		public static final int theme_packs = 0x7f06000b;
		public static final int unknown_author = 0x7f060013;
		public static final int update = 0x7f060032;
		public static final int update_all = 0x7f060025;
		public static final int update_ambient_msg = 0x7f060080;
		public static final int update_ambient_title = 0x7f060081;
		public static final int update_button_title = 0x7f060082;
		public static final int update_notification_x_more = 0x7f060072;
		public static final int updating = 0x7f060053;
		public static final int updating_pkgname = 0x7f060027;
		public static final int username = 0x7f060009;
		public static final int version = 0x7f06003e;
		public static final int version_name = 0x7f060006;
		public static final int view_in_theme_chooser = 0x7f06001e;
		public static final int visit_website = 0x7f060035;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = {
			0x7f010036, 0x7f010037, 0x7f010038
		};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		/**  Default CallerInfoService attributes
     
		 */
		public static final int[] CallerInfoService = {
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
			0x7f010035
		};
		public static final int CallerInfoService_pluginBadgeLogo = 6;
		public static final int CallerInfoService_pluginBrandLogoDark = 5;
		public static final int CallerInfoService_pluginBrandLogoLight = 4;
		public static final int CallerInfoService_pluginDescription = 1;
		public static final int CallerInfoService_pluginPrivacyPolicyUrl = 3;
		public static final int CallerInfoService_pluginProperties = 2;
		public static final int CallerInfoService_pluginTitle = 0;
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010025, 0x7f010027, 0x7f010029, 0x7f01002a,
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e
		};
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 8;
		public static final int CirclePageIndicator_spacing = 7;
		public static final int CirclePageIndicator_strokeColor = 9;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int[] Component = {
			0x7f010010
		};
		public static final int Component_name = 0;
		public static final int[] ComponentCategory = {
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000f
		};
		public static final int ComponentCategory_background = 3;
		public static final int ComponentCategory_icon = 2;
		public static final int ComponentCategory_id = 0;
		public static final int ComponentCategory_title = 1;
		public static final int[] DrawShadowFrameLayout = {
			0x7f010016, 0x7f010017
		};
		public static final int DrawShadowFrameLayout_shadowDrawable = 0;
		public static final int DrawShadowFrameLayout_shadowVisible = 1;
		public static final int[] DrawerItem = {
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
		};
		public static final int DrawerItem_component = 4;
		public static final int DrawerItem_fragmentName = 3;
		public static final int DrawerItem_icon = 2;
		public static final int DrawerItem_id = 0;
		public static final int DrawerItem_title = 1;
		public static final int DrawerItem_type = 5;
		public static final int[] MapAttrs = {
			0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
			0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046
		};
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int[] PagerSlidingTabStrip = {
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
			0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023
		};
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsInactiveTabTextColor = 11;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int[] RoundedImageView = {
			0x0101011d, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
		};
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_border_color = 3;
		public static final int RoundedImageView_border_width = 2;
		public static final int RoundedImageView_corner_radius = 1;
		public static final int RoundedImageView_mutate_background = 4;
		public static final int RoundedImageView_oval = 5;
		public static final int[] SlidingUpPanelLayout = {
			0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008
		};
		public static final int SlidingUpPanelLayout_anchorPoint = 6;
		public static final int SlidingUpPanelLayout_collapsedHeight = 0;
		public static final int SlidingUpPanelLayout_dragView = 4;
		public static final int SlidingUpPanelLayout_fadeColor = 2;
		public static final int SlidingUpPanelLayout_flingVelocity = 3;
		public static final int SlidingUpPanelLayout_parallaxDistance = 7;
		public static final int SlidingUpPanelLayout_shadowHeight = 1;
		public static final int SlidingUpPanelLayout_startExpanded = 5;
		public static final int[] Theme_StoreBase = {
			0x7f010000
		};
		public static final int Theme_StoreBase_storeListPreferredItemHeightSmall = 0;
		public static final int[] ViewPagerIndicator = {
			0x7f010024
		};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	}
	public static final class style {
		public static final int ActionBarTitle = 0x7f0c0007;
		public static final int DialogNoBorder = 0x7f0c0014;
		public static final int GenericStoreButton = 0x7f0c001a;
		public static final int Holo_ActionBar = 0x7f0c0006;
		public static final int IncludedComponentText = 0x7f0c0016;
		public static final int MyStuffUpdateAllButton = 0x7f0c0013;
		public static final int RatingBar = 0x7f0c000f;
		public static final int RatingBar_Large = 0x7f0c0011;
		public static final int RatingBar_Medium = 0x7f0c0010;
		public static final int SearchEditTextStyle = 0x7f0c0019;
		public static final int SizeVersionLabel = 0x7f0c0017;
		public static final int SizeVersionValue = 0x7f0c0018;
		public static final int SortActionButtonOverflow = 0x7f0c001b;
		public static final int StoreActionBar = 0x7f0c0004;
		public static final int StoreActionBar_Transparent = 0x7f0c0005;
		public static final int ThemeDetailHeader = 0x7f0c0015;
		public static final int ThemeDetailHeaderButton = 0x7f0c0012;
		public static final int Theme_Store = 0x7f0c0001;
		public static final int Theme_StoreBase = 0x7f0c0000;
		public static final int Theme_Store_Opaque = 0x7f0c0002;
		public static final int Theme_Store_TransparentActionBar = 0x7f0c0003;
		public static final int drawer_header = 0x7f0c000e;
		public static final int mixnmatch_menu_btn = 0x7f0c0008;
		public static final int mixnmatch_menu_btn_icon = 0x7f0c0009;
		public static final int mixnmatch_menu_btn_left = 0x7f0c000c;
		public static final int mixnmatch_menu_btn_right = 0x7f0c000d;
		public static final int mixnmatch_menu_firstline = 0x7f0c000a;
		public static final int mixnmatch_menu_secondline = 0x7f0c000b;
	}
	public static final class xml {
		public static final int analytics_global_config = 0x7f050000;
		public static final int category_list = 0x7f050001;
		public static final int drawer_list = 0x7f050002;
		public static final int prefs = 0x7f050003;
		public static final int searchable = 0x7f050004;
	}
}
