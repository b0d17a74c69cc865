package com.jalriro.app;

public final class R {
	private R() {}

    public static final class color {
		private color() {}

        public static int alert_green = 0x7f050000;
        public static int alert_orange = 0x7f050001;
        public static int alert_red = 0x7f050002;
        public static int alert_yellow = 0x7f050003;
        public static int black = 0x7f050006;
        public static int dark_background = 0x7f050009;
        public static int seed = 0x7f05000c;
        public static int surface_dark = 0x7f05000d;
        public static int white = 0x7f050010;
    }

    public static final class drawable {
		private drawable() {}

        public static int ic_alert_red = 0x7f070003;
        public static int ic_launcher_background = 0x7f07000a;
        public static int ic_launcher_foreground = 0x7f07000b;
        public static int ic_mark_safe = 0x7f07000c;
        public static int ic_safety_shield = 0x7f070011;
        public static int ic_tsunami = 0x7f070012;
    }

    public static final class mipmap {
		private mipmap() {}

        public static int ic_launcher = 0x7f0b0000;
        public static int ic_launcher_round = 0x7f0b0001;
    }

    public static final class plurals {
		private plurals() {}

        public static int earthquakes_nearby = 0x7f0c0000;
        public static int hours_ago = 0x7f0c0001;
        public static int minutes_ago = 0x7f0c0002;
    }

    public static final class raw {
		private raw() {}

        public static int alarm_siren = 0x7f0d0000;
    }

    public static final class string {
		private string() {}

