/*
 * Names the app's mipmap image resources as int ids that Android code passes to resource lookups.
 * The class holds only constants and has no behavior. Each id must match the resource table packed
 * with the app, because a number that is missing there, or that points to another entry, fails or
 * loads the wrong image at run time.
 */
package com.talratra.print.label;

/**
 * Every field is a static final int set from a constant expression, so Java copies its value into
 * each class compiled against it; a changed number reaches those callers only after they are
 * recompiled too.
 */
public final class R$mipmap {
  /**
   * In the Android resource id layout, the top byte 0x7f marks the app's own package, the next
   * byte 0x0e is the type slot for mipmap, and the low 16 bits are the entry index, here 0x0000
   * for the first entry.
   */
  public static final int allow_check_box_checked = 0x7f0e0000;

  /**
   * From here down, each field is exactly one above the one before it, so 0x7f0e0001 is entry 1
   * and the last field, 0x7f0e00ad, is entry 173. Because no two fields share a value, they can
   * serve as distinct case labels in one switch.
   */
  public static final int allow_check_box_nor = 0x7f0e0001;

  public static final int arrow_down = 0x7f0e0002;

  public static final int arrow_left = 0x7f0e0003;

  public static final int arrow_right = 0x7f0e0004;

  public static final int arrow_up = 0x7f0e0005;

  public static final int bannerbg = 0x7f0e0006;

  public static final int blue_connect = 0x7f0e0007;

  public static final int bt_hide = 0x7f0e0008;

  public static final int bt_show = 0x7f0e0009;

  public static final int choose_all = 0x7f0e000a;

  /**
   * The device_type_* fields are plain ids like the rest; nothing in this class maps a device to
   * one of them, so that choice is left to the callers.
   */
  public static final int device_type_b1 = 0x7f0e000b;

  public static final int device_type_d1 = 0x7f0e000c;

  public static final int device_type_gp = 0x7f0e000d;

  public static final int device_type_l1 = 0x7f0e000e;

  public static final int device_type_l50 = 0x7f0e000f;

  public static final int device_type_xp = 0x7f0e0010;

  public static final int dir_close = 0x7f0e0011;

  public static final int dir_create = 0x7f0e0012;

  public static final int dir_delete = 0x7f0e0013;

  public static final int dir_more = 0x7f0e0014;

  public static final int dir_move = 0x7f0e0015;

  public static final int dir_open = 0x7f0e0016;

  public static final int dir_rename = 0x7f0e0017;

  public static final int down_complete = 0x7f0e0018;

  public static final int download = 0x7f0e0019;

  public static final int email = 0x7f0e001a;

  public static final int hardware_version = 0x7f0e001b;

  /**
   * The ic_component_* ids happen to run without a gap from 0x7f0e001c to 0x7f0e0029, but the
   * class does not require this, so code that does arithmetic on these ids instead of naming each
   * field relies on no guarantee.
   */
  public static final int ic_component_bottom_preview = 0x7f0e001c;

  public static final int ic_component_bottom_print = 0x7f0e001d;

  public static final int ic_component_bottom_save = 0x7f0e001e;

  public static final int ic_component_date = 0x7f0e001f;

  public static final int ic_component_form = 0x7f0e0020;

  public static final int ic_component_line = 0x7f0e0021;

  public static final int ic_component_logo = 0x7f0e0022;

  public static final int ic_component_one_code = 0x7f0e0023;

  public static final int ic_component_pictures = 0x7f0e0024;

  public static final int ic_component_rectangular = 0x7f0e0025;

  public static final int ic_component_serial_label = 0x7f0e0026;

  public static final int ic_component_sweep = 0x7f0e0027;

  public static final int ic_component_text = 0x7f0e0028;

  public static final int ic_component_two_code = 0x7f0e0029;

  public static final int ic_edit_create_new = 0x7f0e002a;

  public static final int ic_edit_open = 0x7f0e002b;

  public static final int ic_edit_other_print = 0x7f0e002c;

  public static final int ic_edit_other_upload = 0x7f0e002d;

  public static final int ic_edit_save = 0x7f0e002e;

  public static final int ic_launcher = 0x7f0e002f;

  public static final int ic_uc_scale = 0x7f0e0030;

  public static final int ic_uc_setting = 0x7f0e0031;

  public static final int icon_account_devices = 0x7f0e0032;

  public static final int icon_account_feedback = 0x7f0e0033;

