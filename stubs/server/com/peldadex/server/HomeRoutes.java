package com.peldadex.server;

/** Routes of the home tab (J2-J7). */
class HomeRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
