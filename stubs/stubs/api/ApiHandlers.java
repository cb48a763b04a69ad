/*
 * Part of the stand-in for the app's HTTP API server (see ApiServer): the in-memory state
 * (accounts, tickets, follows, blacklists, live sessions, predictions, files) and one handler per
 * path the app calls, each computing its reply from the request and that state.
 */
package stubs.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

final class ApiHandlers {
    interface Handler {
        void handle(ApiServer.Req r) throws Exception;
    }

    /** Paths answered without a ticket. */
    static final Set<String> OPEN = Set.of("/authcode/send", "/authcode/verify", "/user/register", "/user/login",
            "/user/login/anonymous", "/oauth/udb/login", "/user/password/reset", "/versions/new");
    private static final String[] CONFIG_KEYS = {"recv_live_notify", "notify_be_followed", "notify_prediction_ontime",
            "do_not_disturb", "notify_ranking", "notify_method"};
    private static final long SEND_INTERVAL = 60, CODE_LIFETIME = 600, TICKET_LIFETIME = 30 * 86400;
    private static final int MIC_COINS = 10, SHARE_COINS = 1, DAILY_COINS = 10;

    static final class User {
        long uid;
        int type, gender, balance = 100;
        long rewardDay;
        String phone = "", username = "", nickname = "", avatar = "", signature = "", location = "", password, yyuid;
        final Set<Long> follows = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
        final LinkedList<Long> history = new LinkedList<>();
        final JSONObject config = new JSONObject();
    }

    static final class Session {
        long sid, pid, createdAt, endedAt, micUid;
        User owner;
        String title, location, token, shareUrl, chatsUrl = "";
        int likes, shares;
        Set<Long> whitelist;
        final Set<Long> online = new LinkedHashSet<>(), viewers = new HashSet<>();
        JSONArray bulletins = new JSONArray();
    }

    static final class Prediction {
        long pid, createdAt, updatedAt, showAt, stamp;
        User owner;
        String title, poster = "";
        int shares;
        final Set<Long> followers = new HashSet<>();
    }

    private record Code(String phone, String code, long sentAt) {
    }

    private record Ticket(long uid, long expires) {
    }

    final String base;
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    String latestVersion = "0";
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    private final TreeMap<Long, Prediction> predictions = new TreeMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Map<String, String> authTokens = new HashMap<>();
    private final List<String> words = new ArrayList<>(List.of("fuck", "shit", "傻逼"));
    private final SecureRandom random = new SecureRandom();
    private long next = 10001;

    ApiHandlers(String base) {
        this.base = base;
        accounts();
        profiles();
        live();
        feeds();
        predictions();
        others();
    }

    private void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void accounts() {
        on("/authcode/send", r -> {
            String phone = r.str("phone");
            boolean registering = r.num("aim") == 1;
            Long last = sentAt.get(phone);
            if (last != null && now() - last < SEND_INTERVAL) {
                r.put("send_interval", SEND_INTERVAL - (now() - last));
                throw new ApiServer.Fail(20101, "sent less than " + SEND_INTERVAL + "s ago");
            }
            if (registering == (byPhone(phone) != null)) {
                throw registering ? new ApiServer.Fail(20102, "phone already registered") : new ApiServer.Fail(20103, "no account");
            }
            String key = token(), code = String.format("%06d", random.nextInt(1000000));
            codes.put(key, new Code(phone, code, now()));
            sentAt.put(phone, now());
            lastCodes.put(phone, code);
            System.out.println("API stand-in: SMS verify code for " + phone + " is " + code);
            r.put("send_interval", SEND_INTERVAL).put("auth_key", key);
        });
        on("/authcode/verify", r -> {
            Code code = codes.get(r.str("auth_key"));
            check(code, code != null, 20104, "no such verify code");
            check(code, now() - code.sentAt <= CODE_LIFETIME, 20106, "verify code expired");
            check(code, code.code.equals(r.str("auth_code")), 20105, "verify code does not match");
            codes.remove(r.str("auth_key"));
            String token = token();
            authTokens.put(token, code.phone);
            r.put("auth_token", token);
        });
        on("/user/register", r -> {
            String phone = phoneOf(r), name = r.str("username"), password = r.str("password");
            if (byPhone(phone) != null || find(u -> name.equals(u.username)) != null) {
                throw new ApiServer.Fail(20102, "already registered");
            }
            User user = newUser(0, name);
            user.phone = phone;
            user.password = password;
            authTokens.remove(r.str("auth_token"));
            login(r, user);
        });
        on("/user/login", r -> {
            String account = r.str("account");
            User user = find(u -> account.equals(u.username) || account.equals(u.phone));
            check(user, user != null, 20103, "no account");
            check(user, r.str("password").equals(user.password), 20109, "wrong account or password");
            login(r, user);
        });
        on("/user/login/anonymous", r -> login(r, newUser(1, "guest")));
        on("/oauth/udb/login", r -> {
            r.str("ms1");
            String yyuid = r.str("yyuid");
            User user = find(u -> yyuid.equals(u.yyuid));
            if (user == null) {
                user = newUser(2, "yy" + yyuid);
                user.yyuid = yyuid;
            }
            login(r, user);
        });
        on("/user/password/reset", r -> {
            User user = byPhone(phoneOf(r));
            check(user, user != null, 20103, "no account");
            user.password = r.str("password");
            authTokens.remove(r.str("auth_token"));
            tickets.values().removeIf(t -> t.uid == user.uid);
            login(r, user);
        });
        on("/user/logout", r -> tickets.remove(r.str("ticket")));
    }

