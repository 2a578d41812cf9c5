package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.AppApi.ok;
import static stubserver.AppApi.paged;
import static stubserver.Call.obj;
import static stubserver.Call.pick;
import static stubserver.Call.s;

/** Promotions and the yearbook, member search, associations, news, surveys and lookups. */
class Lists {

    static JsonObject promotions(Call c) {
        List<JsonObject> list = c.where("promotions", p -> c.p("search").isEmpty()
                || Call.contains(s(p, "promotionTitle"), c.p("search")) || Call.contains(s(p, "year"), c.p("search")));
        switch (c.p("sort")) {
            case "2": list.sort(Call.by("promotionTitle")); break;
            case "3": list.sort(Comparator.comparingInt((JsonObject p) -> membersOf(c, s(p, "year")).size()).reversed()); break;
            default: list.sort(Call.by("year").reversed());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : list) {
            items.add(pick(p, "promotionID", "promotionTitle", "promotionLogo", "promotionImage"));
        }
        return paged(c, items);
    }

    static JsonObject promotion(Call c) {
        JsonObject p = c.need("promotions", "promotionID", c.p("promotionID"), "Promotion introuvable.");
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : membersOf(c, s(p, "year"))) {
            members.add(Accounts.item(m));
        }
        List<JsonObject> events = c.where("events", e -> s(e, "promotionYear").equals(s(p, "year")));
        events.sort(Call.by("date").reversed());
        return ok(obj("memberDetails", Call.array(members), "promotionDesc", s(p, "promotionDesc"),
                "events", Call.array(Events.items(c, events)), "promotionImagePdf", s(p, "promotionImagePdf")));
    }

    static JsonObject promos(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Call.rows(c.store.table("promotions"))) {
            list.add(obj("promotionId", s(p, "promotionID"), "year", s(p, "year")));
        }
        list.sort(Call.by("year").reversed());
        return ok(Call.array(list));
    }

    /** The classes of a school year, each with its members. */
    static JsonObject yearBook(Call c) {
        List<JsonObject> classes = c.where("yearbook", y -> s(y, "year").equals(c.p("year")));
        if (c.p("sort").equals("2")) {
            classes.sort(Call.by("name"));
        } else if (c.p("sort").equals("3")) {
            classes.sort(Comparator.comparingInt((JsonObject y) -> y.getAsJsonArray("memberIds").size()).reversed());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject y : classes) {
            JsonArray members = new JsonArray();
            for (JsonElement id : y.getAsJsonArray("memberIds")) {
                JsonObject m = c.member(id.getAsString());
                if (m != null) {
                    members.add(Accounts.item(m));
                }
            }
            items.add(obj("name", s(y, "name"), "members", members));
        }
        return paged(c, items);
    }

    /** "search" over a table: members (by names and promotion) or job offers (by the named columns). */
    static JsonObject search(Call c) {
        if (c.p("table").equals("job_offer")) {
            return Jobs.search(c);
        }
        if (!c.p("table").equals("member")) {
            throw new AppApi.Refusal("Recherche impossible dans « " + c.p("table") + " ».");
        }
        String[] keys = {"firstName", "lastName", "middleName"};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : Call.rows(c.store.table("members"))) {
            boolean match = true;
            for (String k : keys) {
                match &= c.p(k).trim().isEmpty() || Call.contains(s(m, k), c.p(k));
            }
            String promo = c.p("promotionId").replaceAll("[^0-9]", "");
            match &= promo.isEmpty() || s(m, "promoYear").equals(promo);
            if (match && s(m, "isActive").equals("1")) {
                found.add(Accounts.publicProfile(m, c.first("memberId", "memberID")));
            }
        }
        found.sort(Call.by("lastName"));
        return ok(found.isEmpty() ? "Aucun membre ne correspond à votre recherche." : found.size() + " membre(s) trouvé(s)",
                Call.array(found));
    }

    static JsonObject associations(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Call.rows(c.store.table("associations"))) {
            list.add(pick(a, "associationID", "associationName", "associationAltDescription", "associationAddress",
                    "associationImage", "associationLogo", "facebook", "twitter", "instagram", "linkedIn"));
        }
        list.sort(Call.by("associationName"));
        return paged(c, list);
    }

    static JsonObject association(Call c) {
        JsonObject a = c.need("associations", "associationID", c.p("associationID"), "Association introuvable.");
        return ok(obj("title", s(a, "associationName"), "image", s(a, "associationImage"), "country", s(a, "country"),
                "city", s(a, "city"), "description", s(a, "description"), "facebook", s(a, "facebook"),
                "linkedin", s(a, "linkedIn"), "twitter", s(a, "twitter"), "instagram", s(a, "instagram")));
    }

    static JsonObject allAssociations(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Call.rows(c.store.table("associations"))) {
            list.add(obj("associationId", s(a, "associationID"), "name", s(a, "associationName"),
                    "termsConditions", s(a, "termsConditions")));
        }
        return paged(c, list);
    }

    static JsonObject news(Call c) {
        List<JsonObject> list = c.where("news", n -> s(n, "categoryID").isEmpty());
        list.sort(c.p("sort").equals("2") ? Call.by("title") : Call.by("data").reversed());
        return paged(c, newsItems(list));
    }

    static JsonObject newsDetails(Call c) {
        JsonObject n = c.need("news", "id", c.p("newsID"), "Article introuvable.");
        return ok(obj("image", s(n, "image"), "title", s(n, "title"), "date", s(n, "data"), "text", s(n, "text")));
    }

    static JsonObject familyBook(Call c) {
        JsonArray categories = new JsonArray();
        for (JsonObject cat : Call.rows(c.store.table("familyCategories"))) {
            List<JsonObject> list = c.where("news", n -> s(n, "categoryID").equals(s(cat, "categoryID")));
            list.sort(Call.by("data").reversed());
            categories.add(obj("categoryID", s(cat, "categoryID"), "categoryName", s(cat, "categoryName"),
                    "listOfNews", Call.array(newsItems(list))));
        }
        return ok(obj("listOfCategories", categories));
    }

    static JsonObject surveys(Call c) {
        boolean closed = c.p("isClosed").equals("1");
        JsonArray list = new JsonArray();
        for (JsonObject sv : c.where("surveys", x -> s(x, "isClosed").equals("1") == closed)) {
            list.add(survey(c, sv, c.p("memberID")));
        }
        return ok(obj("surveys", list));
    }

    static JsonObject survey(Call c) {
        JsonObject sv = c.need("surveys", "surveyId", c.p("SurveyID"), "Sondage introuvable.");
        return ok(obj("surveys", AppApi.list(survey(c, sv, c.p("memberID")))));
    }

    /** ListOfAnswers is {"memberID","surveyID","ListOfAnswers":[{"AnswerID"}...]}: one answer per question. */
    static JsonObject answerSurvey(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject body;
        try {
            body = JsonParser.parseString(c.p("ListOfAnswers")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new AppApi.Refusal("Réponses illisibles.");
        }
        JsonObject sv = c.need("surveys", "surveyId", s(body, "surveyID"), "Sondage introuvable.");
        if (s(sv, "isClosed").equals("1")) {
            throw new AppApi.Refusal("Ce sondage est clos.");
        }
        String id = s(m, "memberId");
        if (!c.where("surveyAnswers", a -> s(a, "memberId").equals(id) && s(a, "surveyId").equals(s(sv, "surveyId"))).isEmpty()) {
            throw new AppApi.Refusal("Vous avez déjà répondu à ce sondage.");
        }
        JsonArray given = body.has("ListOfAnswers") && body.get("ListOfAnswers").isJsonArray() ? body.getAsJsonArray("ListOfAnswers") : new JsonArray();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement g : given) {
            String answerId = g.isJsonObject() ? s(g.getAsJsonObject(), "AnswerID") : "";
            if (answerId.isEmpty()) {
                continue; // a question left unanswered
            }
            JsonObject q = questionOf(sv, answerId);
            if (q == null) {
                throw new AppApi.Refusal("Réponse inconnue pour ce sondage.");
            }
            answers.removeIf(a -> s(a, "questionId").equals(s(q, "surveyQuestionID")));
            answers.add(obj("memberId", id, "surveyId", s(sv, "surveyId"), "questionId", s(q, "surveyQuestionID"), "answerId", answerId));
        }
        if (answers.size() < sv.getAsJsonArray("questions").size()) {
            throw new AppApi.Refusal("Veuillez répondre à toutes les questions.");
        }
        answers.forEach(c.store.table("surveyAnswers")::add);
        return ok(true);
    }

    /** {old, new, file}: the page of the statutes asked for (1 = former, 2 = current). */
    static JsonObject statutes(Call c) {
        JsonObject st = c.store.db.getAsJsonObject("statuts");
        String file = c.p("statusType").equals("1") ? s(st, "old") : s(st, "new");
        return ok(obj("old", s(st, "old"), "new", s(st, "new"), "file", file));
    }

    static JsonObject diplomas(Call c) {
        List<JsonObject> list = c.where("diplomas", d -> c.p("search").isEmpty() || Call.contains(s(d, "name"), c.p("search")));
        return paged(c, list);
    }

    // ---- helpers

    private static List<JsonObject> membersOf(Call c, String year) {
        List<JsonObject> list = c.where("members", m -> s(m, "promoYear").equals(year) && s(m, "isActive").equals("1"));
        list.sort(Call.by("lastName"));
        return list;
    }

    private static List<JsonObject> newsItems(List<JsonObject> list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : list) {
            items.add(pick(n, "id", "title", "data", "text", "image", "newsType", "eventID"));
        }
        return items;
    }

    private static JsonObject questionOf(JsonObject sv, String answerId) {
        for (JsonObject q : Call.rows(sv.getAsJsonArray("questions"))) {
            for (JsonObject a : Call.rows(q.getAsJsonArray("answers"))) {
                if (s(a, "answerID").equals(answerId)) {
                    return q;
                }
            }
        }
        return null;
    }

    /** A Survey with each answer's count and share, and the member's own answers. */
    private static JsonObject survey(Call c, JsonObject sv, String memberId) {
        String sid = s(sv, "surveyId");
        List<JsonObject> given = c.where("surveyAnswers", a -> s(a, "surveyId").equals(sid));
        JsonArray questions = new JsonArray();
        JsonArray mine = new JsonArray();
        for (JsonObject q : Call.rows(sv.getAsJsonArray("questions"))) {
            String qid = s(q, "surveyQuestionID");
            long total = given.stream().filter(a -> s(a, "questionId").equals(qid)).count();
            JsonArray answers = new JsonArray();
            for (JsonObject a : Call.rows(q.getAsJsonArray("answers"))) {
                String aid = s(a, "answerID");
                long count = given.stream().filter(g -> s(g, "answerId").equals(aid)).count();
                boolean chosen = given.stream().anyMatch(g -> s(g, "answerId").equals(aid) && s(g, "memberId").equals(memberId));
                answers.add(obj("answerID", aid, "answer", s(a, "answer"), "currentTotal", String.valueOf(count),
                        "memberAnswerID", chosen ? aid : "", "percentage", total == 0 ? 0 : Math.round(100f * count / total),
                        "total", (double) total));
                if (chosen) {
                    mine.add(obj("answerId", aid, "surveyQuestion", qid, "surveyId", sid));
                }
            }
            questions.add(obj("surveyQuestionID", qid, "surveyQuestion", s(q, "surveyQuestion"), "surveyAnswers", answers));
        }
        return obj("surveyId", sid, "surveyTitle", s(sv, "surveyTitle"), "suerveyQuestion", questions, "memberAnswers", mine);
    }
}
