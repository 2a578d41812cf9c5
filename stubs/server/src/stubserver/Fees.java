/*
 * Serves the fee, promo-code and donation requests of the test server from the JSON store, and
 * each handler first resolves the member through needMember before building an ok() reply. Whether
 * a year is paid comes from paidFor, which checks the member's "paid" field (current year only),
 * then scans the "payments" table. yearStatus combines paidFor, feeAmount, payUrl and historyOf
 * into one object. For currency "422" the stored fee amount is multiplied by 89500, so a stored
 * "10" gives "895000"; any other code returns it unchanged. Donations are appended to
 * "donationPayments" with paid "0", and a pay link is returned.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AppApi.ok;
import static stubserver.Call.obj;
import static stubserver.Call.s;

/**
 * Membership fees ("cotisation"), promo codes and donations. Payment links point at pages served
 * under /files/pay/ that never mark anything paid: a fee counts as paid only through a "payments"
 * row with paid "1", or a member's own "paid" field, which no seeded member has.
 */
class Fees {
    /** ISO 4217 numeric codes the app posts: 422 = livre libanaise, 840 (or none) = dollar. */
    private static final int LBP_PER_USD = 89500;

    static boolean paidNow(Call c, JsonObject m) {
        return paidFor(c, m, Call.currentYear());
    }

    static boolean paidFor(Call c, JsonObject m, int year) {
        if (year == Call.currentYear() && s(m, "paid").equals("1")) {
            return true;
        }
        for (JsonObject p : Call.rows(c.store.table("payments"))) {
            if (s(p, "memberId").equals(s(m, "memberId")) && s(p, "year").equals(String.valueOf(year)) && s(p, "paid").equals("1")) {
                return true;
            }
        }
        return false;
    }

    /** The yearly fee in the asked currency, as digits. */
    static String feeAmount(Call c, String currency) {
        long usd = Long.parseLong(s(c.store.db.getAsJsonObject("fees"), "amount"));
        return String.valueOf(currency.equals("422") ? usd * LBP_PER_USD : usd);
    }

    private static String formatted(String amount) {
        return String.format(java.util.Locale.FRANCE, "%,d", Long.parseLong(amount)).replace('\u202f', ' ').replace('\u00a0', ' ');
    }

    private static String currencyName(String currency) {
        return currency.equals("422") ? "LBP" : "USD";
    }

    static JsonObject checkPayment(Call c) {
        JsonObject m = c.needMember(c.first("userID", "memberID"));
        return ok(obj("paid", paidNow(c, m) ? "1" : "0"));
    }

    static JsonObject status(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        int year = Call.currentYear();
        boolean paid = paidNow(c, m);
        return ok(paid ? "Cotisation " + year + " réglée" : "Payer la cotisation " + year,
                yearStatus(c, m, year, c.p("txtCurrency")));
    }

    static JsonObject advanceOptions(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        JsonArray years = new JsonArray();
        for (int y = Call.currentYear() + 1; y <= Call.currentYear() + 3; y++) {
            if (!paidFor(c, m, y)) {
                years.add(String.valueOf(y));
            }
        }
        return ok("Payer à l'avance", years);
    }

    static JsonObject advance(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        int year = Call.toInt(c.p("year"), 0);
        if (year <= Call.currentYear() || year > Call.currentYear() + 3) {
            throw new AppApi.Refusal("Année de cotisation invalide.");
        }
        return ok("Cotisation " + year, yearStatus(c, m, year, c.p("txtCurrency")));
    }

    static JsonObject currentAmount(Call c) {
        JsonObject m = c.needMember(c.first("MemberID", "memberID"));
        int year = Call.currentYear();
        return ok(AppApi.list(obj("amount", feeAmount(c, ""), "response", "Cotisation " + year, "paid", paidNow(c, m) ? 1 : 0)));
    }

    static JsonObject history(Call c) {
        JsonObject m = c.needMember(c.first("MemberID", "memberID"));
        return ok(historyOf(c, m, ""));
    }

