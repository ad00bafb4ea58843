package org.cylavex.simplelib;

public final class R {
    public static final class drawable {
        public static final int ali_ic = 0x7f020001;
        public static final int button_normal_bg = 0x7f02002c;
        public static final int card_ic = 0x7f020032;
        public static final int ic_error = 0x7f0200a2;
        public static final int ic_navigation_check = 0x7f0200a4;
        public static final int ic_richpush_actionbar_back = 0x7f0200a7;
        public static final int ic_richpush_actionbar_divider = 0x7f0200a8;
        public static final int ll_back = 0x7f0200c3;
        public static final int no_select = 0x7f0200dd;
        public static final int richpush_btn_selector = 0x7f020107;
        public static final int selected = 0x7f020113;
        public static final int wx_ic = 0x7f020192;
    }
    
    public static final class color {
    	public static final int Main_bg_blue=0x7f0a0000;
    	public static final int atuser=0x7f0a0001;
    	public static final int background_tab_pressed=0x7f0a0002;
    	public static final int backgroundhui=0x7f0a0003;
    	public static final int bai=0x7f0a0004;
    	public static final int bar_bg=0x7f0a0005;
    	public static final int bg=0x7f0a0025;
    	public static final int bg_color=0x7f0a0026;
    	public static final int bgcolor_full=0x7f0a0027;
    	public static final int bgcolor_topbar=0x7f0a0028;
    	public static final int bggray=0x7f0a0029;
    	public static final int biankuang=0x7f0a002a;
    	public static final int black=0x7f0a002b;
    	public static final int black_11=0x7f0a002c;
    	public static final int blue=0x7f0a002d;
    	public static final int blue_157efc=0x7f0a002e;
    	public static final int blue_356fc4=0x7f0a002f;
    	public static final int blue_84A2C4=0x7f0a0030;
    	public static final int bottom_bar_bg=0x7f0a0031;
    	public static final int bottombule=0x7f0a0032;
    	public static final int button=0x7f0a0033;
    	public static final int buttonon=0x7f0a0034;
    	public static final int car_displacement_checked=0x7f0a0036;
    	public static final int car_displacement_unchecked=0x7f0a0037;
    	public static final int car_info_a=0x7f0a0038;
    	public static final int car_info_b=0x7f0a0039;
    	public static final int car_info_c=0x7f0a003a;
    	public static final int car_info_d=0x7f0a003b;
    	public static final int car_model_checked=0x7f0a003c;
    	public static final int car_model_unchecked=0x7f0a003d;
    	public static final int car_store_auction_rect=0x7f0a003e;
    	public static final int chartcolor=0x7f0a003f;
    	public static final int colorAccent=0x7f0a0040;
    	public static final int colorPrimary=0x7f0a0041;
    	public static final int colorPrimaryDark=0x7f0a0042;
    	public static final int color_accent=0x7f0a0043;
    	public static final int color_error=0x7f0a0044;
    	public static final int color_success=0x7f0a0045;
    	public static final int cyan_86890c=0x7f0a0046;
    	public static final int cyan_8e910d=0x7f0a0047;
    	public static final int cyan_f0f3e3=0x7f0a0048;
    	public static final int darkgray=0x7f0a0049;
    	public static final int date=0x7f0a004a;
    	public static final int dimgrey=0x7f0a004b;
    	public static final int divider_color=0x7f0a004c;
    	public static final int fragment_background=0x7f0a006b;
    	public static final int gery_e3e3e3=0x7f0a006c;
    	public static final int gray=0x7f0a006d;
    	public static final int gray_6c6c6c=0x7f0a006e;
    	public static final int gray_click=0x7f0a006f;
    	public static final int gray_dark=0x7f0a0070;
    	public static final int graydark_click=0x7f0a0071;
    	public static final int graywhite=0x7f0a0072;
    	public static final int green=0x7f0a0073;
    	public static final int green1=0x7f0a0074;
    	public static final int green_346EC4=0x7f0a0075;
    	public static final int green_86890c=0x7f0a0076;
    	public static final int grey=0x7f0a0077;
    	public static final int grey1=0x7f0a0078;
    	public static final int grey2=0x7f0a0079;
    	public static final int grey3=0x7f0a007a;
    	public static final int grey_333333=0x7f0a007b;
    	public static final int grey_44ADB48B=0x7f0a007c;
    	public static final int grey_525252=0x7f0a007d;
    	public static final int grey_545454=0x7f0a007e;
    	public static final int grey_60000000=0x7f0a007f;
    	public static final int grey_666666=0x7f0a0080;
    	public static final int grey_888888=0x7f0a0081;
    	public static final int grey_8e8e8e=0x7f0a0082;
    	public static final int grey_8f8f8f=0x7f0a0083;
    	public static final int grey_999999=0x7f0a0084;
    	public static final int grey_9a9a9a=0x7f0a0085;
    	public static final int grey_9e998e=0x7f0a0086;
    	public static final int grey_aaaaaa=0x7f0a0087;
    	public static final int grey_b2b2b2=0x7f0a0088;
    	public static final int grey_bcb6b6=0x7f0a0089;
    	public static final int grey_cccccc=0x7f0a008a;
    	public static final int grey_dddddd=0x7f0a008b;
    	public static final int grey_e6e6e6=0x7f0a008c;
    	public static final int grey_e8e8e8=0x7f0a008d;
    	public static final int grey_ededed=0x7f0a008e;
    	public static final int grey_eeeeee=0x7f0a008f;
    	public static final int grey_f3f3f3=0x7f0a0090;
    	public static final int grey_f4f4f3=0x7f0a0091;
    	public static final int grey_f7f7f7=0x7f0a0092;
    	public static final int hintcolor=0x7f0a0093;
    	public static final int holo_blue_bright=0x7f0a0094;
    	public static final int holo_blue_dark=0x7f0a0095;
    	public static final int holo_blue_light=0x7f0a0096;
    	public static final int holo_gray_bright=0x7f0a0097;
    	public static final int holo_gray_light=0x7f0a0098;
    	public static final int holo_green_dark=0x7f0a0099;
    	public static final int holo_green_light=0x7f0a009a;
    	public static final int holo_orange_dark=0x7f0a009b;
    	public static final int holo_orange_light=0x7f0a009c;
    	public static final int holo_purple=0x7f0a009d;
    	public static final int holo_red_dark=0x7f0a009e;
    	public static final int holo_red_light=0x7f0a009f;
    	public static final int item=0x7f0a00a0;
    	public static final int item_bg=0x7f0a00a1;
    	public static final int ivory=0x7f0a00a2;
    	public static final int lightgray=0x7f0a00a5;
    	public static final int line=0x7f0a00a6;
    	public static final int listbackground=0x7f0a00a7;
    	public static final int navpage=0x7f0a00a8;
    	public static final int newcar_icon_label=0x7f0a00a9;
    	public static final int online_icon_label=0x7f0a00aa;
    	public static final int orange=0x7f0a00ab;
    	public static final int orange_6f6f6f=0x7f0a00ac;
    	public static final int orange_ff6633=0x7f0a00ad;
    	public static final int orange_ff8259=0x7f0a00ae;
    	public static final int orange_ff8d1f=0x7f0a00af;
    	public static final int orgen=0x7f0a00b0;
    	public static final int qiandark=0x7f0a00b1;
    	public static final int qianlv=0x7f0a00b2;
    	public static final int radio_btn_checked=0x7f0a00b3;
    	public static final int radio_btn_unchecked=0x7f0a00b4;
    	public static final int realtime_icon_label=0x7f0a00b5;
    	public static final int red=0x7f0a00b6;
    	public static final int red_ce231d=0x7f0a00b7;
    	public static final int red_d90000=0x7f0a00b8;
    	public static final int red_ff=0x7f0a00b9;
    	public static final int shenhezong=0x7f0a00bb;
    	public static final int shuxian=0x7f0a00bc;
    	public static final int t_driver_blue=0x7f0a00bd;
    	public static final int t_driver_purple=0x7f0a00be;
    	public static final int textcolor1=0x7f0a00c1;
    	public static final int textcolor_black=0x7f0a00c2;
    	public static final int textcolor_blue=0x7f0a00c3;
    	public static final int textcolor_gray=0x7f0a00c4;
    	public static final int textcolor_white=0x7f0a00c5;
    	public static final int textpass=0x7f0a00c6;
    	public static final int themegreen=0x7f0a00c7;
    	public static final int top=0x7f0a00c9;
    	public static final int toptitleblue=0x7f0a00ca;
    	public static final int transparent=0x7f0a00cb;
    	public static final int transparent_22=0x7f0a00cc;
    	public static final int transparent_33=0x7f0a00cd;
    	public static final int transparent_55=0x7f0a00ce;
    	public static final int transparent_blue_55=0x7f0a00cf;
    	public static final int transparent_dd=0x7f0a00d0;
    	public static final int transparent_green_55=0x7f0a00d1;
    	public static final int transparent_orange=0x7f0a00d2;
    	public static final int usedcar_icon_label=0x7f0a00d7;
    	public static final int white=0x7f0a00dc;
    	public static final int white_bule=0x7f0a00dd;
    	public static final int white_trans=0x7f0a00de;
    	public static final int xuqiuorange=0x7f0a00df;
    	public static final int yellow_dcdc17=0x7f0a00e0;
    	public static final int yellow_ff8000=0x7f0a00e1;
    }
    
    public static final class string {
        public static final int app_name = 0x7f0b0000;
    }

    public static final class mipmap {
        public static final int ll_back = 0x7f030006;
    }

    public static final class id {
        public static final int actionbarLayoutId = 0x7f0c01d4;
        public static final int goback = 0x7f0c01fe;
        public static final int imgRichpushBtnBack = 0x7f0c01d5;
        public static final int imgView = 0x7f0c01d6;
        public static final int touchimage = 0x7f0c0296;
        public static final int tvRichpushTitle = 0x7f0c01d7;
    }

    public static final class layout {
        public static final int jpush_richpush_actionbar_layout = 0x7f04004a;
        public static final int touchimageview = 0x7f04007e;
    }
    
}
