/*
 * Serves events, attendance, ticket orders and albums from the Store's events, orders and albums
 * tables, which the handlers change in place. Attending a free event writes a confirmed order
 * directly. Both ticket forms write a pending order and answer with a payment URL from
 * Fees.payUrl, keyed by "T" plus the order id. Attendee counts, seats left and ticket history read
 * only orders that are confirmed and still attending, so pending orders hold no seats.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.AppApi.ok;
import static stubserver.AppApi.paged;
import static stubserver.Call.obj;
import static stubserver.Call.pick;
import static stubserver.Call.s;

/**
 * Events, attendance, tickets and albums. An order is a member's attendance: "confirmed" for a free
 * event, "pending" while a ticket purchase waits for a payment that this server never takes.
 */
class Events {
    private static final String[] FIELDS = {"eventId", "eventCode", "dateAdded", "title", "image", "linkPromo", "date",
            "location", "price", "text", "lat", "lon", "noOfViews", "adultPrice", "kidPrice", "isFree", "associationId",
            "video", "currency", "featureTop", "featureInHomepage", "eventTypeID"};

    static JsonObject upcoming(Call c) {
        if (!c.p("EventID").isEmpty()) {
            JsonObject e = c.need("events", "eventId", c.p("EventID"), "Événement introuvable.");
            return ok(AppApi.list(item(c, e)));
        }
        List<JsonObject> list = c.where("events", e -> Call.upcoming(s(e, "date")) && ofType(c, e));
        list.sort(c.p("sort").equals("3") ? byAttendees(c, Call.by("date"))
                : c.p("sort").equals("2") ? Call.by("title") : Call.by("date"));
        return paged(c, items(c, list));
    }

    static JsonObject past(Call c) {
        List<JsonObject> list = c.where("events", e -> !Call.upcoming(s(e, "date")) && ofType(c, e)
                && (c.p("search").isEmpty() || Call.contains(s(e, "title"), c.p("search"))));
        list.sort(c.p("sort").equals("3") ? byAttendees(c, Call.by("date").reversed())
                : c.p("sort").equals("2") ? Call.by("title") : Call.by("date").reversed());
        return paged(c, items(c, list));
    }

    /** The "Participants" sort: most attendees first, then by date. */
    private static Comparator<JsonObject> byAttendees(Call c, Comparator<JsonObject> then) {
        return Comparator.<JsonObject>comparingInt(e -> attending(c, s(e, "eventId"))).reversed().thenComparing(then);
    }

    /** The members attending an event: their confirmed orders. */
    private static int attending(Call c, String eventId) {
        int n = 0;
        for (JsonObject o : orders(c, eventId, null)) {
            if (s(o, "isAttending").equals("1") && s(o, "status").equals("confirmed")) {
                n++;
            }
        }
        return n;
    }

    static JsonObject byAssociation(Call c) {
        List<JsonObject> list = c.where("events", e -> s(e, "associationId").equals(c.p("associationID")));
        list.sort(Call.by("date").reversed());
        return ok(Call.array(items(c, list)));
    }

    static JsonObject details(Call c) {
        JsonObject e = c.need("events", "eventId", c.p("eventID"), "Événement introuvable.");
        // Counts a view on the row that need returned, before the answer is built.
        e.addProperty("noOfViews", String.valueOf(Call.toInt(s(e, "noOfViews"), 0) + 1));
        return ok(details(c, e, c.p("memberID")));
    }

