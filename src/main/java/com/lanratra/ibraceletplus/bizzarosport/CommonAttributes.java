/*
 * Holds the app-wide constants that other classes share instead of literals: endpoints, preference
 * keys with their string defaults, unit factors, file paths, broadcast action names, alarm and
 * schedule defaults, and numeric codes for modes, BLE states and notification categories. Action
 * names, storage paths, the database name and update URLs are built from the private PREFIX, so
 * changing PREFIX renames them all at once. Nothing runs here beyond field initialisers.
 * BaseActivity, for one, passes P_TOKEN_ID, P_MEMBER_ID and P_USER_ID to getRunningData with an
 * empty default.
 */
package com.lanratra.ibraceletplus.bizzarosport;

public class CommonAttributes {

    /**
     * PREFIX and the strings built from it are compile-time constants, so classes that use them
     * get the values copied in when compiled, and a change here needs those classes rebuilt too.
     */
    private static final String PREFIX = "BizzaroSport";
    public static final String SERVER_URL = "http://api.vendor.example:8081/";

    /**
     * As a static final boolean this is a compile-time constant, so any branch guarded by it is
     * fixed at build time. The P_ENABLE_GOOGLE_API key further down is a separate stored setting,
     * not this switch.
     */
    public static final boolean ENABLE_GOOGLE_API = false;

    //update so app
    public static final String upgrade_xml = "http://download.vendor.example/apps/smartband/" + PREFIX + "/autoupdater/%1$s/update.json";
    //fw
    public static final String fw_upgrade_xml = "http://download.vendor.example/apps/smartband/" + PREFIX + "/fwupdater/%1$s/%2$s/update.json";
    //help
    public static final String help_url = "http://download.vendor.example:8181/docs/" + PREFIX + "/an_%s_%s1";
    // build no
    public static final String BUILD_NO = "20180910";

    /**
     * These service names hold no scheme or host of their own, unlike SERVER_URL.
     */
    public static final String IPSVR_URL = "ronaldo-ipsvr";
    public static final String IPSVR_URL_MEMBER = "ronaldo-member";
    public static final String IPSVR_URL_GPS = "ronaldo-dc";
    public static final String IPSVR_URL_GEAR = "ronaldo-gearcenter";

    public static final String IPSVR_VERSION = "1.0";

    public static final String VID = "000022001001";
    public static final String VERIFY_CODE = "abcdef";

    public static final String OS = "Android";

    // DB path
    public static final String APP_DBNAME = PREFIX + ".db";
    /**
     * Database version number, paired with APP_DBNAME, which is PREFIX followed by ".db".
     */
    public static final int APP_DBVER = 2;

    // shared perfermence
    public static final String P_MEMBER_ID = "memberid";
    /**
     * Keys are paired where needed with a _DEFAULT value, and every value is kept as a String,
     * even numeric ones such as height and weight, so readers parse them after lookup.
     */
    public static final String P_TOKEN_ID = "Token";
    public static final String P_USER_ID = "userid";
    public static final String P_USER_ID_DEFAULT = "";
    public static final String P_USER_NAME = "username";
    public static final String P_USER_NAME_DEFAULT = "";
    public static final String P_USER_PASSPORT_DEFAULT = "";
    public static final String P_NICK_NAME = "nickname";
    public static final String P_NICK_NAME_DEFAULT = "";
    public static final String P_USER_GENDER = "Gender";
    /**
     * Gender is stored as text: "1" is the default and "0" is the value named FEMALE, so code
     * compares against these strings rather than booleans.
     */
    public static final String P_USER_GENDER_DEFAULT = "1";
    public static final String P_USER_GENDER_FEMALE = "0";
    public static final String P_USER_HEIGHT = "Height";
    /**
     * Following the trailing notes, heights and strides are in centimetres and weight in
     * kilograms, which makes the defaults 170 cm tall, a 60 cm stride and 60 kg.
     */
    public static final String P_USER_HEIGHT_DEFAULT = "170";//cm
    public static final String P_USER_BIRTHDAY = "Birthday";
    public static final String P_USER_BIRTHDAY_DEFAULT = "1990-01-01";
    public static final String P_USER_STEPSTRIDE = "StepStride";
    public static final String P_USER_STEPSTRIDE_DEFAULT = "60";//cm
    public static final String P_USER_WEIGHT = "Weight";
    public static final String P_USER_WEIGHT_DEFAULT = "60";//kg
    public static final String P_USER_DISTANCEUNIT = "DistanceUnit";