  public static final int icon_account_fx = 0x7f0e0034;

  public static final int icon_account_goods = 0x7f0e0035;

  public static final int icon_account_help = 0x7f0e0036;

  public static final int icon_account_setting = 0x7f0e0037;

  public static final int icon_addsub_add = 0x7f0e0038;

  public static final int icon_addsub_down = 0x7f0e0039;

  public static final int icon_addsub_left = 0x7f0e003a;

  public static final int icon_addsub_plus = 0x7f0e003b;

  public static final int icon_addsub_right = 0x7f0e003c;

  public static final int icon_addsub_up = 0x7f0e003d;

  public static final int icon_app_logo = 0x7f0e003e;

  public static final int icon_blue_connected = 0x7f0e003f;

  public static final int icon_blue_disconnected = 0x7f0e0040;

  /**
   * Each *_choose field is a separate id from its plain partner, here one apart (0x7f0e0041 and
   * 0x7f0e0042); nothing in the class links the two, so code that switches a control between the
   * two images has to name both fields.
   */
  public static final int icon_center_align = 0x7f0e0041;

  public static final int icon_center_align_choose = 0x7f0e0042;

  public static final int icon_choosed = 0x7f0e0043;

  public static final int icon_circle = 0x7f0e0044;

  public static final int icon_circle_choose = 0x7f0e0045;

  public static final int icon_code_lower = 0x7f0e0046;

  public static final int icon_code_lowerv_choose = 0x7f0e0047;

  public static final int icon_code_no = 0x7f0e0048;

  public static final int icon_code_no_choose = 0x7f0e0049;

  public static final int icon_code_upper = 0x7f0e004a;

  public static final int icon_code_upper_choose = 0x7f0e004b;

  public static final int icon_create_label = 0x7f0e004c;

  public static final int icon_create_template = 0x7f0e004d;

  public static final int icon_font = 0x7f0e004e;

  public static final int icon_font_choose = 0x7f0e004f;

  public static final int icon_format = 0x7f0e0050;

  public static final int icon_format_choose = 0x7f0e0051;

  public static final int icon_full_screen = 0x7f0e0052;

  /**
   * This pair uses _checked and _normal instead of _choose; the suffix is only part of the name
   * and has no meaning in code.
   */
  public static final int icon_home_checked = 0x7f0e0053;

  public static final int icon_home_normal = 0x7f0e0054;

  public static final int icon_horizontal_line = 0x7f0e0055;

  public static final int icon_import = 0x7f0e0056;

  public static final int icon_import_choose = 0x7f0e0057;

  public static final int icon_join_choose = 0x7f0e0058;

  public static final int icon_join_normal = 0x7f0e0059;

  public static final int icon_keyboard = 0x7f0e005a;

  public static final int icon_keyboard_choose = 0x7f0e005b;

  public static final int icon_label_delete = 0x7f0e005c;

  public static final int icon_label_edit = 0x7f0e005d;

  public static final int icon_label_print = 0x7f0e005e;

  public static final int icon_label_shop = 0x7f0e005f;

  public static final int icon_label_shoping = 0x7f0e0060;

  public static final int icon_laguage_choose = 0x7f0e0061;

  public static final int icon_left_align = 0x7f0e0062;

  public static final int icon_left_align_choose = 0x7f0e0063;

  public static final int icon_login_logo = 0x7f0e0064;

  public static final int icon_main_title_logo = 0x7f0e0065;

  public static final int icon_no_choose = 0x7f0e0066;

  public static final int icon_no_join_choose = 0x7f0e0067;

  public static final int icon_no_join_normal = 0x7f0e0068;

  public static final int icon_oval = 0x7f0e0069;

  public static final int icon_oval_choose = 0x7f0e006a;

  public static final int icon_person_checked = 0x7f0e006b;

  public static final int icon_person_normal = 0x7f0e006c;

  public static final int icon_produce = 0x7f0e006d;

  public static final int icon_produce_choose = 0x7f0e006e;

  public static final int icon_rect = 0x7f0e006f;

  public static final int icon_rect_choose = 0x7f0e0070;

  public static final int icon_right_align = 0x7f0e0071;

  public static final int icon_right_align_choose = 0x7f0e0072;

  public static final int icon_right_arrow = 0x7f0e0073;

  public static final int icon_round_app_logo = 0x7f0e0074;

  public static final int icon_round_rect = 0x7f0e0075;

