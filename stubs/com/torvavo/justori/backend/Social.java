// Stand-in for the app's own web service: follows, blocks, circles, notifications, voice notes and the
// business (review) section.
package com.torvavo.justori.backend;

import static com.torvavo.justori.backend.Api.fail;
import static com.torvavo.justori.backend.Api.has;
import static com.torvavo.justori.backend.Api.ids;
import static com.torvavo.justori.backend.Api.matches;
import static com.torvavo.justori.backend.Api.ok;
import static com.torvavo.justori.backend.Api.p;
import static com.torvavo.justori.backend.Store.row;

import com.torvavo.justori.backend.Backend.Req;
import com.torvavo.justori.backend.Backend.Upload;
import com.torvavo.justori.backend.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social {
    private Social() {
    }

    static Object route(Api api, String a, Req r, Row me) {
        Store db = api.db;
        if (me == null) return fail("User not found");
        switch (a) {
            // ---- follows, blocks, circles
            case "user_follow_unfollow": {
                Row t = db.get("users", p(r, "following_id", "fol_id"));
                if (t == null || t == me) return fail("User not found");
                String flag = p(r, "follow", "follow_type").toLowerCase(); // no flag at all (FragmentLounge.3): a toggle
                boolean follow = flag.isEmpty() ? !api.follows(me, t) : !(flag.equals("n") || flag.equals("0") || flag.equals("unfollow"));
                db.remove("follows", f -> f.s("follower_id").equals(me.id()) && f.s("following_id").equals(t.id()));
                if (follow) db.add("follows", "follower_id", me.id(), "following_id", t.id());
                api.notify(t, me, follow ? "user_follow" : "user_unfollow", api.name(me) + (follow ? " follows you" : " stopped following you"));
                return ok();
            }
            case "user_followers_listing": case "search_followers_list": {
                String q = p(r, "search_key", "follower_name", "search_string", "str", "query", "keyword");
                List<Row> l = new ArrayList<>();
                for (Row u : api.followersOf(me)) if (matches(q, api.name(u), u.s("email"), u.s("alias"))) l.add(u);
                return ok("followers_list", api.cards(Api.page(l, r, a.startsWith("search") ? 0 : 1000), me, "follower"));
            }
            case "user_followings_listing": case "search_followings_list": {
                String q = p(r, "search_key", "search_string", "query");
                List<Row> l = new ArrayList<>();
                for (Row u : api.followingsOf(me)) if (matches(q, api.name(u), u.s("email"), u.s("alias"))) l.add(u);
                return ok("followings_list", api.cards(l, me, "following"));
            }
            case "my_following_suggestions": {
                List<Row> l = new ArrayList<>();
                for (Row u : db.all("users"))
                    if (u != me && !api.follows(me, u) && !u.s("fname").isEmpty() && matches(p(r, "query"), api.name(u))) l.add(u);
                return ok("following_suggestions", api.cards(l, me, "following"));
            }
            case "my_frequent_followers": {
                String q = p(r, "search_key", "str");
                List<Row> l = new ArrayList<>();
                for (Row u : api.followersOf(me)) if (matches(q, api.name(u), u.s("email"))) l.add(u);
                l.sort((x, y) -> sent(db, me, y) - sent(db, me, x));
                return ok("frequent_followers", api.cards(Api.page(l, r, 1000), me, "follower"));
            }
            case "get_followers_details": {
                List<Row> l = new ArrayList<>();
                for (String id : ids(p(r, "followers_list"))) if (db.get("users", id) != null) l.add(db.get("users", id));
                return ok("followers_listing", api.cards(l, me, "follower"));
            }
            case "user_block_unblock": case "user_follower_block_unblock": {
                Row t = db.get("users", p(r, "blocked_id", "following_id", "follower_id"));
                if (t == null || t == me) return fail("User not found");
                boolean block = !p(r, "block", "block_yn").equalsIgnoreCase("N");
                db.remove("blocks", b -> b.s("blocker_id").equals(me.id()) && b.s("blocked_id").equals(t.id()));
                if (block) db.add("blocks", "blocker_id", me.id(), "blocked_id", t.id());
                return ok("blocked", block ? "Y" : "N", "blockmsg", api.name(t) + " is blocked", "unblockmsg", api.name(t) + " is unblocked");
            }
            case "get_user_blocked_listing": {
                List<Row> l = new ArrayList<>();
                for (Row b : db.where("blocks", b -> b.s("blocker_id").equals(me.id()))) {
                    Row u = db.get("users", b.s("blocked_id"));
                    if (u != null) l.add(row("blocked_id", u.id(), "blocked_name", api.name(u), "full_name", api.name(u), "short_name", api.shortName(u),
                            "background_color_code", u.s("background_color_code"), "foreground_color_code", u.s("foreground_color_code"),
                            "profile_photo", u.s("profile_photo"), "profile_photo_thumb", u.s("profile_photo")));
                }
                return ok("blocked_users_list", Api.page(l, r, 1000));
            }
            case "add_to_circle": {
                Row c = p(r, "circle_id").isEmpty() ? db.add("circles", "owner_id", me.id(), "group_photo", "") : db.get("circles", p(r, "circle_id"));
                if (c == null || !c.s("owner_id").equals(me.id())) return fail("Circle not found");
                if (has(r, "circle_name")) c.put("circle_name", p(r, "circle_name"));
                if (has(r, "follower_ids")) c.put("members", ids(p(r, "follower_ids")));
                if (r.files.get("group_photo") != null) c.put("group_photo", api.save(r.files.get("group_photo")));
                return ok("circle_id", c.id());
            }
            case "my_circle_details": {
                List<Row> l = new ArrayList<>();
                for (Row c : db.all("circles")) {
                    if (!c.s("owner_id").equals(me.id()) && !members(c).contains(me.id())) continue;
                    List<Row> people = new ArrayList<>();
                    Row owner = db.get("users", c.s("owner_id"));
                    if (owner != null) people.add(api.card(owner, me, "follower").with("is_admin", "Y"));
                    for (String id : members(c)) if (db.get("users", id) != null) people.add(api.card(db.get("users", id), me, "follower").with("is_admin", "N"));
                    l.add(circleRef(c).with("follower_details", people));
                }
                return ok("circle_list", l);
            }
            case "remove_my_circle": {
                Row c = db.get("circles", p(r, "circle_id"));
                if (c == null) return fail("Circle not found");
                db.remove("circles", x -> x == c);
                return ok();
            }
            case "leave_circle": {
                Row c = db.get("circles", p(r, "circle_id"));
                if (c == null) return fail("Circle not found");
                List<String> m = new ArrayList<>(members(c));
                m.remove(me.id());
                c.put("members", m);
                return ok();
            }

            // ---- notifications and push relays
            case "get_my_notifications": {
                List<Row> l = new ArrayList<>();
                List<Row> mine = db.where("notifications", n -> n.s("recipient_id").equals(me.id()));
                Collections.reverse(mine);
                for (Row n : Api.page(mine, r, 20)) { // the Lounge pages by 20
                    n.put("read", "Y");
                    Row from = db.get("users", n.s("sender_id"));
                    Row s = db.get("stories", n.s("story_id"));
                    Row sd = s == null ? null : Stories.story(api, s, me);
                    Row owner = s == null ? null : db.get("users", s.s("user_id"));
                    l.add(row("notification_id", n.id(), "notification_type", n.s("notification_type"), "notification_title", n.s("notification_title"),
                            "notification_desc", n.s("notification_desc"), "date_post", n.s("date_post"), "file_path", n.s("file_path"),
                            "voicenote_id", n.s("voicenote_id"), "sender_details", api.card(from == null ? me : from, me, "sender"),
                            "story_details", row("story_id", s == null ? "0" : s.id(), "story_title", s == null ? "" : s.s("story_title"),
                                    "story_image", sd == null ? "" : sd.s("story_default_image"), "story_image_thumb", sd == null ? "" : sd.s("story_default_image"),
                                    "story_default_image", sd == null ? "" : sd.s("story_default_image"), "is_active", s == null ? "N" : "Y",
                                    "narrator", owner == null ? "" : api.name(owner), "narrator_id", owner == null ? "" : owner.id())));
                }
                return ok("notification_list", l);
            }
            // Push relays (no push service here): each receiver named gets the notice, unless the call that caused the push stored it.
            case "send_notification": case "send_background_push_multi_users": {
                String push = p(r, "push_data", "push_body", "payload", "data", "msg") + r.body;
                String type = field(push, "notification_type").isEmpty() ? p(r, "push_type") : field(push, "notification_type");
                String title = field(push, "message");
                Row s = db.get("stories", p(r, "story_id"));
                List<String> to = ids(p(r, "user_ids", "to_user_ids", "ntfmsg", "message"));
                if (s != null && type.equals("user_comment")) { // a story's comment push reaches those who commented on it
                    title = api.name(me) + " commented on " + s.s("story_title");
                    for (Row c : db.where("comments", c -> c.s("story_id").equals(s.id()))) if (!to.contains(c.s("user_id"))) to.add(c.s("user_id"));
                }
                String story = s == null ? "0" : s.id();
                for (String id : to)
                    if (db.where("notifications", n -> n.s("recipient_id").equals(id) && n.s("sender_id").equals(me.id()) && n.s("read").equals("N")
                            && n.s("notification_type").equals(type) && (s == null || n.s("story_id").equals(story))).isEmpty())
                        api.notify(db.get("users", id), me, type, title, "story_id", story);
                return ok("message", "ok");
            }

            // ---- voice notes
            case "send_my_voice_note": case "resend_my_voice_note": case "forward_my_voice_note": case "send_my_saved_voice_note":
                return sendVoiceNote(api, a, r, me);
            case "my_sent_voice_notes": { // a note saved for later is listed once it reaches someone
                List<Row> l = new ArrayList<>();
                List<Row> notes = db.where("voicenotes", v -> v.s("sender_id").equals(me.id()) && !v.s("status").equals("deleted")
                        && matches(p(r, "search_key"), v.s("voice_note_name")));
                notes.removeIf(v -> deliveries(db, v, me).isEmpty());
                Collections.reverse(notes);
                for (Row v : Api.page(notes, r, 10)) l.add(noteHead(api, v, me));
                return ok("my_sent_voice_notes", l);
            }
            case "my_received_voice_notes": {
                Set<String> seen = new LinkedHashSet<>();
                List<Row> l = new ArrayList<>();
                List<Row> ds = db.where("deliveries", d -> d.s("receiver_id").equals(me.id()));
                Collections.reverse(ds);
                for (Row d : ds) {
                    Row v = db.get("voicenotes", d.s("voicenote_id"));
                    Row from = db.get("users", d.s("from_id"));
                    if (v == null || from == null || v.s("status").equals("deleted") || d.s("blocked").equals("Y") || !seen.add(v.id())) continue;
                    if (!matches(p(r, "search_key"), v.s("voice_note_name"), api.name(from))) continue;
                    boolean replied = !db.where("voicenotes", x -> x.s("parent_id").equals(v.id()) && x.s("sender_id").equals(me.id())).isEmpty();
                    l.add(row("voicenote_id", v.id(), "already_saved", saved(db, me, v) == null ? "N" : "Y", "file_name", v.s("url"),
                            "file_duration", v.s("file_duration"), "genre", api.genre(v.s("genre_id")).s("genre_name"), "reply_YN", replied ? "Y" : "N",
                            "forward_YN", db.where("deliveries", x -> x.s("voicenote_id").equals(v.id()) && x.s("from_id").equals(me.id())).isEmpty() ? "N" : "Y",
                            "date", d.s("date"), "can_save_YN", d.s("can_save"), "sender_details", api.card(from, me, "sender"),
                            "voice_note_name", v.s("voice_note_name")));
                }
                return ok("my_received_voice_notes", Api.page(l, r, 10));
            }
            case "remove_my_voice_note": { // the sender deletes the note; a receiver who saved it drops their saved copy
                Row v = db.get("voicenotes", p(r, "voicenote_id"));
                Row copy = v == null ? null : saved(db, me, v);
                if (copy != null && !v.s("sender_id").equals(me.id())) {
                    db.remove("saved", s -> s == copy);
                    return ok();
                }
                if (v == null || !v.s("sender_id").equals(me.id())) return fail("Voice note not found").with("type", "");
                if (!db.where("voicenotes", x -> x.s("parent_id").equals(v.id()) && !x.s("status").equals("deleted")).isEmpty())
                    return fail("The voice note has replies").with("type", "reply_exits");
                v.put("status", "deleted");
                db.remove("saved", s -> s == copy);
                return ok();
            }
            case "voice_note_save_unsave": { // a name saves or renames me's copy; none unsaves it
                Row v = db.get("voicenotes", p(r, "voicenote_id"));
                if (v == null) return fail("Voice note not found");
                if (p(r, "voice_note_name").isEmpty()) {
                    db.remove("saved", x -> x.s("user_id").equals(me.id()) && x.s("voicenote_id").equals(v.id()));
                    return ok();
                }
                Row s = save(db, me, v);
                if (has(r, "genre_id")) s.put("genre_id", p(r, "genre_id"));
                if (has(r, "voice_note_name")) s.put("voice_note_name", p(r, "voice_note_name"));
                return ok();
            }
            case "voice_note_block_unblock": {
                // "Y": the notes that this note's sender sends me from now on don't reach me; "N": they do again
                for (Row d : db.where("deliveries", d -> d.s("voicenote_id").equals(p(r, "voicenote_id")) && d.s("receiver_id").equals(me.id()))) {
                    db.remove("vn_blocks", b -> b.s("blocker_id").equals(me.id()) && b.s("blocked_id").equals(d.s("from_id")));
                    if (!p(r, "block").equalsIgnoreCase("N")) db.add("vn_blocks", "blocker_id", me.id(), "blocked_id", d.s("from_id"));
                }
                return ok();
            }
            case "play_my_voice_note": {
                Row v = db.get("voicenotes", p(r, "voicenote_id"));
                return ok("file_exists", v == null || v.s("status").equals("deleted") ? "N" : "Y");
            }
            case "my_saved_voice_notes": {
                Map<String, List<Row>> byGenre = new LinkedHashMap<>();
                for (Row s : db.where("saved", s -> s.s("user_id").equals(me.id()))) {
                    Row v = db.get("voicenotes", s.s("voicenote_id"));
                    if (v == null || !(p(r, "genre_id").isEmpty() || p(r, "genre_id").equals(s.s("genre_id")))) continue;
                    if (!matches(p(r, "keyword", "search_key"), s.s("voice_note_name"))) continue;
                    List<String> to = new ArrayList<>();
                    for (Row d : deliveries(db, v, me)) to.add(api.name(db.get("users", d.s("receiver_id"))));
                    byGenre.computeIfAbsent(s.s("genre_id"), g -> new ArrayList<>()).add(row("voice_note_id", v.id(), "saved_voicenote_id", s.id(),
                            "voice_note_name", s.s("voice_note_name"), "file_name", v.s("url"), "file_duration", v.s("file_duration"),
                            "date", s.s("date"), "date_time", s.s("date_time"), "receiver_details", String.join(", ", to), "link_with_story", "N"));
                }
                List<Row> l = new ArrayList<>();
                for (Map.Entry<String, List<Row>> e : byGenre.entrySet()) {
                    Row g = api.genre(e.getKey());
                    l.add(row("genre", g.s("genre_name"), "genre_id", e.getKey(), "genre_image", g.s("genre_image"), "voice_notes", e.getValue()));
                }
                return ok("saved_voice_notes", l);
            }
            case "my_received_replied_history": { // my replies to received notes (reply_YN above), each with whom it went to
                List<Row> l = new ArrayList<>();
                for (Row d : db.where("deliveries", d -> d.s("from_id").equals(me.id()))) {
                    Row v = db.get("voicenotes", d.s("voicenote_id"));
                    Row to = db.get("users", d.s("receiver_id"));
                    if (v == null || to == null || v.s("parent_id").isEmpty() || !v.s("sender_id").equals(me.id()) || v.s("status").equals("deleted")) continue;
                    if (has(r, "parent_id") && !p(r, "parent_id").isEmpty() && !v.s("parent_id").equals(p(r, "parent_id"))) continue;
                    l.add(row("voicenote_id", v.id(), "file_name", v.s("url"), "file_duration", v.s("file_duration"),
                            "genre", api.genre(v.s("genre_id")).s("genre_name"), "date", d.s("date"), "receiver_details", List.of(api.card(to, me, "follower"))));
                }
                return ok("my_received_replied_history", l);
            }
            case "voice_note_resent_history": case "voice_note_reply_history": {
                Row v = db.get("voicenotes", p(r, "parent_id", "voicenote_id"));
                if (v == null) return fail("Voice note not found");
                Row out = noteHead(api, v, me);
                Row g = api.genre(v.s("genre_id"));
                out.with("genre_img_parent", g.s("genre_image"), "parent_date", v.s("date"));
                List<Row> replies = new ArrayList<>();
                for (Row x : db.where("voicenotes", x -> x.s("parent_id").equals(v.id()) && !x.s("status").equals("deleted")))
                    replies.add(row("voicenote_id", x.id(), "file_name", x.s("url"), "file_duration", x.s("file_duration"), "date", x.s("date"),
                            "sender_details", api.card(db.get("users", x.s("sender_id")), me, "follower")));
                out.put("voice_note_reply_history", replies);
                return ok().with(flat(out));
            }

            default: return Business.route(api, a, r, me);
        }
    }

    /** A string field of a push's JSON text, "" when it has none. */
    static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static Object[] flat(Row m) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            l.add(e.getKey());
            l.add(e.getValue());
        }
        return l.toArray();
    }

    @SuppressWarnings("unchecked")
    static List<String> members(Row c) {
        Object m = c.get("members");
        return m == null ? new ArrayList<>() : (List<String>) m;
    }

    static Row circleRef(Row c) {
        return row("circle_id", c.id(), "circle_name", c.s("circle_name"), "group_photo", c.s("group_photo"));
    }

    static int sent(Store db, Row me, Row to) {
        return db.where("deliveries", d -> d.s("from_id").equals(me.id()) && d.s("receiver_id").equals(to.id())).size();
    }

    static Row saved(Store db, Row me, Row v) {
        List<Row> l = db.where("saved", s -> s.s("user_id").equals(me.id()) && s.s("voicenote_id").equals(v.id()));
        return l.isEmpty() ? null : l.get(0);
    }

    /** me's saved copy of v, made on the first save. */
    static Row save(Store db, Row me, Row v) {
        Row s = saved(db, me, v);
        return s != null ? s : db.add("saved", "user_id", me.id(), "voicenote_id", v.id(), "genre_id", v.s("genre_id"),
                "voice_note_name", v.s("voice_note_name"), "date", Api.now("yyyy-MM-dd"), "date_time", Api.now("yyyy-MM-dd HH:mm:ss"));
    }

    static List<Row> deliveries(Store db, Row v, Row from) {
        return db.where("deliveries", d -> d.s("voicenote_id").equals(v.id()) && d.s("from_id").equals(from.id()));
    }

    /** A sent voice note with its first receivers and each resend batch; "Saved" while it is in me's Saved list. */
    static Row noteHead(Api api, Row v, Row me) {
        Store db = api.db;
        Row g = api.genre(v.s("genre_id"));
        Map<String, List<Row>> batches = new LinkedHashMap<>();
        for (Row d : deliveries(db, v, db.get("users", v.s("sender_id")) == null ? me : db.get("users", v.s("sender_id"))))
            batches.computeIfAbsent(d.s("batch"), b -> new ArrayList<>()).add(d);
        List<Row> resend = new ArrayList<>();
        Row first = null;
        for (Map.Entry<String, List<Row>> e : batches.entrySet()) {
            List<Row> people = new ArrayList<>(), circles = new ArrayList<>();
            Set<String> cs = new LinkedHashSet<>();
            for (Row d : e.getValue()) {
                if (!d.s("circle_id").isEmpty()) { cs.add(d.s("circle_id")); continue; }
                Row u = db.get("users", d.s("receiver_id"));
                if (u != null) people.add(api.card(u, me, "follower"));
            }
            for (String c : cs) if (db.get("circles", c) != null) circles.add(circleRef(db.get("circles", c)));
            Row b = row("receiver_details", people, "resent_details_circle_ids", circles, "receiver_details_circle_ids", circles, "date", e.getKey());
            if (e.getKey().equals("0")) first = b;
            else resend.add(b);
        }
        return row("voicenote_id", v.id(), "voice_note_name", v.s("voice_note_name"), "file_name", v.s("url"), "file_duration", v.s("file_duration"),
                "genre", g.s("genre_name"), "genre_id", v.s("genre_id"), "genre_image", g.s("genre_image"), "status", saved(db, me, v) == null ? "Send" : "Saved", "date", v.s("date"),
                "receiver_details", first == null ? new ArrayList<>() : first.get("receiver_details"),
                "receiver_details_circle_ids", first == null ? new ArrayList<>() : first.get("receiver_details_circle_ids"), "resend_details", resend);
    }

    private static Object sendVoiceNote(Api api, String a, Req r, Row me) {
        Store db = api.db;
        Upload file = r.files.get("voice_note");
        Row v;
        String type;
        if (a.equals("send_my_voice_note")) {
            if (file == null) return fail("No voice note");
            Row parent = db.get("voicenotes", p(r, "parent_id"));
            v = db.add("voicenotes", "sender_id", me.id(), "parent_id", parent == null ? "" : parent.id(),
                    "voice_note_name", p(r, "voice_note_name").isEmpty() && parent != null ? parent.s("voice_note_name") : p(r, "voice_note_name"),
                    "genre_id", p(r, "genre_id").isEmpty() ? "0" : p(r, "genre_id"), "status", "active", "date", Api.now("yyyy-MM-dd HH:mm:ss"));
            type = parent == null ? "voice_noteSend" : "voice_noteReply";
            if (parent != null && ids(p(r, "receiver_ids")).isEmpty()) r.put("receiver_ids", parent.s("sender_id"));
        } else {
            v = db.get("voicenotes", p(r, "voicenote_id"));
            if (v == null || v.s("status").equals("deleted")) return fail("Voice note not found");
            type = a.equals("resend_my_voice_note") ? "voice_noteResend" : "voice_noteSend";
            if (p(r, "status").equals("modify")) {
                if (!v.s("sender_id").equals(me.id()) || file == null) return fail("Voice note not found");
                type = "voice_noteModify";
                v.put("status", "modified");
            }
        }
        if (file != null) v.with("url", api.save(file), "file_duration", String.valueOf(Api.num(p(r, "file_duration"), 0)));
        // a saved note is sent with genre "0" when no genre is chosen for it: it keeps its own
        boolean keepGenre = a.equals("send_my_saved_voice_note") && p(r, "genre_id").equals("0");
        if (has(r, "genre_id") && !keepGenre && v.s("sender_id").equals(me.id())) v.put("genre_id", p(r, "genre_id"));
        // a saved note's first receivers are its first batch, as a note sent at once
        String batch = a.equals("send_my_voice_note") || a.equals("send_my_saved_voice_note") && deliveries(db, v, me).isEmpty()
                ? "0" : Api.now("yyyy-MM-dd HH:mm:ss");
        List<String> savers = ids(p(r, "saver_ids"));
        Map<String, String> to = new LinkedHashMap<>(); // receiver -> circle ("" when chosen by name)
        for (String id : ids(p(r, "receiver_ids"))) to.put(id, "");
        for (String cid : ids(p(r, "circle_ids"))) {
            Row c = db.get("circles", cid);
            if (c == null) continue;
            List<String> m = new ArrayList<>(members(c));
            m.add(c.s("owner_id"));
            for (String id : m) to.putIfAbsent(id, cid);
        }
        to.remove(me.id());
        if (a.equals("send_my_voice_note") && type.equals("voice_noteSend") && to.isEmpty()) save(db, me, v); // saved for later: sent to nobody yet
        List<Row> users = new ArrayList<>();
        if (type.equals("voice_noteModify")) { // the new recording reaches everyone who had the note
            for (Row d : deliveries(db, v, me)) if (db.get("users", d.s("receiver_id")) != null && !users.contains(db.get("users", d.s("receiver_id")))) users.add(db.get("users", d.s("receiver_id")));
        }
        for (Map.Entry<String, String> e : to.entrySet()) {
            Row u = db.get("users", e.getKey());
            if (u == null || !db.where("vn_blocks", b -> b.s("blocker_id").equals(u.id()) && b.s("blocked_id").equals(me.id())).isEmpty()) continue;
            users.add(u);
            db.add("deliveries", "voicenote_id", v.id(), "receiver_id", u.id(), "from_id", me.id(), "circle_id", e.getValue(), "batch", batch,
                    "can_save", savers.contains(u.id()) || !e.getValue().isEmpty() ? "Y" : "N", "blocked", "N", "date", Api.now("yyyy-MM-dd HH:mm:ss"));
        }
        if (a.equals("send_my_saved_voice_note") && p(r, "voice_note_received_save").equals("Y")) {
            Row s = saved(db, me, v);
            if (s != null && !keepGenre) s.put("genre_id", p(r, "genre_id"));
        }
        for (Row u : users)
            api.notify(u, me, type, api.name(me) + " sent you a voice note", // a reply's notice opens its parent's thread (FragmentLounge)
                    "voicenote_id", type.equals("voice_noteReply") ? v.s("parent_id") : v.id(), "file_path", v.s("url"));
        Row out = ok("voicenote_id", v.id(), "user_ids", Api.join(users), "push_data", api.push(type, v.s("voice_note_name"), me));
        if (a.equals("resend_my_voice_note")) out.put("resend_details", noteHead(api, v, me).get("resend_details"));
        return out;
    }
}
