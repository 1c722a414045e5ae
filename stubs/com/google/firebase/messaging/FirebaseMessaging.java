// Stand-in for Firebase Cloud Messaging's client: this app's messaging project keys and the push
// server are not here, so it keeps the topics it is given and sends nothing.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * The real client has no such method; tests read subscriptions from it here.
     */
    public Set<String> getTopics() {
        return topics;
    }
}
