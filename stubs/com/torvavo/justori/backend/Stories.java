// Stand-in for the app's own web service: stories (discovery, playback, studio), comments and reports.
package com.torvavo.justori.backend;

import static com.torvavo.justori.backend.Api.fail;
import static com.torvavo.justori.backend.Api.has;
import static com.torvavo.justori.backend.Api.ids;
import static com.torvavo.justori.backend.Api.matches;
import static com.torvavo.justori.backend.Api.num;
import static com.torvavo.justori.backend.Api.ok;
import static com.torvavo.justori.backend.Api.p;
import static com.torvavo.justori.backend.Api.str;
import static com.torvavo.justori.backend.Store.row;

import com.torvavo.justori.backend.Backend.Req;
import com.torvavo.justori.backend.Backend.Upload;
import com.torvavo.justori.backend.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Stories {
    private Stories() {
    }

    private static final String[] TEXT = {"story_title", "genre_id", "lang_id", "lang_locale_id", "author_id", "author_name",
            "acknowledgement", "story_summary", "narrator_note", "origin_type", "translated", "translator_name", "age_restriction",
            "true_story", "adopted_name", "publication_name", "other_media", "other_media_desc", "read_out",
            "read_out_own_words_name", "private_story_follower_ids", "business_owner_email", "moderator_id"};

    /** The story as the listener and studio screens read it (STORY + MY_STORY + STORY_DETAILS). */
    static Row story(Api api, Row s, Row me) {
        Store db = api.db;
        Row owner = db.get("users", s.s("user_id"));
        if (owner == null) owner = row();
        List<Row> images = new ArrayList<>();
        String cover = "";
        for (Row i : db.where("images", i -> i.s("story_id").equals(s.id()))) {
            images.add(row("image_id", i.id(), "image_name", i.s("url"), "image_name_thumb", i.s("url"), "title", i.s("title"),
                    "description", i.s("description"), "cover_img", i.s("cover_img")));
            if (cover.isEmpty() || i.s("cover_img").equals("Y")) cover = i.s("url");
        }
        Row genre = api.genre(s.s("genre_id"));
        if (cover.isEmpty()) cover = genre.s("genre_image");
        List<Row> ratings = db.where("ratings", x -> x.s("story_id").equals(s.id()));
        double sum = 0;
        String mine = "0";
        for (Row x : ratings) {
            sum += Double.parseDouble(x.s("rating"));
            if (me != null && x.s("user_id").equals(me.id())) mine = x.s("rating");
        }
        int duration = 0;
        for (Row x : db.where("sections", x -> x.s("story_id").equals(s.id()))) duration += num(x.s("file_duration"), 0);
        Row narrator = owner.isEmpty() ? row() : api.card(owner, me, "narrator");
        narrator.put("no_of_followers", owner.isEmpty() ? "0" : String.valueOf(api.followersOf(owner).size()));
        Row biz = db.find("businesses", "business_owner_email", s.s("business_owner_email"));
        Row out = row("story_id", s.id(), "story_status", s.s("story_status"), "draft_story_status", s.s("draft_story_status"),
                "play_later", me != null && !db.where("play_later", x -> x.s("user_id").equals(me.id()) && x.s("story_id").equals(s.id())).isEmpty() ? "Y" : "N",
                "story_weblink", api.url("story/" + s.id()), "story_default_image", cover,
                "narrator", narrator, "country", api.country(s.s("lang_locale_id")), "language", api.language(s.s("lang_id")), "genre", genre,
                "author", row("author_id", s.s("author_id"), "author_name", s.s("author_name")),
                "story_rating", ratings.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", sum / ratings.size()), "publication_date", s.s("publication_date"),
                "listen_count", s.s("listen_count"), "share_count", s.s("share_count"), "story_moderation_count", s.s("moderation_count"),
                "story_duration", String.valueOf(duration), "my_rating", mine, "story_rating_count", String.valueOf(ratings.size()),
                "story_comment_count", String.valueOf(db.where("comments", c -> c.s("story_id").equals(s.id())).size()),
                "story_file", s.s("story_file"), "tags", s.get("tags"), "story_images", images,
                "shared_to_business", s.s("business_owner_email").isEmpty() ? "N" : "Y",
                "business_owner_name", biz == null ? "" : biz.s("business_owner_name"), "brand_name", biz == null ? "" : biz.s("brand_name"));
        for (String k : TEXT) if (!out.containsKey(k)) out.put(k, s.s(k));
        return out;
    }

    static List<Row> stories(Api api, List<Row> list, Row me) {
        List<Row> out = new ArrayList<>();
        for (Row s : list) out.add(story(api, s, me));
        return out;
    }

    /** Filters (lang, genre, narrator, text) and sort columns the list calls send. */
    static List<Row> filter(Api api, List<Row> list, Req r, Row me, String langPref) {
        String lang = has(r, "lang_id") ? p(r, "lang_id") : me == null ? "" : me.s(langPref);
        String genre = has(r, "genre_id") ? p(r, "genre_id") : me == null ? "" : me.s("genre_filter");
        String foll = has(r, "following_id") ? p(r, "following_id") : me == null ? "" : me.s("following_filter");
        String q = p(r, "search_key", "search", "search_text", "search_string");
        List<String> blockedWords = new ArrayList<>();
        if (me != null) for (String w : me.s("blocked_keywords").split(",|@@@@")) if (!w.trim().isEmpty()) blockedWords.add(w.trim());
        List<Row> out = new ArrayList<>();
        for (Row s : list) {
            if (!lang.isEmpty() && !ids(lang).contains(s.s("lang_id"))) continue;
            if (!genre.isEmpty() && !ids(genre).contains(s.s("genre_id"))) continue;
            if (!foll.isEmpty() && !ids(foll).contains(s.s("user_id"))) continue;
            String text = s.s("story_title") + " " + s.s("author_name") + " " + s.get("tags");
            if (!matches(q, text) || !matches(p(r, "story_title"), s.s("story_title")) || !matches(p(r, "tags"), str(s.get("tags")))) continue;
            if (me != null && !s.s("user_id").equals(me.id()) && blockedWords.stream().anyMatch(w -> matches(w, text))) continue;
            if (me != null && api.blocks(me, api.db.get("users", s.s("user_id")))) continue;
            out.add(s);
        }
        String col = p(r, "user_col", "sortby", "sort_field");
        Map<String, String> cols = Map.of("duration", "_duration", "updated_publication_date", "publication_date", "updated", "publication_date",
                "moderation_count", "moderation_count", "listen_count", "listen_count", "comment_count", "_comments",
                "share_count", "share_count", "story_rating", "_rating");
        if (cols.containsKey(col)) {
            List<Row> full = stories(api, out, me);
            String k = Map.of("_duration", "story_duration", "_comments", "story_comment_count", "_rating", "story_rating",
                    "moderation_count", "story_moderation_count").getOrDefault(cols.get(col), cols.get(col));
            Comparator<Row> c = k.equals("publication_date") ? Comparator.comparing(x -> x.s(k)) : Api.byNum(k);
            if (p(r, "user_col_val", "orderby", "sort_order").equalsIgnoreCase("DESC")) c = c.reversed();
            List<String> order = new ArrayList<>();
            full.sort(c);
            for (Row x : full) order.add(x.s("story_id"));
            out.sort(Comparator.comparingInt(x -> order.indexOf(x.id())));
        } else {
            Collections.reverse(out); // newest first
        }
        return out;
    }

    static Row mine(Store db, Row me, Req r) {
        Row s = db.get("stories", p(r, "story_id"));
        return s != null && me != null && (s.s("user_id").equals(me.id()) || takenOver(db, me, s)) ? s : null;
    }

    /** Shared with the user's business (its business_owner_email is the user's or a business's of the user's), which then edits it. */
    static boolean takenOver(Store db, Row me, Row s) {
        String mail = s.s("business_owner_email");
        return !mail.isEmpty() && (mail.equals(me.s("email"))
                || !db.where("businesses", b -> b.s("owner_id").equals(me.id()) && b.s("business_owner_email").equals(mail)).isEmpty());
    }

    static List<Row> sections(Store db, Row s, boolean publishedOnly) {
        List<Row> l = db.where("sections", x -> x.s("story_id").equals(s.id()) && (!publishedOnly || x.s("section_status").equals("Published")));
        l.sort(Api.byNum("section_order"));
        return l;
    }

    static Object route(Api api, String a, Req r, Row me) {
        Store db = api.db;
        if (me == null && !a.equals("story_comments_listing") && !a.equals("getstorydetails") && !a.equals("update_full_story_search"))
            return Social.route(api, a, r, null);
        switch (a) {
            // ---- discovery and listening preferences
            case "get_user_story_listing": case "my_unheard_list": case "get_all_help_stories": {
                List<Row> l = filter(api, api.visibleStories(me), r, me, a.equals("get_all_help_stories") ? "help_lang_filter" : "lang_filter");
                if (a.equals("my_unheard_list")) l.removeIf(s -> db.find("heard", "_key", me.id() + ":" + s.id()) != null);
                // The story page asks for its one story by story_id.
                if (!p(r, "story_id").isEmpty()) l.removeIf(s -> !s.id().equals(p(r, "story_id")));
                List<Row> page = stories(api, Api.page(l, r, 10), me);
                return ok("story_list", page, "story_details", page);
            }
            case "getstorydetails": {
                Row s = db.get("stories", p(r, "story_id"));
                return s == null ? fail("Story not found") : ok("story_details", story(api, s, me));
            }
            case "search_all_stories": {
                List<Row> l = new ArrayList<>();
                for (Row s : api.visibleStories(me))
                    if (matches(p(r, "search_key"), s.s("story_title")))
                        l.add(row("story_id", s.id(), "story_title", s.s("story_title"), "author_id", s.s("author_id"), "author_name", s.s("author_name")));
                return ok("story_list", l);
            }
            case "get_user_following_preference": {
                List<Row> l = new ArrayList<>();
                for (String id : ids(me.s("following_filter"))) {
                    Row u = db.get("users", id);
                    if (u != null) l.add(row("user_id", u.id(), "short_name", api.shortName(u), "background_color_code", u.s("background_color_code"),
                            "foreground_color_code", u.s("foreground_color_code"), "profile_photo", u.s("profile_photo"), "name", api.name(u)));
                }
                return ok("user_following_preference", l);
            }
            case "get_user_genre_preference": {
                List<Row> l = new ArrayList<>();
                for (String id : ids(me.s("genre_filter"))) l.add(api.genre(id));
                return ok("user_genre_preference", l);
            }
            case "get_user_language_preference": case "get_helpstory_lang_preference": {
                List<Row> l = new ArrayList<>();
                for (String id : ids(me.s(a.startsWith("get_help") ? "help_lang_filter" : "lang_filter"))) l.add(api.language(id));
                return ok("user_lang_preference", l);
            }
            case "set_user_following_preference": me.put("following_filter", p(r, "following_filter", "following_ids")); return ok("msg", "Saved");
            case "set_user_genre_preference": me.put("genre_filter", p(r, "genre_filter", "genre_ids")); return ok("msg", "Saved");
            case "set_user_lang_preference": me.put("lang_filter", p(r, "lang_filter", "lang_ids")); return ok("msg", "Saved");
            case "set_helpstory_lang_preference": me.put("help_lang_filter", p(r, "lang_filter", "lang_ids")); return ok("msg", "Saved");

            // ---- playback, history, play later, rating, sharing
            case "play_story_section": case "play_my_story_section": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                boolean own = a.equals("play_my_story_section");
                List<Row> l = new ArrayList<>();
                int total = 0;
                for (Row x : sections(db, s, !own)) {
                    total += num(x.s("file_duration"), 0);
                    l.add(row("section_id", x.id(), "file_name", x.s("file_name"), "file_path", x.s("url"), "file_duration", x.s("file_duration"),
                            "section_status", x.s("section_status"), "section_order", x.s("section_order"), "section_name", x.s("section_name")));
                }
                Row pr = db.find("progress", "_key", me.id() + ":" + s.id());
                return ok("total_duration", String.valueOf(total), "story_section_list", l,
                        "last_played_section_id", pr == null ? "" : pr.s("section_id"),
                        "last_played_section_duration", pr == null ? "" : pr.s("section_duration"),
                        "last_played_story_duration", pr == null ? "" : pr.s("section_duration"));
            }
            case "stop_story_listen": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                String key = me.id() + ":" + s.id();
                Row pr = db.find("progress", "_key", key);
                if (pr == null) pr = db.add("progress", "_key", key);
                pr.with("section_id", p(r, "section_id"), "section_duration", String.valueOf(num(p(r, "section_duration"), 0)));
                db.remove("heard", h -> h.s("_key").equals(key));
                db.add("heard", "_key", key, "user_id", me.id(), "story_id", s.id());
                s.put("listen_count", String.valueOf(num(s.s("listen_count"), 0) + 1));
                return ok();
            }
            case "my_already_heard_list": case "get_my_play_later_list": {
                boolean heard = a.equals("my_already_heard_list");
                List<Row> l = new ArrayList<>();
                for (Row h : db.where(heard ? "heard" : "play_later", h -> h.s("user_id").equals(me.id()))) {
                    Row s = db.get("stories", h.s("story_id"));
                    if (s != null) l.add(s);
                }
                Collections.reverse(l);
                l = filter(api, l, r, null, "_none");
                return ok(heard ? "already_heard_list" : "play_later_list", stories(api, Api.page(l, r, 20), me));
            }
            case "remove_from_my_already_heard_list": case "remove_from_my_play_later_list": {
                String id = p(r, "story_id");
                db.remove(a.contains("heard") ? "heard" : "play_later", h -> h.s("user_id").equals(me.id()) && (id.isEmpty() || h.s("story_id").equals(id)));
                return ok();
            }
            case "set_my_play_later_list": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                if (db.where("play_later", x -> x.s("user_id").equals(me.id()) && x.s("story_id").equals(s.id())).isEmpty())
                    db.add("play_later", "user_id", me.id(), "story_id", s.id());
                return ok("msg", "Added to play later");
            }
            case "user_rate_story": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                double value;
                try {
                    value = Double.parseDouble(p(r, "rating_value", "story_rating"));
                } catch (NumberFormatException e) {
                    return fail("Invalid rating");
                }
                db.remove("ratings", x -> x.s("user_id").equals(me.id()) && x.s("story_id").equals(s.id()));
                db.add("ratings", "user_id", me.id(), "story_id", s.id(), "rating", String.valueOf(value));
                api.notify(db.get("users", s.s("user_id")), me, "user_rating", api.name(me) + " rated " + s.s("story_title"), "story_id", s.id());
                return ok();
            }
            case "user_share_story": case "share_story_justorian": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                s.put("share_count", String.valueOf(num(s.s("share_count"), 0) + 1));
                db.add("shares", "user_id", me.id(), "story_id", s.id(), "share_type", p(r, "share_type"), "receiver_ids", p(r, "receiver_ids"));
                List<Row> to = new ArrayList<>();
                for (String id : ids(p(r, "receiver_ids"))) if (db.get("users", id) != null) to.add(db.get("users", id));
                String type = s.s("story_status").equals("Private") ? "share_private_story" : "share_story";
                for (Row u : to) api.notify(u, me, type, api.name(me) + " shared " + s.s("story_title"), "story_id", s.id());
                if (!s.s("user_id").equals(me.id()))
                    api.notify(db.get("users", s.s("user_id")), me, "user_share", api.name(me) + " shared " + s.s("story_title"), "story_id", s.id());
                return ok("share_count", s.s("share_count"), "user_ids", Api.join(to), "push_data", api.push(type, s.s("story_title"), me));
            }
            case "export_story_file": {
                Row s = mine(db, me, r);
                if (s == null) return fail("Story not found");
                List<Row> secs = sections(db, s, false);
                api.notify(me, null, "story_export", s.s("story_title"), "story_id", s.id(), "file_path", secs.isEmpty() ? "" : secs.get(0).s("url"));
                return ok("msg", "The story will be exported");
            }

            // ---- studio
            case "create_update_story": return createUpdate(api, r, me);
            case "add_story_sections": {
                Row s = mine(db, me, r);
                if (s == null) return fail("Story not found");
                addSections(api, s, r);
                return ok();
            }
            case "modify_story_section": {
                Row x = db.get("sections", p(r, "section_id"));
                if (mine(db, me, r) == null || x == null || r.files.get("file_name") == null) return fail("Section not found");
                Upload u = r.files.get("file_name");
                x.with("url", api.save(u), "file_name", u.name, "file_duration", String.valueOf(num(p(r, "file_duration"), 0)),
                        "section_status", p(r, "section_status").isEmpty() ? "Draft" : p(r, "section_status"));
                return ok();
            }
            case "publish_story_section": {
                Row s = mine(db, me, r);
                Row x = db.get("sections", p(r, "section_id"));
                if (s == null || x == null) return fail("Section not found");
                x.put("section_status", p(r, "section_status").isEmpty() ? "Published" : p(r, "section_status"));
                List<Row> to = api.followersOf(me);
                for (Row u : to) api.notify(u, me, "updated_story", s.s("story_title"), "story_id", s.id());
                return ok("user_ids", Api.join(to), "push_data", api.push("updated_story", s.s("story_title"), me));
            }
            case "delete_story_section": {
                if (mine(db, me, r) == null) return fail("Story not found");
                db.remove("sections", x -> x.id().equals(p(r, "section_id")) && x.s("story_id").equals(p(r, "story_id")));
                return ok();
            }
            case "rearrange_story_section_order": {
                if (mine(db, me, r) == null) return fail("Story not found");
                List<String> order = ids(p(r, "section_ids"));
                for (int i = 0; i < order.size(); i++) {
                    Row x = db.get("sections", order.get(i));
                    if (x != null && x.s("story_id").equals(p(r, "story_id"))) x.put("section_order", String.valueOf(i + 1));
                }
                return ok();
            }
            case "delete_story": {
                String id = p(r, "story_id");
                boolean all = p(r, "clear").equals("all");
                String st = p(r, "story_status");
                db.remove("stories", s -> s.s("user_id").equals(me.id()) && (all ? (st.equals("Draft") ? s.s("story_status").equals("Draft")
                        : !s.s("story_status").equals("Draft")) : s.id().equals(id)));
                return ok();
            }
            case "delete_story_image": {
                if (mine(db, me, r) == null) return fail("Story not found");
                List<String> del = ids(p(r, "image_ids"));
                db.remove("images", i -> i.s("story_id").equals(p(r, "story_id")) && del.contains(i.id()));
                return ok();
            }
            case "delete_story_file": {
                Row s = mine(db, me, r);
                if (s == null) return fail("Story not found");
                s.put("story_file", "");
                return ok();
            }
            case "update_full_story_search": return ok();
            case "get_my_story_listing": case "get_business_story_listing": {
                String st = p(r, "story_status");
                boolean drafts = st.equals("Draft") || (st.isEmpty() && !has(r, "page"));
                List<Row> l = db.where("stories", s -> s.s("user_id").equals(me.id()) && (st.isEmpty() || st.equals("Draft") ? s.s("story_status").equals("Draft") == drafts
                        : s.s("story_status").equals(st)));
                return ok("story_list", stories(api, Api.page(filter(api, l, r, null, "_none"), r, 20), me));
            }
            case "get_mytakeover_story_listing": {
                List<String> mails = new ArrayList<>(List.of(me.s("email")));
                for (Row b : db.where("businesses", b -> b.s("owner_id").equals(me.id()))) mails.add(b.s("business_owner_email"));
                List<Row> l = db.where("stories", s -> !s.s("business_owner_email").isEmpty() && mails.contains(s.s("business_owner_email"))
                        && !s.s("story_status").equals("Draft"));
                return ok("story_list", stories(api, Api.page(filter(api, l, r, null, "_none"), r, 20), me));
            }

            // ---- comments
            case "story_comments_listing": {
                Map<String, List<Row>> days = new LinkedHashMap<>();
                List<Row> l = db.where("comments", c -> c.s("story_id").equals(p(r, "story_id")));
                Collections.reverse(l);
                List<Row> pg = Api.page(l, r, 10); // page 1 the newest ten, each later page the ten before,
                Collections.reverse(pg); // each day's comments oldest first as Fragmentlibcmt lists them
                for (Row c : pg) days.computeIfAbsent(c.s("date"), d -> new ArrayList<>()).add(comment(api, c));
                List<Row> out = new ArrayList<>();
                for (Map.Entry<String, List<Row>> e : days.entrySet()) out.add(row("date", e.getKey(), "story_comments_details", e.getValue()));
                // Page 1's days come oldest first; a later page's newest first, as Fragmentlibcmt puts each of its days above the last
                if (num(p(r, "page_no", "page"), 1) > 1) Collections.reverse(out);
                return ok("comments_list", out);
            }
            case "user_comment_story": {
                Row s = db.get("stories", p(r, "story_id"));
                if (s == null) return fail("Story not found");
                if (api.blocks(db.get("users", s.s("user_id")), me)) return fail("You are blocked");
                Row c = db.add("comments", "story_id", s.id(), "user_id", me.id(), "text", p(r, "story_comment"), "parent_id", p(r, "parent_id"),
                        "tagged", p(r, "tagged_user_id"), "date", Api.now("yyyy-MM-dd", "America/New_York"), // Fragmentlibcmt reads both as New York times
                        "date_given", Api.now("dd MMM,yyyy HH:mm:ss", "America/New_York"));
                api.notify(db.get("users", s.s("user_id")), me, "user_comment", api.name(me) + " commented on " + s.s("story_title"), "story_id", s.id());
                for (String id : ids(p(r, "tagged_user_id")))
                    api.notify(db.get("users", id), me, "user_comment_tagging", api.name(me) + " tagged you on " + s.s("story_title"), "story_id", s.id());
                return ok("date", c.s("date"), "story_comments_details", List.of(comment(api, c)));
            }
            case "edit_delete_comment": {
                Row c = db.get("comments", p(r, "comment_id"));
                if (c == null || !c.s("user_id").equals(me.id())) return fail("Comment not found");
                if (p(r, "flag").equals("delete")) db.remove("comments", x -> x == c || x.s("parent_id").equals(c.id()));
                else c.put("text", p(r, "story_comment"));
                return ok();
            }
            case "search_user_by_alias": {
                List<Row> l = new ArrayList<>();
                for (Row u : db.all("users"))
                    if (u != me && matches(p(r, "search_key"), u.s("alias"), api.name(u)))
                        l.add(row("id", u.id(), "alias", u.s("alias").isEmpty() ? api.name(u) : u.s("alias"), "profile_photo", u.s("profile_photo"),
                                "profilePhoto", u.s("profile_photo")));
                return ok("user_listing", l, "userListing", l, "profile_photo_path", "", "profilePhotoPath", "");
            }

            // ---- reports
            case "contextual_reporting": case "technical_reporting": {
                List<String> imgs = new ArrayList<>();
                for (Map<String, Object> m : Api.indexed(r, "reporting_img").values())
                    if (m.get("image_name") instanceof Upload) imgs.add(api.save((Upload) m.get("image_name")));
                db.add("reports", "type", a, "user_id", me.id(), "story_id", p(r, "story_id"), "reason", p(r, "reason_id", "reason"),
                        "feature", p(r, "feature"), "feedback", p(r, "feedback"), "images", imgs);
                Row s = db.get("stories", p(r, "story_id"));
                if (s != null && a.startsWith("contextual")) s.put("moderation_count", String.valueOf(num(s.s("moderation_count"), 0) + 1));
                return ok("msg", "Thank you for your report");
            }
            default: return Social.route(api, a, r, me);
        }
    }

    static Row comment(Api api, Row c) {
        Row u = api.db.get("users", c.s("user_id"));
        Row par = api.db.get("comments", c.s("parent_id"));
        Row pu = par == null ? null : api.db.get("users", par.s("user_id"));
        Row parent = row("status", par == null ? "0" : "1", "comment_id", par == null ? "" : par.id(), "commentor_id", par == null ? "" : par.s("user_id"),
                "name", pu == null ? "" : api.name(pu), "profile_photo", pu == null ? "" : pu.s("profile_photo"), "comments", par == null ? "" : par.s("text"),
                "date_given", par == null ? "" : par.s("date_given"), "short_name", pu == null ? "" : api.shortName(pu),
                "background_color_code", pu == null ? "#888888" : pu.s("background_color_code"), "foreground_color_code", pu == null ? "#FFFFFF" : pu.s("foreground_color_code"));
        Row who = u == null ? row() : row("commentor_id", u.id(), "name", api.name(u), "short_name", api.shortName(u),
                "background_color_code", u.s("background_color_code"), "foreground_color_code", u.s("foreground_color_code"),
                "profile_photo", u.s("profile_photo"), "person", u.s("person"));
        return row("comment_id", c.id(), "comments", c.s("text"), "date_given", c.s("date_given"), "commentor_details", who, "parent_details", parent);
    }

    private static void addSections(Api api, Row s, Req r) {
        int order = Api.num(String.valueOf(api.db.where("sections", x -> x.s("story_id").equals(s.id())).size()), 0);
        for (Map<String, Object> m : Api.indexed(r, "story_section").values()) {
            // A section is an uploaded file or one of the user's voice notes, named by its id.
            Upload u = m.get("file_name") instanceof Upload ? (Upload) m.get("file_name") : null;
            Row v = u == null ? api.db.get("voicenotes", str(m.get("voicenote_id"))) : null;
            if (u == null && v == null) continue;
            order++;
            api.db.add("sections", "story_id", s.id(), "url", u == null ? v.s("url") : api.save(u), "file_name", u == null ? v.s("url") : u.name, "file_duration", String.valueOf(num(str(m.get("file_duration")), 0)),
                    "section_status", str(m.get("section_status")).isEmpty() ? "Draft" : str(m.get("section_status")), "section_order", String.valueOf(order),
                    "section_name", "Section " + order, "voicenote_id", str(m.get("voicenote_id")));
        }
    }

    private static Object createUpdate(Api api, Req r, Row me) {
        Store db = api.db;
        Row s;
        if (p(r, "story_id").isEmpty() || p(r, "story_id").equals("0")) {
            s = db.add("stories", "user_id", me.id(), "story_status", "Draft", "listen_count", "0", "share_count", "0", "moderation_count", "0",
                    "tags", new ArrayList<String>(), "story_file", "", "draft_story_status", "Draft");
        } else {
            s = mine(db, me, r);
            if (s == null) return fail("Story not found");
        }
        for (String k : TEXT) if (has(r, k)) s.put(k, p(r, k));
        s.with("lang_id", api.language(s.s("lang_id")).s("lang_id"), "lang_locale_id", api.country(s.s("lang_locale_id")).s("country_id"));
        if (r.params.containsKey("tags")) {
            List<String> tags = new ArrayList<>();
            for (String t : r.params.get("tags")) for (String x : t.split(",")) if (!x.trim().isEmpty()) tags.add(x.trim());
            s.put("tags", tags);
        }
        if (!p(r, "author_name").isEmpty() && (p(r, "author_id").isEmpty() || p(r, "author_id").equals("0")))
            s.put("author_id", api.catalogue("authors", "author_name", p(r, "author_name")));
        String was = s.s("story_status"), st = p(r, "story_status");
        if (!st.isEmpty()) s.put("story_status", st);
        if (!st.isEmpty() && !st.equals("Draft")) s.put("draft_story_status", st);
        if (r.files.get("story_file") != null) s.put("story_file", api.save(r.files.get("story_file")));
        for (Map<String, Object> m : Api.indexed(r, "story_img").values()) {
            Row i = m.get("image_name") instanceof Upload ? db.add("images", "story_id", s.id(), "url", api.save((Upload) m.get("image_name")))
                    : db.get("images", str(m.get("image_id")));
            if (i == null || !i.s("story_id").equals(s.id())) continue;
            i.with("title", str(m.get("title")), "description", str(m.get("description")), "cover_img", str(m.get("cover_img")).isEmpty() ? "N" : str(m.get("cover_img")));
        }
        addSections(api, s, r);
        List<Row> to = new ArrayList<>();
        if (!st.isEmpty() && !st.equals("Draft")) {
            if (s.s("publication_date").isEmpty() || was.equals("Draft")) s.put("publication_date", Api.now("yyyy-MM-dd HH:mm:ss"));
            for (Row x : sections(db, s, false)) if (was.equals("Draft")) x.put("section_status", "Published");
            boolean priv = st.equals("Private");
            if (priv) for (String id : ids(s.s("private_story_follower_ids"))) { if (db.get("users", id) != null) to.add(db.get("users", id)); }
            else to = api.followersOf(me);
            String type = priv ? (was.equals("Draft") ? "share_private_story" : "updated_private_story") : (was.equals("Draft") ? "publish_story" : "updated_story");
            for (Row u : to) api.notify(u, me, type, s.s("story_title"), "story_id", s.id());
            return ok("story_id", s.id(), "user_ids", Api.join(to), "push_data", api.push(type, s.s("story_title"), me), "msg", "Saved");
        }
        return ok("story_id", s.id(), "msg", "Saved");
    }
}
