/*
 * Holds one int constant per name, each a compile-time constant one greater than the one before
 * it, from 0x7f080000 up to 0x7f0801b0 in source order. Names are sorted by character code, so
 * uppercase letters come before the underscore, the underscore before lowercase letters, and
 * digits sort as text. That order fixes each value to its name's place in the list. Because the
 * fields are static final ints with constant initializers, Java copies their values into every
 * class that reads them, so a changed value takes effect elsewhere only once those classes are
 * recompiled.
 */
package app.ui;

/**
 * Has no instance state: every member is a static constant that reads the same from any class.
 */
public final class ViewIds {

    /**
     * The uppercase names come first because 'A' to 'Z' sort below every lowercase letter. ALT is
     * 0x7f080000, and each following name adds one, so SYM, the tenth, is 0x7f080009.
     */
    public static final int ALT = 0x7f080000;
    public static final int BOTTOM_END = 0x7f080001;
    public static final int BOTTOM_START = 0x7f080002;
    public static final int CTRL = 0x7f080003;
    public static final int FUNCTION = 0x7f080004;
    /**
     * FrameLayout1 follows FUNCTION because, at the second character, 'U' (0x55) sorts below 'r'
     * (0x72).
     */
    public static final int FrameLayout1 = 0x7f080005;
    public static final int META = 0x7f080006;
    public static final int RelativeLayout01 = 0x7f080007;
    public static final int SHIFT = 0x7f080008;
    public static final int SYM = 0x7f080009;

    /**
     * ScrollView01 sits after SYM because its 'c' sorts above 'Y', and before TOP_END because 'S'
     * sorts below 'T'. The blank line above neither restarts nor skips the count: 0x7f08000a
     * follows 0x7f080009 directly.
     */
    public static final int ScrollView01 = 0x7f08000a;
    public static final int TOP_END = 0x7f08000b;
    public static final int TOP_START = 0x7f08000c;

