// Stand-in for the host mod's tc4revival.config.TCConfig: the host's server settings, here only the revival profile.
package tc4revival.config;

import thaumcraft.api.config.RevivalConfig;

public final class TCConfig {
    public static final Server SERVER = new Server();

    public static final class Server {
        public final Revival revival = new Revival();
    }

    public static final class Revival {
        public RevivalConfig.Profile profile() { return RevivalConfig.Profile.RELAXED; }
    }
}
