/* Part of the stand-in backend: the reports: a customer's orders by date, an order's lines and its invoice PDF, and a customer's Katha bookings. */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reports {
    /** Dates come as d-MM-yyyy or dd-MM-yyyy; this reads both. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    private Reports() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Get_Orderlist", p -> {
            LocalDate from, to;
            try {
                from = LocalDate.parse(p.getOrDefault("FromDate", ""), DATE);
                to = LocalDate.parse(p.getOrDefault("ToDate", ""), DATE);
            } catch (DateTimeParseException e) {
                return StubBackend.failure("Invalid date");
            }
            List<Map<String, String>> orders = new ArrayList<>();
            for (Map<String, String> o : b.where("Order", "UserId", p.get("UserId"))) {
                LocalDate date = LocalDate.parse(o.get("Date"), DATE);
                if (date.isBefore(from) || date.isAfter(to)) continue;
                Map<String, String> row = new LinkedHashMap<>(o);
                row.put("Invoice", o.get("Invoice").replace("$files/", b.fileBase));
                orders.add(row);
            }
            return StubBackend.success(orders);
        });
        b.endpoints.put("V1_Get_Orderdetail", p -> StubBackend.success(b.where("OrderLine", "TranId", p.get("TranId"))));
        b.documents.put("invoice", tranId -> {
            List<String> lines = new ArrayList<>();
            List<Map<String, String>> order = b.where("Order", "TranId", tranId);
            if (order.isEmpty()) return List.of("No order " + tranId);
            Map<String, String> o = order.get(0);
            lines.add("Invoice");
            lines.add("Bill No: " + o.get("BillNo"));
            lines.add("Date: " + o.get("Date"));
            lines.add("Name: " + o.get("Name") + ", " + o.get("Mobile"));
            for (Map<String, String> l : b.where("OrderLine", "TranId", tranId)) {
                lines.add(l.get("DonationName") + "  " + l.get("Qty") + " x " + l.get("Rate") + " = " + l.get("Amount"));
            }
            lines.add("Total: " + o.get("FinalAmt") + " (" + o.get("PaymentMode") + ")");
            return lines;
        });
        b.endpoints.put("Get_Katha_Booking", p -> StubBackend.success(b.where("Booking", "UserID", p.get("UserID"))));
        b.endpoints.put("Get_Katha_Booking_Detail", p -> {
            for (Map<String, String> booking : b.where("Booking", "ID", p.get("ID"))) {
                if (booking.get("UserID").equals(p.get("UserID"))) return StubBackend.success(List.of(booking));
            }
            return StubBackend.failure("No such booking");
        });
    }
}
