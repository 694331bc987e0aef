package com.welrotra.sonalikapure.BookingPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * One booking or inquiry as the database keeps it. The lists read the public fields, and a
 * database node maps back onto them through the no-argument constructor.
 */
public class Booking {

    public String cName;
    public String cMobile;
    public String cEmail;
    public String cSubject;
    public String cMessage;
    public String cDate;
    public String cTime;

    public Booking() {
    }

    public Booking(String name, String mobile, String email, String subject, String message, String date, String time) {
        cName = name;
        cMobile = mobile;
        cEmail = email;
        cSubject = subject;
        cMessage = message;
        cDate = date;
        cTime = time;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("cName", cName);
        result.put("cMobile", cMobile);
        result.put("cEmail", cEmail);
        result.put("cSubject", cSubject);
        result.put("cMessage", cMessage);
        result.put("cDate", cDate);
        result.put("cTime", cTime);
        return result;
    }
}
