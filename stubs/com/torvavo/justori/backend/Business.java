// Stand-in for the app's own web service: the business section (businesses, reviews, requests, queries),
// called through Retrofit with form and multipart bodies and read by Gson models.
package com.torvavo.justori.backend;

import static com.torvavo.justori.backend.Api.fail;
import static com.torvavo.justori.backend.Api.has;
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
import java.util.List;
import java.util.Map;

final class Business {
    private Business() {
    }

    static Object route(Api api, String a, Req r, Row me) {
        Store db = api.db;
        switch (a) {
            case "add_business_by_user": case "create_juspro_registration": {
                boolean own = a.equals("create_juspro_registration");
                Row b = own ? db.find("businesses", "owner_id", me.id()) : null;
                if (b == null) {
                    String mail = own ? me.s("email") : p(r, "business_owner_email");
                    if (!own && db.find("businesses", "business_owner_email", mail) != null) return Api.fail("Business already exists").with("success", 0);
                    // added_by as the app reads it: "user" (added by a user: review only), "admin" (registered: request and query too)
                    b = db.add("businesses", "added_by", own ? "admin" : "user", "business_owner_email", mail, "updated", Api.now("yyyy-MM-dd HH:mm:ss"));
                }
                String name = own ? api.name(me) : p(r, "business_owner_name");
                b.with("business_owner_name", name, "brand_name", name, "business_website", p(r, "business_website"),
                        "business_owner_country", p(r, "business_address"), "cat_id", p(r, "cat_id"), "sub_cat_ids", p(r, "sub_cat_ids"),
                        "business_owner_hashtags", "#" + name.replaceAll("\\s+", ""), "business_owner_logo", api.img("607D8B"),
                        "business_owner_banner", api.img("3F51B5"));
                if (own) me.put("register_source", "juspro");
                if (own) b.with("owner_id", me.id(), "business_plan", "juspro", "business_owner_type", me.s("person"),
                        "business_owner_city", me.s("city"), "business_owner_state", me.s("state"), "business_owner_zipcode", me.s("postal_code"),
                        "business_owner_country", me.s("country"));
                return ok("success", 1, "msg", "Saved", "business_owner_details", List.of(business(b)), "all_review_list", new ArrayList<>());
            }
            case "get_business_ownerList": case "get_business_owner_info_by_hashtag": {
                List<Row> l = new ArrayList<>();
                for (Row b : db.all("businesses"))
                    if (matches(p(r, "business_owner_hashtag").replace("#", ""), b.s("business_owner_name"), b.s("business_owner_hashtags"), b.s("business_owner_email")))
                        l.add(business(b));
                return ok("success", 1, "msg", "", a.equals("get_business_ownerList") ? "business_owner_list" : "business_owner_details", Api.page(l, r, 100),
                        "business_owner_logo_path", "", "business_owner_banner_path", "");
            }
            case "create_user_review": {
                Row b = db.get("businesses", p(r, "business_owner_id"));
                if (b == null) return fail("Business not found").with("success", 0);
                Upload audio = r.files.get("file_name");
                List<String> att = new ArrayList<>();
                for (Map.Entry<String, Upload> e : r.files.entrySet()) if (e.getKey().startsWith("review_attachment")) att.add(api.save(e.getValue()));
                Row v = db.add("reviews", "user_id", me.id(), "business_id", b.id(), "review_type", p(r, "review_type").toLowerCase(),
                        "rating", p(r, "review_rating"), "comments", p(r, "comments"), "file", api.save(audio), "file_duration", p(r, "file_duration"),
                        "attachments", att, "lat", p(r, "review_lat"), "lng", p(r, "review_lng"), "function_id", p(r, "function_id"),
                        "review_mobile", p(r, "review_mobile"), "full_name", p(r, "full_name"), "city", p(r, "city"), "country", p(r, "country"),
                        "date", Api.now("yyyy-MM-dd HH:mm:ss"), "label_id", "", "status", "", "soft_closed", "0", "_history", new ArrayList<Row>());
                Row owner = db.get("users", b.s("owner_id"));
                api.notify(owner, me, "user_review", api.name(me) + " wrote a " + v.s("review_type") + " for " + b.s("business_owner_name"));
                return ok("success", 1, "msg", "Thank you", "review_id", v.id());
            }
            case "get_all_business_review_list": case "get_user_all_review_list": case "get_juspro_user_all_review_list": case "get_user_draft_review_list": {
                List<String> mine = new ArrayList<>();
                for (Row b : db.where("businesses", b -> b.s("owner_id").equals(me.id()))) mine.add(b.id());
                String type = p(r, "review_type");
                List<Row> l = new ArrayList<>();
                for (Row v : db.all("reviews")) {
                    if (a.equals("get_user_all_review_list") && !v.s("user_id").equals(me.id())) continue;
                    if (a.equals("get_juspro_user_all_review_list") && !mine.contains(v.s("business_id"))) continue;
                    if (a.equals("get_user_draft_review_list")) continue; // reviews are never kept as drafts here
                    if (!type.isEmpty() && !(type.equals(v.s("review_type")) || (type.equals("request") && v.s("review_type").equals("query")))) continue;
                    l.add(v);
                }
                Collections.reverse(l);
                List<Row> out = new ArrayList<>();
                for (Row v : Api.page(l, r, 30)) out.add(review(api, v, me));
                return ok("success", 1, "msg", "", "all_review_list", out);
            }
            case "user_like_unlike_review": {
                Row v = db.get("reviews", p(r, "review_id"));
                if (v == null) return fail("Review not found").with("success", 0);
                db.remove("review_likes", x -> x.s("review_id").equals(v.id()) && x.s("user_id").equals(me.id()));
                if (!p(r, "is_like").equals("0") && !p(r, "is_like").equalsIgnoreCase("N")) db.add("review_likes", "review_id", v.id(), "user_id", me.id());
                return ok("success", 1, "review_id", v.id(), "like_count", db.where("review_likes", x -> x.s("review_id").equals(v.id())).size());
            }
            case "user_comment_review": case "edit_delete_review_comment": {
                Row v = db.get("reviews", p(r, "review_id"));
                if (v == null) return fail("Review not found").with("success", 0);
                Row c;
                if (a.equals("edit_delete_review_comment")) {
                    c = db.get("review_comments", p(r, "comment_id"));
                    if (c == null || !c.s("user_id").equals(me.id())) return fail("Comment not found").with("success", 0);
                    if (p(r, "flag").equals("delete")) db.remove("review_comments", x -> x == c || x.s("parent_id").equals(c.id()));
                    else c.put("text", p(r, "review_comment"));
                } else {
                    c = db.add("review_comments", "review_id", v.id(), "user_id", me.id(), "text", p(r, "review_comment"), "parent_id", p(r, "parent_id"),
                            "date", Api.now("yyyy-MM-dd"), "date_given", Api.now("dd MMM,yyyy HH:mm:ss"));
                }
                String done = a.equals("user_comment_review") ? "posted" : p(r, "flag").equals("delete") ? "deleted" : "updated";
                return ok("success", 1, "msg", "Comment " + done, "date", c.s("date"), "story_comments_details", comment(api, c));
            }
            case "review_comments_listing": {
                Map<String, List<Row>> days = new LinkedHashMap<>();
                List<Row> l = db.where("review_comments", c -> c.s("review_id").equals(p(r, "review_id")));
                Collections.reverse(l);
                for (Row c : Api.page(l, r, 30)) days.computeIfAbsent(c.s("date"), d -> new ArrayList<>()).add(comment(api, c));
                List<Row> out = new ArrayList<>();
                for (Map.Entry<String, List<Row>> e : days.entrySet()) out.add(row("date", e.getKey(), "review_comments_details", e.getValue()));
                return ok("success", 1, "comments_list", out);
            }
            case "soft_close": case "juspro_request_query_status_change": case "juspro_review_deferred_status_change": {
                Row v = db.get("reviews", p(r, "review_id"));
                if (v == null) return fail("Review not found").with("success", 0);
                // soft_closed_stat as the client reads it: "1" a job the business answered (the user may close it), "2" closed, "3" closed as not satisfactory
                if (a.equals("soft_close")) v.with("soft_closed", p(r, "like").equals("1") ? "2" : "3", "close_like", p(r, "like"), "close_rating", p(r, "rating"), "close_remarks", p(r, "remarks"));
                else {
                    if (a.equals("juspro_request_query_status_change")) v.put("soft_closed", "1");
                    if (has(r, "review_action_lbl_id")) v.put("label_id", p(r, "review_action_lbl_id"));
                    if (has(r, "review_status")) v.put("status", p(r, "review_status"));
                    Row l = db.get("labels", v.s("label_id"));
                    @SuppressWarnings("unchecked") List<Row> h = (List<Row>) v.get("_history");
                    h.add(row("id", String.valueOf(h.size() + 1), "action_by", me.id(), "action_color", l == null ? "" : l.s("color_hash_code"),
                            "action_date", Api.now("yyyy-MM-dd HH:mm:ss"), "action_status", l == null ? v.s("status") : l.s("lebel_text"),
                            "color_hash", l == null ? "" : l.s("color_hash_code"), "location", "", "parent_id", "", "review_action_lbl_id", v.s("label_id"),
                            "review_id", v.id(), "status_bar", p(r, "action_comment"), "story_id", "", "contact_info", p(r, "contact_info")));
                }
                return ok("success", 1, "msg", "Saved", "action_lebels", new ArrayList<>());
            }
            default: return null;
        }
    }

