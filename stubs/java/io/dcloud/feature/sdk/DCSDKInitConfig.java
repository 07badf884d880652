// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud.feature.sdk, not served by any registry): its start settings.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    public final boolean capsule;

    private DCSDKInitConfig(boolean capsule) { this.capsule = capsule; }

    public static class Builder {
        private boolean capsule;

        public Builder setCapsule(boolean capsule) { this.capsule = capsule; return this; }

        public DCSDKInitConfig build() { return new DCSDKInitConfig(capsule); }
    }
}