    /**
     * The lowercase names start here at 0x7f08000d, one past TOP_START, the last uppercase name.
     */
    public static final int accessibility_action_clickable_span = 0x7f08000d;
    /**
     * The numbered actions are sorted as text, not as numbers: _0 and _1, then _10 to _19, then
     * _2, _20 and so on. So _10 is 0x7f080010 while _2 is 0x7f08001a, and no value can be worked
     * out from the suffix; look each one up by name.
     */
    public static final int accessibility_custom_action_0 = 0x7f08000e;
    public static final int accessibility_custom_action_1 = 0x7f08000f;
    public static final int accessibility_custom_action_10 = 0x7f080010;
    public static final int accessibility_custom_action_11 = 0x7f080011;
    public static final int accessibility_custom_action_12 = 0x7f080012;
    public static final int accessibility_custom_action_13 = 0x7f080013;
    public static final int accessibility_custom_action_14 = 0x7f080014;
    public static final int accessibility_custom_action_15 = 0x7f080015;
    public static final int accessibility_custom_action_16 = 0x7f080016;
    public static final int accessibility_custom_action_17 = 0x7f080017;
    public static final int accessibility_custom_action_18 = 0x7f080018;
    public static final int accessibility_custom_action_19 = 0x7f080019;
    public static final int accessibility_custom_action_2 = 0x7f08001a;
    public static final int accessibility_custom_action_20 = 0x7f08001b;
    public static final int accessibility_custom_action_21 = 0x7f08001c;
    public static final int accessibility_custom_action_22 = 0x7f08001d;
    public static final int accessibility_custom_action_23 = 0x7f08001e;
    public static final int accessibility_custom_action_24 = 0x7f08001f;
    public static final int accessibility_custom_action_25 = 0x7f080020;
    public static final int accessibility_custom_action_26 = 0x7f080021;
    public static final int accessibility_custom_action_27 = 0x7f080022;
    public static final int accessibility_custom_action_28 = 0x7f080023;
    public static final int accessibility_custom_action_29 = 0x7f080024;
    public static final int accessibility_custom_action_3 = 0x7f080025;
    public static final int accessibility_custom_action_30 = 0x7f080026;
    public static final int accessibility_custom_action_31 = 0x7f080027;
    public static final int accessibility_custom_action_4 = 0x7f080028;
    public static final int accessibility_custom_action_5 = 0x7f080029;
    public static final int accessibility_custom_action_6 = 0x7f08002a;
    public static final int accessibility_custom_action_7 = 0x7f08002b;
    public static final int accessibility_custom_action_8 = 0x7f08002c;
    public static final int accessibility_custom_action_9 = 0x7f08002d;
    /**
     * action0 precedes action_bar because '0' (0x30) sorts below '_' (0x5f).
     */
    public static final int action0 = 0x7f08002e;
    public static final int action_bar = 0x7f08002f;
    public static final int action_bar_activity_content = 0x7f080030;
    public static final int action_bar_container = 0x7f080031;
    public static final int action_bar_root = 0x7f080032;
    public static final int action_bar_spinner = 0x7f080033;
    public static final int action_bar_subtitle = 0x7f080034;
    public static final int action_bar_title = 0x7f080035;
    public static final int action_container = 0x7f080036;
    public static final int action_context_bar = 0x7f080037;
    public static final int action_divider = 0x7f080038;
    public static final int action_image = 0x7f080039;
    public static final int action_menu_divider = 0x7f08003a;
    public static final int action_menu_presenter = 0x7f08003b;
    public static final int action_mode_bar = 0x7f08003c;
    public static final int action_mode_bar_stub = 0x7f08003d;
    public static final int action_mode_close_button = 0x7f08003e;
    public static final int action_settings = 0x7f08003f;
    public static final int action_text = 0x7f080040;
    public static final int actions = 0x7f080041;
    public static final int activity_chooser_view_content = 0x7f080042;
    public static final int ad_view_container = 0x7f080043;
    /**
     * add precedes addImage because a name that is a prefix of another sorts first.
     */
    public static final int add = 0x7f080044;
    public static final int addImage = 0x7f080045;
    public static final int alertTitle = 0x7f080046;
    public static final int all = 0x7f080047;
    public static final int always = 0x7f080048;
    public static final int any = 0x7f080049;
    public static final int async = 0x7f08004a;
    public static final int auto = 0x7f08004b;
    public static final int back = 0x7f08004c;
    public static final int beginning = 0x7f08004d;
    public static final int blocking = 0x7f08004e;
    public static final int bottom = 0x7f08004f;
    public static final int browser_actions_header_text = 0x7f080050;
    public static final int browser_actions_menu_item_icon = 0x7f080051;
    public static final int browser_actions_menu_item_text = 0x7f080052;
    public static final int browser_actions_menu_items = 0x7f080053;
    public static final int browser_actions_menu_view = 0x7f080054;

    /**
     * The bt names show where the underscore falls. btBookmark to btSharePdf come first, then
     * bt_browsenew and bt_scannew, then btcancel, btclose and btok, since 'S' sorts below '_',
     * which sorts below 'c'.
     */
    public static final int btBookmark = 0x7f080055;
    public static final int btDone = 0x7f080056;
    public static final int btShare = 0x7f080057;
    public static final int btShareImage = 0x7f080058;
    public static final int btSharePdf = 0x7f080059;
    public static final int bt_browsenew = 0x7f08005a;
    public static final int bt_scannew = 0x7f08005b;
    public static final int btcancel = 0x7f08005c;
    public static final int btclose = 0x7f08005d;
    public static final int btok = 0x7f08005e;

    /**
     * Numbering runs on across this blank line as well: buttonPanel is 0x7f08005f, one past btok.
     */
    public static final int buttonPanel = 0x7f08005f;
    public static final int cancel_action = 0x7f080060;
    public static final int cancel_button = 0x7f080061;

    /**
     * The five cb names take consecutive values, 0x7f080062 to 0x7f080066, each distinct from the
     * others.
     */
    public static final int cbdeletefile = 0x7f080062;
    public static final int cbfittoimage = 0x7f080063;
    public static final int cbfottoimage = 0x7f080064;
    public static final int cblandscape = 0x7f080065;
    public static final int cbpaper = 0x7f080066;

