package zrc.widget;

public final class R {

    public static final class styleable {
        public static final int ZrcAbsListView_android_listSelector = 0;
        public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static final int ZrcAbsListView_android_stackFromBottom = 2;
        public static final int ZrcAbsListView_android_scrollingCache = 3;
        public static final int ZrcAbsListView_android_transcriptMode = 4;
        public static final int ListView_android_entries = 0;
        public static final int ZrcAbsListView_android_cacheColorHint = 5;
        public static final int ListView_android_divider = 1;
        public static final int ListView_android_dividerHeight = 2;
        public static final int ZrcAbsListView_android_choiceMode = 6;
        public static final int ZrcAbsListView_android_smoothScrollbar = 7;
        public static final int ListView_android_headerDividersEnabled = 3;
        public static final int ListView_android_footerDividersEnabled = 4;
        public static final int ListView_android_overScrollHeader = 5;
        public static final int ListView_android_overScrollFooter = 6;
        public static final int[] ListView = {16842930, 16843049, 16843050, 16843310, 16843311, 16843458, 16843459};
        public static final int[] ZrcAbsListView = {16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843051, 16843313};
    }

    public static final class style {
        public static final int AppBaseTheme = 1241907200;
        public static final int AppTheme = 1241907203;
        public static final int MediaButton = 1241907204;
        public static final int MediaButton_Ffwd = 1241907205;
        public static final int MediaButton_Next = 1241907206;
        public static final int MediaButton_Pause = 1241907207;
        public static final int MediaButton_Play = 1241907208;
        public static final int MediaButton_Previous = 1241907209;
        public static final int MediaButton_Rew = 1241907210;
        public static final int MediaController_Button = 1241907211;
        public static final int MediaController_Button_Style = 1241907212;
        public static final int MediaController_SeekBar = 1241907213;
        public static final int MediaController_Text = 1241907214;
        public static final int NoActionBar = 1241907215;
    }

    public static final class string {
        public static final int action_settings = 1242169344;
        public static final int app_name = 1242169345;
        public static final int dismiss = 1242169349;
        public static final int hello_world = 1242169368;
        public static final int mediacontroller_play_pause = 1242169381;
        public static final int tip = 1242169408;
        public static final int title_activity_record = 1242169409;
        public static final int videoview_error_button = 1242169421;
        public static final int videoview_error_text_invalid_progressive_playback = 1242169422;
        public static final int videoview_error_text_unknown = 1242169423;
        public static final int videoview_error_title = 1242169424;
        public static final int vitamio_init_decoders = 1242169425;
        public static final int vitamio_name = 1242169426;
        public static final int warning_of_network = 1242169433;
    }

    public static final class menu {
        public static final int main = 1242234880;
        public static final int record = 1242234881;
    }

    public static final class layout {
        public static final int activity_downloadlist = 1241776128;
        public static final int activity_main = 1241776130;
        public static final int activity_record = 1241776131;
        public static final int activity_videolist = 1241776132;
        public static final int fragment_main = 1241776156;
        public static final int fragment_record = 1241776157;
        public static final int ijkmedia_controller = 1241776159;
        public static final int main = 1241776161;
        public static final int preview_videoview = 1241776162;
        public static final int uxuexi_video_full2 = 1241776166;
        public static final int uxuexi_video_small2 = 1241776167;
        public static final int video_small_preview = 1241776169;
        public static final int view_item = 1241776170;
        public static final int view_video = 1241776171;
    }

