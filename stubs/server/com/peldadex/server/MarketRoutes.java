package com.peldadex.server;

/** Routes of the market (J8, J18-J21, J24-J25). */
class MarketRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