    static Row business(Row b) {
        Row out = row("id", b.id(), "set_state", 0, "business_functions", new ArrayList<>());
        for (String k : new String[]{"business_owner_banner", "business_owner_city", "business_owner_logo", "business_owner_name", "business_owner_state",
                "business_owner_email", "business_owner_zipcode", "business_owner_country", "business_plan", "updated", "business_owner_hashtags",
                "brand_name", "cat_id", "sub_cat_ids", "added_by"})
            out.put(k, b.s(k));
        return out;
    }

    static Row comment(Api api, Row c) {
        Row u = api.db.get("users", c.s("user_id"));
        Row par = api.db.get("review_comments", c.s("parent_id"));
        Row pu = par == null ? null : api.db.get("users", par.s("user_id"));
        return row("comment_id", c.id(), "comments", c.s("text"), "date_given", c.s("date_given"),
                "commentor_details", row("commentor_id", c.s("user_id"), "name", u == null ? "" : api.name(u), "profile_photo", u == null ? "" : u.s("profile_photo"), "user_type", ""),
                "parent_details", row("status", par == null ? 0 : 1, "comment_id", par == null ? "" : par.id(), "commentor_id", par == null ? "" : par.s("user_id"),
                        "comments", par == null ? "" : par.s("text"), "date_given", par == null ? "" : par.s("date_given"),
                        "name", pu == null ? "" : api.name(pu), "profile_photo", pu == null ? "" : pu.s("profile_photo"), "user_type", ""));
    }

