package com.android.volley;

public final class R {

    public static final class color {
        public static final int photo_crop_dim_color = 2131558478;

        public static final int photo_crop_highlight_color = 2131558479;

        public static final int solid_black = 2131558494;
    }

    public static final class string {
        public static final int auth_failed = 2131165320;

        public static final int generic_error = 2131165329;

        public static final int generic_server_down = 2131165330;

        public static final int generic_server_timeout = 2131165331;

        public static final int no_internet = 2131165360;

        public static final int no_network_connection = 2131165361;

        public static final int parsing_failed = 2131165362;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131296455;

        public static final int photo_crop_width = 2131296456;

        public static final int photo_preview_size = 2131296457;
    }
}
