// Stand-in for the app's backend (not the real server): the in-memory store, loaded from
// /standin/backend/seed.json, holding the metadata, books, customers and their roles, codes and
// transactions. Entity fields carry the JSON names the app's DTOs read.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Store {

    static class Customer {
        long Id;
        String PhoneNumber = "";
        boolean Verified;
        boolean Enabled = true;
        double Wallet;
        transient String token;
        transient String os;
        transient String pendingPhone;
    }

    static class Student {
        long Id, CustomerId, ParentId, GenderId, CityId, GovernorateId, AdministrationId, GradeId, SchoolTypeId;
        String FullName = "", Email = "", SchoolName = "", Photo = "";
        boolean Selected;
    }

    static class Parent {
        long Id, CustomerId, GenderId, CityId;
        String FullName = "", Email = "", Photo = "";
    }

    static class Teacher {
        long Id, CustomerId, GenderId, CityId, GovernorateId, AdministrationId, GradeId, SchoolTypeId;
        String FullName = "", Email = "", SchoolName = "", Photo = "", Bio = "";
        List<Long> BookIds = new ArrayList<>();
    }

    static class Book {
        long Id, GradeId, SchoolTypeId, BookTermId, OrderNumber;
        String Name = "", NameLT = "", Language = "", CoverPhoto = "", PublishDate = "";
        Float Price;
        boolean Previweable;
    }

    static class Transaction {
        long Id, CustomerId, ProviderId, Status;
        double Amount;
        String Title = "", TitleLT = "", ReferenceNumber = "", CreationDate = "", TransactionDate = "";
    }

    static class Message {
        long Id, CustomerId;
        String Title = "", Details = "", CreationDate = "";
    }

    private static class Seed {
        JsonObject metadata;
        List<Book> books;
        List<Customer> customers;
        List<Student> students;
        List<Parent> parents;
        List<Teacher> teachers;
        List<Transaction> transactions;
    }

    final JsonObject metadata;
    final List<Book> books;
    final List<Customer> customers;
    final List<Student> students;
    final List<Parent> parents;
    final List<Teacher> teachers;
    final List<Transaction> transactions;
    final List<Message> messages = new ArrayList<>();
    /** The last code "sent" to each phone number. */
    final Map<String, String> codes = new HashMap<>();
    /** Photos sent with the sign-up forms, by the path the answers carry. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Store(Gson gson) {
        Seed seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/standin/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/backend/seed.json", e);
        }
        metadata = seed.metadata;
        books = seed.books;
        customers = seed.customers;
        students = seed.students;
        parents = seed.parents;
        teachers = seed.teachers;
        transactions = seed.transactions;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }

    String newCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        return code;
    }

    // ids: one sequence per entity list
    long nextCustomerId() { long m = 0; for (Customer c : customers) m = Math.max(m, c.Id); return m + 1; }
    // a removed student's id is never given again (other areas keep data by student id)
    private long lastStudentId;
    long nextStudentId() { long m = lastStudentId; for (Student s : students) m = Math.max(m, s.Id); return lastStudentId = m + 1; }
    long nextParentId() { long m = 0; for (Parent p : parents) m = Math.max(m, p.Id); return m + 1; }
    long nextTeacherId() { long m = 0; for (Teacher t : teachers) m = Math.max(m, t.Id); return m + 1; }
    long nextTransactionId() { long m = 0; for (Transaction t : transactions) m = Math.max(m, t.Id); return m + 1; }

    Customer customerByPhone(String phone) {
        for (Customer c : customers)
            if (c.PhoneNumber.equals(phone))
                return c;
        return null;
    }

    Customer customer(long id) {
        for (Customer c : customers)
            if (c.Id == id)
                return c;
        return null;
    }

    Student student(long id) {
        for (Student s : students)
            if (s.Id == id)
                return s;
        return null;
    }

    Parent parent(long id) {
        for (Parent p : parents)
            if (p.Id == id)
                return p;
        return null;
    }

    Teacher teacher(long id) {
        for (Teacher t : teachers)
            if (t.Id == id)
                return t;
        return null;
    }

    /** The student account a customer signed up as itself (a parent's child has no customer). */
    Student studentOf(Customer c) {
        for (Student s : students)
            if (s.CustomerId == c.Id && s.ParentId == 0)
                return s;
        return null;
    }

    Parent parentOf(Customer c) {
        for (Parent p : parents)
            if (p.CustomerId == c.Id)
                return p;
        return null;
    }

    Teacher teacherOf(Customer c) {
        for (Teacher t : teachers)
            if (t.CustomerId == c.Id)
                return t;
        return null;
    }

    List<Student> childrenOf(Parent p) {
        List<Student> list = new ArrayList<>();
        for (Student s : students)
            if (s.ParentId == p.Id)
                list.add(s);
        return list;
    }

    /** Books of a grade, school type and term; a null or 0 filter matches all. */
    List<Book> books(Long gradeId, Long schoolTypeId, Long termId) {
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (gradeId != null && gradeId != 0 && b.GradeId != gradeId)
                continue;
            if (schoolTypeId != null && schoolTypeId != 0 && b.SchoolTypeId != 0 && b.SchoolTypeId != schoolTypeId)
                continue;
            if (termId != null && termId != 0 && b.BookTermId != termId)
                continue;
            list.add(b);
        }
        list.sort((a, b) -> Long.compare(a.OrderNumber, b.OrderNumber));
        return list;
    }

    Book book(long id) {
        for (Book b : books)
            if (b.Id == id)
                return b;
        return null;
    }

    List<Transaction> transactionsOf(long customerId) {
        List<Transaction> list = new ArrayList<>();
        for (Transaction t : transactions)
            if (t.CustomerId == customerId)
                list.add(t);
        list.sort((a, b) -> b.TransactionDate.compareTo(a.TransactionDate) != 0
                ? b.TransactionDate.compareTo(a.TransactionDate) : Long.compare(b.Id, a.Id));
        return list;
    }

    /** Sets a metadata setting's value, adding the setting when the key is new. */
    void setSetting(String key, String value) {
        JsonArray settings = metadata.getAsJsonArray("settings");
        long maxId = 0;
        for (JsonElement e : settings) {
            JsonObject s = e.getAsJsonObject();
            maxId = Math.max(maxId, s.get("Id").getAsLong());
            if (s.get("Key").getAsString().equals(key)) {
                s.addProperty("Value", value);
                s.addProperty("ValueLT", value);
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("Id", maxId + 1);
        s.addProperty("Key", key);
        s.addProperty("Value", value);
        s.addProperty("ValueLT", value);
        settings.add(s);
    }
}
