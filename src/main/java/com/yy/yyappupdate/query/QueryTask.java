/*
 * Queries the update server and parses its JSON reply into the shared update info. run builds a
 * signed check4update URL from product, version, timestamp, channel and device and network
 * details, then sends it with a QueryResponseHandler, which calls parseResponse back with the
 * body. parseResponse stores link, note, result code, config path and CDN hosts on config.info,
 * and posts a JSON-error result through the dispatcher when parsing or validation fails.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.http.HttpApi;
import com.yy.yyappupdate.http.UrlBuilder;
import com.yy.yyappupdate.log.LogFacade;
import com.yy.yyappupdate.util.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

final class QueryTask extends BaseTask {
  /**
   * Called by ResultNotifier2 through the dispatcher; when it is null, no message is delivered.
   */
  ResultListener listener;
  private int localVersion;

  public QueryTask(int sdkVersion, com.yy.yyappupdate.UpdateTask task, MainDispatcher dispatcher,
      com.yy.yyappupdate.callback.ResultListener listener) {
    super(task, dispatcher);
    this.listener = listener;
    this.localVersion = sdkVersion;
  }

  @Override
  public final void run() {
    // Formatted once and reused for both the signature and the t parameter.
    String str1 = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA).format(new Date());
    String str2 = config.info.params.productId;
    String str3 = config.info.params.sourceVersion;
    // The signature covers the product id, source version and this timestamp, so all three must
    // reach the URL unchanged for the server to verify it.
    String str4 = ClientInfo.buildSignature(str2, str3, str1, config.info.params.secretKey);
    String str5 = config.info.params.channel;
    String str6 = config.info.deviceInfo;
    String str7 = ClientInfo.getCarrierName(config.context);
    String str8 = ClientInfo.getNetworkType(config.context);
    UrlBuilder localUrlBuilder = new UrlBuilder();
    // uid and yid are sent only for a non-zero uid; a zero subUid is still sent when the uid is
    // set.
    if (config.info.uid != 0L) {
      localUrlBuilder.appendUid(Long.toString(config.info.uid));
      localUrlBuilder.appendYid(Long.toString(config.info.subUid));
    }
    String str9;
    // Debug mode uses the service's debugHost; otherwise the base comes from a system property,
    // with a built-in default.
    if (AppUpdateService.getInstance().isDebug) {
      str9 = AppUpdateService.getInstance().debugHost + "/check4update?";
    } else {
      str9 = System.getProperty("wewatch.update.base", "http://127.0.0.1:8911") + "/check4update?";
    }
    localUrlBuilder.prepend(str9);
    localUrlBuilder.appendPid(str2);
    localUrlBuilder.appendT(str1);
    localUrlBuilder.appendSv(str3);
    localUrlBuilder.appendF(Integer.toString(this.localVersion));
    localUrlBuilder.appendN(str4);
    localUrlBuilder.appendCn(str5);
    localUrlBuilder.appendUinfoMc(ClientInfo.urlEncode(str6));
    localUrlBuilder.appendUinfoSp(str7);
    localUrlBuilder.appendUinfoNs(str8);
    // str5 is reused for the finished URL, so the channel is no longer held in it past this
    // point.
    str5 = localUrlBuilder.builder.toString();
    LogFacade.info(
        "[Http Update Query] host=%s,sv=%s,t=%s,uinfo_mc=%s,uinfo_sp=%s,uinfo_ns=%s",
        new Object[]{str9, str3, str1, str6,
            str7, str8});
    HttpApi.request(str5, new QueryResponseHandler(this));
  }

  boolean parseResponse(String source) throws Exception {
    boolean res = false;
    try {
      JSONObject reply = new JSONObject(source);
      // Without a description object, nothing is stored and false is returned with no result
      // posted.
      JSONObject description = reply.optJSONObject("description");
      if (description != null) {
        String link = description.optString("link");
        String note = description.optString("note");
        // optString gives an empty string for a missing key, so decoding is always attempted; if
        // decoding fails, the raw text is kept.
        if (link != null) {
          try {
            link = URLDecoder.decode(link, "UTF-8");
          } catch (UnsupportedEncodingException e) {
            LogFacade.error("[Http Update Query] parse error! Exception: %s", e.toString());
          }
        }
        if (note != null) {
          try {
            note = URLDecoder.decode(note, "UTF-8");
          } catch (UnsupportedEncodingException e) {
            LogFacade
                .error("[Http Update Query] parse error! Exception: %s", e.toString());
          }
        }
        // link and note are written before the checks below, so they stay set even if the reply is
        // then rejected.
        config.info.link = link;
        config.info.note = note;
        config.info.resultCode = reply.optString("r");
        String configPath = reply.optString("updateInfo");
        if (ClientInfo.isEmpty(configPath)) {
          throw new IllegalStateException("parse json failed! updateInfo is null!");
        }
        config.info.configPath = configPath;
        // cdnl is a pipe-separated host list: "a|b" gives two hosts, "a||b" gives an empty middle
        // entry that fails the check, and split drops a trailing "|".
        String[] cdnList = reply.optString("cdnl").split("\\|");
        if (!hasValidUrls(cdnList)) {
          throw new IllegalStateException("parse json failed! cdnList is empty!");
        }
        config.info.hosts = Arrays.asList(cdnList);
        res = true;
      }
    } catch (Exception e) {
      LogFacade.error("[Http Update Query]Json parse error! json string:%s", source);
      postResult(ReportTask2.CODE_JSON_ERROR, false);
      return res;
    }
    return res;
  }

  final void postResult(int resultCode, boolean accepted) {
    postTask(new ResultNotifier2(this, accepted, resultCode));
  }

  private static boolean hasValidUrls(String[] urls) {
    // An empty array or a single empty entry rejects the whole list.
    if (urls.length <= 0) {
      return false;
    }
    for (int i = 0; i < urls.length; ++i) {
      if (ClientInfo.isEmpty(urls[i])) {
        return false;
      }
    }
    return true;
  }
}
