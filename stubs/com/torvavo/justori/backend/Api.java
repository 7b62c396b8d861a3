// Stand-in for the app's own web service: the actions the app calls, answered from the in-memory Store.
// Reply shapes follow what the app's parsers read; every reply carries
// "success" and "blocked" as strings; the business (Retrofit/Gson) replies carry numbers where the
// models hold Int.
package com.torvavo.justori.backend;

import static com.torvavo.justori.backend.Store.row;

import com.torvavo.justori.backend.Backend.Req;
import com.torvavo.justori.backend.Backend.Upload;
import com.torvavo.justori.backend.Store.Row;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    final Store db = new Store();
    private final SecureRandom rnd = new SecureRandom();
    private Row lastUser;
    private String host = "http://127.0.0.1/";
    private static final String[] COLORS = {"#3F51B5", "#E91E63", "#009688", "#FF9800", "#795548", "#607D8B", "#9C27B0", "#4CAF50"};

    Api() {
        seed();
    }

    // ------------------------------------------------------------------ seeded catalogues

    private void seed() {
        String[][] countries = {{"India", "FF9933"}, {"United States", "3C3B6E"}, {"United Kingdom", "012169"},
                {"Spain", "AA151B"}, {"France", "0055A4"}, {"Germany", "FFCE00"}};
        for (String[] c : countries) db.add("countries", "name", c[0], "_color", c[1]);
        String[][] langs = {{"English", "English", "en", "E91E63", "2"}, {"Hindi", "हिन्दी", "hi", "FF9800", "1"},
                {"Spanish", "Español", "es", "009688", "4"}, {"French", "Français", "fr", "3F51B5", "5"},
                {"German", "Deutsch", "de", "795548", "6"}};
        for (String[] l : langs)
            db.add("languages", "lang_name", l[0], "native_name", l[1], "lang_code", l[2], "color", l[3], "fg", "FFFFFF", "country_id", l[4]);
        // The ids the app's New-story screen takes by default name English (63) and the United Kingdom's accent (200).
        db.all("languages").get(0).put("_default_id", "63");
        db.all("countries").get(2).put("_default_id", "200");
        String[][] genres = {{"Fiction", "3F51B5"}, {"Non-fiction", "009688"}, {"Poetry", "E91E63"}, {"Children", "FF9800"},
                {"History", "795548"}, {"Comedy", "4CAF50"}, {"Mystery", "607D8B"}, {"Biography", "9C27B0"}};
        for (String[] g : genres) db.add("genres", "genre_name", g[0], "_color", g[1]);
        for (String a : new String[]{"Anonymous", "Folk tale", "Self"}) db.add("authors", "author_name", a);
        for (String p : new String[]{"Self-published", "Blog", "Magazine"}) db.add("publications", "publication_name", p);
        String[][] hobbies = {{"Reading", "Indoor"}, {"Music", "Indoor"}, {"Travel", "Outdoor"}, {"Cooking", "Indoor"}, {"Sports", "Outdoor"}};
        for (String[] h : hobbies) db.add("hobbies", "hobby_name", h[0], "category", h[1]);
        for (String c : new String[]{"Food", "Retail", "Services", "Health", "Education"}) db.add("categories", "cat_name", c, "parent_id", "0");
        for (int i = 0; i < 5; i++)
            for (String s : new String[]{"General", "Online", "Local"})
                db.add("categories", "cat_name", db.all("categories").get(i).s("cat_name") + " - " + s, "parent_id", String.valueOf(i + 1));
        db.add("categories", "cat_name", "Independent professional", "parent_id", "0", "id", "144");
        db.add("categories", "cat_name", "Consulting", "parent_id", "144");
        db.add("categories", "cat_name", "Repairs", "parent_id", "144");
        String[][] labels = {{"Open", "#2196F3", "request"}, {"In progress", "#FF9800", "request"}, {"Done", "#4CAF50", "request"},
                {"Declined", "#F44336", "request"}, {"Answered", "#4CAF50", "query"}};
        for (String[] l : labels) db.add("labels", "lebel_text", l[0], "color_hash_code", l[1], "code_for", l[2]);
        String[][] sugg = {{"review", "Thank you for your review"}, {"review", "We will look into it"},
                {"request", "We will contact you"}, {"query", "Please call us"}};
        for (String[] s : sugg) db.add("suggestions", "used_for", s[0], "lebel_text", s[1]);
    }

    Row genre(String id) {
        Row g = db.get("genres", id);
        return row("genre_id", id == null ? "" : id, "genre_name", g == null ? "" : g.s("genre_name"),
                "genre_image", img(g == null ? "888888" : g.s("_color")));
    }

    Row country(String id) {
        Row c = db.get("countries", id);
        if (c == null && !str(id).isEmpty() && (c = db.find("countries", "_default_id", id)) != null) id = c.id();
        return row("country_id", id == null ? "" : id, "country_name", c == null ? "" : c.s("name"),
                "country_flag", img(c == null ? "888888" : c.s("_color")));
    }

    Row language(String id) {
        Row l = db.get("languages", id);
        if (l == null && !str(id).isEmpty() && (l = db.find("languages", "_default_id", id)) != null) id = l.id();
        if (l == null) l = row();
        return row("lang_id", id == null ? "" : id, "lang_name", l.s("lang_name"), "native_name", l.s("native_name"),
                "lang_code", l.s("lang_code"), "color_code_hex", l.s("color"), "lang_foregroundcolor", l.s("fg"),
                "lang_colorcode", l.s("color"), "lang_locale", country(l.s("country_id")),
                "langId", id == null ? "" : id, "langName", l.s("lang_name"), "nativeName", l.s("native_name"),
                "langCode", l.s("lang_code"), "colorCodeHex", l.s("color"), "langForegroundcolor", l.s("fg"));
    }

    String url(String path) {
        return host + path;
    }

    String img(String hex) {
        return host + "img/" + hex + ".png";
    }

    /** Returns {content type, bytes} of an uploaded file, or null. */
    synchronized Object[] file(String path) {
        Row f = db.get("files", path.split("/")[0]);
        return f == null ? null : new Object[]{f.s("type"), f.get("_bytes")};
    }

    /** The verification codes the stand-in would have e-mailed, newest last, for a user id. */
    synchronized String code(String userId) {
        List<Row> l = db.where("otps", o -> o.s("user_id").equals(userId));
        return l.isEmpty() ? null : l.get(l.size() - 1).s("code");
    }

    // ------------------------------------------------------------------ helpers

    static String p(Req r, String... keys) {
        for (String k : keys) if (r.get(k) != null) return r.get(k);
        return "";
    }

    static boolean has(Req r, String k) {
        return r.get(k) != null;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty() && !s.trim().equals("null")) out.add(s.trim());
        return out;
    }

    static Row ok(Object... kv) {
        return row("success", "1", "blocked", "N").with(kv);
    }

    static Row fail(String msg) {
        return row("success", "0", "blocked", "N", "msg", msg);
    }

    /** The time now, in the given zone when the app's reader of the field takes it as that zone's time (else the machine's). */
    static String now(String fmt, String... zone) {
        SimpleDateFormat f = new SimpleDateFormat(fmt, Locale.US);
        if (zone.length > 0) f.setTimeZone(java.util.TimeZone.getTimeZone(zone[0]));
        return f.format(new Date());
    }

    String save(Upload u) {
        if (u == null) return "";
        Row f = db.add("files", "name", u.name, "type", u.type, "size", String.valueOf(u.bytes.length), "_bytes", u.bytes);
        return host + "files/" + f.id() + "/" + u.name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Fields sent as base[i][field] (text or file), by index. */
    static TreeMap<Integer, Map<String, Object>> indexed(Req r, String base) {
        TreeMap<Integer, Map<String, Object>> out = new TreeMap<>();
        Pattern pat = Pattern.compile(Pattern.quote(base) + "\\[(\\d+)]\\[(\\w+)]");
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            Matcher m = pat.matcher(e.getKey());
            if (m.matches()) out.computeIfAbsent(Integer.valueOf(m.group(1)), i -> new LinkedHashMap<>()).put(m.group(2), e.getValue().get(0));
        }
        for (Map.Entry<String, Upload> e : r.files.entrySet()) {
            Matcher m = pat.matcher(e.getKey());
            if (m.matches()) out.computeIfAbsent(Integer.valueOf(m.group(1)), i -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
        }
        return out;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The acting user: the id fields the calls use, then the device, then the last one to log in. */
    Row me(Req r) {
        for (String k : new String[]{"user_id", "follower_id", "user_id_login", "owner_id", "senderId", "sender_id"}) {
            Row u = db.get("users", r.get(k));
            if (u != null) return u;
        }
        if (!p(r, "user_id").isEmpty()) return null; // an unknown (deleted) user is nobody
        Row d = db.find("devices", "device_id", r.get("device_id"));
        Row u = d == null ? null : db.get("users", d.s("user_id"));
        return u != null ? u : lastUser;
    }

    String name(Row u) {
        String n = (u.s("fname") + " " + u.s("lname")).trim();
        if (n.isEmpty()) n = u.s("alias");
        return n.isEmpty() ? u.s("email").split("@")[0] : n;
    }

    String shortName(Row u) {
        String f = u.s("fname"), l = u.s("lname");
        String s = (f.isEmpty() ? "" : f.substring(0, 1)) + (l.isEmpty() ? "" : l.substring(0, 1));
        if (s.isEmpty()) s = name(u).isEmpty() ? "?" : name(u).substring(0, 1);
        return s.toUpperCase(Locale.ROOT);
    }

    boolean follows(Row a, Row b) {
        return a != null && b != null && !db.where("follows", f -> f.s("follower_id").equals(a.id()) && f.s("following_id").equals(b.id())).isEmpty();
    }

    boolean blocks(Row a, Row b) {
        return a != null && b != null && !db.where("blocks", f -> f.s("blocker_id").equals(a.id()) && f.s("blocked_id").equals(b.id())).isEmpty();
    }

    List<Row> followersOf(Row u) {
        List<Row> out = new ArrayList<>();
        for (Row f : db.where("follows", f -> f.s("following_id").equals(u.id()))) {
            Row x = db.get("users", f.s("follower_id"));
            if (x != null) out.add(x);
        }
        return out;
    }

    List<Row> followingsOf(Row u) {
        List<Row> out = new ArrayList<>();
        for (Row f : db.where("follows", f -> f.s("follower_id").equals(u.id()))) {
            Row x = db.get("users", f.s("following_id"));
            if (x != null) out.add(x);
        }
        return out;
    }

    /** A person card; prefix gives the id/name/email keys (follower_, following_, sender_ ...). */
    Row card(Row u, Row viewer, String prefix) {
        return row(prefix + "_id", u.id(), prefix + "_name", name(u), prefix + "_email", u.s("email"), "name", name(u),
                "short_name", shortName(u), "background_color_code", u.s("background_color_code"),
                "foreground_color_code", u.s("foreground_color_code"), "profile_photo", u.s("profile_photo"),
                "profile_photo_thumb", u.s("profile_photo"), "person", u.s("person"), "gender", u.s("gender"),
                "follow_yn", follows(viewer, u) ? "Y" : "N", "blocked", blocks(viewer, u) ? "Y" : "N",
                "user_blocked", blocks(u, viewer) ? "Y" : "N");
    }

    List<Row> cards(List<Row> users, Row viewer, String prefix) {
        List<Row> out = new ArrayList<>();
        for (Row u : users) out.add(card(u, viewer, prefix));
        return out;
    }

    static boolean matches(String q, String... fields) {
        if (q == null || q.isEmpty()) return true;
        for (String f : fields) if (f.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /** One page of a list: page numbers from 1 (0 is the first page too), or an offset. */
    static <T> List<T> page(List<T> all, Req r, int defPer) {
        int per = num(p(r, "per_page", "length", "limit", "story_count"), defPer);
        if (per <= 0) return all;
        int from;
        if (has(r, "index") || has(r, "offset")) from = num(p(r, "index", "offset"), 0);
        else from = (Math.max(num(p(r, "page_no", "page"), 1), 1) - 1) * per;
        return all.subList(Math.min(from, all.size()), Math.min(from + per, all.size()));
    }

    static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A notice; the Lounge's list reads date_post as a Paris time and takes the part before its comma as the day. */
    void notify(Row to, Row from, String type, String title, Object... kv) {
        if (to == null || (from != null && to.id().equals(from.id()))) return;
        db.add("notifications", "recipient_id", to.id(), "sender_id", from == null ? "" : from.id(), "notification_type", type,
                "notification_title", title, "notification_desc", title, "date_post", now("dd MMM,yyyy HH:mm:ss", "Europe/Paris"), "read", "N",
                "story_id", "0", "voicenote_id", "", "file_path", "").with(kv);
    }

    Row push(String type, String title, Row from) {
        return row("data", row("title", title, "message", title, "is_background", false, "image", "", "timestamp", now("yyyy-MM-dd HH:mm:ss"),
                "payload", row("notification_type", type, "story_title", title, "user_name", from == null ? "" : name(from))));
    }

    static String join(List<Row> users) {
        StringBuilder b = new StringBuilder();
        for (Row u : users) b.append(b.length() == 0 ? "" : ",").append(u.id());
        return b.toString();
    }

    // ------------------------------------------------------------------ routing

    synchronized String call(String action, Req r) {
        host = r.host;
        Object o = route(action, r);
        return o == null ? null : Store.json(o);
    }

    private Object route(String a, Req r) {
        Row me = me(r);
        switch (a) {
            // ---- auth / session / OTP
            case "check_user": return checkUser(r);
            case "confirm_verification": {
                Row u = db.get("users", r.get("user_id"));
                if (u == null || !p(r, "v_code").equals(code(u.id()))) return fail("Invalid PIN");
                bindDevice(u, r);
                return ok("user_id", u.id(), "msg", "Your e-mail address is verified");
            }
            case "check_user_login": {
                Row u = db.find("users", "email", p(r, "email"));
                if (u == null) return fail("User not found");
                return ok("user_id", u.id(), "existing_user", "Y", "api_token", u.s("api_token"), "v_code", 0, "msg", "", "user_details", profile(u));
            }
            case "send_otp": case "reset_otp": {
                if (me == null) return fail("User not found");
                String c = newCode(me, p(r, "email"));
                return ok("msg", "A one-time PIN has been sent", "v_code", c);
            }
            case "verify_otp":
                return me != null && p(r, "otp", "v_code").equals(code(me.id())) ? ok("msg", "Verified") : fail("Invalid PIN");
            case "alternate_email_verification": {
                if (me == null || !p(r, "v_code", "otp").equals(code(me.id()))) return fail("user can not be verified");
                me.put("alternate_verified", "Y");
                return ok("msg", "Your e-mail address is verified");
            }
            case "user_logout":
                db.remove("devices", d -> d.s("device_id").equals(p(r, "device_id")));
                return ok("msg", "Logged out");
            case "delete_justori_account": {
                if (me == null) return fail("User not found");
                String id = me.id();
                db.remove("users", u -> u.id().equals(id));
                db.remove("devices", d -> d.s("user_id").equals(id));
                db.remove("follows", f -> f.s("follower_id").equals(id) || f.s("following_id").equals(id));
                db.remove("stories", s -> s.s("user_id").equals(id));
                if (lastUser == me) lastUser = null;
                return ok("msg", "Account deleted");
            }
            case "get_app_version": return ok("android_version_code", System.getProperty("justori.appVersion", "")); // the version code on offer
            case "get_user_api_token": case "getUserDetailsByID": {
                if (me == null) return fail("User not found");
                Row d = profile(me).with("id", me.id(), "city", me.s("city"), "country", me.s("country"));
                return ok("user_id", me.id(), "userId", me.id(), "api_token", me.s("api_token"), "apiToken", me.s("api_token"),
                        "token", me.s("api_token"), "user_details", d, "userDetails", d);
            }

            // ---- profile and account settings
            case "get_my_profile": case "get_user_profile": {
                if (me == null) return fail("User not found");
                Row b = db.find("businesses", "owner_id", me.id());
                // user_id names whose profile is shown; the viewer is the user of the asking device.
                Row dv = db.find("devices", "device_id", r.get("device_id"));
                Row viewer = dv == null ? null : db.get("users", dv.s("user_id"));
                return ok("user_details", profile(me).with("blocked", blocks(viewer, me) ? "Y" : "N"), "profile_photo", me.s("profile_photo"), "short_name", shortName(me),
                        "background_color_code", me.s("background_color_code"), "foreground_color_code", me.s("foreground_color_code"),
                        "business_owner_details", row("business_owner_type", b == null ? "" : b.s("business_owner_type"),
                                "business_plan", b == null ? "" : b.s("business_plan"), "id", b == null ? "" : b.id()));
            }
            case "update_user_profile":
                if (me == null) return fail("User not found");
                for (String k : new String[]{"fname", "lname", "dob", "gender", "city", "state", "country", "postal_code", "alias", "person"})
                    if (has(r, k)) me.put(k, r.get(k));
                if (has(r, "persion")) me.put("person", r.get("persion"));
                return ok("msg", "Profile updated");
            case "hide_unhide_profile_info":
                for (String k : new String[]{"fname_hide", "lname_hide", "dob_hide", "gender_hide", "email_hide", "primary_location_hide"})
                    if (has(r, k)) me.put(k, r.get(k));
                return ok();
            case "modify_profile_photo":
                if (r.files.get("profile_photo") == null) return fail("No photo");
                me.put("profile_photo", save(r.files.get("profile_photo")));
                return ok("profile_photo", me.s("profile_photo"));
            case "get_user_personal_info": return personalInfo(me);
            case "set_user_personal_info": return setPersonalInfo(me, r);
            case "update_user_contact_info":
                for (String k : new String[]{"mobile_no", "mobile_no_hide", "alternate_email_hide", "website", "home_address", "skype"})
                    if (has(r, k)) me.put(k, r.get(k));
                return ok();
            case "get_user_contact_info":
                return ok("alternate_email_hide", me.s("alternate_email_hide"), "mobile_no", me.s("mobile_no"), "mobile_no_hide", me.s("mobile_no_hide"),
                        "website", me.s("website"), "home_address", me.s("home_address"), "skype", me.s("skype"));
            case "get_user_emails":
                return ok("email", me.s("email"), "alternate_email", me.s("alternate_email"), "verified", me.s("alternate_verified"));
            case "add_secondary_email": {
                String e = p(r, "alternate_email");
                if (db.find("users", "email", e) != null || db.find("users", "alternate_email", e) != null) return fail("Email already exists");
                me.with("alternate_email", e, "alternate_verified", "N");
                return ok("msg", "A one-time PIN has been sent", "v_code", newCode(me, e));
            }
            case "alter_user_emails":
                if (p(r, "primary_email").equals(me.s("alternate_email"))) {
                    String old = me.s("email");
                    me.with("email", me.s("alternate_email"), "alternate_email", old);
                }
                return ok();
            case "user_device_listing": return ok("user_device_list", devices(me));
            case "unlink_device":
                db.remove("devices", d -> d.id().equals(p(r, "device_info_id")) && d.s("user_id").equals(me.id()));
                return ok();
            case "update_device_name": {
                Row d = db.get("devices", p(r, "device_info_id"));
                if (d != null && d.s("user_id").equals(me.id())) d.put("device_name", p(r, "device_name"));
                return ok("user_device_list", devices(me));
            }
            case "get_user_blocked_keywords": return ok("blocked_keywords", me.s("blocked_keywords"));
            case "set_user_blocked_keywords":
                me.put("blocked_keywords", p(r, "blocked_keywords"));
                return ok();
            case "get_user_as_moderator": {
                List<Row> l = new ArrayList<>();
                for (String id : ids(me.s("moderator_lang_ids"))) l.add(row("lang_id", id, "lang_name", language(id).s("lang_name")));
                return ok("lang_details", l);
            }
            case "set_user_as_moderator":
                me.put("moderator_lang_ids", p(r, "lang_ids"));
                return ok();
            case "get_user_as_translator": {
                List<Row> l = new ArrayList<>();
                for (Map<String, Object> t : indexedList(me, "_translator"))
                    l.add(row("lang_from_id", str(t.get("lang_from")), "lang_to_id", str(t.get("lang_to")),
                            "lang_from", language(str(t.get("lang_from"))).s("lang_name"), "lang_to", language(str(t.get("lang_to"))).s("lang_name")));
                return ok("lang_details", l);
            }
            case "set_user_as_translator":
                me.put("_translator", new ArrayList<>(indexed(r, "language").values()));
                return ok();
            case "get_my_notifications_count":
                return ok("count", me == null ? "0" : String.valueOf(db.where("notifications", n -> n.s("recipient_id").equals(me.id()) && n.s("read").equals("N")).size()));

            // ---- catalogues
            case "genre_list": {
                List<Row> l = new ArrayList<>();
                for (Row g : db.all("genres")) l.add(genre(g.id()));
                return ok("genre_list", l);
            }
            case "language_list": {
                List<Row> l = new ArrayList<>();
                for (Row x : db.all("languages")) l.add(language(x.id()));
                return ok("language_list", l, "languageList", l);
            }
            case "country_list": {
                List<Row> l = new ArrayList<>();
                for (Row c : db.all("countries")) l.add(country(c.id()));
                return ok("country_list", l);
            }
            case "author_list": {
                List<Row> l = new ArrayList<>();
                for (Row x : db.all("authors"))
                    if (matches(p(r, "search_key"), x.s("author_name"))) l.add(row("author_id", x.id(), "author_name", x.s("author_name")));
                return ok("author_list", l);
            }
            case "publication_list": {
                List<Row> l = new ArrayList<>();
                for (Row x : db.all("publications"))
                    if (matches(p(r, "search_key"), x.s("publication_name"))) l.add(row("publication_id", x.id(), "publication_name", x.s("publication_name")));
                return ok("publication_list", l);
            }
            case "hobbies_list": {
                List<Row> l = new ArrayList<>();
                for (Row x : db.all("hobbies")) l.add(hobby(x.id()));
                return ok("hobbies_list", l);
            }
            case "get_story_search_keywords": {
                Set<String> tags = new LinkedHashSet<>();
                for (Row s : visibleStories(me))
                    for (Object t : (List<?>) s.get("tags")) if (matches(p(r, "search_key"), str(t))) tags.add(str(t));
                return ok("keyword_listing", new ArrayList<>(tags));
            }
            case "get_business_categories": return ok("success", 1, "categories", categories("0"));
            case "getSubCategoryByCategory": return ok("success", 1, "sub_categories", categories(p(r, "cat_id")));
            case "j4b_action_color_list": case "get_color_action_lebels": {
                List<Row> l = new ArrayList<>();
                for (Row x : db.all("labels"))
                    l.add(row("id", x.id(), "lebel_text", x.s("lebel_text"), "color_hash_code", x.s("color_hash_code"), "code_for", x.s("code_for")));
                return ok("success", 1, "msg", "", "action_lebels", l);
            }
            case "juspro_user_suggestion_labels": {
                Row s = row("review", new ArrayList<>(), "request", new ArrayList<>(), "query", new ArrayList<>());
                for (Row x : db.all("suggestions"))
                    ((List<Row>) s.get(x.s("used_for"))).add(row("id", x.id(), "used_for", x.s("used_for"), "lebel_text", x.s("lebel_text")));
                return ok("success", 1, "contact_info", me == null ? "" : me.s("mobile_no"), "suggestion_labels", s);
            }
            default: return Stories.route(this, a, r, me);
        }
    }

    // ------------------------------------------------------------------ users

    private Object checkUser(Req r) {
        String email = p(r, "email").trim();
        if (email.isEmpty()) return fail("Please enter your e-mail address");
        Row u = db.find("users", "email", email);
        if (u == null) {
            u = db.add("users", "email", email, "person", "Individual", "register_source", p(r, "registered_via"));
            for (String k : new String[]{"fname", "lname", "city", "country", "gender"}) u.put(k, p(r, k));
            String tok = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
            u.with("background_color_code", COLORS[(Integer.parseInt(u.id()) - 1) % COLORS.length], "foreground_color_code", "#FFFFFF",
                    "api_token", tok, "blocked_keywords", "", "alternate_verified", "N");
        }
        bindDevice(u, r);
        String c = newCode(u, email);
        return ok("existing_user", u.s("fname").isEmpty() ? "N" : "Y", "user_id", u.id(),
                "msg", "A one-time PIN has been sent to " + email, "v_code", c, "api_token", u.s("api_token"));
    }

    private String newCode(Row u, String email) {
        String c = String.valueOf(100000 + rnd.nextInt(900000));
        db.add("otps", "user_id", u.id(), "email", email.isEmpty() ? u.s("email") : email, "code", c);
        System.out.println("backend stand-in: PIN for " + (email.isEmpty() ? u.s("email") : email) + " is " + c);
        return c;
    }

    private void bindDevice(Row u, Req r) {
        lastUser = u;
        if (!has(r, "device_id")) return;
        Row d = db.find("devices", "device_id", r.get("device_id"));
        if (d == null) d = db.add("devices", "device_id", r.get("device_id"));
        d.put("user_id", u.id());
        for (String k : new String[]{"device_name", "device_model", "platform", "device_manufacturer", "firebase_reg_id"})
            if (has(r, k)) d.put(k, r.get(k));
        d.put("last_accessed_date", now("yyyy-MM-dd HH:mm:ss"));
    }

    private List<Row> devices(Row me) {
        List<Row> l = new ArrayList<>();
        for (Row d : db.where("devices", d -> d.s("user_id").equals(me.id())))
            l.add(row("device_info_id", d.id(), "device_model", d.s("device_model"), "device_name", d.s("device_name"), "platform", d.s("platform"),
                    "device_id", d.s("device_id"), "device_manufacturer", d.s("device_manufacturer"), "last_accessed_date", d.s("last_accessed_date")));
        return l;
    }

    Row profile(Row u) {
        Row d = row();
        for (String k : new String[]{"fname", "lname", "dob", "gender", "email", "alias", "person", "register_source", "city", "state", "country", "postal_code"})
            d.put(k, u.s(k));
        for (String k : new String[]{"email_hide", "fname_hide", "lname_hide", "gender_hide", "primary_location_hide", "dob_hide"})
            d.put(k, u.s(k).isEmpty() ? "N" : u.s(k));
        return d;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> indexedList(Row u, String key) {
        Object o = u.get(key);
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    Row hobby(String id) {
        Row h = db.get("hobbies", id);
        return row("hobby_id", id, "hobby_name", h == null ? "" : h.s("hobby_name"), "category", h == null ? "" : h.s("category"),
                "hobby_img", img(COLORS[Math.abs(id.hashCode()) % COLORS.length].substring(1)));
    }

    private Object personalInfo(Row me) {
        List<Row> social = new ArrayList<>(), authors = new ArrayList<>(), langs = new ArrayList<>(), hobbies = new ArrayList<>(),
                pubs = new ArrayList<>(), stories = new ArrayList<>();
        for (Map<String, Object> s : indexedList(me, "_social"))
            social.add(row("social_type", str(s.get("social_type")), "social_address", str(s.get("social_address"))));
        for (Map<String, Object> s : indexedList(me, "_fav_author"))
            authors.add(row("author_id", str(s.get("author_id")), "author_name", str(s.get("author_name"))));
        for (Map<String, Object> s : indexedList(me, "_fav_language")) langs.add(language(str(s.get("lang_id"))));
        for (String id : ids(me.s("fav_hobbies"))) hobbies.add(hobby(id));
        for (Map<String, Object> s : indexedList(me, "_fav_publications"))
            pubs.add(row("publication_id", str(s.get("publication_id")), "publication_name", str(s.get("publication_name"))));
        for (Map<String, Object> s : indexedList(me, "_fav_stories"))
            stories.add(row("story_id", str(s.get("story_id")), "story_name", str(s.get("story_name")),
                    "author_id", str(s.get("story_author_id")), "author_name", str(s.get("story_author_name"))));
        return ok("about_me", row("philosophy", me.s("philosophy"), "about_me", me.s("about_me"), "profession", me.s("profession")),
                "social_network", social, "fav_author", authors, "fav_language", langs, "fav_hobbies", hobbies,
                "fav_publication", pubs, "fav_stories", stories);
    }

    private Object setPersonalInfo(Row me, Req r) {
        for (String k : new String[]{"philosophy", "about_me", "profession"}) if (has(r, k)) me.put(k, r.get(k));
        if (has(r, "fav_hobbies") || has(r, "hobbies")) me.put("fav_hobbies", p(r, "fav_hobbies", "hobbies"));
        String[][] lists = {{"social_network", "_social"}, {"fav_author", "_fav_author"}, {"fav_language", "_fav_language"},
                {"fav_publications", "_fav_publications"}, {"fav_stories", "_fav_stories"}};
        for (String[] l : lists) {
            List<Map<String, Object>> v = new ArrayList<>(indexed(r, l[0]).values());
            if (v.isEmpty() && !has(r, l[0])) continue;
            for (Map<String, Object> m : v) { // free-text entries (id "0") join the catalogues
                if ("0".equals(m.get("author_id")) || (m.containsKey("author_name") && str(m.get("author_id")).isEmpty()))
                    m.put("author_id", catalogue("authors", "author_name", str(m.get("author_name"))));
                if ("0".equals(m.get("publication_id")) || (m.containsKey("publication_name") && str(m.get("publication_id")).isEmpty()))
                    m.put("publication_id", catalogue("publications", "publication_name", str(m.get("publication_name"))));
            }
            me.put(l[1], v);
        }
        if (has(r, "publications")) {
            List<Map<String, Object>> v = new ArrayList<>();
            for (String id : ids(p(r, "publications")))
                v.add(new LinkedHashMap<>(Map.of("publication_id", id, "publication_name", db.get("publications", id) == null ? "" : db.get("publications", id).s("publication_name"))));
            me.put("_fav_publications", v);
        }
        return ok("msg", "Saved");
    }

    String catalogue(String table, String key, String value) {
        Row x = db.find(table, key, value);
        return (x == null ? db.add(table, key, value) : x).id();
    }

    private List<Row> categories(String parent) {
        List<Row> l = new ArrayList<>();
        for (Row c : db.where("categories", c -> c.s("parent_id").equals(parent)))
            l.add(row("id", num(c.id(), 0), "cat_name", c.s("cat_name"), "is_active", "Y", "parent_id", c.s("parent_id"), "updated", ""));
        return l;
    }

    /** Stories a user may hear: published ones and private ones shared with them (and their own). */
    List<Row> visibleStories(Row me) {
        return db.where("stories", s -> s.s("story_status").equals("Published")
                || (me != null && s.s("user_id").equals(me.id()) && !s.s("story_status").equals("Draft"))
                || (me != null && s.s("story_status").equals("Private") && ids(s.s("private_story_follower_ids")).contains(me.id())));
    }

    static Comparator<Row> byNum(String k) {
        return Comparator.comparingDouble(x -> num(x.s(k), 0));
    }
}
