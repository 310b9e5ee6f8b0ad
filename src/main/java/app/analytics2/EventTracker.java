/*
 * Defines the event ID strings the app reports, and forwards each event to two analytics libraries
 * at once, MobclickAgent (Umeng) and TalkingDataSDK. A caller picks one of the string constants
 * and passes it, with a Context, to one of three static methods: a bare event, an event with one
 * label, or an event with a parameter map. Each method makes the MobclickAgent call first and the
 * TalkingData call second, and always passes TalkingData a value of 0.0. The class holds no
 * mutable state; its only computed field is a device description built once when the class
 * initializes.
 */
package app.analytics2;

import android.content.Context;
import android.os.Build;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static. The String constants initialized from literals are compile-time
 * constants, so other classes that read them get the text inlined and do not trigger
 * initialization of this class; calling a tracking method or reading DEVICE_INFO does.
 */
public class EventTracker {

    /**
     * The services receive the string values, not the constant names. Renaming a constant changes
     * nothing that is reported, but changing a value makes the event arrive as a different ID.
     */
    public static final String EVENT_SHARE_APP = "event_id_share_app";
    public static final String EVENT_SHARE_APP_SUCCESS = "event_id_share_app_success";
    public static final String EVENT_SHARE_WALLPAPER = "event_id_share_wallpaper";

    public static final String EVENT_LOGIN = "event_id_login";
    public static final String EVENT_LOGIN_QQ = "event_id_login_qq";
    public static final String EVENT_LOGIN_QQ_FAILED = "event_id_login_qq_failed";
    public static final String EVENT_LOGIN_QQ_SUCCESS = "event_id_login_qq_success";
    public static final String EVENT_LOGIN_WECHAT = "event_id_login_wechat";
    public static final String EVENT_LOGIN_WECHAT_FAILED = "event_id_login_wechat_failed";
    public static final String EVENT_LOGIN_WECHAT_SUCCESS = "event_id_login_wechat_success";
    public static final String EVENT_LOGIN_OUT = "event_id_login_out";
    public static final String EVENT_LOGIN_FAILED = "event_id_login_failed";
    public static final String EVENT_LOGIN_SUCCESS = "event_id_login_success";

    public static final String EVENT_LOGOFF_ACCOUNT = "event_id_logoff_account";

    public static final String EVENT_START_NOTIFICATION_SERVICE = "event_id_start_notification_service";
    public static final String EVENT_STOP_NOTIFICATION_SERVICE = "event_id_stop_notification_service";

    public static final String EVENT_GO_TUTORIALS_UI = "event_id_go_tutorials_ui";
    public static final String EVENT_JOIN_QQ_GROUP = "event_id_join_qq_group";
    public static final String EVENT_GO_TIK_TOK = "event_id_go_tik_tok";
    public static final String EVENT_GO_KWAI = "event_id_go_kwai";
    public static final String EVENT_GO_SINA = "event_id_go_sina";
    public static final String EVENT_UPDATE = "event_id_update";
    public static final String EVENT_CLEAR_CACHE = "event_id_clear_cache";
    public static final String EVENT_GO_FEEDBACK_UI = "event_id_go_feedback_ui";
    public static final String EVENT_GO_PRIVACY_POLICY_UI = "event_id_go_privacy_policy_ui";
    public static final String EVENT_GO_USER_AGREEMENT_UI = "event_id_go_user_agreement_ui";
    public static final String EVENT_GO_FIVE_STAR_PRAISE = "event_id_go_five_star_praise";
    public static final String EVENT_GO_ABOUT_UI = "event_id_go_about_ui";
    public static final String EVENT_GO_ALBUM_UI = "event_id_go_album_ui";
    public static final String EVENT_GO_DIY_TEXT_UI = "event_id_go_diy_text_ui";
    public static final String EVENT_GO_USAGE_RECORD_UI = "event_id_go_usage_record_ui";
    public static final String EVENT_GO_TP_ICON_PACK = "event_id_go_tp_icon_pack";
    public static final String EVENT_TP_ICON_PACK_INSTALLED = "event_id_tp_icon_pack_installed";
    public static final String EVENT_GO_SHORTCUT_PERMISSION_UI = "event_id_go_shortcut_permission_ui";
    public static final String EVENT_GO_FLOAT_WINDOW_PERMISSION_UI = "event_id_go_float_window_permission_ui";
    public static final String EVENT_AUTHORIZED_FLOAT_WINDOW_PERMISSION = "event_id_authorized_float_window_permission";
    public static final String EVENT_GO_DRAWER_MODE_UI = "event_id_go_drawer_mode_ui";
    public static final String EVENT_GO_DRAWER_MODE_UI_FAILED = "event_id_go_drawer_mode_ui_failed";