    public static final int center = 0x7f080067;
    public static final int center_horizontal = 0x7f080068;
    public static final int center_vertical = 0x7f080069;
    public static final int checkbox = 0x7f08006a;
    public static final int checked = 0x7f08006b;
    public static final int chip = 0x7f08006c;
    public static final int chip_group = 0x7f08006d;
    public static final int chronometer = 0x7f08006e;
    public static final int circle = 0x7f08006f;
    public static final int clear_history = 0x7f080070;
    public static final int clear_text = 0x7f080071;
    public static final int clip_horizontal = 0x7f080072;
    public static final int clip_vertical = 0x7f080073;
    public static final int collapseActionView = 0x7f080074;
    public static final int confirm_button = 0x7f080075;
    public static final int container = 0x7f080076;
    public static final int content = 0x7f080077;
    public static final int contentPanel = 0x7f080078;
    public static final int coordinator = 0x7f080079;
    public static final int custom = 0x7f08007a;
    public static final int customPanel = 0x7f08007b;
    public static final int cut = 0x7f08007c;

    public static final int date_picker_actions = 0x7f08007d;
    public static final int decor_content_parent = 0x7f08007e;
    public static final int default_activity_button = 0x7f08007f;

    public static final int deleteImage = 0x7f080080;
    /**
     * deleteImage precedes deletemenu because 'I' (0x49) sorts below 'm' (0x6d).
     */
    public static final int deletemenu = 0x7f080081;

    public static final int design_bottom_sheet = 0x7f080082;
    public static final int design_menu_item_action_area = 0x7f080083;
    public static final int design_menu_item_action_area_stub = 0x7f080084;
    public static final int design_menu_item_text = 0x7f080085;
    public static final int design_navigation_view = 0x7f080086;
    public static final int dialog_button = 0x7f080087;

    public static final int disableHome = 0x7f080088;
    public static final int drawer_layout = 0x7f080089;
    public static final int dropdown_menu = 0x7f08008a;

    public static final int edit_query = 0x7f08008b;
    public static final int end = 0x7f08008c;
    public static final int end_padder = 0x7f08008d;
    public static final int enterAlways = 0x7f08008e;
    public static final int enterAlwaysCollapsed = 0x7f08008f;

    /**
     * et_file_name precedes etbottom because '_' sorts below 'b'. The et names then run from
     * 0x7f080090 to 0x7f080097.
     */
    public static final int et_file_name = 0x7f080090;
    public static final int etbottom = 0x7f080091;
    public static final int etheight = 0x7f080092;
    public static final int etleft = 0x7f080093;
    public static final int etpage = 0x7f080094;
    public static final int etright = 0x7f080095;
    public static final int ettop = 0x7f080096;
    public static final int etwidth = 0x7f080097;

    public static final int exitUntilCollapsed = 0x7f080098;
    public static final int expand_activities_button = 0x7f080099;
    public static final int expanded_menu = 0x7f08009a;
    public static final int fade = 0x7f08009b;
    public static final int fill = 0x7f08009c;
    public static final int fill_horizontal = 0x7f08009d;
    public static final int fill_vertical = 0x7f08009e;
    public static final int filled = 0x7f08009f;
    public static final int filter_chip = 0x7f0800a0;
    public static final int fitToContents = 0x7f0800a1;
    public static final int fixed = 0x7f0800a2;
    public static final int forever = 0x7f0800a3;

    public static final int framscan = 0x7f0800a4;
    public static final int front = 0x7f0800a5;
    public static final int ghost_view = 0x7f0800a6;
    public static final int ghost_view_holder = 0x7f0800a7;

    /**
     * The four give_us_a_review_landmine names take 0x7f0800a8 to 0x7f0800ab. The button comes
     * first because 'b' sorts below 'm', which sorts below 't'.
     */
    public static final int give_us_a_review_landmine_button = 0x7f0800a8;
    public static final int give_us_a_review_landmine_main_layout = 0x7f0800a9;
    public static final int give_us_a_review_landmine_text_1 = 0x7f0800aa;
    public static final int give_us_a_review_landmine_text_2 = 0x7f0800ab;

