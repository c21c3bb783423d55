// Stand-in for the host mod's tc4revival.content.RevealedAspectContainer: what goggles reveal of a block entity's contents.
package tc4revival.content;

import tc4revival.aspect.AspectAmounts;

public interface RevealedAspectContainer {
    AspectAmounts revealedAspects();
}
