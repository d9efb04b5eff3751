/*
 * Stand-in for Firebase Crashlytics (not served here): not the vendor's code. It sends nothing anywhere;
 * it keeps in memory what it is given (logged messages and recorded exceptions), so a test can read them.
 * Only the members the app calls, plus the two getters that read back what was recorded.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        messages.add(message);
    }

    public void recordException(Throwable throwable) {
        // Adds even a null; Crashlytics ignores a null throwable and logs a warning.
        exceptions.add(throwable);
    }

    public List<String> getLoggedMessages() {
        return new ArrayList<>(messages);
    }

    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }
}
