/*
 * App-wide constants: intent extra and preference keys, broadcast action names, request codes,
 * timing and size defaults, file paths, and three label-printer enums that map names to int codes.
 * A few fields are mutable statics shared by the whole process, such as the base URLs and the
 * cached uris. The three storage paths are computed from AppContext.getInstance() when the class
 * first loads, so Constant must first be used after the application instance exists. The static
 * helpers compare a Uri's authority with fixed document-provider authorities.
 */
package cn.com.pritarel.myprinter.ui;

import android.net.Uri;
import android.os.Environment;

public class Constant {

    public static final String PRINTER_TYPE_9501 = "9501";
    public static final String PRINTER_TYPE_9503 = "9503";
    public static final String FILE_BEAN_KEY = "file_bean";
    public static final String OTA_UPDATE_PATH_KEY = "DO_PT_OTA_UPDATE_PATH";
    public static final String SHARE_ACTION = "MyPrintershare";
    public static final String EDIT_ACTION = "MyPrinteredit";
    public static final String PRINT_PREVIEW_TITLE_KEY = "print_preview_title";
    public static final String PRINTER_MODEL_KP001 = "KP001";
    /**
     * These are not final, so the base addresses can be reassigned at run time and every later
     * reader sees the new value.
     */
    public static String BASE_URL = "https://api.cloud.example:16082/";
    public static String RESOURCES_BASE_URL = "http://resources.company.example/";
    public static final String DEFAULT_BT_HEIGHT_KEY = "default_bt_height_str";
    public static final String DEFAULT_BT_WIDTH_KEY = "default_bt_with_str";
    public static final String USER_PT_TYPE_KEY = "user_pt_type";
    public static final String USER_PT_JUMP_MAIN_KEY = "user_pt_jump_main";
    /**
     * These defaults are mutable statics; any code can change them for the whole process.
     */
    public static int DEFAULT_INTERVAL_MS = 2000;
    public static int DEFAULT_TIMEOUT_SHORT = 1000;
    /**
     * A compile-time constant with the same value, 1000, as DEFAULT_TIMEOUT_SHORT. It keeps that
     * value if the mutable one changes and can be used where a constant expression is required,
     * such as a switch case.
     */
    public static final int DEFAULT_TIMEOUT_SHORT_FINAL = 1000;
    public static int DEFAULT_TIMEOUT_LONG = 8000;
    public static int DEFAULT_PAGE_SIZE = 50;
    public static final int MAX_RETRY_COUNT = 10;
    /** How long a Bluetooth LE scan runs before its results are reported, in ms. */
    public static final long SCAN_PERIOD = 10000L;
    public static final int DEFAULT_PRINT_COPIES = 2;
    public static final float DEFAULT_SCALE = 8.5f;
    public static final int DEFAULT_LINE_SPACING = 25;
    public static final int DEFAULT_FONT_SIZE = 48;
    /**
     * Keys for extras, preferences and actions are matched only by their string value, so renaming
     * one breaks anything stored or sent under the old string.
     */
    public static final String DO_TYPE_KEY = "DO_TYPE";
    public static final String DO_TYPE_FROM_ALBUM_KEY = "DO_TYPE_FROM_ALBUM";
    public static final String STICKY_NOTE_STYLE_KEY = "sticky_note_style";
    public static final String TODO_LIST_STYLE_KEY = "list_todo_style";
    public static final String SCHEDULE_STYLE_KEY = "schedule_table_style";
    public static final String VISITING_CARD_STYLE_KEY = "visiting_card_style";
    public static final String REPLACE_CARD_STYLE_KEY = "replace_card_style";
    public static final String AUTO_RECOGNIZE_KEY = "auto_recognize";
    public static final String PRINT_PREVIEW_PIC_PATH_KEY = "print_preview_pic_path";
    public static final String PRINT_PREVIEW_PIC_SHOW_KEY = "print_preview_pic_show";
    public static final String PRINT_PREVIEW_HIDE_ROTATION_KEY = "print_preview_hide_rotation";
    public static final String ERROR_SUBJECTS_ADD_ACTION = "ERROR_SUBJECTS_ADD";
    public static final String ERROR_SUBJECTS_CHANGE_ACTION = "ERROR_SUBJECTS_CHANGE";
    /**
     * Request codes of the system's Bluetooth enable request and location settings. They must
     * stay distinct from the other request codes here.
     */
    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 10086;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 10087;
    public static final String MUBAN_CROP_IMG_PATH_EXTRA = "cn.com.pritarel.myprinter.ui.fragment.device.LpImgCropActivity.MUBAN_TO_CROP_IMG_PATH";
    /**
     * The request codes 5000, 5001, 1023, 10086 and 10087 are all distinct, so results can be told
     * apart by code; a new code must avoid these values.
     */
    public static final int REQUEST_CODE_SCAN = 5000;
    public static final int REQUEST_CODE_CROP = 5001;
    public static int REQUEST_CODE_COMMON = 1023;
    /**
     * Resolved once, when Constant first loads, as the app's external Pictures directory plus
     * /serial_number.png. If getExternalFilesDir returns null at that moment, class initialization
     * throws and Constant cannot be used afterwards.
     */
    public static final String SERIAL_NUMBER_PIC_PATH = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath().concat("/serial_number.png");
    public static final String PRINT_ERROR_KEY = "print_do_print_error";
    public static final String OTA_PROGRESS_UPDATE_ACTION = "PRINT_OTA_PROGRESS_UPDATE";
    public static final String OTA_REFUSE_ACTION = "DO_PT_OTA_REFUSE";
    public static final String TREASURE_BOX_TEMPLATE_INDEX_KEY = "treasure_box_template_index";
    public static final String TREASURE_BOX_TEXT_INDEX_KEY = "treasure_box_text_index";
    /**
     * Both directory paths end with a slash, so a file name can be appended directly.
     */
    public static final String FONT_DIR_PATH = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath().concat("/font/");
    public static final String OTA_DIR_PATH = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath().concat("/ota/");
    /*******************************以下为标签打印机相关***************************************/
    public static final String LABEL_CREATE_OR_SETTINGS_KEY = "label_create_or_settins";
    public static final String LABEL_EDIT_SCAN_RESULT_KEY = "label_edit_scan_result";
    public static final String LABEL_EDIT_DRAFT_ID_KEY = "label_edit_draft_id";
    public static final String LABEL_CREATE_NAME_KEY = "label_create_name";
    public static final String LABEL_CREATE_DEVICE_KEY = "label_create_device";
    public static final String LABEL_CREATE_WIDTH_KEY = "label_create_width";
    public static final String LABEL_CREATE_HEIGHT_KEY = "label_create_height";
    public static final String LABEL_CREATE_PAPER_TYPE_KEY = "label_create_paper_type";
    public static final String LABEL_CREATE_PAPER_GAP_KEY = "label_create_paper_gap_interval";
    public static final String LABEL_CREATE_ROTATE_KEY = "label_create_rotate";

