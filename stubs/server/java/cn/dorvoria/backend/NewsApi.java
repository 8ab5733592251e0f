/*
 * Part of the backend stand-in (see Backend): the news list, a news article with its related
 * news, and the news search (api.center.example /app-news/...), from data/news.json.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public class NewsApi implements Backend.Api {
    private static final String HOST = "api.center.example";
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", HOST, "/app-news/show-list", req ->
                Reply.ok(Reply.page(rows(news(backend)), req.intParam("page", 1), PAGE_SIZE)));

        backend.route("GET", HOST, "/app-news/show-details", req -> {
            JsonObject item = find(backend, req.required("articleId"));
            if (item == null) {
                throw Reply.error(404, "资讯不存在");
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "author", "tags", "stitle", "updatetime",
                    "onlineurl", "comment_num", "share_hits", "view_good"}) {
                result.add(key, item.get(key));
            }
            // the related news go as the text of a JSON array of {id, title}
            JsonArray about = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("related")) {
                JsonObject other = find(backend, id.getAsString());
                if (other != null) {
                    JsonObject link = new JsonObject();
                    link.add("id", other.get("id"));
                    link.add("title", other.get("title"));
                    about.add(link);
                }
            }
            result.addProperty("about", about.toString());
            // an empty link makes the app render the content itself
            result.addProperty("linkurl", "");
            result.addProperty("certificate_state", CommentApi.authState(req.user()));
            return Reply.ok(result);
        });

        backend.route("POST", HOST, "/app-news/search", req -> {
            String word = req.required("searchWord").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement e : news(backend)) {
                JsonObject item = e.getAsJsonObject();
                String text = item.get("title").getAsString() + " " + item.get("tags").getAsString() + " "
                        + item.get("content").getAsString().replaceAll("<[^>]*>", "");
                if (text.toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(item);
                }
            }
            if (found.size() == 0) {
                throw Reply.error(404, "暂无数据");
            }
            return Reply.ok(Reply.page(rows(found), req.intParam("page", 1), PAGE_SIZE));
        });
    }

    private static JsonArray news(Backend backend) {
        return backend.data("news").getAsJsonArray("news");
    }

    private static JsonObject find(Backend backend, String id) {
        for (JsonElement e : news(backend)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list rows: {id, title, updatetime, comment_num (text), upfiles}. */
    private static JsonArray rows(JsonArray items) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", item.get("id"));
            row.add("title", item.get("title"));
            row.add("updatetime", item.get("updatetime"));
            row.addProperty("comment_num", item.get("comment_num").getAsString());
            row.add("upfiles", item.get("upfiles"));
            rows.add(row);
        }
        return rows;
    }
}
