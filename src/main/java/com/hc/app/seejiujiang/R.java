package com.hc.app.seejiujiang;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int back_left_in=0x7f040000;
        public static final int back_left_out=0x7f040001;
        public static final int back_up_in=0x7f040002;
        public static final int back_up_out=0x7f040003;
        public static final int bottomview_anim_enter=0x7f040004;
        public static final int bottomview_anim_exit=0x7f040005;
        public static final int budong=0x7f040006;
        public static final int cycle_3=0x7f040007;
        public static final int cycle_7=0x7f040008;
        public static final int fade=0x7f040009;
        public static final int fly_goods_img=0x7f04000a;
        public static final int head_in=0x7f04000b;
        public static final int head_out=0x7f04000c;
        public static final int hold=0x7f04000d;
        public static final int hyperspace_in=0x7f04000e;
        public static final int hyperspace_out=0x7f04000f;
        public static final int in=0x7f040010;
        public static final int loading=0x7f040011;
        public static final int loading_dialog_show=0x7f040012;
        public static final int my_alpha_action=0x7f040013;
        public static final int my_scale_action=0x7f040014;
        public static final int out=0x7f040015;
        public static final int push_bottom_in=0x7f040016;
        public static final int push_bottom_out=0x7f040017;
        public static final int push_bottom_show=0x7f040018;
        public static final int push_buttom_in=0x7f040019;
        public static final int push_buttom_out=0x7f04001a;
        public static final int push_left_in=0x7f04001b;
        public static final int push_left_out=0x7f04001c;
        public static final int push_up_in=0x7f04001d;
        public static final int push_up_out=0x7f04001e;
        public static final int rbm_in_from_top=0x7f04001f;
        public static final int rbm_out_to_top=0x7f040020;
        public static final int scale_rotate=0x7f040021;
        public static final int scale_translate=0x7f040022;
        public static final int scale_translate_rotate=0x7f040023;
        public static final int shake=0x7f040024;
        public static final int shop_car_shake=0x7f040025;
        public static final int slide_down_out=0x7f040026;
        public static final int slide_left=0x7f040027;
        public static final int slide_right=0x7f040028;
        public static final int slide_to_left=0x7f040029;
        public static final int slide_to_right=0x7f04002a;
        public static final int slide_up_in=0x7f04002b;
        public static final int top_down=0x7f04002c;
        public static final int top_up=0x7f04002d;
        public static final int wave_scale=0x7f04002e;
        public static final int zoom_enter=0x7f04002f;
        public static final int zoom_exit=0x7f040030;
    }
    public static final class attr {
        /**
         * listview分类列数
         */
        public static final int numColumns=0x7f010000;
        /**
         * listview 间距
         */
        public static final int itemMargin=0x7f010001;
        /**
         * 边缘宽度
         */
        public static final int border_thickness=0x7f010002;
        /**
         * 边缘内部颜色
         */
        public static final int border_inside_color=0x7f010003;
        /**
         * 边缘外部颜色
         */
        public static final int border_outside_color=0x7f010004;
        /**
         * listview 分隔线
         */
        public static final int dividerWidth=0x7f010005;
        /**
         * 圆角弧度
         */
        public static final int roundWidth=0x7f010006;
        /**
         * 圆角弧度高度
         */
        public static final int roundHeight=0x7f010007;
    }
    public static final class color {
        /**
         * 大部分锁屏页面背景
         */
        public static final int dialog_bac=0x7f050000;
        public static final int activity_info_status1=0x7f050001;
        public static final int activity_info_status2=0x7f050002;
        /**
         * 金色
         */
        public static final int gold=0x7f050003;
        /**
         * 浅灰色
         */
        public static final int grey2=0x7f050004;
        /**
         * 灰色
         */
        public static final int grey=0x7f050005;
        public static final int forum_content=0x7f050006;
        /**
         * 风云锁屏文字按钮
         */
        public static final int gray_dlg_btn_n=0x7f050007;
        /**
         * 风云锁屏文字按钮
         */
        public static final int gray_dlg_btn_p=0x7f050008;
        /**
         * 风云锁屏文字按钮
         */
        public static final int gray_dlg_btn_color=0x7f050009;
        /**
         * vp
         */
        public static final int vpi__background_holo_dark=0x7f05000a;
        public static final int vpi__background_holo_light=0x7f05000b;
        public static final int vpi__bright_foreground_holo_dark=0x7f05000c;
        public static final int vpi__bright_foreground_holo_light=0x7f05000d;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f05000e;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f05000f;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f050010;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f050011;
        /**
         *  * Default colour of the circle indicator's centre, if using the fill. 
         */
        public static final int default_circle_indicator_fill_color=0x7f050012;
        /**
         *  * Default colour of the circle indicator's centre, if not using the fill. 
         */
        public static final int default_circle_indicator_page_color=0x7f050013;
        /**
         *  * Default colour of the circle indicator's stroke. 
         */
        public static final int default_circle_indicator_stroke_color=0x7f050014;
        /**
         *  * Default colour of the line indicator's selected segment. 
         */
        public static final int default_line_indicator_selected_color=0x7f050015;
        /**
         *  * Default colour of the line indicator's unselected segments. 
         */
        public static final int default_line_indicator_unselected_color=0x7f050016;
        /**
         *  * Default colour of the title indicator's footer line. 
         */
        public static final int default_title_indicator_footer_color=0x7f050017;
        /**
         *  * Default colour of the title indicator's selected text. 
         */
        public static final int default_title_indicator_selected_color=0x7f050018;
        /**
         *  * Default colour of the title indicator's non-selected text. 
         */
        public static final int default_title_indicator_text_color=0x7f050019;
        /**
         *  * Default colour of the underline indicator's selected segment. 
         */
        public static final int default_underline_indicator_selected_color=0x7f05001a;
        public static final int transparent=0x7f05001b;
        public static final int transparent1=0x7f05001c;
        public static final int main_bg=0x7f05001d;
        public static final int top_btn_color=0x7f05001e;
        public static final int main_bg2=0x7f05001f;
        public static final int white=0x7f050020;
        public static final int white_alpha=0x7f050021;
        public static final int white_forum=0x7f050022;
        public static final int darkalphawhite=0x7f050023;
        public static final int green=0x7f050024;
        public static final int ninety_transparent_purple=0x7f050025;
        public static final int darkgreen=0x7f050026;
        public static final int orange=0x7f050027;
        public static final int red=0x7f050028;
        public static final int darkred=0x7f050029;
        public static final int black=0x7f05002a;
        public static final int fifty_five_black=0x7f05002b;
        public static final int forty_black=0x7f05002c;
        public static final int brown=0x7f05002d;
        public static final int purple2=0x7f05002e;
        public static final int highlight=0x7f05002f;
        public static final int alpha=0x7f050030;
        /**
         * 评论弹框透明灰
         */
        public static final int alpha_10=0x7f050031;
        public static final int alpha_95=0x7f050032;
        public static final int halfalpha=0x7f050033;
        public static final int darkalpha=0x7f050034;
        public static final int gray=0x7f050035;
        public static final int gray_light=0x7f050036;
        /**
         * sdk 样式自定义
         */
        public static final int ptrHeaderTextColor=0x7f050037;
        public static final int ptrHeaderBackground=0x7f050038;
        public static final int frame_item_normal=0x7f050039;
        public static final int frame_item_focused=0x7f05003a;
        public static final int frame_item_pressed=0x7f05003b;
        public static final int frame_item_disabled=0x7f05003c;
        public static final int forum_title=0x7f05003d;
        public static final int forum_count=0x7f05003e;
        public static final int forum_nick=0x7f05003f;
        /**
         * 社区菜单
         */
        public static final int forum_sort_bg_n=0x7f050040;
        public static final int forum_sort_bg_p=0x7f050041;
        public static final int forum_posts_bottom_normal=0x7f050042;
        public static final int forum_posts_bottom_pressed=0x7f050043;
        public static final int forum_posts_bottom_check_all=0x7f050044;
        public static final int back_login_deep=0x7f050045;
        public static final int back_login_et=0x7f050046;
        public static final int head_text=0x7f050047;
        public static final int black_deep=0x7f050048;
        public static final int black_light=0x7f050049;
        public static final int red_tb_head=0x7f05004a;
        public static final int black_tb_head=0x7f05004b;
        public static final int bg_mine_fav_n=0x7f05004c;
        public static final int bg_mine_fav_p=0x7f05004d;
        public static final int green_light=0x7f05004e;
        public static final int green_tv=0x7f05004f;
        public static final int fav_menu_active=0x7f050050;
        public static final int fav_menu_checked=0x7f050051;
        public static final int mine_forum_title=0x7f050052;
        public static final int mine_forum_times=0x7f050053;
        public static final int mine_forum_audit=0x7f050054;
        public static final int mine_forum_audit_success=0x7f050055;
        public static final int mine_forum_audit_fail=0x7f050056;
        public static final int popupwindow_background=0x7f050057;
        public static final int btn_bottom_n=0x7f050058;
        public static final int btn_bottom_p=0x7f050059;
        public static final int btn_bottom_selete_all=0x7f05005a;
        public static final int tab_text_checked=0x7f05005b;
        public static final int umeng_fb_color_btn_pressed=0x7f05005c;
        public static final int umeng_fb_color_btn_normal=0x7f05005d;
        public static final int tab_text_product_list=0x7f05005e;
        public static final int transparent_unfullscreen=0x7f05005f;
        public static final int foottab_item_bgcolor=0x7f050060;
        public static final int radiobg_press=0x7f050061;
        public static final int radiobg_normal=0x7f050062;
        /**
         * 重要数值样式
         */
        public static final int color_text_d22225=0x7f050063;
        /**
         * listview 禁用菜单
         */
        public static final int listview_menu_grey=0x7f050064;
        /**
         * listview 分隔条
         */
        public static final int listview_driver=0x7f050065;
        /**
         * 作品详情彩色
         */
        public static final int work_gridview_textcolor=0x7f050066;
        /**
         * 标题头部背景色
         */
        public static final int head_bg=0x7f050067;
        /**
         * 统一公共背景色
         */
        public static final int public_shape_bgcolor=0x7f050068;
        /**
         * 评论弹框编辑框描边颜色
         */
        public static final int border_color=0x7f050069;
        /**
         * 首页分隔线颜色
         */
        public static final int news_line_color=0x7f05006a;
        /**
         * 作品小图样式改变
         */
        public static final int line_color=0x7f05006b;
        /**
         * 作品小图样式改变
         */
        public static final int main_color=0x7f05006c;
        /**
         * 作品小图样式改变
         */
        public static final int change_item_style=0x7f05006d;
        /**
         * 社区分类文本没有选中状态
         */
        public static final int detail_title_color=0x7f05006e;
        /**
         * 实名认证小标题
         */
        public static final int detail_source_color=0x7f05006f;
        /**
         * 访问数，评论数，点赞数
         */
        public static final int detail_num_color=0x7f050070;
        /**
         * 编辑框提示字体
         */
        public static final int edittext_hint_color=0x7f050071;
        /**
         * 事件大标题字体，相关新闻小标题，其他文字
         */
        public static final int other_color=0x7f050072;
        /**
         * 相关新闻小标题，其他文字
         */
        public static final int detail_relative_color=0x7f050073;
        /**
         * 收藏，点赞选中
         */
        public static final int blue_color=0x7f050074;
        /**
         * 热词切换
         */
        public static final int hot_keywords_text_color_change=0x7f050075;
        /**
         * 栏目菜单选项
         */
        public static final int top_category_scroll_text_color_day=0x7f050076;
        /**
         * 栏目菜单选项
         */
        public static final int work_gridview_text_colorchange=0x7f050077;
    }
    public static final class dimen {
        public static final int vertical_listview_margin=0x7f060000;
        public static final int horizontal_margin=0x7f060001;
        public static final int vertical_margin=0x7f060002;
        public static final int news_piclist_margin=0x7f060003;
        public static final int vertical_view_marginbottom=0x7f060004;
        public static final int horizontal_settingpadding=0x7f060005;
        public static final int big_bigger=0x7f060006;
        public static final int big_bigger_small=0x7f060007;
        public static final int big_head=0x7f060008;
        /**
         * 大标题
         */
        public static final int big=0x7f060009;
        /**
         * 中等头
         */
        public static final int middle=0x7f06000a;
        /**
         * 中等头
         */
        public static final int middle_small=0x7f06000b;
        public static final int small=0x7f06000c;
        public static final int mini=0x7f06000d;
        public static final int public_common_radiussize=0x7f06000e;
        /**
         * 首页历史人物 横向短线margin
         */
        public static final int horizontal_relative_shortline_margin=0x7f06000f;
        /**
         * 评论标题 横向短线margin
         */
        public static final int horizontal_comment_shortline_margin=0x7f060010;
        public static final int product_column_tow_reduce_block=0x7f060011;
        public static final int activity_horizontal_margin=0x7f060012;
    }
    public static final class drawable {
        public static final int about_ico=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int arrow_up=0x7f020002;
        public static final int auth_follow_cb_chd=0x7f020003;
        public static final int auth_follow_cb_unc=0x7f020004;
        public static final int auth_title_back=0x7f020005;
        /**
         * Logo 图标
         */
        public static final int baoliao_logo=0x7f020006;
        public static final int baoliao_phone=0x7f020007;
        public static final int bg_alpha_half=0x7f020008;
        public static final int bg_white_solidline_n=0x7f020009;
        public static final int blue_point=0x7f02000a;
        public static final int border_bac_white=0x7f02000b;
        /**
         * 圆角边框
         */
        public static final int border_corner=0x7f02000c;
        /**
         * 福报 在用
         */
        public static final int border_corner_works_column2=0x7f02000d;
        /**
         * 圆角边框
         */
        public static final int border_white_corners=0x7f02000e;
        /**
         * 历史人物底图
         */
        public static final int bottom_bg=0x7f02000f;
        public static final int bottom_bg2=0x7f020010;
        /**
         * 主导航按钮
         */
        public static final int btn_back_nor=0x7f020011;
        public static final int btn_cancel_back=0x7f020012;
        public static final int btn_photo_add=0x7f020013;
        public static final int btn_purple_pop=0x7f020014;
        public static final int btn_purple_pop_n=0x7f020015;
        public static final int btn_purple_pop_p=0x7f020016;
        public static final int btn_red_pop=0x7f020017;
        public static final int btn_red_pop_n=0x7f020018;
        public static final int btn_red_pop_p=0x7f020019;
        /**
         * 实名认证小箭头
         */
        public static final int cb_circle_big_p=0x7f02001a;
        public static final int cb_circle_purple_n=0x7f02001b;
        public static final int cb_circle_purple_p=0x7f02001c;
        /**
         * 作品小图样式改变
         */
        public static final int change_itemview_style=0x7f02001d;
        /**
         * 栏目管理红边框
         */
        public static final int channel_leftblock=0x7f02001e;
        /**
         * 栏目管理灰边框
         */
        public static final int channel_rightblock=0x7f02001f;
        /**
         * 栏目管理
         */
        public static final int circle_collect1=0x7f020020;
        public static final int circle_collect2=0x7f020021;
        public static final int classic_platform_corners_bg=0x7f020022;
        public static final int clear_btn=0x7f020023;
        public static final int close=0x7f020024;
        /**
         * 加载默认图
         */
        public static final int default_loding_pic=0x7f020025;
        public static final int default_loding_pic2=0x7f020026;
        public static final int default_loding_pic_circle=0x7f020027;
        public static final int default_video_poster=0x7f020028;
        public static final int dialog_box_style=0x7f020029;
        public static final int dialog_box_title_shape=0x7f02002a;
        /**
         * 弹框取消按钮
         */
        public static final int dialog_cancel=0x7f02002b;
        public static final int dialog_cancel_press=0x7f02002c;
        /**
         * 弹框取消选择
         */
        public static final int dialog_cancel_selector=0x7f02002d;
        public static final int dialog_progress_round=0x7f02002e;
        /**
         * 弹框圆型
         */
        public static final int dialog_style_xml_icon=0x7f02002f;
        public static final int dot_focused=0x7f020030;
        public static final int dot_normal=0x7f020031;
        public static final int dot_selected=0x7f020032;
        /**
         * 点赞下拉框
         */
        public static final int drop_ico=0x7f020033;
        /**
         * 编辑框样式
         */
        public static final int edittext_back=0x7f020034;
        /**
         * 找人 轮播图
         */
        public static final int find_banner=0x7f020035;
        /**
         * 找人 图
         */
        public static final int find_icon1=0x7f020036;
        public static final int find_icon2=0x7f020037;
        public static final int find_icon3=0x7f020038;
        public static final int find_icon4=0x7f020039;
        public static final int find_icon5=0x7f02003a;
        public static final int find_icon6=0x7f02003b;
        public static final int focus_bg=0x7f02003c;
        /**
         * 底部导航样式
         */
        public static final int footer_bg_style=0x7f02003d;
        public static final int footer_ico1=0x7f02003e;
        public static final int footer_ico1_1=0x7f02003f;
        public static final int footer_ico2=0x7f020040;
        public static final int footer_ico2_1=0x7f020041;
        public static final int footer_ico3=0x7f020042;
        public static final int footer_ico3_1=0x7f020043;
        public static final int footer_ico4=0x7f020044;
        public static final int footer_ico4_1=0x7f020045;
        public static final int footer_ico5=0x7f020046;
        public static final int footer_ico5_1=0x7f020047;
        public static final int gray_point=0x7f020048;
        /**
         * 开屏灰色背景风云搜索部分
         */
        public static final int head_search_style=0x7f020049;
        /**
         * 首页
         */
        public static final int hide_listview_yellow_selector=0x7f02004a;
        public static final int ic_launcher=0x7f02004b;
        public static final int icon_arrow=0x7f02004c;
        public static final int icon_photo_add_n=0x7f02004d;
        public static final int icon_photo_add_p=0x7f02004e;
        public static final int img_cancel=0x7f02004f;
        /**
         * 历史人物中使用的轮播图下点。亮蓝色
         */
        public static final int light_blue_point=0x7f020050;
        public static final int line_solid=0x7f020051;
        /**
         * 轮播图进度条
         */
        public static final int load_progress=0x7f020052;
        /**
         * Loading Progress 加载进度
         */
        public static final int loading=0x7f020053;
        public static final int loading_01=0x7f020054;
        public static final int loading_02=0x7f020055;
        public static final int loading_03=0x7f020056;
        public static final int loading_04=0x7f020057;
        public static final int loading_05=0x7f020058;
        public static final int loading_06=0x7f020059;
        public static final int loading_07=0x7f02005a;
        /**
         * 登录，投稿，免流量
         */
        public static final int login_ico1=0x7f02005b;
        public static final int login_ico2=0x7f02005c;
        public static final int login_ico3=0x7f02005d;
        public static final int login_ico4=0x7f02005e;
        public static final int login_ico5=0x7f02005f;
        public static final int login_ico6=0x7f020060;
        /**
         * sdls action bar
         */
        public static final int logo_bluetooth=0x7f020061;
        public static final int logo_douban=0x7f020062;
        public static final int logo_dropbox=0x7f020063;
        public static final int logo_email=0x7f020064;
        public static final int logo_evernote=0x7f020065;
        public static final int logo_facebook=0x7f020066;
        public static final int logo_facebookmessenger=0x7f020067;
        public static final int logo_flickr=0x7f020068;
        public static final int logo_foursquare=0x7f020069;
        public static final int logo_googleplus=0x7f02006a;
        public static final int logo_instagram=0x7f02006b;
        public static final int logo_instapaper=0x7f02006c;
        public static final int logo_kaixin=0x7f02006d;
        public static final int logo_kakaostory=0x7f02006e;
        public static final int logo_kakaotalk=0x7f02006f;
        public static final int logo_line=0x7f020070;
        public static final int logo_linkedin=0x7f020071;
        public static final int logo_mingdao=0x7f020072;
        public static final int logo_neteasemicroblog=0x7f020073;
        public static final int logo_pinterest=0x7f020074;
        public static final int logo_pocket=0x7f020075;
        public static final int logo_qq=0x7f020076;
        public static final int logo_qzone=0x7f020077;
        public static final int logo_renren=0x7f020078;
        public static final int logo_shortmessage=0x7f020079;
        public static final int logo_sinaweibo=0x7f02007a;
        public static final int logo_sohumicroblog=0x7f02007b;
        public static final int logo_sohusuishenkan=0x7f02007c;
        public static final int logo_tencentweibo=0x7f02007d;
        public static final int logo_tumblr=0x7f02007e;
        public static final int logo_twitter=0x7f02007f;
        public static final int logo_vkontakte=0x7f020080;
        public static final int logo_wechat=0x7f020081;
        public static final int logo_wechatfavorite=0x7f020082;
        public static final int logo_wechatmoments=0x7f020083;
        public static final int logo_whatsapp=0x7f020084;
        public static final int logo_yixin=0x7f020085;
        public static final int logo_yixinmoments=0x7f020086;
        public static final int logo_youdao=0x7f020087;
        /**
         * 新着，我要评，9图，相册
         */
        public static final int my_comment_btn=0x7f020088;
        public static final int my_icon1=0x7f020089;
        public static final int my_icon2=0x7f02008a;
        public static final int my_icon3=0x7f02008b;
        public static final int my_icon4=0x7f02008c;
        public static final int my_icon5=0x7f02008d;
        public static final int my_icon6=0x7f02008e;
        public static final int my_icon7=0x7f02008f;
        public static final int my_icon8=0x7f020090;
        /**
         *  我的界面 icon
         */
        public static final int myexchange_records_icon=0x7f020091;
        public static final int mypoints_icon=0x7f020092;
        public static final int myprofile_takephoto=0x7f020093;
        /**
         * 我的界面 icon end
         */
        public static final int new_main_icon1=0x7f020094;
        public static final int news_comment_editlogo=0x7f020095;
        public static final int news_detail_cai=0x7f020096;
        public static final int news_detail_cai2=0x7f020097;
        public static final int news_detail_ding=0x7f020098;
        public static final int news_detail_ding2=0x7f020099;
        /**
         *  new
         */
        public static final int news_detail_return_btn1=0x7f02009a;
        public static final int news_detail_return_btn2=0x7f02009b;
        public static final int news_pic=0x7f02009c;
        public static final int news_scanimage_collect1=0x7f02009d;
        public static final int news_scanimage_collect2=0x7f02009e;
        public static final int news_scanimage_commentbtn=0x7f02009f;
        public static final int news_time=0x7f0200a0;
        public static final int news_video_collect1=0x7f0200a1;
        public static final int news_video_collect2=0x7f0200a2;
        public static final int no_border_bac_ffffff=0x7f0200a3;
        public static final int nodata=0x7f0200a4;
        public static final int noselect_border_noleft=0x7f0200a5;
        public static final int noselect_border_noleft_circle=0x7f0200a6;
        public static final int noselect_border_noright=0x7f0200a7;
        public static final int noselect_border_noright_circle=0x7f0200a8;
        public static final int noselect_centerborder=0x7f0200a9;
        /**
         * 分类打开箭头，图片删除
         */
        public static final int open=0x7f0200aa;
        public static final int other_inf_back=0x7f0200ab;
        /**
         * 主题. 大标题
         */
        public static final int pin=0x7f0200ac;
        public static final int pop_dialog_btn=0x7f0200ad;
        public static final int pop_dialog_edit=0x7f0200ae;
        /**
         * 进度条
         */
        public static final int progressbar=0x7f0200af;
        /**
         * 最新发布，发布跟帖向导
         */
        public static final int public_border_radius=0x7f0200b0;
        public static final int public_border_radius_left=0x7f0200b1;
        public static final int public_border_radius_right=0x7f0200b2;
        /**
         * 大图底色，社区昵称底色
         */
        public static final int public_border_square=0x7f0200b3;
        /**
         * 首页微信分享view左方框
         */
        public static final int public_border_squareleft=0x7f0200b4;
        public static final int public_button1=0x7f0200b5;
        /**
         * 共用按钮
         */
        public static final int public_button2=0x7f0200b6;
        /**
         * 重新获取验证码按钮
         */
        public static final int public_button3=0x7f0200b7;
        public static final int public_button4=0x7f0200b8;
        public static final int public_button5=0x7f0200b9;
        public static final int public_button6=0x7f0200ba;
        public static final int public_button7=0x7f0200bb;
        /**
         * 校园
         */
        public static final int public_circle_tips1=0x7f0200bc;
        /**
         * 历史人物事件 标签区域抽取
         */
        public static final int public_dingcai_border=0x7f0200bd;
        public static final int public_edittext_publish=0x7f0200be;
        /**
         * 动态layout
         */
        public static final int public_radius_layout=0x7f0200bf;
        public static final int public_toggle_btn=0x7f0200c0;
        public static final int publish_share=0x7f0200c1;
        public static final int radio_buttong_bg=0x7f0200c2;
        public static final int radiobtn_selector=0x7f0200c3;
        public static final int red_circle_border=0x7f0200c4;
        public static final int red_circle_border_none=0x7f0200c5;
        public static final int return_btn1=0x7f0200c6;
        public static final int return_btn2=0x7f0200c7;
        public static final int return_btn_style=0x7f0200c8;
        public static final int return_detailbtn_style=0x7f0200c9;
        public static final int round_bg=0x7f0200ca;
        public static final int scan=0x7f0200cb;
        public static final int search_btn1=0x7f0200cc;
        public static final int search_btn2=0x7f0200cd;
        public static final int search_btn_style=0x7f0200ce;
        public static final int select_border_left=0x7f0200cf;
        public static final int select_border_right=0x7f0200d0;
        public static final int select_centerborder=0x7f0200d1;
        public static final int select_centerborder_leftcircle=0x7f0200d2;
        public static final int select_centerborder_rightcircle=0x7f0200d3;
        public static final int setting_out=0x7f0200d4;
        public static final int share_after=0x7f0200d5;
        public static final int share_before=0x7f0200d6;
        public static final int share_btn_style=0x7f0200d7;
        public static final int share_vp_back=0x7f0200d8;
        public static final int shuoshuo_btn_style=0x7f0200d9;
        public static final int shuoshuo_comment_btn=0x7f0200da;
        public static final int shuoshuo_publish_btn1=0x7f0200db;
        public static final int shuoshuo_publish_btn2=0x7f0200dc;
        public static final int skyblue_actionbar_back_btn=0x7f0200dd;
        public static final int skyblue_actionbar_ok_btn=0x7f0200de;
        public static final int skyblue_editpage_bg=0x7f0200df;
        public static final int skyblue_editpage_close=0x7f0200e0;
        public static final int skyblue_editpage_divider=0x7f0200e1;
        public static final int skyblue_editpage_image_bg=0x7f0200e2;
        public static final int skyblue_editpage_image_remove=0x7f0200e3;
        public static final int skyblue_logo_baidutieba=0x7f0200e4;
        public static final int skyblue_logo_baidutieba_checked=0x7f0200e5;
        public static final int skyblue_logo_bluetooth=0x7f0200e6;
        public static final int skyblue_logo_bluetooth_checked=0x7f0200e7;
        public static final int skyblue_logo_douban=0x7f0200e8;
        public static final int skyblue_logo_douban_checked=0x7f0200e9;
        public static final int skyblue_logo_dropbox=0x7f0200ea;
        public static final int skyblue_logo_dropbox_checked=0x7f0200eb;
        public static final int skyblue_logo_email=0x7f0200ec;
        public static final int skyblue_logo_email_checked=0x7f0200ed;
        public static final int skyblue_logo_evernote=0x7f0200ee;
        public static final int skyblue_logo_evernote_checked=0x7f0200ef;
        public static final int skyblue_logo_facebook=0x7f0200f0;
        public static final int skyblue_logo_facebook_checked=0x7f0200f1;
        public static final int skyblue_logo_facebookmessenger=0x7f0200f2;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f0200f3;
        public static final int skyblue_logo_flickr=0x7f0200f4;
        public static final int skyblue_logo_flickr_checked=0x7f0200f5;
        public static final int skyblue_logo_foursquare=0x7f0200f6;
        public static final int skyblue_logo_foursquare_checked=0x7f0200f7;
        public static final int skyblue_logo_googleplus=0x7f0200f8;
        public static final int skyblue_logo_googleplus_checked=0x7f0200f9;
        public static final int skyblue_logo_instagram=0x7f0200fa;
        public static final int skyblue_logo_instagram_checked=0x7f0200fb;
        public static final int skyblue_logo_instapaper=0x7f0200fc;
        public static final int skyblue_logo_instapaper_checked=0x7f0200fd;
        public static final int skyblue_logo_kaixin=0x7f0200fe;
        public static final int skyblue_logo_kaixin_checked=0x7f0200ff;
        public static final int skyblue_logo_kakaostory=0x7f020100;
        public static final int skyblue_logo_kakaostory_checked=0x7f020101;
        public static final int skyblue_logo_kakaotalk=0x7f020102;
        public static final int skyblue_logo_kakaotalk_checked=0x7f020103;
        public static final int skyblue_logo_line=0x7f020104;
        public static final int skyblue_logo_line_checked=0x7f020105;
        public static final int skyblue_logo_linkedin=0x7f020106;
        public static final int skyblue_logo_linkedin_checked=0x7f020107;
        public static final int skyblue_logo_mingdao=0x7f020108;
        public static final int skyblue_logo_mingdao_checked=0x7f020109;
        public static final int skyblue_logo_neteasemicroblog=0x7f02010a;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f02010b;
        public static final int skyblue_logo_pinterest=0x7f02010c;
        public static final int skyblue_logo_pinterest_checked=0x7f02010d;
        public static final int skyblue_logo_pocket=0x7f02010e;
        public static final int skyblue_logo_pocket_checked=0x7f02010f;
        public static final int skyblue_logo_qq=0x7f020110;
        public static final int skyblue_logo_qq_checked=0x7f020111;
        public static final int skyblue_logo_qzone=0x7f020112;
        public static final int skyblue_logo_qzone_checked=0x7f020113;
        public static final int skyblue_logo_renren=0x7f020114;
        public static final int skyblue_logo_renren_checked=0x7f020115;
        public static final int skyblue_logo_shortmessage=0x7f020116;
        public static final int skyblue_logo_shortmessage_checked=0x7f020117;
        public static final int skyblue_logo_sinaweibo=0x7f020118;
        public static final int skyblue_logo_sinaweibo_checked=0x7f020119;
        public static final int skyblue_logo_sohumicroblog=0x7f02011a;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f02011b;
        public static final int skyblue_logo_sohusuishenkan=0x7f02011c;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f02011d;
        public static final int skyblue_logo_tencentweibo=0x7f02011e;
        public static final int skyblue_logo_tencentweibo_checked=0x7f02011f;
        public static final int skyblue_logo_tumblr=0x7f020120;
        public static final int skyblue_logo_tumblr_checked=0x7f020121;
        public static final int skyblue_logo_twitter=0x7f020122;
        public static final int skyblue_logo_twitter_checked=0x7f020123;
        public static final int skyblue_logo_vkontakte=0x7f020124;
        public static final int skyblue_logo_vkontakte_checked=0x7f020125;
        public static final int skyblue_logo_wechat=0x7f020126;
        public static final int skyblue_logo_wechat_checked=0x7f020127;
        public static final int skyblue_logo_wechatfavorite=0x7f020128;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f020129;
        public static final int skyblue_logo_wechatmoments=0x7f02012a;
        public static final int skyblue_logo_wechatmoments_checked=0x7f02012b;
        public static final int skyblue_logo_whatsapp=0x7f02012c;
        public static final int skyblue_logo_whatsapp_checked=0x7f02012d;
        public static final int skyblue_logo_yixin=0x7f02012e;
        public static final int skyblue_logo_yixin_checked=0x7f02012f;
        public static final int skyblue_logo_yixinmoments=0x7f020130;
        public static final int skyblue_logo_yixinmoments_checked=0x7f020131;
        public static final int skyblue_logo_youdao=0x7f020132;
        public static final int skyblue_logo_youdao_checked=0x7f020133;
        public static final int skyblue_platform_checked=0x7f020134;
        public static final int skyblue_platform_checked_disabled=0x7f020135;
        public static final int skyblue_platform_list_item=0x7f020136;
        public static final int skyblue_platform_list_item_selected=0x7f020137;
        public static final int skyblue_platform_list_selector=0x7f020138;
        public static final int square_box=0x7f020139;
        public static final int square_dialog=0x7f02013a;
        public static final int ssdk_auth_title_back=0x7f02013b;
        public static final int ssdk_back_arr=0x7f02013c;
        public static final int ssdk_logo=0x7f02013d;
        public static final int ssdk_oks_shake_to_share_back=0x7f02013e;
        public static final int ssdk_oks_yaoyiyao=0x7f02013f;
        public static final int ssdk_title_div=0x7f020140;
        public static final int style_main_btn=0x7f020141;
        public static final int title_back=0x7f020142;
        public static final int title_shadow=0x7f020143;
        public static final int toast_bg=0x7f020144;
        public static final int toast_pic=0x7f020145;
        public static final int type_video=0x7f020146;
        public static final int umeng_update_button_cancel_normal=0x7f020147;
        public static final int umeng_update_button_cancel_selector=0x7f020148;
        public static final int umeng_update_button_cancel_tap=0x7f020149;
        public static final int umeng_update_button_ok_normal=0x7f02014a;
        public static final int umeng_update_button_ok_selector=0x7f02014b;
        public static final int umeng_update_button_ok_tap=0x7f02014c;
        public static final int umeng_update_cancle_selector=0x7f02014d;
        public static final int umeng_update_dialog_bg=0x7f02014e;
        public static final int umeng_update_ok_selector=0x7f02014f;
        public static final int umeng_update_title_bg=0x7f020150;
        public static final int welcome_bottom=0x7f020151;
        public static final int welcome_bottom_new=0x7f020152;
        public static final int white_point=0x7f020153;
        public static final int white_share=0x7f020154;
        public static final int work_detail_no_select=0x7f020155;
        public static final int work_detail_selected=0x7f020156;
        public static final int zan_btn=0x7f020157;
        public static final int zan_btn2=0x7f020158;
        public static final int zan_btn3=0x7f020159;
        public static final int zhengwu_detail_toppic=0x7f02015a;
        public static final int zhengwu_icon1=0x7f02015b;
        public static final int zhengwu_icon2=0x7f02015c;
        public static final int zhengwu_icon3=0x7f02015d;
        public static final int zhuanti_covor=0x7f02015e;
    }
    public static final class id {
        public static final int tag_id_value=0x7f080000;
        public static final int tag_ifselect=0x7f080001;
        public static final int template1=0x7f080002;
        public static final int template2=0x7f080003;
        public static final int template3=0x7f080004;
        public static final int uid_tag=0x7f080005;
        public static final int nickname_tag=0x7f080006;
        public static final int aid_tag=0x7f080007;
        public static final int reply_cid_tag=0x7f080008;
        public static final int tag_key_news_item_view=0x7f080009;
        public static final int tag_key_news_item_type=0x7f08000a;
        public static final int relative_about_out=0x7f08000b;
        public static final int scroll_up=0x7f08000c;
        public static final int aboutusid_icon_layout=0x7f08000d;
        public static final int footer_lin=0x7f08000e;
        public static final int aboutusid_icon_layout_scroll=0x7f08000f;
        public static final int aboutusid_icon_srcoll=0x7f080010;
        public static final int app_name=0x7f080011;
        public static final int banben=0x7f080012;
        public static final int password_lin=0x7f080013;
        public static final int about_first_left_scroll=0x7f080014;
        public static final int about_first_scroll=0x7f080015;
        public static final int about_first_right=0x7f080016;
        public static final int forum_create_main=0x7f080017;
        public static final int header=0x7f080018;
        public static final int content_linear=0x7f080019;
        public static final int feedback_orderno_lin=0x7f08001a;
        public static final int feedback_orderno=0x7f08001b;
        public static final int content_et=0x7f08001c;
        public static final int photo_add_box=0x7f08001d;
        public static final int addphoto_layout=0x7f08001e;
        public static final int addphoto_img=0x7f08001f;
        public static final int addphoto_text=0x7f080020;
        public static final int photo_create_grid=0x7f080021;
        public static final int care=0x7f080022;
        public static final int line_11=0x7f080023;
        public static final int submit_btn=0x7f080024;
        public static final int phone_box_linear=0x7f080025;
        public static final int telphone=0x7f080026;
        public static final int title=0x7f080027;
        public static final int content=0x7f080028;
        public static final int butLin=0x7f080029;
        public static final int btn_ok=0x7f08002a;
        public static final int btn_cancel=0x7f08002b;
        public static final int auto_list_text=0x7f08002c;
        public static final int rl_column=0x7f08002d;
        public static final int horizonMenu=0x7f08002e;
        public static final int linearLayoutMenu=0x7f08002f;
        public static final int shade_left=0x7f080030;
        public static final int tab_btn=0x7f080031;
        public static final int portrait=0x7f080032;
        public static final int comment_nickname=0x7f080033;
        public static final int comment_time=0x7f080034;
        public static final int men1_linear=0x7f080035;
        public static final int men1_content=0x7f080036;
        public static final int sub_linear=0x7f080037;
        public static final int short_line=0x7f080038;
        public static final int sub_item=0x7f080039;
        public static final int sub_men1_linear=0x7f08003a;
        public static final int sub_men1_content=0x7f08003b;
        public static final int dialog_content=0x7f08003c;
        public static final int main=0x7f08003d;
        public static final int main_pull_refresh_view=0x7f08003e;
        public static final int listView=0x7f08003f;
        public static final int pop_layout=0x7f080040;
        public static final int name=0x7f080041;
        public static final int mobile=0x7f080042;
        public static final int submit_exchange=0x7f080043;
        public static final int my_linear1=0x7f080044;
        public static final int logo=0x7f080045;
        public static final int banner=0x7f080046;
        public static final int hidden_line=0x7f080047;
        public static final int find_layout_view=0x7f080048;
        public static final int hiden_line2=0x7f080049;
        public static final int linearlayout_top_main=0x7f08004a;
        public static final int linearlayout_images_slide=0x7f08004b;
        public static final int relativelayout_image_slide=0x7f08004c;
        public static final int image_slide_page=0x7f08004d;
        public static final int layout_title_text=0x7f08004e;
        public static final int layout_bar_image=0x7f08004f;
        public static final int tvSlideTitle=0x7f080050;
        public static final int layout_circle_images=0x7f080051;
        public static final int footer_rel1=0x7f080052;
        public static final int footer_text1=0x7f080053;
        public static final int footer_image1=0x7f080054;
        public static final int footer_rel2=0x7f080055;
        public static final int footer_text2=0x7f080056;
        public static final int footer_image2=0x7f080057;
        public static final int footer_rel3=0x7f080058;
        public static final int footer_text3=0x7f080059;
        public static final int footer_image3=0x7f08005a;
        public static final int work_unread_num=0x7f08005b;
        public static final int footer_rel4=0x7f08005c;
        public static final int footer_text4=0x7f08005d;
        public static final int footer_image4=0x7f08005e;
        public static final int circle_unread_num=0x7f08005f;
        public static final int footer_rel5=0x7f080060;
        public static final int footer_text5=0x7f080061;
        public static final int footer_image5=0x7f080062;
        public static final int cancel_btn=0x7f080063;
        public static final int comment_btn=0x7f080064;
        public static final int comment_pop_box=0x7f080065;
        public static final int comment_et=0x7f080066;
        public static final int gallery=0x7f080067;
        public static final int dot_lin=0x7f080068;
        public static final int v_dot1=0x7f080069;
        public static final int v_dot2=0x7f08006a;
        public static final int v_dot3=0x7f08006b;
        public static final int v_dot4=0x7f08006c;
        public static final int v_dot5=0x7f08006d;
        public static final int v_dot6=0x7f08006e;
        public static final int v_dot7=0x7f08006f;
        public static final int v_dot8=0x7f080070;
        public static final int v_dot9=0x7f080071;
        public static final int head_layout=0x7f080072;
        public static final int head_child=0x7f080073;
        public static final int city_btn=0x7f080074;
        public static final int city_tv=0x7f080075;
        public static final int return_btn=0x7f080076;
        public static final int cancel=0x7f080077;
        public static final int page_name=0x7f080078;
        public static final int tab_linear_tab1=0x7f080079;
        public static final int tabout_tab1=0x7f08007a;
        public static final int tab1_tab1=0x7f08007b;
        public static final int tab_name_1_tab1=0x7f08007c;
        public static final int tab2_tab1=0x7f08007d;
        public static final int tab_name_2_tab1=0x7f08007e;
        public static final int tab3_tab1=0x7f08007f;
        public static final int tab_name_3_tab1=0x7f080080;
        public static final int tab4_tab1=0x7f080081;
        public static final int tab_name_4_tab1=0x7f080082;
        public static final int heade_spaceing=0x7f080083;
        public static final int sub_btn=0x7f080084;
        public static final int build_btn=0x7f080085;
        public static final int share=0x7f080086;
        public static final int publish_btn=0x7f080087;
        public static final int searchfriend_btn2=0x7f080088;
        public static final int imageList_img=0x7f080089;
        public static final int root_view=0x7f08008a;
        public static final int imageView2=0x7f08008b;
        public static final int bottom2=0x7f08008c;
        public static final int imageViewbottom=0x7f08008d;
        public static final int title_rebuildsex_head=0x7f08008e;
        public static final int content_relative=0x7f08008f;
        public static final int advice_edit_suggest=0x7f080090;
        public static final int list_dlg_title=0x7f080091;
        public static final int list_dlg_line=0x7f080092;
        public static final int dialoglist=0x7f080093;
        public static final int item_tv=0x7f080094;
        public static final int item_img=0x7f080095;
        public static final int loading_process_dialog_progressBar=0x7f080096;
        public static final int password=0x7f080097;
        public static final int nav_linearlayout=0x7f080098;
        public static final int mColumnHorizontalScrollView=0x7f080099;
        public static final int mRadioGroup_content=0x7f08009a;
        public static final int shade_right=0x7f08009b;
        public static final int ll_more_columns=0x7f08009c;
        public static final int category_line=0x7f08009d;
        public static final int mViewPager=0x7f08009e;
        public static final int list_head=0x7f08009f;
        public static final int my_tab_textview_bar=0x7f0800a0;
        public static final int editText_search=0x7f0800a1;
        public static final int search_result_totalnum_bar=0x7f0800a2;
        public static final int search_result_totalnum=0x7f0800a3;
        public static final int footbar_layout_ly=0x7f0800a4;
        public static final int column1=0x7f0800a5;
        public static final int image_layout=0x7f0800a6;
        public static final int portrait_1=0x7f0800a7;
        public static final int worke_relative1=0x7f0800a8;
        public static final int points=0x7f0800a9;
        public static final int exchange_btn=0x7f0800aa;
        public static final int exchange_btn_notenough=0x7f0800ab;
        public static final int column2=0x7f0800ac;
        public static final int image_layout2=0x7f0800ad;
        public static final int portrait_2=0x7f0800ae;
        public static final int worke_relative2=0x7f0800af;
        public static final int title2=0x7f0800b0;
        public static final int points2=0x7f0800b1;
        public static final int exchange_btn2=0x7f0800b2;
        public static final int exchange_btn2_notenough=0x7f0800b3;
        public static final int pic_linear=0x7f0800b4;
        public static final int add_time=0x7f0800b5;
        public static final int right_container=0x7f0800b6;
        public static final int title_item=0x7f0800b7;
        public static final int my_comment_container=0x7f0800b8;
        public static final int pinlun_btn=0x7f0800b9;
        public static final int comment_frame=0x7f0800ba;
        public static final int scrollview=0x7f0800bb;
        public static final int forum_review_listview=0x7f0800bc;
        public static final int profile_frame=0x7f0800bd;
        public static final int my_linear4=0x7f0800be;
        public static final int row1_logo=0x7f0800bf;
        public static final int nickname=0x7f0800c0;
        public static final int linear_city=0x7f0800c1;
        public static final int city=0x7f0800c2;
        public static final int my_linear6=0x7f0800c3;
        public static final int birthday_logo=0x7f0800c4;
        public static final int tv_birthday=0x7f0800c5;
        public static final int my_linear5=0x7f0800c6;
        public static final int personal_information_sex=0x7f0800c7;
        public static final int my_linear9=0x7f0800c8;
        public static final int tv_signature=0x7f0800c9;
        public static final int pic=0x7f0800ca;
        public static final int banner_layout=0x7f0800cb;
        public static final int basic_info_layout=0x7f0800cc;
        public static final int time=0x7f0800cd;
        public static final int description_tv=0x7f0800ce;
        public static final int webview=0x7f0800cf;
        public static final int bottom_linear=0x7f0800d0;
        public static final int exchange_linear=0x7f0800d1;
        public static final int shuoshuo_lin=0x7f0800d2;
        public static final int tab_linear=0x7f0800d3;
        public static final int mytab1=0x7f0800d4;
        public static final int mytab2=0x7f0800d5;
        public static final int mytab3=0x7f0800d6;
        public static final int long_line=0x7f0800d7;
        public static final int basic_infolayout=0x7f0800d8;
        public static final int frame_layout=0x7f0800d9;
        public static final int hiden_topview=0x7f0800da;
        public static final int score_linear=0x7f0800db;
        public static final int score=0x7f0800dc;
        public static final int product_linear=0x7f0800dd;
        public static final int cai=0x7f0800de;
        public static final int my_linear2=0x7f0800df;
        public static final int my_linear3=0x7f0800e0;
        public static final int forum_top_label=0x7f0800e1;
        public static final int units=0x7f0800e2;
        public static final int collect=0x7f0800e3;
        public static final int lable_leftbg=0x7f0800e4;
        public static final int lable_textview=0x7f0800e5;
        public static final int more_linear=0x7f0800e6;
        public static final int more=0x7f0800e7;
        public static final int brief=0x7f0800e8;
        public static final int type_video=0x7f0800e9;
        public static final int type_zhuanti=0x7f0800ea;
        public static final int scan_num=0x7f0800eb;
        public static final int type_tuiguang=0x7f0800ec;
        public static final int subject=0x7f0800ed;
        public static final int source=0x7f0800ee;
        public static final int rootlayout=0x7f0800ef;
        public static final int like_linear=0x7f0800f0;
        public static final int like_num=0x7f0800f1;
        public static final int hate_linear=0x7f0800f2;
        public static final int hate_num=0x7f0800f3;
        public static final int relative_news_list=0x7f0800f4;
        public static final int grid_relativeLayout1=0x7f0800f5;
        public static final int btn_booktag=0x7f0800f6;
        public static final int return_btn2=0x7f0800f7;
        public static final int comment=0x7f0800f8;
        public static final int viewpager=0x7f0800f9;
        public static final int main_radio=0x7f0800fa;
        public static final int shadow_area=0x7f0800fb;
        public static final int picText=0x7f0800fc;
        public static final int video_layoutlinear=0x7f0800fd;
        public static final int Html5Video=0x7f0800fe;
        public static final int center_layout=0x7f0800ff;
        public static final int fullscreen_custom_content=0x7f080100;
        public static final int error_console=0x7f080101;
        public static final int main_content=0x7f080102;
        public static final int topview=0x7f080103;
        public static final int video_title=0x7f080104;
        public static final int collect_btn=0x7f080105;
        public static final int video_relative=0x7f080106;
        public static final int noSmsData=0x7f080107;
        public static final int takephoto_logo=0x7f080108;
        public static final int btn_photo_select=0x7f080109;
        public static final int btn_photo_camera=0x7f08010a;
        public static final int btn_photo_add_cancel=0x7f08010b;
        public static final int btn_photo_del=0x7f08010c;
        public static final int photo_relative=0x7f08010d;
        public static final int photo_img=0x7f08010e;
        public static final int photo_check_img=0x7f08010f;
        public static final int header_id=0x7f080110;
        public static final int photo_grid=0x7f080111;
        public static final int header_layout=0x7f080112;
        public static final int list_adapter_rel=0x7f080113;
        public static final int pic_dir_img=0x7f080114;
        public static final int img_arrow=0x7f080115;
        public static final int pic_dir_name=0x7f080116;
        public static final int pic_dir_count=0x7f080117;
        public static final int starttime=0x7f080118;
        public static final int pull_to_refresh_header=0x7f080119;
        public static final int pull_to_load_progress=0x7f08011a;
        public static final int pull_to_load_image=0x7f08011b;
        public static final int pull_to_load_text=0x7f08011c;
        public static final int pull_to_refresh_progress=0x7f08011d;
        public static final int pull_to_refresh_image=0x7f08011e;
        public static final int pull_to_refresh_text=0x7f08011f;
        public static final int pull_to_refresh_updated_at=0x7f080120;
        public static final int msg_logo=0x7f080121;
        public static final int message=0x7f080122;
        public static final int send_msg_btn=0x7f080123;
        public static final int nick_linear=0x7f080124;
        public static final int password_line=0x7f080125;
        public static final int linear_recommend_id=0x7f080126;
        public static final int recommend_id=0x7f080127;
        public static final int register_btn=0x7f080128;
        public static final int rubbish_linear=0x7f080129;
        public static final int rubbish_linear_inner=0x7f08012a;
        public static final int clear_text=0x7f08012b;
        public static final int searchpage_linear=0x7f08012c;
        public static final int auto_text=0x7f08012d;
        public static final int listview_top_shortline=0x7f08012e;
        public static final int listview_top_longline=0x7f08012f;
        public static final int relative_listout=0x7f080130;
        public static final int listview_bottom_longline=0x7f080131;
        public static final int layout_container=0x7f080132;
        public static final int auto_listview=0x7f080133;
        public static final int open_nearby_ck=0x7f080134;
        public static final int cache_size=0x7f080135;
        public static final int shuoshuo_protrait=0x7f080136;
        public static final int one_img=0x7f080137;
        public static final int pic_list=0x7f080138;
        public static final int pic_lin1=0x7f080139;
        public static final int pic_lin2=0x7f08013a;
        public static final int pic_lin3=0x7f08013b;
        public static final int del_btn=0x7f08013c;
        public static final int zan_btn=0x7f08013d;
        public static final int zan_lin=0x7f08013e;
        public static final int zan_members=0x7f08013f;
        public static final int comment_news_layout=0x7f080140;
        public static final int pinlun_box_lin=0x7f080141;
        public static final int shuoshuo_bg_alpha=0x7f080142;
        public static final int actionbarLayout=0x7f080143;
        public static final int mainRelLayout=0x7f080144;
        public static final int titleLayout=0x7f080145;
        public static final int titleEditText=0x7f080146;
        public static final int closeImageView=0x7f080147;
        public static final int divider=0x7f080148;
        public static final int textEditText=0x7f080149;
        public static final int atLayout=0x7f08014a;
        public static final int textCounterTextView=0x7f08014b;
        public static final int hScrollView=0x7f08014c;
        public static final int imagesLinearLayout=0x7f08014d;
        public static final int atTextView=0x7f08014e;
        public static final int atDescTextView=0x7f08014f;
        public static final int imageView=0x7f080150;
        public static final int imageRemoveBtn=0x7f080151;
        public static final int backImageView=0x7f080152;
        public static final int okImageView=0x7f080153;
        public static final int gridView=0x7f080154;
        public static final int logoImageView=0x7f080155;
        public static final int nameTextView=0x7f080156;
        public static final int checkedImageView=0x7f080157;
        public static final int update_progress=0x7f080158;
        public static final int progressBar1=0x7f080159;
        public static final int toast_text=0x7f08015a;
        public static final int bm_text=0x7f08015b;
        public static final int update_content=0x7f08015c;
        public static final int update_id_ok=0x7f08015d;
        public static final int update_id_cancel=0x7f08015e;
        public static final int listView_tuijian=0x7f08015f;
        public static final int progress_indicator=0x7f080160;
        public static final int scrollview_outrelative=0x7f080161;
        public static final int detail=0x7f080162;
        public static final int container=0x7f080163;
        public static final int linearlayout_news_main=0x7f080164;
        public static final int description=0x7f080165;
        public static final int action_settings=0x7f080166;
    }
    public static final class layout {
        public static final int about_us=0x7f030000;
        public static final int add_shuoshuo=0x7f030001;
        public static final int alert_dialog=0x7f030002;
        public static final int auto_listview_item=0x7f030003;
        public static final int classfy_bar=0x7f030004;
        public static final int comment_adapter_layout=0x7f030005;
        public static final int comment_list_sub_item=0x7f030006;
        public static final int comment_shuoshuo_adapter_layout=0x7f030007;
        public static final int dialog_layout=0x7f030008;
        public static final int example_widget_listview=0x7f030009;
        public static final int exchange_product_popupwindow=0x7f03000a;
        public static final int find_adapter_layout=0x7f03000b;
        public static final int find_index=0x7f03000c;
        public static final int focuslayout=0x7f03000d;
        public static final int footer_layout=0x7f03000e;
        public static final int footer_publish2_layout=0x7f03000f;
        public static final int footer_publish_layout=0x7f030010;
        public static final int gallery=0x7f030011;
        public static final int head_layout=0x7f030012;
        public static final int image_list=0x7f030013;
        public static final int index_top=0x7f030014;
        public static final int kaipin=0x7f030015;
        public static final int kefu=0x7f030016;
        public static final int list_dialog=0x7f030017;
        public static final int list_dialog_item_radio=0x7f030018;
        public static final int loading_process_dialog_anim=0x7f030019;
        public static final int loading_process_dialog_icon=0x7f03001a;
        public static final int login=0x7f03001b;
        public static final int main=0x7f03001c;
        public static final int main_listview_layout=0x7f03001d;
        public static final int main_tab=0x7f03001e;
        public static final int mulcolumnlist_adapter=0x7f03001f;
        public static final int mulcolumnlist_video_adapter=0x7f030020;
        public static final int my_comment_item=0x7f030021;
        public static final int my_comment_item2=0x7f030022;
        public static final int my_comment_item_rightcontent=0x7f030023;
        public static final int my_comments_activity_layout=0x7f030024;
        public static final int my_head_layout=0x7f030025;
        public static final int my_news_imagelist_adapter=0x7f030026;
        public static final int my_points_activity_tab=0x7f030027;
        public static final int my_products_detail_layout=0x7f030028;
        public static final int my_shuoshuo=0x7f030029;
        public static final int my_tab_textview_bar=0x7f03002a;
        public static final int myexchange_records_list_item=0x7f03002b;
        public static final int mygroup=0x7f03002c;
        public static final int mypoints_list_item=0x7f03002d;
        public static final int mytab_listview_layout=0x7f03002e;
        public static final int news_ad_list_adapter=0x7f03002f;
        public static final int news_commentlist_layout=0x7f030030;
        public static final int news_common_list_adapter=0x7f030031;
        public static final int news_detail_layout=0x7f030032;
        public static final int news_pic_list_adapter=0x7f030033;
        public static final int news_piclist_item=0x7f030034;
        public static final int news_relative_item=0x7f030035;
        public static final int news_scanimage_bottom_layout=0x7f030036;
        public static final int news_scanimage_detailactivity=0x7f030037;
        public static final int news_videodetail_layout=0x7f030038;
        public static final int no_net=0x7f030039;
        public static final int otherpersonal_information_layout=0x7f03003a;
        public static final int personal_information_layout=0x7f03003b;
        public static final int photo_add_popupwindow=0x7f03003c;
        public static final int photo_del_popupwindow=0x7f03003d;
        public static final int photo_grid_adapter=0x7f03003e;
        public static final int photo_gridlayout=0x7f03003f;
        public static final int photo_list=0x7f030040;
        public static final int photo_list_adapter=0x7f030041;
        public static final int product_ads_item_img=0x7f030042;
        public static final int product_listview_layout=0x7f030043;
        public static final int province_city_area_adapter_layout=0x7f030044;
        public static final int province_layout=0x7f030045;
        public static final int refresh_footer=0x7f030046;
        public static final int refresh_header=0x7f030047;
        public static final int register=0x7f030048;
        public static final int rubbish_layout=0x7f030049;
        public static final int search_head=0x7f03004a;
        public static final int search_reult_list_adapter=0x7f03004b;
        public static final int searpage=0x7f03004c;
        public static final int setting=0x7f03004d;
        public static final int shuoshuo=0x7f03004e;
        public static final int shuoshuo_item=0x7f03004f;
        public static final int shuoshuo_item_img=0x7f030050;
        public static final int skyblue_editpage=0x7f030051;
        public static final int skyblue_editpage_at_layout=0x7f030052;
        public static final int skyblue_editpage_inc_image_layout=0x7f030053;
        public static final int skyblue_share_actionbar=0x7f030054;
        public static final int skyblue_share_platform_list=0x7f030055;
        public static final int skyblue_share_platform_list_item=0x7f030056;
        public static final int softupdate_progress=0x7f030057;
        public static final int text_list_item=0x7f030058;
        public static final int toast_view=0x7f030059;
        public static final int update_dialog=0x7f03005a;
        public static final int video_detail=0x7f03005b;
        public static final int video_loading_progress=0x7f03005c;
        public static final int webview=0x7f03005d;
        public static final int zhengwu_index=0x7f03005e;
        public static final int zhengwu_jigou_detail_layout=0x7f03005f;
        public static final int zhengwu_news_detail_moreactivity=0x7f030060;
        public static final int zhenwu_gridline_horizonal=0x7f030061;
        public static final int zhenwu_gridline_vertical=0x7f030062;
        public static final int zhuanti_common_list_adapter=0x7f030063;
        public static final int zhuanti_top_layout=0x7f030064;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int instapager_login_html=0x7f070000;
        public static final int cancel=0x7f070001;
        public static final int finish=0x7f070002;
        public static final int sharing=0x7f070003;
        public static final int share_to=0x7f070004;
        public static final int share=0x7f070005;
        public static final int multi_share=0x7f070006;
        public static final int share_completed=0x7f070007;
        public static final int share_canceled=0x7f070008;
        public static final int select_one_plat_at_least=0x7f070009;
        public static final int list_friends=0x7f07000a;
        public static final int share_failed=0x7f07000b;
        public static final int pull_to_refresh=0x7f07000c;
        public static final int release_to_refresh=0x7f07000d;
        public static final int refreshing=0x7f07000e;
        public static final int shake2share=0x7f07000f;
        public static final int select_a_friend=0x7f070010;
        public static final int weibo_oauth_regiseter=0x7f070011;
        public static final int website=0x7f070012;
        public static final int weibo_upload_content=0x7f070013;
        public static final int wechat_client_inavailable=0x7f070014;
        public static final int google_plus_client_inavailable=0x7f070015;
        public static final int qq_client_inavailable=0x7f070016;
        public static final int pinterest_client_inavailable=0x7f070017;
        public static final int instagram_client_inavailable=0x7f070018;
        public static final int yixin_client_inavailable=0x7f070019;
        public static final int line_client_inavailable=0x7f07001a;
        public static final int kakaotalk_client_inavailable=0x7f07001b;
        public static final int kakaostory_client_inavailable=0x7f07001c;
        public static final int whatsapp_client_inavailable=0x7f07001d;
        public static final int sinaweibo=0x7f07001e;
        public static final int tencentweibo=0x7f07001f;
        public static final int qzone=0x7f070020;
        public static final int wechat=0x7f070021;
        public static final int wechatmoments=0x7f070022;
        public static final int wechatfavorite=0x7f070023;
        public static final int facebook=0x7f070024;
        public static final int twitter=0x7f070025;
        public static final int renren=0x7f070026;
        public static final int kaixin=0x7f070027;
        public static final int email=0x7f070028;
        public static final int shortmessage=0x7f070029;
        public static final int sohumicroblog=0x7f07002a;
        public static final int sohusuishenkan=0x7f07002b;
        public static final int neteasemicroblog=0x7f07002c;
        public static final int douban=0x7f07002d;
        public static final int youdao=0x7f07002e;
        public static final int evernote=0x7f07002f;
        public static final int linkedin=0x7f070030;
        public static final int googleplus=0x7f070031;
        public static final int foursquare=0x7f070032;
        public static final int qq=0x7f070033;
        public static final int pinterest=0x7f070034;
        public static final int flickr=0x7f070035;
        public static final int tumblr=0x7f070036;
        public static final int dropbox=0x7f070037;
        public static final int vkontakte=0x7f070038;
        public static final int instagram=0x7f070039;
        public static final int yixin=0x7f07003a;
        public static final int yixinmoments=0x7f07003b;
        public static final int mingdao=0x7f07003c;
        public static final int kakaotalk=0x7f07003d;
        public static final int kakaostory=0x7f07003e;
        public static final int line=0x7f07003f;
        public static final int bluetooth=0x7f070040;
        public static final int whatsapp=0x7f070041;
        public static final int pocket=0x7f070042;
        public static final int instapaper=0x7f070043;
        public static final int instapaper_email=0x7f070044;
        public static final int instapaper_pwd=0x7f070045;
        public static final int instapaper_login=0x7f070046;
        public static final int instapaper_logining=0x7f070047;
        public static final int instapager_email_or_password_incorrect=0x7f070048;
        public static final int facebookmessenger=0x7f070049;
        public static final int share_to_qzone=0x7f07004a;
        public static final int share_to_qq=0x7f07004b;
        public static final int mingdao_share_content=0x7f07004c;
        public static final int share_to_mingdao=0x7f07004d;
        public static final int share_to_qzone_default=0x7f07004e;
        public static final int use_login_button=0x7f07004f;
        public static final int app_name=0x7f070050;
        public static final int share_app_name=0x7f070051;
        public static final int action_settings=0x7f070052;
        public static final int pull_to_refresh_pull_label=0x7f070053;
        public static final int pull_to_refresh_release_label=0x7f070054;
        public static final int pull_to_refresh_refreshing_label=0x7f070055;
        public static final int pull_to_refresh_footer_release_label=0x7f070056;
        public static final int pull_to_refresh_footer_pull_label=0x7f070057;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f070058;
        public static final int banben_info=0x7f070059;
        public static final int soft_update_no=0x7f07005a;
        public static final int soft_update_title=0x7f07005b;
        public static final int soft_update_info=0x7f07005c;
        public static final int soft_update_updatebtn=0x7f07005d;
        public static final int soft_update_later=0x7f07005e;
        public static final int soft_update_cancel=0x7f07005f;
        public static final int soft_updating=0x7f070060;
        public static final int tel_call_now=0x7f070061;
        public static final int tel_call_item1=0x7f070062;
        public static final int tel_call_item2=0x7f070063;
        public static final int viewpager_indicator=0x7f070064;
        public static final int loading_video=0x7f070065;
    }
    public static final class style {
        /**
         * 定义主题：默认主题
         */
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int left_right_anim=0x7f090002;
        public static final int AnimationActivity=0x7f090003;
        public static final int AnimBottom=0x7f090004;
        public static final int CustomProgressDialog=0x7f090005;
        public static final int MyDialogStyleBottom=0x7f090006;
        /**
         *  无边框主题
         */
        public static final int Transparent=0x7f090007;
        public static final int Transparent1=0x7f090008;
        public static final int Transparent_unfullscreen=0x7f090009;
        public static final int Transparent2=0x7f09000a;
        public static final int dot_style=0x7f09000b;
        public static final int radioButton=0x7f09000c;
        public static final int top_category_scroll_view_item_text=0x7f09000d;
        public static final int AnimHead=0x7f09000e;
        public static final int ImageScale=0x7f09000f;
        public static final int shareDialogTheme=0x7f090010;
        public static final int wrap=0x7f090011;
        public static final int x_fill=0x7f090012;
        public static final int h_x_fill=0x7f090013;
        public static final int v_x_fill=0x7f090014;
        public static final int y_fill=0x7f090015;
        public static final int public_button1=0x7f090016;
        public static final int public_button2=0x7f090017;
        public static final int public_button3=0x7f090018;
        public static final int public_yanzhengma=0x7f090019;
        public static final int public_button4=0x7f09001a;
        public static final int public_button6=0x7f09001b;
        public static final int BottomViewTheme_Defalut=0x7f09001c;
        public static final int BottomViewTheme_Transparent=0x7f09001d;
        public static final int BottomToTopAnim=0x7f09001e;
        public static final int public_login_form_height=0x7f09001f;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a HorizontalListView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #HorizontalListView_android_divider com.hc.app.seejiujiang:android:divider}</code></td><td></td></tr>
         * <tr><td><code>{@link #HorizontalListView_android_fadingEdgeLength com.hc.app.seejiujiang:android:fadingEdgeLength}</code></td><td></td></tr>
         * <tr><td><code>{@link #HorizontalListView_android_requiresFadingEdge com.hc.app.seejiujiang:android:requiresFadingEdge}</code></td><td></td></tr>
         * <tr><td><code>{@link #HorizontalListView_dividerWidth com.hc.app.seejiujiang:dividerWidth}</code></td><td>listview 分隔线</td></tr>
         * </table>
         * @see #HorizontalListView_android_divider
         * @see #HorizontalListView_android_fadingEdgeLength
         * @see #HorizontalListView_android_requiresFadingEdge
         * @see #HorizontalListView_dividerWidth
         */
        public static final int[] HorizontalListView = {
            0x010100e0, 0x01010129, 0x010103a5,
            0x7f010005
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#divider}
         * attribute's value can be found in the {@link #HorizontalListView} array.
         * 
         * attr: android:divider
         */
        public static final int HorizontalListView_android_divider = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
         * attribute's value can be found in the {@link #HorizontalListView} array.
         * 
         * attr: android:fadingEdgeLength
         */
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
         * attribute's value can be found in the {@link #HorizontalListView} array.
         * 
         * attr: android:requiresFadingEdge
         */
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#dividerWidth}
         * attribute's value can be found in the {@link #HorizontalListView} array.
         * 
         * attr: com.hc.app.seejiujiang:dividerWidth
         * 
         * listview 分隔线
         */
        public static final int HorizontalListView_dividerWidth = 3;
        /**
         * Attributes that can be used with a MyGridLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MyGridLayout_numColumns com.hc.app.seejiujiang:numColumns}</code></td><td>listview分类列数</td></tr>
         * <tr><td><code>{@link #MyGridLayout_itemMargin com.hc.app.seejiujiang:itemMargin}</code></td><td>listview 间距</td></tr>
         * </table>
         * @see #MyGridLayout_numColumns
         * @see #MyGridLayout_itemMargin
         */
        public static final int[] MyGridLayout = {
            0x7f010000, 0x7f010001
        };
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#numColumns}
         * attribute's value can be found in the {@link #MyGridLayout} array.
         * 
         * attr: com.hc.app.seejiujiang:numColumns
         * 
         * listview分类列数
         */
        public static final int MyGridLayout_numColumns = 0;
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#itemMargin}
         * attribute's value can be found in the {@link #MyGridLayout} array.
         * 
         * attr: com.hc.app.seejiujiang:itemMargin
         * 
         * listview 间距
         */
        public static final int MyGridLayout_itemMargin = 1;
        /**
         * Attributes that can be used with a RoundAngleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundWidth com.hc.app.seejiujiang:roundWidth}</code></td><td>圆角弧度</td></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundHeight com.hc.app.seejiujiang:roundHeight}</code></td><td>圆角弧度高度</td></tr>
         * </table>
         * @see #RoundAngleImageView_roundWidth
         * @see #RoundAngleImageView_roundHeight
         */
        public static final int[] RoundAngleImageView = {
            0x7f010006, 0x7f010007
        };
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#roundWidth}
         * attribute's value can be found in the {@link #RoundAngleImageView} array.
         * 
         * attr: com.hc.app.seejiujiang:roundWidth
         * 
         * 圆角弧度
         */
        public static final int RoundAngleImageView_roundWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#roundHeight}
         * attribute's value can be found in the {@link #RoundAngleImageView} array.
         * 
         * attr: com.hc.app.seejiujiang:roundHeight
         * 
         * 圆角弧度高度
         */
        public static final int RoundAngleImageView_roundHeight = 1;
        /**
         * Attributes that can be used with a roundedimageview.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #roundedimageview_border_thickness com.hc.app.seejiujiang:border_thickness}</code></td><td>边缘宽度</td></tr>
         * <tr><td><code>{@link #roundedimageview_border_inside_color com.hc.app.seejiujiang:border_inside_color}</code></td><td>边缘内部颜色</td></tr>
         * <tr><td><code>{@link #roundedimageview_border_outside_color com.hc.app.seejiujiang:border_outside_color}</code></td><td>边缘外部颜色</td></tr>
         * </table>
         * @see #roundedimageview_border_thickness
         * @see #roundedimageview_border_inside_color
         * @see #roundedimageview_border_outside_color
         */
        public static final int[] roundedimageview = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#border_thickness}
         * attribute's value can be found in the {@link #roundedimageview} array.
         * 
         * attr: com.hc.app.seejiujiang:border_thickness
         * 
         * 边缘宽度
         */
        public static final int roundedimageview_border_thickness = 0;
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#border_inside_color}
         * attribute's value can be found in the {@link #roundedimageview} array.
         * 
         * attr: com.hc.app.seejiujiang:border_inside_color
         * 
         * 边缘内部颜色
         */
        public static final int roundedimageview_border_inside_color = 1;
        /**
         * <p>This symbol is the offset where the {@link com.hc.app.seejiujiang.R.attr#border_outside_color}
         * attribute's value can be found in the {@link #roundedimageview} array.
         * 
         * attr: com.hc.app.seejiujiang:border_outside_color
         * 
         * 边缘外部颜色
         */
        public static final int roundedimageview_border_outside_color = 2;
    }
}
