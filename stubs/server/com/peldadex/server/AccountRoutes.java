package com.peldadex.server;

/** Routes of the account (J10-J17). */
class AccountRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
