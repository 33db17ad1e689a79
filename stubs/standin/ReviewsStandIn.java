// Stands in for the app's API servers: the gateway's enhanced reviews (reviews/review_prompts, reviews/reviews, reviews/review_summaries).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.GatewayStandIn.document;
import static standin.GatewayStandIn.resource;
import static standin.StandInData.num;
import static standin.StandInData.str;

/**
 * One review prompt of three questions (stars, a labelled instructor rating of five options, a
 * comment), asked of a class or, when the booking reference's program type is Appointment, of the
 * appointment and its provider. Reviews are kept in StandInData.reviews with their answers; lists
 * and summaries are computed from them (seeded reviews answer the stars and comment questions from
 * their rating and text).
 */
final class ReviewsStandIn {

    private static final String[][] QUESTIONS = {
            // id, label (the question, as the review dialog heads it), display label, section, type
            {"1", "How was your class?", "How was your class?", "rating", "range_stars"},
            {"2", "How was your instructor?", "Instructor", "experience", "labeled_rating"},
            {"3", "Tell others about it", "Tell others about it", "comments", "text_area"},
    };
    private static final String[][] APPOINTMENT_QUESTIONS = {
            {"1", "How was your appointment?", "How was your appointment?", "rating", "range_stars"},
            {"2", "How was your provider?", "Provider", "experience", "labeled_rating"},
            QUESTIONS[2],
    };
    private static final String[] INSTRUCTOR_LABELS = {"Needs work", "Fair", "Good", "Very good", "Excellent"};
    private final StandInData data;

    ReviewsStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String p = req.path.replace("//", "/");
        String m = req.method;
        boolean user = data.isUserToken(req.bearer());
        synchronized (data) {
            if (m.equals("POST") && p.equals("reviews/reviews/by_location")) return Reply.json(list(req.json(), false));
            if (m.equals("POST") && p.equals("reviews/reviews/by_course")) return Reply.json(list(req.json(), true));
            if (m.equals("POST") && p.equals("reviews/review_summaries/by_location")) return summary(req.json(), false);
            if (m.equals("POST") && p.equals("reviews/review_summaries/by_course")) return summary(req.json(), true);
            if (!user) return Reply.error(401, "a signed-in user's token is needed");
            if (m.equals("POST") && p.equals("reviews/review_prompts/by_booking_ref")) return prompt(req.json());
            if (m.equals("POST") && p.equals("reviews/reviews/report_abuse")) {
                JsonObject ref = StandInData.refObject(req.json().get("review_ref_json"));
                JsonObject r = data.review(ref == null ? null : str(ref, "review_id"));
                if (r == null) return Reply.error(404, "no such review");
                r.addProperty("reported", true);
                return Reply.noContent();
            }
            if (m.equals("POST") && p.equals("reviews/reviews")) return save(null, req.json());
            if (p.matches("reviews/reviews/\\d+")) {
                JsonObject r = data.review(p.substring("reviews/reviews/".length()));
                if (r == null || !data.ownReview(r)) return Reply.error(404, "no such review of yours");
                if (m.equals("PUT")) return save(r, req.json());
                if (m.equals("DELETE")) {
                    data.reviews.remove(r);
                    return Reply.noContent();
                }
            }
        }
        return null;
    }

    private static JsonObject question(String[] q) {
        JsonObject a = new JsonObject();
        a.addProperty("label", q[1]);
        a.addProperty("display_label", q[2]);
        a.addProperty("position", q[0]);
        a.addProperty("section", q[3]);
        a.addProperty("type", q[4]);
        a.addProperty("required", true);
        JsonObject rules = new JsonObject();
        if (q[4].equals("range_stars")) { rules.addProperty("min", 1); rules.addProperty("max", 5); rules.addProperty("type", "integer"); }
        if (q[4].equals("text_area")) { rules.addProperty("min_length", 20); rules.addProperty("max_length", 1000); rules.addProperty("type", "text"); }
        if (q[4].equals("labeled_rating")) {
            JsonArray options = new JsonArray();
            for (int i = 0; i < INSTRUCTOR_LABELS.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("label", INSTRUCTOR_LABELS[i]);
                o.addProperty("value", i + 1);
                options.add(o);
            }
            a.add("options", options);
        } else {
            a.add("rules", rules);
        }
        return resource("question", q[0], a);
    }

    private static JsonObject link(String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        return o;
    }

    private Reply prompt(JsonObject body) {
        JsonObject b = data.bookingFromRef(body);
        if (b == null) return Reply.error(404, "no such booking");
        JsonObject a = new JsonObject();
        a.addProperty("name", "Class".equals(str(b, "serviceType")) ? "class_review" : "appointment_review");
        a.addProperty("title", "Review " + str(b, "name"));
        JsonObject section = new JsonObject();
        section.addProperty("value", "Rate your visit");
        section.addProperty("required", true);
        a.add("section_title", section);
        JsonObject r = resource("reviewPrompt", "Class".equals(str(b, "serviceType")) ? "1" : "2", a);
        JsonArray links = new JsonArray();
        JsonArray included = new JsonArray();
        boolean appointment = "Appointment".equals(str(StandInData.refObject(body.get("booking_ref_json")), "mb_program_type"));
        for (String[] q : appointment ? APPOINTMENT_QUESTIONS : QUESTIONS) {
            links.add(link("question", q[0]));
            included.add(question(q));
        }
        JsonObject rel = new JsonObject();
        rel.add("data", links);
        JsonObject rels = new JsonObject();
        rels.add("questions", rel);
        r.add("relationships", rels);
        JsonObject doc = new JsonObject();
        doc.add("data", r);
        doc.add("included", included);
        return Reply.json(doc);
    }

    /** A new review (existing == null) or an edit; the stars answer (1-5) is required. */
    private Reply save(JsonObject existing, JsonObject body) {
        JsonObject b = data.bookingFromRef(body);
        if (b == null) return Reply.error(404, "no such booking");
        JsonObject answers = new JsonObject();
        if (body.has("responses_attributes") && body.get("responses_attributes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("responses_attributes")) {
                JsonObject ans = e.getAsJsonObject();
                if (str(ans, "question_id") != null && ans.has("value")) answers.add(str(ans, "question_id"), ans.get("value"));
            }
        }
        int stars;
        try {
            stars = answers.has("1") ? (int) Double.parseDouble(answers.get("1").getAsString()) : 0;
        } catch (RuntimeException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) return Reply.error(400, "the star rating must be 1 to 5");
        JsonObject r = existing;
        if (r == null) {
            data.reviews.removeIf(o -> str(b, "id").equals(str(o, "bookingId")));
            r = new JsonObject();
            r.addProperty("id", data.nextId());
            data.reviews.add(r);
        }
        JsonObject ref = StandInData.refObject(b.get("inventoryRefJson"));
        r.addProperty("location", str(b, "location"));
        r.addProperty("rating", stars);
        r.addProperty("text", answers.has("3") ? answers.get("3").getAsString() : null);
        r.addProperty("author", str(data.account(), "firstName"));
        r.addProperty("userId", str(data.account(), "id"));
        r.addProperty("visitName", str(b, "name"));
        r.addProperty("bookingId", str(b, "id"));
        r.addProperty("staff", str(b, "staff"));
        // the class of the booking's class time, past or upcoming, by its description id
        for (JsonObject c : data.list("classes")) if (ref != null && str(c, "descriptionId").equals(str(ref, "mb_class_description_id"))) r.add("classId", c.get("id"));
        r.addProperty("promptId", str(body, "review_prompt_id"));
        r.addProperty("created", str(body, "submitted") != null ? str(body, "submitted") : StandInData.ISO_UTC.format(Instant.now()));
        r.add("answers", answers);
        return Reply.noContent();
    }

    /** The reviews a filter (location or class reference, user and visit) selects, newest first. */
    private List<JsonObject> matching(JsonObject filter, boolean byCourse) {
        JsonObject loc = byCourse ? null : data.locationFromRef(filter);
        List<String> classIds = new ArrayList<>();
        if (byCourse) {
            JsonObject ref = StandInData.refObject(filter.get("inventory_ref_json"));
            JsonObject t = data.classTimeFromRef(ref);
            if (t != null) classIds.add(str(t.getAsJsonObject("template"), "id"));
            for (JsonObject c : data.list("classes")) {
                if (ref != null && ref.has("mb_class_description_id") && str(ref, "mb_class_description_id").equals(str(c, "descriptionId"))) classIds.add(str(c, "id"));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : data.reviews) {
            if (r.has("reported") || !byCourse && (loc == null || !str(loc, "id").equals(str(r, "location")))) continue;
            if (byCourse && !classIds.contains(str(r, "classId"))) continue;
            if (filter.has("user_id") && !filter.get("user_id").isJsonNull() && !str(filter, "user_id").equals(str(r, "userId"))) continue;
            if (filter.has("visit_id") && !filter.get("visit_id").isJsonNull() && !str(filter, "visit_id").equals(str(r, "bookingId"))) continue;
            hits.add(r);
        }
        hits.sort((x, y) -> String.valueOf(str(y, "created")).compareTo(String.valueOf(str(x, "created"))));
        return hits;
    }

    private static JsonObject answers(JsonObject r) {
        if (r.has("answers")) return r.getAsJsonObject("answers");
        JsonObject a = new JsonObject();
        a.add("1", r.get("rating"));
        if (str(r, "text") != null) a.addProperty("3", str(r, "text"));
        return a;
    }

    private JsonObject list(JsonObject body, boolean byCourse) {
        JsonObject filter = body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : new JsonObject();
        JsonObject page = body.has("page") && body.get("page").isJsonObject() ? body.getAsJsonObject("page") : new JsonObject();
        int size = page.has("size") && page.get("size").getAsInt() > 0 ? page.get("size").getAsInt() : 10;
        int number = page.has("number") ? Math.max(1, page.get("number").getAsInt()) : 1;
        List<JsonObject> hits = matching(filter, byCourse);
        JsonArray list = new JsonArray();
        JsonArray included = new JsonArray();
        for (String[] q : QUESTIONS) included.add(question(q));
        for (JsonObject r : hits.subList(Math.min(hits.size(), (number - 1) * size), Math.min(hits.size(), number * size))) {
            JsonObject loc = data.location(str(r, "location"));
            String[] names = data.reviewNames(r);
            JsonObject a = new JsonObject();
            a.addProperty("booking_ref", "{\"mb_site_visit_id\":" + (r.has("bookingId") ? str(r, "bookingId") : str(r, "id"))
                    + ",\"mb_site_id\":" + loc.get("siteId") + ",\"inventory_source\":\"MB\",\"mb_program_type\":\"Class\"}");
            a.addProperty("user_name", names[0]);
            a.addProperty("class_name", names[1]);
            a.addProperty("staff_name", names[2]);
            a.addProperty("instructor_name", names[2]);
            a.addProperty("date_submitted", str(r, "created"));
            a.addProperty("submitted", str(r, "created") == null ? null : str(r, "created").substring(0, 10));
            JsonObject res = resource("review", str(r, "id"), a);
            JsonArray links = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> ans : answers(r).entrySet()) {
                String id = str(r, "id") + "-" + ans.getKey();
                links.add(link("response", id));
                JsonObject ra = new JsonObject();
                ra.add("value", ans.getValue());
                ra.addProperty("question_id", ans.getKey());
                JsonObject response = resource("response", id, ra);
                JsonObject rel = new JsonObject();
                rel.add("data", link("question", ans.getKey()));
                JsonObject rels = new JsonObject();
                rels.add("question", rel);
                response.add("relationships", rels);
                included.add(response);
            }
            JsonObject rel = new JsonObject();
            rel.add("data", links);
            JsonObject rels = new JsonObject();
            rels.add("responses", rel);
            res.add("relationships", rels);
            list.add(res);
        }
        JsonObject doc = document(list, included);
        doc.getAsJsonObject("meta").addProperty("found", hits.size());
        return doc;
    }

    private Reply summary(JsonObject body, boolean byCourse) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null && byCourse) {
            JsonObject t = data.classTimeFromRef(StandInData.refObject(body.get("inventory_ref_json")));
            if (t != null) loc = t.getAsJsonObject("location");
        }
        List<JsonObject> hits = matching(body, byCourse);
        if (loc == null && !byCourse) return Reply.error(404, "no such location");
        int[] stars = new int[6];
        int[] instructor = new int[INSTRUCTOR_LABELS.length + 1];
        int starCount = 0, instructorCount = 0;
        double starSum = 0, instructorSum = 0;
        for (JsonObject r : hits) {
            JsonObject a = answers(r);
            try {
                int s = (int) Double.parseDouble(a.get("1").getAsString());
                if (s >= 1 && s <= 5) { stars[s]++; starCount++; starSum += s; }
                if (a.has("2")) {
                    int v = (int) Double.parseDouble(a.get("2").getAsString());
                    if (v >= 1 && v <= INSTRUCTOR_LABELS.length) { instructor[v]++; instructorCount++; instructorSum += v; }
                }
            } catch (RuntimeException ignored) {
                // an answer that is not a number counts in no summary
            }
        }
        JsonArray links = new JsonArray();
        JsonArray included = new JsonArray();
        if (starCount > 0) {
            included.add(summaryResource(QUESTIONS[0], stars, starCount, starSum, 5));
            links.add(link("responseSummary", QUESTIONS[0][0]));
        }
        if (instructorCount > 0) {
            JsonObject s = summaryResource(QUESTIONS[1], instructor, instructorCount, instructorSum, INSTRUCTOR_LABELS.length);
            int rounded = (int) Math.round(instructorSum / instructorCount);
            s.getAsJsonObject("attributes").addProperty("response_value", rounded);
            s.getAsJsonObject("attributes").addProperty("response_label", INSTRUCTOR_LABELS[rounded - 1]);
            included.add(s);
            links.add(link("responseSummary", QUESTIONS[1][0]));
        }
        JsonObject a = new JsonObject();
        a.addProperty("master_location_id", loc == null ? null : num(loc, "masterLocationId"));
        JsonObject r = resource("reviewSummary", loc == null ? "0" : str(loc, "id"), a);
        JsonObject rel = new JsonObject();
        rel.add("data", links);
        JsonObject rels = new JsonObject();
        rels.add("response_summaries", rel);
        r.add("relationships", rels);
        JsonObject doc = new JsonObject();
        doc.add("data", r);
        doc.add("included", included);
        return Reply.json(doc);
    }

    private static JsonObject summaryResource(String[] q, int[] counts, int total, double sum, int max) {
        JsonObject a = question(q).getAsJsonObject("attributes");
        a.remove("rules");
        a.remove("options");
        a.remove("required");
        a.addProperty("average_rating", total == 0 ? 0 : Math.round(sum / total * 10) / 10.0);
        a.addProperty("max_rating", max);
        a.addProperty("total_reviews", total);
        JsonArray percentages = new JsonArray();
        for (int v = 1; v <= max; v++) {
            JsonObject pct = new JsonObject();
            pct.addProperty("label", String.valueOf(v));
            pct.addProperty("percent", total == 0 ? 0 : 100.0 * counts[v] / total);
            percentages.add(pct);
        }
        a.add("percentages", percentages);
        return resource("responseSummary", q[0], a);
    }
}