  public static final int icon_round_rect_choose = 0x7f0e0076;

  public static final int icon_search = 0x7f0e0077;

  public static final int icon_sticker_delete = 0x7f0e0078;

  public static final int icon_sweep = 0x7f0e0079;

  public static final int icon_sweep_code_print = 0x7f0e007a;

  public static final int icon_sweep_code_template = 0x7f0e007b;

  public static final int icon_template_management = 0x7f0e007c;

  public static final int icon_text_bold = 0x7f0e007d;

  public static final int icon_text_bold_choose = 0x7f0e007e;

  /**
   * Three line ids and their _choose partners alternate from 0x7f0e007f to 0x7f0e0084, so each
   * plain id is odd and each partner is one above it.
   */
  public static final int icon_text_line_one = 0x7f0e007f;

  public static final int icon_text_line_one_choose = 0x7f0e0080;

  public static final int icon_text_line_one_pot_five = 0x7f0e0081;

  public static final int icon_text_line_one_pot_five_choose = 0x7f0e0082;

  public static final int icon_text_line_one_pot_two = 0x7f0e0083;

  public static final int icon_text_line_one_pot_two_choose = 0x7f0e0084;

  public static final int icon_text_tilt = 0x7f0e0085;

  public static final int icon_text_tilt_choose = 0x7f0e0086;

  public static final int icon_text_underline = 0x7f0e0087;

  public static final int icon_text_underline_choose = 0x7f0e0088;

  public static final int icon_title_splash = 0x7f0e0089;

  public static final int icon_vertical_line = 0x7f0e008a;

  public static final int label_detail_bg = 0x7f0e008b;

  public static final int left_arr = 0x7f0e008c;

  public static final int login_code = 0x7f0e008d;

  public static final int login_contry = 0x7f0e008e;

  public static final int login_emali = 0x7f0e008f;

  public static final int login_password = 0x7f0e0090;

  public static final int login_phone = 0x7f0e0091;

  public static final int logo_selected = 0x7f0e0092;

  /**
   * The six move_* ids run from 0x7f0e0093 to 0x7f0e0098.
   */
  public static final int move_align_bottom = 0x7f0e0093;

  public static final int move_align_left = 0x7f0e0094;

  public static final int move_align_right = 0x7f0e0095;

  public static final int move_align_top = 0x7f0e0096;

  public static final int move_center_horizontal = 0x7f0e0097;

  public static final int move_center_vertical = 0x7f0e0098;

  /**
   * These operation_* ids run from 0x7f0e0099 to 0x7f0e00a2. The later type_copy and type_move
   * (0x7f0e00ab and 0x7f0e00ac) are different ids from operation_type_copy and operation_type_move
   * despite the similar names, so one cannot replace the other.
   */
  public static final int operation_delete = 0x7f0e0099;

  public static final int operation_rotation = 0x7f0e009a;

  public static final int operation_type_cancel = 0x7f0e009b;

  public static final int operation_type_copy = 0x7f0e009c;

  public static final int operation_type_move = 0x7f0e009d;

  public static final int operation_type_resume = 0x7f0e009e;

  public static final int operation_type_select_all = 0x7f0e009f;

  public static final int operation_type_select_one = 0x7f0e00a0;

  public static final int operation_zoom_in = 0x7f0e00a1;

  public static final int operation_zoom_out = 0x7f0e00a2;

  public static final int password_show_checked = 0x7f0e00a3;

  public static final int password_show_nor = 0x7f0e00a4;

  /**
   * Despite its name, placeholder is an ordinary id; nothing here makes it a default for other
   * lookups.
   */
  public static final int placeholder = 0x7f0e00a5;

  public static final int print_height = 0x7f0e00a6;

  public static final int print_width = 0x7f0e00a7;

  public static final int qq = 0x7f0e00a8;

  public static final int rotation = 0x7f0e00a9;

  public static final int shop = 0x7f0e00aa;

  public static final int type_copy = 0x7f0e00ab;

  public static final int type_move = 0x7f0e00ac;

  /**
   * This is the highest mipmap id in the class, so any mipmap-type id above 0x7f0e00ad has no
   * field here.
   */
  public static final int weixin = 0x7f0e00ad;

  /**
   * The private empty constructor, together with final on the class, means the class is never
   * instantiated or subclassed; its fields are read statically as R$mipmap.name.
   */
  private R$mipmap() {
  }
}