    public static final int group_divider = 0x7f0800ac;
    public static final int hideable = 0x7f0800ad;
    public static final int home = 0x7f0800ae;
    public static final int homeAsUp = 0x7f0800af;
    public static final int horizontal = 0x7f0800b0;
    public static final int icon = 0x7f0800b1;
    public static final int icon_group = 0x7f0800b2;
    public static final int ifRoom = 0x7f0800b3;
    public static final int image = 0x7f0800b4;
    public static final int imageView = 0x7f0800b5;
    public static final int image_manipulations_activity_surface_view = 0x7f0800b6;
    public static final int imagescan = 0x7f0800b7;
    public static final int info = 0x7f0800b8;
    public static final int italic = 0x7f0800b9;
    public static final int item_touch_helper_previous_elevation = 0x7f0800ba;
    public static final int ivPlus = 0x7f0800bb;
    public static final int ivRotate = 0x7f0800bc;
    public static final int iv_corner = 0x7f0800bd;
    public static final int iv_icon = 0x7f0800be;
    public static final int ivclose = 0x7f0800bf;
    public static final int labeled = 0x7f0800c0;
    public static final int largeLabel = 0x7f0800c1;
    public static final int layout_content = 0x7f0800c2;
    public static final int layout_corner = 0x7f0800c3;
    public static final int lbpaper = 0x7f0800c4;
    public static final int left = 0x7f0800c5;

    /**
     * line1 and line3 are consecutive, 0x7f0800c6 and 0x7f0800c7; digits inside a name leave no
     * gaps in the numbering.
     */
    public static final int line1 = 0x7f0800c6;
    public static final int line3 = 0x7f0800c7;

    public static final int list = 0x7f0800c8;
    public static final int listMode = 0x7f0800c9;
    public static final int list_item = 0x7f0800ca;

    /**
     * The ly names run from 0x7f0800cb to 0x7f0800d9 in text order. lya3, lya4 and lya5 come
     * before lyamefoolscap because digits sort below letters.
     */
    public static final int lya3 = 0x7f0800cb;
    public static final int lya4 = 0x7f0800cc;
    public static final int lya5 = 0x7f0800cd;
    public static final int lyamefoolscap = 0x7f0800ce;
    public static final int lyb4 = 0x7f0800cf;
    public static final int lyb5 = 0x7f0800d0;
    public static final int lycustom = 0x7f0800d1;
    public static final int lyeurfoolscap = 0x7f0800d2;
    public static final int lyexecutive = 0x7f0800d3;
    public static final int lyf4 = 0x7f0800d4;
    public static final int lyhalfletter = 0x7f0800d5;
    public static final int lylegal = 0x7f0800d6;
    public static final int lyletter = 0x7f0800d7;
    public static final int lyquarto = 0x7f0800d8;
    public static final int lytabloid = 0x7f0800d9;

