/*
 * Part of the stand-in backend: giving and booking. Donation items and carts (a customer's, or a
 * device's while its user is a guest), guest registration, the more-donation amounts, booking
 * categories and locations, and what the payment gateway's results leave: paid carts and donations
 * become orders ([Order], [OrderLine]), paid bookings [Booking], unpaid ones [FailedTransaction].
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Giving {
    private Giving() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Get_Donation", p -> {
            List<Map<String, String>> items = new ArrayList<>();
            for (Map<String, String> d : b.table("Donation")) {
                Map<String, String> row = cartRow(b, p, d.get("Id"));
                items.add(item(d, row == null ? 0 : Double.parseDouble(row.get("Qty"))));
            }
            return StubBackend.success(items);
        });
        b.endpoints.put("V1_AddToCart", p -> {
            if (b.where("Donation", "Id", p.get("DonationId")).isEmpty()) return StubBackend.failure("No such donation item");
            double qty = Double.parseDouble(p.get("Qty"));
            Map<String, String> row = cartRow(b, p, p.get("DonationId"));
            if (qty <= 0) {
                b.table("Cart").remove(row);
                return StubBackend.done("Removed from your cart");
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("UserId", guest(p.get("UserId")) ? "0" : p.get("UserId"));
                row.put("DeviceId", p.get("DeviceId"));
                row.put("DonationId", p.get("DonationId"));
                b.table("Cart").add(row);
            }
            row.put("Qty", number(qty));
            return StubBackend.done("Added to your cart");
        });
        b.endpoints.put("V1_Get_MyCart", p -> {
            List<Map<String, String>> items = new ArrayList<>();
            for (Map<String, String> row : cart(b, p)) {
                items.add(item(b.where("Donation", "Id", row.get("DonationId")).get(0), Double.parseDouble(row.get("Qty"))));
            }
            return StubBackend.success(items);
        });
        b.endpoints.put("V1_Customer_Registration_New", p -> {
            if (p.getOrDefault("Name", "").isEmpty() || p.getOrDefault("Mobile", "").isEmpty()) {
                return StubBackend.failure("Please enter your name and mobile number");
            }
            List<Map<String, String>> found = b.where("Customer", "Mobile", p.get("Mobile"));
            Map<String, String> customer;
            if (found.isEmpty()) {
                customer = new LinkedHashMap<>();
                customer.put("Id", b.nextId("Customer"));
                customer.put("Name", p.get("Name"));
                customer.put("Mobile", p.get("Mobile"));
                customer.put("Password", "");
                customer.put("Email", p.getOrDefault("Email", ""));
                customer.put("Address", p.getOrDefault("Address", ""));
                b.table("Customer").add(customer);
            } else {
                customer = found.get(0);
            }
            // the device's guest cart becomes the customer's: the order call names only the user
            Map<String, String> device = new LinkedHashMap<>();
            device.put("UserId", "0");
            device.put("DeviceId", p.get("DeviceId"));
            for (Map<String, String> row : cart(b, device)) {
                Map<String, String> own = cartRow(b, Map.of("UserId", customer.get("Id")), row.get("DonationId"));
                if (own == null) {
                    row.put("UserId", customer.get("Id"));
                } else {
                    own.put("Qty", number(Double.parseDouble(own.get("Qty")) + Double.parseDouble(row.get("Qty"))));
                    b.table("Cart").remove(row);
                }
            }
            return StubBackend.success(List.of(StubBackend.withoutPassword(customer)));
        });
        b.endpoints.put("Get_Amount", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Status", "Success");
            answer.put("BannerData", b.table("DonationAmount"));
            return answer;
        });
        b.endpoints.put("Get_Booking_Category", p -> StubBackend.success(b.table("BookingCategory")));
        b.endpoints.put("Get_Location", p -> StubBackend.success(b.table("Location")));

        b.endpoints.put("V1_OrderBooking_New", p -> {
            List<Map<String, String>> rows = cart(b, p);
            if (rows.isEmpty()) return StubBackend.failure("Your cart is empty");
            Map<String, String> order = order(b, p);
            double total = 0;
            for (Map<String, String> row : rows) {
                Map<String, String> d = b.where("Donation", "Id", row.get("DonationId")).get(0);
                double qty = Double.parseDouble(row.get("Qty"));
                double rate = Double.parseDouble(d.get("Amount"));
                orderLine(b, order, d.get("DonationName"), qty, rate);
                total += qty * rate;
            }
            b.table("Cart").removeAll(rows);
            order.put("FinalAmt", number(total));
            b.table("Order").add(order);
            return StubBackend.done("Thank you for your donation of Rs. " + number(total) + ". Bill No. " + order.get("BillNo"));
        });
        b.endpoints.put("V1_OrderBooking_New_MoreDonation", p -> {
            double amount = Double.parseDouble(p.get("Amount"));
            Map<String, String> order = order(b, p);
            orderLine(b, order, "More Donation", 1, amount);
            order.put("FinalAmt", number(amount));
            b.table("Order").add(order);
            return StubBackend.done("Thank you for your donation of Rs. " + number(amount) + ". Bill No. " + order.get("BillNo"));
        });
        b.endpoints.put("Katha_Booking_New", p -> {
            int id = 0;
            for (Map<String, String> r : b.table("Booking")) id = Math.max(id, Integer.parseInt("0" + r.get("ID").replaceAll("\\D", "")));
            List<Map<String, String>> customer = b.where("Customer", "Mobile", p.get("MobileNo"));
            List<Map<String, String>> location = b.where("Location", "Id", p.get("LocationID"));
            Map<String, String> booking = new LinkedHashMap<>();
            booking.put("ID", String.valueOf(id + 1));
            booking.put("UserID", customer.isEmpty() ? "0" : customer.get(0).get("Id"));
            booking.put("CatID", p.get("CatID"));
            booking.put("Category_Name", p.get("CatName"));
            booking.put("LocationID", p.get("LocationID"));
            booking.put("Location_name", location.isEmpty() ? "" : location.get(0).get("Location_Name"));
            booking.put("Amount", p.get("Total_Amount"));
            booking.put("PayAmount", p.get("Min_Pay_Amount"));
            booking.put("Status", "Confirmed");
            booking.put("Name", p.get("Name"));
            booking.put("MobileNo", p.get("MobileNo"));
            booking.put("Email", p.get("Email"));
            booking.put("Address", p.get("Address"));
            booking.put("From_Date", p.get("From_Date"));
            booking.put("To_Date", p.get("To_Date"));
            b.table("Booking").add(booking);
            return StubBackend.done("Your booking is confirmed. Booking No. " + booking.get("ID"));
        });
        b.endpoints.put("Katha_Booking_New_falied", p -> {
            Map<String, String> failed = new LinkedHashMap<>();
            failed.put("Id", b.nextId("FailedTransaction"));
            failed.putAll(p);
            failed.remove("api_key");
            b.table("FailedTransaction").add(failed);
            return StubBackend.done("Failed transaction recorded");
        });
    }

    private static boolean guest(String userId) {
        return userId == null || userId.isEmpty() || userId.equals("0");
    }

    /** The caller's cart: the user's rows, or the device's while the user is a guest. */
    private static List<Map<String, String>> cart(StubBackend b, Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : b.table("Cart")) {
            boolean mine = guest(p.get("UserId"))
                    ? guest(r.get("UserId")) && r.get("DeviceId").equals(p.get("DeviceId"))
                    : r.get("UserId").equals(p.get("UserId"));
            if (mine) rows.add(r);
        }
        return rows;
    }

    private static Map<String, String> cartRow(StubBackend b, Map<String, String> p, String donationId) {
        for (Map<String, String> r : cart(b, p)) {
            if (r.get("DonationId").equals(donationId)) return r;
        }
        return null;
    }

    private static Map<String, String> item(Map<String, String> donation, double qty) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("Id", donation.get("Id"));
        item.put("DonationName", donation.get("DonationName"));
        item.put("Amount", donation.get("Amount"));
        item.put("Photo", donation.get("Photo"));
        item.put("Quatity", number(qty));
        item.put("TotalAmount", number(qty * Double.parseDouble(donation.get("Amount"))));
        return item;
    }

    /** A new order of the paying customer, its transaction id the gateway's (mer_txn). */
    private static Map<String, String> order(StubBackend b, Map<String, String> p) {
        int bill = 1000;
        for (Map<String, String> o : b.table("Order")) {
            String digits = o.getOrDefault("BillNo", "").replaceAll("\\D", "");
            if (!digits.isEmpty() && digits.length() < 9) bill = Math.max(bill, Integer.parseInt(digits));
        }
        String tranId = p.getOrDefault("mer_txn", "");
        if (tranId.isEmpty()) tranId = String.valueOf(System.currentTimeMillis());
        List<Map<String, String>> customer = b.where("Customer", "Id", p.get("UserId"));
        Map<String, String> order = new LinkedHashMap<>();
        order.put("TranId", tranId);
        order.put("UserId", p.get("UserId"));
        order.put("Date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        order.put("BillNo", "AKM-" + (bill + 1));
        order.put("Name", customer.isEmpty() ? "" : customer.get(0).get("Name"));
        order.put("Mobile", customer.isEmpty() ? "" : customer.get(0).get("Mobile"));
        order.put("Email", customer.isEmpty() ? "" : customer.get(0).get("Email"));
        order.put("PaymentMode", "2".equals(p.get("Paymentmode")) ? "Wallet" : "Online");
        order.put("FinalAmt", "0");
        order.put("Invoice", b.fileBase + "invoice/" + tranId + ".pdf");
        return order;
    }

    private static void orderLine(StubBackend b, Map<String, String> order, String name, double qty, double rate) {
        Map<String, String> line = new LinkedHashMap<>();
        line.put("TranId", order.get("TranId"));
        line.put("DonationName", name);
        line.put("Qty", number(qty));
        line.put("Rate", number(rate));
        line.put("Amount", number(qty * rate));
        b.table("OrderLine").add(line);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
