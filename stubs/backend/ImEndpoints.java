package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for chat groups (see BackendServer): the signed-in member's groups by type and
 * keyword, the search for groups to join, a group's info and (paged) members, joining and creating a group. Data: the
 * "im" section's "groups" (cType 1 group, 2 chat room, 3 discussion; members by id) and "people"; a member id may
 * also name a contact of the "friend" section's "people" or an account of "members".
 */
final class ImEndpoints {
    private ImEndpoints() {
    }

    static void register(BackendServer server) {
        server.register("im/groups", req -> {
            JsonObject member = req.requireMember();
            int type = kind(req.getInt("type", 1));
            String keyword = req.get("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject group : groups(server)) {
                if (group.get("cType").getAsInt() != type || !matches(group, keyword)) continue;
                // Chat rooms are open to all; groups and discussions are listed to their members.
                if (type != 2 && !isMember(group, BackendServer.str(member, "id"))) continue;
                found.add(view(server, group, false));
            }
            return BackendServer.all(found);
        });

        server.register("im/groups/search", req -> {
            req.requireMember();
            String keyword = req.require("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject group : groups(server)) {
                if (group.get("cType").getAsInt() == 1 && matches(group, keyword)) found.add(view(server, group, false));
            }
            return BackendServer.all(found);
        });

        server.register("im/group/info", req -> view(server, group(server, req), true));

        server.register("im/group/members", req -> {
            List<JsonObject> members = members(server, group(server, req));
            return BackendServer.page(members, req);
        });

        server.register("im/group/join", req -> {
            String memberId = BackendServer.str(req.requireMember(), "id");
            JsonObject group = group(server, req);
            if (!isMember(group, memberId)) group.getAsJsonArray("memberIds").add(memberId);
            return view(server, group, true);
        });

        server.register("im/group/create", req -> {
            String memberId = BackendServer.str(req.requireMember(), "id");
            String name = req.require("name");
            int type = kind(req.getInt("type", 1));
            JsonArray memberIds = new JsonArray();
            memberIds.add(memberId);
            String imIds = req.get("members");
            if (imIds != null && !imIds.isEmpty()) {
                for (String imId : imIds.split(",")) {
                    JsonObject person = personByImId(server, imId);
                    if (person == null) throw new BackendServer.Failure("没有这个用户: " + imId);
                    if (!memberIds.contains(person.get("id"))) memberIds.add(person.get("id"));
                }
            }
            JsonArray all = server.section("im").getAsJsonArray("groups");
            String id = "g" + (all.size() + 1);
            JsonObject group = new JsonObject();
            group.addProperty("id", id);
            group.addProperty("groupId", "@TGS#" + id);
            group.addProperty("groupName", name);
            group.addProperty("desc", "");
            group.addProperty("cType", type);
            group.addProperty("ownerId", memberId);
            group.add("memberIds", memberIds);
            all.add(group);
            return view(server, group, true);
        });
    }

    /** 1 group and 3 discussion; any other type is a chat room (2). */
    private static int kind(int type) {
        return type == 1 || type == 3 ? type : 2;
    }

    private static List<JsonObject> groups(BackendServer server) {
        return BackendServer.list(server.section("im").getAsJsonArray("groups"));
    }

    /** The group named by "id", or by the IM "group_id" when no id is given. */
    private static JsonObject group(BackendServer server, BackendServer.Request req) {
        String id = req.get("id");
        JsonArray all = server.section("im").getAsJsonArray("groups");
        JsonObject group = id != null && !id.isEmpty() ? BackendServer.find(all, "id", id)
                : BackendServer.find(all, "groupId", req.require("group_id"));
        if (group == null) throw new BackendServer.Failure(404, "群组不存在");
        return group;
    }

    private static boolean matches(JsonObject group, String keyword) {
        return keyword == null || keyword.isEmpty() || BackendServer.str(group, "groupName").contains(keyword);
    }

    private static boolean isMember(JsonObject group, String memberId) {
        for (JsonElement id : group.getAsJsonArray("memberIds")) {
            if (id.getAsString().equals(memberId)) return true;
        }
        return false;
    }

    private static JsonObject view(BackendServer server, JsonObject group, boolean withMembers) {
        JsonObject view = new JsonObject();
        for (String key : new String[] {"id", "groupId", "groupName", "desc", "cType"}) view.add(key, group.get(key));
        view.addProperty("membersCount", group.getAsJsonArray("memberIds").size());
        JsonObject owner = person(server, BackendServer.str(group, "ownerId"));
        if (owner != null) view.add("owner", owner);
        if (withMembers) {
            JsonArray members = new JsonArray();
            for (JsonObject m : members(server, group)) members.add(m);
            view.add("members", members);
        }
        return view;
    }

    private static List<JsonObject> members(BackendServer server, JsonObject group) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("memberIds")) {
            JsonObject person = person(server, id.getAsString());
            if (person != null) members.add(person);
        }
        return members;
    }

    /** A person as a member list shows them (no account data). */
    private static JsonObject person(BackendServer server, String id) {
        JsonObject found = find(server, "id", id);
        return found == null ? null : publicView(found);
    }

    private static JsonObject personByImId(BackendServer server, String imId) {
        return find(server, "imId", imId);
    }

    /** A person of this section, of the contacts ("friend" people) or an account. */
    private static JsonObject find(BackendServer server, String key, String value) {
        JsonObject found = BackendServer.find(server.section("im").getAsJsonArray("people"), key, value);
        JsonArray contacts = server.section("friend").getAsJsonArray("people");
        if (found == null && contacts != null) found = BackendServer.find(contacts, key, value);
        if (found == null) found = BackendServer.find(server.data().getAsJsonArray("members"), key, value);
        return found;
    }

    private static JsonObject publicView(JsonObject person) {
        JsonObject view = new JsonObject();
        for (String key : new String[] {"id", "userId", "imId", "name", "nickname", "namePinyin", "avatar"}) {
            if (person.has(key)) view.add(key, person.get(key));
        }
        // The app files group members with its contacts, which sort by pinyin: an account without one sorts by name.
        if (!view.has("namePinyin")) view.add("namePinyin", person.get("name"));
        return view;
    }
}