    /**
     * The distance unit is "0" for kilometres and "1" for miles, so P_USER_DISTANCEUNIT_US marks
     * the miles setting and the default is kilometres.
     */
    public static final String P_USER_DISTANCEUNIT_DEFAULT = "0";//0:KM,1:miles
    public static final String P_USER_DISTANCEUNIT_US = "1";//0:KM,1:miles

    public static final String P_SYNC_HISTORY_DAY = "P_SYNC_HISTORY_DAY";
    public static float HEIGHT2STRIDE = 0.45f;
    /**
     * Multiply kilometres by this to get miles, for example 10 km × 0.621371 = 6.21371 miles, and
     * divide to go back.
     */
    public static float KM2MILE = 0.621371f;//1KM=0.621371 miles
    /**
     * Weight follows the same pattern: 60 kg × 2.2046225 ≈ 132.28 lb for the default weight.
     */
    public static float KG2LB = 2.2046225f;//1KG=2.2046225 lb
    /**
     * The default height of 170 cm × 0.3937008 gives about 66.93 inches.
     */
    public static float CM2INCH = 0.3937008f;//1cm=0.3937008 inch
    /**
     * For example, 100 m × 3.28084 = 328.084 ft.
     */
    public static float METER2FEET = 3.28084f;//1米=3.28084英尺
    public static float CALORIEQUOTE = 0.78f;

    // cached values of the latest readings
    public static final String P_TEMP_BATTERY = "P_TEMP_BATTERY";
    public static final String P_TEMP_CALORIE = "P_TEMP_CALORIE";
    public static final String P_TEMP_DISTANCE = "P_TEMP_DISTANCE";
    public static final String P_TEMP_HEARTRATE = "P_TEMP_HEARTRATE";
    public static final String P_TEMP_HEARTRATE_MAX = "P_TEMP_HEARTRATE_MAX";
    public static final String P_TEMP_HEARTRATE_MIN = "P_TEMP_HEARTRATE_MIN";
    public static final String P_TEMP_STEP = "P_TEMP_STEP";
    public static final String P_TEMP_STEP_TIME = "P_TEMP_STEP_TIME";
    public static final String P_TEMP_STEP_TIMESTAMP = "P_TEMP_STEP_TIMESTAMP";

    /**
     * Call and SMS alert defaults are the string "false", while the per-app defaults further down
     * are real booleans, so the two groups are read with different types.
     */
    public static final String P_ENABLE_NEW_CALL = "Enable_New_Call";
    public static final String ENABLE_CALL_NOTIFY_DEFAULT = "false";

    public static final String P_ENABLE_NEW_SMS = "Enable_New_Sms";
    public static final String ENABLE_SMS_NOTIFY_DEFAULT = "false";

    public static final String P_ENABLE_LOST = "P_ENABLE_LOST";

    public static final String P_ENABLE_TIME_24 = "P_ENABLE_TIME_24";

    /**
     * P_ENABLE_TIME_DEFAULT is the text "0", not a boolean, so the 24-hour setting is compared as
     * a string.
     */
    public static final String P_ENABLE_LOST_DEF = "false";
    public static final String P_ENABLE_TIME_DEFAULT = "0";
    public static final String P_CONTROL_CAMERA_DEFAULT = "true";
    public static final String P_LAST_TIME_SYNC = "P_LAST_TIME_SYNC";
    public static final String P_LAST_TIME_DATA = "P_LAST_TIME_DATA";

    public static final String P_CUR_BLE_STATE = "cur_ble_state";

    public static final String P_GOAL_STEP = "P_GOAL_STEP";
    /**
     * Goal defaults are strings as well: "4000" for steps and "240" for the sport goal.
     */
    public static final String P_GOAL_STEP_DEF = "4000";
    public static final String P_GOAL_SPORT = "P_GOAL_SPORT";
    public static final String P_GOAL_SPORT_DEF = "240";

    // file path
    public static final String P_FIRMWARE_PATH = "/" + PREFIX + "/firmware";
    /**
     * P_FIRMWARE_PATH and P_IMAGE_PATH end without a slash while P_LOG_PATH ends with one, so a
     * separator must be added before these file names only for the firmware and image folders.
     */
    public static final String P_FIRMWARE_bin = "firmware.bin";
    public static final String P_LOG_PATH = "/" + PREFIX + "/log/";
    public static final String P_IMAGE_PATH = "/" + PREFIX + "/imgs";
    public static final String P_IMAGE_HEADIMG = "headimg.jpg";
    public static final String P_IMAGE_HEADIMG_TEMP = "headimg_temp.jpg";
    public static final String P_IMAGE_SHARE = "share.jpg";

