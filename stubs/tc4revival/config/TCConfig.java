// Stand-in for the host mod's tc4revival.config.TCConfig: the host's server settings, here only the revival profile (settable by the host).
package tc4revival.config;

import thaumcraft.api.config.RevivalConfig;

public final class TCConfig {
    public static final Server SERVER = new Server();

    public static final class Server {
        public final Revival revival = new Revival();
    }

    public static final class Revival {
        private volatile RevivalConfig.Profile profile = RevivalConfig.Profile.RELAXED;

        public RevivalConfig.Profile profile() { return profile; }

        public void profile(RevivalConfig.Profile profile) { this.profile = profile; }
    }

    private TCConfig() {}
}
