package com.peldadex.server;

/** Routes of the item database, tools, BIS and sharing (J52-J54, J60-J62). */
class DatabaseRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
