// Stand-in for the app's backend (not the real server): a small in-memory HTTP server on
// 127.0.0.1 answering the app's Retrofit calls (api/ApiService, base URL <url>ws/api/) from the
// seed data and what the calls store. SMS codes are printed to the log instead of being sent;
// wallet top-up is billing and answers unpaid (only a test's creditWallet adds money).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BackendServer {

    private static final String API = "/ws/api/";
    private static final String UPLOADS = "/ws/Uploads/";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store(gson);
    private final Map<String, Function<Request, JsonElement>> routes = new HashMap<>();
    private final HttpServer http;
    private Notifications notifications;
    /** The teachers' students (the channels area reads them). */
    Invitations invitations;
    /** Handlers for paths outside the API (e.g. the Vimeo stand-in), by path prefix; areas add to it. */
    final Map<String, com.sun.net.httpserver.HttpHandler> contexts = new HashMap<>();

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        route("GET", "metadata", this::metadata);
        route("GET", "customers/Register", this::register);
        route("GET", "customers/verify", this::verify);
        route("GET", "customers/verifyNewNumber", this::verifyNewNumber);
        route("GET", "customers/UpdatePhoneNumber", this::updatePhoneNumber);
        route("GET", "customers/getCustomerProfile", this::customerProfile);
        route("POST", "customers/AddToken", this::addToken);
        route("POST", "customers/contactus", this::contactUs);
        route("POST", "students/addStudent", this::addStudent);
        route("POST", "students/editStudent", this::editStudent);
        route("GET", "students/deleteStudent", this::deleteStudent);
        route("GET", "students/getGuestbooks", this::guestBooks);
        route("POST", "parents/addParent", this::addParent);
        route("POST", "parents/editParent", this::editParent);
        route("GET", "parents/getParentProfile", this::parentProfile);
        route("GET", "parents/SelectStudent", this::selectStudent);
        route("POST", "Teachers/addTeacher", this::addTeacher);
        route("POST", "teachers/editTeacher", this::editTeacher);
        route("GET", "books/GetBooks", this::getBooks);
        route("POST", "Transactions/AddPayment", this::addPayment);
        route("GET", "Transactions/GetCustomerTransactions", this::customerTransactions);
        // each later area registers its routes from its own class here (new Area(this, store);)
        invitations = new Invitations(this, store);
        new Books(this, store);
        notifications = new Notifications(this, store);
        new Chat(this, store);
        new Lessons(this, store);
        new Progress(this, store);
        new Channels(this, store);
        new Viewers(this, store);
        new Exams(this, store);
        new Live(this, store);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        contexts.forEach(http::createContext);
        http.start();
        log("listening on " + url());
    }

    /** "http://127.0.0.1:PORT/"; the app's API lives under url() + "ws/api/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The notifications area: tests record a notification (and get its push payload) here. */
    public Notifications notifications() { return notifications; }

    public void stop() {
        http.stop(0);
        log("stopped");
    }

    /** The last verification code "sent" to this phone number, or null. */
    public String verificationCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Tests only: tops up a customer's wallet and records the transaction. */
    public void creditWallet(long customerId, double amount) {
        synchronized (store) {
            Store.Customer c = store.customer(customerId);
            if (c == null)
                throw new IllegalArgumentException("no customer " + customerId);
            c.Wallet += amount;
            Store.Transaction t = new Store.Transaction();
            t.Id = store.nextTransactionId();
            t.CustomerId = customerId;
            t.Amount = amount;
            t.Title = "Wallet top-up";
            t.TitleLT = "شحن المحفظة";
            t.ReferenceNumber = "TOPUP-" + t.Id;
            t.Status = 1;
            t.CreationDate = t.TransactionDate = Store.now();
            store.transactions.add(t);
        }
    }

    /** Sets a metadata setting (e.g. AndroidAppVersionKey, AndroidAppEnableUpdate). */
    public void setSetting(String key, String value) {
        synchronized (store) {
            store.setSetting(key, value);
        }
    }

    // ---- dispatch

    void route(String method, String path, Function<Request, JsonElement> handler) {
        routes.put(method + " " + path.toLowerCase(), handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(UPLOADS) && exchange.getRequestMethod().equals("GET")) {
                synchronized (store) {
                    out = store.uploads.get(path.substring("/ws/".length()));
                }
                if (out == null)
                    throw Request.Fail.code(404, 404);
                type = "image/jpeg";
            } else {
                Function<Request, JsonElement> handler = path.startsWith(API)
                        ? routes.get(exchange.getRequestMethod() + " " + path.substring(API.length()).toLowerCase())
                        : routes.get(exchange.getRequestMethod() + " " + path.substring(1).toLowerCase());
                if (handler == null)
                    throw Request.Fail.code(404, 404);
                Request request = new Request(exchange, path);
                JsonElement answer;
                synchronized (store) {
                    answer = handler.apply(request);
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Request.Fail f) {
            status = f.status;
            out = f.body.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }

    // ---- answers in the shapes of the app's DTOs

    private JsonObject book(Store.Book b) {
        JsonObject o = gson.toJsonTree(b).getAsJsonObject();
        o.remove("SchoolTypeId");
        return o;
    }

    private JsonArray books(List<Store.Book> list) {
        JsonArray a = new JsonArray();
        for (Store.Book b : list)
            a.add(book(b));
        return a;
    }

    /** StudentModel: the student with the books of its grade and school type. */
    private JsonObject studentModel(Store.Student s) {
        JsonObject o = gson.toJsonTree(s).getAsJsonObject();
        o.add("Books", books(store.books(s.GradeId, s.SchoolTypeId, null)));
        return o;
    }

    /** ParentModel: the parent with its children. */
    private JsonObject parentModel(Store.Parent p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        JsonArray children = new JsonArray();
        for (Store.Student s : store.childrenOf(p))
            children.add(studentModel(s));
        o.add("Students", children);
        return o;
    }

    /** TeacherModel: the teacher with the books it added. */
    private JsonObject teacherModel(Store.Teacher t) {
        JsonObject o = gson.toJsonTree(t).getAsJsonObject();
        o.remove("BookIds");
        JsonArray a = new JsonArray();
        for (Long id : t.BookIds) {
            Store.Book b = store.book(id);
            if (b != null)
                a.add(book(b));
        }
        o.add("Books", a);
        return o;
    }

    /** LoginModel: the customer and its role (parent, student or teacher), if it has one. */
    private JsonObject loginModel(Store.Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.Id);
        o.addProperty("PhoneNumber", c.PhoneNumber);
        o.addProperty("Verified", c.Verified);
        o.addProperty("Enabled", c.Enabled);
        o.addProperty("Wallet", c.Wallet);
        Store.Parent p = store.parentOf(c);
        Store.Student s = store.studentOf(c);
        Store.Teacher t = store.teacherOf(c);
        if (p != null) {
            o.addProperty("CustomerType", "Parent");
            o.add("Parent", parentModel(p));
        } else if (s != null) {
            o.addProperty("CustomerType", "Student");
            o.add("Student", studentModel(s));
        } else if (t != null) {
            o.addProperty("CustomerType", "Teacher");
            o.add("Teacher", teacherModel(t));
        }
        return o;
    }

    private Store.Customer customerByPhone(Request r, String name) {
        return Request.found(store.customerByPhone(r.required(name)));
    }

    private void sendSms(String phone, String code) {
        log("SMS to " + phone + ": your Ma3ak verification code is " + code);
    }

    // ---- metadata

    private JsonElement metadata(Request r) {
        return store.metadata.deepCopy();
    }

    // ---- customers

    /** Creates the customer for a new number or finds it, and sends it a new code. */
    private JsonElement register(Request r) {
        String phone = r.required("phonenumber");
        Store.Customer c = store.customerByPhone(phone);
        if (c == null) {
            c = new Store.Customer();
            c.Id = store.nextCustomerId();
            c.PhoneNumber = phone;
            store.customers.add(c);
            log("new customer " + c.Id + " for " + phone);
        }
        c.Verified = false;
        sendSms(phone, store.newCode(phone));
        return loginModel(c);
    }

    /** Checks the code; a wrong one answers 400 with an empty body (the app shows "invalid code"). */
    private JsonElement verify(Request r) {
        String phone = r.required("phonenumber");
        Store.Customer c = store.customerByPhone(phone);
        String code = store.codes.get(phone);
        if (c == null || code == null || !code.equals(r.string("vcode").trim()))
            throw new Request.Fail(400, "");
        store.codes.remove(phone);
        c.Verified = true;
        return loginModel(c);
    }

    /** Starts a phone change: sends a code to the new number (taken number: {"code":800}). */
    private JsonElement updatePhoneNumber(Request r) {
        Store.Customer c = customerByPhone(r, "phonenumber");
        String newPhone = r.required("NewPhoneNumber");
        if (store.customerByPhone(newPhone) != null)
            throw Request.Fail.code(400, 800);
        c.pendingPhone = newPhone;
        sendSms(newPhone, store.newCode(newPhone));
        // The pending change: the new number is not verified yet.
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.Id);
        o.addProperty("PhoneNumber", c.PhoneNumber);
        o.addProperty("Verified", false);
        o.addProperty("Enabled", c.Enabled);
        o.addProperty("Wallet", c.Wallet);
        return o;
    }

    /** Completes a phone change with the code sent to the new number. */
    private JsonElement verifyNewNumber(Request r) {
        Store.Customer c = customerByPhone(r, "phonenumber");
        String newPhone = r.required("NewPhoneNumber");
        String code = store.codes.get(newPhone);
        if (!newPhone.equals(c.pendingPhone) || code == null || !code.equals(r.string("vcode").trim()))
            throw new Request.Fail(400, "");
        if (store.customerByPhone(newPhone) != null)
            throw Request.Fail.code(400, 800);
        store.codes.remove(newPhone);
        log("customer " + c.Id + " changed phone " + c.PhoneNumber + " -> " + newPhone);
        c.PhoneNumber = newPhone;
        c.pendingPhone = null;
        c.Verified = true;
        return loginModel(c);
    }

    private JsonElement customerProfile(Request r) {
        return loginModel(customerByPhone(r, "PhoneNumber"));
    }

    private JsonElement addToken(Request r) {
        Store.Customer c = Request.found(store.customer(r.number("CustomerId")));
        c.token = r.required("Token");
        c.os = r.string("OS");
        return new JsonPrimitive(true);
    }

    private JsonElement contactUs(Request r) {
        JsonObject o = new JsonObject();
        Store.Customer c = store.customer(r.number("CustomerId"));
        if (c == null) {
            o.addProperty("Code", 404);
            return o;
        }
        if (r.string("Title").trim().isEmpty() || r.string("Details").trim().isEmpty()) {
            o.addProperty("Code", 400);
            return o;
        }
        Store.Message m = new Store.Message();
        m.Id = store.messages.size() + 1;
        m.CustomerId = c.Id;
        m.Title = r.string("Title");
        m.Details = r.string("Details");
        m.CreationDate = Store.now();
        store.messages.add(m);
        log("contact message " + m.Id + " from customer " + c.Id + ": " + m.Title + " / " + m.Details);
        o.addProperty("Code", 200);
        return o;
    }

    // ---- sign-up forms

    /** The photo a form sends: empty keeps the old one, a path is kept, image data is stored. */
    private String photo(Request r, String current, String folder, long id) {
        String sent = r.string("Photo").trim();
        if (sent.isEmpty() || sent.equals(current) || sent.contains("."))
            return sent.isEmpty() ? current : sent;
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(sent);
        } catch (IllegalArgumentException e) {
            throw Request.Fail.code(400, 400);
        }
        String path = "Uploads/" + folder + "/" + id + "-" + (store.uploads.size() + 1) + ".jpg";
        store.uploads.put(path, image);
        return path;
    }

    private void fillStudent(Store.Student s, Request r) {
        if (r.has("FullName")) s.FullName = r.string("FullName");
        if (r.has("Email")) s.Email = r.string("Email");
        if (r.has("GenderId")) s.GenderId = r.number("GenderId");
        if (r.has("CityId")) s.CityId = r.number("CityId");
        if (r.has("GovernorateId")) s.GovernorateId = r.number("GovernorateId");
        if (r.has("AdministrationId")) s.AdministrationId = r.number("AdministrationId");
        if (r.has("GradeId")) s.GradeId = r.number("GradeId");
        if (r.has("SchoolTypeId")) s.SchoolTypeId = r.number("SchoolTypeId");
        if (r.has("SchoolName")) s.SchoolName = r.string("SchoolName");
        s.Photo = photo(r, s.Photo, "Students", s.Id);
    }

    /** A customer signs up as one account only. */
    private Store.Customer newAccountCustomer(Request r) {
        Store.Customer c = Request.found(store.customer(r.number("CustomerId")));
        if (store.studentOf(c) != null || store.parentOf(c) != null || store.teacherOf(c) != null)
            throw Request.Fail.code(400, 400);
        return c;
    }

    /** A student of its own (CustomerId) or a parent's child (ParentId, CustomerId 0). */
    private JsonElement addStudent(Request r) {
        r.required("FullName");
        Store.Student s = new Store.Student();
        s.ParentId = r.number("ParentId");
        if (s.ParentId > 0) {
            if (store.parent(s.ParentId) == null)
                throw Request.Fail.code(404, 404);
        } else {
            s.CustomerId = newAccountCustomer(r).Id;
        }
        s.Id = store.nextStudentId();
        fillStudent(s, r);
        store.students.add(s);
        log("student " + s.Id + " added" + (s.ParentId > 0 ? " to parent " + s.ParentId : " for customer " + s.CustomerId));
        return studentModel(s);
    }

    private JsonElement editStudent(Request r) {
        Store.Student s = Request.found(store.student(r.number("Id")));
        fillStudent(s, r);
        return studentModel(s);
    }

    private JsonElement deleteStudent(Request r) {
        Store.Parent p = store.parent(r.number("ParentId"));
        Store.Student s = store.student(r.number("studentId"));
        if (p == null || s == null || s.ParentId != p.Id)
            throw Request.Fail.code(404, 404);
        store.students.remove(s);
        log("student " + s.Id + " deleted from parent " + p.Id);
        return parentModel(p);
    }

    private JsonElement guestBooks(Request r) {
        return books(store.books(r.optLong("gradeid"), r.optLong("SchoolTypeId"), null));
    }

    private void fillParent(Store.Parent p, Request r) {
        if (r.has("FullName")) p.FullName = r.string("FullName");
        if (r.has("Email")) p.Email = r.string("Email");
        if (r.has("GenderId")) p.GenderId = r.number("GenderId");
        if (r.has("CityId")) p.CityId = r.number("CityId");
        p.Photo = photo(r, p.Photo, "Parents", p.Id);
    }

    private JsonElement addParent(Request r) {
        r.required("FullName");
        Store.Parent p = new Store.Parent();
        p.CustomerId = newAccountCustomer(r).Id;
        p.Id = store.nextParentId();
        fillParent(p, r);
        store.parents.add(p);
        log("parent " + p.Id + " added for customer " + p.CustomerId);
        return parentModel(p);
    }

    private JsonElement editParent(Request r) {
        Store.Parent p = Request.found(store.parent(r.number("Id")));
        fillParent(p, r);
        return parentModel(p);
    }

    private JsonElement parentProfile(Request r) {
        Store.Parent p = Request.found(store.parent(r.number("parentId")));
        return parentModel(p);
    }

    /** Marks one child as the parent's selected one. */
    private JsonElement selectStudent(Request r) {
        Store.Parent p = store.parent(r.number("ParentId"));
        long studentId = r.number("studentId");
        Store.Student chosen = store.student(studentId);
        if (p == null || chosen == null || chosen.ParentId != p.Id)
            throw Request.Fail.code(404, 404);
        for (Store.Student s : store.childrenOf(p))
            s.Selected = s.Id == studentId;
        return parentModel(p);
    }

    private void fillTeacher(Store.Teacher t, Request r) {
        if (r.has("FullName")) t.FullName = r.string("FullName");
        if (r.has("Email")) t.Email = r.string("Email");
        if (r.has("GenderId")) t.GenderId = r.number("GenderId");
        if (r.has("CityId")) t.CityId = r.number("CityId");
        if (r.has("GovernorateId")) t.GovernorateId = r.number("GovernorateId");
        if (r.has("AdministrationId")) t.AdministrationId = r.number("AdministrationId");
        if (r.has("GradeId")) t.GradeId = r.number("GradeId");
        if (r.has("SchoolTypeId")) t.SchoolTypeId = r.number("SchoolTypeId");
        if (r.has("SchoolName")) t.SchoolName = r.string("SchoolName");
        t.Photo = photo(r, t.Photo, "Teachers", t.Id);
    }

    private JsonElement addTeacher(Request r) {
        r.required("FullName");
        Store.Teacher t = new Store.Teacher();
        t.CustomerId = newAccountCustomer(r).Id;
        t.Id = store.nextTeacherId();
        fillTeacher(t, r);
        store.teachers.add(t);
        log("teacher " + t.Id + " added for customer " + t.CustomerId);
        return teacherModel(t);
    }

    private JsonElement editTeacher(Request r) {
        Store.Teacher t = Request.found(store.teacher(r.number("Id")));
        fillTeacher(t, r);
        return teacherModel(t);
    }

    // ---- books

    private JsonElement getBooks(Request r) {
        return books(store.books(r.optLong("gradeid"), r.optLong("SchoolTypeId"), r.optLong("TermId")));
    }

    // ---- wallet

    /** Billing: no payment is taken here, so the wallet stays as it is and the answer is unpaid. */
    private JsonElement addPayment(Request r) {
        Store.Customer c = Request.found(store.customer(r.number("CustomerId")));
        log("payment of " + r.decimal("Amount") + " for customer " + c.Id + " not taken (billing answers unpaid)");
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("Amount", c.Wallet);
        return o;
    }

    private JsonElement customerTransactions(Request r) {
        return gson.toJsonTree(store.transactionsOf(r.number("customerid")));
    }
}