    /** The member tells which past years were settled before the app existed: recorded, never counted as paid. */
    static JsonObject settlePreviousYears(Call c) {
        JsonObject m = c.needMember(c.first("appMemberId", "memberID"));
        JsonElement years;
        try {
            years = JsonParser.parseString(c.p("years"));
        } catch (RuntimeException e) {
            years = null;
        }
        if (years == null || !years.isJsonArray()) {
            throw new AppApi.Refusal("Liste des années illisible.");
        }
        m.add("declaredYears", years);
        m.addProperty("cotisationSettled", "1");
        return ok(true);
    }

    /** A valid code is recorded on the member (once); it never marks the fee paid. */
    static JsonObject promoCode(Call c) {
        JsonObject m = c.needMember(c.first("appMemberId", "memberID"));
        String code = c.p("code").trim();
        JsonObject found = null;
        for (JsonObject p : Call.rows(c.store.table("promoCodes"))) {
            if (s(p, "code").equalsIgnoreCase(code)) {
                found = p;
            }
        }
        if (found == null) {
            throw new AppApi.Refusal("Code promo invalide.");
        }
        if (s(m, "promoCode").equalsIgnoreCase(code)) {
            throw new AppApi.Refusal("Ce code promo a déjà été utilisé.");
        }
        m.addProperty("promoCode", s(found, "code"));
        m.addProperty("showPromo", "0");
        return ok(true);
    }

    static JsonObject donationTypes(Call c) {
        return ok(c.store.table("donationTypes").deepCopy());
    }

    static JsonObject donations(Call c) {
        List<JsonObject> list = c.where("donations", d -> s(d, "donationTypeId").equals(c.p("donationType")));
        return ok(obj("count", list.size(), "result", Call.array(list)));
    }

    static JsonObject createDonation(Call c) {
        String amount = c.p("amount").replace(" ", "").replace(',', '.');
        if (!amount.matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(amount) <= 0) {
            throw new AppApi.Refusal("Veuillez indiquer un montant valide.");
        }
        JsonObject type = c.store.find("donationTypes", "value", c.p("ActionType"));
        if (type == null) {
            throw new AppApi.Refusal("Type de don inconnu.");
        }
        String ref = "D" + c.store.newId();
        c.store.table("donationPayments").add(obj("reference", ref, "memberId", c.p("userID"), "amount", amount,
                "currency", currencyName(c.p("txtCurrency")), "donationTypeId", c.p("ActionType"), "referenceId", c.p("referenceId"),
                "email", c.p("email"), "notes", c.p("notes"), "name", c.p("name"), "paid", "0", "date", Call.now()));
        return ok(new JsonPrimitive(payUrl(c, ref, amount, currencyName(c.p("txtCurrency")))));
    }

    static String payUrl(Call c, String ref, String amount, String currency) {
        return c.store.fileUrl("pay/" + ref + "?amount=" + amount + "&currency=" + currency);
    }

    private static JsonObject yearStatus(Call c, JsonObject m, int year, String currency) {
        boolean paid = paidFor(c, m, year);
        String amount = feeAmount(c, currency);
        String link = paid ? "" : payUrl(c, "C" + s(m, "memberId") + "-" + year, amount, currencyName(currency));
        return obj("amount", amount, "paid", paid ? 1 : 0, "transactionLink", link, "amountFormatted", formatted(amount),
                "history", historyOf(c, m, currency));
    }

    /** One row per year from the member's first year after graduating (or the fees' first year) to now. */
    private static JsonArray historyOf(Call c, JsonObject m, String currency) {
        int first = Math.max(Call.toInt(s(c.store.db.getAsJsonObject("fees"), "firstYear"), 2011),
                Call.toInt(s(m, "promoYear"), 0) + 1);
        List<JsonObject> rows = new ArrayList<>();
        for (int y = Call.currentYear(); y >= first; y--) {
            rows.add(obj("year", String.valueOf(y), "amount", feeAmount(c, currency), "paid", paidFor(c, m, y) ? "1" : "0"));
        }
        return Call.array(rows);
    }
}