    @SuppressWarnings("unchecked")
    static Row review(Api api, Row v, Row me) {
        Store db = api.db;
        Row u = db.get("users", v.s("user_id"));
        Row b = db.get("businesses", v.s("business_id"));
        Row l = db.get("labels", v.s("label_id"));
        List<Row> h = (List<Row>) v.get("_history");
        List<Row> cs = db.where("review_comments", c -> c.s("review_id").equals(v.id()));
        Row last = h.isEmpty() ? row("id", "", "action_by", "", "action_color", "", "action_date", "", "action_status", "", "color_hash", "", "location", "",
                "parent_id", "", "review_action_lbl_id", "", "review_id", v.id(), "status_bar", "", "story_id", "") : h.get(h.size() - 1);
        return row("review_id", v.id(), "last_stat_bar_details", last,
                "already_liked", db.where("review_likes", x -> x.s("review_id").equals(v.id()) && x.s("user_id").equals(me.id())).isEmpty() ? "N" : "Y",
                "reviewer_details", row("reviewer_id", v.s("user_id"), "name", u == null ? v.s("full_name") : api.name(u), "profile_photo", u == null ? "" : u.s("profile_photo")),
                "business_owner_details", row("business_owner_id", v.s("business_id"), "name", b == null ? "" : b.s("business_owner_name"),
                        "business_owner_logo", b == null ? "" : b.s("business_owner_logo"), "business_owner_cover_photo", b == null ? "" : b.s("business_owner_banner")),
                "random_cover_photo", b == null ? "" : b.s("business_owner_banner"), "posted_on", v.s("date"), "date_post", v.s("date"),
                "review_weblink", api.url("review/" + v.id()), "review_action_lbl_id", v.s("label_id"), "rating", v.s("rating"), "review_type", v.s("review_type"),
                "request_query_action_label", row("review_action_lbl_id", v.s("label_id"), "lebel_text", l == null ? "" : l.s("lebel_text"),
                        "color_hash_code", l == null ? "" : l.s("color_hash_code"), "code_for", l == null ? "" : l.s("code_for")),
                "review_file", v.s("file"), "review_file_duration", v.s("file_duration"),
                "like_count", String.valueOf(db.where("review_likes", x -> x.s("review_id").equals(v.id())).size()),
                "comment_count", String.valueOf(cs.size()), "comments", v.s("comments"), "review_attachments", v.get("attachments"),
                "review_comments_details", cs.isEmpty() ? row("comment_id", "", "comments", "", "date_given", "",
                        "commentor_details", row("commentor_id", "", "name", "", "profile_photo", ""), "parent_details", row("status", 0))
                        : comment(api, cs.get(cs.size() - 1)),
                "review_status", v.s("status"), "soft_closed_stat", v.s("soft_closed"));
    }
}
