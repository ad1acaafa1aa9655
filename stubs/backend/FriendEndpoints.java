package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for contacts, follows and the member's profile (see BackendServer): the signed-in
 * member's buddies (paged), the count of buddy requests to it, deleting a buddy, the follow and fans lists, following
 * and unfollowing, verify codes sent to a mobile, resetting a forgotten password with one (it changes the password
 * of the "members" account that "member/sync" checks), and the member's hobby tag history.
 * Data: the "friend" section: "people" (members other than the signed-in ones), "buddies" ({member, buddy,
 * relationship}), "requests" ({from, to, status}), "follows" ({follower, followee} by userId), "verifyCodes"
 * ({mobile, type, code}) and "hobbyTags" ({member, tags}).
 */
final class FriendEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private FriendEndpoints() {
    }

    static void register(BackendServer server) {
        server.register("friend/buddies", req -> {
            JsonObject me = req.requireMember();
            List<JsonObject> buddies = new ArrayList<>();
            for (JsonObject link : BackendServer.list(friend(server).getAsJsonArray("buddies"))) {
                if (!id(me).equals(BackendServer.str(link, "member"))) continue;
                JsonObject person = person(server, BackendServer.str(link, "buddy"));
                if (person == null) continue;
                JsonObject buddy = card(person);
                buddy.addProperty("namePinyin", BackendServer.str(person, "namePinyin"));
                buddy.add("relationship", link.get("relationship"));
                buddies.add(buddy);
            }
            return BackendServer.page(buddies, req);
        });

        server.register("friend/requestCount", req -> {
            JsonObject me = req.requireMember();
            String status = req.require("status");
            int count = 0;
            for (JsonObject request : BackendServer.list(friend(server).getAsJsonArray("requests"))) {
                if (id(me).equals(BackendServer.str(request, "to")) && status.equals(BackendServer.str(request, "status"))) {
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", count);
            return answer;
        });

        server.register("friend/deleteBuddy", req -> {
            JsonObject me = req.requireMember();
            String buddyId = req.require("id");
            JsonArray links = friend(server).getAsJsonArray("buddies");
            boolean found = false;
            for (int i = links.size() - 1; i >= 0; i--) {
                JsonObject link = links.get(i).getAsJsonObject();
                String member = BackendServer.str(link, "member");
                String buddy = BackendServer.str(link, "buddy");
                // The friendship ends on both sides.
                if (id(me).equals(member) && buddyId.equals(buddy) || buddyId.equals(member) && id(me).equals(buddy)) {
                    links.remove(i);
                    found = true;
                }
            }
            if (!found) throw new BackendServer.Failure("对方不是你的好友");
            return null;
        });

        server.register("friend/follows", req -> {
            JsonObject me = req.requireMember();
            String memberId = req.get("memberId");
            JsonObject of = memberId == null || memberId.isEmpty() ? me : person(server, memberId);
            if (of == null) throw new BackendServer.Failure(404, "没有这个会员");
            String type = req.require("type");
            // "1": whom the member follows; "2": who follows the member (its fans).
            String mine = "1".equals(type) ? "follower" : "followee";
            String theirs = "1".equals(type) ? "followee" : "follower";
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject follow : BackendServer.list(friend(server).getAsJsonArray("follows"))) {
                if (!userId(of).equals(BackendServer.str(follow, mine))) continue;
                JsonObject person = person(server, BackendServer.str(follow, theirs));
                if (person == null) continue;
                JsonObject member = card(person);
                member.addProperty("follow", follows(server, userId(me), userId(person)));
                members.add(member);
            }
            return BackendServer.page(members, req);
        });

        server.register("friend/follow", req -> {
            JsonObject me = req.requireMember();
            JsonObject person = person(server, req.require("userId"));
            if (person == null) throw new BackendServer.Failure(404, "没有这个会员");
            if (userId(me).equals(userId(person))) throw new BackendServer.Failure("不能关注自己");
            if (!follows(server, userId(me), userId(person))) {
                JsonObject follow = new JsonObject();
                follow.addProperty("follower", userId(me));
                follow.addProperty("followee", userId(person));
                follow.addProperty("remark", req.get("remark"));
                follow.addProperty("source", req.get("source"));
                friend(server).getAsJsonArray("follows").add(follow);
            }
            return null;
        });

        server.register("friend/unfollow", req -> {
            JsonObject me = req.requireMember();
            String userId = req.require("userId");
            JsonArray follows = friend(server).getAsJsonArray("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject follow = follows.get(i).getAsJsonObject();
                if (userId(me).equals(BackendServer.str(follow, "follower")) && userId.equals(BackendServer.str(follow, "followee"))) {
                    follows.remove(i);
                }
            }
            return null;
        });

        server.register("member/sendVerifyCode", req -> {
            String mobile = req.require("mobile");
            String type = req.require("type");
            if (!mobile.matches("1[3-9]\\d{9}")) throw new BackendServer.Failure("手机号格式不正确");
            if (account(server, mobile) == null) throw new BackendServer.Failure("该手机号未注册");
            JsonArray codes = friend(server).getAsJsonArray("verifyCodes");
            // A new code replaces the one sent before to that mobile for that use.
            for (int i = codes.size() - 1; i >= 0; i--) {
                JsonObject code = codes.get(i).getAsJsonObject();
                if (mobile.equals(BackendServer.str(code, "mobile")) && type.equals(BackendServer.str(code, "type"))) {
                    codes.remove(i);
                }
            }
            JsonObject code = new JsonObject();
            code.addProperty("mobile", mobile);
            code.addProperty("type", type);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            codes.add(code);
            return null;
        });

        server.register("member/resetPassword", req -> {
            String mobile = req.require("mobile");
            String code = req.require("code");
            String password = req.require("password");
            JsonArray codes = friend(server).getAsJsonArray("verifyCodes");
            int match = -1;
            for (int i = 0; i < codes.size(); i++) {
                JsonObject c = codes.get(i).getAsJsonObject();
                // A code is good only for the mobile it was sent to.
                if (mobile.equals(BackendServer.str(c, "mobile")) && code.equals(BackendServer.str(c, "code"))) {
                    match = i;
                }
            }
            if (match < 0) throw new BackendServer.Failure("验证码错误");
            JsonObject account = account(server, mobile);
            if (account == null) throw new BackendServer.Failure("该手机号未注册");
            account.addProperty("password", password);
            codes.remove(match);
            return null;
        });

        server.register("member/hobbyTags", req -> {
            JsonObject me = req.requireMember();
            JsonObject history = BackendServer.find(friend(server).getAsJsonArray("hobbyTags"), "member", id(me));
            return history == null ? new JsonArray() : history.getAsJsonArray("tags");
        });
    }

    private static JsonObject friend(BackendServer server) {
        return server.section("friend");
    }

    private static String id(JsonObject member) {
        return BackendServer.str(member, "id");
    }

    private static String userId(JsonObject member) {
        String userId = BackendServer.str(member, "userId");
        return userId != null ? userId : id(member);
    }

    /** A member or one of the people, by id or userId. */
    private static JsonObject person(BackendServer server, String idOrUserId) {
        for (JsonArray array : new JsonArray[]{server.data().getAsJsonArray("members"), friend(server).getAsJsonArray("people")}) {
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                if (idOrUserId != null && (idOrUserId.equals(id(o)) || idOrUserId.equals(BackendServer.str(o, "userId")))) return o;
            }
        }
        return null;
    }

    /** The account that signs in with that mobile. */
    private static JsonObject account(BackendServer server, String mobile) {
        for (JsonObject member : BackendServer.list(server.data().getAsJsonArray("members"))) {
            if (mobile.equals(BackendServer.str(member, "mobile")) || mobile.equals(BackendServer.str(member, "userName"))) {
                return member;
            }
        }
        return null;
    }

    /** What others see of a member. */
    private static JsonObject card(JsonObject person) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"id", "userId", "imId", "name", "nickname", "avatar"}) {
            if (person.has(key)) card.add(key, person.get(key));
        }
        return card;
    }

    private static boolean follows(BackendServer server, String follower, String followee) {
        for (JsonObject follow : BackendServer.list(friend(server).getAsJsonArray("follows"))) {
            if (follower.equals(BackendServer.str(follow, "follower")) && followee.equals(BackendServer.str(follow, "followee"))) {
                return true;
            }
        }
        return false;
    }
}
