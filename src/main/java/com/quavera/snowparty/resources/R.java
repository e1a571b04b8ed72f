package com.quavera.snowparty.resources;

public final class R {
	private R() {
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 0x7f0d03ed;

		public static final int ButtonBackground = 0x7f0d048c;
		public static final int NotificationText = 0x7f0d048d;
		public static final int NotificationTextShadow = 0x7f0d048f;
		public static final int NotificationTitle = 0x7f0d0490;
	}

	public static final class string {
		private string() {
		}

		public static final int game_name = 0x7f0c0035;

		public static final int kilobytes_per_second = 0x7f0c003c;
		public static final int notification_download_complete = 0x7f0c003e;
		public static final int notification_download_failed = 0x7f0c003f;
		public static final int state_completed = 0x7f0c004a;
		public static final int state_connecting = 0x7f0c004b;
		public static final int state_downloading = 0x7f0c004c;
		public static final int state_failed = 0x7f0c004d;
		public static final int state_failed_cancelled = 0x7f0c004e;
		public static final int state_failed_fetching_url = 0x7f0c004f;
		public static final int state_failed_sdcard_full = 0x7f0c0050;
		public static final int state_failed_unlicensed = 0x7f0c0051;
		public static final int state_fetching_url = 0x7f0c0052;
		public static final int state_idle = 0x7f0c0053;
		public static final int state_paused_by_request = 0x7f0c0054;
		public static final int state_paused_network_setup_failure = 0x7f0c0055;
		public static final int state_paused_network_unavailable = 0x7f0c0056;
		public static final int state_paused_roaming = 0x7f0c0057;
		public static final int state_paused_sdcard_unavailable = 0x7f0c0058;
		public static final int state_paused_wifi_disabled = 0x7f0c0059;
		public static final int state_paused_wifi_unavailable = 0x7f0c005a;
		public static final int state_unknown = 0x7f0c005b;
		public static final int text_android_downloadassets = 0x7f0c005e;
		public static final int text_button_cancel = 0x7f0c005f;
		public static final int text_button_cancel_verify = 0x7f0c0060;
		public static final int text_button_download_assets = 0x7f0c0061;
		public static final int text_button_pause = 0x7f0c0062;
		public static final int text_button_resume = 0x7f0c0063;
		public static final int text_button_resume_cellular = 0x7f0c0064;
		public static final int text_button_try_again = 0x7f0c0065;
		public static final int text_button_wifi_settings = 0x7f0c0066;
		public static final int text_paused_cellular = 0x7f0c0067;
		public static final int text_paused_cellular_2 = 0x7f0c0068;
		public static final int text_validation_complete = 0x7f0c0069;
		public static final int text_validation_failed = 0x7f0c006a;
		public static final int text_verifying_download = 0x7f0c006b;
		public static final int time_remaining = 0x7f0c006c;
		public static final int time_remaining_notification = 0x7f0c006d;
		public static final int title_android_downloadrequired = 0x7f0c006e;
	}

	public static final class layout {
		private layout() {
		}

		public static final int main = 0x7f0a0024;
		public static final int modal_overlay_container = 0x7f0a0027;
		public static final int status_bar_ongoing_event_progress_bar = 0x7f0a004a;
	}

	public static final class id {
		private id() {
		}

		public static final int appIcon = 0x7f070041;
		public static final int approveCellular = 0x7f070042;
		public static final int buttonRow = 0x7f07004e;
		public static final int cancelButton = 0x7f07004f;
		public static final int description = 0x7f070061;
		public static final int downloaderDashboard = 0x7f070064;
		public static final int modal_overlay_container = 0x7f07008a;
		public static final int notificationLayout = 0x7f07008f;
		public static final int pauseButton = 0x7f070096;
		public static final int progressAsFraction = 0x7f070097;
		public static final int progressAsPercentage = 0x7f070098;
		public static final int progressAverageSpeed = 0x7f070099;
		public static final int progressBar = 0x7f07009a;
		public static final int progressTimeRemaining = 0x7f07009b;
		public static final int progress_bar = 0x7f07009c;
		public static final int resumeOverCellular = 0x7f0700a1;
		public static final int statusText = 0x7f0700c3;
		public static final int textPausedParagraph1 = 0x7f0700d3;
		public static final int textPausedParagraph2 = 0x7f0700d4;
		public static final int time_remaining = 0x7f0700d8;
		public static final int title = 0x7f0700d9;
		public static final int wifiSettingsButton = 0x7f0700e3;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int banner = 0x7f06005b;
		public static final int bar = 0x7f06005c;
		public static final int browser_back = 0x7f06005d;
		public static final int browser_external = 0x7f06005e;
		public static final int browser_forward = 0x7f06005f;
		public static final int browser_reload = 0x7f060060;
		public static final int close_button = 0x7f060069;
		public static final int close_button_normal = 0x7f06006a;
		public static final int close_button_pressed = 0x7f06006b;
		public static final int downloaderbg = 0x7f06007f;
		public static final int gc_overlay_spinner = 0x7f060080;
		public static final int ic_launcher = 0x7f060084;
		public static final int large_icon = 0x7f060086;
		public static final int notify_panel_notification_icon_bg = 0x7f060092;
		public static final int rounded_corners = 0x7f060094;
		public static final int rr_amazon_close_button = 0x7f060095;
		public static final int skip = 0x7f060096;
		public static final int skip_old = 0x7f060097;
		public static final int small_icon = 0x7f060098;
		public static final int spinner_1 = 0x7f060099;
		public static final int spinner_10 = 0x7f06009a;
		public static final int spinner_11 = 0x7f06009b;
		public static final int spinner_12 = 0x7f06009c;
		public static final int spinner_2 = 0x7f06009d;
		public static final int spinner_3 = 0x7f06009e;
		public static final int spinner_4 = 0x7f06009f;
		public static final int spinner_5 = 0x7f0600a0;
		public static final int spinner_6 = 0x7f0600a1;
		public static final int spinner_7 = 0x7f0600a2;
		public static final int spinner_8 = 0x7f0600a3;
		public static final int spinner_9 = 0x7f0600a4;
		public static final int video_pause = 0x7f0600a8;
		public static final int video_play = 0x7f0600a9;
		public static final int video_replay = 0x7f0600aa;
	}
}
