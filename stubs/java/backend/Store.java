// Stands in for the app's backend database: in-memory state, seeded from stubs/seed.json.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

final class Store {
    static final class Currency { int id; String symbol, name; double price; int decimals; }
    static final class Technology { int id; String name, code; }
    static final class DepositCoin { int currencyId, technologyId, coinId; boolean autoDeposit; }
    static final class User {
        String userID, password, name, email, mobile, sponsorId, googleSecret;
        boolean active, googleRegistered, googleEnabled;
        Map<Integer, Double> holdings = new HashMap<>();
    }
    static final class Coin { int symbolId; boolean doubleFactor, externalAddress, active; }
    static final class Wallet { int id, currencyId; String userID, name; double balance; List<Coin> coins = new ArrayList<>(); }
    static final class State { int id; String name; }
    static final class City { int id, stateId; String name; }
    static final class Distributor { String userID, name, email, mobile, address, pincode; int stateId, cityId; }
    static final class Seed {
        int fiatCurrencyId, fiatTechnologyId;
        List<Currency> currencies; List<Technology> technologies; List<DepositCoin> depositCoins; List<User> users;
        List<Wallet> wallets; List<State> states; List<City> cities; List<Distributor> distributors;
    }

    record Session(String userID, String token) {}
    record Otp(String userID, String code) {}
    record Withdrawal(int tid, String userID, int walletId, int fromCurrencyId, int toCurrencyId, String address,
                      double requestedAmount, double transferAmount, double rate, LocalDateTime entryDate, String txnHash) {}
    static final class ChainTx {
        final String hash, from, to; final int currencyId; final double amount; final LocalDateTime time; boolean credited;
        ChainTx(String hash, String from, String to, int currencyId, double amount, LocalDateTime time) {
            this.hash = hash; this.from = from; this.to = to; this.currencyId = currencyId; this.amount = amount; this.time = time;
        }
    }

    final Seed seed;
    final Map<Integer, Session> sessions = new HashMap<>();
    final Map<Integer, Otp> otps = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<ChainTx> chain = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSession = 1, nextRef = 1001, nextTid = 5001;

    private Store(Seed seed) { this.seed = seed; }

    static Store load(Path path) throws IOException {
        return new Store(new Gson().fromJson(Files.readString(path), Seed.class));
    }

    User user(String userID) {
        return seed.users.stream().filter(u -> u.userID.equalsIgnoreCase(userID == null ? "" : userID)).findFirst().orElse(null);
    }

    Currency currency(int id) { return seed.currencies.stream().filter(c -> c.id == id).findFirst().orElse(null); }

    Technology technology(int id) { return seed.technologies.stream().filter(t -> t.id == id).findFirst().orElse(null); }

    Wallet wallet(int id) { return seed.wallets.stream().filter(w -> w.id == id).findFirst().orElse(null); }

    List<Wallet> wallets(String userID) { return seed.wallets.stream().filter(w -> w.userID.equals(userID)).toList(); }

    List<User> directs(String userID) { return seed.users.stream().filter(u -> userID.equals(u.sponsorId)).toList(); }

    int openSession(String userID) {
        byte[] token = new byte[16];
        random.nextBytes(token);
        int id = nextSession++;
        sessions.put(id, new Session(userID, HexFormat.of().formatHex(token)));
        return id;
    }

    boolean sessionValid(String userID, int sessionID, String token) {
        Session s = sessions.get(sessionID);
        return s != null && s.userID().equalsIgnoreCase(userID == null ? "" : userID) && s.token().equals(token);
    }

    /** The mail stand-in: a 6-digit code under a new reference id, "emailed" by printing it. */
    int sendOtp(User user) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        int ref = nextRef++;
        otps.put(ref, new Otp(user.userID, code));
        lastOtp.put(user.userID, code);
        System.out.println("[mail to " + user.email + "] OTP " + code + " ref " + ref);
        return ref;
    }

    boolean otpValid(User user, int ref, String code) {
        Otp otp = otps.get(ref);
        return otp != null && otp.userID().equals(user.userID) && otp.code().equals(code == null ? "" : code.trim());
    }

    int nextTid() { return nextTid++; }

    /** A stable deposit address: "0x" and the first 40 hex digits of SHA-256(user:technology). */
    static String address(String userID, int technologyId) {
        return "0x" + sha256(userID + ":" + technologyId).substring(0, 40);
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
