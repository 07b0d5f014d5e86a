// Stands in for the app's backend team and directory data: team cards, level counts and members from the
// sponsor tree, distributors filtered by pin code, state and city, and the state and city lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendStandIn.num;
import static backend.BackendStandIn.reply;
import static backend.BackendStandIn.str;

final class Team {
    private Team() {}

    static void register(BackendStandIn app) {
        Store store = app.store;
        app.route("Networking/DashboardTeamDetails", (body, req, u) -> {
            List<Store.User> all = levels(store, u.userID).stream().flatMap(List::stream).toList();
            JsonArray cards = new JsonArray();
            cards.add(card("My Team", all));
            cards.add(card("Direct Team", store.directs(u.userID)));
            JsonObject out = reply(1, "Team details fetched");
            out.add("data", cards);
            return out;
        });
        app.route("Networking/LevelWiseTeamCount", (body, req, u) -> {
            JsonArray data = new JsonArray();
            List<List<Store.User>> levels = levels(store, u.userID);
            for (int i = 0; i < levels.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("level", i + 1);
                o.addProperty("activeCount", levels.get(i).stream().filter(m -> m.active).count());
                o.addProperty("deActiveCount", levels.get(i).stream().filter(m -> !m.active).count());
                data.add(o);
            }
            JsonObject out = reply(1, data.isEmpty() ? "No team yet" : "Level counts fetched");
            out.add("data", data);
            return out;
        });
        app.route("Networking/LevelWiseTeamMembers", (body, req, u) -> {
            int level = num(req, "level");
            String filter = str(req, "filter") == null ? "All" : str(req, "filter").trim();
            if (!filter.equalsIgnoreCase("All") && !filter.equalsIgnoreCase("Active") && !filter.equalsIgnoreCase("Deactive")) {
                return reply(-1, "Invalid filter");
            }
            List<List<Store.User>> levels = levels(store, u.userID);
            JsonArray data = new JsonArray();
            if (level >= 1 && level <= levels.size()) {
                for (Store.User m : levels.get(level - 1)) {
                    if (filter.equalsIgnoreCase("Active") && !m.active || filter.equalsIgnoreCase("Deactive") && m.active) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userID", m.userID);
                    o.addProperty("name", m.name);
                    o.addProperty("isActive", m.active);
                    data.add(o);
                }
            }
            JsonObject out = reply(1, data.isEmpty() ? "No members found" : "Members fetched");
            out.add("data", data);
            return out;
        });
        app.route("Fintech/GetDistributorList", (body, req, u) -> {
            String pin = any(str(req, "Pincode")), state = any(str(req, "StateID")), city = any(str(req, "CityID"));
            JsonArray data = new JsonArray();
            for (Store.Distributor d : store.seed.distributors) {
                if (pin != null && !pin.equals(d.pincode) || state != null && !state.equals("" + d.stateId) || city != null && !city.equals("" + d.cityId)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", d.name);
                o.addProperty("strUserId", d.userID);
                o.addProperty("emailID", d.email);
                o.addProperty("mobileNo", d.mobile);
                o.addProperty("address", d.address);
                o.addProperty("city", store.seed.cities.stream().filter(c -> c.id == d.cityId).map(c -> c.name).findFirst().orElse(""));
                o.addProperty("state", store.seed.states.stream().filter(s -> s.id == d.stateId).map(s -> s.name).findFirst().orElse(""));
                o.addProperty("pincode", d.pincode);
                data.add(o);
            }
            JsonObject out = reply(1, data.isEmpty() ? "No distributor found" : "Distributors fetched");
            out.add("data", data);
            return out;
        });
        app.route("Fintech/GetStateList", (body, req, u) -> {
            JsonArray list = new JsonArray();
            for (Store.State s : store.seed.states) {
                JsonObject o = new JsonObject();
                o.addProperty("stateID", s.id);
                o.addProperty("stateName", s.name);
                list.add(o);
            }
            JsonObject out = reply(1, "States fetched");
            out.add("statesCities", list);
            return out;
        });
        app.route("Fintech/GetCityList", (body, req, u) -> {
            int stateId = num(req, "StateID");
            JsonArray list = new JsonArray();
            for (Store.City c : store.seed.cities) {
                if (c.stateId != stateId) continue;
                JsonObject o = new JsonObject();
                o.addProperty("cityID", c.id);
                o.addProperty("cityName", c.name);
                o.addProperty("stateID", c.stateId);
                list.add(o);
            }
            JsonObject out = reply(1, list.isEmpty() ? "No city found" : "Cities fetched");
            out.add("statesCities", list);
            return out;
        });
    }

    /** The user's downline by level: index 0 = direct members, 1 = theirs, and so on (empty levels end it). */
    static List<List<Store.User>> levels(Store store, String userID) {
        List<List<Store.User>> levels = new ArrayList<>();
        List<Store.User> current = store.directs(userID);
        while (!current.isEmpty()) {
            levels.add(current);
            current = current.stream().flatMap(m -> store.directs(m.userID).stream()).toList();
        }
        return levels;
    }

    private static JsonObject card(String name, List<Store.User> members) {
        long active = members.stream().filter(m -> m.active).count();
        JsonObject o = new JsonObject();
        o.addProperty("displayFields", "displayName,headerName1,headerName2,headerName3");
        o.addProperty("displayName", name);
        o.addProperty("headerName1", "Team Size");
        o.addProperty("headerValue1", "" + members.size());
        o.addProperty("headerName2", "Active");
        o.addProperty("headerValue2", "" + active);
        o.addProperty("headerName3", "Deactive");
        o.addProperty("headerValue3", "" + (members.size() - active));
        return o;
    }

    /** A filter value, or null when it means "all" ("0", empty or absent). */
    private static String any(String value) {
        return value == null || value.isBlank() || value.trim().equals("0") ? null : value.trim();
    }
}