    // 手机名称PHONENAME_FMT
    public static final String PHONENAME_FMT = "%1$s %2$s";

    public static final int REQUEST_RUN = 2;

    /**
     * Positional format for hours and minutes, each padded to two digits:
     * String.format(FORMAT_TIME_HM, 9, 5) gives "09:05".
     */
    public static final String FORMAT_TIME_HM = "%1$02d:%2$02d";

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String ACTION_NOTIFY_SCAN_DEVICE_DATA = PREFIX + "SCANDEVICEDATA_BROADCAST";
    /**
     * Each action name is PREFIX joined directly to a tag with no separator, so a sender and its
     * receiver match only if both use these constants.
     */
    public static final String ACTION_NOTIFY_BLE_STATE_CHANGED = PREFIX + "BLESTATECHANGED_BROADCAST";
    public static final String ACTION_NOTIFY_SENSOR_DATA = PREFIX + "SENSORDATA_BROADCAST";
    public static final String ACTION_NOTIFY_BLOOD_DATA = PREFIX + "BLOOD_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_BATTERY_DATA = PREFIX + "BATTERYDATA_BROADCAST";
    public static final String ACTION_SYNC_HISTORY_START = PREFIX + "ACTION_START_HISTORY_START";
    public static final String ACTION_SYNC_HISTORY_END = PREFIX + "ACTION_START_HISTORY_END";
    public static final String ACTION_NOTIFY_RUN_DATA = PREFIX + "RUN_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_WALK_DATA = PREFIX + "WALK_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_QUITE = PREFIX + "NOTIFY_QUITE";
    public static final String ACTION_NOTIFY_FUNCTION_CHANGED = PREFIX + "FUNCTION_CHANGED";
    public static final String ACTION_NOTIFY_LOACTION_CHANGED = PREFIX + "LOACTION_CHANGED";
    public static final String ACTION_DEVICE_ACTION = PREFIX + "DEVICE_ACTION";

    /**
     * Function names are plain strings without PREFIX, unlike the action names above.
     */
    public static final String FUNCTION_HEART = "FUNCTION_HEART";
    public static final String FUNCTION_BLOOD = "FUNCTION_BLOOD";
    public static final String FUNCTION_LOST = "FUNCTION_LOST";

    /**
     * Measurement type codes are not consecutive (1, 4, 13, 15), so they cannot serve as array
     * indexes without a mapping.
     */
    public static final int TYPE_HEART = 1;
    public static final int TYPE_BLOOD_PRESSURE = 4;
    public static final int TYPE_FATIGUE = 13;
    public static final int TYPE_OXYGEN = 15;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int ALARM_DEFAULT_WEEK = 0x1f;
    /**
     * Alarm defaults are disabled (0), with a window from 09:00 to 17:00 and a snooze of 5. The
     * built-in sedentary snooze is 45.
     */
    public static final int ALARM_DEFAULT_ENABLE = 0;
    public static final int ALARM_DEFAULT_START_HOUR = 9;
    public static final int ALARM_DEFAULT_START_MINUTE = 0;
    public static final int ALARM_DEFAULT_END_HOUR = 17;
    public static final int ALARM_DEFAULT_END_MINUTE = 0;
    public static final int ALARM_DEFAULT_SNOOZE = 5;
    public static final int ALARM_SEDENTARY_SNOOZE = 45;//内置

    //数据同步
    public static final int INTERVAL_SYNC = 5 * 60;// second
    public static final int GPS_STRONG = 5;
    public static final int GPS_MIDDLE = 10;

    public static final int ALARM_DEFAULT_SNOOZE_REPEAT = 5; //报警重复循环时间(min)
    /**
     * Heart rate checking defaults to the whole day, 00:00 through 23:59, with a 60-minute period
     * per the note, and is enabled (1).
     */
    public static final int HEARTRATE_START_HOUR = 0;//默认开始时间
    public static final int HEARTRATE_START_MIN = 0;
    public static final int HEARTRATE_END_HOUR = 23;
    public static final int HEARTRATE_END_MIN = 59;

    public static final int HEARTRATE_SNOOZE = 2;
    public static final int HEARTRATE_SNOOZE_REPEAT = 60;//定时检测周期(min)

