package com.peldadex.server;

/** Routes of the message tab, unread comments and replies (J37). */
class MessageRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
