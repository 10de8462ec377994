package com.bokecc.common;

public final class R {
  private R() {}

  public static final class anim {
    public static final int cs_anim_dialog_enter = 2130772005;
    public static final int cs_anim_dialog_exit = 2130772006;
    public static final int cs_bottom_enter = 2130772007;
    public static final int cs_bottom_exit = 2130772008;

    private anim() {}
  }

  public static final class attr {
    public static final int round_radius = 2130969418;
    public static final int shape_mode = 2130969441;
    public static final int stroke_color = 2130969563;
    public static final int stroke_width = 2130969564;

    private attr() {}
  }

  public static final class color {
    public static final int aliceblue = 2131099689;
    public static final int antiquewhite = 2131099692;
    public static final int aqua = 2131099693;
    public static final int aquamarine = 2131099694;
    public static final int azure = 2131099695;
    public static final int beige = 2131099722;
    public static final int bisque = 2131099726;
    public static final int black = 2131099727;
    public static final int blanchedalmond = 2131099729;
    public static final int blank = 2131099730;
    public static final int blue = 2131099731;
    public static final int blue_tran = 2131099732;
    public static final int blueviolet = 2131099733;
    public static final int brown = 2131099740;
    public static final int btn_selected = 2131099741;
    public static final int btn_stroke = 2131099742;
    public static final int burlywood = 2131099743;
    public static final int cadetblue = 2131099753;
    public static final int chartreuse = 2131099759;
    public static final int chocolate = 2131099760;
    public static final int colorAccent = 2131099882;
    public static final int colorPrimary = 2131099884;
    public static final int colorPrimaryDark = 2131099885;
    public static final int colossus_dark = 2131099889;
    public static final int colossus_text_border_focused = 2131099890;
    public static final int colossus_text_border_normal = 2131099891;
    public static final int coral = 2131099893;
    public static final int cornflowerblue = 2131099894;
    public static final int cornsilk = 2131099895;
    public static final int crimson = 2131099896;
    public static final int cs_menu_split_line = 2131099897;
    public static final int cs_menu_split_space = 2131099898;
    public static final int cyan = 2131099899;
    public static final int darkblue = 2131099902;
    public static final int darkcyan = 2131099903;
    public static final int darkgoldenrod = 2131099904;
    public static final int darkgray = 2131099905;
    public static final int darkgreen = 2131099906;
    public static final int darkgrey = 2131099907;
    public static final int darkkhaki = 2131099908;
    public static final int darkmagenta = 2131099909;
    public static final int darkolivegreen = 2131099910;
    public static final int darkorange = 2131099911;
    public static final int darkorchid = 2131099912;
    public static final int darkred = 2131099913;
    public static final int darksalmon = 2131099914;
    public static final int darkseagreen = 2131099915;
    public static final int darkslateblue = 2131099916;
    public static final int darkslategray = 2131099917;
    public static final int darkslategrey = 2131099918;
    public static final int darkturquoise = 2131099919;
    public static final int darkviolet = 2131099920;
    public static final int deeppink = 2131099921;
    public static final int deepskyblue = 2131099922;
    public static final int dimgray = 2131099941;
    public static final int dimgrey = 2131099942;
    public static final int dodgerblue = 2131099944;
    public static final int firebrick = 2131099964;
    public static final int floralwhite = 2131099965;
    public static final int forestgreen = 2131099970;
    public static final int fuchsia = 2131099971;
    public static final int gainsboro = 2131099972;
    public static final int ghostwhite = 2131099973;
    public static final int gold = 2131099976;
    public static final int goldenrod = 2131099977;
    public static final int gray = 2131099978;
    public static final int green = 2131099982;
    public static final int greenyellow = 2131099983;
    public static final int grey = 2131099984;
    public static final int honeydew = 2131099995;
    public static final int hotpink = 2131099996;
    public static final int indianred = 2131099997;
    public static final int indigo = 2131099998;
    public static final int ivory = 2131100000;
    public static final int khaki = 2131100001;
    public static final int lavender = 2131100004;
    public static final int lavenderblush = 2131100005;
    public static final int lawngreen = 2131100006;
    public static final int lemonchiffon = 2131100007;
    public static final int lightblue = 2131100008;
    public static final int lightcoral = 2131100009;
    public static final int lightcyan = 2131100010;
    public static final int lightgoldenrodyellow = 2131100011;
    public static final int lightgray = 2131100012;
    public static final int lightgreen = 2131100013;
    public static final int lightgrey = 2131100014;
    public static final int lightpink = 2131100015;
    public static final int lightsalmon = 2131100017;
    public static final int lightseagreen = 2131100018;
    public static final int lightskyblue = 2131100019;
    public static final int lightslategray = 2131100020;
    public static final int lightslategrey = 2131100021;
    public static final int lightsteelblue = 2131100022;
    public static final int lightyellow = 2131100023;
    public static final int lime = 2131100024;
    public static final int limegreen = 2131100025;
    public static final int linen = 2131100028;
    public static final int magenta = 2131100055;
    public static final int maroon = 2131100056;
    public static final int mediumaquamarine = 2131100069;
    public static final int mediumblue = 2131100070;
    public static final int mediumorchid = 2131100071;
    public static final int mediumpurple = 2131100072;
    public static final int mediumseagreen = 2131100073;
    public static final int mediumslateblue = 2131100074;
    public static final int mediumspringgreen = 2131100075;
    public static final int mediumturquoise = 2131100076;
    public static final int mediumvioletred = 2131100077;
    public static final int midnightblue = 2131100079;
    public static final int mintcream = 2131100080;
    public static final int mistyrose = 2131100081;
    public static final int moccasin = 2131100094;
    public static final int navajowhite = 2131100121;
    public static final int navy = 2131100126;
    public static final int oldlace = 2131100141;
    public static final int olive = 2131100142;
    public static final int olivedrab = 2131100143;
    public static final int orange = 2131100157;
    public static final int orangered = 2131100158;
    public static final int orchid = 2131100159;
    public static final int palegoldenrod = 2131100160;
    public static final int palegreen = 2131100161;
    public static final int paleturquoise = 2131100162;
    public static final int palevioletred = 2131100163;
    public static final int papayawhip = 2131100164;
    public static final int peachpuff = 2131100166;
    public static final int peru = 2131100167;
    public static final int pink = 2131100168;
    public static final int plum = 2131100169;
    public static final int powderblue = 2131100176;
    public static final int purple = 2131100185;
    public static final int red = 2131100189;
    public static final int rosybrown = 2131100202;
    public static final int royalblue = 2131100203;
    public static final int saddlebrown = 2131100204;
    public static final int salmon = 2131100205;
    public static final int sandybrown = 2131100206;
    public static final int seagreen = 2131100213;
    public static final int seashell = 2131100214;
    public static final int sienna = 2131100224;
    public static final int silver = 2131100225;
    public static final int skyblue = 2131100242;
    public static final int slateblue = 2131100243;
    public static final int slategray = 2131100244;
    public static final int slategrey = 2131100245;
    public static final int snow = 2131100246;
    public static final int springgreen = 2131100248;
    public static final int steelblue = 2131100257;
    public static final int tan = 2131100264;
    public static final int teal = 2131100265;
    public static final int thistle = 2131100277;
    public static final int tomato = 2131100280;
    public static final int trans = 2131100283;
    public static final int turquoise = 2131100287;
    public static final int violet = 2131100352;
    public static final int wheat = 2131100353;
    public static final int white = 2131100354;
    public static final int whitesmoke = 2131100356;
    public static final int yellow = 2131100364;

