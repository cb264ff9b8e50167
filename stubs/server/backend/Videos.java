/*
 * Part of the stand-in backend: the videos. Katha sub-categories with views and likes counted from
 * their videos, the videos of a sub-category, a video's page (its counts and the other videos of
 * its sub-category; each load counts a view), likes and shares, comments, and the live stream with
 * its social links.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Videos {
    private Videos() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Get_KathaSubCategory", p -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> c : b.table("KathaSubCategory")) {
                int views = 0, likes = 0;
                for (Map<String, String> v : b.where("Video", "SubCatId", c.get("SubCatId"))) {
                    views += Integer.parseInt(v.get("Views"));
                    likes += count(b, v.get("VId"), "1");
                }
                Map<String, String> row = new LinkedHashMap<>(c);
                row.put("Views", String.valueOf(views));
                row.put("Likes", String.valueOf(likes));
                data.add(row);
            }
            return StubBackend.success(data);
        });

        b.endpoints.put("V1_Get_SubCategory_Video", p -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> v : b.where("Video", "SubCatId", p.get("SubCatId"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("VId", v.get("VId"));
                row.put("VideoHeading", v.get("VideoHeading"));
                row.put("URL", v.get("URL"));
                data.add(row);
            }
            return StubBackend.success(data);
        });

        b.endpoints.put("V1_Get_SubCategory_VideoDetail", p -> {
            List<Map<String, String>> found = b.where("Video", "VId", p.get("VideoID"));
            if (found.isEmpty()) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Name", "");
                answer.putAll(StubBackend.failure("Video not found"));
                return answer;
            }
            Map<String, String> video = found.get(0);
            video.put("Views", String.valueOf(Integer.parseInt(video.get("Views")) + 1));
            List<Map<String, String>> related = new ArrayList<>();
            for (Map<String, String> v : b.where("Video", "SubCatId", video.get("SubCatId"))) {
                if (v == video) continue;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("VId", v.get("VId"));
                row.put("VideoHeading", v.get("VideoHeading"));
                row.put("URL", v.get("URL"));
                row.putAll(counts(b, v.get("VId")));
                row.put("Date", v.get("Date"));
                row.put("Time", v.get("Time"));
                related.add(row);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Name", video.get("VideoHeading"));
            answer.put("Status", "Success");
            answer.put("ID", video.get("VId"));
            answer.putAll(counts(b, video.get("VId")));
            answer.put("Data", related);
            return answer;
        });

        // Type "1" is a like, "2" a dislike, "3" a share.
        b.endpoints.put("V1_Insert_Like_Dislike_Share_New", p -> {
            if (b.where("Video", "VId", p.get("VideoId")).isEmpty()) return StubBackend.failure("Video not found");
            if (!List.of("1", "2", "3").contains(p.get("Type"))) return StubBackend.failure("Unknown type");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("Id", b.nextId("VideoAction"));
            r.put("VideoId", p.get("VideoId"));
            r.put("Type", p.get("Type"));
            r.put("UserId", p.getOrDefault("UserId", ""));
            r.put("DeviceID", p.getOrDefault("DeviceID", ""));
            b.table("VideoAction").add(r);
            return StubBackend.success(List.of());
        });

        b.endpoints.put("Page_Comment", p -> {
            if (b.where("Video", "VId", p.get("VideoID")).isEmpty()) return StubBackend.failure("Video not found");
            String comment = p.getOrDefault("Comment", "").trim();
            if (comment.isEmpty()) return StubBackend.failure("Please Enter Comment");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("Id", b.nextId("VideoComment"));
            r.put("VideoID", p.get("VideoID"));
            r.put("UserID", p.getOrDefault("UserID", ""));
            r.put("DeviceID", p.getOrDefault("DeviceID", ""));
            r.put("Comment", comment);
            b.table("VideoComment").add(r);
            return StubBackend.success(List.of());
        });

        b.endpoints.put("V1_Get_Live", p -> StubBackend.success(b.table("LiveVideo")));

        b.endpoints.put("Get_Live_Video_Link", p -> StubBackend.success(b.table("LiveVideoLink")));
    }

    private static int count(StubBackend b, String videoId, String type) {
        int n = 0;
        for (Map<String, String> r : b.where("VideoAction", "VideoId", videoId)) {
            if (type.equals(r.get("Type"))) n++;
        }
        return n;
    }

    private static Map<String, String> counts(StubBackend b, String videoId) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("LikeCount", String.valueOf(count(b, videoId, "1")));
        c.put("ShareCount", String.valueOf(count(b, videoId, "3")));
        c.put("Comment_Count", String.valueOf(b.where("VideoComment", "VideoID", videoId).size()));
        return c;
    }
}
