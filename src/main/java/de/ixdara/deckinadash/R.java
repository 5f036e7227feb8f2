package de.ixdara.deckinadash;

public final class R {

    private R() {
    }

    public static final class color {

        public static int ic_launcher_background = 0x7f030004;

        public static int purple_primary = 0x7f030007;

        private color() {
        }
    }

    public static final class drawable {

        public static int chariot = 0x7f050000;

        public static int death = 0x7f050001;

        public static int devil = 0x7f050002;

        public static int emperor = 0x7f050003;

        public static int empress = 0x7f050004;

        public static int fool = 0x7f050005;

        public static int hanged_man = 0x7f050006;

        public static int hermit = 0x7f050007;

        public static int hierophant = 0x7f050008;

        public static int high_priestess = 0x7f050009;

        public static int ic_notification = 0x7f050010;

        public static int judgement = 0x7f050011;

        public static int justice = 0x7f050012;

        public static int lovers = 0x7f050013;

        public static int magician = 0x7f050014;

        public static int moon = 0x7f050015;

        public static int star = 0x7f050023;

        public static int strength = 0x7f050024;

        public static int sun = 0x7f050025;

        public static int temperance = 0x7f050026;

        public static int tower = 0x7f050027;

        public static int wheel_of_fortune = 0x7f050028;

        public static int world = 0x7f050029;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f090000;

        public static int ic_launcher_foreground = 0x7f090001;

        public static int ic_launcher_round = 0x7f090002;

        private mipmap() {
        }
    }

    public static final class string {

        public static int about_body = 0x7f0a0000;

        public static int app_name = 0x7f0a0004;

        public static int config_birth_date = 0x7f0a000e;

        public static int config_birth_time = 0x7f0a000f;

        public static int config_cancel = 0x7f0a0010;

        public static int config_gender = 0x7f0a0011;

        public static int config_gender_female = 0x7f0a0012;

        public static int config_gender_male = 0x7f0a0013;

        public static int config_gender_unspecified = 0x7f0a0014;

        public static int config_language = 0x7f0a0015;

        public static int config_latitude = 0x7f0a0016;

        public static int config_longitude = 0x7f0a0017;

        public static int config_notify_enabled = 0x7f0a0018;

        public static int config_notify_time = 0x7f0a0019;

        public static int config_save = 0x7f0a001a;

        public static int config_title = 0x7f0a001b;

        public static int config_utc_offset = 0x7f0a001c;

        public static int nav_about = 0x7f0a0064;

        public static int nav_reading = 0x7f0a0065;

        public static int nav_settings = 0x7f0a0066;

        public static int notification_channel_description = 0x7f0a0069;

        public static int notification_channel_name = 0x7f0a006a;

        public static int notification_title = 0x7f0a006b;

        public static int reading_day_significance_heading = 0x7f0a006e;

        public static int reading_error = 0x7f0a006f;

        public static int reading_go_to_settings = 0x7f0a0077;

        public static int reading_guidance_heading = 0x7f0a0070;

        public static int reading_loading = 0x7f0a0071;

        public static int reading_no_notable_transits = 0x7f0a0072;

        public static int reading_not_configured = 0x7f0a0073;

        public static int reading_reversed = 0x7f0a0074;

        public static int reading_spread_heading = 0x7f0a0075;

        public static int reading_transits_heading = 0x7f0a0076;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_DeckInADash = 0x7f0b0009;

        private style() {
        }
    }
}
