// Stand-in for the host mod's tc4revival.content.EssentiaSource: a container essentia can be drawn from.
package tc4revival.content;

import tc4revival.aspect.Aspect;

public interface EssentiaSource {
    /** Takes amount of aspect if all of it is there. */
    boolean takeFromContainer(Aspect aspect, int amount);

    int containerContains(Aspect aspect);
}
