package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.AppApi.ok;
import static stubserver.AppApi.paged;
import static stubserver.Call.obj;
import static stubserver.Call.pick;
import static stubserver.Call.s;

/** Job offers and demands ("emploi"): lists, search, add, edit, extend and delete. */
class Jobs {
    private static final String[] ITEM = {"id", "title", "date", "employerName", "location", "description", "memberID",
            "expiryDate", "type", "email", "isPrivate"};
    private static final int MONTHS_ONLINE = 2;

    static JsonObject list(Call c, String table) {
        String type = c.p("type").trim();
        List<JsonObject> list = visible(c, table, j -> type.isEmpty() || type.equals("0") || s(j, "type").equalsIgnoreCase(type));
        list.sort(c.p("sort").equals("2") ? Call.by("title") : Call.by("date").reversed());
        return paged(c, items(list));
    }

    static JsonObject search(Call c) {
        String[] columns = c.p("columns").isEmpty() ? new String[]{"title"} : c.p("columns").split(",");
        List<JsonObject> list = visible(c, "offers", j -> {
            for (String col : columns) {
                if (Call.contains(s(j, col.trim()), c.p("term"))) {
                    return true;
                }
            }
            return false;
        });
        list.sort(Call.by("date").reversed());
        return ok(Call.array(items(list)));
    }

    static JsonObject byId(Call c) {
        JsonObject j = find(c, c.p("jobOfferId"));
        if (j == null || s(j, "isDeleted").equals("1")) {
            throw new AppApi.Refusal("Annonce introuvable.");
        }
        return ok(AppApi.list(item(j)));
    }

    static JsonObject add(Call c, String table) {
        JsonObject m = c.needMember(c.first("memberID"));
        if (c.p("title").trim().isEmpty() || c.p("text").trim().isEmpty()) {
            throw new AppApi.Refusal("Le titre et la description sont obligatoires.");
        }
        String id = c.store.newId();
        JsonObject j = obj("id", id, "memberID", s(m, "memberId"), "type", c.p("type"), "title", c.p("title").trim(),
                "location", c.p("location"), "description", c.p("text"), "email", c.p("email"), "suggested", c.p("suggested"),
                "isPrivate", c.p("isPrivate").equals("1") ? "1" : "0", "date", Call.today(),
                "expiryDate", LocalDate.now().plusMonths(MONTHS_ONLINE).format(Call.DAY), "isDeleted", "0");
        if (table.equals("offers")) {
            j.addProperty("employerName", c.p("employerName"));
        } else {
            j.addProperty("promotion", c.p("promotion"));
        }
        c.store.table(table).add(j);
        return ok(obj("id", id));
    }

    /**
     * The wire names no demand: the member's latest demand is the one edited, the first of them in the
     * list's order when several share its date, as the app's form picks it.
     */
    static JsonObject editDemand(Call c) {
        String member = c.first("memberID");
        c.needMember(member);
        List<JsonObject> mine = c.where("demands", d -> s(d, "memberID").equals(member) && !s(d, "isDeleted").equals("1"));
        if (mine.isEmpty()) {
            throw new AppApi.Refusal("Aucune demande à modifier.");
        }
        mine.sort(Call.by("date").reversed());
        JsonObject d = mine.get(0);
        String[][] fields = {{"type", "type"}, {"title", "title"}, {"location", "location"}, {"text", "description"},
                {"email", "email"}, {"suggested", "suggested"}};
        for (String[] f : fields) {
            if (!c.p(f[0]).isEmpty()) {
                d.addProperty(f[1], c.p(f[0]));
            }
        }
        return ok(true);
    }

    /** isDeleted "1" withdraws the owner's offer or demand with a reason; otherwise it is put online again. */
    static JsonObject repost(Call c) {
        JsonObject j = find(c, c.p("jobID"));
        if (j == null || s(j, "isDeleted").equals("1")) {
            throw new AppApi.Refusal("Annonce introuvable.");
        }
        if (!s(j, "memberID").equals(c.p("memberID"))) {
            throw new AppApi.Refusal("Cette annonce ne vous appartient pas.");
        }
        if (c.p("isDeleted").equals("1")) {
            JsonObject reason = c.store.find("jobReasons", "reasonId", c.p("reasonID"));
            j.addProperty("isDeleted", "1");
            j.addProperty("deleteReason", reason == null ? c.p("reason") : s(reason, "name") + " " + c.p("reason"));
        } else {
            j.addProperty("date", Call.today());
            j.addProperty("expiryDate", LocalDate.now().plusMonths(MONTHS_ONLINE).format(Call.DAY));
        }
        return ok(true);
    }

    // ---- helpers

    private static JsonObject find(Call c, String id) {
        JsonObject j = c.store.find("offers", "id", id);
        return j != null ? j : c.store.find("demands", "id", id);
    }

    /** Not deleted, and private ones only for their owner. */
    private static List<JsonObject> visible(Call c, String table, java.util.function.Predicate<JsonObject> test) {
        String viewer = c.first("memberID");
        return c.where(table, j -> !s(j, "isDeleted").equals("1")
                && (!s(j, "isPrivate").equals("1") || s(j, "memberID").equals(viewer)) && test.test(j));
    }

    private static JsonObject item(JsonObject j) {
        JsonObject o = pick(j, ITEM);
        o.addProperty("expiryFlag", LocalDate.parse(s(j, "expiryDate"), Call.DAY).isBefore(LocalDate.now()) ? "1" : "0");
        return o;
    }

    private static List<JsonObject> items(List<JsonObject> list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject j : list) {
            items.add(item(j));
        }
        return items;
    }
}