    private color() {}
  }

  public static final class drawable {
    public static final int cs_anim_dialog_progress_gray = 2131230919;
    public static final int cs_bg_bottom_menu = 2131230920;
    public static final int cs_selector_btn_bg = 2131230921;
    public static final int cs_selector_btn_close = 2131230922;
    public static final int cs_selector_btn_left_bg = 2131230923;
    public static final int cs_selector_btn_right_bg = 2131230924;
    public static final int cs_shape_btn = 2131230925;
    public static final int cs_shape_btn_h = 2131230926;
    public static final int cs_shape_btn_left = 2131230927;
    public static final int cs_shape_btn_left_h = 2131230928;
    public static final int cs_shape_btn_right = 2131230929;
    public static final int cs_shape_btn_right_h = 2131230930;
    public static final int cs_shape_dialog_progress_bg = 2131230931;
    public static final int cs_shape_dialog_textview_bg = 2131230932;
    public static final int cs_shape_toast_bg = 2131230933;
    public static final int loading_bg = 2131231189;

    private drawable() {}
  }

  public static final class id {
    public static final int box_cancel = 2131296439;
    public static final int circle = 2131296473;
    public static final int dialog_progress_layout_ib_close = 2131296616;
    public static final int dialog_progress_layout_pb_message = 2131296617;
    public static final int dialog_progress_layout_tv_message = 2131296618;
    public static final int dialog_tv_content = 2131296624;
    public static final int dialog_tv_layout_btn = 2131296625;
    public static final int dialog_tv_layout_btn_left = 2131296626;
    public static final int dialog_tv_layout_btn_ll = 2131296627;
    public static final int dialog_tv_layout_btn_ll_double = 2131296628;
    public static final int dialog_tv_layout_btn_right = 2131296629;
    public static final int dialog_tv_title = 2131296631;
    public static final int listview = 2131297135;
    public static final int progressBar = 2131297552;
    public static final int round_rect = 2131297784;
    public static final int text = 2131298016;
    public static final int tv_cancel = 2131298106;

