package com.peldadex.server;

/** Routes of the buying and selling (J22-J23, J26-J31). */
class DealRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