        public static int alert_distance_from_you = 0x7f0e0002;
        public static int alert_distance_from_you_approx = 0x7f0e0003;
        public static int alert_green_title = 0x7f0e0004;
        public static int alert_mag_format = 0x7f0e0005;
        public static int alert_orange_title = 0x7f0e0006;
        public static int alert_red_title = 0x7f0e0007;
        public static int alert_tsunami = 0x7f0e0008;
        public static int alert_yellow_title = 0x7f0e0009;
        public static int app_name = 0x7f0e000b;
        public static int cd_app_icon = 0x7f0e0020;
        public static int cd_drop_cover_hold_on = 0x7f0e0021;
        public static int cd_earthquake_marker = 0x7f0e0022;
        public static int cd_mark_safe = 0x7f0e0023;
        public static int cd_severity_green = 0x7f0e0024;
        public static int cd_severity_orange = 0x7f0e0025;
        public static int cd_severity_red = 0x7f0e0026;
        public static int cd_severity_yellow = 0x7f0e0027;
        public static int cd_tsunami_warning = 0x7f0e0028;
        public static int channel_app_status = 0x7f0e0029;
        public static int channel_app_status_desc = 0x7f0e002a;
        public static int channel_earthquake_alert = 0x7f0e002b;
        public static int channel_earthquake_alert_desc = 0x7f0e002c;
        public static int channel_earthquake_info = 0x7f0e002d;
        public static int channel_earthquake_info_desc = 0x7f0e002e;
        public static int channel_health_status = 0x7f0e002f;
        public static int channel_health_status_desc = 0x7f0e0030;
        public static int depth = 0x7f0e0037;
        public static int distance = 0x7f0e0038;
        public static int emergency_112 = 0x7f0e003a;
        public static int emergency_911 = 0x7f0e003b;
        public static int emergency_call = 0x7f0e003c;
        public static int error_api_down = 0x7f0e003d;
        public static int error_connection = 0x7f0e003e;
        public static int error_generic = 0x7f0e003f;
        public static int error_no_location = 0x7f0e0040;
        public static int error_notifications_blocked = 0x7f0e0041;
        public static int estimated_intensity = 0x7f0e0042;
        public static int event_details = 0x7f0e0043;
        public static int foreground_service_text = 0x7f0e0046;
        public static int foreground_service_title = 0x7f0e0047;
        public static int health_battery_opt = 0x7f0e0053;
        public static int health_check_now = 0x7f0e0054;
        public static int health_dnd = 0x7f0e0055;
        public static int health_error = 0x7f0e0056;
        public static int health_internet = 0x7f0e0057;
        public static int health_last_poll = 0x7f0e0058;
        public static int health_location = 0x7f0e0059;
        public static int health_never = 0x7f0e005a;
        public static int health_notifications = 0x7f0e005b;
        public static int health_ok = 0x7f0e005c;
        public static int health_service_status = 0x7f0e005d;
        public static int health_sources = 0x7f0e005e;
        public static int health_status_issues = 0x7f0e005f;
        public static int health_status_ok = 0x7f0e0060;
        public static int health_title = 0x7f0e0061;
        public static int last_updated = 0x7f0e0065;
        public static int location = 0x7f0e0066;
        public static int magnitude = 0x7f0e00a0;
        public static int mark_safe = 0x7f0e00a6;
        public static int mark_safe_message = 0x7f0e00a7;
        public static int mark_safe_no_contacts = 0x7f0e00a8;
        public static int mark_safe_sent = 0x7f0e00a9;
        public static int mark_safe_share = 0x7f0e00aa;
        public static int nav_contacts = 0x7f0e00ac;
        public static int nav_earthquakes = 0x7f0e00ad;
        public static int nav_safety = 0x7f0e00ae;
        public static int nav_settings = 0x7f0e00af;
        public static int no_earthquakes = 0x7f0e00b1;
        public static int offline_banner = 0x7f0e00b4;
        public static int onboarding_allow = 0x7f0e00b5;
        public static int onboarding_background_location_desc = 0x7f0e00b6;
        public static int onboarding_background_location_title = 0x7f0e00b7;
        public static int onboarding_battery_desc = 0x7f0e00b8;
        public static int onboarding_battery_title = 0x7f0e00b9;
        public static int onboarding_continue = 0x7f0e00ba;
        public static int onboarding_disclaimer = 0x7f0e00bb;
        public static int onboarding_done = 0x7f0e00bc;
        public static int onboarding_i_understand = 0x7f0e00bd;
        public static int onboarding_location_desc = 0x7f0e00be;
        public static int onboarding_location_title = 0x7f0e00bf;
        public static int onboarding_next = 0x7f0e00c0;
        public static int onboarding_notifications_desc = 0x7f0e00c1;
        public static int onboarding_notifications_title = 0x7f0e00c2;
        public static int onboarding_skip = 0x7f0e00c3;
        public static int onboarding_subtitle = 0x7f0e00c4;
        public static int onboarding_welcome = 0x7f0e00c5;
        public static int permission_battery_rationale = 0x7f0e00c6;
        public static int permission_go_to_settings = 0x7f0e00c7;
        public static int permission_location_rationale = 0x7f0e00c8;
        public static int permission_notification_rationale = 0x7f0e00c9;
        public static int pull_to_refresh = 0x7f0e00cb;
        public static int recent_earthquakes = 0x7f0e00ce;
        public static int safety_after_aftershocks = 0x7f0e00d0;
        public static int safety_after_check_injuries = 0x7f0e00d1;
        public static int safety_after_coastal = 0x7f0e00d2;
        public static int safety_after_gas = 0x7f0e00d3;
        public static int safety_after_shoes = 0x7f0e00d4;
        public static int safety_after_title = 0x7f0e00d5;
        public static int safety_away_windows = 0x7f0e00d6;
        public static int safety_during_title = 0x7f0e00d7;
        public static int safety_stay_indoors = 0x7f0e00d8;
        public static int safety_step_cover = 0x7f0e00d9;
        public static int safety_step_drop = 0x7f0e00da;
        public static int safety_step_hold = 0x7f0e00db;
        public static int safety_tsunami_high_ground = 0x7f0e00dc;
        public static int safety_tsunami_no_return = 0x7f0e00dd;
        public static int safety_tsunami_no_wait = 0x7f0e00de;
        public static int safety_tsunami_strong_shake = 0x7f0e00df;
        public static int safety_tsunami_title = 0x7f0e00e0;
        public static int settings_about = 0x7f0e00e7;
        public static int settings_about_desc = 0x7f0e00e8;
        public static int settings_alert_radius = 0x7f0e00e9;
        public static int settings_alert_radius_desc = 0x7f0e00ea;
        public static int settings_battery_optimization = 0x7f0e00eb;
        public static int settings_battery_optimization_desc = 0x7f0e00ec;
        public static int settings_disclaimer = 0x7f0e00ed;
        public static int settings_emergency_contacts = 0x7f0e00ee;
        public static int settings_language = 0x7f0e00ef;
        public static int settings_language_auto = 0x7f0e00f0;
        public static int settings_min_magnitude = 0x7f0e00f1;
        public static int settings_notification_channels = 0x7f0e00f2;
        public static int settings_notification_sound = 0x7f0e00f3;
        public static int settings_open_source_licenses = 0x7f0e00f4;
        public static int settings_power_max_speed = 0x7f0e00f5;
        public static int settings_power_mode = 0x7f0e00f6;
        public static int settings_power_normal = 0x7f0e00f7;
        public static int settings_power_saving = 0x7f0e00f8;
        public static int settings_title = 0x7f0e00f9;
        public static int severity_green = 0x7f0e00fa;
        public static int severity_orange = 0x7f0e00fb;
        public static int severity_red = 0x7f0e00fc;
        public static int severity_yellow = 0x7f0e00fd;
        public static int tagline = 0x7f0e0106;
        public static int time = 0x7f0e0108;
        public static int tsunami_flag = 0x7f0e010c;
        public static int view_details = 0x7f0e010e;
        public static int view_on_usgs = 0x7f0e010f;
    }

    public static final class style {
		private style() {}

        public static int Theme_JalriRo = 0x7f0f000a;
        public static int Theme_JalriRo_Alert = 0x7f0f000b;
    }

    public static final class xml {
		private xml() {}

        public static int backup_rules = 0x7f110000;
    }
}