    public static final int masked = 0x7f0800da;
    public static final int media_actions = 0x7f0800db;
    public static final int message = 0x7f0800dc;
    public static final int middle = 0x7f0800dd;
    public static final int mini = 0x7f0800de;
    public static final int month_grid = 0x7f0800df;
    public static final int month_navigation_bar = 0x7f0800e0;
    public static final int month_navigation_fragment_toggle = 0x7f0800e1;
    public static final int month_navigation_next = 0x7f0800e2;
    public static final int month_navigation_previous = 0x7f0800e3;
    public static final int month_title = 0x7f0800e4;
    /**
     * The mtrl_ names follow month_title because 'o' sorts below 't', and multiply follows them
     * because 't' sorts below 'u'.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0800e5;
    public static final int mtrl_calendar_days_of_week = 0x7f0800e6;
    public static final int mtrl_calendar_frame = 0x7f0800e7;
    public static final int mtrl_calendar_main_pane = 0x7f0800e8;
    public static final int mtrl_calendar_months = 0x7f0800e9;
    public static final int mtrl_calendar_selection_frame = 0x7f0800ea;
    public static final int mtrl_calendar_text_input_frame = 0x7f0800eb;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0800ec;
    public static final int mtrl_card_checked_layer_id = 0x7f0800ed;
    public static final int mtrl_child_content_container = 0x7f0800ee;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0800ef;
    public static final int mtrl_picker_fullscreen = 0x7f0800f0;
    public static final int mtrl_picker_header = 0x7f0800f1;
    public static final int mtrl_picker_header_selection_text = 0x7f0800f2;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0800f3;
    public static final int mtrl_picker_header_toggle = 0x7f0800f4;
    public static final int mtrl_picker_text_input_date = 0x7f0800f5;
    public static final int mtrl_picker_text_input_range_end = 0x7f0800f6;
    public static final int mtrl_picker_text_input_range_start = 0x7f0800f7;
    public static final int mtrl_picker_title_text = 0x7f0800f8;
    public static final int multiply = 0x7f0800f9;

    /**
     * The nav_ entries stay together from 0x7f0800fa to 0x7f080100; the count steps from
     * 0x7f0800ff to 0x7f080100 with no gap.
     */
    public static final int nav_about = 0x7f0800fa;
    public static final int nav_bookmark = 0x7f0800fb;
    public static final int nav_browse_image = 0x7f0800fc;
    public static final int nav_browse_pdf = 0x7f0800fd;
    public static final int nav_scan_document = 0x7f0800fe;
    public static final int nav_share = 0x7f0800ff;
    public static final int nav_view = 0x7f080100;

    /**
     * navigation_header_container comes after every nav_ name because, at the fourth character,
     * '_' sorts below 'i'.
     */
    public static final int navigation_header_container = 0x7f080101;
    public static final int never = 0x7f080102;
    public static final int noScroll = 0x7f080103;
    public static final int none = 0x7f080104;
    public static final int normal = 0x7f080105;
    public static final int notification_background = 0x7f080106;
    public static final int notification_main_column = 0x7f080107;
    public static final int notification_main_column_container = 0x7f080108;
    public static final int off = 0x7f080109;
    public static final int on = 0x7f08010a;
    public static final int openpdf = 0x7f08010b;
    public static final int outline = 0x7f08010c;
    public static final int parallax = 0x7f08010d;
    public static final int parentPanel = 0x7f08010e;
    public static final int parent_matrix = 0x7f08010f;
    public static final int password_toggle = 0x7f080110;
    public static final int pdfView = 0x7f080111;

    public static final int peekHeight = 0x7f080112;
    public static final int pin = 0x7f080113;
    public static final int polygonView = 0x7f080114;
    public static final int progress_circular = 0x7f080115;
    public static final int progress_horizontal = 0x7f080116;

    public static final int radio = 0x7f080117;

    /**
     * Names with digits sort as text: rb180, rb270, rb90. So rb90 gets the largest of the three
     * values, 0x7f08011a.
     */
    public static final int rb180 = 0x7f080118;
    public static final int rb270 = 0x7f080119;
    public static final int rb90 = 0x7f08011a;

    /**
     * The rb names continue straight on from rb90, starting with rba3 at 0x7f08011b. rbf4 precedes
     * rbf4folio because the shorter prefix sorts first.
     */
    public static final int rba3 = 0x7f08011b;
    public static final int rba4 = 0x7f08011c;
    public static final int rba5 = 0x7f08011d;
    public static final int rballapage = 0x7f08011e;
    public static final int rbamefoolscap = 0x7f08011f;
    public static final int rbb4 = 0x7f080120;
    public static final int rbb5 = 0x7f080121;
    public static final int rbcustom = 0x7f080122;
    public static final int rbeurfoolscap = 0x7f080123;
    public static final int rbexecutive = 0x7f080124;
    public static final int rbf4 = 0x7f080125;
    public static final int rbf4folio = 0x7f080126;
    public static final int rbfirst = 0x7f080127;
    public static final int rbgrt = 0x7f080128;
    public static final int rbhalfletter = 0x7f080129;
    public static final int rblast = 0x7f08012a;
    public static final int rbledger = 0x7f08012b;
    public static final int rblegal = 0x7f08012c;
    public static final int rbletter = 0x7f08012d;
    public static final int rbnote = 0x7f08012e;
    public static final int rbother = 0x7f08012f;
    public static final int rbpage = 0x7f080130;
    public static final int rbquarto = 0x7f080131;
    public static final int rbstatement = 0x7f080132;
    public static final int rbtabloid = 0x7f080133;
    public static final int relatifCorner = 0x7f080134;
    public static final int review_crop = 0x7f080135;
    public static final int rgpaper = 0x7f080136;
    public static final int rgpaper2 = 0x7f080137;
    public static final int right = 0x7f080138;
    public static final int right_icon = 0x7f080139;
    public static final int right_side = 0x7f08013a;
    public static final int rotatemenu = 0x7f08013b;
    public static final int rounded = 0x7f08013c;

