/*
 * Handles the HTTP response for the update config. On status 200 it parses an XML document whose
 * root has a version attribute and whose first apk element has url and hash attributes. It writes
 * these into the owning DownloadTask's config.info and sets success. Every outcome goes to the
 * owner's postTask as an ErrorNotifier, which calls onConfigLoaded. Failures also send a status
 * report with status 0. DownloadTask reads success right after requestSync returns, so this flag
 * is what decides whether the download step runs.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.http.HttpCallback;
import com.yy.yyappupdate.http.HttpResponse2;
import com.yy.yyappupdate.log.LogFacade;
import com.yy.yyappupdate.util.ClientInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ConfigCallback implements HttpCallback {
    final DownloadTask owner;
    
    /**
     * Stays false unless the version, url and hash were all found and stored.
     */
    boolean success;

    ConfigCallback(DownloadTask owner) {
        this.owner = owner;
        success = false;
    }

    @Override
    public final void onResponse(int resCode, HttpResponse2 response) {
        // 解析XML
        if (resCode == HttpURLConnection.HTTP_OK) {
        	
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // 禁止DOCTYPE，防止外部实体注入
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持此特性时使用默认配置
            }
            InputStream is;
            DocumentBuilder db;
            Document doc;
            Element element;
			// These are declared outside the try so the error log can show how far parsing got
			// before it failed.
			String newVer = null;
			String apkUrl = null;
			String apkMd5 = null;
            try {

            	is = response.getInputStream();
                db = dbf.newDocumentBuilder();
                doc = db.parse(is);
                // 获得根节点
                element = doc.getDocumentElement();
                newVer = element.getAttribute("version");
                // An empty or absent version attribute leads to the catch below, so it is reported
                // as ERROR_PARSE.
                if(!ClientInfo.isEmpty(newVer)) {
                    owner.config.info.newVersion = newVer;
                } else {
                	throw new IllegalStateException("version is null");
                }
                
                NodeList list = element.getElementsByTagName("apk");
                // Only the first apk element is used. If there is none, item(0) is null and the
                // next line throws, which also ends in ERROR_PARSE.
                Element apkElement = (Element) list.item(0);
                apkUrl = String.valueOf(apkElement.getAttribute("url"));
                if(ClientInfo.isEmpty(apkUrl)) {
                	throw new IllegalStateException("apkurl is null");
                }
                
                apkMd5 = String.valueOf(apkElement.getAttribute("hash"));
                if(ClientInfo.isEmpty(apkMd5)) {
                	throw new IllegalStateException("apkhash is null");
                }
                
                // Drops everything up to the first '}', so "{x}abc" becomes "abc"; a hash without
                // '}' is kept as it is.
                int md5pos = apkMd5.indexOf('}');
                if(md5pos != -1) {
                	apkMd5 = apkMd5.substring(md5pos + 1);
                }
                
                // The url and hash are stored only after every check passes, but newVersion may
                // already have been overwritten by a later failing parse.
                owner.config.info.apkUrl = apkUrl;
                owner.config.info.apkMd5 = apkMd5;

                success = true;
                // This url becomes the apkurl argument of onConfigLoaded; on every failure path
                // null is passed instead.
                postResult(DownloadListener.CONFIG_OK, apkUrl);
            } catch (Exception e) {
            	LogFacade.error("[Download Config] parse error, newVer=%s, apkUrl=%s, apkMd5=%s, exception:%s", newVer, apkUrl, apkMd5, e.toString());
                postResult(DownloadListener.ERROR_PARSE, null);
                // A parse failure reports code 103, while a bad status or a failed request reports
                // 101.
                owner.reportStatus(0, 103);
            }
        } else {
            LogFacade.error("[Download Config] resCode Error, resCode:%d", resCode);
            postResult(DownloadListener.ERROR_CONFIG, null);
            owner.reportStatus(0, 101);
        }
    }

    @Override
    public final void onFailure(String msg) {
        LogFacade.error("[Download Config] parse error, message:%s", msg);
        postResult(DownloadListener.ERROR_CONFIG, null);
        owner.reportStatus(0, 101);
    }

    /**
     * Wraps the code and url in an ErrorNotifier and hands it to the owner's postTask, so the
     * listener is not called directly from here.
     */
    private void postResult(int code, String apkUrl) {
        owner.postTask(new ErrorNotifier(this, code, apkUrl));
    }

    private boolean isSuccess() {
        return success;
    }
}
