package com.peldadex.server;

/** Routes of the news and articles (J38-J40). */
class NewsRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