    private void profiles() {
        on("/user/info", r -> r.put("user", user(subject(r), r.me)));
        on("/user/update", r -> {
            JSONObject in = r.json("user");
            r.me.nickname = in.optString("nickname", r.me.nickname);
            r.me.signature = in.optString("signature", r.me.signature);
            r.me.gender = in.optInt("gender", r.me.gender);
            r.me.location = in.optString("location", r.me.location);
            r.put("user", user(r.me, r.me));
        });
        on("/user/avatar/upload", r -> {
            r.me.avatar = store("/files/avatar/" + r.me.uid + "-" + next++ + ".png", image(r.file("img")));
            r.put("user", user(r.me, r.me));
        });
        on("/user/follow", r -> follow(r, true));
        on("/user/unfollow", r -> follow(r, false));
        on("/user/blacklist/add", r -> blacklist(r, true));
        on("/user/blacklist/remove", r -> blacklist(r, false));
        on("/user/friends", r -> putUsers(r, "users", page(r, usersOf(subject(r).follows), 20)));
        on("/user/followers", r -> putUsers(r, "users", page(r, fans(subject(r)), 20)));
        on("/user/blacklist", r -> putUsers(r, "users", page(r, usersOf(r.me.blacklist), 20)));
        on("/user/relations", r -> {
            JSONObject relations = new JSONObject();
            for (long uid : ids(r.str("uids"))) {
                User user = users.get(uid);
                put(relations, String.valueOf(uid), user == null ? 0 : relation(r.me, user));
            }
            r.put("relations", relations);
        });
        on("/user/search", r -> {
            String name = r.opt("name", "");
            List<User> pool = switch ((int) r.num("context", 0)) {
                case 1 -> usersOf(r.me.follows);
                case 2 -> fans(r.me);
                case 3 -> usersOf(r.me.blacklist);
                default -> members();
            };
            putUsers(r, "users", page(r, filter(pool, u -> u.nickname.contains(name) || u.username.contains(name)), 30));
        });
    }

    private void follow(ApiServer.Req r, boolean follow) {
        User target = other(r.num("uid"));
        check(target, !follow || target != r.me && !target.blacklist.contains(r.me.uid), 20206, "may not follow this user");
        if (follow) {
            r.me.follows.add(target.uid);
        } else {
            r.me.follows.remove(target.uid);
        }
        r.put("target", user(target, r.me));
    }

    private void blacklist(ApiServer.Req r, boolean add) {
        User target = other(r.num("uid"));
        if (add) {
            r.me.blacklist.add(target.uid);
            r.me.follows.remove(target.uid);
            target.follows.remove(r.me.uid);
        } else {
            r.me.blacklist.remove(target.uid);
        }
        r.put("target", user(target, r.me));
    }

