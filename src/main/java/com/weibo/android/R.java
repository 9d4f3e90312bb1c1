package com.weibo.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int dialog_title_blue=0x7f060002;
        public static final int text_num_gray=0x7f060001;
        public static final int transparent=0x7f060000;
    }
    public static final class dimen {
        /** 默认的边距设置 */
        public static final int dialog_bottom_margin=0x7f070003;
        public static final int dialog_btn_close_right_margin=0x7f070004;
        public static final int dialog_btn_close_top_margin=0x7f070005;
        public static final int dialog_left_margin=0x7f070000;
        public static final int dialog_right_margin=0x7f070002;
        public static final int dialog_title_height=0x7f070007;
        public static final int dialog_title_logo_left_margin=0x7f070006;
        public static final int dialog_top_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int bg_btn=0x7f02001d;
        public static final int bg_content=0x7f02001e;
        public static final int bg_delwords=0x7f02001f;
        public static final int bg_delwords_nor=0x7f020020;
        public static final int bg_delwords_sel=0x7f020021;
        public static final int bg_title=0x7f020022;
        public static final int close_normal=0x7f02004a;
        public static final int close_press=0x7f02004b;
        public static final int close_selector=0x7f02004c;
        public static final int del_pic=0x7f02005c;
        public static final int dialog_bg=0x7f020062;
        public static final int dota=0x7f02006b;
        public static final int icon=0x7f020091;
        public static final int icon_delwords=0x7f020092;
        public static final int image_background=0x7f020093;
        public static final int title_logo=0x7f020198;
    }
    public static final class id {
        public static final int btnClose=0x7f0c025c;
        public static final int btnSend=0x7f0c025d;
        public static final int button1=0x7f0c027f;
        public static final int etEdit=0x7f0c0265;
        public static final int flPic=0x7f0c0262;
        public static final int ivDelPic=0x7f0c0264;
        public static final int ivImage=0x7f0c0263;
        public static final int llImage=0x7f0c025e;
        public static final int ll_text_limit_unit=0x7f0c0260;
        public static final int rlTitle=0x7f0c025b;
        public static final int rlTotal=0x7f0c025f;
        public static final int shangChuanNeiRongBtn=0x7f0c0252;
        public static final int textWeiBo=0x7f0c0251;
        public static final int tv_text_limit=0x7f0c0261;
    }
    public static final class layout {
        public static final int share_dialog_view=0x7f030081;
        public static final int share_mblog_view=0x7f030083;
        public static final int trymain=0x7f03008d;
    }
    public static final class string {
        public static final int app_name=0x7f080005;
        public static final int attention=0x7f080000;
        public static final int cancel=0x7f080003;
        public static final int close=0x7f080007;
        public static final int del_pic=0x7f08000c;
        public static final int delete_all=0x7f080001;
        public static final int hello=0x7f080004;
        public static final int ok=0x7f080002;
        public static final int please_login=0x7f080009;
        public static final int send=0x7f080006;
        public static final int send_failed=0x7f08000b;
        public static final int send_sucess=0x7f08000a;
        public static final int share_dialog_title=0x7f080008;
    }
    public static final class style {
        public static final int ContentOverlay=0x7f090000;
    }
}
