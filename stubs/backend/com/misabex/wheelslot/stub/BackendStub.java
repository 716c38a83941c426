// Stand-in for the app's backend web service (the REST API behind the string resource live_url,
// described in shared/API.md). It keeps dealers, vehicles, auctions, bids, favourites and photos in
// memory, seeded from stubs/data/seed.json, and computes every answer from that state.
package com.misabex.wheelslot.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendStub {
    public static final int PORT = 18080, PER_PAGE = 5;
    public static final String BASE_PATH = "/wl/";
    public static final long DEFAULT_START_PRICE = 1000;
    static final String[] TIRES = {"Good", "Average", "Need 1 Tire", "Need 2 Tire", "Need 3 Tire", "Need 4 Tire"};
    // createAuctionDisclosure's history params (as the app spells them) -> disclosure_vehicle_history keys
    static final String[][] HISTORY = {{"out_of_province_vehicle", "out_of_province_vehicle"}, {"daily_rental", "daily_rental"},
            {"fire_damaged", "fire_damaged"}, {"immersed_water", "immersed_in_water"}, {"police_cruiser", "police_cruiser"},
            {"tax_limo", "tax_or_limo"}, {"theft_recovery", "theft_recovery"}, {"airbag_missing", "airbag_missing_inoperable"},
            {"airbag_missingTotal__Insurer", "total_loss_by_insurer"}};

    private static BackendStub running;

    // ---- state (public so that tests in the same JVM can read and change it) ----
    public final Path dataDir;
    public final String baseUrl = "http://localhost:" + PORT + BASE_PATH;
    public final long startedAt = System.currentTimeMillis();
    public final Map<String, Country> countries = new LinkedHashMap<>();
    public final Map<Integer, Dealer> dealers = new LinkedHashMap<>();
    public final Map<Integer, Vehicle> vehicles = new LinkedHashMap<>();
    public final Map<Integer, Auction> auctions = new LinkedHashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final Map<String, String> vinMakers = new LinkedHashMap<>();      // WMI -> maker
    public final Map<String, JSONObject> vinModels = new LinkedHashMap<>();  // WMI + VIN chars 4-8 -> model data
    public final Map<String, JSONObject> documents = new LinkedHashMap<>();  // doc_form / doc_policy -> {title, lines}
    public PusherStub pusher;
    private HttpServer server;
    private int nextVehicleId = 1, nextAuctionId = 1, nextPhotoId = 1;
    private final SecureRandom random = new SecureRandom();

    public static class Country { public String id, name, flagFile; }

    public static class Dealer {
        public int id;
        public String username, password, email, displayName, dealershipName, address, phone, omvic, rin, hst,
                userType, termCond, country, city, regId;
        public double lat, lon;
        public final Set<String> keys = new LinkedHashSet<>();        // every auth key login issued
        public final Set<Integer> favourites = new LinkedHashSet<>(); // auction ids
    }

    public static class Photo {
        public int id;
        public String kind;   // "vehicle" or "damage"
        public String file;   // seeded: file name under stubs/data/photos/
        public byte[] bytes;  // uploaded: the decoded image
    }

    public static class Disclosure {
        public final Map<String, String> history = new LinkedHashMap<>(); // disclosure_vehicle_history key -> Y/N
        public String engineNeedsRepair = "N", windshield = "1", tire = "", accidentBrand = "4", vehicleLien = "N", auctionEndTime = "60";
    }

    public static class Vehicle {
        public int id, dealerId;
        public String vin = "", year = "", make = "", model = "", body = "", engine = "", fuel = "", options = "", cylinders = "",
                transmission = "", passengers = "", exteriorColor = "", interiorColor = "", mileage = "", history = "",
                carproofPackage = "", claims = "", verified = "", carType = "used",
                reservePrice = "", auctionForCa = "", auctionForUs = "", dateOfAvailability = "";
        public boolean outOfStock;
        public List<String> standardFeatures = new ArrayList<>(), additionalOptions = new ArrayList<>(); // additional = the dealer's picks
        public final List<Photo> photos = new ArrayList<>();
        public Disclosure disclosure;
        public String name() { return year + " " + make + " " + model; }
    }

    public static class Bid {
        public int dealerId; public long amount, time;
        public Bid(int dealerId, long amount, long time) { this.dealerId = dealerId; this.amount = amount; this.time = time; }
    }

    public static class Auction {
        public int id, vehicleId, sellerId;
        public String status = "O";            // O open, S sold, D delivered, E extended, C cancelled
        public long startPrice, increment, endTime;
        public final List<Bid> bids = new ArrayList<>();
        public final Map<Integer, Long> autoBids = new LinkedHashMap<>(); // dealer id -> ceiling
        public boolean isLive() { return "O".equals(status) && endTime > System.currentTimeMillis(); }
        public Bid topBid() {
            return bids.stream().max(Comparator.comparingLong((Bid b) -> b.amount).thenComparingLong(b -> b.time)).orElse(null);
        }
        public Integer topBidderId() { Bid b = topBid(); return b == null ? null : b.dealerId; }
        public long currentPrice() { Bid b = topBid(); return b == null ? startPrice : b.amount; }
        public Long highestBidOf(int dealerId) {
            return bids.stream().filter(b -> b.dealerId == dealerId).map(b -> b.amount).max(Long::compare).orElse(null);
        }
        public boolean hasBidFrom(int dealerId) { return bids.stream().anyMatch(b -> b.dealerId == dealerId); }
    }

    public static class Feedback {
        public int dealerId; public String title, content, email, displayName, mob; public long time;
    }

    // ---- start-up ----
    public static synchronized BackendStub start() {
        if (running != null) return running;
        try {
            BackendStub s = new BackendStub(Paths.get(System.getProperty("wheelslot.stubData", "stubs/data")));
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.server.createContext(BASE_PATH, s::handle);
            s.server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            s.server.start();
            s.pusher = PusherStub.startOnce();
            return running = s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    public static void main(String[] args) {
        BackendStub s = start();
        Dealer d = s.dealers.get(1);
        System.out.println("Backend stub: " + s.baseUrl + " (port " + PORT + "), Pusher stub: ws://localhost:" + PusherStub.PORT);
        System.out.println("Seeded user: " + d.username + " / " + d.password);
    }

    public BackendStub(Path dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("seed.json")), StandardCharsets.UTF_8));
        JSONObject cs = seed.getJSONObject("countries");
        for (Iterator<String> it = cs.keys(); it.hasNext(); ) {
            String id = it.next(); Country c = new Country();
            c.id = id; c.name = cs.getJSONObject(id).getString("name"); c.flagFile = cs.getJSONObject(id).getString("flag");
            countries.put(id, c);
        }
        JSONArray ds = seed.getJSONArray("dealers");
        for (int i = 0; i < ds.length(); i++) {
            JSONObject o = ds.getJSONObject(i); Dealer d = new Dealer();
            d.id = o.getInt("id"); d.username = o.getString("username"); d.password = o.getString("password");
            d.email = o.getString("email"); d.displayName = o.getString("display_name"); d.dealershipName = o.getString("dealership_name");
            d.address = o.getString("address"); d.phone = o.getString("phone"); d.omvic = o.getString("omvic"); d.rin = o.getString("rin");
            d.hst = o.getString("hst"); d.userType = o.getString("user_type"); d.termCond = o.getString("term_cond");
            d.country = o.getString("country"); d.city = o.getString("city"); d.lat = o.getDouble("lat"); d.lon = o.getDouble("lon");
            for (Object a : strings(o.optJSONArray("favourites"))) d.favourites.add(Integer.parseInt(a.toString()));
            dealers.put(d.id, d);
        }
        JSONArray vs = seed.getJSONArray("vehicles");
        for (int i = 0; i < vs.length(); i++) {
            JSONObject o = vs.getJSONObject(i); Vehicle v = new Vehicle();
            v.id = o.getInt("id"); v.dealerId = o.getInt("dealer_id"); v.vin = o.getString("vin"); v.year = o.getString("year");
            v.make = o.getString("make"); v.model = o.getString("model"); v.body = o.getString("body"); v.engine = o.getString("engine");
            v.fuel = o.getString("fuel"); v.options = o.getString("options"); v.cylinders = o.getString("cylinders");
            v.transmission = o.getString("transmission"); v.passengers = o.getString("passengers");
            v.exteriorColor = o.getString("exterior_color"); v.interiorColor = o.getString("interior_color");
            v.mileage = o.getString("mileage");
            v.history = o.getString("vehicle_history"); v.carproofPackage = o.getString("carproof_package");
            v.claims = o.getString("claims"); v.verified = o.getString("verified");
            v.standardFeatures = strings(o.optJSONArray("standard_features"));
            v.additionalOptions = strings(o.optJSONArray("additional_options"));
            for (String f : strings(o.optJSONArray("photos"))) v.photos.add(seededPhoto("vehicle", f));
            for (String f : strings(o.optJSONArray("damage_photos"))) v.photos.add(seededPhoto("damage", f));
            v.outOfStock = o.optBoolean("out_of_stock"); v.dateOfAvailability = o.optString("date_of_availability");
            JSONObject dc = o.optJSONObject("disclosure");
            if (dc != null) {
                Disclosure x = new Disclosure();
                JSONObject h = dc.getJSONObject("history");
                for (String[] k : HISTORY) x.history.put(k[1], h.optString(k[1], "N"));
                x.engineNeedsRepair = dc.getString("engine_needs_repair"); x.windshield = dc.getString("windshield_condition");
                x.tire = dc.getString("tire"); x.accidentBrand = dc.getString("accident_brand");
                x.vehicleLien = dc.getString("vehicle_lien");
                x.auctionEndTime = dc.getString("auction_end_time");
                v.disclosure = x;
            }
            vehicles.put(v.id, v);
            nextVehicleId = Math.max(nextVehicleId, v.id + 1);
        }
        JSONArray as = seed.getJSONArray("auctions");
        for (int i = 0; i < as.length(); i++) {
            JSONObject o = as.getJSONObject(i); Auction a = new Auction();
            a.id = o.getInt("id"); a.vehicleId = o.getInt("vehicle_id"); a.sellerId = vehicles.get(a.vehicleId).dealerId;
            a.status = o.getString("status"); a.startPrice = o.getLong("start_price"); a.increment = o.getLong("increment");
            a.endTime = startedAt + o.getLong("end") * 60_000;
            JSONArray bs = o.getJSONArray("bids");
            for (int j = 0; j < bs.length(); j++) {
                JSONObject b = bs.getJSONObject(j);
                a.bids.add(new Bid(b.getInt("dealer_id"), b.getLong("amount"), startedAt + b.getLong("at") * 60_000));
            }
            auctions.put(a.id, a);
            nextAuctionId = Math.max(nextAuctionId, a.id + 1);
        }
        JSONObject docs = seed.getJSONObject("documents");
        for (String k : new String[]{"doc_form", "doc_policy"}) documents.put(k, docs.getJSONObject(k));
        JSONObject cat = seed.getJSONObject("vin_catalogue");
        JSONObject mk = cat.getJSONObject("makers"), md = cat.getJSONObject("models");
        for (Iterator<String> it = mk.keys(); it.hasNext(); ) { String k = it.next(); vinMakers.put(k, mk.getString(k)); }
        for (Iterator<String> it = md.keys(); it.hasNext(); ) { String k = it.next(); vinModels.put(k, md.getJSONObject(k)); }
    }

    private Photo seededPhoto(String kind, String file) {
        Photo p = new Photo(); p.id = nextPhotoId++; p.kind = kind; p.file = file; return p;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    // ---- public operations (used by the endpoints; tests may call them too) ----

    /** Checks user name (or email) and password; returns a fresh auth key (older keys stay valid), or null. */
    public synchronized String login(String user, String password) {
        Dealer d = dealerByNameOrEmail(user);
        if (d == null || password == null || password.isEmpty() || !password.equals(d.password)) return null;
        String key = token(16);
        d.keys.add(key);
        return key;
    }

    /** Forgot password: gives the dealer named by user name or email a new random password and returns it (null if none). */
    public synchronized String resetPassword(String userOrEmail) {
        Dealer d = dealerByNameOrEmail(userOrEmail);
        if (d == null) return null;
        d.password = token(4);
        System.out.println("[backend stub] password of " + d.username + " <" + d.email + "> reset to: " + d.password);
        return d.password;
    }

    public synchronized Dealer dealerByName(String username) {
        return dealers.values().stream().filter(d -> d.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    public synchronized Dealer dealerByNameOrEmail(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String t = s.trim();
        return dealers.values().stream().filter(d -> d.username.equalsIgnoreCase(t) || d.email.equalsIgnoreCase(t))
                .findFirst().orElse(null);
    }

    public synchronized Dealer dealerByKey(String key) {
        if (key == null || key.isEmpty()) return null;
        return dealers.values().stream().filter(d -> d.keys.contains(key)).findFirst().orElse(null);
    }

    public synchronized Dealer dealer(int id) { return dealers.get(id); }
    public synchronized Vehicle vehicle(int id) { return vehicles.get(id); }
    public synchronized Auction auction(int id) { return auctions.get(id); }

    /** Adds an inventory vehicle for the dealer (the caller fills in the remaining fields). */
    public synchronized Vehicle addVehicle(Dealer owner, String vin, String year, String make, String model) {
        Vehicle v = new Vehicle();
        v.id = nextVehicleId++; v.dealerId = owner.id; v.vin = vin; v.year = year; v.make = make; v.model = model;
        vehicles.put(v.id, v);
        return v;
    }

    /** Opens an auction for the vehicle ending {@code minutes} from now (negative: already ended). */
    public synchronized Auction openAuction(Vehicle v, long startPrice, long increment, int minutes) {
        Auction a = new Auction();
        a.id = nextAuctionId++; a.vehicleId = v.id; a.sellerId = v.dealerId; a.startPrice = startPrice; a.increment = increment;
        a.endTime = System.currentTimeMillis() + minutes * 60_000L;
        auctions.put(a.id, a);
        return a;
    }

    /**
     * Places a bid (the same path createBid takes): returns "true" when accepted, else the reason. Amounts are
     * whole dollars (fractions are dropped). An accepted bid is pushed to the Pusher stand-in, then auto bids
     * of other dealers answer it.
     */
    public synchronized String placeBid(Dealer bidder, Auction a, double amount) {
        String refusal = bidRefusal(bidder, a);
        if (refusal != null) return refusal;
        if (Double.isNaN(amount)) return "Please enter a valid bid amount";
        long whole = (long) Math.floor(amount);
        if (whole <= a.currentPrice()) return "Your bid must be higher than the current bid of $" + a.currentPrice();
        addBid(a, bidder.id, whole);
        runAutoBids(a);
        return "true";
    }

    /** createAutoBid: stores the ceiling and bids at once (bidAmount capped at the ceiling) unless already top bidder. */
    public synchronized String startAutoBid(Dealer d, Auction a, double bidAmount, double ceiling) {
        String refusal = bidRefusal(d, a);
        if (refusal != null) return refusal;
        if (Double.isNaN(ceiling)) return "Please enter a valid auto bid limit";
        long cap = (long) Math.floor(ceiling);
        if (cap <= a.currentPrice())
            return "Your auto bid limit must be higher than the current bid of $" + a.currentPrice();
        a.autoBids.put(d.id, cap);
        Integer top = a.topBidderId();
        if (top == null || top != d.id) {
            long amount = Double.isNaN(bidAmount) ? 0 : (long) Math.floor(bidAmount);
            if (amount <= a.currentPrice()) amount = a.currentPrice() + a.increment;
            addBid(a, d.id, Math.min(amount, cap));
            runAutoBids(a);
        }
        return "true";
    }

    private String bidRefusal(Dealer d, Auction a) {
        if (a == null) return "Auction not found";
        if (!a.isLive()) return "This auction has ended";
        if (a.sellerId == d.id) return "You cannot bid on your own vehicle";
        return null;
    }

    private void addBid(Auction a, int dealerId, long amount) {
        a.bids.add(new Bid(dealerId, amount, System.currentTimeMillis()));
        if (pusher != null) pusher.broadcast("auction_wheelslot", "buy_detail_event", obj("auction_id", String.valueOf(a.id), "bid_amount", String.valueOf(amount),
                "bid_count", String.valueOf(a.bids.size()), "last_bidder_id", String.valueOf(dealerId)).toString());
    }

    // Auto bids: while another dealer's ceiling is above the price, the one with the highest ceiling (earliest
    // set on a tie) bids current + increment, capped at the ceiling. The price rises every round, so this ends.
    private void runAutoBids(Auction a) {
        while (a.isLive()) {
            Integer top = a.topBidderId();
            long price = a.currentPrice();
            Map.Entry<Integer, Long> next = null;
            for (Map.Entry<Integer, Long> e : a.autoBids.entrySet())
                if (!e.getKey().equals(top) && e.getValue() > price && (next == null || e.getValue() > next.getValue())) next = e;
            if (next == null) return;
            addBid(a, next.getKey(), Math.min(price + a.increment, next.getValue()));
        }
    }

    /** Decodes a VIN (check digit, model year, WMI maker, catalogue model); null when invalid or unknown. */
    public synchronized JSONObject decodeVin(String vin) {
        if (vin == null) return null;
        String v = vin.trim().toUpperCase(Locale.ROOT);
        if (!v.matches("[A-HJ-NPR-Z0-9]{17}") || v.charAt(8) != checkDigit(v)) return null;
        int year = modelYear(v.charAt(9));
        String maker = vinMakers.get(v.substring(0, 3));
        JSONObject m = vinModels.get(v.substring(0, 8));
        if (year < 0 || maker == null || m == null) return null;
        // The CarProof package belongs to the car, not the model: known VINs give their record.
        Vehicle known = vehicles.values().stream().filter(x -> x.vin.equalsIgnoreCase(v)).findFirst().orElse(null);
        return obj("modelYear", String.valueOf(year), "bestMakeName", maker, "bestModelName", m.optString("model"), "vin", v,
                "bodyType", m.optString("body"), "engine_type", m.optString("engine"), "engine_fuel_type", m.optString("fuel"),
                "option_description", m.optString("options"), "cylinders", m.optString("cylinders"),
                "standard_features", new JSONArray(strings(m.optJSONArray("standard_features"))),
                "carproofPkgNew", obj("claims", known != null ? known.claims : "No claims reported",
                        "verified", known != null ? known.verified : "Not verified"));
    }

    static char checkDigit(String vin) {
        String letters = "ABCDEFGHJKLMNPRSTUVWXYZ";
        int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            sum += (Character.isDigit(c) ? c - '0' : values[letters.indexOf(c)]) * weights[i];
        }
        return sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
    }

    static int modelYear(char c) { // the 2010-2039 cycle: A..Y (no I O Q U Z) then 1..9
        int i = "ABCDEFGHJKLMNPRSTVWXY123456789".indexOf(c);
        return i < 0 ? -1 : 2010 + i;
    }

    // ---- HTTP ----
    private record Reply(int status, String type, byte[] body) {}

    // org.json writes "/" as "\/"; the app searches raw bodies for names such as "Sunroof/Moonroof", so undo that.
    private static Reply json(int status, Object body) {
        String text = body.toString().replace("\\/", "/");
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().substring(BASE_PATH.length());
            if (path.startsWith("files/")) r = file(path.substring(6));
            else {
                Map<String, String> p = params(ex);
                synchronized (this) { r = endpoint(path.replaceAll("/+$", ""), ex.getRequestHeaders(), p); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, obj("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
    }

    // Query string and form body, URL-decoded; names are kept as sent (e.g. histroy_data[fire_damaged]).
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) { parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p); }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply endpoint(String name, Headers h, Map<String, String> p) {
        if (name.equals("login")) return login(h);
        Dealer d = dealerByKey(h.getFirst("AUTH_KEY"));
        if (d == null) return json(401, obj("error", "Invalid or missing AUTH_KEY"));
        switch (name) {
            case "gcmRegId": d.regId = p.get("regId"); return ok();
            case "logout": d.keys.remove(h.getFirst("AUTH_KEY")); return ok(); // ends this session only
            case "activity": return activity(d, p);
            case "myBid": return myBid(d, p);
            case "buyRemoved": // cancelled auctions the dealer bid on
                return page(d, p, "buy_pending", rows(d, a -> "C".equals(a.status) && a.hasBidFrom(d.id)));
            case "myListing": return myListing(d, p);
            case "buyFavourites": // the dealer's favourites
                return page(d, p, "buy_pending", rows(d, a -> d.favourites.contains(a.id)));
            case "extendAuction": return extendAuction(d, auctionParam(p, "auction_id"));
            case "declinedVehicle": return declinedVehicle(d, auctionParam(p, "auction_id"));
            case "deliveredVehicle": return deliveredVehicle(d, auctionParam(p, "auction_id"));
            case "markVehicleInstock": return markVehicleInstock(d, vehicles.get(intParam(p, "vehicle_id")));
            case "vehicleDetailSummary": return vehicleDetail(d, p);
            case "addFavourites": { Auction a = auctionParam(p, "auction_id"); return flag(a != null && d.favourites.add(a.id)); }
            case "removeFavourites": { Auction a = auctionParam(p, "auction_id"); return flag(a != null && d.favourites.remove(a.id)); }
            case "createBid":
                return json(200, obj("success_message", placeBid(d, auctionParam(p, "auction_id"), number(p.get("bid_amount")))));
            case "createAutoBid": {
                String r = startAutoBid(d, auctionParam(p, "auction_id"), number(p.get("bid_amount")), number(p.get("auto_bid_amount")));
                return "true".equals(r) ? json(200, obj("success", "true"))
                        : json(200, obj("success", "false", "error_message", r));
            }
            case "deleteAuction": return deleteAuction(d, auctionParam(p, "auction_id"));
            case "vehicleBidHistory": return bidHistory(auctionParam(p, "auction_id"));
            case "vinDetail": {
                JSONObject o = decodeVin(p.get("vin"));
                return o == null ? json(404, obj("error", "Invalid or unknown VIN"))
                        : json(200, put(o, "car_type", p.getOrDefault("cartType", "used")));
            }
            case "createAuctionSummary": return createAuctionSummary(d, p);
            case "fetchHighlights": {
                Vehicle v = ownVehicle(d, p);
                return v == null ? json(404, new JSONArray()) : json(200, new JSONArray(v.additionalOptions));
            }
            case "createHighlights": return createHighlights(d, p);
            case "addInventoryImage": return addImage(d, p);
            case "deleteInventoryImage": {
                Vehicle v = ownVehicle(d, p);
                int id = intParam(p, "image_id");
                boolean removed = v != null && v.photos.removeIf(ph -> ph.id == id);
                return removed ? ok() : json(404, obj("success", "false", "error_message", "Image not found"));
            }
            case "createAuctionDisclosure": return createAuctionDisclosure(d, p);
            case "saveProfile": return saveProfile(d, p);
            case "feedback": return feedback(d, p);
            case "invoices": return invoices(d);
            case "documents":
                return json(200, obj("doc_form", baseUrl + "files/doc/doc_form.pdf", "doc_policy", baseUrl + "files/doc/doc_policy.pdf"));
            default: return json(404, obj("error", "Unknown endpoint " + name));
        }
    }

    private static Reply ok() { return json(200, obj("success", "true")); }
    private static Reply flag(boolean changed) { return json(200, obj("flag", changed ? "1" : "0")); }

    // login: user name + password headers = log in; the password header alone = forgot password.
    private Reply login(Headers h) {
        String user = h.getFirst("X_WLASCCPEWL_USERNAME"), pass = h.getFirst("X_WLASCCPEWL_PASSWORD");
        if (user == null) return resetPassword(pass) != null ? json(200, obj("success", "true", "message", "A new password has been sent"))
                : json(404, obj("error", "No dealer with that user name or email"));
        String key = login(user, pass);
        if (key == null) return json(401, obj("error", "Invalid username or password"));
        Dealer d = dealerByKey(key);
        return json(200, obj("dealer_id", d.id, "auth_key", key, "dealer_country", d.country, "user_type", d.userType,
                "display_name", d.displayName, "dealer_email", d.email, "term_cond", d.termCond, "dealer_address", d.address,
                "dealer_primary_phone", d.phone, "omvic_number", d.omvic, "rin_number", d.rin, "hst_number", d.hst));
    }

    // ---- lists ----
    // activity: activity_type absent = live auctions (O, end time ahead); "off" = not live (ended O, S, D, E, C).
    // filter: "" = everyone's, "selling" = auctions this dealer sells, "buying" = auctions this dealer bid on.
    private Reply activity(Dealer d, Map<String, String> p) {
        boolean off = "off".equals(p.get("activity_type"));
        String f = p.getOrDefault("filter", "");
        Predicate<Auction> which = a -> off != a.isLive();
        if (f.equals("selling")) which = which.and(a -> a.sellerId == d.id);
        if (f.equals("buying")) which = which.and(a -> a.hasBidFrom(d.id));
        return page(d, p, "activity_auction", rows(d, which));
    }

    // myBid: rows are auctions this dealer bid on. filter "" = all; "won" = S with this dealer top bidder;
    // "arrived" = D with this dealer top bidder; "lost" = not live and another dealer top bidder;
    // "extended" = E with this dealer top bidder; "pending" = the vehicle is out of stock.
    private Reply myBid(Dealer d, Map<String, String> p) {
        Predicate<Auction> mine = a -> Objects.equals(a.topBidderId(), d.id);
        Predicate<Auction> which;
        switch (p.getOrDefault("filter", "")) {
            case "won": which = mine.and(a -> "S".equals(a.status)); break;
            case "arrived": which = mine.and(a -> "D".equals(a.status)); break;
            case "lost": which = mine.negate().and(a -> !a.isLive()); break;
            case "extended": which = mine.and(a -> "E".equals(a.status)); break;
            case "pending": which = a -> vehicles.get(a.vehicleId).outOfStock; break;
            default: which = a -> true;
        }
        Predicate<Auction> w = which;
        return page(d, p, "activity_auction", rows(d, a -> a.hasBidFrom(d.id) && w.test(a)));
    }

    // myListing: rows are this dealer's own auctions. filter "" = all; "delivered" D; "sold" S; "off" ended O;
    // "selling" live O; "extended" E; "pending" = the vehicle is out of stock; "myinventory" = one row per vehicle
    // of this dealer that is neither on a live auction nor sold (with its latest auction's ids and status, if any).
    private Reply myListing(Dealer d, Map<String, String> p) {
        String f = p.getOrDefault("filter", "");
        if (f.equals("myinventory")) {
            List<JSONObject> rows = new ArrayList<>();
            for (Vehicle v : vehicles.values()) {
                if (v.dealerId != d.id || auctionsOf(v).stream().anyMatch(a -> a.isLive() || "S".equals(a.status) || "D".equals(a.status))) continue;
                List<Auction> as = auctionsOf(v);
                rows.add(row(d, v, as.isEmpty() ? null : as.get(as.size() - 1)));
            }
            return page(d, p, "activity_auction", rows);
        }
        Predicate<Auction> which;
        switch (f) {
            case "delivered": which = a -> "D".equals(a.status); break;
            case "sold": which = a -> "S".equals(a.status); break;
            case "off": which = a -> "O".equals(a.status) && !a.isLive(); break;
            case "selling": which = Auction::isLive; break;
            case "extended": which = a -> "E".equals(a.status); break;
            case "pending": which = a -> vehicles.get(a.vehicleId).outOfStock; break;
            default: which = a -> true;
        }
        Predicate<Auction> w = which;
        return page(d, p, "activity_auction", rows(d, a -> a.sellerId == d.id && w.test(a)));
    }

    private List<Auction> auctionsOf(Vehicle v) { // oldest first
        List<Auction> l = new ArrayList<>();
        for (Auction a : auctions.values()) if (a.vehicleId == v.id) l.add(a);
        l.sort(Comparator.comparingLong((Auction a) -> a.endTime).thenComparingInt(a -> a.id));
        return l;
    }

    // Order of every list: live auctions first, ending soonest first; then ended ones, most recent first.
    private List<JSONObject> rows(Dealer d, Predicate<Auction> which) {
        long now = System.currentTimeMillis();
        List<Auction> l = new ArrayList<>();
        for (Auction a : auctions.values()) if (which.test(a)) l.add(a);
        l.sort((x, y) -> {
            boolean lx = x.isLive(), ly = y.isLive();
            if (lx != ly) return lx ? -1 : 1;
            int c = lx ? Long.compare(x.endTime, y.endTime) : Long.compare(y.endTime, x.endTime);
            return c != 0 ? c : Integer.compare(x.id, y.id);
        });
        List<JSONObject> rows = new ArrayList<>();
        for (Auction a : l) rows.add(row(d, vehicles.get(a.vehicleId), a));
        return rows;
    }

    private Reply page(Dealer d, Map<String, String> p, String key, List<JSONObject> rows) {
        int offset = Math.max(0, intParam(p, "offset"));
        JSONArray arr = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + PER_PAGE; i++) arr.put(rows.get(i));
        JSONObject o = obj(key, arr, "per_page_limit", PER_PAGE, "total_records", rows.size());
        if (arr.length() == 0) put(o, "no_record_found", "No record found");
        return json(200, o);
    }

    private JSONObject row(Dealer viewer, Vehicle v, Auction a) {
        Dealer seller = dealers.get(v.dealerId);
        Object myBid = a == null ? JSONObject.NULL : orNull(a.highestBidOf(viewer.id));
        return obj("auction_id", a == null ? "" : String.valueOf(a.id), "vehicle_id", String.valueOf(v.id),
                "vehicle_price", a == null ? JSONObject.NULL : a.currentPrice(), "my_bid", myBid, "bid_amount", myBid,
                "bid_received", a == null ? 0 : a.bids.size(), "vehicle_images", firstPhotoUrl(v), "flag_country", flagUrl(seller),
                "auction_status", a == null ? "" : a.status, "countdown", countdown(a), "distance", distance(viewer, seller),
                "vehicle_year", v.year, "vehicle_make", v.make, "vehicle_model", v.model, "vehicle_dealer_id", seller.displayName,
                "vehicle_mileage", v.mileage, "vehicle_exterior_color", v.exteriorColor, "vehicle_interior_color", v.interiorColor,
                "vehicle_transmission", v.transmission);
    }

    // ---- row actions ----
    private static Reply action(boolean success, String message) {
        return json(200, obj("success", String.valueOf(success), "success_message", message));
    }

    private String ownEndedRefusal(Dealer d, Auction a) {
        if (a == null) return "Auction not found";
        if (a.sellerId != d.id) return "This is not your auction";
        if (a.isLive()) return "The auction is still running";
        if (!"O".equals(a.status)) return "The auction is already closed (status " + a.status + ")";
        return null;
    }

    private Reply extendAuction(Dealer d, Auction a) { // Sell: the ended auction goes to its top bidder (E)
        String r = ownEndedRefusal(d, a);
        if (r == null && a.topBid() == null) r = "There is no bid to sell to";
        if (r != null) return action(false, r);
        a.status = "E";
        return action(true, "The " + vehicles.get(a.vehicleId).name() + " has been sold to " + dealers.get(a.topBidderId()).dealershipName
                + " for $" + a.currentPrice());
    }

    private Reply declinedVehicle(Dealer d, Auction a) { // Park: the auction is closed (C), the vehicle stays in inventory
        String r = ownEndedRefusal(d, a);
        if (r != null) return action(false, r);
        a.status = "C";
        return action(true, "The " + vehicles.get(a.vehicleId).name() + " has been parked in your inventory");
    }

    private Reply deliveredVehicle(Dealer d, Auction a) { // Delivered: S -> D
        if (a == null) return action(false, "Auction not found");
        if (a.sellerId != d.id) return action(false, "This is not your auction");
        if (!"S".equals(a.status)) return action(false, "Only a sold vehicle can be marked as delivered");
        a.status = "D";
        return action(true, "The " + vehicles.get(a.vehicleId).name() + " has been marked as delivered");
    }

    private Reply markVehicleInstock(Dealer d, Vehicle v) {
        if (v == null) return action(false, "Vehicle not found");
        if (v.dealerId != d.id) return action(false, "This is not your vehicle");
        if (!v.outOfStock) return action(false, "The " + v.name() + " is already in stock");
        v.outOfStock = false;
        return action(true, "The " + v.name() + " is now in stock");
    }

    // ---- vehicle detail and bidding ----
    private Reply vehicleDetail(Dealer d, Map<String, String> p) {
        Auction a = auctionParam(p, "auction");
        Vehicle v = a != null ? vehicles.get(a.vehicleId) : vehicles.get(intParam(p, "vehicle_id"));
        if (v == null) return json(404, obj("no_record_found", "No record found"));
        Dealer seller = dealers.get(v.dealerId);
        Object price = a == null ? JSONObject.NULL : a.currentPrice();
        JSONObject inv = obj("carproofPkgNew", obj("claims", v.claims, "verified", v.verified), "exterior_color", v.exteriorColor,
                "interior_color", v.interiorColor, "vin", v.vin, "bodyType", v.body, "engine_type", v.engine, "engine_fuel_type", v.fuel,
                "option_description", v.options, "cylinders", v.cylinders, "transmission", v.transmission,
                "passanger_capacity", v.passengers, "vehicle_history", v.history, "carproof_package", v.carproofPackage);
        JSONObject o = obj("inventory_data", inv, "additional_options", new JSONArray(v.additionalOptions),
                "standard_features", new JSONArray(v.standardFeatures), "seller_id", v.dealerId, "auction_status", a == null ? "" : a.status,
                "bidder_id", a == null ? JSONObject.NULL : orNull(a.topBidderId()), "countdown", countdown(a),
                "vehicle_year", v.year, "vehicle_make", v.make, "vehicle_model", v.model, "dealership_name", seller.dealershipName,
                "dealer_city", seller.city, "distance", distance(d, seller), "is_favourite", a != null && d.favourites.contains(a.id) ? "Y" : "N",
                "bid_count", a == null ? 0 : a.bids.size(), "quickBidAmt", a == null ? increment(DEFAULT_START_PRICE) : a.increment,
                "my_bid", a == null ? JSONObject.NULL : orNull(a.highestBidOf(d.id)), "current_bid_amount", price, "vehicle_price", price,
                "vehicle_mileage", v.mileage, "flag_country", flagUrl(seller), "car_proof_link", baseUrl + "files/carproof/" + v.id + ".html",
                "disclosure_data", disclosureJson(v.disclosure));
        JSONArray images = new JSONArray(), damaged = new JSONArray();
        for (Photo ph : v.photos) ("damage".equals(ph.kind) ? damaged : images).put(obj("imageUrl", photoUrl(ph)));
        put(o, "images", images);
        if (damaged.length() > 0) put(o, "damaged_pictures", damaged);
        return json(200, o);
    }

    private static Object disclosureJson(Disclosure x) {
        if (x == null) return JSONObject.NULL;
        JSONObject hist = new JSONObject();
        for (String[] k : HISTORY) put(hist, k[1], x.history.getOrDefault(k[1], "N"));
        int tire = (int) number(x.tire);
        return obj("disclosure_vehicle_history", hist,
                "disclosure_vehicle_condition", obj("engine_needs_repair", x.engineNeedsRepair, "windshield_condition", x.windshield,
                        "tire_condition_string", tire >= 1 && tire <= 6 ? TIRES[tire - 1] : ""),
                "disclosure_vehicle_declaration", obj("accident_brand", x.accidentBrand, "vehicle_lien", x.vehicleLien),
                "disclosure_auction_setting", obj("auction_end_time", x.auctionEndTime));
    }

    private Reply deleteAuction(Dealer d, Auction a) {
        String r = a == null ? "Auction not found" : a.sellerId != d.id ? "You can only delete your own auction"
                : !a.isLive() ? "Only a live auction can be deleted" : null;
        if (r != null) return json(200, obj("error", "1", "mesg", r));
        auctions.remove(a.id);
        for (Dealer x : dealers.values()) x.favourites.remove(a.id);
        return json(200, obj("error", "0", "mesg", "Your auction has been deleted; the "
                + vehicles.get(a.vehicleId).name() + " is back in your inventory"));
    }

    private Reply bidHistory(Auction a) {
        if (a == null) return json(404, obj("no_record_found", "No record found"));
        Vehicle v = vehicles.get(a.vehicleId);
        JSONObject o = obj("vehicle_name", v.name(), "vehicle_vin", v.vin);
        List<Bid> bids = new ArrayList<>(a.bids);
        bids.sort(Comparator.comparingLong((Bid b) -> b.time).thenComparingLong(b -> b.amount).reversed());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray rows = new JSONArray();
        for (Bid b : bids) {
            Dealer bidder = dealers.get(b.dealerId);
            rows.put(obj("flag_country", flagUrl(bidder), "bidder_name", bidder.displayName, "bid_amount", b.amount,
                    "bid_time", fmt.format(new Date(b.time))));
        }
        put(o, "bid_history", rows);
        if (rows.length() == 0) put(o, "no_record_found", "No record found");
        return json(200, o);
    }

    // ---- selling ----
    private Reply createAuctionSummary(Dealer d, Map<String, String> p) {
        String vin = p.getOrDefault("vin_id", "").trim(), make = p.getOrDefault("bestmaker_name", "").trim();
        if (vin.isEmpty() || make.isEmpty())
            return json(400, obj("success", "false", "error_message", (vin.isEmpty() ? "vin_id" : "bestmaker_name") + " is required"));
        JSONObject decoded = decodeVin(vin), carproof = decoded == null ? null : decoded.optJSONObject("carproofPkgNew");
        Vehicle v = addVehicle(d, vin.toUpperCase(Locale.ROOT), p.getOrDefault("model_year", ""), make,
                p.getOrDefault("bestmodel_name", ""));
        v.body = p.getOrDefault("body_type", ""); v.carType = p.getOrDefault("car_type", "used");
        v.carproofPackage = p.getOrDefault("carproof_package", ""); v.fuel = p.getOrDefault("engine_fuel_type", "");
        v.engine = p.getOrDefault("engine_type", ""); v.options = p.getOrDefault("option_description", "");
        v.cylinders = p.getOrDefault("vehicle_cylinders", ""); v.exteriorColor = p.getOrDefault("vehicle_exterior_color", "");
        v.history = p.getOrDefault("vehicle_history", ""); v.interiorColor = p.getOrDefault("vehicle_interior_color", "");
        v.mileage = p.getOrDefault("vehicle_mileage", ""); v.passengers = p.getOrDefault("vehicle_passanger_capacity", "");
        v.transmission = p.getOrDefault("vehicle_transmission", "");
        v.claims = carproof != null ? carproof.optString("claims") : "No claims reported";
        v.verified = carproof != null ? carproof.optString("verified") : "Not verified";
        if (decoded != null) v.standardFeatures = strings(decoded.optJSONArray("standard_features"));
        return json(200, obj("vehicle_id", String.valueOf(v.id)));
    }

    // feature_options = the standard features, hInsert = the dealer's picks (both JSON array strings).
    // An empty feature_options (an inventory vehicle put on auction again) keeps the features it has.
    private Reply createHighlights(Dealer d, Map<String, String> p) {
        Vehicle v = ownVehicle(d, p);
        if (v == null) return json(404, obj("success", "false", "error_message", "Vehicle not found"));
        List<String> features = jsonList(p.get("feature_options"));
        if (!features.isEmpty()) v.standardFeatures = features;
        if (p.containsKey("hInsert")) v.additionalOptions = jsonList(p.get("hInsert"));
        return ok();
    }

    private static List<String> jsonList(String s) {
        try { return strings(new JSONArray(s)); } catch (JSONException | NullPointerException e) { return new ArrayList<>(); }
    }

    private Reply addImage(Dealer d, Map<String, String> p) {
        Vehicle v = ownVehicle(d, p);
        if (v == null) return json(404, obj("success", "false", "error_message", "Vehicle not found"));
        byte[] bytes;
        try { // a '+' that arrived unencoded was turned into a space by form decoding
            bytes = Base64.getMimeDecoder().decode(p.getOrDefault("image", "").replace(' ', '+'));
        } catch (IllegalArgumentException e) { bytes = new byte[0]; }
        if (bytes.length == 0) return json(400, obj("success", "false", "error_message", "image is missing or not Base64"));
        Photo ph = new Photo();
        ph.id = nextPhotoId++; ph.kind = "damage".equals(p.get("image_type")) ? "damage" : "vehicle"; ph.bytes = bytes;
        v.photos.add(ph);
        return json(200, obj("image_id", String.valueOf(ph.id), "imageUrl", photoUrl(ph)));
    }

    private Reply createAuctionDisclosure(Dealer d, Map<String, String> p) {
        Vehicle v = ownVehicle(d, p);
        if (v == null) return json(404, obj("success", "false", "error_message", "Vehicle not found"));
        if (auctionsOf(v).stream().anyMatch(Auction::isLive))
            return json(400, obj("success", "false", "error_message", "The vehicle is already on a live auction"));
        Disclosure x = new Disclosure();
        for (String[] k : HISTORY) x.history.put(k[1], yes(p.get("histroy_data[" + k[0] + "]")) ? "Y" : "N");
        x.engineNeedsRepair = yes(p.get("condition_data[engine_repair]")) ? "Y" : "N";
        x.windshield = inRange(p.get("condition_data[winshield]"), 1, 3, "1");
        x.tire = inRange(p.get("condition_data[tire]"), 1, 6, "");
        x.accidentBrand = inRange(p.get("diclaration_data[accident_brand]"), 1, 4, "4");
        x.vehicleLien = yes(p.get("diclaration_data[vehicle_lien]")) ? "Y" : "N";
        int minutes = (int) number(p.get("setting_data[auction_end_time]"));
        x.auctionEndTime = String.valueOf(minutes > 0 ? minutes : 60);
        v.disclosure = x;
        v.reservePrice = p.getOrDefault("reserve_price", ""); v.auctionForCa = p.getOrDefault("auction_for_ca", "");
        v.auctionForUs = p.getOrDefault("auction_for_us", ""); v.outOfStock = yes(p.get("out_of_stock"));
        v.dateOfAvailability = p.getOrDefault("date_of_availability", "");
        double reserve = number(v.reservePrice);
        long start = reserve > 0 ? (long) Math.floor(reserve) : DEFAULT_START_PRICE;
        Auction a = openAuction(v, start, increment(start), Integer.parseInt(x.auctionEndTime));
        return json(200, obj("success", "true", "auction_id", String.valueOf(a.id)));
    }

    static long increment(long price) { return price < 10_000 ? 100 : 250; } // quick-bid step of a new auction

    private static boolean yes(String s) {
        return s != null && Arrays.asList("on", "y", "yes", "1", "true").contains(s.trim().toLowerCase(Locale.ROOT));
    }

    private static String inRange(String s, int lo, int hi, String dflt) {
        double n = number(s);
        return n >= lo && n <= hi && n == Math.floor(n) ? String.valueOf((int) n) : dflt;
    }

    // ---- profile ----
    private Reply saveProfile(Dealer d, Map<String, String> p) {
        if (p.containsKey("dealership_name")) d.dealershipName = d.displayName = p.get("dealership_name");
        if (p.containsKey("dealer_address")) d.address = p.get("dealer_address");
        if (p.containsKey("dealer_primary_phone")) d.phone = p.get("dealer_primary_phone");
        if (p.containsKey("dealer_email")) d.email = p.get("dealer_email");
        if (p.containsKey("delear_omvic_no")) d.omvic = p.get("delear_omvic_no");
        if (p.containsKey("rin_no")) d.rin = p.get("rin_no");
        if (p.containsKey("hst_no")) d.hst = p.get("hst_no");
        return ok();
    }

    private Reply feedback(Dealer d, Map<String, String> p) {
        Feedback f = new Feedback();
        f.dealerId = d.id; f.title = p.getOrDefault("feedback_title", ""); f.content = p.getOrDefault("feedback_content", "");
        f.email = p.getOrDefault("dealer_email", d.email); f.displayName = p.getOrDefault("display_name", d.displayName);
        f.mob = p.getOrDefault("mob", ""); f.time = System.currentTimeMillis();
        if (f.title.trim().isEmpty() && f.content.trim().isEmpty())
            return json(400, obj("success", "false", "error_message", "feedback_title or feedback_content is required"));
        feedbacks.add(f);
        return ok();
    }

    // invoices: auctions with status S or D where this dealer is the seller or the top bidder.
    private Reply invoices(Dealer d) {
        JSONArray rows = new JSONArray();
        for (Auction a : auctions.values()) {
            if (!("S".equals(a.status) || "D".equals(a.status)) || a.topBid() == null) continue;
            if (a.sellerId != d.id && a.topBidderId() != d.id) continue;
            Vehicle v = vehicles.get(a.vehicleId);
            rows.put(obj("vehicle_year", v.year, "vehicle_make", v.make, "vehicle_model", v.model,
                    "invoice", baseUrl + "files/invoice/" + a.id + ".pdf",
                    "winner_detail", new JSONArray().put(obj("dealership_name", dealers.get(a.topBidderId()).dealershipName))));
        }
        JSONObject o = obj("invoices", rows);
        if (rows.length() == 0) put(o, "no_record_found", "No record found");
        return json(200, o);
    }

    // ---- files: photos, flags, documents, invoices, CarProof reports ----
    private Reply file(String path) throws IOException {
        String[] parts = path.split("/", 2);
        String name = parts.length > 1 ? parts[1] : "", id = name.replaceAll("\\..*$", "");
        synchronized (this) {
            switch (parts[0]) {
                case "photo":
                    for (Vehicle v : vehicles.values())
                        for (Photo ph : v.photos)
                            if (String.valueOf(ph.id).equals(id)) {
                                byte[] b = ph.bytes != null ? ph.bytes : Files.readAllBytes(dataDir.resolve("photos").resolve(ph.file));
                                return new Reply(200, imageType(b), b);
                            }
                    break;
                case "img": // flags and the no-photo placeholder
                    if (name.matches("[A-Za-z0-9_-]+\\.png") && Files.exists(dataDir.resolve("photos").resolve(name)))
                        return new Reply(200, "image/png", Files.readAllBytes(dataDir.resolve("photos").resolve(name)));
                    break;
                case "doc":
                    JSONObject doc = documents.get(id);
                    if (doc != null) {
                        List<String> lines = new ArrayList<>(List.of(doc.optString("title"), ""));
                        lines.addAll(strings(doc.optJSONArray("lines")));
                        return new Reply(200, "application/pdf", pdf(lines));
                    }
                    break;
                case "invoice":
                    Auction a = auctions.get((int) number(id));
                    if (a != null && ("S".equals(a.status) || "D".equals(a.status)) && a.topBid() != null)
                        return new Reply(200, "application/pdf", invoicePdf(a));
                    break;
                case "carproof":
                    Vehicle v = vehicles.get((int) number(id));
                    if (v != null) return new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>CarProof report</h1><p>" + esc(v.name())
                            + "<br>VIN " + esc(v.vin) + "</p><p>Claims: " + esc(v.claims) + "<br>Status: " + esc(v.verified)
                            + "<br>Vehicle history: " + esc(v.history) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                    break;
                default:
            }
        }
        return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private byte[] invoicePdf(Auction a) {
        Vehicle v = vehicles.get(a.vehicleId);
        Dealer seller = dealers.get(a.sellerId), buyer = dealers.get(a.topBidderId());
        long price = a.currentPrice(), hst = Math.round(price * 0.13);
        return pdf(List.of("WL Auction - Invoice #" + a.id, "", "Date: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.endTime)),
                "Seller: " + seller.dealershipName + ", " + seller.address, "Buyer: " + buyer.dealershipName + ", " + buyer.address,
                "Vehicle: " + v.name() + "  VIN " + v.vin, "Mileage: " + v.mileage + " km", "",
                "Sale price: $" + price, "HST (13%): $" + hst, "Total: $" + (price + hst), "",
                "Status: " + ("D".equals(a.status) ? "Delivered" : "Sold")));
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    // ---- helpers ----
    public String photoUrl(Photo ph) { return baseUrl + "files/photo/" + ph.id; }

    public String firstPhotoUrl(Vehicle v) {
        for (Photo ph : v.photos) if ("vehicle".equals(ph.kind)) return photoUrl(ph);
        return baseUrl + "files/img/no_photo.png";
    }

    public String flagUrl(Dealer d) {
        Country c = countries.get(d.country);
        return c == null ? "" : baseUrl + "files/img/" + c.flagFile;
    }

    /** "M:S" left (minutes may exceed 59); exactly "0:0" once ended or not open. */
    public static String countdown(Auction a) {
        if (a == null || !a.isLive()) return "0:0";
        long s = (a.endTime - System.currentTimeMillis() + 999) / 1000;
        return (s / 60) + ":" + (s % 60);
    }

    /** Great-circle distance between two dealers, e.g. "42 km". */
    public static String distance(Dealer from, Dealer to) {
        double p1 = Math.toRadians(from.lat), p2 = Math.toRadians(to.lat), dp = p2 - p1, dl = Math.toRadians(to.lon - from.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))) + " km";
    }

    private Vehicle ownVehicle(Dealer d, Map<String, String> p) {
        Vehicle v = vehicles.get(intParam(p, "vehicle_id"));
        return v != null && v.dealerId == d.id ? v : null;
    }

    private Auction auctionParam(Map<String, String> p, String name) { return auctions.get(intParam(p, name)); }

    private static int intParam(Map<String, String> p, String name) {
        double n = number(p.get(name));
        return Double.isNaN(n) ? -1 : (int) n;
    }

    /** The number in s ("1250.0" too), NaN when there is none. */
    static double number(String s) {
        try { return s == null ? Double.NaN : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    /** A JSON object of key/value pairs; put adds pairs to o (org.json's own put throws a checked exception). */
    public static JSONObject obj(Object... kv) { return put(new JSONObject(), kv); }

    public static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static Object orNull(Object o) { return o == null ? JSONObject.NULL : o; }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