    public static final String EVENT_REQUEST_PERMISSIONS = "event_id_request_permissions";

    /**
     * These IDs, and several groups below, have no event_id_ prefix. The prefix is part of the
     * reported string, so adding or removing it changes the event the services see.
     */
    public static final String ICON_PACK_SELECTED = "icon_pack_selected";
    public static final String OFFICIAL_ICON_PACK_SELECTED = "official_icon_pack_selected";
    public static final String TP_ICON_PACK_SELECTED = "tp_icon_pack_selected";

    /**
     * Selection IDs without a prefix sit beside event_id_ IDs for similar choices. For example,
     * STATIC_WALLPAPER_SELECTED sends "static_wallpaper_selected" and EVENT_STATIC_WP_SELECTED
     * sends "event_id_static_wp_selected", and MATERIAL_NOTE_SELECTED and
     * EVENT_MATERIAL_NOTE_SELECTED also differ, so each pair is counted as two separate events.
     */
    public static final String WALLPAPER_TYPE_SELECTED = "wallpaper_type_selected";
    public static final String STATIC_WALLPAPER_SELECTED = "static_wallpaper_selected";
    public static final String DYNAMIC_WALLPAPER_SELECTED = "dynamic_wallpaper_selected";
    public static final String THEME_SELECTED = "theme_selected";
    public static final String MATERIAL_NOTE_SELECTED = "material_note_selected";
    public static final String EVENT_GO_WIDGET_UI = "event_id_go_widget_ui";
    public static final String EVENT_GO_WALLPAPER_EFFECT_UI = "event_id_go_wallpaper_effect_ui";
    public static final String EVENT_GO_WALLPAPER_TOPIC_UI = "event_id_go_wallpaper_topic_ui";
    public static final String EVENT_STATIC_WP_SELECTED = "event_id_static_wp_selected";
    public static final String EVENT_DYNAMIC_WP_SELECTED = "event_id_dynamic_wp_selected";
    public static final String EVENT_LOCAL_STATIC_WP_SELECTED = "event_id_local_static_wp_selected";
    public static final String EVENT_LOCAL_DYNAMIC_WP_SELECTED = "event_id_local_dynamic_wp_selected";
    public static final String EVENT_STATIC_WP_SETTER = "event_id_static_wp_setter";
    public static final String EVENT_DYNAMIC_WP_SETTER = "event_id_dynamic_wp_setter";
    public static final String EVENT_MATERIAL_NOTE_SELECTED = "event_id_material_note_selected";

    public static final String GAME_NEWS_TYPE_SELECTED = "game_news_type_selected";
    public static final String GAME_NEWS_DETAILS_BROWSE = "game_news_details_browse";
    public static final String GAME_NEWS_DETAILS_ABOUT_BROWSE = "game_news_details_about_browse";

    /**
     * The create-icon IDs are unprefixed. Each one is a distinct string, so a new icon source
     * needs its own new value rather than a reused one.
     */
    public static final String CREATE_ICON_APP_SELECTED = "create_icon_app_selected";
    public static final String CREATE_ICON_FROM_ALBUM = "create_icon_from_album";
    public static final String CREATE_ICON_FROM_DIY_TEXT = "create_icon_from_diy_text";
    public static final String CREATE_ICON_FROM_USAGE_RECORD = "create_icon_from_usage_record";
    public static final String CREATE_ICON_FROM_OFFICIAL_ICON_PACK = "create_icon_from_official_icon_pack";
    public static final String CREATE_ICON_FROM_TP_ICON_PACK = "create_icon_from_tp_icon_pack";
    public static final String CREATE_ICON_FROM_INSTALLED_APPS = "create_icon_from_installed_apps";
    public static final String CREATE_ICON_FROM_SEARCH_ICON = "create_icon_from_search_icon";
    public static final String CREATE_ICON_FROM_SEARCH_ICON_PACK = "create_icon_from_search_icon_pack";
    public static final String CREATE_ICON_WITH_SHAPE_AND_FILTER = "create_icon_with_shape_and_filter";

