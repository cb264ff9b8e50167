/* Part of the stand-in backend: the customers' endpoints (login, registration, password reset, profile). */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Customer_Login", p -> {
            for (Map<String, String> c : b.where("Customer", "Mobile", p.get("Mobile"))) {
                if (c.get("Password").equals(p.get("Password"))) return StubBackend.success(List.of(StubBackend.withoutPassword(c)));
            }
            return StubBackend.failure("Invalid mobile number or password");
        });
        // A new customer gets a password made here, sent to the mobile by SMS.
        b.endpoints.put("V1_Customer_Registration", p -> {
            if (!b.where("Customer", "Mobile", p.get("Mobile")).isEmpty()) return StubBackend.failure("This mobile number is already registered");
            Map<String, String> c = new LinkedHashMap<>();
            c.put("Id", b.nextId("Customer"));
            c.put("Name", p.get("Name"));
            c.put("Mobile", p.get("Mobile"));
            c.put("Password", digits(6));
            c.put("Email", p.get("Email"));
            c.put("Address", p.getOrDefault("Address", ""));
            c.put("DeviceId", p.getOrDefault("DeviceId", ""));
            b.table("Customer").add(c);
            sms(b, c.get("Mobile"), "Dear " + c.get("Name") + ", you are registered. Your password is " + c.get("Password"));
            return StubBackend.done("Registration successful. Your password has been sent to your mobile number.");
        });
        b.endpoints.put("V1_Customer_ForgetPassword", p -> {
            List<Map<String, String>> found = b.where("Customer", "Mobile", p.get("Mobile"));
            if (found.isEmpty()) return StubBackend.failure("This mobile number is not registered");
            b.table("Otp").removeAll(b.where("Otp", "Mobile", p.get("Mobile")));
            Map<String, String> otp = new LinkedHashMap<>();
            otp.put("Mobile", p.get("Mobile"));
            otp.put("OTP", digits(4));
            b.table("Otp").add(otp);
            sms(b, otp.get("Mobile"), "Your OTP to reset your password is " + otp.get("OTP"));
            return StubBackend.success(List.of(Map.of("Mobile", p.get("Mobile"))));
        });
        b.endpoints.put("V1_Customer_VerifyOTP", p -> {
            for (Map<String, String> otp : b.where("Otp", "Mobile", p.get("Mobile"))) {
                if (otp.get("OTP").equals(p.get("OTP"))) {
                    b.table("Otp").remove(otp);
                    return StubBackend.success(List.of(Map.of("Id", b.where("Customer", "Mobile", p.get("Mobile")).get(0).get("Id"))));
                }
            }
            return StubBackend.failure("Invalid OTP");
        });
        b.endpoints.put("V1_Customer_ForgetPasswordChange", p -> {
            String password = p.getOrDefault("NewPassword", "");
            if (password.isEmpty() || p.getOrDefault("ConfirmPassword", "").isEmpty()) return StubBackend.failure("Please enter the new password and confirm it");
            if (!password.equals(p.get("ConfirmPassword"))) return StubBackend.failure("New password and confirm password do not match");
            List<Map<String, String>> found = b.where("Customer", "Id", p.get("UserId"));
            if (found.isEmpty()) return StubBackend.failure("Customer not found");
            found.get(0).put("Password", password);
            return StubBackend.done("Your password has been changed. Please login with your new password.");
        });
        b.endpoints.put("V1_Customer_Detail_New", p -> {
            List<Map<String, String>> found = b.where("Customer", "Id", p.get("UserId"));
            if (found.isEmpty()) return StubBackend.failure("Customer not found");
            return StubBackend.success(List.of(StubBackend.withoutPassword(found.get(0))));
        });
        // An empty Password leaves the customer's password as it is.
        b.endpoints.put("V1_Customer_Update_New", p -> {
            List<Map<String, String>> found = b.where("Customer", "Id", p.get("UserId"));
            if (found.isEmpty()) return StubBackend.failure("Customer not found");
            Map<String, String> c = found.get(0);
            c.put("Name", p.get("Name"));
            c.put("Email", p.get("Email"));
            c.put("Address", p.get("Address"));
            if (!p.getOrDefault("Password", "").isEmpty()) c.put("Password", p.get("Password"));
            return StubBackend.done("Profile updated successfully");
        });
    }

    private static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    /** The SMS gateway can't be had: each message it would send is kept in the table "Sms" and printed. */
    private static void sms(StubBackend b, String mobile, String text) {
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("Mobile", mobile);
        sms.put("Message", text);
        b.table("Sms").add(sms);
        System.out.println("SMS to " + mobile + ": " + text);
    }
}
