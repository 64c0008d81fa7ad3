/*
 * Holds integer resource identifiers grouped into Strings, Layouts and Ids. PagedAdapter passes
 * Layouts.loading and Layouts.loading_error to inflate and Ids.retry_button to findViewById. Most
 * fields are constants given inline, but a few in each group are blank finals set in a static
 * block.
 */
package scm.res;

/**
 * All groups hold plain ints, so nothing stops a layout id being passed where a view id is
 * expected; pick the group that matches the call.
 */
public final class Resources2 {
	/**
	 * Each value must match an id in the compiled resources. A stale value makes a lookup throw
	 * Resources.NotFoundException or find a different resource.
	 */
	public static final class Strings {
		public final static int confirm = 2131492988;
		public final static int excatch_dialog_dont_send = 2131493014;
		public final static int excatch_dialog_remember = 2131493016;
		public final static int excatch_dialog_send = 2131493017;
		public final static int format_time_days_ago = 2131493040;
		public final static int format_time_days_hours_ago = 2131493041;
		public final static int format_time_hours_ago = 2131493042;
		public final static int format_time_hours_min_ago = 2131493043;
		public final static int format_time_minutes_ago = 2131493044;
		public final static int format_time_seconds_ago = 2131493045;
		public final static int format_time_yesterday = 2131493046;
		public final static int loading = 2131493067;
		public final static int loading_error = 2131493072;
		public final static int preferences = 2131493133;
		public final static int retry = 2131493147;
		public final static int save = 2131493155;
		public final static int scm_about = 2131493174;
		public final static int scm_share = 2131493178;
		public final static int status_bar_notification_info_overflow = 2131493207;
		public final static int tos_continue = 2131493222;
		public final static int tos_quit = 2131493223;
		public final static int common_google_play_services_enable_button = 2131492969;
		public final static int common_google_play_services_enable_text = 2131492970;
		public final static int common_google_play_services_enable_title = 2131492971;
		public final static int common_google_play_services_install_button = 2131492972;
		public final static int common_google_play_services_install_text = 2131492973;
		public final static int common_google_play_services_install_title = 2131492974;
		public final static int common_google_play_services_notification_channel_name = 2131492975;
		public final static int common_google_play_services_notification_ticker = 2131492976;
		public final static int common_google_play_services_unknown_issue = 2131492977;
		public final static int common_google_play_services_unsupported_text = 2131492978;
		public final static int common_google_play_services_update_button = 2131492979;
		public final static int common_google_play_services_update_text = 2131492980;
		public final static int common_google_play_services_update_title = 2131492981;
		public final static int common_google_play_services_updating_text = 2131492982;
		public final static int common_google_play_services_wear_update_text = 2131492983;
		public final static int common_open_on_phone = 2131492984;
		public final static int common_signin_button_text = 2131492985;
		public final static int common_signin_button_text_long = 2131492986;
		/**
		 * These have no initializer, so each must be assigned exactly once in the static block
		 * below or compilation fails.
		 */
		public static final int scm_really_cool, scm_app_for_android,
		 excatch_dialog_message,
		scm_send_friend, notification_channel_default_desc,
		notification_channel_default_name;

		static {
			// Values set here are not compile-time constants, so other classes read them at run
			// time instead of copying them in when compiled. They can't be used as switch case
			// labels. Strings.excatch_dialog_message and Ids.excatch_dialog_message share a name
			// but not a value, so always qualify with the group.
			excatch_dialog_message = 2131493015;
			notification_channel_default_desc = 2131493094;
			notification_channel_default_name = 2131493095;
			scm_app_for_android = 2131493175;
			scm_really_cool = 2131493176;
			scm_send_friend = 2131493177;
		}
	}

