/*
 * Part of the stand-in backend: the content screens' endpoints (biographies, articles, gallery,
 * motivational quotes, upcoming events, Geeta Updesh text, PDFs, bank details) and the contact
 * form, which it keeps and prints. The PDFs it serves under $files/pdf/ hold their record's text.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Content {
    private Content() {
    }

    static void register(StubBackend b) {
        // Id "0" lists a type's biographies; any other Id is that one biography of the type.
        b.endpoints.put("V1_Get_Biograpgy", p -> {
            List<Map<String, String>> found = b.where("Biography", "Type", p.get("Type"));
            if ("0".equals(p.get("Id"))) return StubBackend.success(found);
            found.removeIf(r -> !r.get("Id").equals(p.get("Id")));
            return found.isEmpty() ? StubBackend.failure("Biography not found") : StubBackend.success(found);
        });
        b.endpoints.put("V1_Get_Article", p -> listOrOne(b, "Article", "Id", p.get("ArticleId"), "Article not found"));
        b.endpoints.put("V1_Get_Gallery", p -> StubBackend.success(b.table("Gallery")));
        // A gallery's Id: its picture and its photos; a photo's Id: that photo and its gallery's photos.
        b.endpoints.put("V1_Get_Gallery_Detail", p -> {
            for (Map<String, String> g : b.where("Gallery", "Id", p.get("Id"))) {
                return detail(g.get("Photo"), b.where("GalleryPhoto", "GalleryId", g.get("Id")));
            }
            for (Map<String, String> photo : b.where("GalleryPhoto", "Id", p.get("Id"))) {
                return detail(photo.get("Photo"), b.where("GalleryPhoto", "GalleryId", photo.get("GalleryId")));
            }
            return StubBackend.failure("Gallery not found");
        });
        b.endpoints.put("V1_Get_MotivationQuotes", p -> listOrOne(b, "Motivation", "Id", p.get("MotivationId"), "Quote not found"));
        // A quote's Id: that quote's picture and all the quotes to choose from.
        b.endpoints.put("V1_Get_Motivation_Details", p -> {
            for (Map<String, String> q : b.where("Motivation", "Id", p.get("Id"))) return detail(q.get("Photo"), b.table("Motivation"));
            return StubBackend.failure("Quote not found");
        });
        b.endpoints.put("V1_Get_UpcomingEvent", p -> StubBackend.success(b.table("UpcomingEvent")));
        // An event's Id: that event's picture and all the upcoming events.
        b.endpoints.put("V1_Get_UpcomingEvent_Detail", p -> {
            for (Map<String, String> e : b.where("UpcomingEvent", "Id", p.get("Id"))) return detail(e.get("Photo"), b.table("UpcomingEvent"));
            return StubBackend.failure("Event not found");
        });
        b.endpoints.put("Katha_Contant", p -> b.table("KathaContent").isEmpty()
                ? StubBackend.failure("No Geeta Updesh yet") : StubBackend.success(b.table("KathaContent")));
        b.endpoints.put("V1_Get_PDF_DATA", p -> StubBackend.success(b.table("PDF")));
        b.documents.put("pdf", name -> {
            for (Map<String, String> r : b.table("PDF")) {
                if (r.get("PDF").endsWith("/pdf/" + name + ".pdf")) return List.of(r.get("Name"), r.get("Text"));
            }
            return List.of("No such document");
        });
        b.endpoints.put("V1_Get_BankDetails", p -> listOrOne(b, "BankDetail", "headingId", p.get("BankId"), "Account not found"));
        b.endpoints.put("Contact_us", p -> {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("Id", b.nextId("ContactMessage"));
            for (String key : List.of("Name", "MobileNo", "Email", "Address", "Comment")) message.put(key, p.getOrDefault(key, ""));
            b.table("ContactMessage").add(message);
            System.out.println("contact message: " + message);
            return StubBackend.done("Thank you " + message.get("Name") + ", we have received your message.");
        });
    }

    /** Key "0" lists the whole table; any other value is the record(s) with that key. */
    private static Object listOrOne(StubBackend b, String table, String field, String key, String notFound) {
        if ("0".equals(key)) return StubBackend.success(new ArrayList<>(b.table(table)));
        List<Map<String, String>> found = b.where(table, field, key);
        return found.isEmpty() ? StubBackend.failure(notFound) : StubBackend.success(found);
    }

    private static Map<String, Object> detail(String photo, List<Map<String, String>> items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", "Success");
        answer.put("Photo", photo);
        answer.put("Data", items);
        return answer;
    }
}