    public static final int save_non_transition_alpha = 0x7f08013d;
    public static final int save_overlay_view = 0x7f08013e;
    public static final int scale = 0x7f08013f;
    public static final int scanButton = 0x7f080140;
    public static final int screen = 0x7f080141;
    public static final int scroll = 0x7f080142;
    public static final int scrollIndicatorDown = 0x7f080143;
    public static final int scrollIndicatorUp = 0x7f080144;
    public static final int scrollView = 0x7f080145;
    public static final int scrollable = 0x7f080146;

    /**
     * The ten search_ names take 0x7f080147 to 0x7f080150 in text order.
     */
    public static final int search_badge = 0x7f080147;
    public static final int search_bar = 0x7f080148;
    public static final int search_button = 0x7f080149;
    public static final int search_close_btn = 0x7f08014a;
    public static final int search_edit_frame = 0x7f08014b;
    public static final int search_go_btn = 0x7f08014c;
    public static final int search_mag_icon = 0x7f08014d;
    public static final int search_plate = 0x7f08014e;
    public static final int search_src_text = 0x7f08014f;
    public static final int search_voice_btn = 0x7f080150;

    public static final int seekBar = 0x7f080151;
    public static final int select_dialog_listview = 0x7f080152;
    public static final int selected = 0x7f080153;
    public static final int shortcut = 0x7f080154;
    public static final int showCustom = 0x7f080155;
    public static final int showHome = 0x7f080156;
    public static final int showTitle = 0x7f080157;
    public static final int skipCollapsed = 0x7f080158;
    public static final int slide = 0x7f080159;
    public static final int smallLabel = 0x7f08015a;
    public static final int snackbar_action = 0x7f08015b;
    public static final int snackbar_text = 0x7f08015c;
    public static final int snap = 0x7f08015d;
    public static final int snapMargins = 0x7f08015e;
    public static final int sourceImageView = 0x7f08015f;
    public static final int spacer = 0x7f080160;
    public static final int split_action_bar = 0x7f080161;
    public static final int src_atop = 0x7f080162;
    public static final int src_in = 0x7f080163;
    public static final int src_over = 0x7f080164;
    public static final int start = 0x7f080165;
    public static final int status_bar_latest_event_content = 0x7f080166;
    public static final int stretch = 0x7f080167;
    public static final int submenuarrow = 0x7f080168;
    public static final int submit_area = 0x7f080169;
    public static final int tabMode = 0x7f08016a;
    /**
     * The tag_ names take 0x7f08016b to 0x7f080172.
     */
    public static final int tag_accessibility_actions = 0x7f08016b;
    public static final int tag_accessibility_clickable_spans = 0x7f08016c;
    public static final int tag_accessibility_heading = 0x7f08016d;
    public static final int tag_accessibility_pane_title = 0x7f08016e;
    public static final int tag_screen_reader_focusable = 0x7f08016f;
    public static final int tag_transition_group = 0x7f080170;
    public static final int tag_unhandled_key_event_manager = 0x7f080171;
    public static final int tag_unhandled_key_listeners = 0x7f080172;
    public static final int test_checkbox_android_button_tint = 0x7f080173;
    public static final int test_checkbox_app_button_tint = 0x7f080174;
    /**
     * text and text2 come before textEnd: the shorter name sorts first, and '2' (0x32) sorts below
     * 'E' (0x45). textStart then precedes text_input_end_icon because 'S' sorts below '_'.
     */
    public static final int text = 0x7f080175;
    public static final int text2 = 0x7f080176;
    public static final int textEnd = 0x7f080177;
    public static final int textSpacerNoButtons = 0x7f080178;
    public static final int textSpacerNoTitle = 0x7f080179;
    public static final int textStart = 0x7f08017a;
    public static final int text_input_end_icon = 0x7f08017b;
    public static final int text_input_start_icon = 0x7f08017c;
    public static final int textinput_counter = 0x7f08017d;
    public static final int textinput_error = 0x7f08017e;
    public static final int textinput_helper_text = 0x7f08017f;
    public static final int time = 0x7f080180;
    public static final int title = 0x7f080181;
    public static final int titleDividerNoCustom = 0x7f080182;
    public static final int title_template = 0x7f080183;
    public static final int toolbar = 0x7f080184;
    public static final int top = 0x7f080185;
    public static final int topPanel = 0x7f080186;
    public static final int touch_outside = 0x7f080187;
    /**
     * The transition_ names fill 0x7f080188 to 0x7f08018c, just before the tv names.
     */
    public static final int transition_current_scene = 0x7f080188;
    public static final int transition_layout_save = 0x7f080189;
    public static final int transition_position = 0x7f08018a;
    public static final int transition_scene_layoutid_cache = 0x7f08018b;
    public static final int transition_transform = 0x7f08018c;

