// Stand-in for the app's backend (not the real server): the notifications area. It keeps each
// customer's notifications (Notifications/GetNotifications lists them, newest first) and, for each
// one recorded, builds the FCM data payload the real server would push to the customer's token
// (NotificationType, Notification, Title, Description, CreationDate, Photo: the keys the app's
// NotificationHelper reads). Nothing is sent: there is no push service here, the payload is logged
// and returned to the caller (a test hands it to the app's messaging service as a RemoteMessage).
package standin.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notifications {

    /** NotificationDTO: the JSON names the app reads. */
    static class Notification {
        long Id;
        long CustomerId;
        String Title = "", Description = "", Photo = "", CreationDate = "";
        transient int type;
    }

    private final BackendServer server;
    private final Store store;
    private final List<Notification> notifications = new ArrayList<>();

    Notifications(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        server.route("GET", "Notifications/GetNotifications", this::getNotifications);
    }

    /** A general notification (the app's generic type) for a customer; returns the push payload. */
    public Map<String, String> record(long customerId, String title, String description, String photo) {
        return record(customerId, 0, title, description, photo, null);
    }

    /**
     * Stores a notification of the given NotificationType for a customer and returns the FCM data
     * payload pushed with it; payload is the type's DTO (StudentTeacherDTO, ExamsViewModelDTO,
     * ChatDTO, TeacherChannelContentDTO) sent as JSON text under "Notification", or null.
     */
    public Map<String, String> record(long customerId, int type, String title, String description, String photo, JsonElement payload) {
        synchronized (store) {
            Store.Customer c = store.customer(customerId);
            if (c == null)
                throw new IllegalArgumentException("no customer " + customerId);
            Notification n = new Notification();
            n.Id = notifications.size() + 1;
            n.CustomerId = customerId;
            n.type = type;
            n.Title = title == null ? "" : title;
            n.Description = description == null ? "" : description;
            n.Photo = photo == null ? "" : photo;
            n.CreationDate = Store.now();
            notifications.add(n);

            Map<String, String> data = new HashMap<>();
            data.put("NotificationType", String.valueOf(type));
            data.put("Title", n.Title);
            data.put("Description", n.Description);
            data.put("CreationDate", n.CreationDate);
            data.put("Photo", n.Photo);
            if (payload != null)
                data.put("Notification", server.gson.toJson(payload));
            System.out.println("[backend stand-in] notification " + n.Id + " for customer " + customerId
                    + (c.token == null ? " (no token, not pushed)" : " pushed to token " + c.token) + ": " + data);
            return data;
        }
    }

    /** The customer's notifications, newest first (an unknown customer has none). */
    private JsonElement getNotifications(Request r) {
        long customerId = r.number("customerid");
        List<Notification> list = new ArrayList<>();
        for (Notification n : notifications)
            if (n.CustomerId == customerId)
                list.add(0, n);
        return server.gson.toJsonTree(list);
    }
}