	public static final class Layouts {
		/**
		 * Default progress-row layout for PagedAdapter; a subclass can swap it through
		 * loadingLayoutId.
		 */
		public final static int loading = 2131361855;
		/**
		 * Inflated by createErrorView, which expects a view with Ids.retry_button inside it.
		 */
		public final static int loading_error = 2131361856;
		public final static int notification_action = 2131361859;
		public final static int notification_action_tombstone = 2131361860;
		public final static int notification_media_action = 2131361861;
		public final static int notification_media_cancel_action = 2131361862;
		public final static int notification_template_big_media = 2131361863;
		public final static int notification_template_big_media_custom = 2131361864;
		public final static int notification_template_big_media_narrow = 2131361865;
		public final static int notification_template_big_media_narrow_custom = 2131361866;
		public final static int notification_template_custom_big = 2131361867;
		public final static int notification_template_icon_group = 2131361868;
		public final static int notification_template_lines_media = 2131361869;
		public final static int notification_template_media = 2131361870;
		public final static int notification_template_media_custom = 2131361871;
		public final static int notification_template_part_chronometer = 2131361872;
		public final static int notification_template_part_time = 2131361873;
		/**
		 * Like the blank finals in Strings, these must be assigned exactly once in the static
		 * block.
		 */
		public static final int activity_ex_catch,activity_ex_catch_log;

		static {
			// Read at run time, as with the static block in Strings, so callers see a changed
			// value without being recompiled.
			activity_ex_catch = 2131361821;
			activity_ex_catch_log = 2131361822;
		}
			}

	/**
	 * View ids for findViewById, which searches only inside the view it is called on.
	 */
	public static final class Ids {
		public final static int ProgressBar01 = 2131230726;
		public final static int TextView01 = 2131230729;
		public final static int action0 = 2131230730;
		public final static int action_container = 2131230738;
		public final static int action_divider = 2131230740;
		public final static int action_image = 2131230741;
		public final static int action_text = 2131230747;
		public final static int actions = 2131230748;
		public final static int adjust_height = 2131230751;
		public final static int adjust_width = 2131230752;
		public final static int async = 2131230760;
		public final static int auto = 2131230762;
		public final static int blocking = 2131230768;
		public final static int bottom = 2131230771;
		public final static int cancel_action = 2131230785;
		public final static int chronometer = 2131230793;
		public final static int dark = 2131230819;
		public final static int end = 2131230833;
		public final static int end_padder = 2131230834;
		public final static int forever = 2131230854;
		public final static int icon = 2131230862;
		public final static int icon_group = 2131230863;
		public final static int icon_only = 2131230864;
		public final static int info = 2131230869;
		public final static int italic = 2131230872;
		public final static int left = 2131230881;
		public final static int light = 2131230884;
		public final static int line1 = 2131230885;
		public final static int line3 = 2131230886;
		public final static int media_actions = 2131230894;
		public final static int none = 2131230909;
		public final static int normal = 2131230910;
		public final static int notification_background = 2131230911;
		public final static int notification_main_column = 2131230912;
		public final static int notification_main_column_container = 2131230913;
		public final static int right = 2131230945;
		public final static int right_icon = 2131230948;
		public final static int right_side = 2131230949;
		public final static int standard = 2131230983;
		public final static int start = 2131230984;
		public final static int status_bar_latest_event_content = 2131230987;
		public final static int tag_transition_group = 2131230991;
		public final static int tag_unhandled_key_event_manager = 2131230992;
		public final static int tag_unhandled_key_listeners = 2131230993;
		public final static int text = 2131230994;
		public final static int text2 = 2131230996;
		public final static int time = 2131231009;
		public final static int title = 2131231010;
		public final static int top = 2131231017;
		public final static int wide = 2131231033;
		/**
		 * Blank finals, each assigned once in the static block below.
		 */
		public static final int excatch_cancel_button,excatch_dialog_message,excatch_log_ok,
		excatch_log_text,
		excatch_remember_box,
		excatch_send_button,
		loading_view,
		retry_button;

		static {
			excatch_cancel_button = 2131230835;
			excatch_dialog_message = 2131230836;
			excatch_log_ok = 2131230837;
			excatch_log_text = 2131230838;
			excatch_remember_box = 2131230839;
			excatch_send_button = 2131230840;
			loading_view = 2131230892;
			// Must name a Button inside Layouts.loading_error. Otherwise createErrorView throws
			// ClassCastException at its cast, or NullPointerException when the view is absent.
			retry_button = 2131230944;
		}
	}

}