    static JsonObject attendees(Call c) {
        c.need("events", "eventId", c.p("eventID"), "Événement introuvable.");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders(c, c.p("eventID"), null)) {
            JsonObject m = c.member(s(o, "memberId"));
            if (m != null && s(o, "isAttending").equals("1") && s(o, "status").equals("confirmed")) {
                list.add(Accounts.item(m));
            }
        }
        return ok(Call.array(list));
    }

    /** Attending a free event; a paid one goes through the tickets. */
    static JsonObject attend(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject e = openEvent(c);
        if (!free(e)) {
            throw new AppApi.Refusal("Cet événement est payant : réservez vos billets.");
        }
        List<JsonObject> mine = orders(c, s(e, "eventId"), s(m, "memberId"));
        // Attending again reuses the member's earliest order for the event, whatever its status,
        // instead of adding a second order.
        if (!mine.isEmpty()) {
            mine.get(0).addProperty("isAttending", "1");
            mine.get(0).addProperty("dateModified", Call.now());
            return ok(true);
        }
        JsonObject attendee = obj("firstName", s(m, "firstName"), "lastName", s(m, "lastName"), "formerAmicale", 1,
                "promotionId", s(m, "promotionId"), "mobile", s(m, "mobile"), "email", s(m, "email"));
        c.store.table("orders").add(newOrder(c, e, m, "confirmed", "0", "",
                AppApi.list(obj("eventTicketId", "0", "ticketName", "Entrée libre", "amount", 1, "price", "0",
                        "attendees", AppApi.list(attendee)))));
        return ok(true);
    }

    static JsonObject notAttend(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject e = openEvent(c);
        List<JsonObject> mine = orders(c, s(e, "eventId"), s(m, "memberId"));
        if (mine.isEmpty() || !s(mine.get(0), "isAttending").equals("1")) {
            throw new AppApi.Refusal("Vous n'êtes pas inscrit à cet événement.");
        }
        for (JsonObject o : mine) {
            o.addProperty("isAttending", "0");
            o.addProperty("dateModified", Call.now());
        }
        return ok(true);
    }

    /** The first form: counts of regular, adult and kid tickets at the event's prices. */
    static JsonObject checkTickets(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject e = paidEvent(c);
        int regular = Call.toInt(c.p("regularTickets"), 0);
        int adults = Call.toInt(c.p("adultTickets"), 0);
        int kids = Call.toInt(c.p("kidTickets"), 0);
        // Example: 2 regular tickets at price 10 plus 1 kid ticket at kidPrice 5 gives a total of
        // 25. Negative counts are refused, and so is a total of 0 (no tickets, or only tickets
        // priced 0). The long arithmetic keeps large counts from wrapping.
        long total = (long) regular * Call.toInt(s(e, "price"), 0) + (long) adults * Call.toInt(s(e, "adultPrice"), 0)
                + (long) kids * Call.toInt(s(e, "kidPrice"), 0);
        if (regular < 0 || adults < 0 || kids < 0 || total <= 0) {
            throw new AppApi.Refusal("Veuillez choisir au moins un billet.");
        }
        JsonArray tickets = new JsonArray();
        String[][] kinds = {{"Normal", "price", String.valueOf(regular)}, {"Adulte", "adultPrice", String.valueOf(adults)},
                {"Enfant", "kidPrice", String.valueOf(kids)}};
        for (String[] k : kinds) {
            if (!k[2].equals("0")) {
                tickets.add(obj("eventTicketId", "0", "ticketName", k[0], "amount", Integer.parseInt(k[2]), "price", s(e, k[1]),
                        "attendees", new JsonArray()));
            }
        }
        JsonObject order = newOrder(c, e, m, "pending", String.valueOf(total), "", tickets);
        order.addProperty("regularTickets", String.valueOf(regular));
        order.addProperty("adultTickets", String.valueOf(adults));
        order.addProperty("kidTickets", String.valueOf(kids));
        c.store.table("orders").add(order);
        return ok(new JsonPrimitive(Fees.payUrl(c, "T" + s(order, "eventAttendeeId"), String.valueOf(total), s(e, "currency"))));
    }

    /** The ticket tiers form: [{eventTicketId, amount, attendees[]}] checked against each tier's limits. */
    static JsonObject checkTicketsV2(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject e = paidEvent(c);
        JsonArray wanted;
        try {
            wanted = JsonParser.parseString(c.p("tickets")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new AppApi.Refusal("Liste de billets illisible.");
        }
        long total = 0;
        JsonArray tickets = new JsonArray();
        for (JsonElement w : wanted) {
            JsonObject want = w.getAsJsonObject();
            int amount = Call.toInt(s(want, "amount"), 0);
            if (amount <= 0) {
                continue;
            }
            JsonObject tier = tier(e, s(want, "eventTicketId"));
            String name = s(tier, "ticketName");
            if (!s(tier, "unlimitedAllowedPerUser").equals("1") && amount > Call.toInt(s(tier, "allowedPerUser"), 0)) {
                throw new AppApi.Refusal("Vous pouvez prendre au plus " + s(tier, "allowedPerUser") + " billet(s) « " + name + " ».");
            }
            if (!s(tier, "unlimitedAvailableAmount").equals("1") && amount > remaining(c, e, tier)) {
                throw new AppApi.Refusal("Il ne reste pas assez de billets « " + name + " ».");
            }
            JsonArray set = tier.getAsJsonArray("promotionSet");
            JsonArray attendees = want.has("attendees") && want.get("attendees").isJsonArray() ? want.getAsJsonArray("attendees") : new JsonArray();
            for (JsonElement a : attendees) {
                String promo = s(a.getAsJsonObject(), "promotionId");
                // An empty or missing promotionSet lets any attendee through. Otherwise each
                // listed attendee's promotionId must be in the set, and the refusal names only the
                // first allowed promotion.
                if (set != null && set.size() > 0 && !set.contains(new JsonPrimitive(promo))) {
                    throw new AppApi.Refusal("Le billet « " + name + " » est réservé à la promotion " + set.get(0).getAsString() + ".");
                }
            }
            total += (long) amount * Call.toInt(s(tier, "ticketPrice"), 0);
            tickets.add(obj("eventTicketId", s(tier, "eventTicketId"), "ticketName", name, "amount", amount,
                    "price", s(tier, "ticketPrice"), "attendees", attendees.deepCopy()));
        }
        if (tickets.size() == 0) {
            throw new AppApi.Refusal("Veuillez choisir au moins un billet.");
        }
        JsonObject order = newOrder(c, e, m, "pending", String.valueOf(total), c.p("remark"), tickets);
        c.store.table("orders").add(order);
        return ok(new JsonPrimitive(Fees.payUrl(c, "T" + s(order, "eventAttendeeId"), String.valueOf(total), s(e, "currency"))));
    }

    /** [[used: past events], [upcoming]] of the member's confirmed tickets. */
    static JsonObject ticketHistory(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonArray used = new JsonArray();
        JsonArray upcoming = new JsonArray();
        for (JsonObject o : orders(c, null, s(m, "memberId"))) {
            JsonObject e = c.store.find("events", "eventId", s(o, "eventId"));
            if (e == null || !s(o, "status").equals("confirmed") || !s(o, "isAttending").equals("1")) {
                continue;
            }
            JsonObject row = obj("eventAttendeeId", s(o, "eventAttendeeId"), "title", s(e, "title"), "location", s(e, "location"),
                    "totalAmount", String.valueOf(ticketCount(o.getAsJsonArray("tickets"))), "totalPaid", s(o, "totalPaid"),
                    "ticketCurrency", s(o, "currency"));
            (Call.upcoming(s(e, "date")) ? upcoming : used).add(row);
        }
        return ok(AppApi.list(used, upcoming));
    }

    /** [[summary], [one row per attendee ticket with its code and QR image]]. */
    static JsonObject ticketHistoryDetails(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject o = c.store.find("orders", "eventAttendeeId", c.p("eventAttendeeId"));
        if (o == null || !s(o, "memberId").equals(s(m, "memberId")) || !s(o, "status").equals("confirmed")) {
            throw new AppApi.Refusal("Billet introuvable.");
        }
        JsonObject e = c.store.find("events", "eventId", s(o, "eventId"));
        JsonObject summary = obj("title", s(e, "title"), "date", s(e, "date"), "location", s(e, "location"),
                "totalAmount", String.valueOf(ticketCount(o.getAsJsonArray("tickets"))), "totalPaid", s(o, "totalPaid"),
                "paymentDate", s(o, "paymentDate"));
        JsonArray rows = new JsonArray();
        int n = 0;
        for (JsonObject t : Call.rows(o.getAsJsonArray("tickets"))) {
            for (JsonObject a : Call.rows(t.getAsJsonArray("attendees"))) {
                n++;
                // Attendees without a uniqid get eventCode-orderId-n, where n counts from 1 across
                // all tiers of the order. This gives each attendee row of the order its own code
                // and QR file name.
                String uniq = a.has("uniqid") ? s(a, "uniqid") : s(e, "eventCode") + "-" + s(o, "eventAttendeeId") + "-" + n;
                JsonObject row = pick(a, "firstName", "lastName", "promotionId", "mobile", "email");
                row.addProperty("ticketName", s(t, "ticketName"));
                row.addProperty("uniqid", uniq);
                row.addProperty("qr", c.store.fileUrl("qr/" + uniq + ".png"));
                rows.add(row);
            }
        }
        return ok(AppApi.list(AppApi.list(summary), rows));
    }

    static JsonObject albums(Call c) {
        List<JsonObject> list = Call.rows(c.store.table("albums"));
        list.sort(c.p("sort").equals("2") ? Call.by("albumTitle") : Call.by("date").reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : list) {
            items.add(pick(a, "albumID", "albumTitle", "albumImage", "date"));
        }
        return paged(c, items);
    }

    static JsonObject albumPhotos(Call c) {
        JsonObject a = c.need("albums", "albumID", c.p("albumID"), "Album introuvable.");
        List<JsonObject> images = new ArrayList<>();
        for (JsonObject p : Call.rows(a.getAsJsonArray("photos"))) {
            images.add(pick(p, "photoPath", "photoTitle", "photoID"));
        }
        JsonObject page = paged(c, images);
        // Only Data from the paged envelope is kept, so page and perPage do not reach the app
        // here.
        return ok(obj("images", page.get("Data"), "albumDesc", s(a, "albumDesc")));
    }

    static JsonObject uploadPhoto(Call c) {
        JsonObject m = c.needMember(c.p("memberID"));
        JsonObject a = c.need("albums", "albumID", c.p("albumID"), "Album introuvable.");
        byte[] data = Accounts.decode(c.p("photo"));
        String id = c.store.newId();
        String url = c.store.putFile("album-" + s(a, "albumID") + "-" + id + ".jpg", data);
        a.getAsJsonArray("photos").add(obj("photoID", id, "photoTitle", "Photo de " + s(m, "firstName") + " " + s(m, "lastName"),
                "photoPath", url, "dateAdded", Call.today(), "memberId", s(m, "memberId")));
        return ok(true);
    }

    // ---- views

    /** The Event list item. */
    static JsonObject item(Call c, JsonObject e) {
        JsonObject assoc = c.store.find("associations", "associationID", s(e, "associationId"));
        return obj("eventID", s(e, "eventId"), "eventTitle", s(e, "title"), "eventDate", s(e, "date"),
                "eventDescription", s(e, "text"), "associationName", assoc == null ? "" : s(assoc, "associationName"),
                "imagePath", s(e, "image"), "isFree", free(e) ? "true" : "false");
    }

    static List<JsonObject> items(Call c, List<JsonObject> events) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : events) {
            list.add(item(c, e));
        }
        return list;
    }

    /** EventDetails as the app reads it, with the viewer's own attendance. */
    private static JsonObject details(Call c, JsonObject e, String memberId) {
        JsonObject d = pick(e, FIELDS);
        boolean upcoming = Call.upcoming(s(e, "date"));
        d.addProperty("isActive", "1");
        d.addProperty("isDeleted", "0");
        d.addProperty("isUpcoming", upcoming ? 1 : 0);
        d.addProperty("zoneId", "");
        d.addProperty("featureStartDate", s(e, "dateAdded"));
        d.addProperty("featureEndDate", s(e, "date"));
        JsonArray tickets = new JsonArray();
        JsonArray objects = new JsonArray();
        // allSold starts false for an event with no tiers, so such an event never reports soldOut.
        boolean allSold = e.getAsJsonArray("tickets").size() > 0;
        for (JsonObject t : Call.rows(e.getAsJsonArray("tickets"))) {
            boolean sold = !s(t, "unlimitedAvailableAmount").equals("1") && remaining(c, e, t) <= 0;
            allSold &= sold;
            JsonObject ticket = pick(t, "eventTicketId", "ticketName", "ticketPrice", "allowedPerUser",
                    "unlimitedAvailableAmount", "unlimitedAllowedPerUser");
            ticket.addProperty("eventId", s(e, "eventId"));
            ticket.addProperty("availableAmount", String.valueOf(Math.max(0, remaining(c, e, t))));
            ticket.addProperty("soldOut", sold ? "1" : "0");
            ticket.addProperty("isActive", "1");
            ticket.addProperty("dateAdded", s(e, "dateAdded"));
            ticket.addProperty("dateModified", s(e, "dateAdded"));
            ticket.addProperty("numberOfTickets", 0);
            ticket.add("attendees", new JsonArray());
            JsonObject object = ticket.deepCopy();
            ticket.add("promotionSet", t.getAsJsonArray("promotionSet").deepCopy());
            List<String> set = new ArrayList<>();
            t.getAsJsonArray("promotionSet").forEach(p -> set.add(p.getAsString()));
            object.addProperty("promotionSet", String.join(",", set));
            tickets.add(ticket);
            objects.add(object);
        }
        d.add("tickets", tickets);
        d.add("ticketsObjects", objects);
        d.addProperty("soldOut", allSold ? "1" : "0");
        int regular = 0, adults = 0, kids = 0, attending = 0;
        JsonArray mine = new JsonArray();
        for (JsonObject o : orders(c, s(e, "eventId"), null)) {
            if (s(o, "isAttending").equals("1") && s(o, "status").equals("confirmed")) {
                attending++;
                regular += Call.toInt(s(o, "regularTickets"), 0);
                adults += Call.toInt(s(o, "adultTickets"), 0);
                kids += Call.toInt(s(o, "kidTickets"), 0);
            }
            if (!memberId.isEmpty() && s(o, "memberId").equals(memberId)) {
                mine.add(pick(o, "eventAttendeeId", "eventId", "memberId", "kidTickets", "adultTickets", "regularTickets",
                        "isAttending", "totalPrice", "remark", "dateAdded", "dateModified", "isActive"));
            }
        }
        d.add("isAttending", mine);
        d.addProperty("totalRegularTickets", String.valueOf(regular));
        d.addProperty("totalAdultTickets", String.valueOf(adults));
        d.addProperty("totalKidTickets", String.valueOf(kids));
        d.addProperty("previewAttendees", String.valueOf(attending));
        JsonArray sponsors = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("sponsorIds")) {
            JsonObject sp = c.store.find("sponsors", "sponsorID", id.getAsString());
            if (sp != null) {
                sponsors.add(sp.deepCopy());
            }
        }
        d.add("sponsorDetails", sponsors);
        d.add("eventArticles", e.getAsJsonArray("articles").deepCopy());
        JsonObject album = c.store.find("albums", "albumID", s(e, "albumID"));
        if (album != null) {
            JsonArray photos = new JsonArray();
            for (JsonObject p : Call.rows(album.getAsJsonArray("photos"))) {
                photos.add(obj("albumPhotoId", s(p, "photoID"), "photoPath", s(p, "photoPath"),
                        "albumPhotoCaption", s(p, "photoTitle"), "albumPhotoDateAdded", s(p, "dateAdded")));
            }
            d.add("albums", obj("albumId", s(album, "albumID"), "albumTitle", s(album, "albumTitle"),
                    "albumImage", s(album, "albumImage"), "albumDate", s(album, "date"), "photos", photos));
        }
        return d;
    }

    // ---- helpers

    private static boolean free(JsonObject e) {
        return s(e, "isFree").equals("1") || s(e, "isFree").equalsIgnoreCase("true");
    }

    private static boolean ofType(Call c, JsonObject e) {
        String type = c.p("eventTypeID");
        return type.isEmpty() || type.equals("0") || type.equals("-1") || s(e, "eventTypeID").equals(type);
    }

    private static JsonObject openEvent(Call c) {
        JsonObject e = c.need("events", "eventId", c.p("eventID"), "Événement introuvable.");
        if (!Call.upcoming(s(e, "date"))) {
            throw new AppApi.Refusal("Cet événement est terminé.");
        }
        return e;
    }

    private static JsonObject paidEvent(Call c) {
        JsonObject e = openEvent(c);
        if (free(e)) {
            throw new AppApi.Refusal("Cet événement est gratuit : confirmez simplement votre présence.");
        }
        return e;
    }

    private static JsonObject tier(JsonObject e, String id) {
        for (JsonObject t : Call.rows(e.getAsJsonArray("tickets"))) {
            if (s(t, "eventTicketId").equals(id)) {
                return t;
            }
        }
        throw new AppApi.Refusal("Billet inconnu pour cet événement.");
    }

    /** Seats left in a tier: its amount less the confirmed tickets (pending orders hold none). */
    private static int remaining(Call c, JsonObject e, JsonObject tier) {
        int sold = 0;
        for (JsonObject o : orders(c, s(e, "eventId"), null)) {
            if (s(o, "status").equals("confirmed") && s(o, "isAttending").equals("1")) {
                for (JsonObject t : Call.rows(o.getAsJsonArray("tickets"))) {
                    if (s(t, "eventTicketId").equals(s(tier, "eventTicketId"))) {
                        sold += Call.toInt(s(t, "amount"), 0);
                    }
                }
            }
        }
        // Example: availableAmount 100, with confirmed orders holding 3 and 2 of this tier, gives
        // 95. The result can go negative; details clamps it to 0 for display.
        return Call.toInt(s(tier, "availableAmount"), 0) - sold;
    }

    private static List<JsonObject> orders(Call c, String eventId, String memberId) {
        List<JsonObject> list = c.where("orders", o -> (eventId == null || s(o, "eventId").equals(eventId))
                && (memberId == null || s(o, "memberId").equals(memberId)));
        list.sort(Comparator.comparing(o -> s(o, "dateAdded")));
        return list;
    }

    /** The number of tickets of an order, all its tiers together. */
    private static int ticketCount(JsonArray tickets) {
        int count = 0;
        for (JsonObject t : Call.rows(tickets)) {
            count += Call.toInt(s(t, "amount"), 0);
        }
        return count;
    }

    private static JsonObject newOrder(Call c, JsonObject e, JsonObject m, String status, String total, String remark, JsonArray tickets) {
        // regularTickets is filled with the total ticket count across tiers. checkTickets then
        // overwrites it, along with adultTickets and kidTickets, with the separate counts.
        return obj("eventAttendeeId", c.store.newId(), "eventId", s(e, "eventId"), "memberId", s(m, "memberId"),
                "isAttending", "1", "status", status, "isActive", "1", "remark", remark, "dateAdded", Call.now(),
                "dateModified", Call.now(), "paymentDate", "", "totalAmount", total, "totalPrice", total, "totalPaid", "0",
                "currency", s(e, "currency"), "regularTickets", String.valueOf(ticketCount(tickets)), "adultTickets", "0",
                "kidTickets", "0", "tickets", tickets);
    }
}
