package com.peldadex.server;

/** Routes of the talents (J41-J45). */
class TalentRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