    public static final String ICON_SHAPE_SELECTED = "icon_shape_selected";
    public static final String ICON_FILTER_SELECTED = "icon_filter_selected";

    public static final String LAUNCH_APP_FROM_ICON_CLICK = "launch_app_from_icon_click";
    public static final String LAUNCH_APP_FAILED_FROM_ICON_CLICK = "launch_app_failed_from_icon_click";

    public static final String BATCH_TO_CREATE_ICONS = "batch_to_create_icons";
    public static final String ICONS_AUTHOR_BAR_JUMP = "icons_author_bar_jump";
    public static final String BATCH_TO_CREATE_ICONS_START = "batch_to_create_icons_start";

    /**
     * STATIC_THEME_SET is the only constant whose name lacks EVENT_ while its value starts with
     * event_id_, so a search by the EVENT_ naming pattern will miss it.
     */
    public static final String STATIC_THEME_SET = "event_id_static_theme_set";
    public static final String EVENT_DYNAMIC_THEME_SET = "event_id_dynamic_theme_set";
    public static final String EVENT_MAIN_CLOSE_AD = "event_id_main_close_ad";
    public static final String EVENT_THEME_PRE = "event_id_theme_pre";
    public static final String EVENT_UNLOCK_WAY = "event_id_unlock_way";
    public static final String EVENT_WATCH_AD = "event_id_watch_ad";
    public static final String EVENT_GO_OPPO_ICON_STYLE_UI = "event_id_go_oppo_icon_style_ui";
    public static final String EVENT_VIP_UI = "event_id_vip_ui";
    public static final String EVENT_PAY_CANCEL = "event_id_pay_cancel";
    public static final String EVENT_PAY_FAILED_SERVER = "event_id_pay_failed_server";
    public static final String EVENT_PAY_FAILED_APP = "event_id_pay_failed_app";
    public static final String EVENT_PAY_SUCCESS_SERVER = "event_id_pay_success_server";
    public static final String EVENT_PAY_SUCCESS_APP = "event_id_pay_success_app";
    public static final String EVENT_PAY_TYPE = "event_id_pay_type";
    public static final String EVENT_PAY_VOICE_ORDER = "event_id_pay_voice_order";
    public static final String EVENT_PAY_VOICE_PACK_ORDER = "event_id_pay_voice_pack_order";
    public static final String EVENT_PAY_VIP_ORDER = "event_id_pay_vip_order";
    public static final String EVENT_SHOW_PROTOCOL = "event_id_show_protocol";
    public static final String EVENT_AGREE_PROTOCOL = "event_id_agree_protocol";
    public static final String EVENT_DISAGREE_PROTOCOL = "event_id_disagree_protocol";
    public static final String ERROR = "error";
    public static final String EVENT_OWN_AD_CLICK = "event_id_own_ad_click";
    public static final String EVENT_ICON_PACK_AD_CLICK = "event_id_icon_pack_ad_click";
    public static final String EVENT_TP_ICON_PACK_AD_CLICK = "event_id_tp_icon_pack_ad_click";
    public static final String EVENT_TT_REWORD_VIDEO_CLICK = "event_id_tt_reword_video_click";
    public static final String EVENT_TT_SPLASH_CLICK = "event_id_tt_splash_click";
    public static final String EVENT_TT_NATIVE_CLICK = "event_id_tt_native_click";
    public static final String EVENT_GDT_REWORD_VIDEO_CLICK = "event_id_gdt_reword_video_click";
    public static final String EVENT_GDT_SPLASH_CLICK = "event_id_gdt_splash_click";
    public static final String EVENT_GDT_NATIVE_CLICK = "event_id_gdt_native_click";
    public static final String EVENT_TT_SPLASH_ERROR = "event_id_tt_splash_error";
    public static final String EVENT_TT_REWARD_VIDEO_ERROR = "event_id_tt_reward_video_error";
    public static final String EVENT_PAYMENT_PARAM_ERROR = "event_id_payment_param_error";
    public static final String EVENT_VOICE_CATEGORY_SELECTED = "event_id_voice_category_selected";
    public static final String EVENT_VP_HOME_CLICK = "event_id_vp_home_click";
    public static final String EVENT_VP_PURCHASED_CLICK = "event_id_vp_purchased_click";
    public static final String EVENT_VP_SEARCH_CLICK = "event_id_vp_search_click";
    public static final String EVENT_SEARCH_KEY = "event_id_search_key";
    public static final String EVENT_GO_VPR_FROM_SEARCH_VOICE = "event_id_go_vpr_from_search_voice";
    public static final String EVENT_FLOAT_VIEW_CHARACTER = "event_id_float_view_character";
    /**
     * EVENT_ICON_REPLACE, EVENT_ICON_USE, EVENT_ICON_PACK, EVENT_ICON_APP, EVENT_ICON_PICK,
     * EVENT_ICON_EDIT and EVENT_ACTION_MAIN send strings that start with event_ but have no id_.
     * They are the only EVENT_ constants that do, so keep that exact form when reusing them.
     */
    public static final String EVENT_ICON_REPLACE = "event_icon_replace";
    public static final String EVENT_ICON_USE = "event_icon_use";
    public static final String EVENT_ICON_PACK = "event_icon_pack";
    public static final String EVENT_CUSTOM_TEXT = "event_id_custom_text";
    public static final String EVENT_ICON_APP = "event_icon_app";
    public static final String EVENT_CAN_CREATE_SHORTCUT_APP = "event_id_can_create_shortcut_app";
    public static final String EVENT_ICON_PICK = "event_icon_pick";
    public static final String EVENT_ICON_EDIT = "event_icon_edit";
    public static final String EVENT_ACTION_MAIN = "event_action_main";
    public static final String EVENT_BOOT_WALLPAPER = "event_id_boot_wallpaper";
    public static final String EVENT_HELP_PLAY_VIDEO = "event_id_help_play_video";
    public static final String EVENT_REMOVE_CONNER_MARK = "event_id_remove_conner_mark";
    public static final String EVENT_DYNAMIC_ICON_USE = "event_id_dynamic_icon_use";
    public static final String EVENT_DYNAMIC_ICON_PREVIEW = "event_id_dynamic_icon_preview";
    public static final String EVENT_DYNAMIC_ICON_GUIDE_ICON = "event_id_dynamic_icon_guide_icon";
    public static final String EVENT_DYNAMIC_ICON_GUIDE_POPUP = "event_id_dynamic_icon_guide_popup";
    public static final String EVENT_DYNAMIC_ICON_DESKTOP_POPUP = "event_id_dynamic_icon_desktop_popup";
    public static final String EVENT_DYNAMIC_ICON_DESKTOP_ICON = "event_id_dynamic_icon_desktop_icon";
    public static final String EVENT_DYNAMIC_ICON_DESKTOP_ANIM = "event_id_dynamic_icon_desktop_anim";
    public static final String EVENT_DYNAMIC_ICON_DESKTOP_AUDIO = "event_id_dynamic_icon_desktop_audio";
    public static final String EVENT_DYNAMIC_ICON_DESKTOP_BOTH = "event_id_dynamic_icon_desktop_both";

