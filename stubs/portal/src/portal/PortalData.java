// Replacement for the site's JSON API (portal-<lang>.example), used by the app's start command and
// by tests: this class reads the sample data file and computes every list the server answers with.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data file, read once. Its top level is an object whose keys are language codes ("en", "bo",
 * "zh"); keys starting with "_" are notes and are skipped. Each language holds:
 * <ul>
 *   <li>{@code posts}: news and statement posts, passed through as written. {@code categories} is
 *   a news category number as a string ("1130") or, for a statement, its slug ("kashag");
 *   {@code "homepage": true} puts a post on the homepage list.</li>
 *   <li>{@code pages}: page objects ({@code id} is the page number the app asks for); a page with
 *   a {@code tabs} array is also served by the tabs endpoint.</li>
 *   <li>{@code periodicals} and {@code publications}: groups ({@code id, name, image, slug}), each
 *   with its press books in {@code books}.</li>
 * </ul>
 * Lists are newest first: by {@code date} ("yyyy-MM-dd HH:mm:ss", so text order is time order),
 * then by higher id.
 */
public final class PortalData {

    /** Items per page of every paged list; {@code page_count} is counted with it. */
    public static final int PAGE_SIZE = 10;
    /** At most this many related items are returned. */
    public static final int RELATED_LIMIT = 10;

    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> {
        int byDate = string(b, "date").compareTo(string(a, "date"));
        return byDate != 0 ? byDate : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
    };

    private final Map<String, Language> languages = new LinkedHashMap<>();

    private PortalData() {
    }