    public static final int HEARTRATE_ENABLE = 1;//默认是否启用HEARTRATE

    /**
     * Quiet time runs from 22:00 to 08:00, so its end comes before its start, and any test for
     * being inside the window has to treat it as crossing midnight.
     */
    public static final int QUITE_START_HOUR = 22;//默认开始时间
    public static final int QUITE_START_MINTUE = 0;
    public static final int QUITE_END_HOUR = 8;
    public static final int QUITE_END_MINTUE = 0;

    /**
     * The noon sleep window, 13:00 to 14:00, stays within one day, while the night window, 21:00
     * to 08:00, crosses midnight like quiet time.
     */
    public static final int SLEEP_NOON_START_HOUR = 13;
    public static final int SLEEP_NOON_START_MIN = 0;
    public static final int SLEEP_NOON_END_HOUR = 14;
    public static final int SLEEP_NOON_END_MIN = 0;
    public static final int SLEEP_NIGHT_START_HOUR = 21;
    public static final int SLEEP_NIGHT_START_MIN = 0;
    public static final int SLEEP_NIGHT_END_HOUR = 8;
    public static final int SLEEP_NIGHT_END_MIN = 0;

    public static final String P_UPDATE_USERINFO_STATE = "State";
    public static final String P_UPDATE_USERINFO_LONGITUDE = "Longitude";
    public static final String P_UPDATE_USERINFO_LATITUDE = "Latitude";

    /**
     * 0x100, 0x101 and 0x102 are 256, 257 and 258, well above the 0 to 6 used by the other alarm
     * types, so the two groups never share a value.
     */
    public static final int alarm_type_noon = 0x100;
    public static final int alarm_type_night = 0x101;
    public static final int alarm_type_heart = 0x102;
    /**
     * A leading zero makes these octal literals in Java. 000 to 006 use only digits below 8, so
     * they still equal 0 to 6, but a literal such as 008 would not compile.
     */
    public static final int alarm_type_quite = 000;
    public static final int alarm_type_simple = 001;
    public static final int alarm_type_pill = 002;
    public static final int alarm_type_drink = 003;
    public static final int alarm_type_interval = 004;
    public static final int alarm_type_sedentary = 005;
    public static final int alarm_type_reminder = 006;


    /**
     * Each per-app notification is off by default, and each boolean pairs with the P_ENABLE_NEW_
     * key of the same app below.
     */
    public static final boolean ENABLE_FACEBOOK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_INSTAGRAM_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_KAKAOTALK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_LINE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_MESSENGER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_MOBILEQQ_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_SKYPE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_TWITTER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WECHAT_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WHATSAPP_NOTIFY_DEFAULT = false;

    /**
     * Unlike the call and SMS keys, each of these key strings equals its constant's name.
     */
    public static final String P_ENABLE_NEW_FACEBOOK = "P_ENABLE_NEW_FACEBOOK";
    public static final String P_ENABLE_NEW_INSTAGRAM = "P_ENABLE_NEW_INSTAGRAM";
    public static final String P_ENABLE_NEW_KAKAOTALK = "P_ENABLE_NEW_KAKAOTALK";
    public static final String P_ENABLE_NEW_LINE = "P_ENABLE_NEW_LINE";
    public static final String P_ENABLE_NEW_MESSENGER = "P_ENABLE_NEW_MESSENGER";
    public static final String P_ENABLE_NEW_MOBILEQQ = "P_ENABLE_NEW_MOBILEQQ";
    public static final String P_ENABLE_NEW_SKYPE = "P_ENABLE_NEW_SKYPE";
    public static final String P_ENABLE_NEW_TWITTER = "P_ENABLE_NEW_TWITTER";
    public static final String P_ENABLE_NEW_WECHAT = "P_ENABLE_NEW_WECHAT";
    public static final String P_ENABLE_NEW_WHATSAPP = "P_ENABLE_NEW_WHATSAPP";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static final int mode_sport_id = 0;
    public static final int mode_walk_id = 1;
    public static final int mode_sleep_id = 2;
    public static final int mode_bicycle_id = 2;
    public static final int mode_heart_id = 3;
    public static final int mode_dance_id = 3;
    public static final int mode_basketball_id = 4;
    public static final int mode_football_id = 5;
    public static final int mode_yoga_id = 6;
    public static final int mode_kungfu_id = 7;
    public static final int mode_climb_id = 8;
    public static final int mode_golf_id = 9;
    public static final int mode_rest_id = 11;
    public static final int mode_run_id = 0;
    /**
     * mode_all_id is -1, outside the 0 to 11 range of the mode ids above, so it cannot equal any
     * of them.
     */
    public static final int mode_all_id = -1;