    public static final String EVENT_DESKTOP_NO_EFFECT = "event_id_desktop_no_effect";
    public static final String EVENT_ANIM_EFFECT = "event_id_anim_effect";
    public static final String EVENT_AUDIO_EFFECT = "event_id_audio_effect";
    public static final String EVENT_ANIM_EFFECT_TAB = "event_id_anim_effect_tab";
    public static final String EVENT_AUDIO_EFFECT_TAB = "event_id_audio_effect_tab";
    public static final String EVENT_ANIM_EFFECT_NAME = "event_id_anim_effect_name";
    public static final String EVENT_AUDIO_EFFECT_NAME = "event_id_audio_effect_name";
    public static final String EVENT_CANCEL_ANIM_EFFECT = "event_id_cancel_anim_effect";
    public static final String EVENT_CANCEL_AUDIO_EFFECT = "event_id_cancel_audio_effect";
    public static final String EVENT_ANIM_TOP_VIP_CLICK = "event_id_anim_top_vip_click";
    public static final String EVENT_ANIM_PREVIEW_PAGE = "event_id_anim_preview_page";
    public static final String EVENT_ANIM_PREVIEW_ICON = "event_id_anim_preview_icon";
    public static final String EVENT_ANIM_PREVIEW_CATEGORY = "event_id_anim_preview_category";
    public static final String EVENT_VIP_PAGE = "event_id_vip_page";
    public static final String EVENT_PAY_ICON_ORDER = "event_id_pay_icon_order";
    public static final String EVENT_PAY_CATEGORY_ORDER = "event_id_pay_category_order";