    private void live() {
        on("/live/session/create", r -> create(r, 0));
        on("/live/session/create_in_prediction", r -> create(r, ownPrediction(r).pid));
        on("/live/session/join", r -> {
            Session s = liveSession(r);
            check(s, visible(s, r.me), 20206, "not allowed in this session");
            if (s.owner != r.me) {
                s.online.add(r.me.uid);
                s.viewers.add(r.me.uid);
                r.me.history.remove(s.sid);
                r.me.history.addFirst(s.sid);
            }
            r.put("session", session(s, r.me)).put("token", s.token)
                    .put("linkable_info", obj("status", s.micUid == 0 && s.owner != r.me ? 1 : 0, "need_coins", MIC_COINS));
        });
        on("/live/session/status/sync", r -> {
            Session s = session(r);
            long count = r.num("count", -1);
            if (s.owner == r.me && count >= 0) {
                s.likes = (int) count;
            }
            r.put("session", session(s, r.me));
        });
        on("/live/session/exit", r -> {
            Session s = session(r);
            s.online.remove(r.me.uid);
            if (s.micUid == r.me.uid || s.owner == r.me) {
                s.micUid = 0;
            }
            if (s.owner == r.me && s.endedAt == 0) {
                s.endedAt = now();
                s.online.clear();
            }
            r.put("session", session(s, r.me));
        });
        on("/live/session/users", r -> putUsers(r, "users", page(r, usersOf(session(r).online), 20)));
        on("/live/session/info", r -> r.put("session", session(session(r), r.me)));
        on("/live/session/info/refresh", r -> putSessions(r, "sessions", sessionsOf(ids(r.str("sids")))));
        on("/live/session/info/update", r -> {
            Session s = ownSession(r);
            JSONObject info = r.json("info");
            s.title = info.optString("title", s.title);
            s.location = info.optString("location", s.location);
            r.put("session", session(s, r.me)).put("token", s.token);
        });
        on("/live/bulletin/update", r -> {
            Session s = ownSession(r);
            JSONArray in = new JSONArray(r.str("bulletins")), out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(obj("sid", s.sid, "created_at", now(), "updated_at", now(), "content", in.getJSONObject(i).optString("content")));
            }
            s.bulletins = out;
            r.put("bulletins", out);
        });
        on("/live/session/share/create", r -> r.put("url", session(r).shareUrl));
        on("/live/session/share/precreate", r -> r.put("share_url", shareUrl(token(), 0)));
        on("/live/session/chats/upload", r -> {
            Session s = session(r);
            s.chatsUrl = store("/files/chats/" + s.sid + ".zip", r.file("chats"));
        });
        on("/live/session/history", r -> putSessions(r, "sessions", page(r, sessionsOf(r.me.history), 30)));
        on("/live/session/history/remove", r -> r.me.history.removeAll(ids(r.str("sids"))));
        on("/microphone/add", r -> {
            Session s = liveSession(r);
            check(s, s.owner != r.me && (s.micUid == 0 || s.micUid == r.me.uid) && r.me.balance >= MIC_COINS, 20206, "microphone not available");
            if (s.micUid == 0) {
                s.micUid = r.me.uid;
                r.me.balance -= MIC_COINS;
                s.owner.balance += MIC_COINS;
            }
            r.put("balance", r.me.balance);
        });
        on("/microphone/stop", r -> {
            Session s = session(r);
            if (s.micUid == r.me.uid || s.owner == r.me) {
                s.micUid = 0;
            }
        });
        on("/money/detail", r -> r.put("balance", r.me.balance));
    }

    private void create(ApiServer.Req r, long pid) {
        check(r.me, r.me.type != 1, 20201, "guests may not go live");
        check(r.me, filter(sessions.values(), s -> s.owner == r.me && s.endedAt == 0).isEmpty(), 20203, "already live");
        Session s = new Session();
        s.sid = next++;
        s.pid = pid;
        s.owner = r.me;
        s.createdAt = now();
        s.title = r.opt("title", r.me.nickname);
        s.location = r.opt("location", "");
        s.whitelist = r.has("whitelist") ? new HashSet<>(ids(r.str("whitelist"))) : null;
        s.token = token();
        s.shareUrl = shareUrl(r.opt("scode", token()), s.sid);
        sessions.put(s.sid, s);
        r.put("session", session(s, r.me)).put("token", s.token);
    }

    private void feeds() {
        on("/live/session/homepage", r -> {
            List<Session> seen = filter(sessions.values(), s -> visible(s, r.me));
            putSessions(r, "online_sessions", sorted(filter(seen, s -> s.endedAt == 0), s -> -s.online.size()));
            List<Session> ended = filter(seen, s -> s.endedAt != 0);
            putSessions(r, "latest_sessions", sorted(ended, s -> -s.endedAt));
            putSessions(r, "wanderful_sessions", sorted(ended, s -> -s.likes));
            long today = now() / 86400;
            if (r.me.type != 1 && r.me.rewardDay != today) {
                r.me.rewardDay = today;
                r.me.balance += DAILY_COINS;
                r.put("coins_tips", "+" + DAILY_COINS + " K币");
            }
        });
        on("/live/session/hot", r -> putSessions(r, "sessions",
                sorted(filter(sessions.values(), s -> visible(s, r.me)), s -> (s.endedAt == 0 ? -1000000L : 0) - s.online.size() - s.likes)));
        on("/live/session/search", r -> {
            String title = r.opt("title", "");
            putSessions(r, "sessions", page(r, filter(sessions.values(), s -> visible(s, r.me) && s.title.contains(title)), 20));
        });
        on("/user/live/info", r -> {
            User owner = subject(r);
            putSessions(r, "sessions", page(r, sorted(filter(sessions.values(), s -> s.owner == owner && visible(s, r.me)), s -> -s.createdAt), 10));
        });
        on("/advertise/info", r -> {
            JSONArray ads = new JSONArray();
            List<Session> live = sorted(filter(sessions.values(), s -> s.endedAt == 0 && visible(s, r.me)), s -> -s.online.size());
            for (Session s : live.subList(0, Math.min(3, live.size()))) {
                ads.put(obj("adid", s.sid, "title", s.title, "image_url", s.owner.avatar, "link_url", s.shareUrl,
                        "position", ads.length() + 1, "effect_at", s.createdAt, "expired_at", 0));
            }
            r.put("ads", ads);
        });
        on("/activity/info", r -> {
            List<Prediction> all = activities(r.me);
            putActivities(r, "activities_online", filter(all, p -> !filter(sessionsIn(p, r.me), s -> s.endedAt == 0).isEmpty()));
            putActivities(r, "activities_latest", sorted(all, p -> -p.showAt));
            putActivities(r, "activities_wander", sorted(filter(all, p -> filter(sessionsIn(p, r.me), s -> s.endedAt == 0).isEmpty()),
                    p -> -sessionsIn(p, r.me).stream().mapToLong(s -> s.likes).sum()));
        });
        on("/activity/collection", r -> putActivities(r, "activities_hot", sorted(activities(r.me), p -> -sessionsIn(p, r.me).size())));
        on("/activity/session", r -> {
            Prediction p = predictions.get(r.num("aid"));
            check(p, p != null && !sessionsIn(p, r.me).isEmpty(), 20204, "no such activity");
            r.put("activity_content", activity(p, r.me)).put("has_next", 0);
        });
        on("/user/stars", r -> putUsers(r, "users", page(r, sorted(filter(members(), u -> liveCount(u) > 0), u -> -fans(u).size()), 50)));
        on("/rank/popular", r -> putUsers(r, "users", page(r, sorted(members(), u -> -fans(u).size()), 50)));
        on("/rank/fresh", r -> putUsers(r, "users", page(r, sorted(members(), u -> -u.uid), 50)));
        on("/rank/custom", r -> putUsers(r, "users", page(r, sorted(members(), u -> -likes(u)), 50)));
    }

    private void predictions() {
        on("/prediction/publish", r -> {
            Prediction p = new Prediction();
            p.pid = next++;
            p.owner = r.me;
            p.createdAt = now();
            edit(r, p);
            predictions.put(p.pid, p);
        });
        on("/prediction/update", r -> edit(r, ownPrediction(r)));
        on("/prediction/delete", r -> predictions.remove(ownPrediction(r).pid));
        on("/prediction/follow", r -> {
            Prediction p = prediction(r);
            p.followers.add(r.me.uid);
            r.put("prediction", prediction(p, r.me));
        });
        on("/prediction/unfollow", r -> {
            Prediction p = prediction(r);
            p.followers.remove(r.me.uid);
            r.put("prediction", prediction(p, r.me));
        });
        on("/prediction/list", r -> {
            int type = (int) r.num("type", 0);
            long uid = r.num("uid", 0), last = r.num("pid", 0);
            List<Prediction> list = filter(predictions.descendingMap().values(), p -> (last <= 0 || p.pid < last)
                    && (uid <= 0 || p.owner.uid == uid) && (type != 1 || p.followers.contains(r.me.uid)));
            putList(r, "predictions", page(r, list, 20), p -> prediction(p, r.me));
        });
        on("/prediction/news/count", r -> {
            long seen = r.num("version_stamp", 0);
            r.put("version_stamp", predictions.values().stream().mapToLong(p -> p.stamp).max().orElse(seen))
                    .put("count", filter(predictions.values(), p -> p.stamp > seen && p.owner != r.me).size());
        });
    }

    private void edit(ApiServer.Req r, Prediction p) {
        p.title = r.str("title");
        p.showAt = r.num("start_time");
        if (r.files.containsKey("poster")) {
            p.poster = store("/files/poster/" + p.pid + "-" + next++ + ".png", image(r.files.get("poster")));
        }
        p.updatedAt = now();
        p.stamp = next++;
        r.put("prediction", prediction(p, r.me));
    }

    private void others() {
        on("/user/config/info", r -> r.put("config", config(r.me)));
        on("/user/config/update", r -> {
            JSONObject in = r.json("config"), config = config(r.me);
            for (String key : CONFIG_KEYS) {
                if (in.has(key)) {
                    config.put(key, in.getInt(key));
                }
            }
            r.put("config", config);
        });
        on("/push/ticket/create", r -> {
            r.str("device_id");
            r.put("push_ticket", token());
        });
        on("/word/blacklist", r -> r.put("words", new JSONArray(words)));
        on("/app/feedback", r -> log("feedback from " + r.me.uid + " (" + r.opt("network", "") + "): " + r.str("note")));
        on("/report/violation/live/session", r -> log("report of live session " + session(r).sid + " by " + r.me.uid + ": " + r.opt("note", "")));
        on("/report/violation/records", r -> log("report of record " + session(r).sid + " by " + r.me.uid + ": " + r.opt("note", "")));
        on("/report/violation/user", r -> log("report of user " + other(r.num("uid")).uid + " by " + r.me.uid + ": " + r.opt("note", "")
                + (r.files.isEmpty() ? "" : ", screenshot " + store("/files/report/" + next++ + ".png", image(r.files.values().iterator().next())))));
        on("/statistics/live/share", r -> shared(r, ++session(r).shares));
        on("/statistics/records/share", r -> shared(r, ++session(r).shares));
        on("/statistics/prediction/share", r -> shared(r, ++prediction(r).shares));
        on("/versions/new", r -> {
            boolean newer = compareVersions(latestVersion, r.opt("current", "0")) > 0;
            r.put("new_version", obj("has_new", newer ? 1 : 0, "new_version", latestVersion, "size", newer ? files.get(apkPath(latestVersion)).length : 0,
                    "update_log", "", "update_strategy", 0, "download_url", newer ? base + apkPath(latestVersion) : ""));
        });
        on("/location/geocoder", r -> {
            double lat = Double.parseDouble(r.str("latitude")), lng = Double.parseDouble(r.str("langitude"));
            Set<String> names = new LinkedHashSet<>();
            for (Session s : sessions.values()) {
                JSONObject at = parse(s.location);
                if (Math.abs(at.optDouble("latitude", 999) - lat) < 0.01 && Math.abs(at.optDouble("longitude", 999) - lng) < 0.01
                        && !at.optString("desc").isEmpty()) {
                    names.add(at.optString("desc"));
                }
            }
            JSONArray pois = new JSONArray();
            names.forEach(name -> pois.put(obj("name", name)));
            String address = String.format(Locale.US, "%.4f°%s, %.4f°%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
            r.put("data", obj("status", 0, "result", obj("formatted_address", address, "pois", pois)));
        });
    }

    private void shared(ApiServer.Req r, int shares) {
        r.me.balance += SHARE_COINS;
        r.put("share_count", shares).put("coins_tips", "+" + SHARE_COINS + " K币");
    }

    // ---- state lookups

    User userOf(String ticket) {
        Ticket t = ticket == null ? null : tickets.get(ticket);
        return users.get(check(t, t != null && t.expires >= now(), 20003, "unknown or expired ticket").uid);
    }

    private void login(ApiServer.Req r, User user) {
        String ticket = token();
        tickets.put(ticket, new Ticket(user.uid, now() + TICKET_LIFETIME));
        r.put("ticket", ticket).put("user", user(user, user));
    }

    void addAccount(String phone, String name, String password) {
        User user = newUser(0, name);
        user.phone = phone;
        user.password = password;
    }

    private User newUser(int type, String name) {
        User user = new User();
        user.uid = next++;
        user.type = type;
        user.username = type == 1 ? name + user.uid : name;
        user.nickname = user.username;
        users.put(user.uid, user);
        return user;
    }

    private String phoneOf(ApiServer.Req r) {
        String phone = authTokens.get(r.str("auth_token"));
        return check(phone, phone != null, 20108, "unknown auth token");
    }

    private User find(Predicate<User> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        return find(u -> phone.equals(u.phone));
    }

    private User other(long uid) {
        User user = users.get(uid);
        return check(user, user != null, 20103, "no such user");
    }

    /** The user named by "uid", or the caller when it is left out or not positive. */
    private User subject(ApiServer.Req r) {
        long uid = r.num("uid", -1);
        return uid > 0 ? other(uid) : r.me;
    }

    private List<User> usersOf(Set<Long> uids) {
        return filter(uids.stream().map(users::get).collect(Collectors.toList()), u -> u != null);
    }

    private List<User> fans(User user) {
        return filter(users.values(), u -> u.follows.contains(user.uid));
    }

    /** Accounts that show in ranks and searches: no guests. */
    private List<User> members() {
        return filter(users.values(), u -> u.type != 1);
    }

    private long liveCount(User user) {
        return filter(sessions.values(), s -> s.owner == user).size();
    }

    private long likes(User user) {
        return sessions.values().stream().filter(s -> s.owner == user).mapToLong(s -> s.likes).sum();
    }

    private static int relation(User viewer, User user) {
        return (viewer.follows.contains(user.uid) ? 1 : 0) | (user.follows.contains(viewer.uid) ? 2 : 0)
                | (viewer.blacklist.contains(user.uid) ? 4 : 0) | (user.blacklist.contains(viewer.uid) ? 8 : 0);
    }

    private Session session(ApiServer.Req r) {
        Session s = sessions.get(r.num("sid"));
        return check(s, s != null, 20204, "no such session");
    }

    private Session liveSession(ApiServer.Req r) {
        Session s = session(r);
        return check(s, s.endedAt == 0, 20205, "session has ended");
    }

    private Session ownSession(ApiServer.Req r) {
        Session s = session(r);
        return check(s, s.owner == r.me, 20206, "not your session");
    }

    private static <T> T check(T value, boolean ok, int code, String desc) {
        if (!ok) {
            throw new ApiServer.Fail(code, desc);
        }
        return value;
    }

    private static boolean visible(Session s, User viewer) {
        return s.owner == viewer || !s.owner.blacklist.contains(viewer.uid) && (s.whitelist == null || s.whitelist.contains(viewer.uid));
    }

    private List<Session> sessionsOf(List<Long> sids) {
        return filter(sids.stream().map(sessions::get).collect(Collectors.toList()), s -> s != null);
    }

    private Prediction prediction(ApiServer.Req r) {
        Prediction p = predictions.get(r.num("pid"));
        return check(p, p != null, 20002, "no such prediction");
    }

    private Prediction ownPrediction(ApiServer.Req r) {
        Prediction p = prediction(r);
        return check(p, p.owner == r.me, 20206, "not your prediction");
    }

    /** Predictions with sessions made in them stand as activities, aid = pid. */
    private List<Prediction> activities(User viewer) {
        return filter(predictions.values(), p -> !sessionsIn(p, viewer).isEmpty());
    }

    private List<Session> sessionsIn(Prediction p, User viewer) {
        return filter(sessions.values(), s -> s.pid == p.pid && visible(s, viewer));
    }

    private JSONObject config(User user) {
        if (user.config.length() == 0) {
            for (String key : CONFIG_KEYS) {
                put(user.config, key, key.equals("notify_method") ? 3 : key.equals("do_not_disturb") ? 0 : 1);
            }
        }
        return user.config;
    }

    // ---- replies

    private JSONObject user(User u, User viewer) {
        return obj("uid", u.uid, "type", u.type, "followers_count", fans(u).size(), "friends_count", u.follows.size(),
                "blacklist_count", u.blacklist.size(), "gender", u.gender, "phone", u.phone, "username", u.username,
                "nickname", u.nickname, "avatar", u.avatar, "signature", u.signature, "location", u.location,
                "prediction_count", filter(predictions.values(), p -> p.owner == u).size(), "favorite_count", likes(u),
                "live_count", liveCount(u), "relation", relation(viewer, u), "balance", u.balance);
    }

    private JSONObject session(Session s, User viewer) {
        return obj("sid", s.sid, "owner", user(s.owner, viewer), "created_at", s.createdAt, "ended_at", s.endedAt,
                "online_count", s.online.size(), "favorite_count", s.likes, "addup_count", s.viewers.size(), "title", s.title,
                "location", s.location, "like_count", s.likes, "chats_url", s.chatsUrl, "share_url", s.shareUrl,
                "share_count", s.shares, "flag", s.micUid != 0 ? 2 : 0, "bulletins", s.bulletins,
                "video_state", s.endedAt != 0 ? 1 : 0, "video", s.endedAt != 0 ? base + "/files/video/" + s.sid + ".mp4" : "");
    }

    private JSONObject prediction(Prediction p, User viewer) {
        return obj("pid", p.pid, "created_at", p.createdAt, "updated_at", p.updatedAt, "show_at", p.showAt, "poster", p.poster,
                "owner", user(p.owner, viewer), "title", p.title, "follow_count", p.followers.size(), "share_count", p.shares,
                "followed", p.followers.contains(viewer.uid) ? 1 : 0);
    }

    private JSONObject activity(Prediction p, User viewer) {
        JSONArray list = new JSONArray();
        long ended = 0;
        for (Session s : sessionsIn(p, viewer)) {
            list.put(session(s, viewer));
            ended = s.endedAt == 0 || ended < 0 ? -1 : Math.max(ended, s.endedAt);
        }
        return obj("aid", p.pid, "title", p.title, "start_at", p.showAt, "ended_at", Math.max(ended, 0), "sessions", list);
    }

    private void putUsers(ApiServer.Req r, String key, List<User> list) {
        putList(r, key, list, u -> user(u, r.me));
    }

    private void putSessions(ApiServer.Req r, String key, List<Session> list) {
        putList(r, key, list, s -> session(s, r.me));
    }

    private void putActivities(ApiServer.Req r, String key, List<Prediction> list) {
        putList(r, key, list, p -> activity(p, r.me));
    }

    private static <T> void putList(ApiServer.Req r, String key, List<T> list, Function<T, JSONObject> render) {
        JSONArray out = new JSONArray();
        list.forEach(item -> out.put(render.apply(item)));
        r.put(key, out);
    }

    /** The offset/count window of a list; has_next tells whether more follow. */
    private static <T> List<T> page(ApiServer.Req r, List<T> all, int count) {
        int from = (int) Math.min(Math.max(r.num("offset", 0), 0), all.size());
        int to = (int) Math.min(from + r.num("count", count), all.size());
        r.put("has_next", to < all.size() ? 1 : 0);
        return all.subList(from, to);
    }

    // ---- helpers

    private static <T> List<T> filter(Collection<T> all, Predicate<T> test) {
        return all.stream().filter(test).collect(Collectors.toList());
    }

    private static <T> List<T> sorted(List<T> list, ToLongFunction<T> key) {
        list.sort(Comparator.comparingLong(key));
        return list;
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject out = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(out, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    static void put(JSONObject into, String key, Object value) {
        try {
            into.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Ids sent as "1,2,3" (or as a JSON array). */
    private static List<Long> ids(String text) {
        List<Long> out = new ArrayList<>();
        for (String id : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                out.add(Long.parseLong(id));
            }
        }
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** Images may come as Base64 text (ImageCodec): stored decoded, so they are served as images. */
    private static byte[] image(byte[] content) {
        String text = new String(content, ISO_8859_1).trim();
        return text.matches("[A-Za-z0-9+/=\\s]+") ? Base64.getMimeDecoder().decode(text) : content;
    }

    private String store(String path, byte[] content) {
        files.put(path, content);
        return base + path;
    }

    static String apkPath(String version) {
        return "/files/wewatch-" + version + ".apk";
    }

    private String shareUrl(String scode, long sid) {
        return base + "/share?scode=" + scode + "&sid=" + sid;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static void log(String line) {
        System.out.println("API stand-in: " + line);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
