/*
 * Collects the relative endpoint paths of the server API as string constants. Each value starts
 * with a slash and carries no scheme, host or query string, so it has to be joined to a base
 * address before a request can use it.
 */
package com.yy.wewatch.api;

/**
 * Every field is a static final String set from a literal, so the values are compile-time
 * constants copied into each class that reads them. After changing one, recompile its users too.
 */
public final class ApiPaths
{
  /**
   * The /user/blacklist family is split across the class: the list at USER_BLACKLIST, removal here
   * and addition as the last constant, USER_BLACKLIST_ADD.
   */
  public static final String USER_BLACKLIST_REMOVE = "/user/blacklist/remove";
  public static final String USER_FRIENDS = "/user/friends";
  public static final String USER_FOLLOWERS = "/user/followers";
  public static final String USER_BLACKLIST = "/user/blacklist";
  public static final String USER_SEARCH = "/user/search";
  public static final String USER_RELATIONS = "/user/relations";
  public static final String USER_UPDATE = "/user/update";
  public static final String USER_AVATAR_UPLOAD = "/user/avatar/upload";
  public static final String PUSH_TICKET_CREATE = "/push/ticket/create";
  /**
   * Three paths share /live/session/share: create and update here, and precreate further down as
   * LIVE_SESSION_SHARE_PRECREATE.
   */
  public static final String LIVE_SESSION_SHARE_CREATE = "/live/session/share/create";
  public static final String LIVE_SESSION_SHARE_UPDATE = "/live/session/share/update";
  /**
   * These three share the /report/violation prefix, with live/session, user and records as the
   * remaining segments.
   */
  public static final String REPORT_VIOLATION_LIVE_SESSION = "/report/violation/live/session";
  public static final String REPORT_VIOLATION_USER = "/report/violation/user";
  public static final String REPORT_VIOLATION_RECORDS = "/report/violation/records";
  public static final String LOCATION_GEOCODER = "/location/geocoder";
  public static final String USER_CONFIG_INFO = "/user/config/info";
  public static final String USER_CONFIG_UPDATE = "/user/config/update";
  public static final String WORD_BLACKLIST = "/word/blacklist";
  public static final String LIVE_SESSION_CHATS_UPLOAD = "/live/session/chats/upload";
  /**
   * Seven constants sit under /prediction, including the two-segment /prediction/news/count.
   */
  public static final String PREDICTION_PUBLISH = "/prediction/publish";
  public static final String PREDICTION_LIST = "/prediction/list";
  public static final String PREDICTION_DELETE = "/prediction/delete";
  public static final String PREDICTION_UPDATE = "/prediction/update";
  public static final String PREDICTION_FOLLOW = "/prediction/follow";
  public static final String PREDICTION_UNFOLLOW = "/prediction/unfollow";
  public static final String PREDICTION_NEWS_COUNT = "/prediction/news/count";
  public static final String USER_LOGIN = "/user/login";
  /**
   * Each /statistics path ends in /share, with prediction, live or records as the middle segment.
   */
  public static final String STATISTICS_PREDICTION_SHARE = "/statistics/prediction/share";
  public static final String STATISTICS_LIVE_SHARE = "/statistics/live/share";
  public static final String STATISTICS_RECORDS_SHARE = "/statistics/records/share";
  public static final String APP_FEEDBACK = "/app/feedback";
  public static final String VERSIONS_NEW = "/versions/new";
  public static final String USER_STARS = "/user/stars";
  public static final String LIVE_BULLETIN_UPDATE = "/live/bulletin/update";
  /**
   * These rank paths differ only in their last segment: popular, fresh or custom.
   */
  public static final String RANK_POPULAR = "/rank/popular";
  public static final String RANK_FRESH = "/rank/fresh";
  public static final String RANK_CUSTOM = "/rank/custom";
  public static final String ADVERTISE_INFO = "/advertise/info";
  public static final String ACTIVITY_INFO = "/activity/info";
  public static final String USER_LIVE_INFO = "/user/live/info";
  public static final String LIVE_SESSION_SHARE_PRECREATE = "/live/session/share/precreate";
  public static final String ACTIVITY_COLLECTION = "/activity/collection";
  public static final String ACTIVITY_SESSION = "/activity/session";
  public static final String LIVE_SESSION_HOT = "/live/session/hot";
  public static final String LIVE_SESSION_SEARCH = "/live/session/search";
  public static final String MICROPHONE_ADD = "/microphone/add";
  public static final String MICROPHONE_STOP = "/microphone/stop";
  public static final String MONEY_DETAIL = "/money/detail";
  /**
   * The only path under /oauth.
   */
  public static final String OAUTH_UDB_LOGIN = "/oauth/udb/login";
  public static final String USER_LOGIN_ANONYMOUS = "/user/login/anonymous";
  public static final String USER_LOGOUT = "/user/logout";
  public static final String USER_REGISTER = "/user/register";
  public static final String USER_PASSWORD_RESET = "/user/password/reset";
  public static final String AUTHCODE_SEND = "/authcode/send";
  public static final String AUTHCODE_VERIFY = "/authcode/verify";
  /**
   * Constants with the /live/session prefix are spread through the class rather than kept
   * together, so search by prefix before adding one.
   */
  public static final String LIVE_SESSION_HOMEPAGE = "/live/session/homepage";
  public static final String LIVE_SESSION_LIST = "/live/session/list";
  public static final String LIVE_SESSION_CREATE = "/live/session/create";
  public static final String LIVE_SESSION_JOIN = "/live/session/join";
  public static final String LIVE_SESSION_EXIT = "/live/session/exit";
  public static final String LIVE_SESSION_STATUS_SYNC = "/live/session/status/sync";
  public static final String LIVE_SESSION_USERS = "/live/session/users";
  public static final String LIVE_SESSION_INFO = "/live/session/info";
  public static final String LIVE_SESSION_HISTORY = "/live/session/history";
  public static final String LIVE_SESSION_HISTORY_REMOVE = "/live/session/history/remove";
  public static final String LIVE_SESSION_INFO_REFRESH = "/live/session/info/refresh";
  /**
   * create_in_prediction is a single segment joined by underscores, not nested segments like the
   * other paths here.
   */
  public static final String LIVE_SESSION_CREATE_IN_PREDICTION = "/live/session/create_in_prediction";
  public static final String LIVE_SESSION_INFO_UPDATE = "/live/session/info/update";
  /**
   * /user/info is a prefix of USER_INFO_BATCH and of no other value, so prefix matching on it
   * would catch both.
   */
  public static final String USER_INFO = "/user/info";
  public static final String USER_INFO_BATCH = "/user/info/batch";
  public static final String USER_FOLLOW = "/user/follow";
  public static final String USER_UNFOLLOW = "/user/unfollow";
  public static final String USER_BLACKLIST_ADD = "/user/blacklist/add";
}
