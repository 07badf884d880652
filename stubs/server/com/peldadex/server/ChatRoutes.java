package com.peldadex.server;

/** Routes of the order chats and consults (J55-J59). */
class ChatRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