    public static final int sleepWake = 0;
    public static final int sleepLight = 1;
    public static final int sleepDeep = 80;

    /**
     * Connection states go 0, 1, 2 from disconnected through connecting to connected, so state >=
     * BLE_CONNECTING is true for both non-disconnected states.
     */
    public static final int BLE_DISCONNECT = 0;
    public static final int BLE_CONNECTING = 1;
    public static final int BLE_CONNECTED = 2;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int TIMEOUT_SERVICE = 10 * 1000;

    public static final int PWD_LEN_MIN = 6;
    public static final int PWD_LEN_MAX = 16;
    public static final int ANCS_CATEGORYID_NONE = 0;
    public static final int ANCS_CATEGORYID_PHONE = 0;
    public static final int ANCS_CATEGORYID_SMS = 1;
    public static final int ANCS_CATEGORYID_WEIXIN = 2;
    public static final int ANCS_CATEGORYID_MQQ = 3;
    public static final int ANCS_CATEGORYID_FACEBOOK = 4;
    public static final int ANCS_CATEGORYID_SKYPE = 5;
    public static final int ANCS_CATEGORYID_TWITTER = 6;
    public static final int ANCS_CATEGORYID_WHATISAPP = 7;
    public static final int ANCS_CATEGORYID_LINE = 8;
    public static final int ANCS_CATEGORYID_KAKAOTALK = 9;

    // firmware upgrade
    public static final String OTA_LAST_ADRESS_NEW = "OTA_LAST_ADRESS_NEW";
    /**
     * Keys for the last firmware upgrade: old and new device addresses, state, name and version,
     * each kept as its own entry.
     */
    public static final String OTA_LAST_ADRESS_OLD = "OTA_LAST_ADRESS_OLD";
    public static final String OTA_LAST_STATE = "OTA_LAST_STATE";
    public static final String OTA_LAST_NAME = "OTA_LAST_NAME";
    public static final String OTA_LAST_VERSION = "OTA_LAST_VERSION";

    public static final String bFirst = "bFirst";

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String P_ENABLE_GOOGLE_API = "P_ENABLE_GOOGLE_API";

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int RESULT_SELECT_CITY = 1;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String NOTIFICATION_PACKAGE_EMAIL = "com.android.email";
    /**
     * Package identifiers of the platform's email and SMS apps, followed by widely used chat and
     * social apps.
     */
    public static String NOTIFICATION_PACKAGE_MMS = "com.android.mms";
    public static String NOTIFICATION_PACKAGE_WECHAT = "com.tencent.mm";
    public static String NOTIFICATION_PACKAGE_MOBILEQQ = "com.tencent.mobileqq";
    public static String NOTIFICATION_PACKAGE_FACEBOOK = "com.facebook";

    public static String NOTIFICATION_PACKAGE_SKYPE = "com.skype";
    public static String NOTIFICATION_PACKAGE_TWITTER = "com.twitter.android";
    public static String NOTIFICATION_PACKAGE_WHATSAPP = "com.whatsapp";
    public static String NOTIFICATION_PACKAGE_LINE = "jp.naver.line.android";
    public static String NOTIFICATION_PACKAGE_KAKAOTALK = "com.kakao.talk";
    public static String NOTIFICATION_PACKAGE_INSTAGRAM = "com.instagram.android";
    public static String NOTIFICATION_PACKAGE_SNAPCHAT = "com.snapchat.android";

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String ACTION_NOTIFY_CHECK_CRC = PREFIX + "ACTION_NOTIFY_CHECK_CRC";
    /**
     * Broadcasts for the band's sync steps and the firmware flow, all built from PREFIX like the
     * earlier actions. The firmware ones cover the version report, download start and success, and
     * upgrade start, progress, success and error.
     */
    public static final String ACTION_NOTIFY_BLE_SET_PERSONAL_INFO = PREFIX + "ACTION_NOTIFY_BLE_SET_PERSONAL_INFO";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATE_TIME = PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATE_TIME";
    public static final String ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS = PREFIX + "ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_START = PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_START";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_END = PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_END";
    public static final String ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION = PREFIX + "ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_VERSION = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING = PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING";
    public static final String ACTION_NOTIFY_NLS = PREFIX + "ACTION_NOTIFY_NLS";
}