    public static final class id {
        public static final int Layout1 = 1242104046;
        public static final int background = 1242104062;
        public static final int bitrate_linear_layout = 1242104040;
        public static final int bot = 1242104045;
        public static final int botlayout = 1242104073;
        public static final int btn_download = 1242104090;
        public static final int btn_ll = 1242104050;
        public static final int btn_play = 1242104091;
        public static final int btn_video = 1242104064;
        public static final int button_download = 1242104024;
        public static final int button_play_local = 1242104025;
        public static final int button_play_url = 1242104026;
        public static final int button_record = 1242104022;
        public static final int button_upload = 1242104023;
        public static final int chaoqing = 1242104043;
        public static final int container = 1242103834;
        public static final int content = 1242104086;
        public static final int delete = 1242104084;
        public static final int download = 1242104083;
        public static final int download_all = 1242103813;
        public static final int download_list = 1242104057;
        public static final int duration = 1242104076;
        public static final int emptyView = 1242103815;
        public static final int ffwd = 1242104054;
        public static final int filesize = 1242104078;
        public static final int gaoqing = 1242104042;
        public static final int ijkvideoview = 1242104063;
        public static final int imageview = 1242104085;
        public static final int label_duration = 1242104088;
        public static final int landscape = 1242104038;
        public static final int list = 1242103814;
        public static final int liuchang = 1242104041;
        public static final int loadingprogress = 1242104068;
        public static final int mediacontroller_play_pause = 1242104053;
        public static final int mediacontroller_seekbar = 1242104048;
        public static final int mediacontroller_time_current = 1242104047;
        public static final int mediacontroller_time_total = 1242104049;
        public static final int next = 1242104055;
        public static final int onlinevideo_1 = 1242104058;
        public static final int onlinevideo_2 = 1242104059;
        public static final int play = 1242104074;
        public static final int precent = 1242104082;
        public static final int prev = 1242104051;
        public static final int progressBar = 1242104080;
        public static final int progressbar = 1242104065;
        public static final int rate = 1242104081;
        public static final int recordvideo = 1242104060;
        public static final int rew = 1242104052;
        public static final int rl = 1242104067;
        public static final int select_bitrate = 1242104039;
        public static final int select_bitrate_linear_layout = 1242104037;
        public static final int startButton = 1242104029;
        public static final int timeCountTextView = 1242104028;
        public static final int top = 1242103812;
        public static final int topbar = 1242104036;
        public static final int topbar_bg = 1242104035;
        public static final int tv_duration = 1242104077;
        public static final int tv_filesize = 1242104079;
        public static final int tv_vid = 1242104075;
        public static final int upload = 1242104061;
        public static final int video_duration = 1242104089;
        public static final int video_title = 1242104087;
        public static final int videochange = 1242104044;
        public static final int videolist = 1242103835;
        public static final int videoview = 1242104027;
    }

    public static final class drawable {
        public static final int bg_loading = 1241645069;
        public static final int bg_mc = 1241645070;
        public static final int bg_mediacontroller_button = 1241645071;
        public static final int bg_title_button_player = 1241645072;
        public static final int big_image_loading = 1241645074;
        public static final int btn_back = 1241645075;
        public static final int btn_video = 1241645082;
        public static final int change = 1241645092;
        public static final int ic_full = 1241645143;
        public static final int ic_launcher = 1241645144;
        public static final int ic_media_ff = 1241645145;
        public static final int ic_media_fullscreen = 1241645146;
        public static final int ic_media_next = 1241645147;
        public static final int ic_media_previous = 1241645148;
        public static final int ic_media_rew = 1241645149;
        public static final int loader_show_image_01 = 1241645164;
        public static final int loader_show_image_02 = 1241645165;
        public static final int loader_show_image_03 = 1241645166;
        public static final int loader_show_image_04 = 1241645167;
        public static final int loader_show_image_05 = 1241645168;
        public static final int loader_show_image_06 = 1241645169;
        public static final int loader_show_image_07 = 1241645170;
        public static final int loader_show_image_08 = 1241645171;
        public static final int media_pause = 1241645174;
        public static final int media_play = 1241645175;
        public static final int mediacontroller_seekbar01 = 1241645176;
        public static final int mediacontroller_seekbar02 = 1241645177;
        public static final int scrubber_control_disabled_holo = 1241645185;
        public static final int scrubber_control_focused_holo = 1241645186;
        public static final int scrubber_control_normal_holo = 1241645187;
        public static final int scrubber_control_pressed_holo = 1241645188;
        public static final int scrubber_control_selector_holo = 1241645189;
        public static final int scrubber_primary_holo = 1241645190;
        public static final int scrubber_progress_horizontal_holo_dark = 1241645191;
        public static final int scrubber_secondary_holo = 1241645192;
        public static final int scrubber_track_holo_dark = 1241645193;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 1241972736;
        public static final int activity_vertical_margin = 1241972737;
    }

    public static final class color {
        public static final int green_color = 1242038337;
        public static final int text_color = 1242038423;
    }

    public static final class anim {
        public static final int bottomitem_in = 1241841672;
        public static final int topitem_in = 1241841677;
    }
}