    public static final String EVENT_START_FLOAT_VIEW_SERVICE = "event_id_start_float_view_service";
    public static final String EVENT_STOP_FLOAT_VIEW_SERVICE = "event_id_stop_float_view_service";
    /**
     * This holds the same string as EVENT_AUTHORIZED_FLOAT_WINDOW_PERMISSION, so the services
     * cannot tell apart events sent through either constant.
     */
    public static final String EVENT_AUTHORIZED_FLOAT_WINDOW_PERMISSION_ALT = "event_id_authorized_float_window_permission";
    public static final String EVENT_GO_BACKGROUND_START_PERMISSION_UI = "event_id_go_background_start_permission_ui";
    public static final String EVENT_NO_BACKGROUND_START_PERMISSION_UI = "event_id_no_background_start_permission_ui";

    /**
     * The failure ID here has the event_id_ prefix, but the three success IDs after it have none,
     * so failure and success strings follow different patterns.
     */
    public static final String EVENT_CREATE_SHORTCUT_FAILED = "event_id_create_shortcut_failed";
    public static final String CREATE_SHORTCUT_SUCCESS = "create_shortcut_success";
    public static final String BATCH_TO_CREATE_SHORTCUT_SUCCESS = "batch_to_create_shortcut_success";
    public static final String BATCH_TO_CREATE_SINGLE_SHORTCUT_SUCCESS = "batch_to_create_single_shortcut_success";

    /**
     * The ad IDs and BACKGROUND_START_PERMISSION are unprefixed. BACKGROUND_START_PERMISSION
     * therefore sends a string different from the two event_id_ background-start UI IDs above.
     */
    public static final String NON_STANDARD_AD_SHOW = "non_standard_ad_show";
    public static final String NON_STANDARD_AD_CLICK = "non_standard_ad_click";
    public static final String NON_STANDARD_AD_CLOSE = "non_standard_ad_close";
    public static final String BACKGROUND_START_PERMISSION = "background_start_permission";

    /**
     * Sends an event with no attributes. MobclickAgent gets only the ID, and TalkingData gets the
     * ID, a value of 0.0 and a null map. The two calls run in sequence with no try/catch, so an
     * exception from the first skips the second and propagates to the caller.
     */
    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        TalkingDataSDK.onEvent(context, eventId, 0.0, null);
    }

    /**
     * Sends one label with the event. MobclickAgent takes the label as its own argument, but
     * TalkingData takes a map, so a fresh single-entry map keyed by the event ID itself carries
     * the label. A new map is built on every call, so nothing is shared between calls.
     */
    public static void trackEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
        Map<String, Object> m = new HashMap<>();
        // For example, EVENT_SEARCH_KEY with label "cat" gives MobclickAgent
        // ("event_id_search_key", "cat") and TalkingData the map {event_id_search_key=cat}. A null
        // label is stored as a null value, which HashMap permits.
        m.put(eventId, label);
        TalkingDataSDK.onEvent(context, eventId, 0.0, m);
    }

    /**
     * The caller's map instance goes unchanged to both calls, and this method neither copies nor
     * checks it. Whatever the map holds when each call runs is what that library receives, and a
     * null map is passed to both.
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, eventId, params);
        TalkingDataSDK.onEvent(context, eventId, 0.0, params);
    }

    /**
     * This is computed once, at class initialization, as brand, model and OS release joined by " -
     * ", and stays fixed for the life of the process. For example, BRAND "acme", MODEL "X1" and
     * RELEASE "13" give "acme - X1 - 13". None of the three tracking methods adds it to an event.
     */
    public static final String DEVICE_INFO =
            Build.BRAND.concat(" - ").concat(Build.MODEL).concat(" - ").concat(Build.VERSION.RELEASE);

}
