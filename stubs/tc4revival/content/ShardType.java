// Stand-in for the host mod's tc4revival.content.ShardType: the six primal shards, by metadata.
package tc4revival.content;

public enum ShardType {
    AIR("aer"), FIRE("ignis"), WATER("aqua"), EARTH("terra"), ORDER("ordo"), ENTROPY("perditio");

    public final String aspect;

    ShardType(String aspect) { this.aspect = aspect; }

    public int metadata() { return ordinal(); }
}
