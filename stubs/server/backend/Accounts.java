/* Part of the stand-in backend: the customers' endpoints. */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Customer_Login", p -> {
            for (Map<String, String> c : b.where("Customer", "Mobile", p.get("Mobile"))) {
                if (c.get("Password").equals(p.get("Password"))) return StubBackend.success(List.of(withoutPassword(c)));
            }
            return StubBackend.failure("Invalid mobile number or password");
        });
    }

    private static Map<String, String> withoutPassword(Map<String, String> customer) {
        Map<String, String> shown = new LinkedHashMap<>(customer);
        shown.remove("Password");
        return shown;
    }
}