    private id() {}
  }

  public static final class layout {
    public static final int cs_dialog_bottom_menu_item = 2131492926;
    public static final int cs_dialog_bottom_menu_layout = 2131492927;
    public static final int cs_dialog_progress_layout = 2131492928;
    public static final int cs_dialog_textview_layout = 2131492929;
    public static final int progress_layout = 2131493231;

    private layout() {}
  }

  public static final class mipmap {
    public static final int cs_icon_guanbi_shen = 2131623936;
    public static final int cs_icon_guanbi_white = 2131623937;
    public static final int cs_progress_dialog_gray_1 = 2131623938;
    public static final int cs_progress_dialog_gray_10 = 2131623939;
    public static final int cs_progress_dialog_gray_11 = 2131623940;
    public static final int cs_progress_dialog_gray_12 = 2131623941;
    public static final int cs_progress_dialog_gray_2 = 2131623942;
    public static final int cs_progress_dialog_gray_3 = 2131623943;
    public static final int cs_progress_dialog_gray_4 = 2131623944;
    public static final int cs_progress_dialog_gray_5 = 2131623945;
    public static final int cs_progress_dialog_gray_6 = 2131623946;
    public static final int cs_progress_dialog_gray_7 = 2131623947;
    public static final int cs_progress_dialog_gray_8 = 2131623948;
    public static final int cs_progress_dialog_gray_9 = 2131623949;

    private mipmap() {}
  }

  public static final class string {
    public static final int back = 2131755087;
    public static final int cancel = 2131755122;
    public static final int certain = 2131755127;
    public static final int connect_message = 2131755139;
    public static final int error_network = 2131755219;
    public static final int error_no_network = 2131755220;
    public static final int error_parser = 2131755221;
    public static final int error_read_sdcard = 2131755222;
    public static final int error_sdcard_full = 2131755223;
    public static final int error_sdcard_other = 2131755224;
    public static final int error_timeout = 2131755225;
    public static final int error_unknowhost = 2131755226;
    public static final int error_unknown = 2131755227;
    public static final int error_unknownetwork = 2131755228;
    public static final int error_write_sdcard = 2131755229;
    public static final int load_tip = 2131755315;
    public static final int no = 2131755467;
    public static final int request_tip = 2131755534;
    public static final int retry = 2131755535;
    public static final int update_fail = 2131755917;
    public static final int yes = 2131755972;

    private string() {}
  }

  public static final class style {
    public static final int PopuAnimationDown = 2131820861;
    public static final int ProgressDialog = 2131820862;
    public static final int cs_bottomMenuAnimStyle = 2131821178;
    public static final int cs_bottom_menu = 2131821179;
    public static final int dialogProgressGrayStyle = 2131821181;
    public static final int dialog_bg_blank = 2131821185;
    public static final int dialog_default_style = 2131821186;

    private style() {}
  }

  public static final class styleable {
    public static final int ShapedImageView_round_radius = 0;

    public static final int ShapedImageView_shape_mode = 1;

    public static final int ShapedImageView_stroke_color = 2;

    public static final int ShapedImageView_stroke_width = 3;

    public static final int[] ShapedImageView = {
        2130969418, 2130969441, 2130969563, 2130969564
      };

    private styleable() {}
  }
}
