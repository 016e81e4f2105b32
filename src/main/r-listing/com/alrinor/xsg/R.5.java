package com.alrinor.xsg;

public final class R {
    
    public static final class menu {
        public static final int camera_menu=0x7f0c0000;
    }
    
    public static final class raw {
        public static final int upomp_lthj_config=0x7f050000;
        public static final int upomp_lthj_keyclick_sound=0x7f050001;
        public static final int upomp_lthj_register_protocol=0x7f050002;
        public static final int upomp_lthj_resource_key=0x7f050003;
    }
    
    public static final class string {
        public static final int BuyRecommendOne=0x7f090174;
        public static final int BuyRecommendTwo=0x7f090175;
        public static final int Cancel=0x7f090193;
        public static final int Categoryview=0x7f0901ca;
        public static final int Ensure=0x7f090192;
        public static final int Homepage_guang=0x7f0901e4;
        public static final int LoadContent=0x7f090173;
        /**   购物车页面 
         */
        public static final int Shopcarpage_delete=0x7f0901df;
        public static final int Shopcarpage_edit=0x7f0901e0;
        public static final int Shopcarpage_freebie=0x7f0901e1;
        public static final int about=0x7f090181;
        public static final int about_client_ver=0x7f090104;
        public static final int about_text=0x7f090180;
        public static final int accept=0x7f09021e;
        /**   用户中心页面 
         */
        public static final int accountscenterpage=0x7f0901ac;
        public static final int activity_remote_service_binding=0x7f090183;
        public static final int activity_seckill_detail=0x7f090125;
        public static final int activity_seckill_list=0x7f090124;
        public static final int activity_seckill_panicbuying=0x7f090123;
        public static final int addsmallsecretary=0x7f090166;
        public static final int allcategorypage=0x7f09019b;
        public static final int app_bg_notifi_content=0x7f0901f0;
        public static final int app_bg_notifi_title=0x7f0901ef;
        public static final int app_name=0x7f090101;
        /**   配置  
         */
        public static final int appclient_globalconfig=0x7f09016b;
        public static final int appclient_webpage=0x7f090247;
        public static final int apporder_cancel=0x7f090157;
        public static final int apporder_getcancelreasonlist=0x7f090156;
        public static final int apporder_getrelationorderlist=0x7f09017c;
        public static final int autoupdate_switch=0x7f090108;
        public static final int bodyHint=0x7f090189;
        public static final int btn_cancel=0x7f09022c;
        public static final int btn_know=0x7f09022e;
        public static final int btn_retry=0x7f09022a;
        public static final int btn_setting=0x7f09022d;
        public static final int btn_sure=0x7f09022b;
        public static final int c_s_submit=0x7f09020f;
        public static final int c_s_tab1=0x7f090202;
        public static final int c_s_tab2=0x7f090203;
        public static final int c_s_text_address=0x7f090209;
        public static final int c_s_text_address_hint=0x7f09020e;
        public static final int c_s_text_call=0x7f090207;
        public static final int c_s_text_call_hint=0x7f09020c;
        public static final int c_s_text_content=0x7f090205;
        public static final int c_s_text_content_hint=0x7f09020a;
        public static final int c_s_text_email=0x7f090206;
        public static final int c_s_text_email_hint=0x7f09020b;
        public static final int c_s_text_name=0x7f090208;
        public static final int c_s_text_name_hint=0x7f09020d;
        public static final int c_s_text_type=0x7f090204;
        public static final int c_s_title=0x7f090201;
        public static final int camera_server_url=0x7f09010f;
        public static final int camera_share_imgReset=0x7f090219;
        public static final int camera_share_imgShare=0x7f090218;
        public static final int camera_share_save_picute=0x7f09021c;
        public static final int camera_share_sina=0x7f09021a;
        public static final int camera_share_top=0x7f090217;
        public static final int camera_share_alrinor=0x7f09021b;
        public static final int cancel=0x7f090171;
        public static final int canmera_share_sina_word=0x7f09021d;
        public static final int canvas_publish=0x7f090246;
        public static final int category_list_1=0x7f090130;
        public static final int categoryranklistpage=0x7f0901a9;
        public static final int categoylistpage=0x7f09019e;
        public static final int chang_password_prompt=0x7f090178;
        public static final int change_server=0x7f090110;
        public static final int charsetHint=0x7f09018c;
        public static final int check_gift=0x7f090176;
        public static final int check_sign_failed=0x7f090194;
        public static final int checkin=0x7f090163;
        public static final int checkinHistory=0x7f090164;
        public static final int checkinRule=0x7f090165;
        public static final int checkin_his=0x7f090216;
        public static final int checkin_rec=0x7f090215;
        public static final int client_platform=0x7f090105;
        public static final int client_ver=0x7f090103;
        public static final int comment_addcomment=0x7f09012d;
        public static final int comment_buyproductlist=0x7f09012f;
        public static final int comment_commentlist=0x7f09012e;
        public static final int comment_items=0x7f090167;
        public static final int comment_switch=0x7f09010a;
        public static final int config_client_ver=0x7f090102;
        public static final int confirm_install=0x7f09018f;
        public static final int confirm_install_hint=0x7f09018e;
        public static final int crm_android_androidinit=0x7f090137;
        public static final int crm_android_getcommonimage=0x7f090131;
        public static final int crm_android_index=0x7f090121;
        public static final int crm_basecrm_helplist=0x7f09015e;
        public static final int crm_basecrm_productlist=0x7f090122;
        public static final int crm_basecrm_tiplist=0x7f090126;
        /**   流量流量请求提醒对话框开关 
         */
        public static final int data_traffic_dialog_switch=0x7f09010c;
        public static final int default_push_switch=0x7f09010b;
        public static final int demo_pushInfo=0x7f090119;
        public static final int demo_pushServerIP=0x7f090116;
        public static final int demo_serverIP=0x7f090113;
        public static final int dialogTitle=0x7f09016e;
        public static final int dialog_title=0x7f09022f;
        public static final int edit_hint=0x7f090224;
        public static final int exit=0x7f090170;
        public static final int exitContent=0x7f09016f;
        public static final int fav_sub_close=0x7f090197;
        public static final int fav_sub_exception=0x7f090198;
        public static final int fav_sub_success=0x7f090196;
        public static final int feedback_submit=0x7f09015d;
        public static final int feedback_text=0x7f090182;
        /**   买赠 
         */
        public static final int freebiepage_addfreebieproduct=0x7f0901e3;
        public static final int freebiepage_product=0x7f0901e2;
        /**   买赠－商品详情 
         */
        public static final int freebieproductdetailpage=0x7f0901bd;
        /**   买赠－列表 
         */
        public static final int freebieproductlistpage=0x7f0901bc;
        public static final int freebieproductlistpage_qqshare=0x7f0901dd;
        public static final int freebieproductlistpagerenrenshare=0x7f0901d1;
        public static final int freebieproductlistpagesinashare=0x7f0901d7;
        public static final int genauthtoken=0x7f090168;
        public static final int getNetAddr=0x7f090169;
        public static final int groupbuy_shopping_createorder=0x7f09014d;
        /**   团购--购物车 
         */
        public static final int groupbuy_shopping_dealcart=0x7f09014c;
        /**   用户中心页面 
         */
        public static final int groupbuyaccountscenterpage=0x7f0901af;
        /**   团购详情页 
         */
        public static final int groupbuydetailpage=0x7f0901a3;
        public static final int groupbuydetailpage_imbuybt=0x7f0901c7;
        public static final int groupbuydetailpage_qqshare=0x7f0901dc;
        public static final int groupbuydetailpagerenrenshare=0x7f0901d0;
        public static final int groupbuydetailpagesinashare=0x7f0901d6;
        public static final int groupbuying_cancel=0x7f090159;
        public static final int groupbuying_detail=0x7f090133;
        /**   当前团购列表 
         */
        public static final int groupbuying_getgrouplist=0x7f090158;
        public static final int groupbuying_list=0x7f090132;
        /**   团购页面 
         */
        public static final int groupbuylistpage=0x7f0901a2;
        public static final int guang_comment_product_add=0x7f09023c;
        public static final int guang_comment_product_get=0x7f09023b;
        public static final int guang_comment_suit_add=0x7f090236;
        public static final int guang_comment_suit_get=0x7f090235;
        public static final int guang_favorite_get=0x7f090240;
        public static final int guang_favorite_product_add=0x7f09023d;
        public static final int guang_favorite_product_delete=0x7f09023e;
        public static final int guang_favorite_product_getnum=0x7f09023f;
        public static final int guang_favorite_suit_add=0x7f090237;
        public static final int guang_favorite_suit_delete=0x7f090238;
        public static final int guang_favorite_suit_getnum=0x7f090239;
        public static final int guang_product_detail=0x7f09023a;
        public static final int guang_product_getcurrent=0x7f090243;
        public static final int guang_serverIP=0x7f090233;
        public static final int guang_suit_detail=0x7f090234;
        public static final int guang_suit_getcurrent=0x7f090244;
        public static final int guang_tagindex=0x7f090241;
        public static final int guangcollocateproductpage=0x7f0901c0;
        public static final int guangcollocateproductpage_comment=0x7f0901eb;
        public static final int guangcollocateproductpage_like=0x7f0901ec;
        public static final int guangcollocateproductpage_productclick=0x7f0901ee;
        public static final int guangcommonproductpage=0x7f0901bf;
        public static final int guangcommonproductpage_comment=0x7f0901e9;
        public static final int guangcommonproductpage_like=0x7f0901ea;
        public static final int guangcommonproductpage_productclick=0x7f0901ed;
        public static final int guangpage=0x7f0901be;
        public static final int guangpage_fashion=0x7f0901e8;
        public static final int guangpage_hotrecommend=0x7f0901e5;
        public static final int guangpage_men=0x7f0901e7;
        public static final int guangpage_women=0x7f0901e6;
        public static final int hello=0x7f090100;
        public static final int home_list_loading=0x7f090255;
        public static final int home_list_notpage=0x7f090254;
        public static final int home_new_title=0x7f090256;
        public static final int home_not_net=0x7f090257;
        public static final int homelistitem_more=0x7f090252;
        public static final int homelistmain_notdata=0x7f090253;
        public static final int homepage=0x7f09019a;
        public static final int homepagehotrecommendpage=0x7f0901c1;
        public static final int hotcategorypage=0x7f09019c;
        public static final int i_appkey_value=0x7f09011d;
        public static final int i_appsecert_value=0x7f09011a;
        public static final int i_demo_appkey_value=0x7f09011f;
        public static final int i_demo_appsecert_value=0x7f09011c;
        public static final int i_test_appkey_value=0x7f09011e;
        public static final int i_test_appsecert_value=0x7f09011b;
        public static final int join_login=0x7f09015f;
        public static final int loadTitle=0x7f090172;
        public static final int login_qq_text_message=0x7f090229;
        public static final int login_renren_text_message=0x7f090228;
        public static final int login_sina_text_message=0x7f090227;
        /**   登录页面 
         */
        public static final int loginpage=0x7f0901b1;
        public static final int member_home=0x7f09015a;
        public static final int more_url=0x7f09010e;
        public static final int moreapp_switch=0x7f090109;
        public static final int my_alrinor_text=0x7f0901c3;
        public static final int myvanclpage=0x7f0901b3;
        public static final int newproductPromotion=0x7f0901cc;
        public static final int newssubscribe_arrvialnotice=0x7f090162;
        public static final int notify_urlHint=0x7f09018b;
        public static final int order_accept=0x7f09021f;
        public static final int out_trade_noHint=0x7f090187;
        public static final int panicbuyaccountscenterpage=0x7f0901ae;
        public static final int panicbuydetailpage=0x7f0901a7;
        public static final int panicbuydetailpage_imbuybt=0x7f0901c9;
        public static final int panicbuydetailpage_qqshare=0x7f0901db;
        public static final int panicbuydetailpagerenrenshare=0x7f0901cf;
        public static final int panicbuydetailpagesinashare=0x7f0901d5;
        public static final int panicbuylistpage=0x7f0901a6;
        public static final int partnerHint=0x7f090185;
        public static final int payment_createbyalipay=0x7f09017d;
        public static final int payment_createbyalipayfromwap=0x7f09017f;
        public static final int payment_createbyunionpay=0x7f09017e;
        public static final int preview=0x7f0901b6;
        public static final int procomments=0x7f0901b4;
        public static final int product_commentlist=0x7f090127;
        /**   商品 
         */
        public static final int product_detail=0x7f09013e;
        public static final int product_info_zeng_price_title=0x7f090225;
        public static final int product_money_symbol=0x7f090226;
        public static final int product_productinfo=0x7f090139;
        public static final int product_questionlist=0x7f090128;
        public static final int product_recommendlist=0x7f090160;
        /**   图片大图页面 
         */
        public static final int productbigpicpage=0x7f0901b7;
        /**   图片大图页面 
         */
        public static final int productbigpicpage_addbuycard=0x7f0901c5;
        /**   商品详情 
         */
        public static final int productdetailpage=0x7f0901a8;
        /**   商品详情 
         */
        public static final int productdetailpage_addbuycard=0x7f0901c4;
        public static final int productdetailpage_imbuybt=0x7f0901c6;
        public static final int productdetailpage_qqshare=0x7f0901d9;
        public static final int productdetailpagerenrenshare=0x7f0901cd;
        public static final int productdetailpagesinashare=0x7f0901d3;
        public static final int productrank=0x7f0901cb;
        public static final int profqa=0x7f0901b5;
        public static final int promotion_list=0x7f09016c;
        public static final int promotion_productlist=0x7f09016d;
        public static final int public_activityrul=0x7f09013f;
        public static final int public_checkgiftcard=0x7f090148;
        public static final int public_couponlist=0x7f090149;
        public static final int public_usablegiftcardlist=0x7f09014b;
        public static final int pull_message_address=0x7f09024e;
        public static final int pull_message_demo_address=0x7f090250;
        public static final int pull_message_test_address=0x7f09024f;
        public static final int pushInfo=0x7f090117;
        public static final int pushServerIP=0x7f090114;
        public static final int qqsharepage=0x7f0901bb;
        public static final int qqsharepage_share=0x7f0901de;
        public static final int qr_text_bottom=0x7f090212;
        public static final int qr_text_top=0x7f090211;
        public static final int question_add=0x7f09016a;
        public static final int question_edit_info=0x7f0901ff;
        public static final int question_edit_submit=0x7f090200;
        public static final int question_edit_title=0x7f0901fe;
        public static final int ranklistdetailpage=0x7f0901aa;
        public static final int recent_button_no_data=0x7f0901f4;
        public static final int recent_clear_all=0x7f0901f1;
        public static final int recent_clear_message=0x7f0901f5;
        public static final int recent_clear_message_dialog_message=0x7f0901f7;
        public static final int recent_clear_message_dialog_no=0x7f0901f9;
        public static final int recent_clear_message_dialog_title=0x7f0901f6;
        public static final int recent_clear_message_dialog_yes=0x7f0901f8;
        public static final int recent_dialog_delete_all=0x7f0901fd;
        public static final int recent_dialog_delete_current=0x7f0901fc;
        public static final int recent_dialog_see_product=0x7f0901fb;
        public static final int recent_dialog_title=0x7f0901fa;
        public static final int recent_text_no_data=0x7f0901f3;
        public static final int recent_title=0x7f0901f2;
        public static final int recommend_get=0x7f090242;
        public static final int regeist_prompt=0x7f090177;
        public static final int registerforgift_switch=0x7f090107;
        public static final int registerforgift_url=0x7f090106;
        public static final int registerpage=0x7f0901b2;
        public static final int remote_call_failed=0x7f090184;
        public static final int renren_author=0x7f090220;
        public static final int renren_share_title=0x7f090221;
        public static final int renrensharepage=0x7f0901b9;
        public static final int renrensharepageshare=0x7f0901d2;
        public static final int salesvolume_rankinglist=0x7f090136;
        public static final int salesvolume_rankingproductlist=0x7f090161;
        public static final int search_hotkeywordsv2=0x7f090135;
        public static final int search_hotkeywordsv3=0x7f090245;
        public static final int search_result=0x7f09013d;
        public static final int searchkeyword=0x7f090134;
        public static final int searchpage=0x7f09019d;
        public static final int searchresultpage=0x7f09019f;
        public static final int secondkillaccountscenterpage=0x7f0901ad;
        /**   秒杀商品详情 */
        public static final int secondkilldetailpage=0x7f0901a5;
        public static final int secondkilldetailpage_imbuybt=0x7f0901c8;
        public static final int secondkilldetailpage_qqshare=0x7f0901da;
        public static final int secondkilldetailpagerenrenshare=0x7f0901ce;
        public static final int secondkilldetailpagesinashare=0x7f0901d4;
        /**   秒杀首页 */
        public static final int secondkilllistpage=0x7f0901a4;
        public static final int sellerHint=0x7f090186;
        public static final int serverIP=0x7f090111;
        public static final int share_cancle_button_text=0x7f090223;
        public static final int share_sure_button_text=0x7f090222;
        public static final int share_weixin=0x7f090248;
        public static final int share_weixin_content=0x7f09024c;
        public static final int share_weixin_pyq=0x7f090249;
        public static final int share_weixin_pyq_ts=0x7f09024a;
        public static final int share_weixin_uninstall_ts=0x7f09024b;
        public static final int shopcarpage=0x7f0901ab;
        public static final int shopping_checkcart=0x7f090145;
        public static final int shopping_checkgiftcard=0x7f090151;
        public static final int shopping_createorder=0x7f090146;
        public static final int shopping_dealcart=0x7f090144;
        public static final int shopping_getcart=0x7f090147;
        public static final int shopping_skill_checkcart=0x7f09014f;
        public static final int shopping_skill_createorder=0x7f090150;
        public static final int shopping_skill_dealcart=0x7f09014e;
        public static final int signTypeHint=0x7f09018d;
        public static final int sinasharepage=0x7f0901ba;
        public static final int sinasharepage_share=0x7f0901d8;
        public static final int size_data_title=0x7f090210;
        public static final int sms_chnnel_no=0x7f090214;
        public static final int sms_code=0x7f090213;
        public static final int statistics_active=0x7f090138;
        public static final int statistics_checkversion=0x7f09013c;
        public static final int statistics_feedback=0x7f09015c;
        public static final int statistics_log=0x7f090199;
        public static final int subjectHint=0x7f090188;
        public static final int submit_order_sucess=0x7f09017b;
        /**   我的V-付款成功页面 
         */
        public static final int submitorderokpage=0x7f0901b0;
        public static final int test=0x7f090120;
        public static final int test_pushInfo=0x7f090118;
        public static final int test_pushServerIP=0x7f090115;
        public static final int test_serverIP=0x7f090112;
        public static final int tip_no_net=0x7f090231;
        public static final int tip_parse_error=0x7f090232;
        public static final int tip_time_out=0x7f090230;
        public static final int topicproductlistbigpicpage=0x7f0901a0;
        public static final int topicproductlistdetailpage=0x7f0901b8;
        public static final int topicproductlistsmallpicpage=0x7f0901a1;
        public static final int total_feeHint=0x7f09018a;
        public static final int tuan_free=0x7f090195;
        public static final int tuan_message_one=0x7f090179;
        public static final int tuan_message_two=0x7f09017a;
        public static final int updata_welcomepic_switch=0x7f09010d;
        public static final int upomp_lthj_BindPanGetmost_prompt=0x7f0900d3;
        public static final int upomp_lthj_RetrievePasswordLose=0x7f0900b5;
        public static final int upomp_lthj_RetrievePasswordSuccess=0x7f0900b4;
        public static final int upomp_lthj_accountmessage_confirm=0x7f09005e;
        public static final int upomp_lthj_action_cmd_Empty_prompt=0x7f090092;
        public static final int upomp_lthj_action_cmd_Same_prompt=0x7f090093;
        public static final int upomp_lthj_addpanlose=0x7f0900d9;
        public static final int upomp_lthj_addpansuccess=0x7f0900d5;
        public static final int upomp_lthj_after_getmobilemacAgain=0x7f0900af;
        public static final int upomp_lthj_agreedeal=0x7f090021;
        public static final int upomp_lthj_app_name=0x7f090001;
        public static final int upomp_lthj_app_quitNotice_msg=0x7f09001e;
        public static final int upomp_lthj_back=0x7f090047;
        public static final int upomp_lthj_back_login=0x7f0900ac;
        public static final int upomp_lthj_backlist=0x7f090043;
        public static final int upomp_lthj_backpage=0x7f09002d;
        public static final int upomp_lthj_balance_is=0x7f0900df;
        public static final int upomp_lthj_balance_query_lose=0x7f0900e0;
        public static final int upomp_lthj_balance_query_success=0x7f0900de;
        public static final int upomp_lthj_bankCardUsefulDate=0x7f09003e;
        public static final int upomp_lthj_bankPassword_hint=0x7f09006d;
        public static final int upomp_lthj_bankcardbindfail=0x7f090059;
        public static final int upomp_lthj_bankcardbindsuccess=0x7f090058;
        public static final int upomp_lthj_bankcardfind=0x7f090054;
        public static final int upomp_lthj_bankcardnum=0x7f090041;
        public static final int upomp_lthj_bankcardpassword=0x7f090042;
        public static final int upomp_lthj_bankmanage_prompt=0x7f090064;
        public static final int upomp_lthj_bindMobileNum_lengthempty=0x7f0900c3;
        public static final int upomp_lthj_bindbankcard=0x7f090053;
        public static final int upomp_lthj_binduser=0x7f090044;
        public static final int upomp_lthj_changeMobileLose=0x7f0900bd;
        public static final int upomp_lthj_changeMobileNum=0x7f0900c2;
        public static final int upomp_lthj_changeMobileSuccess=0x7f0900bc;
        public static final int upomp_lthj_changePasswordLose=0x7f0900bb;
        public static final int upomp_lthj_changePasswordSuccess=0x7f0900ba;
        public static final int upomp_lthj_change_password=0x7f090019;
        public static final int upomp_lthj_changephonenum=0x7f09005b;
        public static final int upomp_lthj_changephonenum_prompt=0x7f090063;
        public static final int upomp_lthj_checkUserDuplication=0x7f0900bf;
        public static final int upomp_lthj_checkUserLose=0x7f0900c1;
        public static final int upomp_lthj_checkUserNotFind=0x7f0900c0;
        public static final int upomp_lthj_checkUserSuccess=0x7f0900be;
        public static final int upomp_lthj_clear_input=0x7f09001b;
        public static final int upomp_lthj_click_getmobilemac=0x7f0900ae;
        public static final int upomp_lthj_close=0x7f09004b;
        public static final int upomp_lthj_close_safe_setting=0x7f0900fc;
        public static final int upomp_lthj_cnv2=0x7f09003f;
        public static final int upomp_lthj_cnv2_hint=0x7f09006e;
        public static final int upomp_lthj_common_pay_login_prompt=0x7f0900e7;
        public static final int upomp_lthj_common_pay_title=0x7f090031;
        public static final int upomp_lthj_company=0x7f09006f;
        public static final int upomp_lthj_confirm_back=0x7f09004c;
        public static final int upomp_lthj_continuebindcard=0x7f09005a;
        public static final int upomp_lthj_creditcard=0x7f09003d;
        public static final int upomp_lthj_custom_answer_item=0x7f0900e3;
        public static final int upomp_lthj_cvn2_prompt=0x7f0900ed;
        public static final int upomp_lthj_data_prompt=0x7f0900ec;
        public static final int upomp_lthj_debitcard=0x7f09003c;
        public static final int upomp_lthj_default_ask=0x7f0900f5;
        public static final int upomp_lthj_defaultBank=0x7f090049;
        public static final int upomp_lthj_defaultPan=0x7f0900d4;
        public static final int upomp_lthj_defaultcardchange=0x7f090057;
        public static final int upomp_lthj_delete=0x7f09002b;
        public static final int upomp_lthj_email=0x7f09000f;
        public static final int upomp_lthj_emailError_Format_prompt=0x7f0900aa;
        public static final int upomp_lthj_exit_login=0x7f0900ad;
        public static final int upomp_lthj_find=0x7f0900d6;
        public static final int upomp_lthj_finddeal=0x7f090022;
        public static final int upomp_lthj_forget_password=0x7f090016;
        public static final int upomp_lthj_getMaclose=0x7f0900b2;
        public static final int upomp_lthj_getSafeQuestionlose=0x7f0900b3;
        public static final int upomp_lthj_getmessage_checknum=0x7f090012;
        public static final int upomp_lthj_have_accout=0x7f0900ef;
        public static final int upomp_lthj_have_no_accout=0x7f0900f0;
        public static final int upomp_lthj_hello=0x7f090000;
        public static final int upomp_lthj_into_commonpay=0x7f0900f2;
        public static final int upomp_lthj_into_quickpay=0x7f0900f1;
        public static final int upomp_lthj_into_savecardpay=0x7f0900f3;
    }
}
