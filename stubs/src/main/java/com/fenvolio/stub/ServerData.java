package com.fenvolio.stub;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's course server: what its data file stubs/data/server.json
 * holds (read with Gson, keys = field names). File names are those under stubs/data/files.
 */
class ServerData {

    /** The current app version, whether updating to it is forced, and its apk. */
    String version;
    boolean force;
    String apk;

    int newUserCoins;
    /** The daily reward. */
    int dayCoin;
    int dayRed;

    /** The payment settings CoinServlet and PartnerConfigServlet hand out. */
    String apiKey;
    String partner;
    String seller;
    /** The servlet the payment service notifies, under this server's address. */
    String notifyUrl;

    /** Ids and names as in the bundled database (grade and subject tables). */
    List<Named> grades;
    List<Named> subjects;
    List<Teacher> teachers;
    List<Course> courses;
    List<Product> products;
    /** The start-up ad by grade id; grades without one have none. */
    Map<String, Ad> ads;

    static class Named {
        int id;
        String key;
    }

    static class Teacher {
        int id;
        String name;
        int subjectId;
        String intro;
        /** Shown on the home page. */
        boolean famous;
        String photo;
    }

    static class Course {
        int cId;
        String cName;
        String cDesc;
        int gradeId;
        int subjectId;
        int teacherId;
        /** "public" (free, on the home page), "recommend" (on the home page) or "". */
        String kind;
        int isNewCourse;
        double originalPrice;
        /** Also the price in coins, as whole coins. */
        double promotionPrice;
        String productId;
        String icon;
        List<Lesson> lessons;
    }

    static class Lesson {
        int resId;
        String resName;
        String video;
        List<Point> pts;
    }

    /** A knowledge point of a lesson: its name and where it starts (seconds). */
    static class Point {
        String des;
        float point;
    }

    static class Product {
        int coinType;
        int coinCount;
        String coinProductId;
        float coinPrice;
        String photo;
    }

    static class Ad {
        /** 1 a web page, 2 an image. */
        int type;
        String content;
    }
}