    /**
     * The tv_ names sort before tvblackwhite because '_' sorts below 'b', and they take 0x7f08018d
     * to 0x7f080197.
     */
    public static final int tv_about = 0x7f08018d;
    public static final int tv_credit = 0x7f08018e;
    public static final int tv_head = 0x7f08018f;
    public static final int tv_jumlah = 0x7f080190;
    public static final int tv_lisensi1 = 0x7f080191;
    public static final int tv_lisensi2 = 0x7f080192;
    public static final int tv_lisensi3 = 0x7f080193;
    public static final int tv_lisensi4 = 0x7f080194;
    public static final int tv_nomor = 0x7f080195;
    public static final int tv_tanggal = 0x7f080196;
    public static final int tv_title = 0x7f080197;

    /**
     * The tv names without an underscore carry on from 0x7f080198 to 0x7f0801a4.
     */
    public static final int tvblackwhite = 0x7f080198;
    public static final int tvcompress = 0x7f080199;
    public static final int tvgrayscale = 0x7f08019a;
    public static final int tvmagiccolor = 0x7f08019b;
    public static final int tvofpage = 0x7f08019c;
    public static final int tvoriginal = 0x7f08019d;
    public static final int tvpage = 0x7f08019e;
    public static final int tvpaperkb = 0x7f08019f;
    public static final int tvpapername = 0x7f0801a0;
    public static final int tvpaperorient = 0x7f0801a1;
    public static final int tvpapersize = 0x7f0801a2;
    public static final int tvseting = 0x7f0801a3;
    public static final int tvsizeaffected = 0x7f0801a4;

    public static final int unchecked = 0x7f0801a5;
    public static final int uniform = 0x7f0801a6;
    public static final int unlabeled = 0x7f0801a7;
    public static final int up = 0x7f0801a8;
    public static final int useLogo = 0x7f0801a9;

    public static final int vertical = 0x7f0801aa;
    public static final int view_offset_helper = 0x7f0801ab;
    public static final int view_pager = 0x7f0801ac;
    public static final int viewline = 0x7f0801ad;
    public static final int visible = 0x7f0801ae;
    public static final int withText = 0x7f0801af;
    /**
     * wrap_content holds the highest value, 0x7f0801b0. Adding a name in sorted order while
     * keeping the one-step sequence would shift every value after it by one, and classes that read
     * them would see the new values only after recompiling.
     */
    public static final int wrap_content = 0x7f0801b0;

}
