// Stands in for the blockchain: a ledger of transfers, the "Chain/Send" call that sends coins to an
// address (so a deposit can be made), and plain-text explorer pages for a transaction or an address.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

import static backend.BackendStandIn.num;
import static backend.BackendStandIn.reply;
import static backend.BackendStandIn.str;

final class Chain {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Chain() {}

    /** Records a transfer on the ledger and returns it; its hash is unique per transfer. */
    static Store.ChainTx transfer(Store store, String from, String to, int currencyId, double amount) {
        LocalDateTime now = LocalDateTime.now();
        String hash = "0x" + Store.sha256(store.chain.size() + "|" + from + "|" + to + "|" + currencyId + "|" + amount + "|" + System.nanoTime());
        Store.ChainTx tx = new Store.ChainTx(hash, from, to, currencyId, amount, now);
        store.chain.add(tx);
        return tx;
    }

    static void register(BackendStandIn app) {
        Store store = app.store;
        app.route("Chain/Send", (body, req, none) -> {
            String address = str(body, "address");
            Store.Currency c = store.currency(num(body, "currencyId"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(String.valueOf(str(body, "amount")).trim());
            } catch (NumberFormatException e) {
                return reply(-1, "Invalid amount");
            }
            if (address == null || address.isBlank()) return reply(-1, "Address is required");
            if (c == null) return reply(-1, "Unknown currency");
            if (amount.signum() <= 0) return reply(-1, "Invalid amount");
            Store.ChainTx tx = transfer(store, "external", address.trim(), c.id, amount.doubleValue());
            JsonObject out = reply(1, "Sent " + amount.toPlainString() + " " + c.symbol + " to " + tx.to);
            out.addProperty("txnHash", tx.hash);
            return out;
        });
        app.page("explorer/tx/", (hash, q) -> store.chain.stream().filter(t -> t.hash.equalsIgnoreCase(hash)).findFirst()
                .map(t -> BackendStandIn.Reply.text(200, "Transaction " + t.hash + "\n" + line(store, t) + "\n"))
                .orElse(BackendStandIn.Reply.text(404, "Transaction not found")));
        app.page("explorer/address/", (address, q) -> BackendStandIn.Reply.text(200, "Address " + address + "\n"
                + store.chain.stream().filter(t -> t.to.equalsIgnoreCase(address) || t.from.equalsIgnoreCase(address))
                .map(t -> t.hash + "  " + line(store, t)).collect(Collectors.joining("\n")) + "\n"));
    }

    private static String line(Store store, Store.ChainTx t) {
        Store.Currency c = store.currency(t.currencyId);
        return t.time.format(TIME) + "  from " + t.from + "  to " + t.to + "  " + BigDecimal.valueOf(t.amount).stripTrailingZeros().toPlainString() + " " + c.symbol;
    }
}
