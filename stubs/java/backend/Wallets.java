// Stands in for the app's backend wallets: balances, live rates from the price table, withdrawals to a
// blockchain address and their report, deposit coins, deposit addresses, crypto balances and auto-deposit.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendStandIn.num;
import static backend.BackendStandIn.reply;
import static backend.BackendStandIn.str;

final class Wallets {
    private static final List<DateTimeFormatter> DATES = List.of(DateTimeFormatter.ofPattern("yyyy-MM-dd"), DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            DateTimeFormatter.ofPattern("dd-MM-yyyy"), DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));

    private Wallets() {}

    static void register(BackendStandIn app) {
        Store store = app.store;
        app.route("Fintech/GetBalance", (body, req, u) -> {
            JsonArray list = new JsonArray();
            for (Store.Wallet w : store.wallets(u.userID)) {
                JsonObject o = new JsonObject();
                o.addProperty("walletID", w.id);
                o.addProperty("walletType", w.name);
                o.addProperty("balance", w.balance);
                o.addProperty("currencyID", w.currencyId);
                o.addProperty("currencySymbol", store.currency(w.currencyId).symbol);
                JsonArray coins = new JsonArray();
                for (Store.Coin k : w.coins) {
                    JsonObject c = new JsonObject();
                    c.addProperty("fromCurrencyId", w.currencyId);
                    c.addProperty("symbolId", k.symbolId);
                    c.addProperty("walletId", w.id);
                    c.addProperty("isdoubbleFactor", k.doubleFactor);
                    c.addProperty("isExternalAddress", k.externalAddress);
                    c.addProperty("isActive", k.active);
                    c.addProperty("symbolName", store.currency(k.symbolId).symbol);
                    c.addProperty("image", icon(app, store.currency(k.symbolId)));
                    coins.add(c);
                }
                o.add("walletToCrypto", coins);
                list.add(o);
            }
            JsonObject out = reply(1, "Balance fetched");
            out.add("balanceData", list);
            return out;
        });
        app.route("Networking/GetLiveRate", (body, req, u) -> {
            Store.Currency from = store.currency(num(req, "FromCurrId")), to = store.currency(num(req, "ToCurrId"));
            if (from == null || to == null) return reply(-1, "Unknown currency");
            JsonObject out = reply(1, "1 " + from.symbol + " = " + rate(from, to).toPlainString() + " " + to.symbol);
            out.addProperty("fromCurrId", from.id);
            out.addProperty("toCurrId", to.id);
            out.addProperty("liveRate", rate(from, to).doubleValue());
            return out;
        });
        app.route("Networking/GetCryptoBalance", (body, req, u) -> {
            Store.Currency c = store.currency(num(req, "currencyId"));
            if (c == null) return reply(-1, "Unknown currency");
            Store.Currency fiat = store.currency(store.seed.fiatCurrencyId);
            BigDecimal balance = BigDecimal.valueOf(u.holdings.getOrDefault(c.id, 0d));
            for (Store.Wallet w : store.wallets(u.userID)) {
                if (w.currencyId == c.id) balance = balance.add(BigDecimal.valueOf(w.balance));
            }
            BigDecimal usd = balance.multiply(BigDecimal.valueOf(c.price));
            JsonObject data = new JsonObject();
            data.addProperty("balance", balance.doubleValue());
            data.addProperty("balanceInUSDT", usd.doubleValue());
            data.addProperty("balanceInFiat", usd.divide(BigDecimal.valueOf(fiat.price), fiat.decimals, RoundingMode.DOWN).doubleValue());
            data.addProperty("requestedCurrID", c.id);
            data.addProperty("fiatCurrID", fiat.id);
            data.addProperty("fiatCurrSymbol", fiat.symbol);
            data.addProperty("fiatCurrName", fiat.name);
            data.addProperty("fiatTechnologyId", store.seed.fiatTechnologyId);
            JsonObject out = reply(1, "Balance fetched");
            out.add("data", data);
            return out;
        });
        app.route("Networking/GetCurrencyList", (body, req, u) -> {
            JsonArray list = new JsonArray();
            for (Store.DepositCoin d : store.seed.depositCoins) {
                Store.Currency c = store.currency(d.currencyId), coin = store.currency(d.coinId);
                Store.Technology t = store.technology(d.technologyId);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("currencyId", c.id);
                o.addProperty("technologyId", t.id);
                o.addProperty("currencyName", c.symbol);
                o.addProperty("currecySymbol", c.symbol);
                o.addProperty("imageUrls", icon(app, c));
                o.addProperty("coinID", coin.id);
                o.addProperty("coinName", coin.symbol);
                o.addProperty("coinSymbol", coin.symbol);
                o.addProperty("coinImageUrl", icon(app, coin));
                o.addProperty("isAutoDeposit", d.autoDeposit);
                o.addProperty("isAutoDepositCoin", d.autoDeposit);
                o.addProperty("networkCode", t.code);
                o.addProperty("networkName", t.name);
                o.addProperty("decimalSupport", c.decimals);
                o.addProperty("isActive", true);
                o.addProperty("isDepositAllowed", true);
                list.add(o);
            }
            Store.Currency fiat = store.currency(store.seed.fiatCurrencyId);
            JsonObject out = reply(1, "Currency list fetched");
            out.addProperty("fiatCurrID", fiat.id);
            out.addProperty("fiatCurrName", fiat.name);
            out.addProperty("fiatCurrSymbol", fiat.symbol);
            out.addProperty("fiatImageUrl", icon(app, fiat));
            out.addProperty("fiatTechnologyId", store.seed.fiatTechnologyId);
            out.add("data", list);
            return out;
        });
        app.route("Networking/GenerateTechnologyQR", (body, req, u) -> {
            Store.Technology t = store.technology(num(body, "id"));
            if (t == null) return reply(-1, "Unknown technology");
            List<Store.DepositCoin> coins = store.seed.depositCoins.stream().filter(d -> d.technologyId == t.id).toList();
            JsonObject out = reply(1, "Deposit address generated");
            out.addProperty("technologyId", t.id);
            out.addProperty("technologyName", t.name);
            out.addProperty("techName", t.name);
            out.addProperty("techCode", t.code);
            out.addProperty("userId", u.userID);
            out.addProperty("address", Store.address(u.userID, t.id));
            out.addProperty("depositCurrency", coins.stream().map(d -> store.currency(d.currencyId).symbol).collect(Collectors.joining(", ")));
            out.addProperty("isAutoDeposit", coins.stream().anyMatch(d -> d.autoDeposit));
            out.addProperty("techaddressUrl", app.url() + "explorer/address/{ADDRESS}");
            return out;
        });
        app.route("Networking/CheckBalanceForAutoDeposit", (body, req, u) -> {
            Store.Currency c = store.currency(num(body, "id"));
            if (c == null) return reply(-1, "Unknown currency");
            Map<String, Integer> addresses = new HashMap<>();
            for (Store.Technology t : store.seed.technologies) addresses.put(Store.address(u.userID, t.id), t.id);
            List<Store.ChainTx> arrived = store.chain.stream().filter(t -> !t.credited && t.currencyId == c.id && addresses.containsKey(t.to)).toList();
            if (arrived.isEmpty()) return reply(0, "No deposit yet");
            BigDecimal total = BigDecimal.ZERO;
            for (Store.ChainTx t : arrived) {
                t.credited = true;
                total = total.add(BigDecimal.valueOf(t.amount));
            }
            Store.Wallet w = store.wallets(u.userID).stream().filter(x -> x.currencyId == c.id).findFirst().orElse(null);
            if (w != null) w.balance = BigDecimal.valueOf(w.balance).add(total).doubleValue();
            else u.holdings.merge(c.id, total.doubleValue(), (a, b) -> BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue());
            Store.ChainTx last = arrived.get(arrived.size() - 1);
            String msg = "Deposit of " + total.stripTrailingZeros().toPlainString() + " " + c.symbol + " credited to " + (w != null ? w.name : "your " + c.symbol + " balance");
            JsonObject data = reply(1, msg);
            data.remove("isVersionValid");
            data.addProperty("userId", u.userID);
            data.addProperty("userAddress", last.to);
            data.addProperty("technologyId", addresses.get(last.to));
            data.addProperty("decimalSupport", c.decimals);
            data.addProperty("url", app.url() + "explorer/tx/" + last.hash);
            data.addProperty("balance", total.doubleValue());
            data.addProperty("walletId", w != null ? w.id : 0);
            JsonObject out = reply(1, msg);
            out.add("data", data);
            return out;
        });
        app.route("Networking/CryptoWithDrawal", (body, req, u) -> withdraw(store, req, u));
        app.route("Networking/WithdrawalWalletReport", (body, req, u) -> {
            int walletId = num(req, "walletId"), currencyId = num(req, "currencyId");
            LocalDate from, to;
            try {
                from = date(str(req, "fromDate"));
                to = date(str(req, "toDate"));
            } catch (DateTimeParseException e) {
                return reply(-1, "Invalid date");
            }
            JsonArray report = new JsonArray();
            store.withdrawals.stream()
                    .filter(r -> r.userID().equals(u.userID))
                    .filter(r -> walletId > 0 ? r.walletId() == walletId : currencyId <= 0 || r.fromCurrencyId() == currencyId || r.toCurrencyId() == currencyId)
                    .filter(r -> (from == null || !r.entryDate().toLocalDate().isBefore(from)) && (to == null || !r.entryDate().toLocalDate().isAfter(to)))
                    .sorted(Comparator.comparingInt(Store.Withdrawal::tid).reversed())
                    .forEach(r -> report.add(row(store, u, r)));
            JsonObject out = reply(1, report.isEmpty() ? "No record found" : "Report fetched");
            out.add("report", report);
            return out;
        });
    }

    /** How much of `to` one unit of `from` is worth: price(from) / price(to). */
    private static BigDecimal rate(Store.Currency from, Store.Currency to) {
        return BigDecimal.valueOf(from.price).divide(BigDecimal.valueOf(to.price), 12, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    private static JsonObject withdraw(Store store, JsonObject req, Store.User u) throws Exception {
        Store.Wallet w = store.wallet(num(req, "fromWalletId"));
        String forUser = str(req, "userId");
        if (w == null || !w.userID.equals(u.userID) || (forUser != null && !forUser.isEmpty() && !forUser.equalsIgnoreCase(u.userID))) {
            return receipt(-1, 3, "Invalid wallet");
        }
        int toId = num(req, "toCurrencyId");
        Store.Coin coin = w.coins.stream().filter(k -> k.symbolId == toId && k.active).findFirst().orElse(null);
        if (coin == null) return receipt(-1, 3, "This coin is not allowed from " + w.name);
        Store.Currency from = store.currency(w.currencyId), to = store.currency(toId);
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(str(req, "amount")).trim());
        } catch (NumberFormatException e) {
            return receipt(-1, 3, "Invalid amount");
        }
        if (amount.signum() <= 0) return receipt(-1, 3, "Invalid amount");
        if (amount.compareTo(BigDecimal.valueOf(w.balance)) > 0) return receipt(-1, 3, "Insufficient balance");
        String address = str(req, "address") == null ? "" : str(req, "address").trim();
        if (coin.externalAddress && address.isEmpty()) return receipt(-1, 3, "Address is required");
        BigDecimal rate = rate(to, from);
        BigDecimal transfer = amount.divide(rate, to.decimals, RoundingMode.DOWN).stripTrailingZeros();
        if (transfer.signum() <= 0) return receipt(-1, 3, "Amount is too small");
        int otpType = num(req, "otpType");
        String otp = str(req, "otp");
        if (otpType == 2) {
            if (!u.googleEnabled) return reply(-3, "Google Authenticator is not enabled, please register");
            if (!Accounts.totpValid(u.googleSecret, otp)) return reply(-2, "Invalid Google Authenticator code");
        } else if (otpType == 1) {
            int ref = num(req, "referenceId");
            if (!store.otpValid(u, ref, otp)) return reply(-2, "Invalid OTP");
            store.otps.remove(ref);
        } else if (coin.doubleFactor) {
            return reply(-2, "OTP is required for " + to.symbol);
        }
        w.balance = BigDecimal.valueOf(w.balance).subtract(amount).doubleValue();
        String txnHash = address.isEmpty() ? "" : Chain.transfer(store, w.name, address, to.id, transfer.doubleValue()).hash;
        Store.Withdrawal r = new Store.Withdrawal(store.nextTid(), u.userID, w.id, from.id, to.id, address,
                amount.doubleValue(), transfer.doubleValue(), rate.doubleValue(), LocalDateTime.now(), txnHash);
        store.withdrawals.add(r);
        JsonObject out = receipt(1, 2, "Withdrawal of " + amount.stripTrailingZeros().toPlainString() + " " + from.symbol
                + (from.id == to.id ? "" : " (" + transfer.toPlainString() + " " + to.symbol + ")") + " is successful");
        out.addProperty("tid", r.tid());
        out.addProperty("txnHash", txnHash);
        out.addProperty("requestAmount", r.requestedAmount());
        out.addProperty("requestCurrecny", from.symbol);
        out.addProperty("amountinToWalletCurrency", r.transferAmount());
        out.addProperty("toCurrencyName", to.symbol);
        out.addProperty("fromAddress", w.name);
        out.addProperty("toAddress", address);
        return out;
    }

    /** A withdrawal answer: statuscode for the app's flow, status 1 pending / 2 success / 3 failed for the receipt. */
    private static JsonObject receipt(int statuscode, int status, String msg) {
        JsonObject out = reply(statuscode, msg);
        out.addProperty("status", status);
        return out;
    }

    private static JsonObject row(Store store, Store.User u, Store.Withdrawal r) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", r.tid());
        o.addProperty("status", 2);
        o.addProperty("liveID", r.txnHash());
        o.addProperty("liveRate", r.rate());
        o.addProperty("convsertionRate", r.rate());
        o.addProperty("toAddress", r.address());
        o.addProperty("fromCurrencyName", store.currency(r.fromCurrencyId()).symbol);
        o.addProperty("toCurrencyName", store.currency(r.toCurrencyId()).symbol);
        o.addProperty("requestedAmount", r.requestedAmount());
        o.addProperty("transferAmount", r.transferAmount());
        o.addProperty("entryDate", r.entryDate().format(Chain.TIME));
        o.addProperty("userName", u.name);
        o.addProperty("userId", u.userID);
        return o;
    }

    private static LocalDate date(String text) {
        if (text == null || text.isBlank()) return null;
        for (DateTimeFormatter f : DATES) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (DateTimeParseException ignored) {
                // try the next format
            }
        }
        throw new DateTimeParseException("Unknown date format", text, 0);
    }

    static String icon(BackendStandIn app, Store.Currency c) { return app.url() + "icon/" + c.symbol + ".png"; }
}