    /**************************************************   标签打印方向    ****************************************/
    public enum LabelPrintRotate {
        //正常打印,左旋转,下旋转，右旋转
        no(0), left(1), btm(2), right(3);

        /**
         * Each enum carries its own int code. Anything that stores or sends a value should use
         * getValue rather than ordinal; here the two match, running 0 to 3.
         */
        private final int value;

        LabelPrintRotate(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    /**************************************************   标签间隙间隔    ****************************************/
    public enum LabelPaperGapInterval {
        /**
         * Codes run from 0 to 2 in declaration order.
         */
        gap2(0), gap9(1), gap10(2);
        private final int value;

        LabelPaperGapInterval(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    /**************************************************   标签纸类型    ****************************************/
    public enum LabelPaperType {
        /**
         * Here the code and the ordinal differ: gap has ordinal 0 but getValue 1, and continuous
         * has ordinal 1 but getValue 0.
         */
        gap(1), continuous(0);
        private final int value;

        LabelPaperType(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 17 × 1024 = 17408, and BUFFER_SIZE_SMALL is 10 × 1024 + 512 = 10752.
     */
    public static final int BUFFER_SIZE_LARGE = 17 * 1024;
    public static final int BUFFER_SIZE_SMALL = 10 * 1024 + 512;


    public static final String PIC_MAIN_ADD_ACTION = "PIC_main.add";
    public static final String PIC_MAIN_DELETE_ACTION = "PIC_main.delete";
    public static final String PIC_MAIN_REFRESH_ACTION = "PIC_main.refresh";

    public static final String IMG_LE_PREFIX = "IMG_LE_";

    public static final String FEED_INFO_KEY = "FEED_INFO";
    /**
     * Mutable process-wide holders that stay null until some code assigns them. All readers share
     * one value, so each assignment replaces the previous one.
     */
    public static String cachedOutputPath = null;
    public static Uri cachedUri = null;
    /**
     * Photo taken by the album's camera: a content uri from API 24 on, a file uri before.
     */
    public static Uri CAMERA_URI = null;
    /**
     * Paired with CAMERA_URI and likewise null until it is assigned.
     */
    public static Uri CAMERA_FILE_URI = null;
    /**
     * Pressure maximum of a drawing pad when none is recorded.
     */
    public static final int DEFAULT_FLAGS = 1024;

    /**
     * Each page below comes in _cn, _en and _pt variants that differ only in that suffix.
     */
    public static final String SERVICE_AGREEMENT_CN_URL = "https://file.company.example/MyPrinter/serviceAgreement_cn.html";
    public static final String SERVICE_AGREEMENT_EN_URL = "https://file.company.example/MyPrinter/serviceAgreement_en.html";
    public static final String SERVICE_AGREEMENT_PT_URL = "https://file.company.example/MyPrinter/serviceAgreement_pt.html";

    public static final String PRIVACY_POLICY_CN_URL = "https://file.company.example/MyPrinter/privacyPolicy_cn.html";
    public static final String PRIVACY_POLICY_EN_URL = "https://file.company.example/MyPrinter/privacyPolicy_en.html";
    public static final String PRIVACY_POLICY_PT_URL = "https://file.company.example/MyPrinter/privacyPolicy_pt.html";

    public static final String DOC_COMMON_PROBLEMS_CN_URL = "https://file.company.example/MyPrinter/DocumentCommonProblems_cn.html";
    public static final String DOC_COMMON_PROBLEMS_EN_URL = "https://file.company.example/MyPrinter/DocumentCommonProblems_en.html";
    public static final String DOC_COMMON_PROBLEMS_PT_URL = "https://file.company.example/MyPrinter/DocumentCommonProblems_pt.html";

    public static final String COMMON_PROBLEM_CN_URL = "https://file.company.example/MyPrinter/commonProblem_cn.html";
    public static final String COMMON_PROBLEM_EN_URL = "https://file.company.example/MyPrinter/commonProblem_en.html";
    public static final String COMMON_PROBLEM_PT_URL = "https://file.company.example/MyPrinter/commonProblem_pt.html";

    /**
     * Two language versions of the same platform reference page.
     */
    public static final String BLE_START_SCAN_CN_URL = "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)";
    public static final String BLE_START_SCAN_EN_URL = "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)";

    public static final long DEFAULT_DELAY_SECONDS = 30;
    /**
     * Held as a mutable string, unlike the numeric settings above.
     */
    public static String SERVER_PORT = "8002";

    public static final String BT_STATE_ON_ACTION = "Constant.BT_STATE_ON";
    public static final String BT_STATE_OFF_ACTION = "Constant.BT_STATE_OFF";

    /**
     * Fixed absolute paths that end with a slash. The two emulated-storage forms below do not, so
     * joining a file name to those needs a separator.
     */
    public static final String WEIXIN_DIR = "/sdcard/Download/WeiXin/";
    public static final String QQ_RECEIVE_DIR = "/sdcard/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/";
    public static final String WECHAT_DOWNLOAD_DIR = "/sdcard/Android/data/com.tencent.mm/MicroMsg/Download/";
    public static final String DOWNLOAD_DIR = "/sdcard/Download/";
    public static final String DOCUMENTS_DIR = "/sdcard/Documents/";

    public static final String QQ_RECEIVE_DIR_EMULATED = "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    public static final String WECHAT_DOWNLOAD_DIR_EMULATED = "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download";

    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Is MediaProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        // equals is called on the literal, so a null authority gives false; the uri itself must
        // not be null.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Is DownloadsProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Is ExternalStorageProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        // Like the three checks above, this is an exact authority match, so any other authority,
        // including null, gives false.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
