package com.peldadex.server;

/** Routes of the gear lists, publishing, roles and details (J46-J51). */
class GearRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
