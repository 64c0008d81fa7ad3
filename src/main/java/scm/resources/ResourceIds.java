/*
 * Holds the integer ids of string resources as named constants in the nested StringIds class, for
 * code that looks up strings by id.
 */
package scm.resources;

public final class ResourceIds {
	/**
	 * Entries are sorted by name, and their values rise in the same order. The values have gaps,
	 * for example from 0x7f0c0026 to 0x7f0c0069, so code must not loop over a numeric range to
	 * find every string.
	 */
	public static final class StringIds {
		/**
		 * This and every other initialized field here is a compile-time constant. The compiler
		 * copies such values into any class that uses them, so after a change here those classes
		 * must be recompiled too.
		 */
		public static final int abc_action_bar_home_description = 0x7f0c0000;
		public static final int abc_action_bar_up_description = 0x7f0c0001;
		public static final int abc_action_menu_overflow_description = 0x7f0c0002;
		public static final int abc_action_mode_done = 0x7f0c0003;
		public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
		public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
		public static final int abc_capital_off = 0x7f0c0006;
		public static final int abc_capital_on = 0x7f0c0007;
		public static final int abc_font_family_body_1_material = 0x7f0c0008;
		public static final int abc_font_family_body_2_material = 0x7f0c0009;
		public static final int abc_font_family_button_material = 0x7f0c000a;
		public static final int abc_font_family_caption_material = 0x7f0c000b;
		public static final int abc_font_family_display_1_material = 0x7f0c000c;
		public static final int abc_font_family_display_2_material = 0x7f0c000d;
		public static final int abc_font_family_display_3_material = 0x7f0c000e;
		public static final int abc_font_family_display_4_material = 0x7f0c000f;
		public static final int abc_font_family_headline_material = 0x7f0c0010;
		public static final int abc_font_family_menu_material = 0x7f0c0011;
		public static final int abc_font_family_subhead_material = 0x7f0c0012;
		public static final int abc_font_family_title_material = 0x7f0c0013;
		public static final int abc_menu_alt_shortcut_label = 0x7f0c0014;
		public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0015;
		public static final int abc_menu_delete_shortcut_label = 0x7f0c0016;
		public static final int abc_menu_enter_shortcut_label = 0x7f0c0017;
		public static final int abc_menu_function_shortcut_label = 0x7f0c0018;
		public static final int abc_menu_meta_shortcut_label = 0x7f0c0019;
		public static final int abc_menu_shift_shortcut_label = 0x7f0c001a;
		public static final int abc_menu_space_shortcut_label = 0x7f0c001b;
		public static final int abc_menu_sym_shortcut_label = 0x7f0c001c;
		public static final int abc_prepend_shortcut_label = 0x7f0c001d;
		public static final int abc_search_hint = 0x7f0c001e;
		public static final int abc_searchview_description_clear = 0x7f0c001f;
		public static final int abc_searchview_description_query = 0x7f0c0020;
		public static final int abc_searchview_description_search = 0x7f0c0021;
		public static final int abc_searchview_description_submit = 0x7f0c0022;
		public static final int abc_searchview_description_voice = 0x7f0c0023;
		public static final int abc_shareactionprovider_share_with = 0x7f0c0024;
		public static final int abc_shareactionprovider_share_with_application = 0x7f0c0025;
		public static final int abc_toolbar_collapse_description = 0x7f0c0026;
		public static final int common_google_play_services_enable_button = 0x7f0c0069;
		public static final int common_google_play_services_enable_text = 0x7f0c006a;
		public static final int common_google_play_services_enable_title = 0x7f0c006b;
		public static final int common_google_play_services_install_button = 0x7f0c006c;
		public static final int common_google_play_services_install_text = 0x7f0c006d;
		public static final int common_google_play_services_install_title = 0x7f0c006e;
		public static final int common_google_play_services_notification_channel_name = 0x7f0c006f;
		public static final int common_google_play_services_notification_ticker = 0x7f0c0070;
		public static final int common_google_play_services_unknown_issue = 0x7f0c0071;
		public static final int common_google_play_services_unsupported_text = 0x7f0c0072;
		public static final int common_google_play_services_update_button = 0x7f0c0073;
		public static final int common_google_play_services_update_text = 0x7f0c0074;
		public static final int common_google_play_services_update_title = 0x7f0c0075;
		public static final int common_google_play_services_updating_text = 0x7f0c0076;
		public static final int common_google_play_services_wear_update_text = 0x7f0c0077;
		public static final int common_open_on_phone = 0x7f0c0078;
		public static final int common_signin_button_text = 0x7f0c0079;
		public static final int common_signin_button_text_long = 0x7f0c007a;
		public static final int confirm = 0x7f0c007c;
		public static final int excatch_dialog_dont_send = 0x7f0c0096;
		public static final int excatch_dialog_message = 0x7f0c0097;
		public static final int excatch_dialog_remember = 0x7f0c0098;
		public static final int excatch_dialog_send = 0x7f0c0099;
		public static final int format_time_days_ago = 0x7f0c00b0;
		public static final int format_time_days_hours_ago = 0x7f0c00b1;
		public static final int format_time_hours_ago = 0x7f0c00b2;
		public static final int format_time_hours_min_ago = 0x7f0c00b3;
		public static final int format_time_minutes_ago = 0x7f0c00b4;
		public static final int format_time_seconds_ago = 0x7f0c00b5;
		public static final int format_time_yesterday = 0x7f0c00b6;
		public static final int loading = 0x7f0c00cb;
		public static final int loading_error = 0x7f0c00d0;
		public static final int notification_channel_default_desc = 0x7f0c00e6;
		public static final int notification_channel_default_name = 0x7f0c00e7;
		public static final int preferences = 0x7f0c010d;
		public static final int retry = 0x7f0c011b;
		public static final int save = 0x7f0c0123;
		/**
		 * A blank final, assigned in the static block below. It is not a compile-time constant, so
		 * each read goes through this class at run time. For that reason it cannot be used as a
		 * case label in a switch statement.
		 */
		public static final int scm_about;
		public static final int scm_app_for_android = 0x7f0c0137;
		public static final int scm_really_cool = 0x7f0c0138;
		public static final int scm_send_friend = 0x7f0c0139;
		/**
		 * Like scm_about, this is a blank final set in the static block. It can be read only once
		 * StringIds has been initialized.
		 */
		public static final int scm_share;
		public static final int search_menu_title = 0x7f0c013e;
		public static final int status_bar_notification_info_overflow = 0x7f0c0157;
		public static final int tos_continue = 0x7f0c0166;
		public static final int tos_quit = 0x7f0c0167;

		static {
			// The assigned values keep the ascending order of the table. 0x7f0c0136 comes just
			// before scm_app_for_android (0x7f0c0137), and 0x7f0c013a comes just after
			// scm_send_friend (0x7f0c0139).
			scm_about = 0x7f0c0136;
			scm_share = 0x7f0c013a;
		}
	}
}
