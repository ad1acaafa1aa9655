package backend;

import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints for the framework (see BackendServer): the member's sign-in ("member/sync", which
 * answers the member with its token), leaving the garden, and the article pages. Data: the "members" array (the
 * accounts that can sign in) and the "framework" section's "articles".
 */
final class FrameworkEndpoints {
    private FrameworkEndpoints() {
    }

    static void register(BackendServer server) {
        server.register("member/sync", req -> {
            String userName = req.require("userName");
            String password = req.require("password");
            JsonObject member = BackendServer.find(server.data().getAsJsonArray("members"), "userName", userName);
            if (member == null || !password.equals(BackendServer.str(member, "password"))) {
                throw new BackendServer.Failure(401, "用户名或密码错误");
            }
            JsonObject answer = member.deepCopy();
            answer.remove("password");
            return answer;
        });

        server.register("member/exitGarden", req -> {
            JsonObject member = req.requireMember();
            member.addProperty("joinFactory", false);
            member.remove("factory");
            member.remove("garden");
            return null;
        });

        server.register("article", req -> {
            String id = req.require("id");
            JsonObject article = BackendServer.find(server.section("framework").getAsJsonArray("articles"), "id", id);
            if (article == null) throw new BackendServer.Failure(404, "没有这篇文章");
            String title = escape(BackendServer.str(article, "title"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
            for (String paragraph : BackendServer.str(article, "content").split("\n")) {
                html.append("<p>").append(escape(paragraph)).append("</p>");
            }
            return new BackendServer.Html(html.append("</body></html>").toString());
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