    /** Reads and checks the data file; a malformed file fails here rather than at a request. */
    public static PortalData load(Path dataFile) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(reader, JsonObject.class);
        }
        if (root == null) {
            throw new IllegalArgumentException(dataFile + ": empty data file");
        }
        PortalData data = new PortalData();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (entry.getKey().startsWith("_")) {
                continue;
            }
            if (!entry.getValue().isJsonObject()) {
                throw new IllegalArgumentException("language " + entry.getKey() + " is not an object");
            }
            data.languages.put(entry.getKey(), new Language(entry.getKey(), entry.getValue().getAsJsonObject()));
        }
        return data;
    }

    public boolean hasLanguage(String lang) {
        return languages.containsKey(lang);
    }

    public List<String> languageCodes() {
        return new ArrayList<>(languages.keySet());
    }

    public Language language(String lang) {
        return languages.get(lang);
    }

    /** One page (0-based) of a list: an empty list when the page is past the end. */
    public static List<JsonObject> page(List<JsonObject> all, int page) {
        long from = (long) page * PAGE_SIZE;
        if (page < 0 || from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE));
    }

    /** Number of pages of a list, for the page_count header: 0 for an empty list. */
    public static int pageCount(List<JsonObject> all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static List<JsonObject> objects(JsonObject parent, String key, String where) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement value = parent.get(key);
        if (value == null || value.isJsonNull()) {
            return list;
        }
        if (!value.isJsonArray()) {
            throw new IllegalArgumentException(where + "." + key + " is not an array");
        }
        for (JsonElement element : value.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException(where + "." + key + " holds a non-object");
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement id = object.get("id");
            if (id == null || !id.isJsonPrimitive() || !id.getAsJsonPrimitive().isNumber()) {
                throw new IllegalArgumentException(where + "." + key + ": an entry has no numeric id: " + object);
            }
            list.add(object);
        }
        return list;
    }

    /** The data of one language, with its lookups. */
    public static final class Language {
        public final String code;
        private final List<JsonObject> posts;
        private final Map<Integer, JsonObject> postsById = new LinkedHashMap<>();
        private final Map<Integer, JsonObject> pagesById = new LinkedHashMap<>();
        private final List<JsonObject> periodicals;
        private final List<JsonObject> publications;

        Language(String code, JsonObject data) {
            this.code = code;
            posts = objects(data, "posts", code);
            posts.sort(NEWEST_FIRST);
            for (JsonObject post : posts) {
                if (postsById.put(post.get("id").getAsInt(), post) != null) {
                    throw new IllegalArgumentException(code + ": two posts with id " + post.get("id"));
                }
            }
            for (JsonObject page : objects(data, "pages", code)) {
                if (pagesById.put(page.get("id").getAsInt(), page) != null) {
                    throw new IllegalArgumentException(code + ": two pages with id " + page.get("id"));
                }
            }
            periodicals = groups(data, "periodicals");
            publications = groups(data, "publications");
        }

        private List<JsonObject> groups(JsonObject data, String kind) {
            List<JsonObject> groups = objects(data, kind, code);
            Map<Integer, Boolean> bookIds = new LinkedHashMap<>();
            for (JsonObject group : groups) {
                if (string(group, "slug").isEmpty()) {
                    throw new IllegalArgumentException(code + "." + kind + ": a group has no slug");
                }
                for (JsonObject book : objects(group, "books", code + "." + kind + "." + string(group, "slug"))) {
                    if (bookIds.put(book.get("id").getAsInt(), true) != null) {
                        throw new IllegalArgumentException(code + "." + kind + ": two books with id " + book.get("id"));
                    }
                }
            }
            return groups;
        }

        /** Posts marked {@code "homepage": true}, newest first. */
        public List<JsonObject> homepage() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject post : posts) {
                JsonElement flag = post.get("homepage");
                if (flag != null && flag.isJsonPrimitive() && flag.getAsJsonPrimitive().isBoolean() && flag.getAsBoolean()) {
                    list.add(post);
                }
            }
            return list;
        }

        /**
         * Posts whose {@code categories} equals the key: a category number for news, a slug for
         * statements. Newest first.
         */
        public List<JsonObject> inCategory(String key) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject post : posts) {
                if (string(post, "categories").equals(key)) {
                    list.add(post);
                }
            }
            return list;
        }

        public JsonObject post(int id) {
            return postsById.get(id);
        }

        /** Same category as asked, the given post left out, at most RELATED_LIMIT. */
        public List<JsonObject> related(String key, int postId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject post : inCategory(key)) {
                if (post.get("id").getAsInt() != postId && list.size() < RELATED_LIMIT) {
                    list.add(post);
                }
            }
            return list;
        }

        /**
         * Posts whose title or content (with HTML tags taken out) contains the query, ignoring
         * case. Newest first.
         */
        public List<JsonObject> search(String query) {
            String needle = query.toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject post : posts) {
                String title = string(post, "title").toLowerCase(Locale.ROOT);
                String content = string(post, "content").replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
                if (title.contains(needle) || content.contains(needle)) {
                    list.add(post);
                }
            }
            return list;
        }

        /**
         * A page as the app's Pages model reads it, or null when there is none: the data's object
         * with {@code tabs} and {@code images} set to empty arrays when the data leaves them out.
         */
        public JsonObject page(int id) {
            JsonObject page = pagesById.get(id);
            if (page == null) {
                return null;
            }
            JsonObject out = page.deepCopy();
            if (!out.has("tabs") || out.get("tabs").isJsonNull()) {
                out.add("tabs", new JsonArray());
            }
            if (!out.has("images") || out.get("images").isJsonNull()) {
                out.add("images", new JsonArray());
            }
            return out;
        }

        /** True when the data gives the page a {@code tabs} array. */
        public boolean hasTabs(int id) {
            JsonObject page = pagesById.get(id);
            return page != null && page.has("tabs") && page.get("tabs").isJsonArray();
        }

        private List<JsonObject> groupsOf(boolean publication) {
            return publication ? publications : periodicals;
        }

        /**
         * The groups of periodicals or publications as PressBookGroup reads them: the data's
         * fields without {@code books}, plus {@code totalCount} (the number of books) and
         * {@code isPublication}.
         */
        public List<JsonObject> groupList(boolean publication) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : groupsOf(publication)) {
                JsonObject out = group.deepCopy();
                out.remove("books");
                out.addProperty("totalCount", books(group, publication).size());
                out.addProperty("isPublication", publication);
                list.add(out);
            }
            return list;
        }

        /** The group with this slug, or null. */
        public JsonObject group(boolean publication, String slug) {
            for (JsonObject group : groupsOf(publication)) {
                if (string(group, "slug").equals(slug)) {
                    return group;
                }
            }
            return null;
        }

        /**
         * A group's press books, newest first, as Pressbook reads them: {@code slugName} and
         * {@code isPublication} are filled in from the group unless the data gives them.
         */
        public List<JsonObject> books(JsonObject group, boolean publication) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject book : objects(group, "books", code)) {
                JsonObject out = book.deepCopy();
                if (!out.has("slugName")) {
                    out.add("slugName", new JsonPrimitive(string(group, "slug")));
                }
                if (!out.has("isPublication")) {
                    out.addProperty("isPublication", publication);
                }
                list.add(out);
            }
            list.sort(NEWEST_FIRST);
            return list;
        }

        /** True when some group of that kind holds a book with this id. */
        public boolean hasBook(boolean publication, int id) {
            for (JsonObject group : groupsOf(publication)) {
                for (JsonObject book : objects(group, "books", code)) {
                    if (book.get("id").getAsInt() == id) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
