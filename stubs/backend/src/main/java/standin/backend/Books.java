// Stand-in for the app's backend (not the real server): the books area. A book's units and lessons
// per term (seed-books.json), and buying from the wallet or with a book code sold on a card. A
// purchase is billing and answers as the wallet allows: too little balance 700 (top up), already
// bought 701, bought 703 (the purchase is stored and the wallet debited), an unknown code 704, a
// code already redeemed or for another book 705. Nothing here adds money to a wallet.
package standin.backend;

import static standin.backend.Request.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Books {

    static final int TOP_UP = 700, ALREADY_BOUGHT = 701, BOUGHT = 703, UNKNOWN_CODE = 704, CODE_NOT_USABLE = 705;

    static class Content {
        long Id, SectionId, UnitId;
        String Name = "", NameLT = "", Brief = "", BriefLT = "", DataType = "", DataPath = "", IconPath = "", Color = "";
        boolean Previewable, IsExam, ForTeacherOnly;
        float Price, Version;
    }

    static class Section {
        long Id;
        String Name = "", NameLT = "", Type = "";
        List<Content> Content = new ArrayList<>();
    }

    static class Lesson {
        long Id, UnitId;
        String Name = "", NameLT = "", Brief = "", BriefLT = "";
        float Price;
    }

    static class Unit {
        long Id, BookId, TermId;
        String Name = "", NameLT = "";
        float Price;
        List<Lesson> Lessons = new ArrayList<>();
        List<Section> Sections = new ArrayList<>();
    }

    static class Barcode {
        String Code = "";
        long BookId;
        boolean Used;
    }

    static class Ownership {
        long CustomerId, BookId;
    }

    private static class Seed {
        List<Unit> units;
        List<Barcode> barcodes;
        List<Ownership> purchases;
    }

    private final BackendServer server;
    private final Store store;
    private final List<Unit> units;
    private final List<Barcode> barcodes;
    /** "customer/book" of every whole book bought (from the wallet or with a code). */
    private final Set<String> boughtBooks = new HashSet<>();
    /** "customer/unit" of every unit bought from the wallet. */
    private final Set<String> boughtUnits = new HashSet<>();
    /** "customer/book" of the books unlocked with a code. */
    private final Set<String> scanned = new HashSet<>();
    /** Books added to a student by id (students/addBookToStudent and the code form). */
    private final Map<Long, Set<Long>> studentBooks = new HashMap<>();

    Books(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        Seed seed;
        try (Reader in = new InputStreamReader(Books.class.getResourceAsStream("/standin/backend/seed-books.json"), StandardCharsets.UTF_8)) {
            seed = server.gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/backend/seed-books.json", e);
        }
        units = seed.units;
        barcodes = seed.barcodes;
        for (Ownership o : seed.purchases)
            boughtBooks.add(o.CustomerId + "/" + o.BookId);

        server.route("GET", "books/GetBookDetails", this::bookDetails);
        server.route("GET", "Transactions/BuyNewBook", this::buyBook);
        server.route("GET", "Transactions/BuyNewUnit", this::buyUnit);
        server.route("GET", "BarCodeTransactions/BuyBookUsingBarCode", this::buyWithCode);
        server.route("POST", "BarCodeTransactions/AddBookToTeacherByCode", this::addBookToTeacherByCode);
        server.route("POST", "BarCodeTransactions/AddBookToStudentByCode", this::addBookToStudentByCode);
        server.route("GET", "teachers/addBookToTeacher", this::addBookToTeacher);
        server.route("GET", "teachers/deleteTeacherBook", this::deleteTeacherBook);
        server.route("GET", "students/addBookToStudent", this::addBookToStudent);
    }

    // ---- book details

    /**
     * The book's units grouped by term, in the metadata's term order. With a customer, each unit
     * says whether that customer may open it (the book or the unit was bought, or the unit is
     * free) and IsScanned whether the book was unlocked with a code; without one (a guest) nothing
     * is marked.
     */
    private JsonElement bookDetails(Request r) {
        Store.Book book = book(r.number("bookid"));
        Long customerId = r.optLong("customerId");
        Store.Customer customer = customerId == null ? null : store.customer(customerId);
        JsonArray terms = new JsonArray();
        for (JsonElement t : store.metadata.getAsJsonArray("terms")) {
            long termId = t.getAsJsonObject().get("Id").getAsLong();
            JsonArray termUnits = new JsonArray();
            for (Unit u : units)
                if (u.BookId == book.Id && u.TermId == termId)
                    termUnits.add(unit(u, customer));
            if (termUnits.size() == 0 && !(termId == book.BookTermId && !hasUnits(book.Id)))
                continue;
            JsonObject term = new JsonObject();
            term.addProperty("Id", termId);
            term.addProperty("Name", t.getAsJsonObject().get("Name").getAsString());
            term.addProperty("NameLT", t.getAsJsonObject().get("NameLT").getAsString());
            term.add("Units", termUnits);
            terms.add(term);
        }
        JsonObject o = new JsonObject();
        o.add("Terms", terms);
        o.addProperty("IsScanned", customer != null && scanned.contains(customer.Id + "/" + book.Id));
        return o;
    }

    private boolean hasUnits(long bookId) {
        for (Unit u : units)
            if (u.BookId == bookId)
                return true;
        return false;
    }

    private JsonObject unit(Unit u, Store.Customer customer) {
        JsonObject o = server.gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("IsPurshased", customer != null && (u.Price == 0 || owns(customer, u)));
        return o;
    }

    private boolean owns(Store.Customer c, Unit u) {
        return boughtBooks.contains(c.Id + "/" + u.BookId) || boughtUnits.contains(c.Id + "/" + u.Id);
    }

    // ---- wallet purchases

    private JsonElement buyBook(Request r) {
        Store.Book book = book(r.number("bookid"));
        Store.Customer c = customer(r.number("customerid"));
        if (boughtBooks.contains(c.Id + "/" + book.Id))
            return code(ALREADY_BOUGHT);
        float price = book.Price == null ? 0 : book.Price;
        if (!pay(c, price, "Book purchase: " + book.Name, "شراء كتاب: " + book.NameLT, "BOOK-" + book.Id))
            return code(TOP_UP);
        boughtBooks.add(c.Id + "/" + book.Id);
        log("customer " + c.Id + " bought book " + book.Id + " for " + price);
        return code(BOUGHT);
    }

    /** A free unit, or one of a bought book, is already the customer's. */
    private JsonElement buyUnit(Request r) {
        Unit u = null;
        long unitId = r.number("unitId");
        for (Unit x : units)
            if (x.Id == unitId)
                u = x;
        if (u == null)
            throw Request.Fail.code(404, 404);
        Store.Customer c = customer(r.number("customerid"));
        if (u.Price == 0 || owns(c, u))
            return code(ALREADY_BOUGHT);
        if (!pay(c, u.Price, "Unit purchase: " + u.Name, "شراء وحدة: " + u.NameLT, "UNIT-" + u.Id))
            return code(TOP_UP);
        boughtUnits.add(c.Id + "/" + u.Id);
        log("customer " + c.Id + " bought unit " + u.Id + " for " + u.Price);
        return code(BOUGHT);
    }

    /** Debits the wallet and records the transaction; false when the balance is too low. */
    private boolean pay(Store.Customer c, float price, String title, String titleLT, String reference) {
        if (c.Wallet < price) {
            log("customer " + c.Id + " has " + c.Wallet + ", " + price + " needed: top up");
            return false;
        }
        c.Wallet -= price;
        Store.Transaction t = new Store.Transaction();
        t.Id = store.nextTransactionId();
        t.CustomerId = c.Id;
        t.Amount = -price;
        t.Title = title;
        t.TitleLT = titleLT;
        t.ReferenceNumber = reference;
        t.Status = 1;
        t.CreationDate = t.TransactionDate = Store.now();
        store.transactions.add(t);
        return true;
    }

    // ---- book codes

    /** 704 for an unknown code, 705 for one already redeemed or printed for another book, else 0. */
    private int check(String code, long bookId) {
        for (Barcode b : barcodes)
            if (b.Code.equalsIgnoreCase(code.trim()))
                return b.Used || b.BookId != bookId ? CODE_NOT_USABLE : 0;
        return UNKNOWN_CODE;
    }

    /**
     * A code for a book, for the customer paying: check's refusal; ALREADY_BOUGHT when the customer has the book
     * (the code stays unused); else the code is redeemed, the book becomes the customer's, unlocked with a code,
     * and the answer is BOUGHT.
     */
    private int unlock(String code, Store.Customer c, long bookId) {
        int refused = check(code, bookId);
        if (refused != 0)
            return refused;
        if (boughtBooks.contains(c.Id + "/" + bookId))
            return ALREADY_BOUGHT;
        for (Barcode b : barcodes)
            if (b.Code.equalsIgnoreCase(code.trim()))
                b.Used = true;
        boughtBooks.add(c.Id + "/" + bookId);
        scanned.add(c.Id + "/" + bookId);
        log("customer " + c.Id + " redeemed code " + code.trim() + " for book " + bookId);
        return BOUGHT;
    }

    private JsonElement buyWithCode(Request r) {
        Store.Book book = book(r.number("bookid"));
        Store.Customer c = customer(r.number("customerid"));
        return code(unlock(r.string("BarCode"), c, book.Id));
    }

    /** The teacher (Id) adds the book (BookId) to its list and unlocks it with Code. */
    private JsonElement addBookToTeacherByCode(Request r) {
        Store.Teacher t = teacher(r.number("Id"));
        Store.Book book = book(r.number("BookId"));
        Store.Customer c = customer(t.CustomerId);
        int answer = unlock(r.string("Code"), c, book.Id);
        JsonObject o = code(answer);
        if (answer == BOUGHT || answer == ALREADY_BOUGHT) {
            if (!t.BookIds.contains(book.Id))
                t.BookIds.add(book.Id);
            o.add("Teacher", teacherModel(t));
        }
        return o;
    }

    /** The student (Id) gets the book (BookId), unlocked with Code for the customer paying for it. */
    private JsonElement addBookToStudentByCode(Request r) {
        Store.Student s = student(r.number("Id"));
        Store.Book book = book(r.number("BookId"));
        Store.Customer c = customer(payerOf(s));
        int answer = unlock(r.string("Code"), c, book.Id);
        JsonObject o = code(answer);
        if (answer == BOUGHT || answer == ALREADY_BOUGHT) {
            studentBooks.computeIfAbsent(s.Id, k -> new LinkedHashSet<>()).add(book.Id);
            o.add("Student", studentModel(s));
        }
        return o;
    }

    /** A student of its own pays itself; a parent's child is paid for by the parent. */
    private long payerOf(Store.Student s) {
        if (s.ParentId > 0) {
            Store.Parent p = store.parent(s.ParentId);
            return p == null ? 0 : p.CustomerId;
        }
        return s.CustomerId;
    }

    // ---- a teacher's and a student's book lists (adding a book buys nothing)

    private JsonElement addBookToTeacher(Request r) {
        Store.Teacher t = teacher(r.number("teacherId"));
        Store.Book book = book(r.number("bookId"));
        if (!t.BookIds.contains(book.Id))
            t.BookIds.add(book.Id);
        log("teacher " + t.Id + " added book " + book.Id);
        return teacherModel(t);
    }

    private JsonElement deleteTeacherBook(Request r) {
        Store.Teacher t = teacher(r.number("teacherId"));
        long bookId = r.number("bookId");
        t.BookIds.remove(bookId);
        log("teacher " + t.Id + " removed book " + bookId);
        return teacherModel(t);
    }

    private JsonElement addBookToStudent(Request r) {
        Store.Student s = student(r.number("studentId"));
        Store.Book book = book(r.number("bookId"));
        studentBooks.computeIfAbsent(s.Id, k -> new LinkedHashSet<>()).add(book.Id);
        return studentModel(s);
    }

    // ---- answers in the shapes of the app's DTOs

    private JsonObject bookJson(Store.Book b) {
        JsonObject o = server.gson.toJsonTree(b).getAsJsonObject();
        o.remove("SchoolTypeId");
        return o;
    }

    /** TeacherModel: the teacher with the books in its list. */
    private JsonObject teacherModel(Store.Teacher t) {
        JsonObject o = server.gson.toJsonTree(t).getAsJsonObject();
        o.remove("BookIds");
        JsonArray a = new JsonArray();
        for (Long id : t.BookIds) {
            Store.Book b = store.book(id);
            if (b != null)
                a.add(bookJson(b));
        }
        o.add("Books", a);
        return o;
    }

    /** StudentModel: the books of the student's grade and school type, then the ones added to it. */
    private JsonObject studentModel(Store.Student s) {
        JsonObject o = server.gson.toJsonTree(s).getAsJsonObject();
        Set<Long> ids = new LinkedHashSet<>();
        for (Store.Book b : store.books(s.GradeId, s.SchoolTypeId, null))
            ids.add(b.Id);
        ids.addAll(studentBooks.getOrDefault(s.Id, new HashSet<>()));
        JsonArray a = new JsonArray();
        for (Long id : ids)
            a.add(bookJson(store.book(id)));
        o.add("Books", a);
        return o;
    }

    // ---- lookups: an unknown id answers 404

    private Store.Book book(long id) {
        return Request.found(store.book(id));
    }

    private Store.Customer customer(long id) {
        return Request.found(store.customer(id));
    }

    private Store.Teacher teacher(long id) {
        return Request.found(store.teacher(id));
    }

    private Store.Student student(long id) {
        return Request.found(store.student(id));
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }
}
