package com.example.rfsrobotics;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f050021;

    public static int blue = 0x7f050022;

    public static int blue_standard = 0x7f050023;

    public static int cornflower_blue = 0x7f05003d;

    public static int darkBlue = 0x7f05003e;

    public static int dark_blue = 0x7f05003f;

    public static int dm_background = 0x7f05006a;

    public static int dm_error = 0x7f05006b;

    public static int dm_on_background = 0x7f05006c;

    public static int dm_on_primary = 0x7f05006d;

    public static int dm_on_surface = 0x7f05006e;

    public static int dm_primary = 0x7f05006f;

    public static int dm_primary_variant = 0x7f050070;

    public static int dm_secondary = 0x7f050071;

    public static int dm_surface = 0x7f050072;

    public static int dodger_blue = 0x7f050073;

    public static int dusty_rose = 0x7f050074;

    public static int green_lime = 0x7f050079;

    public static int grey_blue = 0x7f05007a;

    public static int ic_launcher_background = 0x7f05007d;

    public static int light_blue = 0x7f05007e;

    public static int medium_blue = 0x7f0502d6;

    public static int navy = 0x7f05030e;

    public static int red = 0x7f050319;

    public static int royal_blue = 0x7f05031c;

    public static int sky_blue = 0x7f050321;

    public static int softBlue = 0x7f050322;

    public static int steel_blue = 0x7f050323;

    public static int white = 0x7f05032c;

    public static int white_grey = 0x7f05032d;

    public static int white_tranparent = 0x7f05032e;

    public static int yellow = 0x7f05032f;

    public static int yellowLight = 0x7f050330;

    private color() {}
  }

  public static final class drawable {
    public static int arrow_back = 0x7f070079;

    public static int arrow_down = 0x7f07007a;

    public static int arrow_left = 0x7f07007b;

    public static int arrow_right = 0x7f07007c;

    public static int arrow_up = 0x7f07007d;

    public static int asterisk = 0x7f07007e;

    public static int background_card = 0x7f070081;

    public static int baseline_close_fullscreen_24 = 0x7f070082;

    public static int baseline_open_in_full_24 = 0x7f070083;

    public static int bg_dialog = 0x7f070084;

    public static int bluetooth = 0x7f070085;

    public static int button_darkblue = 0x7f07008e;

    public static int circle = 0x7f07008f;

    public static int circle_full_cornflower_blue = 0x7f070090;

    public static int circle_full_dark_dusty_rose = 0x7f070091;

    public static int circle_full_dark_green_lime = 0x7f070092;

    public static int circle_full_dark_yellow = 0x7f070093;

    public static int circle_full_darkblue = 0x7f070094;

    public static int connect = 0x7f0700a8;

    public static int cross = 0x7f0700a9;

    public static int custom_seekbar = 0x7f0700aa;

    public static int disconnect = 0x7f0700b0;

    public static int gamepad = 0x7f0700b1;

    public static int hashtag = 0x7f0700b4;

    public static int ic_launcher_background = 0x7f0700bf;

    public static int ic_launcher_foreground = 0x7f0700c0;

    public static int ic_plus_circle = 0x7f0700c8;

    public static int keypad = 0x7f0700cb;

    public static int keypad_background_blue = 0x7f0700cc;

    public static int keypad_background_red = 0x7f0700cd;

    public static int led = 0x7f0700ce;

    public static int light = 0x7f0700cf;

    public static int light_off = 0x7f0700d0;

    public static int light_on = 0x7f0700d1;

    public static int microchip = 0x7f0700e7;

    public static int microcontroller_connect = 0x7f0700e8;

    public static int minus = 0x7f0700e9;

    public static int oval_blue = 0x7f07011d;

    public static int oval_cornflower_blue = 0x7f07011e;

    public static int oval_darkblue = 0x7f07011f;

    public static int oval_yellowlight = 0x7f070120;

    public static int plus = 0x7f070121;

    public static int seekbar_progress = 0x7f070122;

    public static int seekbar_thumb = 0x7f070123;

    public static int shop = 0x7f070124;

    public static int side_design = 0x7f070125;

    public static int sound = 0x7f070126;

    public static int square = 0x7f070127;

    public static int switch_off_track = 0x7f070128;

    public static int switch_on_track = 0x7f070129;

    public static int switch_thumb = 0x7f07012a;

    public static int switch_track = 0x7f07012b;

    public static int switches = 0x7f07012c;

    public static int terminal_gradient_background = 0x7f07012d;

    public static int thumb_metallic = 0x7f07012f;

    public static int triangle = 0x7f070132;

    public static int white_sheet = 0x7f070133;

    private drawable() {}
  }

  public static final class font {
    public static int lexend_black = 0x7f080000;

    public static int lexend_bold = 0x7f080001;

    public static int lexend_extrabold = 0x7f080002;

    public static int lexend_extralight = 0x7f080003;

    public static int lexend_light = 0x7f080004;

    public static int lexend_medium = 0x7f080005;

    public static int lexend_regular = 0x7f080006;

    public static int lexend_semibold = 0x7f080007;

    public static int lexend_thin = 0x7f080008;

    private font() {}
  }

  public static final class id {
    public static int aButton = 0x7f09000e;

    public static int appbar = 0x7f090054;

    public static int asteriskButton = 0x7f090057;

    public static int bButton = 0x7f09005e;

    public static int backButton = 0x7f09005f;

    public static int background = 0x7f090060;

    public static int cButton = 0x7f09006e;

    public static int circleButton = 0x7f09007e;

    public static int connectionIcon = 0x7f090088;

    public static int crossButton = 0x7f090093;

    public static int cv_shop = 0x7f090098;

    public static int cv_terminal = 0x7f090099;

    public static int dButton = 0x7f09009a;

    public static int deviceIcon = 0x7f0900a8;

    public static int deviceList = 0x7f0900a9;

    public static int deviceName = 0x7f0900aa;

    public static int downButton = 0x7f0900b3;

    public static int eightButton = 0x7f0900c4;

    public static int fiveButton = 0x7f0900d9;

    public static int fourButton = 0x7f0900de;

    public static int gamepadCard = 0x7f0900e2;

    public static int hashtagButton = 0x7f0900ef;

    public static int img_close_full_screen = 0x7f0900ff;

    public static int img_full = 0x7f090100;

    public static int img_full_screen = 0x7f090101;

    public static int img_light = 0x7f090102;

    public static int img_sound = 0x7f090103;

    public static int keypadCard = 0x7f09010e;

    public static int ledCard = 0x7f090111;

    public static int ledImage = 0x7f090112;

    public static int leftButton = 0x7f090114;

    public static int lightButton = 0x7f090118;

    public static int llProgressBar = 0x7f09011e;

    public static int llSound = 0x7f09011f;

    public static int llSounds = 0x7f090120;

    public static int ll_close_full_screen = 0x7f090121;

    public static int loading_message = 0x7f090122;

    public static int main = 0x7f090124;

    public static int minusButton = 0x7f090141;

    public static int nineButton = 0x7f09016b;

    public static int oneButton = 0x7f090177;

    public static int pairBluetoothCard = 0x7f09018a;

    public static int pairButton = 0x7f09018b;

    public static int pairButtonText = 0x7f09018c;

    public static int plusButton = 0x7f090198;

    public static int progress = 0x7f09019c;

    public static int progressBar = 0x7f09019d;

    public static int progressText = 0x7f09019e;

    public static int rangeSlider = 0x7f0901a2;

    public static int rightButton = 0x7f0901a8;

    public static int rl_terminal_full = 0x7f0901ac;

    public static int sevenButton = 0x7f0901c6;

    public static int sixButton = 0x7f0901ce;

    public static int soundButton = 0x7f0901d6;

    public static int squareButton = 0x7f0901e0;

    public static int switch1Button = 0x7f0901f0;

    public static int switch2Button = 0x7f0901f1;

    public static int switch3Button = 0x7f0901f2;

    public static int switch4Button = 0x7f0901f3;

    public static int switch5Button = 0x7f0901f4;

    public static int switchesCard = 0x7f0901f5;

    public static int threeButton = 0x7f090214;

    public static int triangleButton = 0x7f090228;

    public static int tv_0 = 0x7f090229;

    public static int tv_1 = 0x7f09022a;

    public static int tv_2 = 0x7f09022b;

    public static int tv_3 = 0x7f09022c;

    public static int tv_4 = 0x7f09022d;

    public static int tv_5 = 0x7f09022e;

    public static int twoButton = 0x7f09022f;

    public static int upButton = 0x7f090234;

    public static int webView = 0x7f090240;

    public static int zeroButton = 0x7f09024b;

    private id() {}
  }

  public static final class layout {
    public static int activity_bluetooth = 0x7f0c001c;

    public static int activity_gamepad = 0x7f0c001d;

    public static int activity_keypad = 0x7f0c001e;

    public static int activity_led = 0x7f0c001f;

    public static int activity_main = 0x7f0c0020;

    public static int activity_switches = 0x7f0c0021;

    public static int appbar = 0x7f0c0022;

    public static int appbar_normal = 0x7f0c0023;

    public static int device_list = 0x7f0c0034;

    public static int dialog_loading = 0x7f0c0035;

    public static int progress_layout = 0x7f0c0071;

    public static int shop_activity = 0x7f0c0075;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;

    public static int rfs_logo = 0x7f0e0003;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001c;

    public static int downloaded = 0x7f110041;

    public static int gamepad = 0x7f110048;

    public static int gcm_defaultSenderId = 0x7f110049;

    public static int google_api_key = 0x7f11004a;

    public static int google_app_id = 0x7f11004b;

    public static int google_crash_reporting_api_key = 0x7f11004c;

    public static int google_storage_bucket = 0x7f11004d;

    public static int keypad = 0x7f110051;

    public static int later = 0x7f110052;

    public static int led = 0x7f110053;

    public static int loading_message = 0x7f110054;

    public static int no_data_received_from_esp32 = 0x7f1100b9;

    public static int output_data_display = 0x7f1100ba;

    public static int pair = 0x7f1100bb;

    public static int pair_bluetooth = 0x7f1100bc;

    public static int project_id = 0x7f1100c2;

    public static int scan = 0x7f1100c3;

    public static int shop = 0x7f1100c8;

    public static int switch1 = 0x7f1100cc;

    public static int switch2 = 0x7f1100cd;

    public static int switch3 = 0x7f1100ce;

    public static int switch4 = 0x7f1100cf;

    public static int switch5 = 0x7f1100d0;

    public static int switches = 0x7f1100d1;

    public static int terminal = 0x7f1100d2;

    public static int unpair = 0x7f1100d3;

    public static int update = 0x7f1100d4;

    public static int update_available = 0x7f1100d5;

    public static int waiting_for_data_from_esp32 = 0x7f1100d6;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_RFSRobotics = 0x7f120078;

    public static int SliderStyle = 0x7f120194;

    public static int ThemeOverlay_Slider = 0x7f1202e9;

    public static int Theme_RFSRobotics = 0x7f120276;

    public static int TooltipStyle = 0x7f1202ea;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int provider_paths = 0x7f140002;

    private xml() {}
  }
}
