package com.peldadex.server;

/** Routes of the community (J9, J32-J36). */
class CommunityRoutes {

    static void add(ApiServer s) throws java.io.IOException {
    }
}
